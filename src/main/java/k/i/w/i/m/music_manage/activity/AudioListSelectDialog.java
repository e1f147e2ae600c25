/*
 * Bottom-sheet dialog that scans the device for audio, lists tracks longer than 20 seconds, and
 * saves the kept tracks as JSON in preferences before passing them to a callback. The constructor
 * seeds musicByPath from stored music and starts a scan. scanLocalMusic fills musicList in the
 * background, and loadLocalMusic posts the result to the adapter. confirmSelection checks the
 * ten-track limit, prunes the list, saves it, and after 500 ms calls the callback and closes.
 * dismiss clears the callback, so it must be set again before each later confirm.
 */
package k.i.w.i.m.music_manage.activity;

import app.media.VersionUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.LocalMusic;
import com.app.util.MusicManageUtil;
import com.app.util.SPManager;
import com.app.util.SPUtilKeyManage;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import medialoader.LocalMediaLoader;

import listener.NormalClickListener;

import adapter.MusicAdapter;

import async.AsyncLoader;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import k.i.w.i.m.music_manage.R;

public class AudioListSelectDialog extends BaseDialog {

    /**
     * Cleared and refilled by each scan; the same instance is given to the adapter, serialized on
     * confirm and passed to the callback.
     */
    public List<LocalMusic> musicList;
    /**
     * Stored tracks keyed by path, filled only in the constructor; confirm and pruning use it to
     * tell which tracks are already saved.
     */
    public HashMap<String, LocalMusic> musicByPath;
    public SelectCallback selectCallback;

    public MusicAdapter adapter;
    /**
     * True after show, so the next posted scan result selects index 0 without the completion
     * toast; later scans toast instead.
     */
    public boolean firstScan = true;
    public RecyclerView recyclerView;

