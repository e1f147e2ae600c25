/*
 * Takes one front-camera photo for real-person certification and passes it on. The screen first
 * asks for camera permission, and the preview starts only once permission is granted. The shutter
 * click calls takePicture once, guarded by pictureTaken. The saved file path is then packed with
 * the current avatar into a RealPersonAuth, the result screen is opened and this screen closes. A
 * failed capture clears the guard so the user can try again.
 */
package com.module.livingcertif;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.lorretec.cameraview.CameraxView;

import java.util.List;

import app.base.BaseController;
import app.bridge.BridgeHolder;
import app.bridge.BridgeView;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;
import capture.CaptureCallback;
import listener.NormalClickListener;

/**
 * Real-person certification: a front-camera preview and a shutter. The photo taken is handed to
 * the result screen (LivecertifResultWidget), which uploads it next to the user's avatar.
 */
public class LivingCertifWidget extends BaseWidget implements BridgeView {
    public String tag = "livingcertif";
    public BridgeHolder presenter;
    public CameraxView cameraView;
    /**
     * Set before takePicture and cleared only on a capture error, so a double tap cannot start two
     * captures.
     */
    public boolean pictureTaken = false;

    public LivingCertifWidget(Context context) {
        super(context);
    }

    public LivingCertifWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingCertifWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CaptureCallback captureCallback = new CaptureCallback() {
        @Override
        public void onBitmap(Bitmap bitmap) {
        }

        @Override
        public void onSaved(String path) {
            MLog.d(tag, "onSaved " + path);
            // A successful save leads straight to the result screen and closes this one.
            showResult(path);
        }

        @Override
        public void onError(Exception error) {
            MLog.e(tag, "capture failed " + error);
            // Resetting the flag lets the shutter be pressed again after a failed capture.
            pictureTaken = false;
        }
    };

    public PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionsGranted(int requestCode) {
            // The preview starts only here, so the camera stays closed while permission is
            // missing.
            cameraView.startCamera((CoreActivity) getActivity());
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<PermissionItem> deniedList) {
        }

        @Override
        public void onForceDenied(int requestCode) {
            // A permanent denial closes the screen; an ordinary denial leaves it open without a
            // preview.
            finish();
        }
    };

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_take_camera) {
                // one photo a visit: the result screen takes over from here
                if (pictureTaken) {
                    return;
                }
                pictureTaken = true;
                cameraView.takePicture();
            }
        }
    };

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            // Created lazily so the base class and showResult use one holder.
            presenter = new BridgeHolder(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_living_certif);
        cameraView = (CameraxView) findViewById(R.id.cameraview_living_certif);
        cameraView.setCallback(captureCallback);
        // front lens, mirrored like a mirror would show the face
        cameraView.setLensFacing(0);
        cameraView.setMirrorFront(true);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_take_camera, clickListener);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The camera request is made once the widget is built, and its outcome arrives through
        // permissionCallback.
        PermissionHelper.getInstance().requestCamera(permissionCallback, true);
    }

    /**
     * The result screen uploads real_person_url (the local photo) against avatar_url.
     */
    public void showResult(String path) {
        RealPersonAuth auth = new RealPersonAuth();
        auth.setReal_person_url(path);
        // With no current user, the result is sent without an avatar url.
        User user = presenter.getCurrentUser();
        if (user != null) {
            auth.setAvatar_url(user.getAvatar_url());
        }
        presenter.getAppController().showLivingCertifResult(auth);
        finish();
    }

    @Override
    public void onDestroy() {
        if (cameraView != null) {
            // The camera is released before the base teardown, and only if the layout created it.
            cameraView.release();
        }
        super.onDestroy();
    }
}
