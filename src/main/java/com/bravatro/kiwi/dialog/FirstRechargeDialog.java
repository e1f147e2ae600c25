/*
 * Shows a first-recharge offer built from a TipPopup. It fills a row of product tabs and a
 * horizontal list of guide items for the chosen product, and lets the user choose WeChat or
 * Alipay. Tab and channel clicks set selectedProduct and selectedChannel, which pay() reads before
 * asking the PaymentPresenter to create an order. onPaymentsLoaded then hands the order to a
 * payment SDK or opens its web URL. A local broadcast receiver is registered in the constructor
 * and unregistered on detach; it reports success or cancel and closes the dialog on success.
 */
package com.bravatro.kiwi.dialog;

import wechat.WechatPay;

import app.listener.PaymentView;

import app.api.ApiFactory;
import app.base.BaseController;
import app.base.ImagePresenter;
import app.alipay.AlipayManager;
import app.social.PaymentPresenter;
import app.ui.adapter.GuideProductAdapter;
import app.videocall.VideoCallManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.TipPopup;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.Util;
import com.bravatro.kiwi.R;

//首充引导
public class FirstRechargeDialog extends BaseDialog implements PaymentView {
    private TextView purchaseButton;

    private RecyclerView productList;
    private AnsenLinearLayout productContainer;

    private AnsenRelativeLayout wechatLayout, alipayLayout;

    private AnsenTextView wechatText, alipayText;

    private GuideProductAdapter productAdapter;

    /**
     * Source of the product list, button labels, payment channels and the fee_fr value sent with
     * each payment.
     */
    private TipPopup popup;
    private Context context;

    /**
     * selectedChannel always points at wechatChannel or alipayChannel (set in selectPayType), so
     * it stays null until setupPaymentChannels finds a matching channel.
     */
    PaymentChannel selectedChannel, wechatChannel, alipayChannel;

    /**
     * Null until a product is flagged is_selected or a tab is clicked; pay() returns early while
     * it is null.
     */
    Product selectedProduct;
    private PaymentPresenter presenter;

    /**
     * Registered in the constructor and unregistered in onDetachedFromWindow; the two calls must
     * stay paired.
     */
    RechargeResultReceiver receiver = null;

    public FirstRechargeDialog(Context context, @NonNull TipPopup popup) {
        // Uses the base_dialog style as the theme.
        this(context, R.style.base_dialog, popup);
    }

    public FirstRechargeDialog(Context context, int themeResId, @NonNull TipPopup popup) {
        super(context, themeResId);
        setContentView(R.layout.dialog_first_recharge);
        Window window = this.getWindow();
        // Makes the window span the full screen width, wrap its content height and sit centred.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        new ImagePresenter(-1);
        this.context = context;
        this.popup = popup;

        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.rl_pay).setOnClickListener(clickListener);

        purchaseButton = ((TextView) findViewById(R.id.tv_purchase));

        wechatLayout = findViewById(R.id.rl_wechat);
        wechatText = findViewById(R.id.tv_wechat_pay);
        alipayLayout = findViewById(R.id.rl_alipay);
        alipayText = findViewById(R.id.tv_alipay);

        ImageView bg = findViewById(R.id.svga_bg);

        wechatLayout.setOnClickListener(clickListener);
        alipayLayout.setOnClickListener(clickListener);
        purchaseButton.setOnClickListener(clickListener);

        productContainer = findViewById(R.id.ll_type);
        productList = findViewById(R.id.rv_products);
        // The receiver is registered before the product check, so it is registered even when the
        // dialog dismisses itself at once.
        receiver = new RechargeResultReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.google.web.load");
        intentFilter.addAction("action.pay.cancel");
        broadcastManager.registerReceiver(receiver, intentFilter);

