package callback;

import com.alibaba.fastjson.JSONObject;

/**
 * Result hook of a routed or downloaded job: the key it ran for (url, path, code ...) and the
 * values it answers with.
 */
public interface DownloadCallback {

    void weexCallback(String key, JSONObject result);
}
