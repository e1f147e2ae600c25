package imagepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Lets the user pick pictures from the system picker (one, or several in multi mode); the result
 * comes back to the fragment's onActivityResult under the request code. Crop settings are kept for
 * the caller's own crop step.
 */
public class ImagePicker {

    public boolean multiMode = true;
    public boolean crop;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;

    public ImagePicker multiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public ImagePicker crop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public ImagePicker cropSize(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiMode);
        fragment.startActivityForResult(intent, requestCode);
    }
}
