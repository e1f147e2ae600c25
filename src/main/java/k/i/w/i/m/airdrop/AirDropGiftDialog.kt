/*
 * Full-screen centered dialog showing up to two airdrop reward items, closable by the close icon,
 * back or an outside touch. update stores the AirDrop, and show displays the dialog and then maps
 * each reward to slot 1 or 2 through bindGiftItem. update must run before show, because airDrop is
 * lateinit.
 */
package k.i.w.i.m.airdrop

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.braletia.shape.AnsenTextView
import com.app.dialog.BaseDialogK
import com.app.model.protocol.bean.AirDrop
import com.app.svga.SVGAImageView
import app.airdrop.AirDropView2
import app.base.ImagePresenter
import views.hide
import views.show
import java.util.Locale

class AirDropGiftDialog(context: Context) : BaseDialogK(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), AirDropView2 {

    init {
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
    }

    override fun getContentLayoutId() = R.layout.dialog_air_drop_gift
    /**
     * Used only for non-SVGA image URLs, with the default gift icon as its fallback image.
     */
    private val giftImageLoader = ImagePresenter(R.mipmap.icon_gift_default)
    override fun initViewActions() {
        super.initViewActions()
        setClickListener(findViewById(R.id.iv_close), closeClickListener)
    }

    /**
     * A ".svga" URL, matched case-insensitively, is loaded as an animation; any other non-empty
     * URL goes through ImagePresenter, and an empty URL hides the whole slot. An empty name hides
     * the name and returns early, so the tip keeps its earlier visibility. The tip is hidden only
     * when bgcolor and reward_text are both empty. For example, bgcolor "#FF0000" with a null
     * reward_text shows a red tip with no text.
     */
    fun bindGiftItem(
        giftLayout: FrameLayout,
        giftView: SVGAImageView,
        giftName: TextView,
        giftTip: AnsenTextView,
        airDrop: AirDrop
    ) {
        if (TextUtils.isEmpty(airDrop.image_url).not()) {
            giftLayout.show()
            if (airDrop.image_url.lowercase(Locale.CHINESE).contains(".svga")) {
                giftView.loadSourceAttribute(airDrop.image_url)
            } else {
                giftImageLoader.loadImageDefault(airDrop.image_url, giftView)
            }
        } else {
            giftLayout.hide()
        }
        if (airDrop.name.isNullOrEmpty()){
            giftName.hide()
            return
        }else{
            giftName.show()
            giftName.text = airDrop.name
        }
        if (airDrop.bgcolor.isNullOrEmpty() && airDrop.reward_text.isNullOrEmpty()){
            giftTip.hide()
        }else{
            giftTip.show()
            if (airDrop.bgcolor.isNullOrEmpty().not()) {
                // Color.parseColor throws IllegalArgumentException on an unparseable string, so
                // bgcolor must be a valid color.
                giftTip.setSolidColor(Color.parseColor(airDrop.bgcolor))
            }
            giftTip.text = airDrop.reward_text
            giftTip.resetBackground()
        }
    }

    /**
     * Registered only on iv_close, so the id check always matches there.
     */
    private val closeClickListener = View.OnClickListener {
        if (it.id == R.id.iv_close) {
            dismiss()
        }
    }
    lateinit var airDrop: AirDrop
    /**
     * Index 0 fills slot 1 and index 1 fills slot 2. Any later index falls back to slot 1, so with
     * three rewards the third overwrites the first.
     */
    override fun show() {
        super.show()
        airDrop.rewards.forEachIndexed { index: Int, data: AirDrop ->
            val giftViewId: Int
            val giftNameId: Int
            val giftTipId: Int
            val giftContainerId:Int
            when (index) {
                0 -> {
                    giftViewId = R.id.iv_gift_1
                    giftNameId = R.id.tv_gift_title_1
                    giftTipId = R.id.tv_tip_1
                    giftContainerId=R.id.fl_gift_1
                }

                1 -> {
                    giftViewId = R.id.iv_gift_2
                    giftNameId = R.id.tv_gift_title_2
                    giftTipId = R.id.tv_tip_2
                    giftContainerId=R.id.fl_gift_2
                }

                else -> {
                    giftViewId = R.id.iv_gift_1
                    giftNameId = R.id.tv_gift_title_1
                    giftTipId = R.id.tv_tip_1
                    giftContainerId=R.id.fl_gift_1
                }
            }
            // The !! means all four views must exist in dialog_air_drop_gift, or show throws a
            // NullPointerException.
            val giftLayout=findViewById<FrameLayout>(giftContainerId)!!
            val giftView=findViewById<SVGAImageView>(giftViewId)!!
            val giftName=findViewById<TextView>(giftNameId)!!
            val giftTip=findViewById<AnsenTextView>(giftTipId)!!
            this.bindGiftItem(giftLayout, giftView, giftName, giftTip, data)
        }
    }

    /**
     * Only stores the data; the views are bound on the next show call, not now.
     */
    fun update(airDrop: AirDrop) {
        this.airDrop = airDrop
    }
}
