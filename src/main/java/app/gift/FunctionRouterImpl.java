package app.gift;

import app.api.ApiProvider;
import app.api.ProtocolUrlStore;
import app.api.PageNavigator;
import app.api.PrimaryApi;
import app.api.SystemApi;
import app.api.TextDefaults;
import callback.DownloadCallback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.TabbarForm;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Location;
import com.app.util.AppMarketUtils;
import com.app.util.BaseConst;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.util.WeexUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功能操作
 */
public abstract class FunctionRouterImpl implements PageNavigator {

    /**
     * Filled from ApiProvider in the constructor; activity launches and config reads go through
     * it, directly or via getRouter().
     */
    public PrimaryApi router = null;

    public FunctionRouterImpl() {
        router = ApiProvider.getPrimaryApi();
    }

    /**
     * 拦截处理url
     * @param url
     * @return
     */
    @Override
    public boolean isValidEmail(final String url) {
        // True means the URL was consumed here. It stays false when nothing matches, or when an
        // exception is thrown before a branch sets it.
        boolean shouldOverride = false;
        MLog.i("FunctionRouterImpl", "拦截处理url:" + url);
        try {
            String lowerUrl = url.trim().toLowerCase();
            // Phone, mail and map URLs go to the system as ACTION_VIEW through startIntent, which
            // adds NEW_TASK and SINGLE_TOP.
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                shouldOverride = true;
                return shouldOverride;
            } else if (url.startsWith("weixin://wap/pay") || lowerUrl.startsWith("weixin://wap/pay")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
                shouldOverride = true;
                return shouldOverride;
            } else if (url.startsWith("weixin://")) {
                copyToClipboard("weixin://");
                shouldOverride = true;
                return shouldOverride;
            } else if (url.contains("alipays://platformapi")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
                shouldOverride = true;
                return shouldOverride;
            }


            // From here the URL is read as a page URL whose query chooses the handling. For
            // example, ...?payment_type=weixin&order_id=7 builds PayForm(url, "weixin_sdk", "7",
            // 0) and calls payWithWeixinSdk.
            Uri uri = Uri.parse(url);
            String payType = uri.getQueryParameter("payment_type");
            String action = uri.getQueryParameter("action_type");
            final String orderId = uri.getQueryParameter("order_id");
            final String mobile = uri.getQueryParameter("uid");
            MLog.i("FunctionRouterImpl", "payType:" + payType + " shouldOverrideUrlLoading:" + url);
            // A payment type takes precedence over action_type. Every non-empty type is marked
            // consumed, except the default branch, which returns its hook's own result.
            if (!TextUtils.isEmpty(payType)) {
                // These three names are all mapped to "alipay_sdk" in the PayForm. The hooks'
                // return values are ignored in this block.
                if (payType.equals("alipay_wap") || payType.equals("alipay_sdk") || payType.equals("alipay")) {
                    payWithAlipaySdk(new PayForm(url, "alipay_sdk", orderId, 0));
                } else if (payType.equals("alipay_acquire")) {//收款处理
                    handleAlipayAcquire(new PayForm(url, payType, orderId, 0));
                } else if (payType.equals("weixin") || payType.equals("weixin_sdk")) {//微信支付
                    payWithWeixinSdk(new PayForm(url, "weixin_sdk", orderId, 0));
                } else if (payType.endsWith("balance")) {//余额支付
                    payBalance(new PayForm(url, payType, orderId, 0));
                } else {//其它支付方式
                    // The base payWithDefault returns false, so unknown types load normally unless
                    // a subclass handles them.
                    return payWithDefault(new PayForm(url, payType, orderId, 0));
                }
                shouldOverride = true;

            } else {
                // Without a payment type, "download" and "back_app" are consumed here, and any
                // other action is passed to handleCustomAction together with the uid parameter.
                if (action != null && action.equals("download")) {
                    downloadApk(url);
                    shouldOverride = true;
                } else if (action != null && action.equals("back_app")) {
                    // 返回当前 APP
                    RuntimeData.getInstance().getCurrentActivity().finish();
                    shouldOverride = true;
                } else if (action != null) {
                    //扩展业务的url协议
                   return handleCustomAction(action, mobile);

                } else if (url.contains("customer_messages/index") && !RuntimeData.getInstance().getLoginStatus()) {
                    // While logged out, this message page is consumed and not loaded; when logged
                    // in, it loads normally.
                    shouldOverride = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i("FunctionRouterImpl", "" + e.getMessage());
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("weixin://")) {
                    showToast("微信未安装！");
                } else if (url.startsWith("alipays://")) {
                    showToast("支付宝未安装！");
                }
            }
        }
        return shouldOverride;
    }


    /**
     * 扩展业务协议处理  非默认业务
     * @param protocol
     * @param param
     */
    public boolean handleCustomAction(String protocol,String param) {
        // Base result for actions other than download and back_app; false lets the URL load
        // normally.
        return false;
    }

    /**
     * 协议处理 本地操作 网络操作
     * @param url
     * @param data
     * @param callback
     * @return
     */
    public boolean  handleAppUrl(String url, String data,DownloadCallback callback){

        try {
            if (url.startsWith("app://share/")) {//分享
                ShareB shareB = new ShareB();

                shareB.setUri(url);
                shareB.callback = callback;
                // data must hold app_share_title, app_share_url and app_share_content; getString
                // throws on a missing key, which makes the method return false. icon is optional.
                JSONObject object = new JSONObject(data);

                shareB.title = object.getString("app_share_title");
                shareB.url = object.getString("app_share_url");
                shareB.content = object.getString("app_share_content");
                if (object.has("icon")) {
                    shareB.icon = object.getString("icon");
                }
                shareContent(shareB);
                return  true;
            } else if (url.startsWith("app://config/")) {

                 loginWithPhone(url,callback);
                 return  true;
            } else if (url.startsWith("app://users/login_success")) {
                MLog.i("FunctionRouterImpl", "openDb 登录成功:" + data);
                JSONObject object = new JSONObject(data);
                String uid = object.getString("user_id");
                saveUserPair("user_id", uid);
                RuntimeData.getInstance().setUserId(uid);
                return true;
            } else if (url.equals("app://network/status")) {
                // Answers the callback with {"status": flag}. Without a callback nothing is
                // reported, but the URL still counts as handled.
                boolean res = RuntimeData.getInstance().isNetUsable;
                if (callback != null) {
                    com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                    result.put("status", res);
                    callback.weexCallback(url, result);
                }
                return true;

            } else if (url.equals("app://network/setting")) {
                Util.openSetting(0);
                return true;
            } else if (url.equals("app://soft_versions/upgrade")) {
                getRouter().setDebugMode(  true) ;

                return true;
            } else if (url.equals("app://theme/update")) {//主题更新
                // When zip themes are off, the URL is consumed and nothing else happens.
                if(!getRouter().getAppConfig().isUseZip()){//不使用zip包 不允许更新
                    return true;
                }

                JSONObject object = new JSONObject(data);
                // A newer stable build takes priority over a theme change. For example, stable 12
                // against version_code 10 takes the install path, while 10 against 10 falls
                // through to the theme comparison.
                int wait_install = object.getInt("android_stable_version");
                if (wait_install > RuntimeData.getInstance().getAppConfig().version_code) {//要安装新包
                                // This key in the router's value store blocks a second install
                                // request while one is pending; the read passes false as the
                                // fallback, and a null result is also treated as not running.
                                Boolean brun =  (Boolean) getRouter().readValue("checkUpdate_doing",false) ;
                                if(brun==null||!brun){//安装请求未执行
                                    getRouter().putValue("checkUpdate_doing",new Boolean(true));
                                    getRouter().setDebugMode(false);
                                }

                }else {

                    // The stored theme version must be a numeric string, or parseInt throws and
                    // the method returns false. Any difference triggers a fetch: local "3" against
                    // 4, or against 2, both start one.
                    int local_version = Integer.parseInt( RuntimeData.getInstance().getThemeVersion())   ;
                    int theme_version = object.getInt("client_theme_version");
                    if (theme_version != local_version) {//更新主题
                        Boolean brun =  (Boolean) getRouter().readValue("getTheme_doing",false) ;
                        if(brun==null||!brun){//更新请求未执行

                            // Set before the asynchronous fetch, so repeated theme/update calls do
                            // not start a second one.
                            getRouter().putValue("getTheme_doing",new Boolean(true));
                            // Through setPrivacy this becomes a ThemeUpdateCallback with
                            // dynamicTab true, so on success the archive is removed and the
                            // listener below hears true.
                            setPrivacy(true,new RequestDataCallback<Boolean>() {
                                @Override
                                public void dataCallback(Boolean obj) {
                                    super.dataCallback(obj);

                                    // On true, pages are reloaded through refreshWeex; on false
                                    // they are left unchanged.
                                    if(obj){
                                        refreshWeex(null);
                                        getRouter().setTitle("getTheme_doing");



                                    }


                                }
                            });
                        }
                    }

                }
                return true;
            } else if (url.equals("app://software/info")) {//软件信息
                if (callback != null) {
                    com.alibaba.fastjson.JSONObject downloadResult = new com.alibaba.fastjson.JSONObject();
                    downloadResult.put("version_code", Util.getVersionCode(getRouter().getContext()));
                    downloadResult.put("version_name", Util.getVersionName(getRouter().getContext()));
                    downloadResult.put("app_name", Util.getAppName(getRouter().getContext()));
                    callback.weexCallback(url, downloadResult);
                }
                return true;
            }else if (url.equals("app://go_back")) {//返回操作
                Activity currentActivity = RuntimeData.getInstance().getCurrentActivity();
                // The load broadcast is sent first, and the activity is kept while isFirstLaunch()
                // is true.
                sendWebLoadBroadcast();
                if (currentActivity != null  && !isFirstLaunch())
                    currentActivity.finish();
                return true;
            }else if (url.equals("app://mob/event")) {
                if(callback!=null){
                  callback.weexCallback(url,null);
                }

                return true;
            }else if (url.equals("app://goto_market_detail")) {
                AppMarketUtils.gotoMarket();
                return true;
            }

        } catch (Exception e) {
            MLog.e("分享", e.toString());
        }
        return false;
    }


    public void openUrl(String url, String extend) {
        openWeexPage(url, extend, null, null, false, false);
    }

    public void openProtocol(int type) {
        openUrl("url://m" + (type == 2 ? BaseConst.API.API_AGREEMENTS_PRIVACY : BaseConst.API.API_AGREEMENTS_USER));
    }



    public void openActivityNoForm(Class<? extends Activity> targetActivity) {
        openActivityWithForm(targetActivity, null, false);
    }

    public void openActivityWithForm(Class<? extends Activity> targetActivity, Form form, boolean autoTail) {
        router.startActivityWithFlag(targetActivity, form, autoTail, -1);
    }

    public void openActivityWithData(Class<? extends Activity> targetActivity, String form, int requestCode) {
            router.startActivityWithName(targetActivity, form, requestCode);
    }

    public void openWebPage(Class<? extends Activity> targetActivity, String cookieUrl, boolean autoTail) {
        WebForm webForm = new WebForm();
        webForm.setAllowSetTitle(true);
        // convertSchemeUrl returns "" for anything that is not one of its custom schemes, so plain
        // URLs take the branch below.
        String url = convertSchemeUrl(cookieUrl);
        if (TextUtils.isEmpty(url)) {

            url = router.getStringWithFlag(cookieUrl, autoTail);

            MLog.i("FunctionRouterImpl", "url:" + url);
            if (url.indexOf(RuntimeData.getInstance().getCurrentServerUrl()) > -1) {
                if(url.contains("?")) {
                    url = url + "&" + RuntimeData.getInstance().getCommonFieldString();
                }else {
                    url = url + "?" + RuntimeData.getInstance().getCommonFieldString();
                }
            }
        }


        if (this.getSocialLogin() != null) {
            // With the adapter present but no current activity, back navigation is sent to the
            // configured main page.
            if (ApiProvider.getPrimaryApi().getCurrentActivity() == null) {
                webForm.backUri = RuntimeData.getInstance().getAppConfig().mainPage;
            }
        }
        webForm.setUrl(url);
        webForm.setCheckBack(true);//启用返回拦截
        openActivityWithForm(targetActivity, webForm, false);
    }

    /**
     * 打开本地js 文件 或者 http 地址
     * @param url
     * @param extend 扩展参数
     */
    public void  openWeexPage(String url, String extend, String title,  DownloadCallback callback,boolean autoTail, boolean isTab){
        MLog.i("FunctionRouterImpl", "openWeex:" + url+"  callback:"+callback);
        if (TextUtils.isEmpty(url)) {
            this.router.getCurrentActivity().finish();
            return;
        }
        if (url.startsWith("tab://")){
            String tabUrl  =  RuntimeData.getInstance().getWeexAdapter().getProtocolUrl(url);
            if(!TextUtils.isEmpty(tabUrl))
                url =tabUrl;
        }
        if(!(url.startsWith("www.") || url.startsWith("http://") || url.startsWith("https://"))){//非绝对路径
             if(url.startsWith("apk://")){
                url=  url.replace("apk://", "http://");
                downloadApk(url);
            }else if(url.startsWith("apks://")){
                url=  url.replace("apks://", "https://");
                downloadApk(url);
            }else if(url.startsWith("browser://")){
                // The converted URL is opened externally through copyToClipboard's VIEW intent; a
                // "" result is ignored there.
                url=  convertSchemeUrl(url);
                   copyToClipboard(url);
            }else if(url.startsWith("browsers://")){
                url=  convertSchemeUrl(url);
                copyToClipboard(url);
            }else if(url.startsWith("url://")){

                openUrl(url,true);
            }else if(url.startsWith("urls://")){
                openUrl(url,false);
            }else if(url.startsWith("app://")){
                 if(handleAppUrl( url,title,callback))return;




            }else if(url.startsWith("js://")||url.endsWith(".js")){
                if(getSocialLogin()!=null){
                    getSocialLogin().setUrlEnabled(  url, extend,  autoTail) ;
                }

                       return;
           }else if(url.startsWith("tabbar://")){
                openTabbarUrl(url);
               return;
           }else if(url.startsWith("task://")) {
             if(getSocialLogin()!=null)
                 getSocialLogin().setUrlEnabledWithFlags(convertSchemeUrl(url),extend,true,true);
             return;
           } else if (url.startsWith("view://")) {
                startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else   if(url.startsWith("api://")) {
                openApi(url);
                return;
            }

            else  if(url.startsWith("popup://")) {
                openPopup(url);
                return;
            }else if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                 startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                 return;
             }else {
                 MLog.w("FunctionRouterImpl",url);
            }
       }else {//绝对路径
            if(getSocialLogin()!=null)
              getSocialLogin().setUrlEnabled(  url,  extend,  autoTail) ;
            else
              openUrl(url,url.startsWith("http://"));
        }

    }

    public void  openTabbarUrl(String url) {
        TabbarForm form = new TabbarForm();
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("name",url);
        url=   url.replace("tabbar://","");
        String[] strs = url.split("&");
        for(String pair:strs){
            String[] keyValue = pair.split("=");
            if(keyValue.length==2){
                data.put(keyValue[0], keyValue[1]);
            }
        }
        form.setParams(data);

        // Nothing opens when no main activity is configured. Both branches use NEW_TASK and
        // CLEAR_TASK and differ only in autoTail, which is false when the current activity already
        // is the main activity.
        if (this.router.getAppConfig().mainActivity != null) {
            //当前就是主页时不新建任务栈
            if (this.router.getCurrentActivity().getClass().getCanonicalName().equals
                    (this.router.getAppConfig().
                            mainActivity.getCanonicalName())) {

                this.router.startActivityWithFlag(this.router.getAppConfig().
                        mainActivity, form, false,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                this.router.startActivityWithFlag(this.router.getAppConfig().
                        mainActivity, form, true, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
    }

    public final void startIntent(Intent intent) {
        // NEW_TASK allows starting from RuntimeData's context, which need not be an activity;
        // SINGLE_TOP reuses an instance of the target that is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeData.getInstance().getContext().startActivity(intent);
    }


    public void onSessionReady() {
       // Runs after loginByCode changes the session; the cache is cleared only when both cid and
       // sid are non-empty.
       if(!TextUtils.isEmpty(RuntimeData.getInstance().getCid())&&!TextUtils.isEmpty(RuntimeData.getInstance().getSid())){
           clearCache();
       }

    }




    @Override
    public void  fetchLocation(RequestDataCallback<Location> callback) {

    }



    @Override
    public void setPrivacy(boolean first, RequestDataCallback<Boolean> callback){
        // first becomes the callback's dynamicTab flag, which decides whether the archive is
        // deleted and the pages refreshed after unzipping.
        fetchThemes(new ThemeUpdateCallback( this,callback,first));



    }


    /**
     * @param protocolOrDomain
     * 将自定义协议转换为 http/https 地址，无域名时取本地路径
     * @return
     */
    public final String convertSchemeUrl(String protocolOrDomain) {
        String protocolUrl = "";

        if (protocolOrDomain.startsWith("browser://")) {
            if(WeexUtil.hasDomainName(protocolOrDomain)){
                protocolUrl = protocolOrDomain.replace("browser://", "http://");
            }else {
                String url = protocolOrDomain.replace("browser://", "");
                protocolUrl = getRouter().encodeValue(url);
            }
        } else if (protocolOrDomain.startsWith("browsers://")) {
            if(WeexUtil.hasDomainName(protocolOrDomain)) {
                protocolUrl = protocolOrDomain.replace("browsers://", "https://");
            }else {
                String url = protocolOrDomain.replace("browsers://", "");
                protocolUrl = getRouter().encodeValue(url);
            }
        } else if (protocolOrDomain.startsWith("url://")) {
            if(WeexUtil.hasDomainName(protocolOrDomain)) {
                protocolUrl = protocolOrDomain.replace("url://", "http://");
            }else {
                String url = protocolOrDomain.replace("url://", "");
                protocolUrl = getRouter().encodeValue(url);
            }
        } else if (protocolOrDomain.startsWith("urls://")) {
            if(WeexUtil.hasDomainName(protocolOrDomain)) {
                protocolUrl = protocolOrDomain.replace("urls://", "https://");
            }else {
                String url = protocolOrDomain.replace("urls://", "");
                protocolUrl = getRouter().encodeValue(url);
            }
        } else if (protocolOrDomain.startsWith("task://")) {
            protocolUrl = protocolOrDomain.replace("task://", "js://");
        }
        return protocolUrl;
    }






    @Override
    public void logout() {
        try {
            // A failure here is logged and does not skip the debug step below.
            router.startService();
        }catch (Exception e){
            MLog.e("FunctionRouterImpl",e.getMessage());
        }

      // Preferences can only turn debug on: a config that is already in debug mode is left alone.
      boolean isDebug  =  SPManager.getInstance().getBoolean(
                        "launcher_start_debug");
        if(!getRouter().getAppConfig().getDebug()){
            getRouter().getAppConfig().setDebug(isDebug);
        }

    }









    @Override
    public ProtocolUrlStore getSocialLogin() {
        // May be null; openWeexPage and openWebPage check it before most uses.
        return RuntimeData.getInstance().getWeexAdapter();
    }


    /**
     * 判断url是否命中支付完成、银联收银台或关闭标记
     *
     * @param newPhone
     * @return
     */
    @Override
    public boolean isValidPhone(String newPhone) {
        // Empty input gives false. A URL containing "close=1" gives true; without it, the result
        // is true only when the URL holds the success marker or the cashier host. So .../home
        // gives false and .../home?close=1 gives true.
        boolean isValid = true;
        boolean matched = false;
        if (TextUtils.isEmpty(newPhone)) {
            isValid = false;
        } else {
            if (newPhone.indexOf("payments/success") > -1) {//支付成功
                // The broadcast fires for the success marker even when close=1 already makes the
                // result true.
                sendWebLoadBroadcast();
                matched = true;
            }
            if (newPhone.contains("mcashier.95516.com")) {
                matched = true;
            }
            if (!newPhone.contains("close=1")) {
                isValid = matched;
            }


        }
        return isValid;
    }



    /**
     * 拨打电话
     * @param phone
     */
    public void callPhone(String phone) {
        // ACTION_DIAL only fills in the dialer and does not place the call.
        Uri uri = Uri.parse("tel:" + phone);
        startIntent(new Intent(Intent.ACTION_DIAL, uri));
    }

    @Override
    public void setTag(String tag) {
          openUrl(tag,null);
    }


    @Override
    public String getDeviceId() {
        return TextDefaults.getDefaultText(this);

    }

    public final void sendWebLoadBroadcast() {//加载完成的广播
        // Sent only in debug mode, through LocalBroadcastManager, so it stays inside the app.
        if (isDebugMode()) {
            Intent intent = new Intent();
            intent.setAction("action.com.google.web.load");
            LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void copyToClipboard(String url) {
        // Opens the URL as an ACTION_VIEW intent through startIntent. Empty input is ignored, and
        // any exception, such as no app handling the URI, is swallowed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setData(uri);
            startIntent(intent);
        } catch (Exception e) {
        }
    }

    public void openForResult(Class<? extends Activity> targetActivity, Form form, int requestCode) {
        router.startActivityWithForm(targetActivity,form,requestCode);
    }


    public void openActivityWithParam(Class<? extends Activity> targetActivity, String extend) {
        this.router.startActivityByName(targetActivity,extend    );
    }





    @Override
    public void saveUserPair(String key, String value) {
        // Stored in SPManager; handleAppUrl keeps user_id here after login succeeds.
        SPManager.getInstance().putString(key, value);
    }

    public void saveToken(String token) {
        MLog.d("FunctionRouterImpl webviewRedirect",token);
    }

    @Override
    public void needLogin(String sid, String extend) {
        MLog.i("FunctionRouterImpl", "needLogin:" + sid);
        loginByCode(sid, null);
    }

    public void openActivityWithOption(Class<? extends Activity> targetActivity, boolean autoTail) {
        openActivityWithForm( targetActivity,null,autoTail);
    }

    public void openActivity(Class<? extends Activity> targetActivity, int requestCode) {
        this.router.startActivityForResult(targetActivity,requestCode);
    }



    public void openPage(Class<? extends Activity> targetActivity, Form form) {
        openActivityWithForm(targetActivity,form,false);
    }



    public PrimaryApi getRouter() {
        return router;
    }

    public void openActivityWithCode(Class<? extends Activity> targetActivity, int requestCode) {
        // requestCode fills the same slot where other callers pass -1 or intent flags.
        this.router. startActivityWithFlag(targetActivity,null,false,requestCode);

    }

    public void refreshWeex(Form form) {
        // ThemeDownloadListener and the theme update path call this to reload pages after a new
        // theme is unpacked.
        Intent intent = new Intent();
        intent.setAction("action.weex.js.refresh");
        this.router.startIntentWithForm(intent, null);
    }

    /**
     * 更新sid
     * @param userId 新的sid
     * @param callback
     */
    @Override
    public void loginByCode(String userId, DownloadCallback callback) {
        MLog.d("FunctionRouterImpl", "111 updateSid调用了");
        MLog.d("FunctionRouterImpl", "当前sid:"+RuntimeData.getInstance().getSid()+" 新的sid:"+userId);
        // The sid is written only when it is null or differs from userId. For example, stored "a"
        // and new "b" gives "b" and runs onSessionReady, while new "a" changes nothing. A null
        // userId never changes the sid but always reaches onSessionReady.
        if(RuntimeData.getInstance().getSid()==null||!RuntimeData.getInstance().getSid().equals(userId)){
            if (userId != null) {
                RuntimeData.getInstance().setSid(userId);
            }
            onSessionReady();


        }

        // Answered with {"status": true} whether or not the sid changed.
        if (callback != null) {
           com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject() ;
            data.put("status",true);
            callback.weexCallback(userId,data);
       }
    }

    public boolean handleAlipayAcquire(PayForm form) {
        // Returning false here does not matter to isValidEmail, which marks alipay_acquire URLs
        // consumed anyway; payBalance below behaves the same way.
        return false;
    }

    public abstract boolean openPopup(String url);

    public abstract boolean payWithWeixinSdk(PayForm form);

    public boolean payBalance(PayForm form) {
        return false;
    }

    public abstract void downloadApk(String url);

    public abstract boolean openApi(String url);

    @Override
    public abstract void showToast(String text);

    /**
     * Receives PayForms whose type is already mapped to alipay_sdk, as payWithWeixinSdk receives
     * weixin_sdk.
     */
    public abstract boolean payWithAlipaySdk(PayForm form);

    public boolean payWithDefault(PayForm form) {
        // This result is returned by isValidEmail as is, so false lets the URL load normally.
        return false;
    }

}
