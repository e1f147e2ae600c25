/*
 * Shows the outcome of a real-person photo check, and lets the user retake the photo or pick a new
 * avatar, which is then uploaded again. getPresenter lazily builds the LivecertifPresenter and
 * ImagePresenter. onCreateContent binds the image views, and onAfterCreate reads the
 * RealPersonAuth parameter, renders it and starts an upload. The presenter then calls back into
 * showUploadProgress, showResult or showUploadFailed through the LivecertifView interface. Each
 * button's client url is stored in its view tag and read back by clickListener. progressShowing is
 * shared by the upload callbacks and closeWidget, so the page cannot close while an upload runs.
 */
package com.module.livingresult;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import livecertif.LivecertifView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.AvatarTipDialog;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.livingcertif.R;

import java.util.List;

import livecertif.LivecertifPresenter;
import listener.ConfirmListener;
import listener.NormalClickListener;

public class LivecertifResultWidget extends BaseWidget implements LivecertifView {

    public ImageView resultImage;
    public ImageView avatarImage;

    public LivecertifPresenter livecertifPresenter;
    public ImagePresenter imagePresenter;
    /**
     * Last result rendered, set from the page parameter and on every showResult; it supplies the
     * upload URLs and the server-sent buttons, so photo-picker uploads need it to be non-null.
     */
    public RealPersonAuth realPersonAuth;
    public ImageView resultTipImage;

    public LivecertifResultWidget(Context context) {
        super(context);
    }

