/*
 * Bottom sheet for setting auction prices. Three lists, for relation, duration and gift choices,
 * all draw from one presenter, which loads the settings when the dialog is shown and reports back
 * through onDataLoaded. Pressing submit sends the settings, and onSubmitSuccess then closes the
 * dialog. Closing any other way while the dialog is showing first calls submitGift(0) on the
 * presenter.
 */
package com.module.lantaren.dialog.auction;

import app.base.BaseController;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.module.lantaren.R;

import listener.NormalClickListener;

import app.lantaren.auction.GiftPriceAdapter;
import app.lantaren.auction.DurationPriceAdapter;
import app.lantaren.auction.RelationPriceAdapter;
import app.lantaren.auction.AuctionPricePresenter;
import app.lantaren.auction.AuctionPriceView;

public class AuctionPriceSettingDialog extends BaseDialog implements AuctionPriceView {

    /**
     * Set only by getHelper. The constructor reads it right after super(), so it relies on
     * getHelper having run inside the base constructor. Because the field has no initializer, a
     * value set there is not overwritten afterwards.
     */
    public AuctionPricePresenter presenter;

    public RecyclerView relationList;

    public RelationPriceAdapter relationAdapter;

    public RecyclerView deadlineList;
    public DurationPriceAdapter deadlineAdapter;

    public RecyclerView giftList;
    public GiftPriceAdapter giftAdapter;

    public AuctionPriceSettingDialog(Context context, FamilyLantaRenP lantaRen) {
        this(context, R.style.base_bottom_dialog, lantaRen);
    }

    public AuctionPriceSettingDialog(Context context, int themeResId, FamilyLantaRenP lantaRen) {
        super(context, themeResId);
        // The form id is copied only when both the form and the passed room are non-null;
        // otherwise it keeps whatever the presenter already holds.
        if (presenter.getForm() != null && lantaRen != null) {
            presenter.getForm().id = lantaRen.getId();
        }
        setContentView(R.layout.dialog_auction_price_setting);
        // Pins the dialog to the bottom edge, at full screen width and only as tall as its
        // content.
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Views are bound after setContentView, since findViewById needs the inflated layout.
        initRecyclerViews();
        bindSubmitClick();
    }

    public final void initRecyclerViews() {
        relationList = findViewById(R.id.recyclerview_auction_relation);
        // Item animations are turned off on all three lists, so refreshes redraw without animating
        // rows.
        relationList.setItemAnimator(null);
        relationList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        relationAdapter = new RelationPriceAdapter(presenter);
        relationList.setAdapter(relationAdapter);

        deadlineList = findViewById(R.id.recyclerview_auction_deadline);
        deadlineList.setItemAnimator(null);
        deadlineList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        deadlineAdapter = new DurationPriceAdapter(presenter);
        deadlineList.setAdapter(deadlineAdapter);

        giftList = findViewById(R.id.recyclerview_gift);
        giftList.setItemAnimator(null);
        // Gifts use a 4-column grid, so 10 gifts, for example, fill three rows of 4, 4 and 2.
        giftList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        giftAdapter = new GiftPriceAdapter(presenter);
        giftList.setAdapter(giftAdapter);
    }

    @Override
    public BaseController getHelper() {
        if (presenter == null) {
            presenter = new AuctionPricePresenter(this);
        }
        return presenter;
    }

    @Override
    public synchronized void show() {
        // Settings are requested before the window appears; the lists fill in when onDataLoaded
        // arrives.
        presenter.loadPriceSettings();
        super.show();
    }

    @Override
    public synchronized void dismiss() {
        // submitGift(0) is sent only if the dialog is actually on screen, so a dismiss call on an
        // already closed dialog sends nothing.
        if (isShowing()) {
            presenter.submitGift(0);
        }
        super.dismiss();
    }

    @Override
    public void onDataLoaded() {
        if (relationAdapter != null) {
            relationAdapter.notifyDataSetChanged();
        }
        if (deadlineAdapter != null) {
            deadlineAdapter.notifyDataSetChanged();
        }
        if (giftAdapter != null) {
            giftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubmitSuccess() {
        // Calls the base dismiss directly to skip the override, so a successful submit closes the
        // dialog without also sending submitGift(0).
        super.dismiss();
    }

    public final void bindSubmitClick() {
        this.findViewById(R.id.tv_submmit).setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                presenter.submitPriceSettings();
            }
        });
    }

}
