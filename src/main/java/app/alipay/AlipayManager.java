/*
 * Runs an Alipay SDK payment. An order, either passed in or fetched from payForm.url, is copied
 * into a PayOrder, and its payment id is stored under "alipay_paymentid". PayThread then signs the
 * order parameters and starts a second thread that blocks in PayTask.payV2 and posts the result
 * map to handler with SDK_PAY_FLAG. handler turns the SDK status into success(), cancel(), or a
 * failure tip plus a report through reportPayResult, while the codes -1, -2 and -3 lead to fail().
 * orderInfo, payTask and the stored payment id are shared by these steps, so each must be set
 * before PayThread starts.
 */
package app.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.app.base.alipay.R;
import com.app.model.PayManager;
import com.app.model.form.PayForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentErrorB;
import com.app.util.MLog;

import java.util.Map;

import app.paysign.PayParams;

/**
 * 阿里支付
 * 
 * 
 */
public class AlipayManager extends PayManager {
	/**
	 * The single shared manager, created lazily by getInstance.
	 */
	public static AlipayManager instance;
	public PayOrder orderInfo = null;
	public String tag = "pay";
	public PayTask payTask = null;
	public PaymentsP payment = null;

	/**
	 * Holds the class lock across the whole check-and-create, so concurrent callers all receive
	 * the same instance.
	 */
	public static AlipayManager getInstance() {
		synchronized (AlipayManager.class) {
			if (instance == null) {
				synchronized (AlipayManager.class) {
					instance = new AlipayManager();
				}
			}
			return instance;
		}
	}

	/**
	 * The parameter orderInfo shadows the field, and this.orderInfo is the PayOrder built here.
	 * Always returns true, because the outcome arrives later through handler.
	 */
	public boolean payWithOrder(final PaymentsP orderInfo) {
		// Called before PayTask is built, since the task is constructed on currentActivity.
		setCurrentActivity();
		payTask = new PayTask(currentActivity);
		MLog.i(tag, "请求订单地址：" + orderInfo.toString());
		this.orderInfo = new PayOrder();
		this.orderInfo.setAmount(orderInfo.getAmount());
		this.orderInfo.setPaymentNo(orderInfo.getPayment_no());
		this.orderInfo.setProductName(orderInfo.getProduct_name());
		this.orderInfo.setNotifyUrl(orderInfo.getNotify_url());
		this.orderInfo.setPromoParams(orderInfo.getPromo_params());
		this.orderInfo.setPartner(orderInfo.getPartner());
		this.orderInfo.setSeller(orderInfo.getSeller());
		this.orderInfo.setSecretKey(orderInfo.getSecret_key());
		this.orderInfo.setPublicKey(orderInfo.getPublic_key());
		this.orderInfo.setAppId(orderInfo.getApp_id());
		this.orderInfo.setRsa2(orderInfo.isRsa2());
		// Saved so reportPayResult can attach the payment id when it reports a cancel or failure.
		appController.putValue("alipay_paymentid", orderInfo.getPayment_id());
		// Signing and the SDK call run off the calling thread.
		new PayThread().start();
		return true;
	}

	/**
	 * True only when an order exists and both partner and seller are non-empty; otherwise
	 * PayThread posts -2 without signing.
	 */
	public final boolean isOrderReady() {
		if (this.orderInfo != null
				&& !TextUtils.isEmpty(this.orderInfo.getPartner())
				&& !TextUtils.isEmpty(this.orderInfo.getSeller())
		)
			return true;
		return false;
	}

	/**
	 * Built with the no-argument constructor, so it delivers messages on the looper of the thread
	 * that constructs the manager; the pay threads only post to it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// Status 8000 is treated like 9000 and calls success(); 6001 is reported and leads
				// to cancel() with no fail tip; any other status is reported, then showFailTip and
				// webViewRefresh run.
				MLog.i(tag, "支付结果状态:" + resultStatus + " 结果信息:" + resultInfo);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					success();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					success();

				} else {
					if (TextUtils.equals(resultStatus, "6001")) {
						// 用户中途取消支付结果
						reportPayResult(resultStatus);
						cancel();

					} else {
						reportPayResult(resultStatus);
						showFailTip();
						webViewRefresh();

					}

				}

				break;
			}
			// These codes come from this class, not the SDK; PayThread posts -2 when the order is
			// not ready or building and signing throws.
			case -2:// 请求失败
			case -1:
			case -3:

				fail();
				break;
			default:
				break;
			}
		};

	};

	/**
	 * Builds payInfo as the query string of the order parameters, then "&", then whatever
	 * PayParams.sign returns.
	 */
	public class PayThread extends Thread {

