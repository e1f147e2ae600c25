/*
 * Callback that hands a loaded PaymentsP payload to the view.
 */
package app.listener;

import app.base.view.BaseView;

import com.app.model.protocol.PaymentsP;

public interface PaymentView extends BaseView {

    void onPaymentsLoaded(PaymentsP payments);
}
