/*
 * Supplies a title and two drawable resource ids, one of them for the selected state.
 */
package app.ui.icon;

import androidx.annotation.DrawableRes;

public interface IconItem {

    @DrawableRes
    int getIconRes();

    @DrawableRes
    int getSelectedIconRes();

    String getTitle();
}
