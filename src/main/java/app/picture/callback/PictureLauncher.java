/*
 * Launches picture selection from a context, using a PictureSelectionConfig and an integer type.
 */
package app.picture.callback;

import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;

public interface PictureLauncher {
    void launch(Context context, PictureSelectionConfig config, int type);
}
