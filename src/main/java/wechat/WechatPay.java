package wechat;

import com.app.base.R;
import com.app.model.PayManager;
import com.app.model.protocol.PaymentsP;
import com.app.util.MLog;

/**
 * 微信支付
 * Stand-in for the WeChat pay channel: the WeChat SDK is not part of this build, so no order can
 * be paid here; every order ends unpaid (fail tip, the paying web page is reloaded).
 */
public class WechatPay extends PayManager {
    public static WechatPay instance;
    public String tag = "pay";

    public static WechatPay getInstance() {
        synchronized (WechatPay.class) {
            if (instance == null) {
                instance = new WechatPay();
            }
            return instance;
        }
    }

    public boolean pay(PaymentsP paymentsP) {
        setCurrentActivity();
        MLog.i(tag, "微信支付订单：" + paymentsP.getPayment_no());
        fail();
        return false;
    }

    @Override
    public void startProcess() {

    }

    @Override
    public void showSuccessTip() {
        this.showToast(R.string.wxpay_success);
    }

    @Override
    public void showCancelTip() {

    }

    @Override
    public void showFailTip() {
        this.showToast(R.string.wxpay_fail);
    }
}
