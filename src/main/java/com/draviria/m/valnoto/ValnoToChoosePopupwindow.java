/*
 * Small popup offering two grab ranges: all users or family only. A tap on either option calls the
 * matching listener method and then dismisses the popup. The overridden dismiss reports to the
 * listener, when one is set, after the window closes. A choice is therefore followed by a dismiss
 * callback, and a tap outside gives only the dismiss callback.
 */
package com.draviria.m.valnoto;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.app.util.DisplayHelper;

import listener.NormalClickListener;

/**
 * 选择抢红包的范围弹窗
 */
public class ValnoToChoosePopupwindow extends PopupWindow {

    public View contentView;
    public View allView;
    public View familyView;

    public OnChooseListener listener;

    public void setListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public ValnoToChoosePopupwindow(Context context) {
        super();

        // Inflated with no parent, so the layout root's own size attributes are ignored; width and
        // height are set explicitly below.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_lucky_bag_select, null);
        setContentView(contentView);
        setWidth(DisplayHelper.dp2px(128));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // An empty GradientDrawable gives the window a non-null background that paints nothing
        // visible.
        GradientDrawable drawable = new GradientDrawable();
        setBackgroundDrawable(drawable);

        allView = contentView.findViewById(R.id.tv_all);
        familyView = contentView.findViewById(R.id.tv_family);
        allView.setOnClickListener(clickListener);
        familyView.setOnClickListener(clickListener);
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_all) {
                if (listener != null) {
                    listener.selectAll();
                }
                dismiss();
            } else if (v.getId() == R.id.tv_family) {
                if (listener != null) {
                    listener.selectFamily();
                }
                dismiss();
            }
        }
    };

    @Override
    public void dismiss() {
        // The listener is notified after the window has closed, including when no option was
        // picked.
        super.dismiss();
        if (listener != null) {
            listener.dismiss();
        }
    }

    public interface OnChooseListener {

        void selectAll();

        void selectFamily();

        void dismiss();
    }

    public void showAt(View anchor) {
        // Drops below the anchor, shifted 20 dp left and 5 dp up.
        showAsDropDown(anchor, DisplayHelper.dp2px(-20), DisplayHelper.dp2px(-5), Gravity.BOTTOM);
    }
}
