package app.refresh.api;

/**
 * The refresh layout seen from its scroll helpers.
 */
public interface ScrollDelegate {
    Layout getLayout();

    interface Layout {
        void setNestedScrollEnabled(boolean enabled);
    }
}
