/*
 * loadFolders queries the external audio table for six columns sorted by date added, turns each
 * row into a LocalMedia and wraps them all in a single folder. It works only when
 * config.chooseMode is the audio mode. A null context or config, a null cursor, a query that
 * throws or no rows each give an empty list, never null.
 */
package medialoader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's media store in one call (run it off the main thread): for the audio choose
 * mode, one folder holding every audio file, newest first (path = content uri, real path = the
 * file, duration in ms, file name). Other modes find nothing here.
 */
public class LocalMediaLoader {

    public final Context context;
    public final PictureSelectionConfig config;

    public LocalMediaLoader(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
    }

    public List<LocalMediaFolder> loadFolders() {
        List<LocalMediaFolder> folders = new ArrayList<>();
        if (context == null || config == null || config.chooseMode != PictureMimeType.ofAudio()) {
            return folders;
        }
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The order of these columns fixes the indexes read below: 0 id, 1 data, 2 name, 3
        // duration, 4 mime type, 5 size. Reordering one without the other mixes up the fields.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE};
        List<LocalMedia> medias = new ArrayList<>();
        // try-with-resources closes the cursor on every path, including the early return and a
        // thrown exception.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return folders;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                LocalMedia media = new LocalMedia();
                media.setId(id);
                // The path is the content uri built from the row id, so id 42 gives the external
                // audio uri ending in "/42". The file path from the data column goes to realPath.
                media.setPath(ContentUris.withAppendedId(uri, id).toString());
                media.setRealPath(cursor.getString(1));
                media.setFileName(cursor.getString(2));
                media.setDuration(cursor.getLong(3));
                media.setMimeType(cursor.getString(4));
                media.setSize(cursor.getLong(5));
                media.setChooseModel(config.chooseMode);
                medias.add(media);
            }
        } catch (RuntimeException e) {
            // A runtime failure during the query or while reading drops any rows already read and
            // returns no folders.
            return folders;
        }
        // With no rows, no folder is made, so callers never see an empty folder.
        if (medias.isEmpty()) {
            return folders;
        }
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.setName("audio");
        folder.setImageNum(medias.size());
        // The folder's cover is the newest file, because rows come newest first.
        folder.setFirstImagePath(medias.get(0).getPath());
        folder.setOfAllType(config.chooseMode);
        folder.setData(medias);
        folders.add(folder);
        return folders;
    }
}
