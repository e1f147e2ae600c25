package c.m.m.module.teenagers.pwd;

import app.base.BaseController;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import c.m.m.module.teenagers.TeenagersPassword;

import com.app.activity.BaseWidget;
import com.bravatro.assemble.R;

/**
 * Password page of teenager mode: with no password stored, the one entered is saved and the mode
 * goes on; with one stored, entering it again clears it and the mode goes off.
 */
public class TeenagersPasswordBaseWidgetCMM extends BaseWidget {

    public static final int PASSWORD_LENGTH = 4;

    public EditText passwordEdit;

    public TeenagersPasswordBaseWidgetCMM(Context context) {
        super(context);
    }

    public TeenagersPasswordBaseWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersPasswordBaseWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        return null;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_teenagers_password_cmm);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        setText(R.id.tv_password_tip, TeenagersPassword.isOpen() ? R.string.teenagers_password_close_tip : R.string.teenagers_password_open_tip);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(passwordEdit.getText().toString().trim());
            }
        });
    }

    /**
     * Returns false, and changes nothing, for a password of the wrong length or one that does not
     * match the stored password.
     */
    public boolean submit(String password) {
        if (password.length() != PASSWORD_LENGTH) {
            showToast(R.string.teenagers_password_length);
            return false;
        }
        String stored = TeenagersPassword.get();
        if (TextUtils.isEmpty(stored)) {
            TeenagersPassword.save(password);
        } else if (TextUtils.equals(stored, password)) {
            TeenagersPassword.save("");
        } else {
            showToast(R.string.teenagers_password_wrong);
            return false;
        }
        finish();
        return true;
    }
}
