/*
 * Hosts one interstitial or reward ad per page. onCreateContent asks the presenter to load, and
 * the AdView overrides showAd and showError take over from there. showAd builds a manager for the
 * ad kind, registers it as a lifecycle observer, preloads the slot, attaches an AdEventListener
 * and starts the load. The listener reports each ad event to the same presenter through
 * refreshConfig and closes the page, either at once on close or through failedFinish's delayed
 * finish. onDestroy unregisters and drops the manager.
 */
package k.i.w.i.m.ads.reward

import app.ad2.AdPresenter
import app.ad2.AdView
import app.ad.AdListener
import app.ad.AdPreloader
import app.ad.AdState
import app.ad.EcpmInfo
import app.ad.ShowError
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.app.activity.BaseActivity
import com.app.model.protocol.bean.AdBean
import com.app.util.MLog
import k.i.w.i.ads.R
import k.i.w.i.m.ads.manager.AdInterstitialFullManager
import k.i.w.i.m.ads.manager.AdRewardManager
import k.i.w.i.m.ads.utils.BaseAdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CancelAdapt

/**
 * 通用广告容器Activity，根据配置加载插屏或激励广告。
 */
class AdsKindContainerActivity : BaseActivity(), AdView, CancelAdapt {

    /**
     * Prefix added only to failedFinish's log line.
     */
    private val tag = "AdsKindContainerTAGZ"

    /**
     * Set by the first successful showAd and cleared in onDestroy; while set it is a lifecycle
     * observer.
     */
    private var adManager: BaseAdManager<*>? = null
    /**
     * Slot of the latest config, used both for preloading and for loading.
     */
    private var adSlotId = ""
    private var cachedPresenter: AdPresenter? = null

    /**
     * Created lazily once, so every listener callback reports to the same presenter instance.
     */
    override fun getPresenter(): AdPresenter {
        if (cachedPresenter == null) {
            cachedPresenter = AdPresenter(this)
        }
        return cachedPresenter!!
    }

    /**
     * 创建广告管理器，不支持的类型会关闭页面并返回null
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : BaseAdManager<*>> createAdManager(adBean: AdBean): T? {
        MLog.d("kestrel", "initAdManagerKind")
        // Insert is checked first, so a bean flagged both insert and reward gets
        // AdInterstitialFullManager. The unchecked cast takes its type from the caller's
        // BaseAdManager<*>? field. An unsupported kind finishes here, and showAd then also runs
        // failedFinish.
        return when {
            adBean.isInsertAd -> AdInterstitialFullManager(this)
            adBean.isRewardAd -> AdRewardManager(this)
            else -> {
                finish()
                null
            }
        } as T?
    }

    /**
     * 提示错误信息，并在延迟后关闭页面
     */
    override fun showError(errorMsg: String?) {
        failedFinish(errorMsg)
    }