    public AudioListSelectDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_music_list);


        Window window = getWindow();

        //拿到window的LayoutParams
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width and height both match the parent, so the dialog fills the window.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(attributes);

        // Back key and outside touches do not close it; only the top-left view or a confirm calls
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        musicList = new ArrayList<>();
        musicByPath = new HashMap<>();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter = new MusicAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A null stored list leaves the map empty, so every scanned track counts as new on
        // confirm.
        List<LocalMusic> list = MusicManageUtil.Companion.getInstance().getMusicFormSP();
        if (list != null) {
            for (LocalMusic m : list) {
                musicByPath.put(m.getPath(), m);
            }
        }

        findViewById(R.id.view_top_left).setOnClickListener(clickListener);
        findViewById(R.id.view_top_right).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);

        loadLocalMusic();
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                dismiss();
            } else if (v.getId() == R.id.view_top_right) {
                loadLocalMusic();
            } else if (v.getId() == R.id.tv_confirm) {
                confirmSelection();
            }

        }
    };

    /**
     * 确认选择
     */
    public void confirmSelection() {
        if (selectCallback != null) {
            // With no adapter the count is 0, so only the combined check below can reject.
            int totalSize = adapter != null ? adapter.getCount() : 0;
            if (totalSize > 10) {
                showToast("列表最大储存10首音乐");
                return;
            }

            // exitSize counts selected tracks that are already stored, so they are not counted
            // twice. Example: 6 stored, adapter count 5, 2 selected and stored gives 6 - 2 + 5 = 9
            // and passes; an adapter count of 7 gives 11 and is rejected.
            int exitSize = 0;
            for (LocalMusic music : musicList) {
                if (music.isSelect() && musicByPath.containsKey(music.getPath())) {
                    exitSize++;
                }
            }
            if (musicByPath.size() - exitSize + totalSize > 10) {
                showToast("列表最大储存10首音乐");
                return;
            }

            // Prunes musicList in place, so the saved JSON and the callback both get the pruned
            // list.
            removeUnselected();

            String json = JSON.toJSONString(musicList);
            SPManager.getInstance().putString(SPUtilKeyManage.getUserKey("_MUSIC_DATA"), json);

            // The 500 ms delay is posted on the confirm view; the dialog is dismissed after it
            // even if the callback was cleared meanwhile.
            findViewById(R.id.tv_confirm).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the dialog may have been dismissed (callback cleared) during the delay
                    if (selectCallback != null) {
                        selectCallback.onSelected(musicList);
                    }
                    AudioListSelectDialog.this.dismiss();
                }
            }, 500);
        }
    }

    /**
     * 移除未选择
     */
    public final List<LocalMusic> removeUnselected() {

        Iterator<LocalMusic> it = musicList.iterator();
        while (it.hasNext()) {
            LocalMusic x = it.next();
            // An entry is kept if it is selected or its path is already stored; only entries with
            // neither are dropped.
            if (!x.isSelect() && !musicByPath.containsKey(x.getPath())) {
                it.remove();
            }
        }

        return musicList;
    }

    /**
     * 扫描数据
     */
    public void scanLocalMusic(final RequestDataCallback<List<LocalMusic>> callback) {

        // Clearing happens before the async load, so the list stays empty until onResult adds
        // tracks.
        musicList.clear();
        final PictureSelectionConfig selectionConfig = PictureSelectionConfig.getInstance();
        selectionConfig.chooseMode = 3;  // 只搜索音频

        AsyncLoader.execute(new AsyncLoader.Task<List<LocalMediaFolder>>() {
            @Override
            public List<LocalMediaFolder> doInBackground() {
                return new LocalMediaLoader(RuntimeData.getInstance().getContext(), selectionConfig).loadFolders();
            }

            @Override
            public void onResult(List<LocalMediaFolder> folders) {
                // Only the first folder is read. A null or empty result shows the toast and the
                // empty view; with a null callback nothing is added and the empty view is left
                // unchanged.
                if (folders != null && folders.size() > 0) {
                    LocalMediaFolder folder = folders.get(0);
                    if (callback != null) {

                        // On Android Q or later the media path is replaced by the Q path when that
                        // is non-empty; the LocalMusic entry takes file name, duration and real
                        // path.
                        boolean check = VersionUtil.isAndroidQOrLater();
                        for (LocalMedia media : folder.getData()) {
                            if (media.getDuration() > 20000) {  // 选择大于 20秒的音乐
                                if (check) {
                                    if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                                        media.setPath(media.getAndroidQToPath());
                                    } else {
                                        media.setPath(media.getPath());
                                    }
                                }
                                musicList.add(new LocalMusic(media.getFileName(),
                                        media.getDuration(), media.getRealPath()));
                            }
                        }
                        callback.dataCallback(musicList);

                        findViewById(R.id.tv_empty).setVisibility(View.GONE);
                    }

                } else {
                    showToast("手机上没有扫描到可以用的音乐哦～");
                    findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * 加载数据本地音乐数据
     */
    public final void loadLocalMusic() {
        scanLocalMusic(new RequestDataCallback<List<LocalMusic>>() {
            @Override
            public void dataCallback(final List<LocalMusic> list) {
                // A null adapter or list skips the update, leaving firstScan unchanged.
                if (adapter != null && list != null) {
                    // This is posted to the main thread, so the toast and adapter update run on
                    // the main thread here.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!firstScan) {
                                AudioListSelectDialog.this.showToast("扫描完成");
                            } else {
                                // The first scan after show selects index 0.
                                adapter.setSelectedIndex(0);
                            }
                            firstScan = false;
                            adapter.update(list);
                        }
                    });
                }
            }
        });
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // Resetting the index and clearing the callback means a confirm still waiting on its delay
        // delivers nothing.
        if (adapter != null) adapter.setSelectedIndex(0);
        selectCallback = null;
    }

    @Override
    public synchronized void show() {
        super.show();
        // Reset after showing, so the next scan result selects index 0 silently.
        firstScan = true;
    }

    /**
     * Receives the pruned musicList after it has been written to preferences.
     */
    public interface SelectCallback {
        void onSelected(List<LocalMusic> list);
    }
}
