package app.refresh.listener;

/**
 * Told whether the app bar is fully expanded (top) or fully collapsed (bottom).
 */
public interface OffsetCallback {
    void onScrollBoundsChanged(boolean top, boolean bottom);
}
