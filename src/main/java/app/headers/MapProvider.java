/*
 * Given the URL being requested, an implementation returns the header name-to-value pairs to send
 * with it.
 */
package app.headers;

import java.util.Map;

/**
 * 构建http请求头部接口
 */

public interface MapProvider {

    Map<String,String> buildHeaders(String requestUrl);
}
