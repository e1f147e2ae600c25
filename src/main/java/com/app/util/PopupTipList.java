/*
 * Builds a horizontal row of text buttons, one per ChatMenuItem the listener supplies, and shows
 * it in a PopupWindow just above the raw touch point. The listener decides whether to show the
 * row, supplies the items, receives the tapped item's code and hears of each dismissal. One window
 * is kept at a time, and hidePopupListWindow closes it and clears the field.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import menu.ChatMenuItem;

/**
 * The dark row of actions (copy, recall, delete ...) shown above a long-pressed message: one
 * entry per menu item, centred on the pressed point; a tap reports the item's code and closes it.
 */
public class PopupTipList {

    /**
     * Implemented by the screen that owns the pressed view; each callback from this class passes
     * the anchor view as the context view and 0 as its position.
     */
    public interface PopupListListener {
        /** whether to show the list for this view at all */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        List<ChatMenuItem> getTipMenuList();

        void onPopupListClick(View contextView, int contextPosition, int position, String action);

        /**
         * Listeners that don't override this get the shared default, which does nothing.
         */
        default void onPopupListDismiss() {
            PopupListListenerDefaults.onPopupListDismiss(this);
        }
    }

    private final Context context;
    /**
     * The window now shown, or null; a new show replaces it, so at most one list is open per
     * instance.
     */
    private PopupWindow popupWindow;

    public PopupTipList(Context context) {
        this.context = context;
    }

    public void showPopupListWindow(final View anchor, float rawX, float rawY, final PopupListListener listener) {
        // Returns before touching any window when there is no listener or it declines, so a
        // declined press leaves an already open list in place.
        if (listener == null || !listener.showPopupList(anchor, anchor, 0)) return;
        List<ChatMenuItem> items = listener.getTipMenuList();
        if (items == null || items.isEmpty()) return;
        // Closes a list left open from an earlier press first; its dismiss listener still fires
        // for that earlier listener.
        hidePopupListWindow();
        int pad = DisplayHelper.dp2px(10);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6222222);
        bg.setCornerRadius(DisplayHelper.dp2px(6));
        row.setBackground(bg);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final ChatMenuItem item = items.get(i);
            TextView text = new TextView(context);
            text.setText(item.getName());
            text.setTextColor(Color.WHITE);
            text.setTextSize(14);
            text.setPadding(pad, pad / 2 + 2, pad, pad / 2 + 2);
            // Each button captures its own index and item, so a click reports position i and that
            // item's code, then closes the row.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPopupListClick(anchor, 0, position, item.getCode());
                    hidePopupListWindow();
                }
            });
            row.addView(text);
        }
        // Measured here, before the window exists, so the row's width and height are known for
        // placing it.
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The window is focusable and takes outside touches, so a tap elsewhere or back closes it
        // and runs the dismiss callback.
        popupWindow = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onPopupListDismiss();
            }
        });
        // Centres the row on the touch and puts its bottom 4 dp above it: rawX 500, rawY 800, a
        // 300 by 80 px row and 4 dp = 11 px give x 350, y 709. Both are clamped at 0 so a touch
        // near the left or top edge keeps the row on screen on that side.
        int x = (int) rawX - row.getMeasuredWidth() / 2;
        int y = (int) rawY - row.getMeasuredHeight() - DisplayHelper.dp2px(4);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void hidePopupListWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
