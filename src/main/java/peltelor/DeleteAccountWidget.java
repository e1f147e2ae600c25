/*
 * Asks for a reason text before submitting a cancel request. It shows the typed length out of 50
 * and enables the submit button only at 10 or more characters. A valid click opens a cancel URL
 * carrying the reason through the presenter's router and then finishes. onCreateContent must run
 * before addViewAction, because the listeners are attached to views that onCreateContent looks up.
 */
package peltelor;

import app.base.BaseController;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.util.MLog;
import com.peltelor.delete.account.R;

import listener.NormalClickListener;

import account.AccountView;
import account.AccountPresenter;

public class DeleteAccountWidget extends BaseWidget implements AccountView {

    public EditText inputEdit;


    public TextView submitButton;

    public TextView remainCountView;

    public AccountPresenter presenter;

    @Override
    public BaseController getPresenter() {
        // The presenter is created on the first call and reused after that. submitClick reads the
        // field directly, not through this method, so it relies on an earlier call having set it.
        if (null == presenter) {
            presenter = new AccountPresenter(this);
        }
        return presenter;
    }

    public DeleteAccountWidget(Context context) {
        super(context);
    }

    public DeleteAccountWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteAccountWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_delete_account);
        inputEdit = findViewById(R.id.ed_input);
        submitButton = findViewById(R.id.tv_next);
        remainCountView = findViewById(R.id.tv_remain_num);

    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        inputEdit.addTextChangedListener(inputWatcher);
        submitButton.setOnClickListener(submitClick);
    }


    /**
     * 实时监听文本改变
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputEnv = inputEdit.getText().toString();
            if (TextUtils.isEmpty(inputEnv)) {
                // The counter shows length over 50, e.g. 12 typed characters show "12/50".
                remainCountView.setText("0/50");
            } else {
                remainCountView.setText(inputEnv.length() + "/50");
            }

            // Ten characters is the minimum: with 9 the button is unclickable and unselected, and
            // with 10 it becomes clickable and selected.
            if (!TextUtils.isEmpty(inputEnv) && inputEnv.length() >= 10) {
                submitButton.setClickable(true);
                submitButton.setSelected(true);
            } else {
                submitButton.setClickable(false);
                submitButton.setSelected(false);
            }
        }
    };

    public NormalClickListener submitClick = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            String inputEnv = inputEdit.getText().toString();
            // setOnClickListener makes the view clickable even before any typing, so this check is
            // what stops an empty or short reason from being sent.
            if (TextUtils.isEmpty(inputEnv) || inputEnv.length() < 10) {
                MLog.d("注销账号之前必填原因");
                return;
            }

            // The typed reason becomes the query value of the cancel route, and then finish is
            // called.
            presenter.getRouter().openUrl("url://m/users/cancel?reason=" + inputEnv, true);
            finish();
        }
    };
}
