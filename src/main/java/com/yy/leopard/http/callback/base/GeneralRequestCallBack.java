/*
 * Typed engine callback for responses wrapped in a BaseModel envelope of code, msg and a data
 * string. On success the envelope is parsed: code 0 unpacks data into the subclass's BaseResponse
 * type K and hands it to onSuccess, optionally caching it under the request URL, and other codes
 * go to onFailure. An engine failure builds an empty K marked with an error status so that both
 * onFailure overloads fire. The start and complete hooks forward to onStart and onComplete.
 */
package com.yy.leopard.http.callback.base;

import com.alibaba.fastjson.JSON;
import com.yy.leopard.bizutils.ShareUtil;
import com.yy.leopard.comutils.LogUtil;
import com.yy.leopard.comutils.crashreport.CrashReportException;
import com.yy.leopard.http.SystemStatus;
import com.yy.leopard.http.model.BaseResponse;
import com.yy.leopard.http.model.base.BaseModel;
import com.yy.util.util.YYKit;

import common.AppContextHolder;

import java.lang.reflect.ParameterizedType;

import engine.EngineCallBack;

public abstract class GeneralRequestCallBack<K extends BaseResponse> extends EngineCallBack {

    /**
     * Any exception here, including a parse error or one thrown inside onSuccess, is only logged
     * and reported, and no failure hook runs. A null envelope returns silently.
     */
    private void generalSucc(String reqUrl, String response, boolean needCache) {
        try {
            BaseModel modeOrigin = JSON.parseObject(response, BaseModel.class);
            if (modeOrigin == null) {
                return;
            }
            String data = modeOrigin.getData();
            switch (modeOrigin.getCode()) {
                case 0://成功
                    //成功后 获取数据
                    Class<K> entityClass = (Class<K>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    // An empty-object payload ends processing with neither onSuccess nor onFailure
                    // called.
                    if ("{}".equals(data)) {
                        break;
                    }

                    K parseObject = JSON.parseObject(data, entityClass);
                    if (parseObject != null) {
                        onSuccess(parseObject);
                        // Caching runs after onSuccess. It marks the same object as a local cache,
                        // then stores it re-wrapped in an envelope carrying the original code and
                        // msg, keyed by request URL.
                        if (needCache) {
                            parseObject.setLocalCache(true);
                            String dataCache = JSON.toJSONString(parseObject);
                            BaseModel modeCache = new BaseModel();
                            modeCache.setCode(modeOrigin.getCode());
                            modeCache.setMsg(modeOrigin.getMsg());
                            modeCache.setData(dataCache);
                            ShareUtil.saveCache(reqUrl, JSON.toJSONString(modeCache));
                        }
                    }
                    break;
                // Code 2 also shows the server message as a notice before the failure hook. Any
                // other non-zero code, such as the 3 that ResponseInterceptor substitutes, only
                // reaches onFailure.
                case 2:
                    AppContextHolder.showNotice(modeOrigin.getMsg());
                    onFailure(modeOrigin.getCode(), modeOrigin.getMsg());
                    break;
                default:
                    onFailure(modeOrigin.getCode(), modeOrigin.getMsg());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.info("应用层网络请求回调:", reqUrl);
            CrashReportException.report(YYKit.getPublishTime(), "应用层网络请求回调", "url:  " + reqUrl + e.getMessage());
        }
    }

    @Override
    public final void onEngineSucc(String string, boolean needChache, String url) {
        // A null body is dropped: no success or failure hook runs.
        if (string != null) {
            generalSucc(url, string, needChache);
        }
    }

    @Override
    public final void onEngineFail(int code, String message) {
        AppContextHolder.showToast(message);
        try {
            // Needs K as a direct type argument and a no-argument constructor that can be called.
            // If construction fails, only the toast above happens and neither onFailure runs.
            Class<K> kClass = (Class<K>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            K response = kClass.newInstance();
            response.setAacStatus(SystemStatus.AD_MODEL_ERROR.getCode());
            response.setStatus(code);
            response.setToastMsg(message);
            onFailure(response, code, message);

            // The typed overload runs first, then the code-and-message overload, so a subclass
            // overriding both gets two calls per failure.
            onFailure(code, message);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * status 非0时调用
     *
     * @param response 返回对象
     */
    public void onStatusNotZero(K response) {
        // The default shows the response's toast message; subclasses may override it.
        AppContextHolder.showToast(response.getToastMsg());
    }

    public abstract void onSuccess(K response);

    public void onFailure(K response, int code, String message) {
    }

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
    public final void onEngineStart() {
        super.onEngineStart();
        onStart();
    }

    @Override
    public final void onEngineComplete() {
        super.onEngineComplete();
        onComplete();
    }
}
