package json;

import com.alibaba.fastjson.JSONObject;

/**
 * A json object built up key by key (fastjson's JSONObject).
 */
public class JsonMap extends JSONObject {
}
