/*
 * Builds a family from a name and a notice typed on the page: the create button runs createFamily,
 * which checks the name, shows progress and calls the wallet API with the other profile fields
 * left null. The reply hides progress, passes through BridgeHolder.checkCallbackData, and either
 * finishes the page on success or shows the server's error reason.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;

import app.api.ApiFactory;
import app.base.BaseController;
import app.bridge.BridgeHolder;
import app.bridge.BridgeView;
import listener.NormalClickListener;

/**
 * 创建家族: no widget of this page is in the tree, so the host is the plainest form of the family
 * API's createFamilyWithProfile (the name and the notice).
 */
public class CreateFamilyActivityCMM extends BaseActivity implements BridgeView {

    public BridgeHolder presenter;
    public EditText nameEdit;
    public EditText noticeEdit;

    @Override
    public BaseController getPresenter() {
        // Made once on first call; createFamily's callback uses presenter without a null check, so
        // it must exist by then.
        if (presenter == null) {
            presenter = new BridgeHolder(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_family_cmm);
        super.onCreateContent(savedInstanceState);
        nameEdit = findViewById(R.id.et_name);
        noticeEdit = findViewById(R.id.et_notice);
        findViewById(R.id.tv_create).setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                createFamily();
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.create_family);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }

    public void createFamily() {
        String name = nameEdit.getText().toString().trim();
        // Trimming comes first, so a name of only spaces such as "   " becomes empty and stops
        // here with a toast and no request.
        if (TextUtils.isEmpty(name)) {
            showToast("家族名称不能为空");
            return;
        }
        showProgress();
        // The nulls fill the profile fields this page does not collect; the notice may be an empty
        // string.
        ApiFactory.getWalletApi().createFamilyWithProfile(name, null, noticeEdit.getText().toString().trim(), null, null,
                new RequestDataCallback<Family>() {
                    @Override
                    public void dataCallback(Family data) {
                        // Progress is hidden before any check, so every reply, bad or good, clears
                        // it.
                        hideProgress();
                        if (!presenter.checkCallbackData(data, true)) {
                            return;
                        }
                        if (data.isSuccess()) {
                            finish();
                        } else {
                            showToast(data.getError_reason());
                        }
                    }
                });
    }
}
