/*
 * Fetches payment data for an existing order and hands it to PaymentView. When the reply carries a
 * non-zero error code, it shows the server's reason instead.
 */
package app.social;

import app.api.ApiFactory;
import app.api.AppDataApi;
import app.base.view.BaseView;
import app.base.BaseAppController;
import app.listener.PaymentView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;

public class PaymentPresenter extends BaseAppController {

    public AppDataApi model;
    public PaymentView view;

    public PaymentPresenter(PaymentView view) {
        this.view = view;
        model = ApiFactory.getAuthApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void pay(String payType, String equipmentType, String orderNo) {
        // The three arguments are passed through as given, with no local checks.
        model.fetchPaymentsByOrder(payType, equipmentType, orderNo
                , new RequestDataCallback<PaymentsP>() {
                    @Override
                    public void dataCallback(PaymentsP object) {
                        // Called before any check, so the view ends its loading state for every
                        // reply, including empty or failed ones.
                        view.requestDataFinish();
                        if (checkCallbackData(object, true)) {
                            if (object.getError_code() == 0) {
                                view.onPaymentsLoaded(object);
                            } else {
                                view.showToast(object.getError_reason());
                            }
                        }
                    }
                });
    }

    public void onDismiss() {

    }
}
