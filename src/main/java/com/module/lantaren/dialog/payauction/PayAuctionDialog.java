/*
 * Bottom sheet for bidding in a room's auction. It hands the FamilyLantaRenP to a
 * PayAuctionPresenter, lays out gift details above a three-column grid of bid options, and fills
 * them in when the presenter calls onBidConfigLoaded. The presenter and an ImagePresenter are both
 * created lazily in getHelper. Showing the dialog starts the bid load and registers the
 * presenter's events; dismissing it unregisters them, so each show is paired with a dismiss.
 */
package com.module.lantaren.dialog.payauction;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.AuctionBidConfigP;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.module.lantaren.R;

import app.lantaren.payauction.PayAuctionPresenter;
import app.lantaren.payauction.PayAuctionView;
import app.lantaren.payauction.PayAuctionAdapter;

public class PayAuctionDialog extends BaseDialog implements PayAuctionView {

    public PayAuctionPresenter presenter;
    public ImagePresenter imageLoader;

    public TextView descriptionText;
    public ImageView giftImage;
    public TextView titleText;
    public TextView priceText;
    public TextView nameText;
    public TextView numText;
    public PayAuctionAdapter giftAdapter;

    public RecyclerView giftList;

    public PayAuctionDialog(@NonNull Context context, FamilyLantaRenP room) {
        // Uses the bottom dialog style by default.
        this(context, com.module.lantaren.R.style.base_bottom_dialog, room);
    }

    public PayAuctionDialog(@NonNull Context context, int themeResId, FamilyLantaRenP room) {
        super(context, themeResId);
        // getHelper() is expected to have built the presenter during super(); setLantaRen would
        // otherwise hit a null presenter.
        initExtra();
        presenter.setLantaRen(room);
        setContentView(com.module.lantaren.R.layout.dialog_pay_auction);
        Window window = getWindow();
        // Anchors the window at the bottom at full width, with its height wrapping the content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    public final void initExtra(){

    }

    public final void initViews(){
        descriptionText = (TextView) findViewById(R.id.tv_description);
        giftImage = (ImageView) findViewById(R.id.iv_gift);
        titleText = (TextView) findViewById(R.id.tv_gift_title);
        priceText = (TextView) findViewById(R.id.tv_gift_price);
        nameText = (TextView) findViewById(R.id.tv_gift_name);
        numText = (TextView) findViewById(R.id.tv_num);

        giftList = (RecyclerView) findViewById(R.id.recyclerview_gift);
        // With the item animator removed, notifyDataSetChanged redraws the grid without change
        // animations.
        giftList.setItemAnimator(null);
        // The grid lays the bid options out in three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        giftList.setLayoutManager(layoutManager);

        // The adapter is given the same presenter instance that loads the bids.
        giftAdapter = new PayAuctionAdapter(presenter);
        giftList.setAdapter(giftAdapter);
    }

    @Override
    public BaseController getHelper() {
        // Both objects are created only on the first call; onBidConfigLoaded uses imageLoader, so
        // getHelper must have run before results arrive.
        if (presenter == null) {
            presenter = new PayAuctionPresenter(this);
        }
        if (imageLoader == null){
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    @Override
    public void onBidConfigLoaded(AuctionBidConfigP setting){
        // A null config leaves every view as it was.
        if (setting == null){
            return;
        }
        // Description and num are shown as HTML and only set when they are non-empty, otherwise
        // the layout's text stays; the numeric price is converted with String.valueOf.
        if (!TextUtils.isEmpty(setting.getDescription())){
            descriptionText.setText(Html.fromHtml(setting.getDescription()));
        }
        titleText.setText(setting.getTitle());
        nameText.setText(setting.getName());
        priceText.setText(String.valueOf(setting.getPrice()));
        if (!TextUtils.isEmpty(setting.getNum())){
            numText.setText(Html.fromHtml(setting.getNum()));
        }
        imageLoader.loadImageWithPlaceholder(setting.getImage_url(), giftImage, -1);
        if (giftAdapter != null) {
            giftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public synchronized void show() {
        // Views are already bound in the constructor, so the bid config can be shown whenever
        // loadBids completes, even before the window is visible.
        presenter.loadBids();
        presenter.registerEvents();
        super.show();
    }


    @Override
    public synchronized void dismiss() {
        // Unregistering here balances the registerEvents call in show.
        presenter.unregisterEvents();
        super.dismiss();
    }
}
