package typedlist;

import com.alibaba.fastjson.JSONObject;

/**
 * 键值结果: the values a callback hands back, read by key (getString, getInteger, get ...).
 */
public class DownloadResult extends JSONObject {

    private static final long serialVersionUID = 1L;

    public DownloadResult() {
        super();
    }
}
