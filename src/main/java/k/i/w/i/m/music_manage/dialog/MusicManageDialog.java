/*
 * Runs a bottom-anchored dialog that lists the saved local tracks and controls their playback,
 * volume, seek position and play mode. initContentView binds the views and installs the list
 * adapter, and initViewActions then attaches the click and seek listeners, so both must run before
 * show. show registers the dialog as the status callback of the shared music manager and reloads
 * the saved list; the manager's callbacks (onMusicPlay, onMusicPaused, onMusicStop, onMusicError)
 * then drive the icons, labels and progress bar. Between those callbacks a runnable posted every
 * 200 ms advances the locally tracked position. dismiss unregisters the callback and stops that
 * runnable.
 */
package k.i.w.i.m.music_manage.dialog;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.braletia.shape.AnsenImageView;
import com.app.dialog.BaseDialogK;
import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.MusicManageUtil;

import rtc.CallStateManager;

import java.util.Iterator;
import java.util.List;

import k.i.w.i.m.music_manage.R;
import k.i.w.i.m.music_manage.activity.AudioListSelectDialog;

import adapter.DialogManager;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;


/**
 * Acts as the manager's status listener only between show, which registers it, and releaseHandler,
 * which clears the manager's callback.
 */
public final class MusicManageDialog extends BaseDialogK implements MusicManageUtil.AudioStatusChange {
    public RecyclerView rvMusics;
    public TextView tvEdit;
    public ImageView ivList;
    public ImageView ivChangePlay;
    public ImageView ivPlayModel;
    public SeekBar pbPlayProgress;
    public TextView tvMaxTime;
    public TextView tvDuration;
    public AnsenImageView ivVolumeMin;
    public SeekBar pbVolume;
    /**
     * Created once in initContentView; the static click helpers still null-check it before use.
     */
    public DialogManager musicAdapter;
    /**
     * Null until show creates it and null again after releaseHandler; updateProgress stops
     * re-posting itself once this is null.
     */
    public Handler handler;
    /**
     * True while the user drags the playback bar, so updateProgress keeps counting but doesn't
     * overwrite the bar or the elapsed label under the finger.
     */
    public boolean seeking;
    /**
     * Playback position in milliseconds, which updateProgress advances by 200 per tick. It is
     * resynced from the engine when the bar reaches its end and reset by onMusicPlay and a user
     * seek.
     */
    public int currentPosition;
    /**
     * Track length in milliseconds as reported by onMusicPlay; zero means unknown, which
     * computeProgress and the seek handler treat as "no progress".
     */
    public int duration;

    /**
     * Recurring tick task, kept as one instance so removeCallbacks can cancel exactly what post
     * and postDelayed queued.
     */
    public final Runnable progressUpdater;
    /**
     * Routes row taps from the adapter: a play tap plays the track at that index of the manager's
     * list, and a delete tap removes it.
     */
    public final DialogManager.ItemClickListener playClickListener;

