/*
 * Full-screen camera page that takes one photo for the TakePhotoForm passed as parameter.
 * onCreateContent reads the form, shows a front or back card guide, configures the CameraxView and
 * requests camera permission. The camera starts only once that permission is granted. A capture
 * tap calls takePicture, and onSaved writes the saved path into form.resultPath, stores the form
 * in the data controller under "real_name_take_photo" and calls setResult; onDestroy releases the
 * camera.
 */
package app.client.main.takephoto;

import capture.CaptureCallback;

import app.bridge.BridgeHolder;
import app.bridge.BridgeView;

import app.base.BaseController;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.client.main.R;

import com.lorretec.cameraview.CameraxView;
import com.app.activity.BaseActivity;
import com.app.activity.CoreActivity;
import com.app.model.protocol.form.TakePhotoForm;
import com.app.util.MLog;
import com.app.util.StatusBarHelper;

import listener.NormalClickListener;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

import java.util.List;

/**
 * 拍照activity
 */
public class AuthTakePhotoActivityPelteLor extends BaseActivity implements BridgeView {
    public String tag = "takephoto";
    public BridgeHolder presenter;
    public CameraxView cameraView;
    /**
     * Set once a picture is saved; capture returns early afterwards, so later taps do nothing.
     */
    public boolean pictureTaken = false;
    /**
     * Parameter form; its lensFacing configures the camera, and its resultPath receives the saved
     * file path.
     */
    public TakePhotoForm form = null;
    public ImageView guideView;


    public CaptureCallback pictureCallback = new CaptureCallback() {

        @Override
        public void onBitmap(Bitmap bitmap) {

        }

        @Override
        public void onSaved(String path) {
            // The flag is set before the null check, so captures are blocked even when there is no
            // form.
            pictureTaken = true;
            if (null == form) {
                // 异常处理
                return;
            }
            MLog.d(tag, "onPictureSuccess " + path);
            form.resultPath = path;

            // The whole form is stored, so its original requestCode travels back together with the
            // new resultPath.
            presenter.getDataController().setData("real_name_take_photo", form);
            setResult();
        }

        @Override
        public void onError(Exception error) {
            MLog.d(tag, "onPictureFailed ");

        }
    };

    /**
     * 权限监听
     */
    public PermissionCallback permissionListener = new PermissionCallback() {
        @Override
        public void onPermissionsGranted(int mRequestCode) {
            // startCamera is called only here, so the preview never starts unless permission is
            // granted.
            cameraView.startCamera((CoreActivity) getActivity());
            MLog.e(tag, "cameraview " + "onPermissionsGranted");
        }

        @Override
        public void onPermissionsDenied(int mRequestCode, List<PermissionItem> deniedList) {
        }

        @Override
        public void onForceDenied(int mRequestCode) {
            // A forced denial closes the page, while an ordinary denial leaves it open without
            // starting the camera.
            finish();
        }

    };
    public NormalClickListener clickListener = new NormalClickListener() {

        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_take_camera) {
                // Exceptions from capture are logged and swallowed so that a camera failure does
                // not crash the page.
                try {
                    capture();
                } catch (Exception e) {
                    MLog.e(tag, " take_camera Exception " + e.toString());
                }
            } else if (v.getId() == R.id.tv_cancel) {
                finish();
            }
        }
    };

    public final void capture() {
        if (pictureTaken) {
            return;
        }
        cameraView.takePicture();
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_take_camera, clickListener);
        setViewOnClick(R.id.tv_cancel, clickListener);
    }

    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new BridgeHolder(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_take_photo_peltelor);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.fullScreen(this);
        form = (TakePhotoForm) getParam();
        // Without a form, the activity finishes before the camera view is found or configured,
        // which leaves cameraView null; onDestroy checks for that.
        if (form == null) {
            finish();
            MLog.i(tag, "paramForm 为空");
            return;
        }
        guideView = (ImageView) findViewById(R.id.iv_template);
        // The guide overlay is shown only for front or back card shots and hidden for any other
        // form.
        if (form.isRealNameFront()) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setImageResource(R.mipmap.icon_takephoto_guide_front);
        } else if (form.isRealNameBack()) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setImageResource(R.mipmap.icon_takephoto_guide_back);
        } else {
            guideView.setVisibility(View.GONE);
        }

        cameraView = (CameraxView) this.findViewById(R.id.cameraview_auth_takephoto);
        cameraView.setCallback(pictureCallback);
        cameraView.setLensFacing(form.lensFacing);
        cameraView.setMirrorFront(true);
        PermissionHelper.getInstance2().requestCamera(permissionListener, true);
    }

    @Override
    public void onDestroy() {
        // cameraView can be null when onCreateContent finished early for a missing form.
        if (cameraView != null) {
            cameraView.release();
        }
        super.onDestroy();
    }
}
