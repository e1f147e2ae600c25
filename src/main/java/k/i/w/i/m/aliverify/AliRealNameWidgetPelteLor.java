/*
 * Shows a name and ID-number form for real-name verification through CertifyManager.
 * onCreateContent inflates the layout and binds the edit fields. onAfterCreate picks the intro
 * text and prepares the presenter with the "alipay" channel. Submitting validates the input and
 * calls startVerify. A later intent whose data URI carries queryResult=true triggers submitVerify
 * and reports the status. The presenter is created lazily by getPresenter and used without null
 * checks in onAfterCreate and the callbacks, so it must exist before they run.
 */
package k.i.w.i.m.aliverify;

import app.base.BaseController;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import realname.DialogManager;
import realname.IdCardCallback;

import certify.CertifyManager;

import com.app.activity.BaseWidget;
import com.app.dialog.CustomConfirmDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.util.MLog;

import listener.ConfirmListener;
import listener.NormalClickListener;

public class AliRealNameWidgetPelteLor extends BaseWidget implements IdCardCallback {

    public EditText nameEdit, idCardEdit;
    public DialogManager presenter;
    public UploadIdCard uploadIdCard;



    public AliRealNameWidgetPelteLor(Context context) {
        super(context);
    }

    public AliRealNameWidgetPelteLor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliRealNameWidgetPelteLor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the ID field's clear icon while the field has text and hides it when the field is
     * empty.
     */
    public TextWatcher idCardTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(charSequence)) {
                setCloseIconVisibility(R.id.iv_idcard_close, View.GONE);
            } else {
                setCloseIconShown(R.id.iv_idcard_close, View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Both helpers forward their arguments to setVisibility unchanged, so the value passed decides
     * visibility, not the helper chosen.
     */
    private void setCloseIconShown(int id, int visible) {
        setVisibility(id, visible);
    }

    private void setCloseIconVisibility(int id, int gone) {
        setVisibility(id, gone);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The introduction text depends on whether the presenter reports a live mode.
        if (presenter.isLive()) {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_live);
        } else {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_nolive);
        }
        presenter.prepare();
        presenter.selectChannel("alipay");
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_ali_realname_peltelor);
        getParamStr();
        nameEdit = (EditText) findViewById(R.id.et_name);// 姓名edittext
        idCardEdit = (EditText) findViewById(R.id.et_idcard);// 身份证号edittext
        setupLabels();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Logs the xCode value from the runtime app config before the intent is examined.
        MLog.i("realName", "onNewIntent code:" + RuntimeData.getInstance().getAppConfig().xCode);
        handleRealNameResult(intent);
    }

    /**
     * Returns silently unless the intent has a data URI whose queryResult is exactly "true".
     * TextUtils.equals handles a missing parameter (null) as a mismatch. Only then does it ask the
     * server for the verification result.
     */
    public void handleRealNameResult(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String queryResult = uri.getQueryParameter("queryResult");
        if (!TextUtils.equals(queryResult, "true")) {
            return;
        }
        CertifyManager.getInstance().submitVerify(new RequestDataCallback<AliverifyP>() {
            @Override
            public void dataCallback(AliverifyP alipayVerifyP) {
                // The response is acted on only when checkCallbackData accepts it and isSuccess is
                // true. Status 1 is a pass and 2 a failure, and any other status shows nothing.
                if (presenter.checkCallbackData(alipayVerifyP, false)) {
                    if (alipayVerifyP.isSuccess()) {
                        if (alipayVerifyP.getStatus() == 1) {
                            //显示认证结果
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("认证通过");
                                }
                            }, 300);
                            presenter.getHelper().onRealNameSuccess("");
                        } else if (alipayVerifyP.getStatus() == 2) {
                            showToast("认证未通过");
                        }
                    }
                }
            }
        });
    }

    @Override
    public BaseController getPresenter() {
        // The presenter is built once on first request, and later calls return the same instance.
        if (presenter == null) {
            presenter = new DialogManager(this);
        }
        return presenter;
    }

    public void setupLabels() {
        MLog.i("realname", " authType: " + "AliRealNameWidget");
        // The string resource is parsed as HTML before display.
        setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.had_problem_to_auth)));
        setText(R.id.tv_commit, R.string.auth_submit);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
        idCardEdit.addTextChangedListener(idCardTextWatcher);
        findViewById(R.id.iv_idcard_close).setOnClickListener(clickListener);
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_commit) {
                submitRealName();
            } else if (v.getId() == R.id.tv_online_service) {
                presenter.getHelper().selectChannel("normal_verify");
            }else if (v.getId() == R.id.iv_idcard_close) {
                idCardEdit.setText("");
            }
        }
    };

    /**
     * Checks run in order: name non-empty, ID non-empty, then trimmed ID length at least 15, so a
     * 14-character ID is rejected. Only the first failing check shows a toast. After the checks
     * pass, a progress indicator is shown.
     */
    public void submitRealName() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {//姓名不能为空
            showToast(R.string.please_input_name);
            return;
        }
        if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {// 证件号码不能为空
            showToast(R.string.please_input_id_number);
            return;
        }
        if(idCardEdit.getText().toString().trim().length()<15){
            showToast(R.string.id_number_is_wrong);
            return;
        }
        MLog.i("realname", "支付宝认证");
        showProgress(true);
        CertifyManager.getInstance().startVerify(nameEdit.getText().toString().trim(), idCardEdit.getText().toString().trim(), new RequestDataCallback<AliverifyP>() {
            @Override
            public void dataCallback(AliverifyP aliverifyP) {
                // This callback only hides the progress indicator and reads no field of the
                // response.
                super.dataCallback(aliverifyP);
                hideProgress();
            }
        });

    }


    @Override
    public void showAuthResult(UploadIdCard uploadIdCard) {
        this.uploadIdCard = uploadIdCard;
        if (uploadIdCard.getAuth() == -1) {
            // 为 -1 时不弹窗
        } else {
            CustomConfirmDialog dialog = new CustomConfirmDialog(getContext(), uploadIdCard.getDescription());
            if (uploadIdCard.getAuth() == 0 || uploadIdCard.getAuth() == 1) {
                dialog.setConfirmText(getString(R.string.got_it));
            }
            dialog.setConfirmListener(dialogListener);
            dialog.show();
        }
    }

    /**
     * Reads the uploadIdCard field stored by the latest showAuthResult call.
     */
    public ConfirmListener dialogListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            if (uploadIdCard.getAuth() == 0 || uploadIdCard.getAuth() == 1) {
                finish();
            }
        }
    };
}
