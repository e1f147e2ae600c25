/*
 * Shows a bottom sheet where the user picks one of a room's purchasable modes in a three-column
 * grid and confirms the purchase. The presenter returned by getHelper gets the room id and mode in
 * the constructor. When it delivers data through showRoomMode, the name, background image and grid
 * fill in, and the flagged mode becomes selectedMode. Taps in the grid come back through
 * modeSelectListener, which updates the price and redraws the grid. The confirm button sends
 * selectedMode's id to buyRoomMode, and onBuySuccess closes the dialog.
 */
package com.module.lantaren.dialog.setting.buymode;

import voiceroombuy.BuyPresenter;

import voiceroombuy.DialogManager;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.RoomMode;
import com.app.model.protocol.bean.LantaRenModeP;
import com.app.util.DisplayHelper;
import com.app.util.SpaceItemDecorationK;
import com.app.views.WGridLayoutManager;
import com.module.lantaren.R;

import listener.NormalClickListener;

public class LantaRenBuyDialog extends BaseDialog implements DialogManager {
    public RoomModeAdapter adapter;
    public BuyPresenter buyPresenter;
    /**
     * Mode that confirm will buy. It stays null until showRoomMode finds a flagged mode or the
     * user taps one, and while it is null the confirm tap does nothing.
     */
    public RoomMode selectedMode;

    public TextView nameView;
    public ImageView backgroundView;
    public RecyclerView recyclerView;
    public TextView priceView;

    public ImagePresenter imageLoader;

    public LantaRenBuyDialog(Context context, int roomId, int roomMode) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_voice_room_buy_bg);
        Window window = getWindow();
        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // bottom edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);

        imageLoader = new ImagePresenter();
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);

        // Adds 10dp spacing between the cells of the three-column grid set up on the next line.
        recyclerView.addItemDecoration(new SpaceItemDecorationK(null, DisplayHelper.dp2px(10), 0));
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter = new RoomModeAdapter());
        adapter.setModeListener(modeSelectListener);

        // Uses the presenter instance that getHelper creates on first call and returns on every
        // later call.
        buyPresenter.setRoomId(roomId);
        buyPresenter.setRoomMode(roomMode);
    }

    @Override
    public void showRoomMode(LantaRenModeP lantaRenModeP) {
        nameView.setText(lantaRenModeP.getName());
        imageLoader.loadImageDefault(lantaRenModeP.getImage_url(), backgroundView);
        adapter.update(lantaRenModeP.getProduct_list());

        // If several modes are flagged, the last one in the list wins. If none is flagged,
        // selectedMode and the price text keep their previous values.
        for (RoomMode mode : lantaRenModeP.getProduct_list()) {
            if (mode.isIs_selected()) {
                selectedMode = mode;
                priceView.setText("价格:" + mode.getPrice());
            }
        }
    }

    public RoomModeAdapter.OnModeSelectListener modeSelectListener
            = new RoomModeAdapter.OnModeSelectListener() {
        @Override
        public void onModeSelected(com.app.model.protocol.bean.RoomMode mode) {
            priceView.setText("价格:" + mode.getPrice());
            selectedMode = mode;
            // The adapter has already moved the is_selected flag to this mode, so this redraw is
            // what makes bindItem show the new highlight.
            adapter.notifyDataSetChanged();
        }
    };

    public NormalClickListener clickListener
            = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_confirm) {
                if (selectedMode != null) {
                    buyPresenter.buyRoomMode(selectedMode.getId());
                }
            }
        }
    };

    @Override
    public BaseController getHelper() {
        // Created once, so the constructor, confirm and any later caller all share the same
        // presenter.
        if (buyPresenter == null) {
            buyPresenter = new BuyPresenter(this);
        }
        return buyPresenter;
    }

    @Override
    public void onBuySuccess() {
        dismiss();
    }
}