    public LivecertifResultWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivecertifResultWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * Handles both result buttons by the client url that setupButton stored as the view tag: the
     * avatar-edit url shows a tip dialog whose confirm opens the picker, the remake url dismisses
     * the presenter's dialog, and any other tag, including the empty url set by showUploadFailed,
     * closes the page.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_confirm || id == R.id.tv_re_camera) {
                String tag = (String) v.getTag();
                if (TextUtils.equals(tag, "app://users/edit_avatar")) {
                    AvatarTipDialog avatarTipDialog = new AvatarTipDialog(mActivity);
                    avatarTipDialog.setCallback(new ConfirmListener() {
                        @Override
                        public void confirm(Dialog dialog) {
                            selectAvatar();
                        }
                    });
                    avatarTipDialog.show();
                } else if (TextUtils.equals(tag, "app://real_person/remake")) {
                    livecertifPresenter.getDialog().dismissAndRelease();
                } else {
                    closeWidget();
                }
            }
        }
    };

    /**
     * True between showUploadProgress(true) and showUploadProgress(false); while set, closeWidget
     * returns early, so neither the back key nor a close button can leave mid-upload.
     */
    public boolean progressShowing = false;

    public void closeWidget() {
        if (progressShowing)
            return;

        // a pending or passed result also closes the previous page
        if (realPersonAuth != null && (realPersonAuth.getReal_person_status() == 0 ||
                realPersonAuth.getReal_person_status() == 1)) {
            // Status 0 and 1 are the ones showResult draws as waiting and success; the flag is
            // stored before finish() so it is already present when this page goes away.
            livecertifPresenter.getDataController().put("close_prev", true);
        }
        finish();

    }

    /**
     * The overlay visibility and the flag are always switched together, keeping closeWidget's
     * guard in step with what the user sees.
     */
    @Override
    public void showUploadProgress(boolean isShow) {
        if (isShow) {
            progressShowing = true;
            setVisibility(R.id.rl_progress_bar, View.VISIBLE);
        } else {
            progressShowing = false;
            setVisibility(R.id.rl_progress_bar, View.GONE);
        }
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_confirm, clickListener);
        setViewOnClick(R.id.tv_re_camera, clickListener);
    }

    @Override
    public void showUploadFailed() {
        // A local button with an empty client url, so tapping it falls through to closeWidget; the
        // "background" style makes setupButton select it and size it at 17sp.
        Button button = new Button();
        button.setContent("我知道了");
        button.setClient_url("");
        button.setStyle("background");
        setupButton(R.id.tv_confirm, button);
        imagePresenter.loadResourceImageQuiet(R.mipmap.icon_living_certif_wait_tip, resultTipImage);
        setTextColor(R.id.tv_result_tip, 0xFFFF7B00);
        setText(R.id.tv_result_tip, "真人认证照片上传失败，请返回重新再试。");
        setVisibility(R.id.ll_status, View.VISIBLE);
    }

    @Override
    public BaseController getPresenter() {
        // Both presenters are created lazily here; livecertifPresenter and imagePresenter must
        // exist before showResult, the upload callbacks or the click handler use them.
        if (livecertifPresenter == null) {
            livecertifPresenter = new LivecertifPresenter(this);
        }
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(-1);
        }
        return livecertifPresenter;
    }

    @Override
    public synchronized void showResult(final RealPersonAuth realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
        imagePresenter.loadImageDefault(realPersonAuth.getAvatar_url(), avatarImage);
        imagePresenter.loadImageDefault(realPersonAuth.getReal_person_url(), resultImage);
        if (realPersonAuth.getReal_person_status() == 1) {
            imagePresenter.loadResourceImageQuiet(R.mipmap.icon_living_certif_success_tip, resultTipImage);
            setTextColor(R.id.tv_result_tip, 0xFF00B200);
        } else if (realPersonAuth.getReal_person_status() == 0) {
            imagePresenter.loadResourceImageQuiet(R.mipmap.icon_living_certif_wait_tip, resultTipImage);
            setTextColor(R.id.tv_result_tip, 0xFFFF7B00);
        } else {
            imagePresenter.loadResourceImageQuiet(R.mipmap.icon_living_certif_fail_tip, resultTipImage);
            setTextColor(R.id.tv_result_tip, 0xFFFA1C67);
            // All three failure markers are hidden first so a marker from an earlier result never
            // stays on screen.
            setVisibility(R.id.iv_avatar_res, View.GONE);
            setVisibility(R.id.iv_image_res, View.GONE);
            setVisibility(R.id.iv_result, View.GONE);
            if (TextUtils.equals(realPersonAuth.getFail_type(), "avatar")) {
                setVisibility(R.id.iv_avatar_res, View.VISIBLE);
            } else if (TextUtils.equals(realPersonAuth.getFail_type(), "image")) {
                setVisibility(R.id.iv_image_res, View.VISIBLE);
            } else if (TextUtils.equals(realPersonAuth.getFail_type(), "diff")){
                setVisibility(R.id.iv_result, View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(realPersonAuth.getDescription())) {
            setText(R.id.tv_result_tip, realPersonAuth.getDescription());
            setVisibility(R.id.ll_status, View.VISIBLE);
        } else {
            setVisibility(R.id.ll_status, View.GONE);
        }
        // The button bar is hidden first and only reappears if setupButton finds at least one
        // button; index 1 feeds the retake button and index 0 the confirm button.
        setVisibility(R.id.ll_buttons, View.GONE);
        setupButtonFromList(R.id.tv_re_camera, 1);
        setupButtonFromList(R.id.tv_confirm, 0);
    }




    /**
     * The chosen picture comes back through onActivityResult with PictureSelectUtil.REQUEST_IMAGE.
     */
    public void selectAvatar() {
        PictureSelectUtil.selectAvatar();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureSelectUtil.REQUEST_IMAGE: {
                    // Each selected item is uploaded separately, preferring the cropped path over
                    // the real path when a crop exists, together with the OSS url, images and keys
                    // of the current realPersonAuth.
                    List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
                    for (LocalMedia media : list) {
                        String path = media.getRealPath();
                        if (!TextUtils.isEmpty(media.getCutPath())) {
                            path = media.getCutPath();
                        }
                        hideResultViews();
                        livecertifPresenter.uploadPhotos(path, realPersonAuth.getReal_person_oss_url(),
                                realPersonAuth.getAuth_images(), realPersonAuth.getAuth_imageKeys());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Without a parameter, nothing is rendered and no upload starts.
        RealPersonAuth realPersonAuth = (RealPersonAuth) getParam();
        if (realPersonAuth == null) {
            return;
        }
        this.realPersonAuth = realPersonAuth;
        showResult(realPersonAuth);
        // Hiding right after showResult keeps the loaded photos and tip colour but hides the
        // status text and buttons until the presenter reports the upload outcome.
        hideResultViews();
        livecertifPresenter.uploadAvatar("", realPersonAuth.getReal_person_url());
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_living_result);
        resultImage = (ImageView) findViewById(R.id.iv_living);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        resultTipImage = (ImageView) findViewById(R.id.iv_result_tip);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key on ACTION_DOWN is consumed and sent to closeWidget, so it obeys the
        // same upload guard as the buttons; all other keys go to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    closeWidget();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A fresh photo arrives through the presenter's data controller under "living_photo"; if
        // none is there, the screen is left as it is, otherwise it is uploaded against the
        // new-avatar OSS url, or an empty url when no result has been loaded.
        String filePath = (String) livecertifPresenter.getDataController().get("living_photo", true);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        hideResultViews();
        livecertifPresenter.uploadAvatar(realPersonAuth == null ? "" : realPersonAuth.getNew_avatar_oss_url(), filePath);
    }


    /**
     * Hides every result-dependent view, including both buttons and their container, so only
     * showResult, setupButton or showUploadFailed can bring them back.
     */
    public final void hideResultViews() {
        setVisibility(R.id.iv_avatar_res, View.GONE);
        setVisibility(R.id.iv_image_res, View.GONE);
        setVisibility(R.id.iv_result, View.GONE);
        setVisibility(R.id.ll_status, View.GONE);
        setVisibility(R.id.ll_buttons, View.GONE);
        setVisibility(R.id.tv_confirm, View.GONE);
        setVisibility(R.id.tv_re_camera, View.GONE);
    }

    /**
     * A null button leaves the view untouched. Otherwise the view is shown with the button's text,
     * its client url becomes the tag that clickListener dispatches on, and the container bar is
     * made visible.
     */
    public final void setupButton(int layoutId, Button button) {
        if (button == null) {
            return;
        }
        setVisibility(layoutId, View.VISIBLE);
        setText(layoutId, button.getContent());
        findViewById(layoutId).setTag(button.getClient_url());
        AnsenTextView layout = (AnsenTextView) findViewById(layoutId);
        layout.setSelected(TextUtils.equals("background", button.getStyle()));
        if (TextUtils.equals("background", button.getStyle())) {
            layout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        } else {
            layout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        setVisibility(R.id.ll_buttons, View.VISIBLE);
    }

    /**
     * Any exception, such as a null list or a missing index, hides the target button. For example,
     * a list with one entry fills the confirm button from index 0, while index 1 throws and hides
     * the retake button. A null entry returns without changing the button's visibility.
     */
    public final void setupButtonFromList(int layoutId, int index) {
        if (realPersonAuth == null) {
            return;
        }
        try {
            Button button = realPersonAuth.getButtons().get(index);
            if (button == null) {
                return;
            }
            setupButton(layoutId, button);
        } catch (Exception e) {
            setVisibility(layoutId, View.GONE);
        }
    }
}
