/*
 * Shows a full-screen search dialog with an edit field, a search button and a background view. The
 * text watcher enables the search button only while the field has text. The button or the
 * keyboard's search action passes the text to EditTextListener.onSearch without closing the
 * dialog. Tapping the background dismisses it, and dismiss hands any remaining text to onTextSaved
 * and then clears the field.
 */
package com.app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenEditText;
import com.app.base.R;

import listener.NormalClickListener;

public class EditTextDialog extends BaseDialog {

    public EditTextListener listener;

    public AnsenEditText inputView;

    public TextView searchView;

    public EditTextDialog(@NonNull Context context, EditTextListener listener) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_edit);
        this.listener = listener;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        searchView = findViewById(R.id.tv_search);
        inputView = findViewById(R.id.edit);
        inputView.addTextChangedListener(textWatcher);
        searchView.setOnClickListener(clickListener);
        findViewById(R.id.view_bg).setOnClickListener(clickListener);
        inputView.setOnEditorActionListener(editorActionListener);

        // The default hint is drawn at a fixed 12 dp across the whole string; setHintText replaces
        // it with the same styling.
        SpannableString ss = new SpannableString("按家族ID搜索");
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        ss.setSpan(absoluteSizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputView.setHint(new SpannedString(ss));
    }

    public void setHintText(String text) {
        // The span covers the full text, and wrapping the result in SpannedString hands the hint
        // an immutable copy.
        SpannableString ss = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        ss.setSpan(absoluteSizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputView.setHint(new SpannedString(ss));
    }

    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (searchView != null) {
                // Empty text disables and deselects the button, for example after dismiss clears
                // the field.
                searchView.setEnabled(!TextUtils.isEmpty(s));
                searchView.setSelected(!TextUtils.isEmpty(s));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public NormalClickListener clickListener = new NormalClickListener() {

        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_search) {
                // With empty text the tap does nothing, and a search never closes the dialog.
                if (listener != null && !TextUtils.isEmpty(inputView.getText())) {
                    listener.onSearch(inputView.getText().toString());
                }
            } else {
                // Any other view wired here, in this file the background view, closes the dialog.
                dismiss();
            }
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (listener != null && !TextUtils.isEmpty(inputView.getText().toString())) {
                    listener.onSearch(inputView.getText().toString());
                    // Returning true consumes the search action; with no listener or empty text it
                    // returns false, so the editor handles the action itself.
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public synchronized void dismiss() {
        // This runs whenever the dialog closes, including background taps and back press, so typed
        // text reaches the caller before the field is cleared.
        if (listener != null && !TextUtils.isEmpty(inputView.getText())) {
            listener.onTextSaved(inputView.getText().toString());
            inputView.setText("");
        }
        super.dismiss();
    }

    public interface EditTextListener {
        void onSearch(String text);

        void onTextSaved(String text);
    }
}
