// Stand-in for Minecraft's ChatFormatting: the text colours that the mod applies.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    GREEN
}
