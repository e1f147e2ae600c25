package store;

import com.app.model.net.NameValuePair;
import com.app.model.protocol.CoreListProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The request pieces the stores share: form fields from name / value pairs, a map or a bean, a
 * get url with its query, and the page after a list's last one.
 */
final class StoreRequests {

    private StoreRequests() {
    }

    /**
     * Name / value pairs as form fields; a pair whose value is null is left out.
     */
    static List<NameValuePair> fields(Object... nameValues) {
        List<NameValuePair> list = new ArrayList<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                list.add(new NameValuePair(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1])));
            }
        }
        return list;
    }

    static List<NameValuePair> fields(Map<String, String> map) {
        List<NameValuePair> list = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                list.add(new NameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return list;
    }

    /**
     * The plain (text and number) fields of a bean as form fields; a chat's image / audio / video
     * adds its file url and duration.
     */
    static List<NameValuePair> beanFields(Object bean) {
        List<NameValuePair> list = new ArrayList<>();
        Object json = com.alibaba.fastjson.JSON.toJSON(bean);
        if (json instanceof com.alibaba.fastjson.JSONObject) {
            for (Map.Entry<String, Object> entry : ((com.alibaba.fastjson.JSONObject) json).entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    list.add(new NameValuePair(entry.getKey(), String.valueOf(value)));
                } else if (value instanceof com.alibaba.fastjson.JSONObject
                        && ("image".equals(entry.getKey()) || "audio".equals(entry.getKey()) || "video".equals(entry.getKey()))) {
                    com.alibaba.fastjson.JSONObject media = (com.alibaba.fastjson.JSONObject) value;
                    list.addAll(fields("file_oss_url", media.getString("file_oss_url"), "duration", media.get("duration")));
                }
            }
        }
        return list;
    }

    static String query(String path, List<NameValuePair> fields) {
        StringBuilder url = new StringBuilder(path);
        for (NameValuePair field : fields) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(field.getName()).append('=').append(android.net.Uri.encode(field.getValue()));
        }
        return url.toString();
    }

    static int nextPage(CoreListProtocol listP) {
        if (listP == null || listP.getCurrent_page() == 0) {
            return 1;
        }
        return Math.min(listP.getCurrent_page() + 1, Math.max(1, listP.getTotal_page()));
    }
}
