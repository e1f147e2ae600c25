/*
 * Callback for a selection flow: either the selected list of items arrives or the selection is
 * cancelled.
 */
package app.picture.callback;

import java.util.List;

public interface SelectionCallback<T> {
    void onSelected(List<T> result);
    void onCancel();
}
