/*
 * Callback receiving a media query outcome: the request code, a success flag, the folder id and
 * name, and the LocalMedia list.
 */
package app.picture.callback;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public  interface MediaQueryCallback {
    void onMediaResult(int requestCode, boolean requestResult, long folderId, String folderName, List<LocalMedia> mediaList);
}
