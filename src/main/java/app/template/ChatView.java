package app.template;

public class ChatView extends BaseText {

    public ChatView(String text) {
        super(text);
    }

    @Override
    public String getValue() {
        return getText();
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        // The string form is the wrapped text, while getValue returns the raw text unwrapped.
        return wrapCdata();
    }

    // Wraps the text in a CDATA section hidden inside block comments
    public String wrapCdata() {
        // The block comments hide the CDATA markers from script parsers that do not treat them as
        // markup.
        return "/*<![CDATA[*/" + text + "/*]]>*/";
    }

}
