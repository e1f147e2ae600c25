/*
 * Shows a family invitation with the family's avatar, name, description and an optional level
 * badge, and sends the acceptance to the server when the user taps receive. On success the dialog
 * closes and the config store is told about the joined family. On failure the server's error
 * reason is shown as a toast.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiFactory;

import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;
import com.bravatro.kiwi.R;

public class InvitationJoinFamilyDialog extends BaseDialog implements View.OnClickListener {

    public ImagePresenter imageLoader = new ImagePresenter(-1);
    public Family family;

    public InvitationJoinFamilyDialog(Context context, Family family) {
        this(context, R.style.base_dialog, family);
    }

    /**
     * All content is filled in here from family, which must be non-null. The dialog wraps its
     * content, is centred, and can be cancelled by back or an outside tap.
     */
    public InvitationJoinFamilyDialog(Context context, int themeResId, Family family) {
        super(context, themeResId);
        setContentView(R.layout.dialog_invitation_join_family);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.family = family;
        //初始化数据
        ImageView iv_avatar = findViewById(R.id.iv_avatar);
        imageLoader.loadImageDefault(family.getAvatar_url(), iv_avatar);
        ((TextView) findViewById(R.id.tv_name)).setText(family.getName());
        ((TextView) findViewById(R.id.tv_descriptions)).setText(family.getDescriptions());

        ImageView ivLevel = findViewById(R.id.iv_level);
        // TextUtils.isEmpty treats null as empty, so a missing badge URL also hides the level
        // icon.
        if (TextUtils.isEmpty(family.getLevel_icon_url())) {
            ivLevel.setVisibility(View.GONE);
        } else {
            ivLevel.setVisibility(View.VISIBLE);
            imageLoader.loadImageDefault(family.getLevel_icon_url(), ivLevel);
        }

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_receive_invitation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_receive_invitation) {
            joinFamily();
        }
    }

    public void joinFamily() {
        // The family id is sent as a string, along with the family's from value.
        ApiFactory.getWalletApi().acceptFamilyInvitation(String.valueOf(family.getId()), family.getFrom(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                // A null response is ignored, leaving the dialog open with no feedback.
                if (protocol != null) {
                    // The dialog closes only on success; on failure it stays open after the toast.
                    if (protocol.isSuccess()) {
                        InvitationJoinFamilyDialog.this.dismiss();
                        ApiFactory.getConfigStore().onFamilyJoined(family);
                    } else {
                        InvitationJoinFamilyDialog.this.showToast(protocol.getError_reason());
                    }
                }
            }
        });
    }
}
