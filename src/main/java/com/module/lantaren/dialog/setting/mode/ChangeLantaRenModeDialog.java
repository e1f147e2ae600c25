/*
 * Shows a full-screen bottom sheet listing room modes in a two-column grid, where the user can
 * preview a mode's image, pick a mode or buy one. ModePresenter loads the modes for roomId from
 * the constructor and hands them back through updateModes, which refreshes the adapter. show()
 * forwards onShow to the presenter after the window appears. selectedMode holds the user's pick;
 * on confirm it is compared with the presenter's current mode, and a change request is sent only
 * when they differ.
 */
package com.module.lantaren.dialog.setting.mode;

import roommode.DialogManager;
import roommode.ModePresenter;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.NormalClickListener;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.RoomMode;
import com.module.lantaren.R;
import com.module.lantaren.adapter.LantaRenModeAdapter;
import com.module.lantaren.dialog.setting.buymode.LantaRenBuyDialog;

import java.util.List;


public class ChangeLantaRenModeDialog extends BaseDialog implements DialogManager {

    public RecyclerView recyclerView;
    public LantaRenModeAdapter modeAdapter;
    public TextView backView, confirmView;
    public ImageView previewImage;

    // 业务处理相关
    public ModePresenter presenter;
    /**
     * Null until the user taps a mode; confirm treats null as nothing to change and just closes.
     */
    public RoomMode selectedMode;

    public ImagePresenter imageLoader;

    /**
     * Called by the presenter with the loaded mode list; the null check skips the refresh if the
     * adapter does not exist yet.
     */
    @Override
    public void updateModes(List<RoomMode> modes) {
        if(modeAdapter!=null) {
            modeAdapter.update(modes, "general");
        }
    }

    /**
     * Lets the presenter close the sheet; confirm does not dismiss after calling changeMode, so
     * closing after a change depends on this.
     */
    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onPageHide() {

    }

    /**
     * Creates the presenter on the first call, with this dialog as its DialogManager, and returns
     * the same instance afterwards.
     */
    @Override
    public BaseController getHelper() {
        if(presenter==null){
            presenter = new ModePresenter(this);
        }
        return presenter;
    }

    public int roomId;

    public ChangeLantaRenModeDialog(Context context, int roomId) {
        super(context, R.style.bottom_dialog);
        this.roomId = roomId;

        setContentView(R.layout.dialog_lantaren_change_room_mode);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        // Zero dim keeps the content behind the full-screen sheet undimmed.
        lp.dimAmount = 0f;
        dialogWindow.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        imageLoader = new ImagePresenter(-1);

        recyclerView = findViewById(R.id.recyclerview);
        previewImage = findViewById(R.id.iv_bg_preview);
        backView = findViewById(R.id.tv_back);
        confirmView = findViewById(R.id.tv_confirm);

        // clickListener and modeItemListener are field initializers, which Java runs before this
        // constructor body, so they are already set here even though they are declared below.
        backView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        previewImage.setOnClickListener(clickListener);
        // view_click acts as the outside area: tapping it dismisses the sheet.
        findViewById(R.id.view_click).setOnClickListener(clickListener);

        // Two mode cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        modeAdapter = new LantaRenModeAdapter(getContext());
        modeAdapter.setListener(modeItemListener);
        recyclerView.setAdapter(modeAdapter);

        // presenter is only assigned in getHelper(), so it must already exist when this line runs;
        // init starts loading the modes for roomId.
        presenter.init(roomId);
    }

    public LantaRenModeAdapter.ModeSelectListener modeItemListener = new LantaRenModeAdapter.ModeSelectListener() {

        @Override
        public void onPreviewClick(RoomMode modeBean) {
            // The image is loaded only for a non-empty URL; otherwise previewImage keeps whatever
            // it showed before. The back button is shown with it so the preview can be closed.
            if(!TextUtils.isEmpty(modeBean.getImage_url())) {
                imageLoader.loadImageDefault(modeBean.getImage_url(), previewImage);
            }
            previewImage.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onModeSelected(RoomMode modeBean) {
            // Stores the pick, and notifyDataSetChanged rebinds every item in the grid.
            selectedMode = modeBean;
            modeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBuyClick(RoomMode modeBean) {
            // A mode on sale opens its purchase sheet for this room.
            new LantaRenBuyDialog(getContext(), roomId, modeBean.getId()).show();
        }
    };

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if(view.getId() == R.id.view_click){
                dismiss();
            }else if(view.getId() == R.id.tv_back){
                // Back hides both the preview and itself, returning to the grid.
                previewImage.setVisibility(View.GONE);
                backView.setVisibility(View.GONE);
            }else if(view.getId() == R.id.tv_confirm){
                if(selectedMode==null){
                    dismiss();
                    return;
                }
                // Confirm closes without a request when the pick has the same mode string as the
                // presenter's current mode, e.g. when the user picks the mode already in use.
                if(presenter.getCurrentMode()!=null
                    &&TextUtils.equals(selectedMode.getMode(), presenter.getCurrentMode().getMode())){
                    dismiss();
                    return;
                }
                // 跟当前的不一样才需要改
                presenter.changeMode(selectedMode.getMode());
            }
        }
    };

    /**
     * The presenter is notified only after the window is shown.
     */
    @Override
    public synchronized void show() {
        super.show();
        presenter.onShow();
    }
}
