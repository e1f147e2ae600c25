/*
 * Edits a free-text monologue. onAfterCreate preloads the string passed as a parameter, and
 * contentWatcher keeps the character counter and the feed-sync toggle in step with each edit.
 * syncFeedFlag mirrors the toggle's selected state as 1 or 0, and the toggle is shown only while
 * the text is longer than 10 characters. Two exits exist: returnResult sends the trimmed text back
 * through the activity result, while saveMonologue strips line breaks and submits "monologue" and
 * "sync_feed" params through the presenter.
 */
package c.m.subinfo.monologue;

import monologuemvp.DialogManager;
import monologuemvp.MonologueView;

import app.base.BaseController;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import c.m.editinfo.R;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;

import listener.NormalClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CMMMonologueWidget extends BaseWidget implements MonologueView {

    public EditText contentEdit;
    public TextView countView;
    public AnsenTextView syncFeedView;
    /**
     * 1 when the sync toggle is selected, otherwise 0; every place that changes the toggle
     * recomputes this flag from it.
     */
    public int syncFeedFlag = 0;
    public DialogManager presenter;

    public CMMMonologueWidget(Context context) {
        super(context);
    }

    public CMMMonologueWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMMonologueWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void returnResult() {
        submitContent();
    }

    /**
     * Removes every carriage return and line feed, so "a\r\nb" becomes "ab"; null yields an empty
     * string. The pattern is compiled on each call.
     */
    public String stripLineBreaks(String input) {
        if (null != input) {
            Pattern p = Pattern.compile("\r|\n");
            Matcher m = p.matcher(input);
            return m.replaceAll("");
        } else return "";
    }

    public void submitContent() {
        String content = contentEdit.getText().toString();
        // Only leading and trailing whitespace is trimmed here; inner line breaks survive, unlike
        // in saveMonologue.
        mActivity.setResult(content.trim());
    }


    @Override
    public void addViewAction() {
        contentEdit.addTextChangedListener(contentWatcher);
        syncFeedView.setOnClickListener(syncClickListener);
    }

    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new DialogManager(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String monologue = getParamStr();
        // A null or empty parameter leaves the field blank and the counter and toggle in their
        // layout state.
        if (!TextUtils.isEmpty(monologue)) {
            contentEdit.setText(monologue);
            // Puts the cursor after the last preloaded character.
            contentEdit.setSelection(contentEdit.getText().toString().length());
            countView.setText(getContext().getString(R.string.monologue_count,monologue.length()));
            // Same threshold as the watcher: 11 characters show the toggle, 10 hide it.
            setVisibility(syncFeedView,monologue.length() > 10 ? VISIBLE : GONE);
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_monologue);
        contentEdit = (EditText)findViewById(R.id.et_monologue);
        countView = (TextView)findViewById(R.id.tv_count);
        syncFeedView = (AnsenTextView) findViewById(R.id.tv_feed_sync);
        // Starts unselected so the initial syncFeedFlag of 0 matches the view.
        syncFeedView.setSelected(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public NormalClickListener syncClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_feed_sync) {
                // Flips the selection, then derives the flag from the new state, so it always
                // matches what is shown.
                syncFeedView.setSelected(!syncFeedView.isSelected());
                syncFeedFlag = syncFeedView.isSelected() ? 1 : 0;
            }
        }
    };

    public TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            countView.setText(getContext().getString(R.string.monologue_count, "" + s.length()));
            // Feed sync is offered only for texts longer than 10 characters
            setVisibility(syncFeedView, s.length() > 10 ? View.VISIBLE : View.GONE);
            // Dropping below 11 characters also deselects the toggle, so a hidden toggle cannot
            // stay on. For example, deleting from 11 to 10 characters hides it and sets the flag
            // to 0.
            if (s.length() < 11) {
                syncFeedView.setSelected(false);
            }
            syncFeedFlag = syncFeedView.isSelected() ? 1 : 0;

        }
    };

    public void saveMonologue() {
        String monologue = contentEdit.getText().toString().trim();
        // Stripping happens after trim, so "hi\n" becomes "hi"; an empty result is sent as is.
        if (!TextUtils.isEmpty(monologue)) {
            monologue = stripLineBreaks(monologue);
        }
        // Both params are placed in the presenter's map before submit is called.
        presenter.getParams().put("monologue", monologue);
        presenter.getParams().put("sync_feed", String.valueOf(syncFeedFlag));
        presenter.submit();
    }

}
