/*
 * A full-screen confirmation dialog shows an optional HTML title and body, then reports the user's
 * choice to a DynamicListener along with a caller-supplied key. The constructor runs initView,
 * which sets the layout, caches the views, stores the key and callback, sizes the window and wires
 * all three buttons to one shared click listener. Cancel calls consume(key), while confirm and
 * got-it call accept(key), and the dialog then dismisses itself. setButtonMode switches between
 * the cancel/confirm pair and the single got-it button.
 */
package com.bravatro.kiwi.dialog;

import app.event.DynamicListener;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenTextView;
import com.app.base.R;
import com.app.dialog.BaseDialog;

public class LantaRenConfirmDialog extends BaseDialog {
    public DynamicListener callback;
    public String key;
    public TextView titleText;
    public TextView centerText;
    public AnsenTextView cancelView;
    public AnsenTextView confirmView;
    public AnsenTextView gotItView;
    public void setKey(String key) {
        this.key = key;
    }
    /**
     * Looks the view up in the dialog's content and does nothing if no view has that id, so it
     * only works after setContentView has run.
     */
    public void setTextById(int id, String text) {
        TextView textView = findViewById(id);
        if (textView != null)
            textView.setText(text);
    }
    public void setCancelText(String text) {
        setTextById(R.id.tv_cancel, text);
        // A null or empty label hides the cancel button entirely, so setCancelText("") leaves only
        // confirm showing.
        setViewVisibilityById(R.id.tv_cancel, TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setConfirmText(String text) {
        setTextById(R.id.tv_confirm, text);
        // The same label goes to both confirm and got-it, so it appears on whichever button
        // setButtonMode left visible.
        setTextById(R.id.tv_got_it, text);
    }

    public void setCenterGravity(int gravity) {
        if (centerText != null)
            centerText.setGravity(gravity);
    }

    public void setCenterText(String centerText) {
        // A null or empty string leaves the current body as it is rather than clearing or hiding
        // it.
        if (!TextUtils.isEmpty(centerText)) {
            this.centerText.setVisibility(View.VISIBLE);
            this.centerText.setText(Html.fromHtml(centerText));
        }

    }

    public void setButtonMode(boolean isRegularStyle) {
        if (isRegularStyle) {
            setViewVisibilityById(R.id.tv_cancel, View.VISIBLE);
            setViewVisibilityById(R.id.tv_confirm, View.VISIBLE);
            setViewVisibilityById(R.id.tv_got_it, View.GONE);
        } else {
            setViewVisibilityById(R.id.tv_cancel, View.GONE);
            setViewVisibilityById(R.id.tv_confirm, View.GONE);
            setViewVisibilityById(R.id.tv_got_it, View.VISIBLE);
        }

    }

    public LantaRenConfirmDialog(@NonNull Context context,
                                  String title, String center, String key,
                                  @NonNull DynamicListener callback) {
        super(context, R.style.base_dialog);
        initView(title, center, key, callback);
    }

    /**
     * It stores the callback and key that the click listener reads, and it must run before any of
     * the view setters, which use the cached views.
     */
    public final void initView(String title, @NonNull String center, String key,
                          @NonNull DynamicListener callback) {
        this.setContentView(R.layout.dialog_voice_room_confirm);
        titleText = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        centerText = findViewById(R.id.tv_center);
        gotItView = findViewById(R.id.tv_got_it);
        this.callback = callback;
        this.key = key;
        Window window = getWindow();
        // With no window the method returns here, so the title, body and button click listeners
        // are never set.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(center)) {
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(Html.fromHtml(center));
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(Html.fromHtml(title));
        }
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        gotItView.setOnClickListener(clickListener);
    }

    /**
     * Buttons are told apart by reference. With no callback it returns before dismiss, so the
     * dialog stays open. The key sent is the field's value at click time, so a later setKey
     * changes what gets reported.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback == null)
                return;
            if (v == cancelView) {
                callback.consume(key);
            } else if (v == confirmView || v == gotItView) {
                callback.accept(key);
            }
            dismiss();
        }
    };
}
