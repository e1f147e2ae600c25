package app.chatinput2.model;

/**
 * One entry of the chat input's "more" panel: its action type, icon and label.
 */
public class ExtensionItem {

    public String type;
    public int icon;
    public int text;

    public ExtensionItem(String type, int icon, int text) {
        this.type = type;
        this.icon = icon;
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getText() {
        return text;
    }
}
