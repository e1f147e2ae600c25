/*
 * Holds one report reason: the label shown to the user, a selection flag that ReportPresenter
 * toggles, and a type code sent as the complaint type.
 */
package app.report.complain;

/**
 *
 * 举报选项
 *
 */

public class ReportOption {

    public String label;
    public boolean selected;
    public String type;

    public ReportOption() {
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ReportOption(String label, boolean selected, String type) {
        this.label = label;
        this.selected = selected;
        this.type = type;
    }
}
