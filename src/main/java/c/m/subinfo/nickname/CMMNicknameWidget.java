/*
 * Edits the user's nickname. onAfterCreate reads a UserOptionP parameter, fills the field with the
 * current nickname, applies its length limit and hint, and sets the counter, while nicknameWatcher
 * updates the counter on each edit. Pressing back submits: a blank entry returns the original
 * nickname as the result and shows a toast after 200 ms, otherwise the trimmed text is returned.
 */
package c.m.subinfo.nickname;

import nicknamemvp.DialogManager;
import nicknamemvp.NicknameView;

import app.base.BaseController;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import c.m.editinfo.R;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;

public class CMMNicknameWidget extends BaseWidget implements NicknameView {

    public EditText nicknameEdit;
    public TextView countView;
    /**
     * Fallback result when the user clears the field.
     */
    public String originalNickname;
    public UserOptionP userOption;
    public DialogManager presenter;

    public CMMNicknameWidget(Context context) {
        super(context);
    }

    public CMMNicknameWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMNicknameWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_nick_name);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        countView = (TextView) findViewById(R.id.tv_count);
    }


    @Override
    public void addViewAction() {
        nicknameEdit.addTextChangedListener(nicknameWatcher);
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
        userOption = (UserOptionP) getParam();
        // With no parameter, originalNickname stays null, and that null is what a blank submission
        // then passes to setResult.
        if (null != userOption) {
            originalNickname = userOption.getNickname();
            if (!TextUtils.isEmpty(originalNickname)) {
                nicknameEdit.setText(originalNickname);
                // The length filter and hint are applied only when an original nickname exists, so
                // an empty starting nickname leaves the field unlimited.
                nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(userOption.getNickname_max_limit())});
                nicknameEdit.setHint(userOption.getNickname_limit_text());
                nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
                countView.setText(getContext().getString(R.string.nickname_count, originalNickname.length()));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back submits instead of discarding, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submitNickname();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void submitNickname() {
        String nickname = nicknameEdit.getText().toString();
        // Whitespace-only input such as "   " counts as empty.
        if (TextUtils.isEmpty(nickname.trim())) {
            // The toast is posted 200 ms later through the view's own queue, after the result has
            // already been set.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("昵称不能为空");
                }
            }, 200);
            mActivity.setResult(originalNickname);
            return;
        }
        mActivity.setResult(nickname.trim());
    }

    public TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts raw length, including leading and trailing spaces that submitNickname later
            // trims.
            countView.setText(getContext().getString(R.string.nickname_count, "" + s.length()));
        }
    };

}
