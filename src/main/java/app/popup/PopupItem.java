/*
 * Holds one popup row: text is what the row shows, value is carried alongside for the caller.
 */
package app.popup;

public class PopupItem {
    public String text;
    public String value;

    public PopupItem() {}

    public PopupItem(String text, String value){
        this.text = text;
        this.value = value;
    }

    public String getValue(){
        return value;
    }

    public String getText(){
        return text;
    }
}
