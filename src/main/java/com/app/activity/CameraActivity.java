/*
 * Base activity that lets the user supply an image from the camera or the album and passes the
 * outcome to a RequestDataCallback through an ImagePickerController. takePicture creates the
 * controller on first use, stores the callback and an optional crop ratio, then shows either a
 * list dialog or a full-screen bottom menu. Above LOLLIPOP_MR1, choosing the camera first requests
 * the CAMERA permission, and onRequestPermissionsResult takes the photo only if it is granted.
 * Album and cancel go straight to the controller.
 */
package com.app.activity;

import app.base.view.ActivityStarter;

import app.base.BaseController;
import app.base.ImagePickerController;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.app.core.R;
import com.app.model.net.RequestDataCallback;

public abstract class CameraActivity extends SimpleCoreActivity implements ActivityStarter {

    /**
     * Requested before a photo is taken; onRequestPermissionsResult checks only the first result.
     */
    private String[] perms = {Manifest.permission.CAMERA};
    /**
     * Both requestPermissions calls use this code, and onRequestPermissionsResult matches on it.
     */
    private final int PERMS_REQUEST_CODE = 200;

    /**
     * These are the accepted values for takePicture's style argument; any other value stores the
     * callback but shows nothing.
     */
    public final int CAMERA_STYLE_MENU = 0;
    public final int CAMERA_STYLE_DIALOG = 1;

    private ImagePickerController cameraPresenter = null;

    /**
     * Only the first call creates the controller and registers it through setActivityResult; later
     * calls return at once.
     */
    private void initPresenter() {
        if (cameraPresenter != null) {
            return;
        }
        cameraPresenter = new ImagePickerController(this, this);
        setActivityResult(cameraPresenter);
    }

    /**
     * This does not create the controller, so takePicture or getPresenter must have run first, or
     * cameraPresenter is still null.
     */
    public void camera(RequestDataCallback<String> callback, Class<?> cropClazz) {
        cameraPresenter.setCallback(callback, cropClazz);
        cameraPresenter.takePhoto();
    }

    public void selectAlbum(RequestDataCallback<String> callback, Class<?> cropClazz) {
        cameraPresenter.setCallback(callback, cropClazz);
        cameraPresenter.pickImage();
    }

    /**
     * @param style CAMERA_STYLE_MENU,CAMERA_STYLE_DIALOG
     */
    public void takePicture(RequestDataCallback<String> callback, Class<?> cropClazz, int style) {
        initPresenter();
        cameraPresenter.setCallback(callback, cropClazz);
        if (style == CAMERA_STYLE_DIALOG) {
            showTakePictureDialog();
        } else if (style == CAMERA_STYLE_MENU) {
            showTakePictureMenu();
        }
    }

    /**
     * 带比率
     */
    public void takePicture(float ratio, RequestDataCallback<String> callback, Class<?> cropClazz, int style) {
        initPresenter();
        cameraPresenter.setCallback(callback, cropClazz);
        // A ratio of 0 leaves the controller's current ratio unchanged.
        if (ratio != 0F) {
            cameraPresenter.setRatio(ratio);
        }
        if (style == CAMERA_STYLE_DIALOG) {
            showTakePictureDialog();
        } else if (style == CAMERA_STYLE_MENU) {
            showTakePictureMenu();
        }
    }

    public void showTakePictureDialog() {
        String[] titles = this.getResources().getStringArray(R.array.array_takepic);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The indexes follow the item order of R.array.array_takepic: 0 is the camera, 1
                // the album and 2 cancel.
                switch (which) {
                    case 0:
                        // Above LOLLIPOP_MR1 the photo is taken from onRequestPermissionsResult
                        // once permission arrives; older versions take it directly.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            requestPermissions(perms, PERMS_REQUEST_CODE);
                        } else {
                            cameraPresenter.takePhoto();
                        }
                        break;
                    case 1:
                        cameraPresenter.pickImage();
                        break;
                    case 2:
                        // Cancel reports failure through the controller. Because the dialog is not
                        // cancelable, this item is the only way to close it without making a
                        // choice.
                        cameraPresenter.notifyFailure();
                        dialog.cancel();
                        break;
                }
            }
        }).setCancelable(false)
                .show();
    }

    public void showTakePictureMenu() {
        View rv = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        final View menuView = View.inflate(this, R.layout.camera_pop_menu, null);
        Button btnCamera = (Button) menuView.findViewById(R.id.btn_camera_pop_camera);
        Button btnAlbum = (Button) menuView.findViewById(R.id.btn_camera_pop_album);
        Button btnCancel = (Button) menuView.findViewById(R.id.btn_camera_pop_cancel);

        // The popup is sized to the display's full width and height in pixels and anchored at the
        // bottom of the content view's first child.
        int w = this.getResources().getDisplayMetrics().widthPixels;
        int h = this.getResources().getDisplayMetrics().heightPixels;

        final PopupWindow popWindow = new PopupWindow(menuView, w, h);
        popWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popWindow.setFocusable(true);
        // Outside touches do not dismiss the popup, so it closes through its buttons.
        popWindow.setOutsideTouchable(false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == btnCamera) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions(perms, PERMS_REQUEST_CODE);
                    } else {
                        cameraPresenter.takePhoto();
                    }
                } else if (v == btnAlbum) {
                    cameraPresenter.pickImage();
                } else if (v == btnCancel) {
                    cameraPresenter.notifyFailure();
                }
                // Every button dismisses the popup, including the camera button, whose photo then
                // waits on the permission result.
                popWindow.dismiss();
            }
        };

        btnCamera.setOnClickListener(listener);
        btnAlbum.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);

        //设置弹出窗体的背景
        popWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        popWindow.showAtLocation(rv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMS_REQUEST_CODE:
                // An empty grantResults array, as happens when the request is interrupted, counts
                // as denied.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    cameraPresenter.takePhoto();
                } else {
                    showToast(R.string.no_permissions);
                }
                break;
        }
    }

    @Override
    public BaseController getPresenter() {
        // Lazily creates the same controller that takePicture uses, which lets camera and
        // selectAlbum run after this call.
        if (cameraPresenter == null) {
            cameraPresenter = new ImagePickerController(this, this);
        }
        return cameraPresenter;
    }
}
