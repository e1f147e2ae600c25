/*
 * Recharge dialog that lists purchasable products and payment channels from a Recharge object and
 * starts payment for the chosen pair. setRecharge must be called after construction: it sets up
 * the grid layouts and builds both adapters, and submitPayment does nothing while either adapter
 * is missing. A purchase tap or a channel selection calls submitPayment, which asks the
 * PaymentPresenter to pay. onPaymentsLoaded then hands the order to WeChat, to Alipay or to a web
 * page. A local broadcast receiver, registered in the constructor and removed on detach, reports
 * success, which closes the dialog, or cancellation, which only shows a toast.
 */
package com.bravatro.kiwi.dialog;

import wechat.WechatPay;

import app.api.ApiFactory;
import app.api.ApiProvider;

import app.listener.PaymentView;

import app.base.BaseController;

import app.alipay.AlipayManager;
import app.videocall.VideoCallManager;
import app.social.PaymentPresenter;
import app.ui.adapter.PaymentChannelAdapter;
import app.ui.adapter.ProductAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.Util;
import com.bravatro.kiwi.R;

import java.util.List;

/**
 * 充值弹窗类
 */
public class RechargeDialog extends BaseDialog implements PaymentView {
    public RecyclerView productList;
    public RecyclerView channelList;
    /**
     * Assigned only inside getHelper, which creates it on the first call.
     */
    public PaymentPresenter presenter;
    public PayResultReceiver payResultReceiver = null;
    public Recharge recharge;
    public ProductAdapter productAdapter;
    public PaymentChannelAdapter channelAdapter;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_purchase) {
                // The purchase button records a statistic before paying; selecting a channel in
                // loadLists pays without recording it.
                RuntimeData.getInstance().addStatisticalEvent("recharge", "app_dialog");
                submitPayment();
            } else if (v.getId() == R.id.iv_close) {
                // Closing also asks VideoCallManager to restore its dialog, the same call
                // submitPayment makes after starting a payment.
                dismiss();
                VideoCallManager.getInstance().restoreDialog();
            } else if (v.getId() == R.id.iv_more){
                // Opens recharge_url as a web page only when a Recharge is set and its URL is
                // non-empty; otherwise the tap does nothing.
                if (recharge != null) {
                    if (!TextUtils.isEmpty(recharge.getRecharge_url())) {
                        RuntimeData.getInstance().addStatisticalEvent("recharge", "app_web");
                        ApiProvider.getPrimaryApi().getRouter().openWeb(recharge.getRecharge_url(), true);
                    }
                }
            }
        }
    };

    public RechargeDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public RechargeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_recharge);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Width fills the screen, height wraps the lists, and the dialog starts cancelable;
        // applyRechargeLayout may lock it later.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.iv_more).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_purchase).setOnClickListener(clickListener);
        productList = findViewById(R.id.rv_money);
        channelList = findViewById(R.id.rv_payment_channel);
        // Registered at construction and unregistered in onDetachedFromWindow; it listens only for
        // the two actions added below.
        payResultReceiver = new PayResultReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.google.web.load");
        intentFilter.addAction("action.pay.cancel");
        localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);
    }

    /**
     * 设定充值选项样式
     */
    public final void applyRechargeLayout() {
        // A missing product or channel list leaves the default cancelable layout and grid managers
        // unset; loadLists still runs afterwards.
        if (recharge == null ||
                recharge.getProducts() == null ||
                recharge.getPayment_channels() == null) {
            return;
        }
        // fee_fr "in_dialog" keeps the dialog cancelable. Any other value locks it only when the
        // first banner has a non-empty description; otherwise the constructor's cancelable setting
        // stays.
        if ("in_dialog".equals(recharge.getFee_fr())) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else {
            if (recharge.getBanners() != null && recharge.getBanners().size() > 0 && !TextUtils.isEmpty(recharge.getBanners().get(0).getDescription())) {
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
        }

        // With two or fewer products, the more icon gets a 20dp right margin.
        if (recharge.getProducts().size() <= 2) {
            ImageView imageView = findViewById(R.id.iv_more);
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            layoutParam.rightMargin = DisplayHelper.dp2px(20);
            imageView.setLayoutParams(layoutParam);
        }

        // The span count follows the product count: 4 products give 3 columns (two rows) and 2
        // products give 2 columns. Channels stack in a single column.
        productList.setLayoutManager(new GridLayoutManager(getContext(), recharge.getProducts().size() > 2 ? 3 : 2));
        channelList.setLayoutManager(new GridLayoutManager(getContext(), 1));
    }

    public class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The first action counts as payment success: toast, then dismiss. Cancellation only
            // shows a toast and leaves the dialog open for another attempt.
            if (action.equals("action.com.google.web.load")) {
                MLog.i("ansen", "支付成功");
                showToast(R.string.wxpay_success);
                RechargeDialog.this.dismiss();
            } else if (action.equals("action.pay.cancel")) {
                MLog.i("ansen", "支付取消");
                showToast(R.string.wxpay_cancel);
            }
        }
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
        // Layout runs before loadLists, so the grids have layout managers when the adapters are
        // attached. recharge must be non-null, because loadLists reads its lists directly.
        applyRechargeLayout();
        loadLists(recharge);
    }

    public void loadLists(Recharge recharge){
        List<Product> productBeans = recharge.getProducts();
        // Adapters are built only for non-empty lists. An empty or missing list leaves its adapter
        // unchanged, which on a fresh dialog means null, so submitPayment returns early.
        if (productBeans != null && productBeans.size() > 0) {
            productAdapter = new ProductAdapter(getContext(), productBeans);
            productAdapter.setProductType(recharge.getProduct_type());
            productList.setAdapter(productAdapter);
        }
      
        List<PaymentChannel> payments = recharge.getPayment_channels();
        if (payments != null && payments.size() > 0) {
            channelAdapter = new PaymentChannelAdapter(payments);
            channelList.setAdapter(channelAdapter);
            // Picking a channel submits payment at once with whichever product is currently
            // selected.
            channelAdapter.setSelectListener(new PaymentChannelAdapter.PaymentSelectListener() {
                @Override
                public void onSelected() {
                    submitPayment();
                }
            });
        }

    }

    @Override
    public BaseController getHelper() {
        if (presenter == null) {
            presenter = new PaymentPresenter(this);
        }
        return presenter;
    }

    @Override
    public synchronized void dismiss() {
        presenter.onDismiss();
        super.dismiss();
    }

    @Override
    public void onPaymentsLoaded(PaymentsP payments) {
        // An empty URL means an in-app SDK payment through the selected channel, and a channel
        // that is neither WeChat nor Alipay starts nothing. A non-empty URL is opened as a web
        // page whatever the channel.
        if (TextUtils.isEmpty(payments.getUrl())) {
            PaymentChannel channel = channelAdapter.getSelectedChannel();
            if (channel.isWeixin()) {
                RuntimeData.getInstance().addStatisticalEvent("recharge", "weixinpay");
                // 微信支付
                WechatPay.getInstance().pay(payments);
            } else if (channel.isAlipay()){
                // 支付宝支付
                AlipayManager.getInstance().payWithOrder(payments);
                RuntimeData.getInstance().addStatisticalEvent("recharge", "alipay");
            }
        } else {
            RuntimeData.getInstance().addStatisticalEvent("recharge", "app_web");
            ApiFactory.getConfigStore().openWeb(payments.getUrl(), true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MLog.i("ansen", "RechargeDialog onDetachedFromWindow");
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(payResultReceiver);
        }
    }

    @Override
    public synchronized void show() {
        super.show();
        MLog.i("ansen", "RechargeDialog show");
    }

    /**
     * 充值提交
     */

    public void submitPayment() {
        // Checks run in this order: both adapters present, then a product and a channel selected
        // (logged as nopaymentchannel), then WeChat installed when the WeChat channel is chosen.
        // Each failure returns before showProgress.
        if (productAdapter == null) {
            return;
        }
        if (channelAdapter == null) {
            return;
        }
        Product product = productAdapter.getSelectedProduct();
        PaymentChannel channel = channelAdapter.getSelectedChannel();
        if (product == null || channel == null) {
            RuntimeData.getInstance().addStatisticalEvent("recharge", "nopaymentchannel");
            return;
        }
        if (!Util.isWeChatAppInstalled(getContext()) && channel.isWeixin()) {
            RuntimeData.getInstance().addStatisticalEvent("recharge", "noweixin");
            showToast(R.string.phone_isweixinavilible);
            return;
        }
        showProgress();
        // The presenter receives the channel id, the product id and fee_fr from the current
        // Recharge.
        presenter.pay(channel.getId(), product.getId(), recharge.getFee_fr());
        VideoCallManager.getInstance().restoreDialog();
    }
}
