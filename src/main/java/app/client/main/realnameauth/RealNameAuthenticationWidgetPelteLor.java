/*
 * Collects three identity-card images (front, back and one held in hand) and submits them for
 * real-name verification through RealNamePresenter. Clicks on the three image areas open a camera
 * when the AuthInfoForm parameter asks for photos: IDCardCamera for the two card sides, and the
 * presenter's take-photo page for the handheld shot. Otherwise they open the picture selector.
 * onActivityResult then stores each result as a path plus a decoded Bitmap and displays it.
 * submitAuth sends the three paths once all are set, and onAuthResult shows the outcome in a
 * dialog whose confirm may close the widget.
 */
package app.client.main.realnameauth;

import com.wildma.idcardcamera.camera.IDCardCamera;

import app.base.BaseController;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.client.main.R;

import com.app.activity.BaseWidget;
import com.app.dialog.CustomConfirmDialog;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.form.AuthInfoForm;
import com.app.model.protocol.form.TakePhotoForm;
import com.app.util.BaseConst;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import realname.auth.RealNamePresenter;
import realname.auth.RealNameView;

import listener.ConfirmListener;
import listener.NormalClickListener;

import java.util.List;

/**
 * 魔聊版本，真实姓名认证
 */
public class RealNameAuthenticationWidgetPelteLor extends BaseWidget implements RealNameView {
    /**
     * Created lazily by getPresenter; the listeners and lifecycle methods read this field
     * directly, so they rely on getPresenter having run first.
     */
    public RealNamePresenter presenter;
    /**
     * Each image slot is a path and Bitmap pair that is filled together in onActivityResult;
     * submitAuth treats a slot as missing unless both halves are set.
     */
    public String holdPhotoPath;
    public String backPhotoPath;
    public String avatarPhotoPath;
    /**
     * Decoded previews owned by this widget; each one is released before being replaced and again
     * in onDestroy.
     */
    public Bitmap holdBitmap;
    public Bitmap backBitmap;
    public Bitmap avatarBitmap;
    /**
     * Parameter passed when the widget opens; its isTakePhoto decides camera versus picture
     * selector for all three slots, and a null value makes onCreateContent finish.
     */
    public AuthInfoForm authForm;
    public ImageView backView;
    public ImageView holdView;
    public ImageView avatarView;
    /**
     * Last result handed to onAuthResult; confirmListener reads it to decide whether to close.
     */
    public UploadIdCard uploadCard;
    
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_commit) {//提交审核
                submitAuth();
            } else if (v.getId() == R.id.rl_hold_identity_authentication) {//手持身份证
                // A null authForm falls through to the picture selector, the same as isTakePhoto()
                // returning false.
                if (null != authForm &&
                        authForm.isTakePhoto()) {
                    // onActivityResult reads this form back in its IDENTITY_TAKE_PHOTO branch and
                    // fills the handheld slot only when requestCode still equals
                    // HOLD_IDENTITY_AUTHENTICATION.
                    TakePhotoForm takePhotoForm = new TakePhotoForm();
                    takePhotoForm.lensFacing = 0;
                    takePhotoForm.requestCode = BaseConst.RequestCode.HOLD_IDENTITY_AUTHENTICATION;
                    presenter.getCache().openTakePhoto(takePhotoForm);
                } else {
                    pickImage(BaseConst.RequestCode.HOLD_IDENTITY_AUTHENTICATION);
                }
            } else if (v.getId() == R.id.rl_identity_authentication_avatar) {//身份证正面
                if (null != authForm &&
                        authForm.isTakePhoto()) {
                    // IDCardCamera results are recognised in onActivityResult by its RESULT_CODE
                    // and then routed by this request code.
                    IDCardCamera.create(getActivity()).openCamera(BaseConst.RequestCode.IDENTITY_AUTHENTICATION_AVATAR);
                } else {
                    pickImage(BaseConst.RequestCode.IDENTITY_AUTHENTICATION_AVATAR);
                }
            } else if (v.getId() == R.id.rl_identity_authentication_back) {//反面
                if (null != authForm &&
                        authForm.isTakePhoto()) {
                    IDCardCamera.create(getActivity()).openCamera(BaseConst.RequestCode.IDENTITY_AUTHENTICATION_BACK);
                } else {
                    pickImage(BaseConst.RequestCode.IDENTITY_AUTHENTICATION_BACK);
                }
            } else if (v.getId() == R.id.tv_online_service) {//客服
                presenter.getCache().openService(2);
            }
        }
    };


    
    public ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            // Only auth values 0 and 1 close the widget; any other value leaves it open.
            if (uploadCard.getAuth() == 0
                    || uploadCard.getAuth() == 1) {
                finish();
            }
        }
    };

    public RealNameAuthenticationWidgetPelteLor(Context context) {
        super(context);
    }

    /**
     * 提交审核
     */
    public void submitAuth() {
        // Checks run in the order front, back, handheld and stop at the first gap, so only one
        // toast appears. For example, with front and back chosen but no handheld image, only the
        // handheld prompt is shown.
        if (TextUtils.isEmpty(avatarPhotoPath) || null == avatarBitmap) {
            showToast(R.string.please_select_identity_authentication_avatar);
            return;
        }
        if (TextUtils.isEmpty(backPhotoPath) || null == backBitmap) {
            showToast(R.string.please_select_identity_back_photo);
            return;
        }
        if (TextUtils.isEmpty(holdPhotoPath) || null == holdBitmap) {
            showToast(R.string.please_select_hold_identity_authentication_avatar);
            return;
        }
        MLog.i("realname", "自己上传身份证认证");
        // The paths are passed in the order handheld, front, back, which differs from the order of
        // the checks above.
        presenter.submitIdCard(holdPhotoPath, avatarPhotoPath, backPhotoPath);
    }

    public void pickImage(int code) {
        // The request code is passed through so that onActivityResult can tell which slot the
        // selection belongs to.
        PictureSelectUtil.selectImage(1, true, false, true, code);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.rl_hold_identity_authentication, clickListener);
        setViewOnClick(R.id.rl_identity_authentication_avatar, clickListener);
        setViewOnClick(R.id.rl_identity_authentication_back, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
    }

    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new RealNamePresenter(this);
        }
        return presenter;
    }

    public void setupTexts() {
            MLog.i("realname", " authType: RealNameAuthenticationWidget");
            // Html.fromHtml lets the string resource carry HTML markup for the service text.
            setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.had_problem_contact_online_service)));
            setText(R.id.tv_commit, R.string.commit_audit);
    }

    // 请求码：23 手持身份证，24 正面，35 反面，36 拍照页返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are split by resultCode first. IDCardCamera's RESULT_CODE marks a card-side
        // photo, while every other result code goes to the selector and take-photo branches, which
        // are then chosen by requestCode.
        if (resultCode == IDCardCamera.RESULT_CODE) {
            String photo = IDCardCamera.getImagePath(data);
            // An empty path leaves the current image and path untouched.
            if (TextUtils.isEmpty(photo))
                return;
            if (requestCode == BaseConst.RequestCode.IDENTITY_AUTHENTICATION_AVATAR) {
                // The previous Bitmap is released before the new one is decoded, so replacing a
                // photo does not hold both.
                ImageUtil.releaseBitmap(avatarBitmap);
                avatarBitmap = ImageUtil.getRightBitmap(photo);
                avatarView.setImageBitmap(avatarBitmap);
                avatarPhotoPath = photo;
                setVisibility(R.id.iv_avatar_cover, View.VISIBLE);
            } else if (requestCode == BaseConst.RequestCode.IDENTITY_AUTHENTICATION_BACK) {
                ImageUtil.releaseBitmap(backBitmap);
                backBitmap = ImageUtil.getRightBitmap(photo);
                backView.setImageBitmap(backBitmap);
                backPhotoPath = photo;
                setVisibility(R.id.iv_back_cover, View.VISIBLE);
            }
        } else {
            if (requestCode == BaseConst.RequestCode.HOLD_IDENTITY_AUTHENTICATION) {
                // If the selector returns several items, each one replaces the previous, so the
                // last item ends up in the slot.
                List<LocalMedia> localMediaList = PictureSelectUtil
                        .getSelectResult(data);
                for (LocalMedia media : localMediaList) {
                    String photo = media.getRealPath();
                    //接受传入图片
                    ImageUtil.releaseBitmap(holdBitmap);
                    holdBitmap = ImageUtil.getRightBitmap(photo);
                    holdView.setImageBitmap(holdBitmap);
                    holdPhotoPath = photo;
                    setVisibility(R.id.iv_hold_cover, View.VISIBLE);
                }
            } else if (requestCode == BaseConst.RequestCode.IDENTITY_AUTHENTICATION_AVATAR) {
                List<LocalMedia> localMediaList = PictureSelectUtil
                        .getSelectResult(data);
                for (LocalMedia media : localMediaList) {
                    String photo = media.getRealPath();
                    //接受传入图片
                    ImageUtil.releaseBitmap(avatarBitmap);
                    avatarBitmap = ImageUtil.getRightBitmap(photo);
                    avatarView.setImageBitmap(avatarBitmap);
                    avatarPhotoPath = photo;
                    setVisibility(R.id.iv_avatar_cover, View.VISIBLE);
                }
            } else if (requestCode == BaseConst.RequestCode.IDENTITY_AUTHENTICATION_BACK) {
                List<LocalMedia> localMediaList = PictureSelectUtil
                        .getSelectResult(data);
                for (LocalMedia media : localMediaList) {
                    String photo = media.getRealPath();
                    //接受传入图片
                    ImageUtil.releaseBitmap(backBitmap);
                    backBitmap = ImageUtil.getRightBitmap(photo);
                    backView.setImageBitmap(backBitmap);
                    backPhotoPath = photo;
                    setVisibility(R.id.iv_back_cover, View.VISIBLE);
                }
            } else if (requestCode == BaseConst.RequestCode.IDENTITY_TAKE_PHOTO) {
                // Reads the TakePhotoForm from the data controller; a null form or an empty
                // resultPath leaves the handheld slot unchanged.
                TakePhotoForm form = (TakePhotoForm) presenter.getDataController()
                        .getData(TakePhotoForm.DATA_KEY,
                                true);
                if (form != null) {
                    if (!TextUtils.isEmpty(form.resultPath)) {
                        // Only the handheld slot is filled here, because the handheld click is the
                        // only place in this class that opens the take-photo page.
                        if (form.requestCode == BaseConst.RequestCode.HOLD_IDENTITY_AUTHENTICATION) {
                            ImageUtil.releaseBitmap(holdBitmap);
                            holdBitmap = ImageUtil.getRightBitmap(form.resultPath);
                            holdView.setImageBitmap(holdBitmap);
                            holdPhotoPath = form.resultPath;
                            setVisibility(R.id.iv_hold_cover, View.VISIBLE);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The introduction text depends on whether the presenter reports live features as enabled.
        if (presenter.isLiveEnabled()) {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_live);
        } else {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_nolive);
        }
        presenter.loadIdCardStatus();
        presenter.removeUploadedImage("photo");
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_realname_authentication_peltelor);
        // A missing parameter finishes the widget before the ImageViews are looked up, so the
        // three view fields stay null in that case.
        authForm = (AuthInfoForm) getParam();
        if (authForm == null) {
            finish();
            return;
        }
        holdView = (ImageView) findViewById(R.id.iv_hold_identity_authentication);
        avatarView = (ImageView) findViewById(R.id.iv_identity_authentication_avatar);
        backView = (ImageView) findViewById(R.id.iv_identity_authentication_back);
        setupTexts();
    }

    @Override
    public void onDestroy() {
        // Each Bitmap is released only if it is present and not yet recycled, and the base
        // teardown runs last.
        if (null != holdBitmap && !holdBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(holdBitmap);
        }
        if (null != avatarBitmap && !avatarBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(avatarBitmap);
        }
        if (null != backBitmap && !backBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(backBitmap);
        }

        super.onDestroy();
    }

    @Override
    public void onAuthResult(UploadIdCard uploadIdCard) {
        this.uploadCard = uploadIdCard;
        // An auth of -1 only records the result and shows no dialog. Otherwise the result's
        // description is shown. For 0 and 1 the confirm text becomes got_it, and confirmListener
        // closes the widget for those same values.
        if (uploadIdCard.getAuth() == -1) {
            return;
        }
        final CustomConfirmDialog dialog = new CustomConfirmDialog(getContext(), uploadIdCard.getDescription());
        if (uploadIdCard.getAuth() == 0 || uploadIdCard.getAuth() == 1) {
            dialog.setConfirmText(getString(R.string.got_it));
        }
        dialog.setConfirmListener(confirmListener);
        dialog.show();

    }

    public RealNameAuthenticationWidgetPelteLor(Context context, AttributeSet set) {
        super(context, set);
    }

    public RealNameAuthenticationWidgetPelteLor(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }
}