    public MusicManageDialog(Context context) {
        super(context, R.style.bottom_dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.progressUpdater = new Runnable() {
            @Override
            public final void run() {
                MusicManageDialog.updateProgress(MusicManageDialog.this);
            }
        };
        this.playClickListener = new DialogManager.ItemClickListener() {
            @Override
            public void onPlayClick(int position) {
                try {
                    // The index comes from the adapter and may no longer match the manager's list,
                    // so a failing lookup or play is caught and only logged instead of crashing
                    // the dialog.
                    playMusic(MusicManageUtil.Companion.getInstance().getLocalMusics().get(position));
                } catch (Exception e) {
                    MLog.d("jdoe", "playClick" + e);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                removeLocalMusic(position);
            }
        };
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_music_manage;
    }

    /**
     * Binds every view field before anything else touches them. The tv_empty and iv_volume_max
     * views are looked up but not kept.
     */
    @Override
    public void initContentView() {
        super.initContentView();
        View findViewById = findViewById(R.id.iv_volume_min);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iv_volume_min)");
        this.ivVolumeMin = (AnsenImageView) findViewById;
        View findViewById2 = findViewById(R.id.tv_empty);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tv_empty)");
        TextView textView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.tv_edit);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.tv_edit)");
        this.tvEdit = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.rv_musics);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.rv_musics)");
        this.rvMusics = (RecyclerView) findViewById4;
        View findViewById5 = findViewById(R.id.tv_count_time);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.tv_count_time)");
        this.tvDuration = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.iv_list);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.iv_list)");
        this.ivList = (ImageView) findViewById6;
        View findViewById7 = findViewById(R.id.iv_change_play);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.iv_change_play)");
        this.ivChangePlay = (ImageView) findViewById7;
        View findViewById8 = findViewById(R.id.tv_max_time);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.tv_max_time)");
        this.tvMaxTime = (TextView) findViewById8;
        View findViewById9 = findViewById(R.id.iv_play_model);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(R.id.iv_play_model)");
        this.ivPlayModel = (ImageView) findViewById9;
        View findViewById10 = findViewById(R.id.iv_volume_max);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(R.id.iv_volume_max)");
        AnsenImageView ansenImageView = (AnsenImageView) findViewById10;
        View findViewById11 = findViewById(R.id.pb_play_volume);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(R.id.pb_play_volume)");
        this.pbVolume = (SeekBar) findViewById11;
        View findViewById12 = findViewById(R.id.pb_play_progress);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(R.id.pb_play_progress)");
        this.pbPlayProgress = (SeekBar) findViewById12;
        RecyclerView recyclerView = this.rvMusics;
        DialogManager dialogManager;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvMusics");
            recyclerView = null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the play/delete listener before it is attached to the list, so every
        // row created afterwards reports clicks.
        DialogManager dialogManager2 = new DialogManager();
        dialogManager2.setItemClickListener(playClickListener);
        dialogManager = dialogManager2;
        this.musicAdapter = dialogManager;
        AnsenImageView ansenImageView2 = this.ivVolumeMin;
        if (ansenImageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivVolumeMin");
            ansenImageView2 = null;
        }
        SeekBar seekBar = this.pbVolume;
        if (seekBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbVolume");
            seekBar = null;
        }
        // The low-volume icon is shown as selected whenever the volume bar is above zero, e.g. 0
        // leaves it unselected and 1 selects it.
        ansenImageView2.setSelected(seekBar.getProgress() > 0);
        RecyclerView recyclerView2 = this.rvMusics;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvMusics");
            recyclerView2 = null;
        }
        recyclerView2.setAdapter(this.musicAdapter);
    }

    @Override
    public void initViewActions() {
        super.initViewActions();
        TextView textView = this.tvEdit;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEdit");
            textView = null;
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MusicManageDialog.onEditClick(MusicManageDialog.this, view);
            }
        });
        ImageView imageView = this.ivList;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivList");
            imageView = null;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MusicManageDialog.onListClick(MusicManageDialog.this, view);
            }
        });
        SeekBar seekBar = this.pbVolume;
        if (seekBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbVolume");
            seekBar = null;
        }
        // Volume changes are applied only when the user lets go of the bar, not on every
        // intermediate value.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                Intrinsics.checkNotNullParameter(seekBar2, "seekBar");
                // Programmatic changes, such as onMusicPlay restoring the stored volume, refresh
                // the icon here, while user drags refresh it on release instead.
                if (!fromUser) {
                    ivVolumeMin.setSelected(seekBar2.getProgress() > 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar2) {
                Intrinsics.checkNotNullParameter(seekBar2, "seekBar");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar2) {
                Intrinsics.checkNotNullParameter(seekBar2, "seekBar");
                MLog.d("jdoe", "pbVolume onStopTrackingTouch");
                // The same level is pushed to both the music manager and the call engine so the
                // two stay in step.
                MusicManageUtil.Companion.getInstance().setVolume(seekBar2.getProgress());
                MLog.d("jdoe", "seekBar.progress =" + seekBar2.getProgress() + '}');
                CallStateManager.getInstance().setVolume(seekBar2.getProgress());
                ivVolumeMin.setSelected(seekBar2.getProgress() > 0);
            }
        });
        SeekBar seekBar2 = this.pbPlayProgress;
        if (seekBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbPlayProgress");
            seekBar2 = null;
        }
        // Playback seeking: onStartTrackingTouch pauses visual updates through the seeking flag,
        // and onStopTrackingTouch commits the new position.
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                Intrinsics.checkNotNullParameter(sb, "seekBar");
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
                Intrinsics.checkNotNullParameter(sb, "seekBar");
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                Intrinsics.checkNotNullParameter(sb, "seekBar");
                seeking = false;
                // Converts the bar value back to milliseconds; e.g. progress 50 on a max of 100
                // with a 120000 ms track gives 60000 ms.
                currentPosition = (sb.getProgress() * duration) / sb.getMax();
                // With no known duration there is nothing to seek into, so the bar snaps back to
                // zero instead of calling the engine.
                if (duration != 0) {
                    // The engine call repeats the conversion in double arithmetic before
                    // truncating to int.
                    CallStateManager.getInstance().seekTo((int) (((double) sb.getProgress() * duration) / sb.getMax()));
                } else {
                    sb.setProgress(0);
                }
            }
        });
        ImageView imageView2 = this.ivChangePlay;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivChangePlay");
            imageView2 = null;
        }
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MusicManageDialog.onChangePlayClick(MusicManageDialog.this, view);
            }
        });
        ImageView imageView3 = this.ivPlayModel;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivPlayModel");
            imageView3 = null;
        }
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MusicManageDialog.onPlayModelClick(MusicManageDialog.this, view);
            }
        });
    }

    /**
     * Toggles the adapter between normal and edit mode and redraws every row so delete controls
     * appear or disappear.
     */
    private static void onEditClick(MusicManageDialog dialog, View it) {
        DialogManager dialogManager = dialog.musicAdapter;
        if (dialogManager == null) {
            return;
        }
        dialogManager.setEditMode(!dialogManager.isEditMode());
        dialogManager.notifyDataSetChanged();
    }

    /**
     * Opening the track picker requires storage permission; on denial nothing happens and the
     * dialog stays as it was.
     */
    private static void onListClick(final MusicManageDialog dialog, View it) {
        PermissionHelper.getInstance().requestStorage(new PermissionCallback() {
            @Override
            public void onForceDenied(int type) {
            }

            @Override
            public void onPermissionsDenied(int type, List<PermissionItem> deniedList) {
            }

            @Override
            public void onPermissionsGranted(int type) {
                // The picker's selection replaces the manager's whole list through
                // onAudioListSelected.
                AudioListSelectDialog audioListSelectDialog = new AudioListSelectDialog(dialog.getContext());
                audioListSelectDialog.setSelectCallback(new AudioListSelectDialog.SelectCallback() {
                    @Override
                    public final void onSelected(List<LocalMusic> list) {
                        MusicManageDialog.onAudioListSelected(dialog, list);
                    }
                });
                audioListSelectDialog.show();
            }
        }, true);
    }

    /**
     * After the list is replaced, the new position of the track that is playing is found by
     * comparing file paths. If several entries share that path, the last one wins because each
     * match overwrites the earlier mark; if none matches, the adapter's playing mark is left
     * unchanged.
     */
    private static void onAudioListSelected(MusicManageDialog dialog, List<LocalMusic> list) {
        MusicManageUtil.Companion companion = MusicManageUtil.Companion;
        companion.getInstance().setLocalMusics(list);
        Iterator<LocalMusic> it = companion.getInstance().getLocalMusics().iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = i + 1;
            // Overflow guard from the Kotlin indexed loop; the index only goes negative after
            // passing Integer.MAX_VALUE.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            LocalMusic localMusic = (LocalMusic) next;
            String path = localMusic.getPath();
            LocalMusic playingMusic = MusicManageUtil.Companion.getInstance().getPlayingMusic();
            String str = playingMusic != null ? playingMusic.getPath() : null;
            // mark the currently playing track in the new list
            if (Intrinsics.areEqual(path, str)) {
                DialogManager musicAdapter = dialog.musicAdapter;
                if (musicAdapter != null) {
                    musicAdapter.setPlayingPosition(i);
                }
            }
            i = nextIndex;
        }
        // refreshList also turns edit mode off, so a new selection always returns to the normal
        // view.
        dialog.refreshList();
    }

    /**
     * Flips between pause and resume and updates the icon to match. When the manager is neither
     * playing nor paused, the click does nothing.
     */
    private static void onChangePlayClick(MusicManageDialog dialog, View it) {
        MusicManageUtil instance = MusicManageUtil.Companion.getInstance();
        if (instance.isPlaying()) {
            instance.pauseMusic();
            ImageView imageView = dialog.ivChangePlay;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivChangePlay");
                imageView = null;
            }
            imageView.setImageResource(R.mipmap.icon_music_is_stop);
        } else if (instance.isPaused()) {
            instance.resumeMusic();
            ImageView imageView2 = dialog.ivChangePlay;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivChangePlay");
                imageView2 = null;
            }
            imageView2.setImageResource(R.mipmap.icon_music_is_start);
        }
    }

    /**
     * Cycles between two play modes: from order cycle it switches to single cycle and shows the
     * cycle icon, otherwise it switches to order cycle and shows the order icon.
     */
    private static void onPlayModelClick(MusicManageDialog dialog, View it) {
        MusicManageUtil musicManageUtil = MusicManageUtil.Companion.getInstance();
        if (musicManageUtil.isOrderCycle()) {
            ImageView imageView = dialog.ivPlayModel;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivPlayModel");
                imageView = null;
            }
            imageView.setImageResource(R.mipmap.icon_music_cycle_play);
            musicManageUtil.setSingleCycle();
            return;
        }
        ImageView imageView2 = dialog.ivPlayModel;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivPlayModel");
            imageView2 = null;
        }
        imageView2.setImageResource(R.mipmap.icon_music_order_play);
        musicManageUtil.setOrderCycle();
    }

    // Advances the shown playback position every 200 ms while the handler is alive.
    private static void updateProgress(MusicManageDialog dialog) {
        // The position is advanced even while seeking; onStopTrackingTouch then overwrites it with
        // the dropped position.
        dialog.currentPosition += 200;
        if (!dialog.seeking) {
            // The local count can drift past the real end, so once the bar would be full the
            // position is replaced with the engine's actual playback position.
            if (dialog.computeProgress() >= dialog.pbPlayProgress.getMax()) {
                CallStateManager xAgoraVideoEngine = CallStateManager.getInstance();
                Intrinsics.checkNotNullExpressionValue(xAgoraVideoEngine, "CallStateManager.getInstance()");
                dialog.currentPosition = xAgoraVideoEngine.getPlaybackPosition();
            }
            dialog.pbPlayProgress.setProgress(dialog.computeProgress());
            // The label divides the position by 1000, so the text shows elapsed seconds like the
            // total-time label.
            dialog.tvDuration.setText(BaseUtil.getDuration(dialog.currentPosition / 1000));
        }
        // Re-posting only while a handler exists makes releaseHandler the way to end the loop.
        Handler handler = dialog.handler;
        if (handler == null) {
            return;
        }
        handler.postDelayed(dialog.progressUpdater, 200L);
    }

    /**
     * Leaves edit mode and redraws the list from the manager's data.
     */
    public final void refreshList() {
        updateAdapter(false);
    }

    public final void playMusic(LocalMusic music) {
        MusicManageUtil.Companion.getInstance().playMusic(music);
    }

    public final void setPlayIcon(boolean isPlay) {
        if (isPlay) {
            ImageView imageView = this.ivChangePlay;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivChangePlay");
                imageView = null;
            }
            imageView.setImageResource(R.mipmap.icon_music_is_start);
            return;
        }
        ImageView imageView2 = this.ivChangePlay;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivChangePlay");
            imageView2 = null;
        }
        imageView2.setImageResource(R.mipmap.icon_music_is_stop);
    }

    /**
     * Dismissing always releases the handler so no tick or manager callback reaches a dialog that
     * is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        releaseHandler();
    }

    /**
     * Clears the manager callback first, then cancels any queued tick and drops the handler; show
     * creates a new handler later.
     */
    public final void releaseHandler() {
        MusicManageUtil.Companion.getInstance().setCallback(null);
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.progressUpdater);
        }
        this.handler = null;
    }

    /**
     * Empties the visible list and zeroes the bar, both time labels and the stored position and
     * duration. It stops ticking but keeps the handler, so a later onMusicPlay can restart the
     * ticks.
     */
    public final void resetPlayback() {
        DialogManager dialogManager = this.musicAdapter;
        if (dialogManager != null) {
            dialogManager.clearItems();
        }
        DialogManager dialogManager2 = this.musicAdapter;
        if (dialogManager2 != null) {
            dialogManager2.notifyDataSetChanged();
        }
        this.pbPlayProgress.setProgress(0);
        this.currentPosition = 0;
        this.duration = 0;
        this.tvMaxTime.setText(BaseUtil.getDuration(0L));
        this.tvDuration.setText(BaseUtil.getDuration(0L));
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(this.progressUpdater);
    }

    @Override
    public void onAutoPlay(final int position) {
        DialogManager musicAdapter = this.musicAdapter;
        if (musicAdapter != null) {
            musicAdapter.setPlayingPosition(position);
        }
    }

    /**
     * Cancels the ticks before resetting, so no tick redraws the bar after it is zeroed, then
     * shows the stop icon and a failure toast.
     */
    @Override
    public void onMusicError() {
        stopProgressUpdates();
        resetPlayback();
        setPlayIcon(false);
        showToast("播放失败");
    }

    @Override
    public void onMusicListChange(List<LocalMusic> paths) {
        if (!(paths == null || paths.isEmpty())) {
            this.tvEdit.setClickable(true);
            this.tvEdit.setTextColor(Color.parseColor("#333333"));
            return;
        }
        this.tvEdit.setClickable(false);
        this.tvEdit.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void onMusicPaused() {
        stopProgressUpdates();
        setPlayIcon(false);
    }

    /**
     * Takes the start position and length in milliseconds, draws the bar at once and starts the
     * 200 ms tick loop.
     */
    @Override
    public void onMusicPlay(final int curPosition, final int maxTime) {
        this.currentPosition = curPosition;
        this.duration = maxTime;
        this.pbPlayProgress.setProgress(computeProgress());
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.progressUpdater);
        }
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.post(this.progressUpdater);
        }
        LocalMusic playingMusic = MusicManageUtil.Companion.getInstance()
                                                           .getPlayingMusic();
        if (playingMusic != null) {
            // The total label uses the track's own stored duration, converted from milliseconds to
            // seconds, not the maxTime argument.
            this.tvMaxTime.setText(BaseUtil.getDuration(playingMusic.getDuration() / 1000));
        }
        this.pbVolume.setProgress(MusicManageUtil.Companion.getInstance()
                                                               .getVolume());
        setPlayIcon(true);
    }

    /**
     * A stop caused by lost permission clears the whole view; a normal stop keeps the list and
     * only re-marks the row the manager reports.
     */
    @Override
    public void onMusicStop(boolean isPermissionLost) {
        setPlayIcon(false);
        if (isPermissionLost) {
            resetPlayback();
            return;
        }
        DialogManager musicAdapter = this.musicAdapter;
        if (musicAdapter == null) {
            return;
        }
        musicAdapter.setPlayingPosition(MusicManageUtil.Companion.getInstance()
                                                                   .getPlayingMusicPosition());
    }

    /**
     * Ordering matters: the callback is registered before the list is loaded and the state is
     * replayed, so any callback that raises reaches this dialog.
     */
    @Override
    public void show() {
        super.show();
        // Reopening reuses the handler but cancels a tick left over from before.
        Handler handler = this.handler;
        if (handler == null) {
            this.handler = new Handler();
        } else {
            Intrinsics.checkNotNull(handler);
            handler.removeCallbacks(this.progressUpdater);
        }
        MusicManageUtil musicManage = MusicManageUtil.Companion.getInstance();
        musicManage.setCallback(this);

        List<LocalMusic> localSP = musicManage.getMusicFormSP();
        musicManage.setLocalMusics(localSP);

        // A position of -1 means nothing is playing, so no row is marked and the list is just
        // redrawn.
        if (musicManage.getPlayingMusicPosition() != -1) {
            DialogManager dialogManager = this.musicAdapter;
            if (dialogManager != null) {
                dialogManager.setPlayingPosition(musicManage.getPlayingMusicPosition());
            }
        } else {
            RecyclerView.Adapter adapter = this.musicAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Passes the manager's current state and reason back through agoraStatus so the view can
        // be brought up to date on opening.
        musicManage.agoraStatus(56, musicManage.getCurrentState(), musicManage.getCurrentReason());
        refreshList();
    }

    /**
     * Pauses the tick loop without dropping the handler, unlike releaseHandler.
     */
    public final void stopProgressUpdates() {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(this.progressUpdater);
    }

    /**
     * Deletes one entry, saves the shorter list and keeps playback on a sensible track. Afterwards
     * the list stays in edit mode.
     */
    public final void removeLocalMusic(int position) {
        MusicManageUtil musicManage = MusicManageUtil.Companion.getInstance();
        MLog.d("jdoe", "removeLocalSP position = " + position + "  / getLocalMusics().size = " + musicManage.getLocalMusics()
                .size());
        List<LocalMusic> musiclist = musicManage.getLocalMusics();
        // A position at or past the end is ignored, so nothing is removed or saved.
        if (position < musiclist.size()) {
            musiclist.remove(position);
            musicManage.setLocalMusics(musiclist);
            musicManage.putMusicToSP();
            updateAdapter(true);
            MLog.d("jdoe", "removeLocalSP position = " + position + "  / ,playingMusicPosition = " + musicManage.getPlayingMusicPosition());

            // Removing the last remaining entry stops playback entirely.
            if (!(musiclist.size() > 0)) {
                MusicManageUtil.Companion.getInstance()
                                                      .stopMusic();
            } else if (position > musicManage.getPlayingMusicPosition()) {
                // removed after the playing track: nothing to update
            } else if (position == musicManage.getPlayingMusicPosition()) {
                if (musicManage.getPlayingMusicPosition() >= musiclist.size()) {
                    DialogManager dialogManager = this.musicAdapter;
                    if (dialogManager != null) {
                        dialogManager.setPlayingPosition(0);
                    }
                    this.playMusic(musiclist.get(0));
                } else {
                    DialogManager dialogManager = this.musicAdapter;
                    if (dialogManager != null) {
                        dialogManager.setPlayingPosition(musicManage.getPlayingMusicPosition());
                    }
                    this.playMusic(musiclist.get(musicManage.getPlayingMusicPosition()));
                }
            } else {
                // Otherwise the removed entry came before the playing one. Entries below it shift
                // down by one, so the mark moves from index i to i - 1, for example from 3 to 2.
                if (musiclist.size() < 1) {
                    MusicManageUtil.Companion.getInstance()
                                                          .stopMusic();
                } else if (musicManage.getPlayingMusicPosition() < 1) {
                    // With a playing index below 1 there is no lower row to move the mark to, so
                    // the first entry is played.
                    this.playMusic(musiclist.get(0));
                } else {
                    DialogManager dialogManager = this.musicAdapter;
                    if (dialogManager != null) {
                        dialogManager.setPlayingPosition(musicManage.getPlayingMusicPosition() - 1);
                    }
                }
            }
        }

    }

    /**
     * Sets edit mode and asks the adapter to rebuild its rows. Call sites pass true after a
     * deletion and false from refreshList.
     */
    public final void updateAdapter(boolean isEdit) {
        DialogManager it = this.musicAdapter;
        if (it != null) {
            it.setEditMode(isEdit);
            it.update();
        }
    }

    // Maps the playback position onto the range of the progress bar.
    public final int computeProgress() {
        int it = 0;
        // A zero duration returns 0, which avoids dividing by zero before any track length is
        // known.
        if (this.duration == 0) {
            it = 0;
        } else {
            double d = this.currentPosition;
            double duration = this.duration;
            double d2 = d / duration;
            SeekBar seekBar = this.pbPlayProgress;
            // Computed in double before truncating; e.g. 30000 ms of a 120000 ms track on a bar
            // with max 100 gives 0.25 × 100 = 25.
            it = (int) (d2 * seekBar.getMax());
        }
        return it;
    }
}
