/*
 * Collects statistics parameters in a fastjson object and renders them as a JSON string. The
 * object holds "ver" = 6 after construction and after reset.
 */
package app.stats;

import com.alibaba.fastjson.JSONObject;

/**
 * Json 参数构建器，创建和重置后填充版本号字段
 */
public class JsonParamBuilder extends ParamBuilder {

    public JSONObject params;

    public JsonParamBuilder() {
        params = new JSONObject();
        putVersion();
    }


    @Override
    public String buildJson() {
        String p = params.toJSONString();
        // Clearing does not put "ver" back. A builder reused after buildJson has no version unless
        // reset is called first.
        params.clear();
        return p;
    }

    @Override
    public void reset() {
        params.clear();
        putVersion();
    }

    @Override
    public void putInt(String key, int value) {
        params.put(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        params.put(key, value);
    }

    public final void putVersion() {
        // A JSON object keeps one value per key, so a later put of "ver" replaces this 6.
        params.put("ver", 6);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // Booleans are stored as flag numbers, e.g. true is stored as 3 and false as 5.
        params.put(key, flagValue(value));
    }

    @Override
    public void putString(String key, String value) {
        params.put(key, value);
    }

}
