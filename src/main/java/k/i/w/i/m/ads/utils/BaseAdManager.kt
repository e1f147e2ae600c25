/*
 * Loads a mediation ad only once the mediation SDK's config is ready, leaving the actual request
 * and release to subclasses. loadAdWithLoading and loadAdWithoutLoading record the ad code and
 * loading flag, then loadAdInternal either calls requestAd at once or registers configCallback and
 * starts a ten-second timeout coroutine. If the config arrives first, the callback cancels the
 * timer and requests the stored code. If the timer wins, it unregisters the callback and reports a
 * failure to listener. onDestroy tears all of this down, and the log helpers dump TTLoadBase eCPM
 * details under tag.
 */
package k.i.w.i.m.ads.utils

import android.app.Activity
import androidx.annotation.CallSuper
import app.ad.AdListener
import app.ad.LifecycleListener
import app.ad.ShowError
import com.app.util.MLog
import com.bytedance.msdk.api.base.TTLoadBase
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.GMBaseAd
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseAdManager<AD : GMBaseAd>(
    activity: Activity?) : LifecycleListener {
    var activity: Activity? = activity
        private set
    /**
     * Filled in by subclasses; onDestroy calls releaseAd before clearing it, so releaseAd can
     * still reach the ad.
     */
    var ad: AD? = null
    /**
     * Receives the config timeout failure; after onDestroy it is null, so a late timeout reports
     * nothing.
     */
    var listener: AdListener? = null
    /**
     * Kept so configCallback can replay the request with the code from the most recent load call.
     */
    var adCode: String? = null
        private set
    @get:JvmName("isShowLoading")
    var showLoading: Boolean = true
        private set
    @get:JvmName("isLoading")
    var loading: Boolean = false
    open val tag: String = "BaseAdManager"
    var adType: Int = 1
    abstract fun requestAd(adCode: String?)

    abstract fun releaseAd()

    /**
     * Holds at most one pending config timeout, because loadAdInternal cancels the old job before
     * launching a new one.
     */
    var configJob: Job? = null
        private set
    /**
     * Deliberately empty, so every message routed here is dropped; only direct MLog calls produce
     * output.
     */
    fun logMessage(msg: String) {
        // 不输出日志
    }

    open fun loadAdWithoutLoading(adCode: String?) {
        loadAdInternal(adCode, false)
    }

    open fun loadAdWithLoading(adCode: String?) {
        loadAdInternal(adCode, true)
    }

    /**
     * Both fields are written before branching, so a request fired later from configCallback uses
     * this call's code.
     */
    open fun loadAdInternal(adCode: String?, showLoading: Boolean) {
        this.adCode = adCode
        this.showLoading = showLoading
        if (GMMediationAdSdk.configLoadSuccess()) {
            MLog.i("load ad 当前config配置存在，直接加载广告")
            // 当前已经存在配置
            requestAd(adCode)
        } else {
            // 当前配置不存在 请求
            MLog.i("load ad 当前config配置不存在，正在请求config配置....")
            // Cancelling the earlier timer stops repeated loads from each firing their own timeout
            // failure.
            configJob?.cancel()
            // GlobalScope is not tied to the activity, which is why onDestroy must cancel this
            // job; ten 1000 ms delays make a 10-second timeout.
            configJob = GlobalScope.launch {
                logMessage("load ad 开始加载配置文件倒计时")
                for (i in 10 downTo 1) {
                    delay(1000L)
                }
                logMessage("load ad 加载配置文件倒计时结束了")
                // Unregistering first means a config that arrives after the failure is reported no
                // longer triggers requestAd.
                GMMediationAdSdk.unregisterConfigCallback(configCallback)
                // The failure goes through onAdShowFailed with code -1, even though nothing was
                // shown.
                listener?.onAdShowFailed(ShowError(-1, "配置文件加载超时", 0, ""))
            }
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

    @CallSuper
    override fun onDestroy() {
        // 释放广告
        releaseAd()
        ad = null
        listener = null
        configJob?.cancel()
        configJob = null
        if (activity != null) {
            activity = null
        }
        GMMediationAdSdk.unregisterConfigCallback(configCallback)
        configCallback = null
        logMessage("onDestroy")
        LifecycleListener.LifecycleDispatcher.onDestroyHook(this)
    }

    /**
     * Runs when the SDK reports its config is loaded; it cancels the timeout and requests adCode
     * but does not unregister itself.
     */
    private var configCallback: GMSettingConfigCallback? = object : GMSettingConfigCallback {
        override fun configLoad() {
            logMessage("load ad 在config 回调中加载广告")
            configJob?.cancel()
            requestAd(adCode)
        }
    }

    // 日志调试
    fun logAllEcpmInfo(loadBase: TTLoadBase<*>?) {
        MLog.d(tag, "------------尝试打印所有日志------------")
        logShowEcpm(loadBase)
        logBestEcpm(loadBase)
        logCacheList(loadBase)
        logMultiBiddingEcpm(loadBase)
        MLog.d(tag, "------------打印所有日志结束------------ ")
    }

    //展示了哪个广告id
    open fun logShowEcpm(loadBase: TTLoadBase<*>?) {
        if (loadBase == null) {
            return
        }
        val cacheList = loadBase?.cacheList
        if (cacheList == null) {
            return
        }
        val showEcpm = loadBase?.showEcpm
        if (showEcpm != null) {
            MLog.d(
                tag, "展示的广告信息 ：" +
                        "adNetworkPlatformName: " + showEcpm.adNetworkPlatformName +
                        "   CustomAdNetworkPlatformName: " + showEcpm.customAdNetworkPlatformName +
                        "   adNetworkRitId: " + showEcpm.adNetworkRitId +
                        "   preEcpm: " + showEcpm.preEcpm
            )
        }
    }

    //缓存的部分广告
    open fun logCacheList(loadBase: TTLoadBase<*>?) {
        if (loadBase == null) {
            return
        }
        val cacheList = loadBase?.cacheList
        if (cacheList != null) {
            for (ecpmInfo in cacheList) {
                MLog.d(
                    tag, ("***缓存池的全部信息*** AdNetworkPlatformId" + ecpmInfo.adNetworkPlatformId
                            + "  AdNetworkRitId:" + ecpmInfo.adNetworkRitId
                            + "  ReqBiddingType:" + ecpmInfo.reqBiddingType
                            + "  PreEcpm:" + ecpmInfo.preEcpm + "  LevelTag:" + ecpmInfo.levelTag
                            + "  ErrorMsg:" + ecpmInfo.errorMsg + "  request_id:" + ecpmInfo.requestId
                            + "  SdkName:" + ecpmInfo.adNetworkPlatformName +
                            "  CustomSdkName:" + ecpmInfo.customAdNetworkPlatformName)
                )
            }
        }
    }

    /**
     * Logs the single best-priced placement across real-time fill and the cache pool, if the SDK
     * reports one.
     */
    open fun logBestEcpm(loadBase: TTLoadBase<*>?) {
        if (loadBase == null) {
            return
        }
        val bestEcpm = loadBase?.getBestEcpm()
        if (bestEcpm != null) {
            MLog.d(
                tag, ("***实时填充/缓存池中价格最优的代码位信息*** AdNetworkPlatformId" + bestEcpm.adNetworkPlatformId
                        + "  AdNetworkRitId:" + bestEcpm.adNetworkRitId
                        + "  ReqBiddingType:" + bestEcpm.reqBiddingType
                        + "  PreEcpm:" + bestEcpm.preEcpm + "  LevelTag:" + bestEcpm.levelTag
                        + "  ErrorMsg:" + bestEcpm.errorMsg + "  request_id:" + bestEcpm.requestId
                        + "  SdkName:" + bestEcpm.adNetworkPlatformName
                        + "  CustomSdkName:" + bestEcpm.customAdNetworkPlatformName)
            )
        }
    }

    /**
     * Logs one line per entry of the multi-level and client bidding info.
     */
    open fun logMultiBiddingEcpm(loadBase: TTLoadBase<*>?) {
        if (loadBase == null) {
            return
        }
        val multiBiddingEcpm = loadBase?.multiBiddingEcpm
        if (multiBiddingEcpm != null) {
            for (ecpmInfo in multiBiddingEcpm) {
                MLog.d(
                    tag, ("多阶+client相关信息"
                            + " AdNetworkPlatformId" + ecpmInfo.adNetworkPlatformId
                            + "  AdNetworkRitId:" + ecpmInfo.adNetworkRitId
                            + "  ReqBiddingType:" + ecpmInfo.reqBiddingType
                            + "  PreEcpm:" + ecpmInfo.preEcpm
                            + "  LevelTag:" + ecpmInfo.levelTag
                            + "  ErrorMsg:" + ecpmInfo.errorMsg
                            + "  request_id:" + ecpmInfo.requestId
                            + "  SdkName:" + ecpmInfo.adNetworkPlatformName
                            + "  CustomSdkName:" + ecpmInfo.customAdNetworkPlatformName)
                )
            }
        }
    }
}
