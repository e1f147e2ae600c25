/*
 * Shows an image stored in a file inside a given ImageView.
 */
package app.download2;

import android.widget.ImageView;

import java.io.File;

public interface ImageDisplayer {
    void display(File file, ImageView imageView);
}