		public void run() {
			if (MLog.debug) {
				MLog.d(tag, "根据订单信息开始进行支付");
			}
			try {

				if (!isOrderReady()) {
					handler.sendEmptyMessage(-2);
				} else {
					Map<String, String> phone_params = PayParams
							.buildParams(orderInfo);
					String orderParams = PayParams.toQueryString(phone_params);
					// Signs with the order's secret key and passes the isRsa2 flag through
					// unchanged.
					String sign = PayParams.sign(phone_params,
							orderInfo.getSecretKey(), orderInfo.isRsa2());
					final String payInfo = orderParams + "&" + sign;
					// payV2 blocks until the SDK returns, so it runs on yet another thread, and
					// its result map is sent to handler as msg.obj.
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {

							MLog.i(tag, "支付开始");
							// 调用支付接口，获取支付结果
							Map<String, String> result = payTask.payV2(payInfo,
									orderInfo.isRsa2());
							MLog.i(tag, "支付结果:" + result.toString());

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							handler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-2);
			}
		}
	};

	/**
	 * The what-value that marks SDK results in handler, kept apart from the negative failure
	 * codes.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@Override
	public void startProcess() {

	}

	/**
	 * Translates the SDK status into an internal code and readable error text. For example, "4000"
	 * is sent as "-3" with error_code "4000", and any unlisted status is sent as "-1000" with
	 * error_code replaced by "-10000". The result goes to the navigator's report under
	 * "alipay_sdk" together with the saved payment id.
	 */
	public final void reportPayResult(String resultStatus) {
		PaymentErrorB error = new PaymentErrorB();
		error.error_code = resultStatus;
		switch (resultStatus) {
		case "4000":
			error.error_string = "订单支付失败";

			resultStatus = "-3";// 转换结果
			break;
		case "6001":// 1.用户中途取消

			error.error_string = "用户中途取消";
			resultStatus = "-2";// 2.授权被用户取消
			break;
		case "6002":
			error.error_string = "网络连接出错";
			resultStatus = "-1000";
			break;

		case "6004":
			error.error_string = "支付结果未知,可能支付成功";
			resultStatus = "-6";
			break;

		case "8000":
			error.error_string = "正在处理中,有可能已经支付成功";
			resultStatus = "-6";
			break;
		case "5000":
			error.error_string = "重复请求";

			resultStatus = "-1000";// 重复请求
			break;
		default:
			error.error_code = "-10000";
			error.error_string = "其它支付错误";

			resultStatus = "-1000";// 其它错误
			break;
		}

		MLog.i(tag, error.toString());
		// String concatenation turns whatever readValue returns into text, so report always
		// receives a String.
		String pid = appController.readValue("alipay_paymentid", true)
				+ "";
		appController.getNavigator().report("alipay_sdk", pid, resultStatus,
				error.toString(), null);
	}

	@Override
	public void showSuccessTip() {
		this.showToast(R.string.alipay_success);
	}

	@Override
	public void showCancelTip() {

	}

	@Override
	public void showFailTip() {
		this.showToast(R.string.alipay_fail);
	}

	@Override
	public void onDestroy() {
		// Dismisses the SDK loading view if a PayTask was ever created.
		super.onDestroy();
		if (payTask != null) {
			payTask.dismissLoading();
		}
	}

	/**
	 * Fetches the order from the inherited payForm.url, then follows the same path as payWithOrder
	 * inside the callback. Returns true at once, before the request completes.
	 */
	@Override
	public boolean pay(PayForm form) {
		super.pay(form);

		// Created before the request, so PayThread's payV2 call has a task to use.
		payTask = new PayTask(currentActivity);

		MLog.i(tag, "请求订单地址：" + payForm.url);
		appController.getNavigator().fetchGeneralResult(payForm.url,
				new RequestDataCallback<PaymentsP>() {

					@Override
					public void dataCallback(final PaymentsP obj) {
						MLog.i("paydebug", "obj：" + obj);
						// Stored even when null; a null result ends in fail() without starting
						// PayThread.
						payment=obj;

						if (obj == null) {
							fail();
						} else {
							MLog.i(tag, "请求结果：" + payment.toString());
							orderInfo = new PayOrder();
							orderInfo.setAmount(obj.getAmount());
							orderInfo.setPaymentNo(obj.getPayment_no());
							orderInfo.setProductName(obj.getProduct_name());
							orderInfo.setNotifyUrl(obj.getNotify_url());
							orderInfo.setPromoParams(obj.getPromo_params());
							orderInfo.setPartner(obj.getPartner());
							orderInfo.setSeller(obj.getSeller());
							orderInfo.setSecretKey(obj.getSecret_key());
							orderInfo.setPublicKey(obj.getPublic_key());
							orderInfo.setAppId(obj.getApp_id());
							orderInfo.setRsa2(obj.isRsa2());
							appController.putValue("alipay_paymentid",
									obj.getPayment_id());
							new PayThread().start();
						}

					}
				});
		return true;
	}

}
