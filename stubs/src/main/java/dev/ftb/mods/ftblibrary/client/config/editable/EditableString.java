// Stand-in for FTB Library's EditableString: a text value, set as typed.
package dev.ftb.mods.ftblibrary.client.config.editable;

public class EditableString extends EditableConfigValue<String> {
    public EditableString() {
        super(text -> text, text -> text);
    }
}
