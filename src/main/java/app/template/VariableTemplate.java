/*
 * Builds a resolved map of string variables from an input map. resolveVariables starts from a copy
 * of the input, or from an empty map when disabled. It then applies the configured variables, and
 * after them the rules. Each new value passes through interpolate, which fills ${name}
 * placeholders from the input map.
 */
package app.template;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VariableTemplate {

    // variables like ${variable}
    public static String endDelimiter = "}";
    /**
     * Both delimiters are static and are read on every interpolate call, so changing them changes
     * parsing for every instance.
     */
    public static String startDelimiter = "${";

    public Map<String, String> variables = new LinkedHashMap<>();

    // rules replace input entries they match
    public List<VariableRule> rules = new ArrayList<>();

    public String text;
    /**
     * When false, resolveVariables drops the input entries and keeps only what the configured
     * variables and rules produce.
     */
    public boolean enabled = true;

    // Replaces each ${name} with the value stored under the lower-cased name;
    // names without a value become empty.
    public String interpolate(String text, Map<String, String> variables) {
        if (text == null) {
            return text;
        }

        String varStart = startDelimiter;
        String varEnd = endDelimiter;
        StringBuffer sb = new StringBuffer();
        // pos marks the last character already consumed, so each literal run is copied from pos+1
        // up to the next start delimiter.
        int pos = -1;
        int next = text.indexOf(varStart);
        int endIndexVariable;
        // Example: "a${X}b" with x mapped to 1 copies "a", looks up "x", appends 1, finds no
        // further start, then copies "b", giving "a1b".
        for(;next >= 0 && next < text.length(); ) {
            pos++;
            sb.append(text.substring(pos, next));
            endIndexVariable = text.indexOf(varEnd, next);
            if (endIndexVariable < 0) {
                // With no closing delimiter, this makes the final append copy from the start
                // delimiter onward, so the unclosed placeholder stays literal.
                pos = next - 1;
                break;
            }
            pos = endIndexVariable;
            if (endIndexVariable > next) {
                String variableName = text.substring(next + varStart.length(), endIndexVariable);
                String output = "";

                // Only the name is lower-cased, so a key in the map matches only if it is already
                // lower-case.
                String variableValue = variables == null ? "":
                        variables.get(variableName.toLowerCase());
                output = variableValue == null ? "" : variableValue.toString();

                sb.append(output);
            }

            // progress forward to the next match
            next++;
            next = text.indexOf(
                    varStart,
                    Math.max(
                            endIndexVariable + varEnd.length(), next) );
        }
        // The remainder is copied from just after the last closing delimiter, or from an unclosed start.
        sb.append(text.substring(pos+1));
        return sb.toString();
    }

    public Map<String, String> resolveVariables(Map<String, String> in) {
        boolean isEnabled = isEnabled();
        boolean hasConfig = hasConfig();
        if (!hasConfig && isEnabled) {
            // This returns the caller's own map rather than a copy.
            return in;
        }

        Map<String, String> resolvedVariables = isEnabled ?
                new LinkedHashMap<String, String>(in) : new LinkedHashMap<String, String>();
        if (!hasConfig) {
            return resolvedVariables;
        }

        Map<String, String> variables = getVariables();
        for (Map.Entry<String, String> variable : variables.entrySet()) {
            String variableName = variable.getKey();
            // a null value removes the variable, others are interpolated
            String variableValue = variable.getValue();
            if (variableValue == null) {
                resolvedVariables.remove(variableName);
            } else {
                // Values are interpolated against the input map, not against entries resolved
                // earlier in this loop.
                resolvedVariables.put(variableName, interpolate(variableValue, in));
            }
        }

        // Rules run after the configured variables, so a matching rule overrides a variable of the
        // same name. Among several matching rules, the last one wins.
        for (VariableRule rule : rules) {
            for (Map.Entry<String, String> variable : in.entrySet()) {
                String variableName = variable.getKey();
                String variableValue = variable.getValue();
                if (!rule.matches(variableName, variableValue)) {
                    continue;
                }
                String replacementValueInterpolation = rule.getReplacement();
                if (replacementValueInterpolation == null) {
                    resolvedVariables.remove(variableName);
                } else {
                    // this is where interpolation of the replacement value happens
                    String interpolatedReplacement = interpolate(replacementValueInterpolation, in);
                    resolvedVariables.put(variableName, interpolatedReplacement);
                }
            }
        }

        return resolvedVariables;
    }

    public Map<String, String> getVariables() {
        return variables;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasConfig() {
        // This is true unless both collections are null.
        return variables != null || rules != null;
    }

}