    /**
     * Hides the progress and toasts a non-null message, then finishes 600 ms later. Both launches
     * are on lifecycleScope, so they are dropped if the page is destroyed first.
     */
    fun failedFinish(err: String?) {
        hideMineLoading()
        if (err != null) {
            MLog.i("kestrel", "$tag failedFinish $err")
            lifecycleScope.launch(Dispatchers.Main) {
                showToast(err)
            }
        }
        // Runs even when err is null, so the page closes silently after the delay.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(600)
            finish()
        }
    }

    /**
     * 广告配置加载成功后初始化管理器并加载广告
     */
    override fun showAd(obj: AdBean) {
        MLog.d("kestrel", "loadAdsConfigIdSuccess ${obj}")
        // 初始化广告管理器
        if (adManager == null) {
            // The manager is built only on the first config. A later call reuses it, so reward
            // first and insert later still uses AdRewardManager.
            MLog.d("kestrel", "mAdManager == null")
            adManager = createAdManager(obj)
            if (adManager == null) {
                MLog.i("kestrel", "不支持的广告类型")
                failedFinish("不支持的广告类型")
                return
            }
            // Receives lifecycle events until onDestroy removes it.
            lifecycle.addObserver(adManager!!)
        }

        adSlotId = obj.ad_slot_id

        // 预加载广告
        if (obj.isRewardAd) AdPreloader.INSTANCE.preloadRewardVideo(this, adSlotId)
        else if (obj.isInsertAd) AdPreloader.INSTANCE.preloadInterstitial(this, adSlotId)

        // 设置广告回调
        adManager?.apply {
            // Inside apply, this is the manager, so the activity is passed with the explicit
            // label. apply returns the manager, so the run branch fires only when adManager is
            // null here.
            adType = AdState.INSTANCE.loaded
            listener = AdEventListener(this, this@AdsKindContainerActivity)
        } ?: run {
            failedFinish("广告加载失败，请稍后再试")
            MLog.i("kestrel", "$tag loadConfigIdSuccess mAdManager is null")
        }

        // Called after the listener is attached, so load callbacks reach it.
        adManager?.loadAdWithLoading(adSlotId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val curVersion = Build.VERSION.SDK_INT
        // API 26 and 27 get an opaque NoActionBar theme and every other level gets the transparent
        // one. setTheme must come before super.onCreate to affect the window.
        if (curVersion == Build.VERSION_CODES.O || curVersion == Build.VERSION_CODES.O_MR1) {
            setTheme(R.style.Theme_AppCompat_NoActionBar)
        } else {
            setTheme(R.style.Activity_Transparent)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ads_container)
        super.onCreateContent(savedInstanceState)
        // Load starts only after the layout and base setup exist.
        getPresenter().loadAd()
    }

    override fun onDestroy() {
        // Passes logcat arguments that dump the buffer (-d) filtered to the TTMediationSDK tag
        // (-s).
        MLog.logcat(arrayOf("logcat", "-d", "-s", "TTMediationSDK"))
        super.onDestroy()

        // 移除广告管理器的生命周期观察
        adManager?.let {
            lifecycle.removeObserver(it)
            // Cleared after super.onDestroy, so no later callback reuses this manager through the
            // field.
            adManager = null
        }
    }

    fun hideMineLoading() {
        // Posted to main so listener callbacks can call it from any thread.
        lifecycleScope.launch(Dispatchers.Main) {
            hideProgress()
        }
    }

    override fun showLoading() {
        showProgress("加载中...", true, true)
    }

    // ================== 广告回调 ==================
    private class AdEventListener(
        private val adManager: BaseAdManager<*>,
        private val activity: AdsKindContainerActivity
    ) : AdListener {

        /**
         * Each callback maps one ad event to an AdState or click count on the activity's
         * presenter.
         */
        override fun onShow() {
            AdListener.AdListenerDefaults.onAdShowHook(this)
            activity.getPresenter().refreshConfig(AdState.INSTANCE.shown)
            MLog.i("kestrel", "${adManager.tag} onShow 显示广告")
        }

        override fun onEcpmReceived(showEcpm: EcpmInfo) {
            activity.getPresenter().setShowEcpm(showEcpm)
        }

        override fun onAdLoadFailed(error: ShowError) {
            AdListener.AdListenerDefaults.onAdLoadErrorHook(this, error)
            MLog.i(
                "kestrel",
                "${adManager.tag} onLoadFailed ${error.code}/error.msg = ${error.message}"
            )
            // 错误码为-1时不更新配置
            if (error.code != -1) {
                activity.getPresenter().refreshConfig(AdState.INSTANCE.failed)
            }
            activity.failedFinish("广告加载失败，请稍后再试")
        }

        override fun onAdLoaded() {
        }

        override fun onAdImpression() {
        }

        override fun onAdLeftApplication() {
            AdListener.AdListenerDefaults.onAdLeftHook(this)
        }

        override fun onAdEnded() {
            AdListener.AdListenerDefaults.onAdEndHook(this)
        }

        override fun onAdStarted() {
            // Besides failedFinish, the only place that hides the loading indicator.
            activity.hideMineLoading()
        }

        override fun onAdShowFailed(error: ShowError) {
            AdListener.AdListenerDefaults.onAdShowErrorHook(this, error)
            MLog.i(
                "kestrel",
                "${adManager.tag} onShowFail ${error.code}/error.msg = ${error.message}"
            )
            // Unlike a load failure, a show failure reports failed for every code.
            activity.getPresenter().refreshConfig(AdState.INSTANCE.failed)
            activity.failedFinish("广告加载失败，请稍后再试")
        }

        override fun onClick() {
            AdListener.AdListenerDefaults.onAdClickHook(this)
            // Each click reports a count of 1.
            activity.getPresenter().updateClicked(1)
            MLog.i("kestrel", "${adManager.tag} onClick 点击广告")
        }

        override fun onAdRewarded() {
            // A reward reports ready, and the page stays open until onClose.
            activity.getPresenter().refreshConfig(AdState.INSTANCE.ready)
            MLog.i("kestrel", "${adManager.tag} onRewardVerify 播放完成，可验证")
        }

        override fun onAdSkipped() {
            activity.getPresenter().refreshConfig(AdState.INSTANCE.skipped)
            MLog.i("kestrel", "${adManager.tag} onSkipped 跳过广告")
        }

        override fun onClose() {
            AdListener.AdListenerDefaults.onAdCloseHook(this)
            MLog.i("kestrel", "${adManager.tag} onClose 关闭广告")
            activity.getPresenter().refreshConfig(AdState.INSTANCE.closed)
            // Closes immediately, with no toast and no delay.
            activity.finish()
        }

        override fun onVideoComplete() {
            AdListener.AdListenerDefaults.onAdVideoCompleteHook(this)
            MLog.i("kestrel", "${adManager.tag} onVideoComplete 播放完成")
        }

        override fun onVideoError() {
            AdListener.AdListenerDefaults.onVideoErrorHook(this)
            MLog.i("kestrel", "${adManager.tag} onVideoError 视频播放失败")
            // A video error is handled like a show failure: report failed, then delayed close.
            activity.getPresenter().refreshConfig(AdState.INSTANCE.failed)
            activity.failedFinish("广告加载失败，请稍后再试")
        }
    }
}
