/*
 * Request for the "sdkConfig"/"obtain" action; it overrides getVersion so that it returns "5.0.0".
 */
package app.config.request;

import request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigRequest extends BaseRequest {

    @Override
    public String getVersion() {
        return "5.0.0";
    }

    @Override
    public JSONObject buildParams() throws JSONException {
        return BaseRequest.createParams("sdkConfig", "obtain");
    }
}
