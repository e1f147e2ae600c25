package app.template;

/**
 * A piece of template text; getValue gives what is substituted for it.
 */
public abstract class BaseText {
    public final String text;

    public BaseText(String text) {
        this.text = text;
    }

    public abstract String getValue();
}
