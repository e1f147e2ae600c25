package picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.ImagePickerController;
import app.base.view.ActivityStarter;

import com.app.model.net.RequestDataCallback;

/**
 * The camera page behind PictureHelper: takes a photo through ImagePickerController and hands its
 * path back with PictureHelper.RESULT_PICTURE; a cancelled or failed shot just closes.
 */
public class PictureCaptureActivity extends Activity implements ActivityStarter {

    public ImagePickerController picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = new ImagePickerController(this, this);
        picker.setCallback(new RequestDataCallback<String>() {
            @Override
            public void dataCallback(String path) {
                if (!TextUtils.isEmpty(path)) {
                    Intent data = new Intent();
                    data.putExtra(PictureHelper.EXTRA_PATH, path);
                    setResult(PictureHelper.RESULT_PICTURE, data);
                }
                finish();
            }
        }, null);
        if (savedInstanceState == null) {
            picker.takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        picker.onActivityResult(requestCode, resultCode, data);
    }
}
