/*
 * Shows a centered upgrade reminder dialog built from a LevelUpgradeInfo that update stores.
 * initContentView reads that info only when it runs, so update must come first. It loads the
 * images and the background, which is an SVGA animation or a plain image chosen by URL, then sets
 * the name and the go-to button. Blank values and the literal text "null" count as absent
 * throughout. Every dismiss, whether from the close icon or the go-to button, first sends a popup
 * report.
 */
package k.i.w.i.m.upgrade_remind

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import api.AppHolder
import app.api.ApiFactory
import com.app.dialog.BaseDialogK
import com.app.model.net.RequestDataCallback
import com.app.model.protocol.GeneralResultP
import com.app.model.protocol.bean.LevelUpgradeInfo
import com.app.svga.SVGAImageView
import com.app.util.MLog
import app.base.ImagePresenter
import listener.NormalClickListener
import views.hide
import views.show

class MedalNobleLightUpRemindDialog : BaseDialogK {

    private lateinit var goToLiveText: TextView
    private lateinit var upToIcon: ImageView
    private lateinit var levelIcon: ImageView
    private lateinit var avatarView: ImageView
    private lateinit var nameText: TextView
    private var upgradeInfo: LevelUpgradeInfo? = null
    private var roomId = ""
    private lateinit var bgSvga: SVGAImageView
    private var imageLoader = ImagePresenter()
    private var inLiveRoom = false

    /**
     * One callback instance is shared by every popup report sent from dismiss.
     */
    private val requestCallback: RequestDataCallback<GeneralResultP> =
            UpgradeRemindCallback()

    constructor(context: Context) : super(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
        // Back presses and outside taps do not close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_medal_noble_light_up_remind
    }

    override fun initViewActions() {
        super.initViewActions()
        setClickListener(findViewById(R.id.iv_close), object : NormalClickListener() {
            override fun onNormalClick(v: View) {
                dismiss()
            }
        })
        val goToLiveBtn = findViewById<View>(R.id.tv_go_to)
        setClickListener(goToLiveBtn, object : NormalClickListener() {
            override fun onNormalClick(v: View) {
                // If client_url is null, blank or "null", the tap does nothing, and the dialog
                // does not even dismiss.
                upgradeInfo?.let { info ->
                    info.client_url?.let { jumpUrl ->
                        if (jumpUrl.isNotBlank() && !jumpUrl.trim().equals("null", ignoreCase = true)) {
                            // With roomId "12" and room_id "12", only the toast shows. Any other
                            // room id, or a blank roomId, opens the URL instead.
                            if (roomId.isNotBlank() && !roomId.trim().equals("null", ignoreCase = true) && TextUtils.equals(roomId, info.room_id)) {
                                showToast("你已在当前直播间")
                            } else {
                                ApiFactory.getConfigStore().openUrl(info.client_url)
                            }
                            dismiss()
                        }
                    }
                }
            }

        })
    }

    /**
     * The report is sent before the normal dismissal, so both close paths send it.
     */
    override fun dismiss() {
        AppHolder.getPrimaryApi().reportPopup(
                "", "popup",
                "upgrade", 0, requestCallback
        )
        super.dismiss()
    }

    /**
     * Only stores the values and does not touch any views. They take effect the next time
     * initContentView runs.
     */
    fun update(mUpgradeInfo: LevelUpgradeInfo, inLiveRoom: Boolean, id: String) {
        this.upgradeInfo = mUpgradeInfo
        this.inLiveRoom = inLiveRoom
        this.roomId = id
    }

    override fun initContentView() {
        super.initContentView()
        bgSvga = findViewById<View>(R.id.svga_bg) as SVGAImageView
        levelIcon = findViewById<View>(R.id.iv_level) as ImageView
        avatarView = findViewById<View>(R.id.iv_avatar) as ImageView
        nameText = findViewById<View>(R.id.tv_name) as TextView
        upToIcon = findViewById<View>(R.id.iv_up_to) as ImageView
        goToLiveText = findViewById<View>(R.id.tv_go_to) as TextView
        upgradeInfo?.let { info ->
            imageLoader.loadImageDefault(info.text_url, upToIcon)
            imageLoader.loadImageDefault(info.avatar_url, avatarView)
            imageLoader.loadImageDefault(info.level_text_url, levelIcon)
            if (!TextUtils.isEmpty(info.bg_url)) {
                val bgUrl = info.bg_url
                // The check ignores case, so "x.SVGA" plays as an animation, while other URLs load
                // as a static image into the same view.
                if (bgUrl?.toLowerCase()?.contains(".svga") == true) {
                    bgSvga.loadSourceAttribute(bgUrl)
                } else {
                    imageLoader.loadImageDefault(bgUrl, bgSvga)
                }
            }
            // A blank or "null" name keeps whatever text the layout already has.
            if (info.name?.isNotBlank() == true && !info.name.trim().equals("null", ignoreCase = true)) {
                nameText.text = info.name
            }

            MLog.d("devlog",
                    "describe =${info.describe} ｜ client_url = ${info.client_url} ｜ isInLiveRoom = $inLiveRoom")
            // The button shows only with a usable description and URL, and only when the user is
            // outside a live room.
            if (info.describe?.isNotBlank() == true && !info.describe.trim().equals("null", ignoreCase = true)
                    && info.client_url?.isNotBlank() == true && !info.client_url.trim().equals("null", ignoreCase = true)
                    && !inLiveRoom) { //有除了直播间以外的入口 且显示的描述不为空
                goToLiveText.show()
                goToLiveText.text = info.describe
            } else {
                goToLiveText.hide()
            }
        }
    }

}
