/*
 * Binds a phone number to the account: the user types an 11-character number, requests an SMS
 * code, then submits number and code to the presenter. Requesting a code disables the send button
 * for a 60-second countdown that shows the remaining seconds. The button is enabled again when the
 * countdown ends or the presenter reports a failed send. A non-null countDownTimer marks a running
 * countdown, and the text watcher checks it so that typing does not enable the button
 * mid-countdown. A successful bind closes the screen.
 */
package c.m.m.bindmobile;

import app.base.BaseController;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import c.m.m.mysetting.R;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;

import listener.NormalClickListener;

import app.account.bind.BindMobilePresenter;
import app.account.bind.BindMobileView;

public class BindMobileWidgetCMM extends BaseWidget implements BindMobileView {
    //请输入你的手机号码
    public EditText phoneInput;

    //输入验证码
    public EditText codeInput;

    //获取验证码
    public TextView sendCodeButton;

    public BindMobilePresenter presenter;
    public CountDownTimer countDownTimer;

    public BindMobileWidgetCMM(Context context) {
        super(context);
    }

    public BindMobileWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindMobileWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        // Creates the presenter on first call and reuses it; the click handler calls the presenter
        // field directly, so this must have run first.
        if (presenter == null) {
            presenter = new BindMobilePresenter(this);
        }
        return presenter;
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_cancel_input) {
                if (phoneInput != null) {
                    phoneInput.setText("");
                }
            } else if (v.getId() == R.id.tv_bind) {
                // Checks run in order: empty number, then a length other than 11, then an empty
                // code. The first failing check shows its toast and stops, e.g. a 10-character
                // number never reaches the code check.
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                } else if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                presenter.bindMobile(code, phone);
            } else if (v.getId() == R.id.tv_send_verifycode) {
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                } else if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }

                // The countdown starts before the request goes out, so the button is disabled
                // right away; onCodeFailed enables it again if the send fails.
                startCountDown();
                presenter.requestSmsCode(phone);
                codeInput.requestFocus();
            }
        }
    };

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.iv_cancel_input, clickListener);
        setViewOnClick(R.id.tv_bind, clickListener);
        // Both inputs share one watcher, and it only looks at the phone field.
        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        sendCodeButton.setOnClickListener(clickListener);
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
            String phone = phoneInput.getText().toString().trim();
            // An 11-character number highlights the button, and enables it when no countdown is
            // running. Any other length only removes the highlight and never disables it, so a
            // running countdown is not re-enabled by editing the number.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                if (countDownTimer == null) {
                    sendCodeButton.setEnabled(true);
                }
                sendCodeButton.setSelected(true);
            } else {
                sendCodeButton.setSelected(false);
            }
            // The clear button is shown only while the trimmed number is non-empty.
            setVisibility(R.id.iv_cancel_input, TextUtils.isEmpty(phone) ? GONE : VISIBLE);
        }
    };

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_bind_mobile_cmm);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_verifiycode);
        sendCodeButton = findViewById(R.id.tv_send_verifycode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onCodeSent() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void onCodeFailed() {
        sendCodeButton.setText(R.string.fetch_again);
        sendCodeButton.setEnabled(true);
        // The timer is cancelled and cleared, and the next startCountDown creates a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void startCountDown() {
        sendCodeButton.setEnabled(false);
        // 60 000 ms in total with 1 000 ms ticks, so about 60 ticks show the remaining whole
        // seconds.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clearing the field marks the countdown as over, so later edits through the text
                // watcher may enable the button.
                countDownTimer = null;
                sendCodeButton.setText(R.string.fetch_again);
                sendCodeButton.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    public void setCountDownText(long millisUntilFinished) {
        // Integer division drops the remainder, e.g. 59 400 ms shows "59s".
        sendCodeButton.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onBindSuccess(User user) {
        finish();
    }
}
