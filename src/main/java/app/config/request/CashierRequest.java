/*
 * Builds parameters for the same "cashier"/"main" action as CashierMainRequest, adding no fields
 * of its own.
 */
package app.config.request;

import request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台相关
 */
public class CashierRequest extends BaseRequest {
    @Override
    public JSONObject buildParams() throws JSONException {
        return createParams("cashier", "main");
    }
}
