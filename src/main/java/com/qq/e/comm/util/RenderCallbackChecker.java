/*
 * Reports whether an object's own class declares a zero-argument onRenderFail or onRenderSuccess
 * method. Each reflective lookup result is cached in a shared static map, keyed by class, method
 * name and parameter types.
 */
package com.qq.e.comm.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于判断是否显式实现了渲染回调接口
 */
public class RenderCallbackChecker {
    /**
     * Maps keys such as ClassName#method_paramType to whether the lookup found the method; entries
     * are never removed.
     */
    public static final Map<String, Boolean> methodExistenceCache = new HashMap<>();

    public static boolean hasDeclaredMethod(Class<?> targetClass, String methodName, Class<?>... methodParamTypes) {
        String cacheKey = "";
        if (null != targetClass) {
            // Key example: class a.B, method m, params int and String gives
            // a.B#m_int_java.lang.String.
            StringBuilder cacheKeyBuilder = new StringBuilder();
            cacheKeyBuilder.append(targetClass.getName());
            cacheKeyBuilder.append("#");
            cacheKeyBuilder.append(methodName);
            for (Class<?> paramType : methodParamTypes) {
                cacheKeyBuilder.append("_").append(paramType.getName());
            }
            cacheKey = cacheKeyBuilder.toString();
        }
        Boolean result = methodExistenceCache.get(cacheKey);
        if (result == null) {
            try {
                // Only methods declared directly on the class count; inherited ones throw
                // NoSuchMethodException and are cached as false.
                targetClass.getDeclaredMethod(methodName, methodParamTypes);
                result = true;
            } catch (NoSuchMethodException e) {
                result = false;
            }
            methodExistenceCache.put(cacheKey, result);
        }
        return Boolean.TRUE.equals(result);
    }

    public static boolean hasRenderFailMethod(Object object) {
        if (null == object) {
            return false;
        }
        return hasDeclaredMethod(object.getClass(), "onRenderFail");
    }

    public static boolean hasRenderSuccessMethod(Object object) {
        if (null == object) {
            return false;
        }
        return hasDeclaredMethod(object.getClass(), "onRenderSuccess");
    }
}
