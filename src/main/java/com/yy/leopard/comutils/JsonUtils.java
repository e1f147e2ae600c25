/*
 * Converts objects to and from JSON with fastjson. fromJson turns any parse failure into null, so
 * callers check for null rather than catch an exception.
 */
package com.yy.leopard.comutils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
