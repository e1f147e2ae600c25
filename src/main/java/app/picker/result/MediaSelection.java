/*
 * Holds a picked media list and an original flag in two public, mutable fields.
 */
package app.picker.result;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class MediaSelection {

    public boolean original;
    public List<LocalMedia> mediaList;

    /**
     * The no-argument form leaves mediaList null and original false.
     */
    public MediaSelection() {
    }

    public MediaSelection(boolean isOriginal, List<LocalMedia> mediaList) {
        this.original = isOriginal;
        this.mediaList = mediaList;
    }
}
