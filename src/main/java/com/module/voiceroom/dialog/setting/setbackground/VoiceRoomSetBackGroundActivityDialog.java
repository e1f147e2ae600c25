/*
 * Lets the room owner pick one of the family room's decorates in a bottom sheet and apply it on
 * confirm. FamilyRoomPresenter loads the choices through showRoomMode, and DecoratePresenter,
 * keyed by the room id, carries out the confirm. The chosen decorate is held in selectedMode and
 * the grid is redrawn on each pick. The dialog closes once the presenter reports
 * onDecorateRemoved, or at once if nothing was picked.
 */
package com.module.voiceroom.dialog.setting.setbackground;

import app.base.BaseController;
import app.room.voice.DecoratePresenter;
import app.room.voice.DecorateView;
import app.room.voice.FamilyRoomPresenter;
import app.room.voice.RoomModeView;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.NormalClickListener;

import com.app.dialog.BaseActivityDialog;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.LantaRenModeP;
import com.app.model.protocol.bean.RoomMode;
import com.module.lantaren.adapter.LantaRenModeAdapter;
import com.module.voiceroom.R;

/**
 * 设置家族房间背景: the room's decorates (FamilyRoomPresenter) in a two-column grid; confirming
 * puts the picked one on the room (DecoratePresenter, /api/voice_rooms/update_decorate).
 * The param is the family room (FamilyLantaRenP).
 */
public class VoiceRoomSetBackGroundActivityDialog extends BaseActivityDialog implements RoomModeView, DecorateView {

    public RecyclerView recyclerView;
    public LantaRenModeAdapter modeAdapter;
    public FamilyRoomPresenter presenter;
    public DecoratePresenter decoratePresenter;
    /**
     * Stays null until an item or its preview is tapped, and confirm relies on that.
     */
    public RoomMode selectedMode;

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new FamilyRoomPresenter(this);
        }
        return presenter;
    }

    @Override
    public void applyWindowParams() {
        // Bottom gravity and outside-touch dismissal are set before the base method runs.
        setGravity(Gravity.BOTTOM);
        setTouchOutsideEnabled(true);
        super.applyWindowParams();
    }

    @Override
    public int layoutId() {
        return R.layout.dialog_voice_room_set_background;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        FamilyLantaRenP room = getParam();
        // Without a room parameter the dialog closes before any presenter or view is set up.
        if (room == null) {
            finish();
            return;
        }
        getPresenter();
        presenter.setFamilyRoom(room);
        decoratePresenter = new DecoratePresenter(this);
        // The room id is set before any confirm can call removeDecorate.
        decoratePresenter.setRoomId(room.getId());

        recyclerView = findViewById(R.id.recyclerview);
        // Two columns, one decorate per cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        modeAdapter = new LantaRenModeAdapter(this);
        modeAdapter.setListener(modeItemListener);
        recyclerView.setAdapter(modeAdapter);
        setViewOnClick(R.id.tv_confirm, clickListener);

        presenter.loadRoomMode();
    }

    public LantaRenModeAdapter.ModeSelectListener modeItemListener = new LantaRenModeAdapter.ModeSelectListener() {
        @Override
        public void onPreviewClick(RoomMode roomMode) {
            // A preview tap counts as a selection.
            onModeSelected(roomMode);
        }

        @Override
        public void onModeSelected(RoomMode roomMode) {
            selectedMode = roomMode;
            // The whole grid redraws so the adapter can move its selection mark.
            modeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBuyClick(RoomMode roomMode) {
            // the grid is shown in the "general" mode, which has no buy button
        }
    };

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            // Confirming with no selection just closes the dialog.
            if (selectedMode == null) {
                finish();
                return;
            }
            // The picked decorate's id goes to removeDecorate, and the dialog waits for
            // onDecorateRemoved before it closes.
            decoratePresenter.removeDecorate(selectedMode.getId());
        }
    };

    @Override
    public void showRoomMode(LantaRenModeP roomMode) {
        // Both lists are shown in the "general" mode, whichever presenter supplied them.
        modeAdapter.update(roomMode.getDecorates(), "general");
    }

    @Override
    public void showDecorates() {
        modeAdapter.update(decoratePresenter.getDecorates(), "general");
    }

    @Override
    public void onDecorateRemoved() {
        finish();
    }
}
