/*
 * Carries a photo album request: the owner's id, a title, mode, limit and start index, plus photos
 * given as an array, a list or Album objects. isEmpty checks all three sources. getPhotos checks
 * the two photo sources, and photoList takes precedence over photoArray.
 */
package app.user.profile;

import androidx.annotation.NonNull;

import com.app.model.form.Form;
import com.app.model.protocol.bean.Album;

import java.util.List;

public class AlbumListForm extends Form {

    public String id;
    public String title;
    public String mode;
    public String[] photoArray;
    public List<String> photoList;
    public List<Album> albums;
    public boolean liked;
    public boolean hidden = false;
    public int limit = 0;
    /**
     * Stays -1 unless the photo constructor sets it; the album constructor also leaves mode and id
     * unset.
     */
    public int index = -1;
    public int userId;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isLike() {
        return liked;
    }

    /**
     * True only when all three sources are null or empty, so a single album or a single photo
     * makes it false.
     */
    public boolean isEmpty() {
        return (photoList == null || photoList.isEmpty())
                && (photoArray == null || photoArray.length < 1)
                && (albums == null || albums.isEmpty());
    }

    public void setNickname(String s) {
    }

    public String getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Example: photoList ["a"] with photoArray ["b","c"] gives ["a"]. With an empty list it
     * returns the array, and with neither it returns null. Albums are not considered here.
     */
    public String[] getPhotos() {
        if (photoList != null && !photoList.isEmpty()) {
            return photoList.toArray(new String[photoList.size()]);
        }
        if (photoArray != null && photoArray.length > 0) {
            return photoArray;
        }
        return null;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public String getId() {
        return id;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setDeleted(boolean deleted) {
    }

    public int getLimit() {
        return limit;
    }

    public int getIndex() {
        return index;
    }

    public AlbumListForm(int userId, String id, @NonNull String title, boolean liked,
                         int index, @NonNull String mode, int limit,
                         @NonNull String... photoArray) {
        this.title = title;
        this.mode = mode;
        this.photoArray = photoArray;
        this.liked = liked;
        this.limit = limit;
        this.index = index;
        this.id = id;
        this.userId = userId;
    }

    public AlbumListForm(int userId, @NonNull String title, int limit, @NonNull List<Album> albums) {
        this.userId = userId;
        this.title = title;
        this.limit = limit;
        this.albums = albums;
    }

    public int getUserId() {
        return userId;
    }
}
