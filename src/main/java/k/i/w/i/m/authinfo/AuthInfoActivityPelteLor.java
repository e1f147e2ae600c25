/*
 * Collects photos of the front and back of an ID card, either from IDCardCamera or from the
 * picture picker depending on authForm.isTakePhoto. onActivityResult decodes each chosen image
 * into a preview bitmap, releasing the previous one, and records its path. updateSubmitState then
 * marks the submit button. Submitting sends both paths to AuthInfoPresenter, which reports back
 * through showAuthResult and handleRedirect. Bitmaps still held are released in onDestroy.
 */
package k.i.w.i.m.authinfo;

import com.wildma.idcardcamera.camera.IDCardCamera;

import app.base.BaseController;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseActivity;
import com.app.dialog.CustomConfirmDialog;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.form.AuthInfoForm;
import com.app.util.BaseConst;
import com.app.util.ImageUtil;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import k.i.w.i.m.aliverify.R;

import listener.ConfirmListener;
import listener.NormalClickListener;

import idcard.AuthInfoPresenter;
import idcard.IdCardUploadView;

/**
 * 认证信息
 */

public class AuthInfoActivityPelteLor extends BaseActivity implements IdCardUploadView {

    public ImageView frontImageView, backImageView;
    public AuthInfoForm authForm;
    public AnsenTextView submitView;
    public String frontImagePath, backImagePath;
    public Bitmap frontBitmap, backBitmap;
    public AuthInfoPresenter presenter;
    public UploadIdCard uploadIdCard;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_info_peltelor);
        super.onCreateContent(savedInstanceState);
        authForm = (AuthInfoForm) getParam();
        // Without an AuthInfoForm parameter the activity finishes before any view field is bound.
        if (authForm == null) {
            finish();
            return;
        }
        submitView = (AnsenTextView) findViewById(R.id.tv_submmit);
        // The submit button starts unselected, and updateSubmitState selects it once both paths
        // are set.
        submitView.setSelected(false);
        frontImageView = (ImageView) findViewById(R.id.iv_front_avatar);
        backImageView = (ImageView) findViewById(R.id.iv_back_emblem);
        // The cover overlays stay hidden until a photo for that side has been chosen.
        setVisibility(R.id.iv_left_cover, View.GONE);
        setVisibility(R.id.iv_right_cover, View.GONE);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(R.mipmap.icon_title_back, this::onTitleBackClick);
        setTitle("提交认证信息");
        // Relies on the presenter that getPresenter has created.
        presenter.init();
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.rl_left) {
                // A null form falls back to the picture picker instead of the camera.
                if (authForm != null && authForm.isTakePhoto()) {
                    IDCardCamera.create(getActivity()).openCamera(BaseConst.RequestCode.IDENTITY_AUTHENTICATION_AVATAR);
                } else {
                    selectPicture(BaseConst.RequestCode.IDENTITY_AUTHENTICATION_AVATAR);
                }
            } else if (v.getId() == R.id.rl_right) {
                if (authForm != null && authForm.isTakePhoto()) {
                    IDCardCamera.create(getActivity()).openCamera(BaseConst.RequestCode.IDENTITY_AUTHENTICATION_BACK);
                } else {
                    selectPicture(BaseConst.RequestCode.IDENTITY_AUTHENTICATION_BACK);
                }
            } else if (v.getId() == R.id.tv_submmit) {
                submitIdentity();
            }
        }
    };

    public void submitIdentity() {
        // Each side needs both a path and a decoded bitmap. The front side is checked first, so
        // only one toast is shown per attempt.
        if (TextUtils.isEmpty(frontImagePath) || frontBitmap == null) {
            showToast(R.string.please_select_identity_authentication_avatar);
            return;
        }
        if (TextUtils.isEmpty(backImagePath) || backBitmap == null) {
            showToast(R.string.please_select_identity_back_photo);
            return;
        }
        presenter.uploadIdCard(frontImagePath, backImagePath);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.rl_left, clickListener);
        setViewOnClick(R.id.rl_right, clickListener);
        setViewOnClick(R.id.tv_submmit, clickListener);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new AuthInfoPresenter(this);
        }
        return presenter;
    }

    public void selectPicture(int requestCode) {
        PictureSelectUtil.selectImage(1, true, false, true, requestCode);
    }

    public final void updateSubmitState() {
        // Looks only at the two paths, while submitIdentity also checks the bitmaps.
        if (TextUtils.isEmpty(frontImagePath) || TextUtils.isEmpty(backImagePath)) {
            submitView.setSelected(false);
        } else {
            submitView.setSelected(true);
        }
    }

    private void onTitleBackClick(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera results are recognised by IDCardCamera's result code, and every other result code
        // is handled as a picker result keyed by request code.
        if (resultCode == IDCardCamera.RESULT_CODE) {
            String path = IDCardCamera.getImagePath(data);
            if (!TextUtils.isEmpty(path)) {
                if (requestCode == BaseConst.RequestCode.IDENTITY_AUTHENTICATION_AVATAR) {
                    // The old bitmap is released before it is replaced, so repeated picks do not
                    // keep earlier images in memory.
                    ImageUtil.releaseBitmap(frontBitmap);
                    frontBitmap = ImageUtil.getRightBitmap(path);
                    frontImageView.setImageBitmap(frontBitmap);
                    frontImagePath = path;
                    setVisibility(R.id.iv_left_cover, View.VISIBLE);

                } else if (requestCode == BaseConst.RequestCode.IDENTITY_AUTHENTICATION_BACK) {
                    ImageUtil.releaseBitmap(backBitmap);
                    backBitmap = ImageUtil.getRightBitmap(path);
                    backImageView.setImageBitmap(backBitmap);
                    backImagePath = path;
                    setVisibility(R.id.iv_right_cover, View.VISIBLE);
                }
            }
        } else {
            if (requestCode == BaseConst.RequestCode.IDENTITY_AUTHENTICATION_AVATAR) {
                // Each selected item overwrites the previous one, so the last one in the list
                // becomes the front image.
                for (LocalMedia localMedia : PictureSelectUtil.getSelectResult(data)) {
                    ImageUtil.releaseBitmap(frontBitmap);
                    frontBitmap = ImageUtil.getRightBitmap(localMedia.getRealPath());
                    frontImageView.setImageBitmap(frontBitmap);
                    frontImagePath = localMedia.getRealPath();
                    setVisibility(R.id.iv_left_cover, View.VISIBLE);
                }
            } else if (requestCode == BaseConst.RequestCode.IDENTITY_AUTHENTICATION_BACK) {
                for (LocalMedia localMedia : PictureSelectUtil.getSelectResult(data)) {
                    ImageUtil.releaseBitmap(backBitmap);
                    backBitmap = ImageUtil.getRightBitmap(localMedia.getRealPath());
                    backImageView.setImageBitmap(backBitmap);
                    backImagePath = localMedia.getRealPath();
                    setVisibility(R.id.iv_right_cover, View.VISIBLE);
                }
            }
        }
        // Runs after every result, including ones that changed nothing, so the button state always
        // matches the current paths.
        updateSubmitState();
    }

    @Override
    public void onDestroy() {
        // Releases only bitmaps that exist and are not yet recycled, and does so before the base
        // class tears down.
        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(frontBitmap);
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(backBitmap);
        }
        super.onDestroy();
    }

    @Override
    public void showAuthResult(UploadIdCard uploadIdCard) {
        this.uploadIdCard = uploadIdCard;
        // Auth -1 shows no dialog. For 0 or 1 the confirm text becomes "got it", and confirming
        // finishes the activity. Other values keep the default text and leave the activity open.
        if (uploadIdCard.getAuth() == -1) {
            // 为 -1 时不弹窗
        } else {
            CustomConfirmDialog dialog = new CustomConfirmDialog(getActivity(), this.uploadIdCard.getDescription());
            if (this.uploadIdCard.getAuth() == 0 || this.uploadIdCard.getAuth() == 1) {
                dialog.setConfirmText(getString(R.string.got_it));
            }
            dialog.setConfirmListener(dialogListener);
            dialog.show();
        }
    }

    @Override
    public void handleRedirect(UploadIdCard uploadIdCard) {
        // A redirect is opened through the presenter only when the result is non-null and its URL
        // is non-empty.
        if (uploadIdCard == null) {
            return;
        }
        if (!TextUtils.isEmpty(uploadIdCard.getRedirect_url())) {
            presenter.openUrl(uploadIdCard.getRedirect_url());
        }
    }

    /**
     * Uses the uploadIdCard field that showAuthResult stored, so it reflects the most recent
     * result.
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
