/*
 * Shows a bottom dialog with two tabs of apply requests, seats and auction, backed by one
 * presenter whose apply type chooses which list loads. A tab click sets that type on both the
 * presenter and the adapter, restyles the tabs through updateTabState and reloads. Refresh and
 * load-more go through the same presenter. Results come back through the VoiceApplyView callbacks,
 * where setEmptyState stops the spinners, toggles the empty view and marks the action buttons
 * while an application is pending. An action button either cancels the pending application or
 * passes a choice to the caller's ApplyCallback and closes.
 */
package com.module.lantaren.auctionapply;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.lantaren.apply.VoiceApplyAdapter;
import app.lantaren.apply.VoiceApplyPresenter;
import app.lantaren.apply.VoiceApplyView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.views.HtmlTextView;
import com.module.lantaren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import listener.NormalClickListener;

import app.lantaren.view.LantaRenPresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class LantaRenAuctionApplyDialog extends BaseDialog implements OnRefreshLoadMoreListener, VoiceApplyView {

    /**
     * Created lazily by getHelper. It holds the room, the apply type, the user list, the paging
     * state and whether the current user is applying.
     */
    public VoiceApplyPresenter presenter;
    public SmartRefreshLayout refreshLayout;
    public View rootView;

    public SwipeRecyclerView recyclerView;
    public VoiceApplyAdapter adapter;
    public TextView emptyView;
    public AnsenTextView waitSeatView, waitAuctionView, waitAuctionTagView, waitSeatTagView;
    public AnsenTextView seatActionView, auctionActionView;
    /**
     * When null, tapping an action button with no pending application does nothing.
     */
    public ApplyCallback resultCallback;

    /**
     * The window uses the same bottom, full-width, undimmed setup as the plain apply list. The
     * room presenter is handed over before initViews so that later reads of presenter.getRoom()
     * have a room.
     */
    public LantaRenAuctionApplyDialog(Context context, LantaRenPresenter roomPresenter) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_voice_room_auction_apply_user);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        presenter.setRoomInfo(roomPresenter);
        initViews();
    }

    /**
     * The room argument is not used; the room comes from the presenter set in the constructor. The
     * tabs are restyled before loading so the highlighted tab matches the requested type.
     */
    public synchronized void showWithData(FamilyLantaRenP room) {
        super.show();
        updateTabState();
        loadData();
    }

    public void loadData(){
        presenter.reloadApplyList();
    }

    public void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rootView = findViewById(R.id.rl_root);
        // The title and footer are only looked up here and kept as locals.
        TextView titleView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.tv_empty);
        HtmlTextView bottomTitleView = findViewById(R.id.tv_bottom_title);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VoiceApplyAdapter(presenter);
        recyclerView.setAdapter(adapter);
        waitSeatView = findViewById(R.id.tv_wait_seat);
        waitAuctionView = findViewById(R.id.tv_wait_auction);
        waitSeatTagView = findViewById(R.id.tv_wait_seat_tag);
        waitAuctionTagView = findViewById(R.id.tv_wait_auction_tag);
        seatActionView = findViewById(R.id.tv_seat_action);
        auctionActionView = findViewById(R.id.tv_auction_action);

        // The root view, both tab containers and both action buttons share one listener that
        // dispatches on the view id.
        rootView.setOnClickListener(clickListener);
        setOnClickListenerById(R.id.ll_wait_seat, clickListener);
        setOnClickListenerById(R.id.ll_wait_auction, clickListener);
        seatActionView.setOnClickListener(clickListener);
        auctionActionView.setOnClickListener(clickListener);
    }

    /**
     * Emptiness is read from the presenter's user list. Both action buttons get the same selected
     * state, true while presenter.isApplying(), whichever tab is visible.
     */
    @Override
    public void setEmptyState(boolean isEmpty) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (presenter.getApplyPage().isLastPaged()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        if (presenter.getUsers().size() > 0) {
            setViewVisibility(emptyView, View.GONE);
        } else {
            setViewVisibility(emptyView, View.VISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        seatActionView.setSelected(presenter.isApplying());
        auctionActionView.setSelected(presenter.isApplying());
    }

    public void setResultCallback(ApplyCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onApplyRevoked() {
        dismiss();
    }

    @Override
    public VoiceApplyPresenter getHelper() {
        if (presenter == null) {
            presenter = new VoiceApplyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showLoadError() {
        dismiss();
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.rl_root) {
                dismiss();
            } else if (v.getId() == R.id.ll_wait_seat) {
                // Tapping the tab that is already active returns early, so the list is not
                // reloaded again.
                if (presenter.getApplyType() == VoiceApplyAdapter.typeAll)
                    return;

                presenter.setApplyType(VoiceApplyAdapter.typeAll);
                // The adapter keeps its own copy of the type, so it is set together with the
                // presenter's.
                adapter.currentType = VoiceApplyAdapter.typeAll;
                updateTabState();
                loadData();
            } else if (v.getId() == R.id.ll_wait_auction) {
                if (presenter.getApplyType() == VoiceApplyAdapter.typeAuction)
                    return;

                presenter.setApplyType(VoiceApplyAdapter.typeAuction);
                adapter.currentType = VoiceApplyAdapter.typeAuction;
                updateTabState();
                loadData();
            } else if (v.getId() == R.id.tv_seat_action) {
                if (presenter.isApplying()) {
                    presenter.cancelApply("");
                } else if (resultCallback != null) {
                    resultCallback.onSelect(0);
                    dismiss();
                }
            } else if (v.getId() == R.id.tv_auction_action) {
                if (presenter.isApplying()) {
                    presenter.cancelApply("auction");
                } else if (resultCallback != null) {
                    resultCallback.onSelect(-2);
                    dismiss();
                }
            }

        }
    };

    /**
     * The active tab is selected with 20sp text and a visible tag; the other tab gets 15sp and a
     * hidden tag. Managers see neither action button, and other users see only the button for the
     * current tab. It uses views from initViews, so it must run after that.
     */
    public final void updateTabState() {
        if (presenter.getApplyType() == VoiceApplyAdapter.typeAuction) {
            waitSeatView.setSelected(false);
            waitSeatTagView.setSelected(false);
            waitAuctionView.setSelected(true);
            waitAuctionTagView.setSelected(true);
            waitSeatView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            waitAuctionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            waitSeatTagView.setVisibility(View.GONE);
            waitAuctionTagView.setVisibility(View.VISIBLE);
        } else {
            waitSeatView.setSelected(true);
            waitSeatTagView.setSelected(true);
            waitAuctionView.setSelected(false);
            waitAuctionTagView.setSelected(false);
            waitSeatView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            waitAuctionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            waitSeatTagView.setVisibility(View.VISIBLE);
            waitAuctionTagView.setVisibility(View.GONE);
        }

        if (presenter.getRoom().isManager()) {
            seatActionView.setVisibility(View.GONE);
            auctionActionView.setVisibility(View.GONE);
        } else {
            seatActionView.setVisibility(presenter.getApplyType() == VoiceApplyAdapter.typeAll ? View.VISIBLE : View.GONE);
            auctionActionView.setVisibility(presenter.getApplyType() == VoiceApplyAdapter.typeAuction ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * Only the refresh spinner stops here; the load-more state is settled in setEmptyState.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        refreshLayout.finishRefresh();
    }

    /**
     * Receives the value chosen in the click listener: 0 from the seat action, -2 from the auction
     * action.
     */
    public interface ApplyCallback {
        void onSelect(int position);
    }
}