        // With no products there is nothing to sell, so the dialog dismisses itself; otherwise the
        // first popup button supplies the purchase label, falling back to a fixed default text.
        if (popup != null && popup.getProducts() != null && popup.getProducts().size() != 0) {
            if (popup.getButtons() != null && popup.getButtons().size() > 0) {
                purchaseButton.setText(popup.getButtons().get(0).getContent());
            } else {
                purchaseButton.setText("领取豪礼");
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);


            productList.setLayoutManager(layoutManager);
            // The adapter starts with no data and must exist before populateProducts, which may
            // push a pre-selected product's guides into it.
            productAdapter = new GuideProductAdapter(getContext(), null);
            productList.setAdapter(productAdapter);
            populateProducts();

            // Channels are set up after products, so both selections are in place before the user
            // can press pay.
            setupPaymentChannels();
        } else {
            dismiss();
        }

    }

    /**
     * All product tabs share the id tv_title and are told apart by their integer tag. rl_pay and
     * tv_purchase both record a statistic and then call pay().
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_pay || v.getId() == R.id.tv_purchase) {
                RuntimeData.getInstance().addStatisticalEvent("recharge", "app_first_recharge_dialog");
                pay();
            } else if (v.getId() == R.id.iv_close) {
                dismiss();
            }  else if (v.getId() == R.id.rl_alipay) {
                selectPayType(false);
            } else if (v.getId() == R.id.rl_wechat) {
                selectPayType(true);
            } else if (v.getId() == R.id.tv_title) {
                selectProduct(v);
            }
        }
    };


    /**
     * Finds the tab whose tag equals the clicked tab's tag, highlights it and takes the product at
     * that index, because populateProducts tags each tab with its list index. The others get the
     * default colour and a background based on position: the first uses left, the last uses right
     * and the rest use center. For example, with three tabs and tab 1 clicked, tab 0 becomes left,
     * tab 1 selected and tab 2 right.
     */
    private void selectProduct(View v) {
        for (int i = 0; i < productContainer.getChildCount(); i++) {
            TextView textMessage = (TextView) productContainer.getChildAt(i);

            if (((int) textMessage.getTag()) == (int) v.getTag()) {
                textMessage.setTextColor(0xFFFF5B00);
                selectedProduct = popup.getProducts().get(i);
                textMessage.setBackgroundResource(R.mipmap.icon_firstrecharge_btn_select);
                productAdapter.setGuides(selectedProduct.getGuide_infos());
            } else {
                textMessage.setTextColor(0xFFBD702C);
                if (i == 0) {
                    textMessage.setBackgroundResource(R.mipmap.icon_firstrecharge_btn_left);
                } else if (i ==  productContainer.getChildCount() - 1) {
                    textMessage.setBackgroundResource(R.mipmap.icon_firstrecharge_btn_right);
                } else {
                    textMessage.setBackgroundResource(R.mipmap.icon_firstrecharge_btn_center);
                }
            }

        }
    }

    /**
     * Each guard logs a distinct statistic and stops. A missing product or channel fails silently,
     * while a missing WeChat or Alipay app shows a toast. Only when all checks pass does it show
     * progress and request an order with the channel id, product id and the popup's fee_fr.
     */
    public void pay() {
        if (selectedProduct == null || selectedChannel == null) {
            RuntimeData.getInstance().addStatisticalEvent("recharge", "nopaymentchannel");
            return;
        }

        if (!Util.isWeChatAppInstalled(getContext()) && selectedChannel.isWeixin()) {
            RuntimeData.getInstance().addStatisticalEvent("recharge", "noweixin");
            showToast(R.string.phone_isweixinavilible);
            return;
        }

        if (!Util.isInstallAliPAy(getContext()) && selectedChannel.isAlipay()) {
            RuntimeData.getInstance().addStatisticalEvent("recharge", "noAlipay");
            showToast(R.string.phone_isalipayavilible);
            return;
        }

        showProgress();
        presenter.pay(selectedChannel.getId(), selectedProduct.getId(), popup.getFee_fr());
        VideoCallManager.getInstance().restoreDialog();
    }


    /**
     * An empty URL means a native order: the SDK is chosen by which layout is selected, not by
     * selectedChannel, and nothing happens if neither is selected. A non-empty URL always opens in
     * the web view, whatever channel was chosen.
     */
    @Override
    public void onPaymentsLoaded(PaymentsP paymentsP) {
        if (TextUtils.isEmpty(paymentsP.getUrl())) {
            if (wechatLayout.isSelected()) {
                RuntimeData.getInstance().addStatisticalEvent("recharge", "weixinpay");
                WechatPay.getInstance().pay(paymentsP);
            } else if (alipayLayout.isSelected()) {
                AlipayManager.getInstance().payWithOrder(paymentsP);
                RuntimeData.getInstance().addStatisticalEvent("recharge", "alipay");
            }
        } else {
            RuntimeData.getInstance().addStatisticalEvent("recharge", "app_web");
            ApiFactory.getConfigStore().openWeb(paymentsP.getUrl(), true);
        }
    }

    /**
     * Creates the presenter lazily, bound to this view, and returns the same instance on every
     * later call.
     */
    @Override
    public BaseController getHelper() {
        if (null == presenter) {
            presenter = new PaymentPresenter(this);
        }
        return presenter;
    }

    /**
     * Restores the video call dialog state and lets the presenter clean up before the window is
     * dismissed.
     */
    @Override
    public synchronized void dismiss() {
        VideoCallManager.getInstance().restoreDialog();
        presenter.onDismiss();
        super.dismiss();
    }

    /**
     * Unregistering here matches the registration in the constructor, so broadcasts stop reaching
     * a detached dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MLog.i("dev","FirstRechargeDialog onDetachedFromWindow");
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
    }

    /**
     * Keeps the two options mutually exclusive by setting opposite selected states on both layouts
     * and both labels. The chosen channel field may still be null if the popup lacked that
     * channel.
     */
    void selectPayType(boolean isWechat) {
        wechatLayout.setSelected(isWechat);
        wechatText.setSelected(isWechat);
        alipayLayout.setSelected(!isWechat);
        alipayText.setSelected(!isWechat);

        selectedChannel = isWechat ? wechatChannel : alipayChannel;

    }

    @Override
    public synchronized void show() {
        super.show();
        MLog.i("dev","FirstRechargeDialog show");
    }

    /**
     * Rebuilds one tab per product, each 87 by 50 dp, with the shared tv_title id and its index as
     * tag. Every is_selected product overwrites selectedProduct, so if several are flagged the
     * last one wins. Unselected tabs get the right background when last and the center one
     * otherwise.
     */
    private void populateProducts() {
        productContainer.removeAllViews();
        for (int i = 0; i < popup.getProducts().size(); i++) {
            Product product = popup.getProducts().get(i);
            TextView textMessage = new TextView(context);
            if (product.isIs_selected()) {
                selectedProduct = product;
                textMessage.setTextColor(0xFFFF5B00);
                textMessage.setBackgroundResource(R.mipmap.icon_firstrecharge_btn_select);
                productAdapter.setGuides(product.getGuide_infos());
            } else {
                if (i == popup.getProducts().size() - 1) {
                    textMessage.setBackgroundResource(R.mipmap.icon_firstrecharge_btn_right);
                } else {
                    textMessage.setBackgroundResource(R.mipmap.icon_firstrecharge_btn_center);
                }
                textMessage.setTextColor(0xFFBD702C);
            }
            textMessage.setText(product.getName());
            textMessage.setWidth(DisplayHelper.dp2px(87));
            textMessage.setHeight(DisplayHelper.dp2px(50));
            textMessage.setGravity(Gravity.CENTER);

            textMessage.setTextSize(14);
            textMessage.setId(R.id.tv_title);
            textMessage.setOnClickListener(clickListener);
            // The index tag is what selectProduct compares against and uses to look up the
            // product.
            textMessage.setTag(i);
            textMessage.setPadding(0, 20, 0, 0);
            productContainer.addView(textMessage);
        }
    }

    //接收支付结果广播
    public class RechargeResultReceiver extends BroadcastReceiver {

        /**
         * The web load action is treated as payment success, so it shows a toast and closes the
         * dialog. Cancel only shows a toast and leaves the dialog open for another try.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(
                    "action.com.google.web.load")) {
                MLog.i("dev","支付成功");
                showToast(R.string.wxpay_success);
                dismiss();
            } else if (action.equals(
                    "action.pay.cancel")) {
                MLog.i("dev","支付取消");
                showToast(R.string.wxpay_cancel);
            }
        }
    }


    /**
     * The payment area appears only when the popup lists channels, and each recognised channel
     * makes its own option visible. WeChat wins whenever it is present, in any order. With
     * [alipay, weixin], the Alipay step selects Alipay because WeChat is not yet selected, and the
     * WeChat step then switches to WeChat. With [weixin, alipay], the Alipay step passes true and
     * keeps WeChat selected.
     */
    void setupPaymentChannels() {
        if (popup.getPayment_channels() != null && popup.getPayment_channels().size() > 0) {
            findViewById(R.id.ll_payment).setVisibility(View.VISIBLE);
            for (PaymentChannel channel : popup.getPayment_channels()) {
                if (channel.isAlipay()) {
                    alipayLayout.setVisibility(View.VISIBLE);
                    alipayChannel = channel;
                    selectPayType(wechatLayout.isSelected());
                }
                if (channel.isWeixin()) {
                    wechatChannel = channel;
                    selectPayType(true);
                    wechatLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
}
