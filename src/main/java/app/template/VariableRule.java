package app.template;

import java.util.regex.Pattern;

/**
 * Replaces every input variable whose name (and, when given, value) matches; a null replacement
 * removes the variable.
 */
public class VariableRule {
    public final Pattern namePattern;
    public final Pattern valuePattern;
    public final String replacement;

    public VariableRule(String nameRegex, String valueRegex, String replacement) {
        this.namePattern = Pattern.compile(nameRegex);
        this.valuePattern = valueRegex == null ? null : Pattern.compile(valueRegex);
        this.replacement = replacement;
    }

    public boolean matches(String name, String value) {
        if (name == null || !namePattern.matcher(name).matches()) {
            return false;
        }
        return valuePattern == null || (value != null && valuePattern.matcher(value).matches());
    }

    public String getReplacement() {
        return replacement;
    }
}
