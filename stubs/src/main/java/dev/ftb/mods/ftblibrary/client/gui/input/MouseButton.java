// Stand-in for FTB Library's MouseButton: the button that clicked a widget.
package dev.ftb.mods.ftblibrary.client.gui.input;

public enum MouseButton {
    LEFT
}
