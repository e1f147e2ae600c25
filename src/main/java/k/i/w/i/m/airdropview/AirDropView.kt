/*
 * Shows an airdrop panel with a progress bar, a claim button that can count down, a level icon and
 * an optional full-screen SVGA effect, and routes clicks and timer events to an AirDropListener.
 * Call setScene first, because the support flag is saved and read under a key chosen by the scene
 * prefix. refresh() saves that flag and then posts a ProgressRunnable to the main thread, which
 * redraws the panel from the activities it was given. handleClick() and showAirdropDialog()
 * instead read the activities stored by update(), and the dialog also needs setAirdropId.
 * release() cancels the timer and both dialogs and detaches the big effect view.
 */
package k.i.w.i.m.airdropview

import svga.SvgaCallback

import app.base.ImagePresenter

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.app.model.CustomerCallback
import com.app.model.RuntimeData
import com.app.model.protocol.bean.AirDrop
import com.app.model.protocol.bean.AirDropActivities
import com.app.svga.SVGAImageView
import com.app.util.DisplayHelper
import com.app.util.MLog
import com.app.util.SPManager
import com.app.util.Util

import app.api.ApiFactory

import executor.AppExecutors

import k.i.w.i.m.airdrop.AirDropDialog
import k.i.w.i.m.airdrop.AirDropGiftDialog
import k.i.w.i.m.airdrop.R

import utils.NumberUtils
import utils.ObjectUtils
import utils.ViewUtils

class AirDropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * inflate with attachToRoot true returns its root, so this holds the AirDropView itself rather
     * than the layout's top child.
     */
    private val rootView: View
    private val button: TextView
    private val container: View
    private val iconView: SVGAImageView

    private val imageLoader: ImagePresenter
    private var listener: AirDropListener? = null
    private var activities: AirDropActivities? = null

    private var countDownTimer: CountDownTimer? = null
    /**
     * True while a CountDownTimer started here is pending; startCountdown and setCanReceiveAirdrop
     * return early while it is set, so repeated refreshes do not restart a running timer.
     */
    private var counting = false

    private var airdropDialog: AirDropDialog? = null
    private var giftDialog: AirDropGiftDialog? = null

    /**
     * Both start as empty strings, which the checks in isSupportAirdrop, saveSupportFlag and
     * showAirdropDialog treat as invalid, as they do blank strings or the literal "null".
     */
    private var scene: String? = ""
    private var airdropId: String? = ""

    // SVGA 礼物特效相关
    private val svgaCallback = object : SvgaCallback {
        override fun onFinished() { // 结束回调
            bigIconView?.let { icon ->
                if (icon.parent is ViewGroup) {
                    (icon.parent as ViewGroup).removeView(icon)
                }
            }
        }
        override fun onPause() {} // 暂停回调
    }

    private val customerCallback = object : CustomerCallback {
        // A status of -1 from loadSvgaUrl releases the effect view and detaches it from the
        // Activity root.
        override fun customerCallback(status: Int) {
            if (status == -1) {
                bigIconView?.release()
                bigIconView?.let { icon ->
                    if (icon.parent is ViewGroup) {
                        (icon.parent as ViewGroup).removeView(icon)
                    }
                }
            }
        }
    }

    /**
     * Lives in the current Activity's content view, not in this layout, so it must be removed by
     * hand in release and in the callbacks above.
     */
    private var bigIconView: SVGAImageView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_airdrop_view, this, true)
        rootView = view
        button = view.findViewById(R.id.tv_airdrop_get)!!
        container = view.findViewById(R.id.ll_airdrop_container)!!
        iconView = view.findViewById(R.id.iv_airdrop)!!
        imageLoader = ImagePresenter()
    }

    /**
     * Resets the button to the claim state; if no timer is running and timeout is positive, it
     * starts a silent timer that only reports onCountdownFinished when it ends.
     */
    private fun setCanReceiveAirdrop(airDrop: AirDropActivities) {
        button.isSelected = false
        button.text = "立即领取"
        if (counting) return
        counting = false
        clearCountDown()
        if (airDrop.timeout > 0) {
            counting = true
            // timeout is in seconds, so a timeout of 5 gives a 5000 ms timer with 1000 ms ticks.
            countDownTimer = object : CountDownTimer((airDrop.timeout * 1000).toLong(), 1000L) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    counting = false
                    listener?.onCountdownFinished()
                }
            }.also { it.start() }
        }
    }

    /**
     * Reads the flag stored by saveSupportFlag for the current scene; a blank or "null" scene, or
     * one starting with neither "room" nor "family", gives false.
     */
    fun isSupportAirdrop(): Boolean {
        var support = false
        val scene = this.scene
        if (scene != null && !scene.trim().equals("null", ignoreCase = true) && scene.trim().length > 0) {
            if (scene.startsWith("room")) {
                support = SPManager.getInstance().getUserIdBoolean("is_support_airdrop_live", false)
            } else if (scene.startsWith("family")) {
                support = SPManager.getInstance().getUserIdBoolean("is_support_airdrop_family", false)
            }
        }
        return support
    }

    /**
     * Pads a single character with a leading zero: 7 gives "07", 12 stays "12".
     */
    fun formatTwoDigits(num: Long): String {
        return if (num.toString().length < 2) "0$num" else num.toString()
    }

    fun release() {
        MLog.d("kwilde", "release")
        // Every step runs inside one try block, so an exception is only logged, and any steps
        // after it are skipped.
        try {
            clearCountDown()
            if (airdropDialog != null) {
                airdropDialog!!.cancel()
            }
            if (giftDialog != null) {
                giftDialog!!.cancel()
            }
            listener = null
            if (bigIconView != null) {
                bigIconView!!.release()
                if (bigIconView!!.parent is ViewGroup) {
                    val parent = bigIconView!!.parent as ViewGroup
                    parent.removeView(bigIconView)
                }
            }
            bigIconView = null
        } catch (exception: Exception) {
            MLog.w(exception.toString())
        }
    }

    /**
     * On success it reuses one AirDropGiftDialog instance, creating it on first use; on failure it
     * shows error_reason as a toast. In both cases the listener hears onCountdownFinished.
     */
    fun showGiftResult(item: AirDrop) {
        if (item.isSuccess) {
            if (giftDialog == null) {
                if (context == null) return
                giftDialog = AirDropGiftDialog(context)
            }
            giftDialog!!.update(item)
            giftDialog!!.show()
        } else {
            ApiFactory.getInstance().showToast(item.error_reason)
        }

        counting = false
        listener?.onCountdownFinished()
    }

    fun getView(): View {
        return rootView
    }
    fun setListener(listener: AirDropListener) {
        this.listener = listener
    }

    fun setScene(scene: String?) {
        this.scene = scene
    }

    /**
     * Safe to call when no timer exists; it also clears the counting guard.
     */
    fun clearCountDown() {
        MLog.d("kwilde", "clearCountDown")
        counting = false
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Posts the load to the main thread and uses the guide mipmap as the placeholder while
     * level_icon_url loads.
     */
    private fun loadLevelIcon(airDrop: AirDropActivities?) {
        val executor = AppExecutors.getInstance().mainThread()
        executor.execute(object : Runnable {
            override fun run() {
                imageLoader.loadImageWithPlaceholder(
                    airDrop?.level_icon_url,
                    iconView,
                    R.mipmap.icon_airdrop_guide
                )
            }
        })
    }

    /**
     * With a positive timeout, the button is shown selected and shows the remaining time, then is
     * hidden when time runs out. Otherwise the claim state is set and the button is hidden.
     */
    private fun startCountdown(arg: AirDropActivities) {
        if (counting) return
        clearCountDown()
        if (arg.timeout > 0) {
            counting = true
            button.isSelected = true
            ViewUtils.visible(button)
            countDownTimer = object : CountDownTimer((arg.timeout * 1000).toLong(), 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds are truncated, so 59999 ms left shows "00:59".
                    button.text = formatCountdown(millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    ViewUtils.invisible(button)
                    counting = false
                    listener?.onCountdownFinished()
                }
            }.also { it.start() }
        } else {
            setCanReceiveAirdrop(arg)
            ViewUtils.invisible(button)
        }
    }

    /**
     * The dialog is created once and reused, and it opens only when scene and airdropId are valid
     * and update() has supplied activities; otherwise the call does nothing.
     */
    fun showAirdropDialog() {
        if (context == null) return
        if (ObjectUtils.isNull(airdropDialog)) {
            airdropDialog = AirDropDialog(context)
        }
        if (airdropDialog != null) {
            val scene = this.scene
            val airdropId = this.airdropId
            if (scene != null && !scene.trim().equals("null", ignoreCase = true) && scene.trim().length > 0
                && airdropId != null && !airdropId.trim().equals("null", ignoreCase = true) && airdropId.trim().length > 0 && ObjectUtils.isNotNull(activities)) {
                // Sending a gift from the dialog is reported to the listener as onDialogDismissed.
                airdropDialog!!.sendGiftListener = object : AirDropDialog.SendGiftListener {
                    override fun onSendGift() {
                        listener?.onDialogDismissed()
                    }
                }
                airdropDialog!!.update(scene, airdropId, activities!!)
                airdropDialog!!.show()
            }
        }
    }

    @Synchronized
    fun refresh(activities: AirDropActivities?) {
        if (activities == null) {
            saveSupportFlag(false)
        } else if (!activities.isWs) {
            saveSupportFlag(activities.isIs_support)
        }
        val executor = AppExecutors.getInstance().mainThread()
        executor.execute(ProgressRunnable(this, activities))
    }

    /**
     * Examples: 45 gives "00:45", 125 gives "02:05", and 3725 gives 62 minutes, so "01:02:05".
     */
    fun formatCountdown(sec: Long): String {
        return if (sec < 60) {
            formatTwoDigits(0) + ":" + formatTwoDigits(sec)
        } else if (sec < 3600) {
            formatTwoDigits(sec / 60) + ":" + formatTwoDigits(sec % 60)
        } else if (sec < 86400) {
            val minutes = sec / 60
            formatTwoDigits(minutes / 60) + ":" + formatTwoDigits(minutes % 60) + ":" + formatTwoDigits(
                sec % 60
            )
        } else {
            if (sec >= 86400) {
                val minutes = sec / 60
                // The value named days holds whole hours: 90061 s gives 1501 minutes and 25, so
                // the text is "01天01:01:01".
                val days = minutes / 60
                (formatTwoDigits(days / 24) + "天" + formatTwoDigits(days % 24) + ":"
                        + formatTwoDigits(minutes % 60) + ":"
                        + formatTwoDigits(sec % 60))
            } else {
                "--"
            }
        }
    }

    fun setAirdropId(id: String?) {
        airdropId = id
    }

    /**
     * 进度条为100%且倒计时未结束时交给监听器处理，
     * 其余情况直接弹空投窗口
     */
    fun handleClick() {
        // Does nothing until update() has supplied activities.
        activities?.let {
            if (it.progress_bar == 100) {
                if (it.timeout > 0) {
                    listener?.onActivitiesLoaded(it)
                } else {
                    showAirdropDialog()
                }
            } else {
                showAirdropDialog()
            }
        }
    }

    /**
     * 通过 SPManager 保存"是否支持空投"的标志
     * 根据不同的场景（房间场景 'room' 或家族场景 'family'）保存不同的标志位
     *
     * @param isSupport 是否支持空投的布尔标志
     */
    fun saveSupportFlag(isSupport: Boolean) {
        // A scene that starts with neither prefix saves nothing.
        val scene = this.scene
        // 检查场景参数是否有效（非空且非"null"字符串）
        if (scene != null // 场景对象不为空
            && !scene.trim().equals("null", ignoreCase = true) // 去除空格后忽略大小写，确保不是"null"字符串
            && scene.trim().length > 0
        ) { // 去除空格后长度大于0，确保不是空字符串
            // 根据场景类型保存不同的标志位
            if (scene.startsWith("room")) {
                // 房间场景：使用 "is_support_airdrop_live" 键保存
                SPManager.getInstance().putUserIdBoolean("is_support_airdrop_live", isSupport)
            } else if (scene.startsWith("family")) {
                // 家族场景：使用 "is_support_airdrop_family" 键保存
                SPManager.getInstance().putUserIdBoolean("is_support_airdrop_family", isSupport)
            }
        }
    }

    /**
     * 显示大图标特效
     */
    private fun showBigIcon(airDrop: AirDropActivities) {
        // The claim state is set before the checks below, so it still applies when the Activity is
        // unusable and the effect is skipped.
        setCanReceiveAirdrop(airDrop)
        if (!android.text.TextUtils.isEmpty(airDrop.level_big_icon_svga_url) && airDrop.isShow_big_icon) {
            val currentActivity = RuntimeData.getInstance().currentActivity
            // 检查 Activity 是否有效
            if (!Util.isActivityUseable(currentActivity)) {
                return
            }
            // Adding to android.R.id.content lays the effect over the whole current screen.
            val rootLayout =
                currentActivity.findViewById<View>(android.R.id.content) as ViewGroup

            if (bigIconView == null) {
                bigIconView = SVGAImageView(currentActivity)
                rootLayout.addView(bigIconView)
            } else {
                // The view is reattached if the finish or failure callback detached it earlier.
                if (ObjectUtils.isNull(bigIconView!!.parent)) {
                    rootLayout.addView(bigIconView)
                }
            }
            bigIconView?.let { icon ->
                icon.setCallback(svgaCallback)
                icon.setLoops(1)
                icon.loadSvgaUrl(airDrop.level_big_icon_svga_url, customerCallback)
            }
        }
    }

    fun update(activities: AirDropActivities?) {
        this.activities = activities
    }

    /**
     * Runs on the main thread, posted by refresh; it holds the view and the payload it was given.
     */
    private class ProgressRunnable(
        private val airDropView: AirDropView,
        private val airDropActivities: AirDropActivities?
    ) : Runnable {

        override fun run() {
            // The support check uses the flag that refresh has just saved under the same scene.
            if (airDropActivities == null || !airDropView.isSupportAirdrop()) {
                ViewUtils.gone(airDropView.container)
                return
            }

            ViewUtils.visible(airDropView.container)
            if (airDropActivities.progress_bar == 100) {
                ViewUtils.visible(airDropView.button)
                // Already received: the listener gets scene, id and the level as text, then the
                // big effect plays; otherwise the claim countdown starts.
                if (airDropActivities.isReceive_status) {
                    airDropView.listener?.onAirdropReceived(
                        airDropActivities.scene,
                        airDropActivities.id,
                        airDropActivities.level.toString()
                    )
                    airDropView.showBigIcon(airDropActivities)
                } else {
                    airDropView.startCountdown(airDropActivities)
                }
            } else {
                // The bar width in dp is progress_bar / 1.73, truncated: 50 gives 28 dp. A result
                // of 0, for example from progress 1, is raised to 1 dp.
                val finalValue = (airDropActivities.progress_bar / 1.73).toInt()
                if (NumberUtils.isZero(finalValue)) {
                    val view = airDropView.findViewById<View>(R.id.atv_airdrop)!!

                    val layoutParams = view.layoutParams
                    layoutParams.width = DisplayHelper.dp2px(1f)
                    view.layoutParams = layoutParams
                } else {
                    val view = airDropView.findViewById<View>(R.id.atv_airdrop)!!
                    val layoutParams = view.layoutParams
                    layoutParams.width =
                        DisplayHelper.dp2px((airDropActivities.progress_bar / 1.73).toInt().toFloat())
                    view.layoutParams = layoutParams
                }

                // Below 100% any running timer is cancelled and the button hidden, so a drop in
                // progress ends a pending countdown.
                if (airDropView.counting) {
                    airDropView.clearCountDown()
                }
                ViewUtils.invisible(airDropView.button)
            }

            //爆炸特效
            if (!android.text.TextUtils.isEmpty(airDropActivities.detonate_svga_url)) {
                //加载爆炸小图标
                if (airDropActivities.detonate_svga_url.contains(".svga")) {
                    // A detonate URL that contains ".svga" is played in the small icon, and the
                    // method returns, so the level icon is loaded only if that load reports -1.
                    airDropView.iconView.loadSvgaUrl(
                        airDropActivities.detonate_svga_url,
                        DetonateCallback(this)
                    )
                    return
                }
            }
            // Without a detonate animation, any running animation is stopped and the level icon is
            // loaded directly.
            airDropView.iconView.stopAnimation(true)

            airDropView.loadLevelIcon(airDropActivities)
        }

        private class DetonateCallback(private val progressRunnable: ProgressRunnable) :
            CustomerCallback {

            /**
             * Status -1 resets the tag to 0 and falls back to the level icon; any other status
             * makes the icon visible. Either way, a tag equal to 2 stops the animation and resets
             * the tag to 0.
             */
            override fun customerCallback(status: Int) {
                val iconView: SVGAImageView = progressRunnable.airDropView.iconView
                if (status == -1) {
                    iconView.tag = 0
                    progressRunnable.airDropView.loadLevelIcon(progressRunnable.airDropActivities)
                } else {
                    iconView.visibility = View.VISIBLE
                }

                if (ObjectUtils.isNotNull(iconView.tag)
                    && iconView.tag == 2
                ) {
                    iconView.stopAnimation(true)
                    iconView.tag = 0
                }
            }
        }
    }

    /**
     * onCountdownFinished comes from both timers and showGiftResult; onActivitiesLoaded comes from
     * handleClick at 100% with a positive timeout; onDialogDismissed comes from the dialog's
     * send-gift event; onAirdropReceived comes from ProgressRunnable.
     */
    interface AirDropListener {
        fun onCountdownFinished()

        fun onActivitiesLoaded(activities: AirDropActivities)

        fun onDialogDismissed()

        fun onAirdropReceived(sceneType: String, airdropId: String, level: String)
    }
}
