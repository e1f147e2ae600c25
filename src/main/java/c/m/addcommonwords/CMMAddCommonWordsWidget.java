/*
 * Provides an editor where the user types a common phrase, sees a live character count and submits
 * it to a CommonWordsPresenter that getPresenter creates on first request. onCreateContent binds
 * the input and counter views, onAfterCreate pre-fills any text passed as the widget parameter,
 * and addViewAction attaches the watcher that keeps the counter current. After a successful save
 * the input is cleared, and Back closes the widget.
 */
package c.m.addcommonwords;

import app.base.BaseController;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import commonwords.CommonWordsPresenter;
import commonwords.CommonWordsView;

import c.m.commonwords.R;

import com.app.activity.BaseWidget;

public class CMMAddCommonWordsWidget extends BaseWidget implements CommonWordsView {

    public CommonWordsPresenter presenter;
    public EditText editText;
    public TextView countView;

    public CMMAddCommonWordsWidget(Context context) {
        super(context);
    }

    public CMMAddCommonWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMAddCommonWordsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void closeWidget() {
        finish();
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts every character, spaces included, so "ab c" shows 4; the counter is refreshed
            // after each completed edit.
            countView.setText(getContext().getString(R.string.commondwords_count, s.length() + ""));
        }
    };

    /**
     * Trimming is used only for the empty check, so a phrase such as "  hi " reaches the presenter
     * with its surrounding spaces; blank or whitespace-only input shows a toast and sends nothing.
     */
    public void submitCommonWord() {
        String commonwords = editText.getText().toString();
        if (TextUtils.isEmpty(commonwords.trim())) {
            showToast("常用语不能为空");
            return;
        }

        presenter.saveCommonWords(commonwords);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.cmm_widget_add_commonwords);
        editText = findViewById(R.id.et_commondwords);
        countView = findViewById(R.id.tv_count);

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        // A passed-in phrase is placed in the editor with the cursor at its end, and the counter
        // is set from the phrase's length so it matches the pre-filled text.
        String content = getParamStr();
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(editText.getText().toString().length());
            countView.setText(getContext().getString(R.string.commondwords_count, content.length()));
        }
    }

    @Override
    public void addViewAction() {
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public BaseController getPresenter() {
        // Creates the presenter once and reuses it; submitCommonWord reads the field directly, so
        // it relies on this having run first.
        if (presenter == null) {
            presenter = new CommonWordsPresenter(this);
        }

        return presenter;
    }

    @Override
    public void onSaveSuccess() {
        // The editor sits under the list on the common words page, which stays: the editor is
        // emptied and the page's list reloads, as when the page comes back.
        editText.setText("");
        if (mActivity != null && mActivity.iWidget != null) {
            mActivity.iWidget.onResume();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the widget and consumes the event; other keys fall through to the base
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWidget();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
