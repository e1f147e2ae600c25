/*
 * Callback that reports a click on a list item, passing the clicked view and its position.
 */
package app.picture.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
