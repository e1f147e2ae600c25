/*
 * Holds one page's layout resource, a map from integer keys to strings, a title, a view and a
 * cancelable flag. The constructor fills only the layout and the map; the other public fields keep
 * their defaults until assigned.
 */
package login;

import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public class PageInfo {
    @LayoutRes
    public int layoutRes = -1;
    @NonNull
    public String title;
    @NonNull
    public View view;
    public ArrayMap<Integer,String> texts;

    /**
     * Defaults to false, so a page is not cancelable unless this is set.
     */
    public boolean cancelable = false;

    public PageInfo(@LayoutRes int layoutRes, @NonNull ArrayMap<Integer,String> texts) {
        this.title = this.title;
        this.layoutRes = layoutRes;
        this.texts = texts;
    }

    @NonNull
    public ArrayMap<Integer, String> getTexts() {
        return texts;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    @NonNull
    public View getView() {
        return view;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
