package menu;

/**
 * One entry of a chat message's long-press menu: its action code ("copy", "recall", "report")
 * and the text shown.
 */
public class ChatMenuItem {

    public final String code;
    public final String name;

    public ChatMenuItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
