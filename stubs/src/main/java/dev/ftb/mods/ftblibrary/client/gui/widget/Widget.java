// Stand-in for FTB Library's Widget: something on a screen (nothing is drawn).
package dev.ftb.mods.ftblibrary.client.gui.widget;

public class Widget {
}
