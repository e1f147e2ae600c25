/*
 * Each opener takes the activity that RuntimeData reports as current and does nothing when there
 * is none, so a call with no screen in front is dropped silently. It builds a PictureSelector
 * request with the Glide image engine and sets options for its case. The picked media arrive later
 * in that activity's onActivityResult, not as a return value.
 */
package com.app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.model.RuntimeData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picture selector (camera, album, video, preview) from the current activity; results
 * come back to its onActivityResult: pictures with REQUEST_IMAGE (or the code asked for), videos
 * with REQUEST_VIDEO, camera shots with PictureConfig.REQUEST_CAMERA; read them with
 * getSelectResult(data).
 */
public class PictureSelectUtil {
    public static final int REQUEST_IMAGE = 15;
    public static final int REQUEST_VIDEO = 14;

    private static Activity activity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    public static List<LocalMedia> getSelectResult(Intent data) {
        // Never null: a null intent and a null result from the selector both give an empty list,
        // so callers can iterate straight away.
        List<LocalMedia> result = data == null ? null : PictureSelector.obtainMultipleResult(data);
        return result == null ? new ArrayList<LocalMedia>() : result;
    }

    public static void openCamera() {
        Activity activity = activity();
        if (activity == null) return;
        // Takes photos only; the shot is compressed and comes back with the selector's camera
        // request code.
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isCompress(true)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    /** one square picture, cropped round, for the avatar */
    public static void selectAvatar() {
        Activity activity = activity();
        if (activity == null) return;
        // Allows one picture, from the album or the camera, cropped at a 1:1 aspect ratio with a
        // circular dimmed layer, and compressed.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .isCamera(true)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .circleDimmedLayer(true)
                .isCompress(true)
                .forResult(REQUEST_IMAGE);
    }

    public static void selectImage(int maxNum, boolean camera, boolean crop) {
        // Compresses and answers with REQUEST_IMAGE; the longer overload takes another request
        // code.
        selectImage(maxNum, camera, crop, true, REQUEST_IMAGE);
    }

    public static void selectImage(int maxNum, boolean camera, boolean crop, boolean compress, int requestCode) {
        Activity activity = activity();
        if (activity == null) return;
        // A maxNum below 1 is raised to 1, and GIFs are left out of the choice.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(Math.max(1, maxNum))
                .isCamera(camera)
                .isEnableCrop(crop)
                .isCompress(compress)
                .isGif(false)
                .forResult(requestCode);
    }

    /** videos between minSecond and maxSecond long; recordSecond caps recording with the camera */
    public static void selectVideo(int maxNum, boolean camera, int minSecond, int maxSecond, int recordSecond) {
        Activity activity = activity();
        if (activity == null) return;
        // Unlike the picture openers, no compression or crop is set, and the result always comes
        // back with REQUEST_VIDEO.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(Math.max(1, maxNum))
                .isCamera(camera)
                .videoMinSecond(minSecond)
                .videoMaxSecond(maxSecond)
                .recordVideoSecond(recordSecond)
                .forResult(REQUEST_VIDEO);
    }

    public static void preview(int position, List<LocalMedia> medias) {
        Activity activity = activity();
        if (activity == null || medias == null || medias.isEmpty()) return;
        PictureSelector.create(activity).themeStyle(com.luck.picture.lib.R.style.picture_default_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(Math.max(0, Math.min(position, medias.size() - 1)), medias);
    }

    /** one picture given by its url or path */
    public static void preview(String url) {
        LocalMedia media = new LocalMedia();
        // The same field carries a url or a file path; the single item is previewed at position 0.
        media.setPath(url);
        List<LocalMedia> medias = new ArrayList<>();
        medias.add(media);
        preview(0, medias);
    }

    public static void playVideo(String path) {
        Activity activity = activity();
        if (activity == null) return;
        // Hands path to the selector's external video player.
        PictureSelector.create(activity).externalPictureVideo(path);
    }
}
