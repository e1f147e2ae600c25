/*
 * Keeps one list that mixes the server's photos with local picks that have no id yet, and drives
 * the album page from it. loadAlbums replaces the server part and carries the unsaved picks over
 * to the end. saveChanges uploads and creates each unsaved pick off the main thread, then on the
 * main thread drops the ones that succeeded and reloads, so they come back as server entries.
 * deleteAlbum removes a pick locally or asks the server to delete a saved photo, and the view is
 * told through updateSaveState whether the list is now empty.
 */
package album;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.threadpool.AppExecutors;

import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Album;
import com.app.model.RuntimeData;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The user's own album (/api/albums): the photos on the server plus the ones picked on the phone
 * and not saved yet (getDeletedList: the pending ones, which light the save button); saving
 * uploads each pending photo and adds it to the album (/api/albums/create), deleting a saved photo
 * removes it on the server (/api/albums/delete).
 */
public class AlbumPresenter extends BaseAppController {

    /**
     * Caps the number of cells; the grid shows an add cell only while the list holds fewer photos
     * than this.
     */
    public static final int MAX_COUNT = 8;

    public AlbumView view;
    public final List<Album> albums = new ArrayList<>();
    public String taskId = "";

    public AlbumPresenter(AlbumView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public Album getAlbum(int position) {
        // Answers null for any index outside the list, which the grid uses for its add cell.
        return position >= 0 && position < albums.size() ? albums.get(position) : null;
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    public void loadAlbums() {
        ApiFactory.getAccountApi().getAlbumList(String.valueOf(getCurrentUser().getId()), new RequestDataCallback<AlbumListP>(this) {
            @Override
            public void dataCallback(AlbumListP p) {
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    // Pending picks are collected before the clear so they survive the reload and
                    // stay after the server's photos.
                    List<Album> pending = getDeletedList();
                    albums.clear();
                    if (p.getAlbums() != null) {
                        albums.addAll(p.getAlbums());
                    }
                    albums.addAll(pending);
                }
                // Runs even when the answer was rejected, and then reports the unchanged list.
                view.updateSaveState(albums.isEmpty());
            }
        });
    }

    /**
     * The photos picked on the phone and not saved yet.
     */
    public List<Album> getDeletedList() {
        List<Album> pending = new ArrayList<>();
        for (Album album : albums) {
            // A pick is pending when it is selected and still has no server id; saved server
            // photos have an id.
            if (album.isSelected() && TextUtils.isEmpty(album.getId())) {
                pending.add(album);
            }
        }
        return pending;
    }

    public void saveChanges() {
        final List<Album> pending = getDeletedList();
        // With nothing to upload, no progress is shown and no reload happens.
        if (pending.isEmpty()) {
            return;
        }
        view.showProgress();
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // Shared by the upload loop and the create callbacks: failures go into a
                // synchronized list, reason keeps the last server error, and remaining counts down
                // once per pending photo however that photo ends.
                final List<Album> failed = Collections.synchronizedList(new ArrayList<Album>());
                final String[] reason = new String[1];
                final AtomicInteger remaining = new AtomicInteger(pending.size());
                final Runnable finish = new Runnable() {
                    @Override
                    public void run() {
                        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                // Only the successful picks leave the list. Failed ones stay
                                // selected with no id, so the reload below keeps them pending for
                                // another save.
                                List<Album> saved = new ArrayList<>(pending);
                                saved.removeAll(failed);
                                albums.removeAll(saved);
                                if (!failed.isEmpty()) {
                                    view.showToast(TextUtils.isEmpty(reason[0]) ? "上传失败" : reason[0]);
                                }
                                loadAlbums();
                            }
                        });
                    }
                };
                for (final Album album : pending) {
                    // Uploads from the preview when there is one, otherwise from the file url.
                    String path = TextUtils.isEmpty(album.getPreview_url()) ? album.getFile_url() : album.getPreview_url();
                    // The upload answers its url here on the pool thread, and an empty answer
                    // counts as a failed upload.
                    String url = ApiFactory.getAuthApi().uploadFile(path, "album");
                    if (TextUtils.isEmpty(url)) {
                        failed.add(album);
                        // Example: with 3 pending and this upload failing, remaining drops to 2,
                        // and the two create answers bring it to 0, which runs finish once.
                        if (remaining.decrementAndGet() == 0) {
                            finish.run();
                        }
                        continue;
                    }
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new NameValuePair("file_url", url));
                    HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_ALBUMS_CREATE), params,
                            new RequestDataCallback<BaseProtocol>() {
                                @Override
                                public void dataCallback(BaseProtocol p) {
                                    // A missing answer also counts as a failure but leaves reason
                                    // unchanged.
                                    if (p == null || !p.isErrorNone()) {
                                        if (p != null) {
                                            reason[0] = p.getError_reason();
                                        }
                                        failed.add(album);
                                    }
                                    if (remaining.decrementAndGet() == 0) {
                                        finish.run();
                                    }
                                }
                            });
                }
            }
        });
    }

    public void deleteAlbum(final int position) {
        final Album album = getAlbum(position);
        // A position without a photo, such as the add cell, only hides the progress.
        if (album == null) {
            view.hideProgress();
            return;
        }
        // An unsaved pick exists only in this list, so it is removed without a server call.
        if (TextUtils.isEmpty(album.getId())) {
            albums.remove(album);
            view.hideProgress();
            view.updateSaveState(albums.isEmpty());
            return;
        }
        ApiFactory.getAccountApi().deleteAlbumPhoto(album.getId(), new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                view.hideProgress();
                // A rejected answer leaves the list as it is, and an error answer shows its
                // reason.
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        albums.remove(album);
                        view.updateSaveState(albums.isEmpty());
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * The page was opened for an album task (a task id handed in with setTaskId).
     */
    public boolean isTaskMode() {
        // Any non-empty task id counts; the default empty id means no task.
        return !TextUtils.isEmpty(taskId);
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * The task's photos are in: the page closes with its result.
     */
    public void completeTask() {
        view.finish();
    }
}
