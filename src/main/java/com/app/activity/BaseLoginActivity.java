/*
 * Gates a login screen's start-up behind a privacy-policy consent and a phone-and-location
 * permission request. After creation it defers checkPermissions to a later turn of the UI thread.
 * If RuntimeData records the policy as already shown, permissions are requested at once; otherwise
 * the policy dialog runs first, and confirming it sets that flag and then requests permissions. A
 * grant stores a store type, shows a loading indicator and calls afterRequestPermission, the hook
 * subclasses override, while each denied permission is logged as a statistical event.
 */
package com.app.activity;

import android.os.Bundle;

import com.app.base.R;
import com.app.dialog.PrivacyPolicyDialog;
import com.app.model.RuntimeData;

import java.util.List;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

/**
 * @Description 登录相关基类
 */
public class BaseLoginActivity extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
        // Posting to the decor view runs the check on a later pass of the UI thread, outside
        // onAfterCreate, so the dialog or permission prompt is not opened while creation is still
        // in progress.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
            }
        });
    }

    public void checkPermissions() {
        if (RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
            requestPermissions();
        } else {
            showPrivacyPolicyDialog();
        }
    }

    private void showPrivacyPolicyDialog() {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
        privacyPolicyDialog.setListener(new PrivacyPolicyDialog.PrivacyPolicyListener() {
            @Override
            public void onConfirm() {
                agreePrivacyPolicy();
            }

            @Override
            public void onCancel() {
                // Storing false on cancel means the next checkPermissions shows the dialog again
                // instead of skipping straight to the request.
                RuntimeData.getInstance().setShownPrivacyPolicyDialog(false);
            }
        });
        privacyPolicyDialog.show();
    }

    private void agreePrivacyPolicy() {
        RuntimeData.getInstance().setShownPrivacyPolicyDialog(true);
        requestPermissions();
    }

    private void requestPermissions() {
        PermissionHelper.getInstance2().requestPhoneAndLocationDefault(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                RuntimeData.getInstance().setStoreType(2);
                // The user cannot cancel this progress indicator, and nothing in this class hides
                // it again.
                showProgress(R.string.loading, false);
                afterRequestPermission();
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> deniedPermissions) {
                // A null or empty list logs nothing; otherwise each item logs one "denied" event
                // keyed by its permission.
                if (deniedPermissions != null && deniedPermissions.size() > 0) {
                    for (PermissionItem item : deniedPermissions) {
                        RuntimeData.getInstance().addStatisticalEvent("denied", item.permission);
                    }
                }
            }
        }, false);
    }

    public void afterRequestPermission() {

    }
}
