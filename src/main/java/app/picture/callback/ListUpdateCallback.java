/*
 * Callback for list changes: one item updated at a position, the list now empty, or the list fully
 * loaded.
 */
package app.picture.callback;

import java.util.List;

public interface ListUpdateCallback<T> {
    void onItemUpdated(T item, int position);
    void onListEmpty();
    void onListLoaded(List<T> items);
}
