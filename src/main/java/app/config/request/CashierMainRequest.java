/*
 * Builds parameters for the "cashier"/"main" action through BaseRequest.createParams, adding no
 * extra fields.
 */
package app.config.request;

import request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierMainRequest extends BaseRequest {
    @Override
    public JSONObject buildParams() throws JSONException {
        return createParams("cashier", "main");
    }
}
