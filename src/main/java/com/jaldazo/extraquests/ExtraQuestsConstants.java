/*
 * Holds the mod identifier used for command labels and saved-data keys.
 */
package com.jaldazo.extraquests;

public class ExtraQuestsConstants {
    public static final String MOD_ID = "extraquests";
}
