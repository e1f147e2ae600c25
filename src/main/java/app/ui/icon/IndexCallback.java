/*
 * Receives a notice when an index changes and when an index is selected.
 */
package app.ui.icon;

public interface IndexCallback {
    void onIndexChanged(int index);

    void onIndexSelected(int selectedIndex);
}
