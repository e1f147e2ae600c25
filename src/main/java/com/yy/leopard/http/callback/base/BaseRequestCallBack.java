/*
 * Adapts engine callbacks to typed request callbacks. The engine's start, fail, success and
 * complete hooks are final and forward to the overridable onStart, onFailure, onSuccess and
 * onComplete. On success, the raw response string is parsed with fastjson into the type argument K
 * that the subclass supplies.
 */
package com.yy.leopard.http.callback.base;

import com.alibaba.fastjson.JSON;

import common.AppContextHolder;

import java.lang.reflect.ParameterizedType;

import engine.EngineCallBack;

/**
 * 网络请求CallBack
 *
 */
public abstract class BaseRequestCallBack<K> extends EngineCallBack {
    /**
     * 网络请求成功回调
     *
     * @param response 数据
     */
    public abstract void onSuccess(K response);


    /**
     * 网络请求失败回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public void onFailure(int code, String msg) {
    }

    /**
     * 请求开始之前 调用
     */
    public void onStart() {
    }

    /**
     * 请求结束时 调用
     */
    public void onComplete() {
    }

    @Override
    public final void onEngineComplete() {
        super.onEngineComplete();
        onComplete();
    }

    @Override
    public final void onEngineFail(int code, String message) {
        // Every engine failure is shown as a toast before the subclass failure hook runs.
        AppContextHolder.showToast(message);
        onFailure(code, message);
    }

    @Override
    public final void onEngineStart() {
        super.onEngineStart();
        onStart();
    }

    @Override
    public final void onEngineSucc(String string, boolean needChache, String url) {
        // K is read from the direct generic superclass, so the subclass must extend
        // BaseRequestCallBack<Concrete> itself. Otherwise the cast to ParameterizedType or to
        // Class fails.
        Class<K> entityClass = (Class<K>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        K obj = JSON.parseObject(string, entityClass);
        onSuccess(obj);
    }
}
