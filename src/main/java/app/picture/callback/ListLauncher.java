/*
 * Opens something for a typed list of items in a given context, tagged with a request code.
 */
package app.picture.callback;

import android.content.Context;

import java.util.List;

public interface ListLauncher<T> {
    void launch(Context context, List<T> data, int requestCode);
}
