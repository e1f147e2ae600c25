/*
 * Shows a full-screen air-drop panel that back presses cannot close, with three level tabs, a
 * progress bar, up to five reward gift slots, three top-user slots and a user list. Choosing a
 * level in setLevel asks AirDropPresenter for that level's page and resets the views to
 * placeholders. The presenter later calls onAirDropListLoaded, which resets again and fills either
 * the progress section or the user list. The presenter is created in getHelper and must exist
 * before initContentView builds the user adapter and before update or show run. update must come
 * before show, because show reads the starting level from the activities that update stores.
 */
package k.i.w.i.m.airdrop

import app.airdrop.AirDropPresenter
import app.airdrop.AirDropUsersAdapter
import app.airdrop.AirDropView2
import app.base.BaseController
import app.base.ImagePresenter
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braletia.shape.AnsenTextView
import com.app.dialog.BaseDialogK
import com.app.model.protocol.AirDropListP
import com.app.model.protocol.bean.AirDrop
import com.app.model.protocol.bean.AirDropActivities
import com.app.model.protocol.bean.AirDropUser
import com.app.svga.SVGAImageView
import com.app.util.DisplayHelper
import utils.ObjectUtils
import utils.NumberUtils
import utils.ViewUtils
import java.util.Locale

class AirDropDialog(context: Context) :
    BaseDialogK(context, R.style.bottom_dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), AirDropView2 {

    /**
     * Assigned only in getHelper; being lateinit, any read before getHelper has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: AirDropPresenter

    /**
     * Last level passed to setLevel, starting at 1; onAirDropListLoaded re-renders the tabs with
     * this value, not with anything read from the loaded page.
     */
    var selectedLevel = 1

    /**
     * Help link copied from each loaded page; the help button does nothing while it is null, blank
     * or the literal text "null".
     */
    var ruleUrl: String? = null

    /**
     * Level tab views assigned in initContentView; renderLevel restyles all three on every call.
     */
    lateinit var levelO1: TextView
    lateinit var levelO2: TextView
    lateinit var levelO3: TextView

    /**
     * Top-user slots assigned in initContentView; renderLevel resets them to the default avatar
     * and dash placeholders, and bindTopUser fills them by looking up the same ids again.
     */
    lateinit var ivTop1Avatar: ImageView
    lateinit var ivTop2Avatar: ImageView
    lateinit var ivTop3Avatar: ImageView
    lateinit var tvTop1Name: TextView
    lateinit var tvTop2Name: TextView
    lateinit var tvTop3Name: TextView

    lateinit var ivTitle: ImageView

    /**
     * Shared loader for avatars, gift pictures and the title icon, created in init with the
     * air-drop gift placeholder.
     */
    var imageLoader: ImagePresenter

    /**
     * Built around the presenter in initContentView; this class only notifies it and never hands
     * it a list of users.
     */
    var usersAdapter: AirDropUsersAdapter? = null

    var usersRecycler: RecyclerView? = null

    init {
        // Back presses and outside touches do not close the dialog; within this class it closes
        // only through the root-container tap or the send-gift button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        imageLoader = ImagePresenter(R.mipmap.icon_default_gift_airdrop)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_air_drop
    }

    /**
     * Styles every character from index 3 to the end white at 10dp, leaving the first three
     * characters unstyled; for "Lv2(未引爆)" only the bracketed suffix changes.
     */
    private fun buildLevelText(text: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFFFF")),
            3, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            AbsoluteSizeSpan(10, true),
            3, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }

    /**
     * One listener serves every registered view and branches on the view id; an id with no branch
     * does nothing.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.root_container -> {
                dismiss()
            }
            R.id.iv_help -> {
                // Besides null and empty, a URL of only spaces or the text "null" in any letter
                // case counts as missing, so nothing opens.
                if (ruleUrl.isNullOrEmpty() ||
                    ruleUrl!!.trim().equals("null", true) ||
                    ruleUrl!!.trim().isEmpty()
                ) {
                    return@OnClickListener
                }
                presenter.openUrl(ruleUrl)
            }
            R.id.tv_send_gift -> {
                // The dialog closes first, then the listener is told if one is set; with no
                // listener the tap only closes the dialog.
                dismiss()
                sendGiftListener?.onSendGift()
            }
            // Each tab tap stores the level, requests its page and shows placeholders until the
            // page arrives.
            R.id.iv_level_01 -> {
                setLevel(1)
            }
            R.id.iv_level_02 -> {
                setLevel(2)
            }
            R.id.iv_level_03 -> {
                setLevel(3)
            }
        }
    }

    /**
     * Registers the shared listener on the three tabs and four other views; the tab fields must
     * already be set by initContentView, or their lateinit reads throw.
     */
    override fun initViewActions() {
        super.initViewActions()
        setClickListener(levelO1, clickListener)
        setClickListener(levelO2, clickListener)
        setClickListener(levelO3, clickListener)
        setClickListener(findViewById(R.id.root_container), clickListener)
        // iv_bg has no branch in the listener; registering it makes the view clickable, so it
        // takes taps that land on it and does nothing with them.
        setClickListener(findViewById(R.id.iv_bg), clickListener)
        setClickListener(findViewById(R.id.iv_help), clickListener)
        setClickListener(findViewById(R.id.tv_send_gift), clickListener)
    }

    /**
     * Callback the host sets through sendGiftListener to react to the send-gift button.
     */
    interface SendGiftListener {
        fun onSendGift()
    }

    var sendGiftListener: SendGiftListener? = null

    /**
     * Uses the top-user avatar placeholder rather than the loader's gift placeholder.
     */
    private fun loadAvatar(iv: ImageView, top: AirDropUser) {
        imageLoader.loadImageWithPlaceholder(
            top.avatar_url,
            iv,
            R.mipmap.icon_default_top_user_avatar
        )
    }

    /**
     * The view is shown even for a null or empty URL, and then it keeps whatever it displayed
     * before. A URL containing ".svga" in any case, e.g. "A.SVGA", goes to the SVGA view's own
     * loader; anything else goes through imageLoader.
     */
    private fun loadGiftImage(iv: SVGAImageView, gift: AirDrop) {
        ViewUtils.show(iv)
        if (!gift.image_url.isNullOrEmpty()) {
            if (gift.image_url!!.lowercase(Locale.getDefault())
                    .contains(".svga")
            ) {
                iv.loadSourceAttribute(gift.image_url)
            } else {
                imageLoader.loadImageDefault(gift.image_url, iv)
            }
        }
    }

    /**
     * Hidden only when both the colour and the text are empty; with text but no colour, the text
     * is set and the view's current solid colour stays.
     */
    private fun bindRewardText(tv: AnsenTextView, activityReward: AirDrop) {
        if (activityReward.bgcolor.isNullOrEmpty() &&
            activityReward.reward_text.isNullOrEmpty()
        ) {
            ViewUtils.hide(tv)
        } else {
            ViewUtils.show(tv)
            if (!activityReward.bgcolor.isNullOrEmpty()) {
                tv.setSolidColor(Color.parseColor(activityReward.bgcolor))
            }
            tv.text = activityReward.reward_text
            tv.resetBackground()
        }
    }

    /**
     * Same rule as bindRewardText, applied to the mark text and mark colour.
     */
    private fun bindRewardMark(tv: AnsenTextView, activityReward: AirDrop) {
        if (activityReward.reward_mark_bgcolor.isNullOrEmpty() &&
            activityReward.reward_mark.isNullOrEmpty()
        ) {
            ViewUtils.hide(tv)
        } else {
            ViewUtils.show(tv)
            if (!activityReward.reward_mark_bgcolor.isNullOrEmpty()) {
                tv.setSolidColor(Color.parseColor(activityReward.reward_mark_bgcolor))
            }
            tv.text = activityReward.reward_mark
            tv.resetBackground()
        }
    }

    /**
     * Index 0 to 2 pick the first to third slot; any other index falls back to the first slot, so
     * a fourth user overwrites the first one shown.
     */
    private fun bindTopUser(index: Int, top: AirDropUser) {
        var imageView: ImageView
        var textView: TextView
        when (index) {
            0 -> {
                imageView = findViewById(R.id.iv_top_1_avatar)!!
                textView = findViewById(R.id.tv_top_1_name)!!
            }
            1 -> {
                imageView = findViewById(R.id.iv_top_2_avatar)!!
                textView = findViewById(R.id.tv_top_2_name)!!
            }
            2 -> {
                imageView = findViewById(R.id.iv_top_3_avatar)!!
                textView = findViewById(R.id.tv_top_3_name)!!
            }
            else -> {
                imageView = findViewById(R.id.iv_top_1_avatar)!!
                textView = findViewById(R.id.tv_top_1_name)!!
            }
        }
        loadAvatar(imageView, top)
        bindUserName(textView, top)
    }

    /**
     * Shows the title only when the gift has a name, undoing the INVISIBLE that renderLevel set.
     */
    private fun bindGiftName(tv: TextView, gift: AirDrop) {
        if (gift.name.isNullOrEmpty()) {
            ViewUtils.hide(tv)
        } else {
            tv.text = gift.name
            ViewUtils.show(tv)
        }
    }

    private fun bindUserName(tv: TextView, top: AirDropUser) {
        tv.text = top.nickname
    }

    /**
     * Index 0 fills the large gift, 1 to 3 the first three small slots, and every index from 4 up
     * the fourth, so a sixth reward overwrites the fifth. Indexes 3 and up also make their frames
     * visible, since renderLevel hides those frames on each render.
     */
    private fun bindRewardGift(index: Int, gift: AirDrop) {
        var imageView: SVGAImageView
        var titleView: TextView
        var tipView: TextView
        var markView: TextView
        when (index) {
            0 -> {
                imageView = findViewById(R.id.iv_big_gift)!!
                titleView = findViewById(R.id.tv_iv_big_gift_title)!!
                tipView = findViewById(R.id.tv_iv_big_gift_tip)!!
                markView = findViewById(R.id.tv_big_gift_mark)!!
            }
            1 -> {
                imageView = findViewById(R.id.iv_small_gift_01)!!
                titleView = findViewById(R.id.tv_iv_small_gift_01_title)!!
                tipView = findViewById(R.id.tv_iv_small_gift_01_tip)!!
                markView = findViewById(R.id.tv_small_gift_mark_01)!!
            }
            2 -> {
                imageView = findViewById(R.id.iv_small_gift_02)!!
                titleView = findViewById(R.id.tv_iv_small_gift_02_title)!!
                tipView = findViewById(R.id.tv_iv_small_gift_02_tip)!!
                markView = findViewById(R.id.tv_small_gift_mark_02)!!
            }
            3 -> {
                imageView = findViewById(R.id.iv_small_gift_03)!!
                titleView = findViewById(R.id.tv_iv_small_gift_03_title)!!
                tipView = findViewById(R.id.tv_iv_small_gift_03_tip)!!
                markView = findViewById(R.id.tv_small_gift_mark_03)!!
                setViewVisibilityById(R.id.fl_small_gift_03, View.VISIBLE)
            }
            else -> {
                imageView = findViewById(R.id.iv_small_gift_04)!!
                titleView = findViewById(R.id.tv_iv_small_gift_04_title)!!
                tipView = findViewById(R.id.tv_iv_small_gift_04_tip)!!
                markView = findViewById(R.id.tv_small_gift_mark_04)!!
                setViewVisibilityById(R.id.fl_small_gift_04, View.VISIBLE)
            }
        }
        loadGiftImage(imageView, gift)
        bindGiftName(titleView, gift)
        bindRewardText(tipView as AnsenTextView, gift)
        bindRewardMark(markView as AnsenTextView, gift)
    }

    /**
     * Creates the presenter on the first call and returns the same one afterwards; the
     * isInitialized check avoids reading the lateinit field before it is set.
     */
    override fun getHelper(): BaseController {
        if (!::presenter.isInitialized || ObjectUtils.isNull(presenter)) {
            presenter = AirDropPresenter(this)
        }
        return presenter
    }

    override fun onAirDropListLoaded(obj: AirDropListP) {
        // Clears the previous level's content before binding, so slots the new page leaves empty
        // show placeholders rather than stale data.
        renderLevel(selectedLevel)
        ruleUrl = obj.rule_url
        // At exactly 100, the progress section gives way to the user list and rewards and top
        // users are not bound. Any other value shows the bar, rewards and top users and hides the
        // user list.
        if (obj.progress_bar == 100) {
            ViewUtils.hide(findViewById(R.id.rl_pb_schedule))
            ViewUtils.show(findViewById(R.id.cl_uses_container))
            if (obj.users.isNullOrEmpty()) {
                ViewUtils.show(findViewById(R.id.tv_user_empty))
            } else {
                ViewUtils.hide(findViewById(R.id.tv_user_empty))
            }
            if (usersAdapter != null) {
                usersAdapter?.notifyDataSetChanged()
            }
        } else {
            ViewUtils.show(findViewById(R.id.rl_pb_schedule))
            val pb = findViewById<View>(R.id.iv_pb)!!
            // Width is progress_bar times 3.27, truncated to whole dp: 50 gives 163.5, then 163,
            // then dp2px(163); 100 would give 327dp.
            val layoutParams = pb.layoutParams
            // Bar width follows the percentage; a zero width falls back to 1dp
            layoutParams.width = if (NumberUtils.isZero(
                    DisplayHelper.dp2px((obj.progress_bar * 3.27).toInt().toFloat())
                )
            )
                DisplayHelper.dp2px(1f) else DisplayHelper.dp2px((obj.progress_bar * 3.27).toInt().toFloat())
            pb.layoutParams = layoutParams
            // Rewards and top users are bound in list order, and the position chooses the slot.
            var index = 0
            for (activityReward in obj.reward_list) {
                bindRewardGift(index, activityReward)
                index++
            }
            index = 0
            for (top in obj.top_users) {
                bindTopUser(index, top)
                index++
            }
            ViewUtils.hide(findViewById(R.id.cl_uses_container))
        }
    }

    /**
     * Passes scene to setActivityId and sceneId to setUserId as given, and stores the activities
     * whose level show opens with; the presenter must already exist.
     */
    fun update(
        scene: String,
        sceneId: String,
        airDropActivities: AirDropActivities
    ) {
        presenter.setActivityId(scene)
        presenter.setUserId(sceneId)
        presenter.setActivities(airDropActivities)
    }

    /**
     * Opens on the level carried by the activities stored in update; setLevel reads the lateinit
     * tab views, so initContentView must have assigned them by now.
     */
    override fun show() {
        super.show()
        setLevel(presenter.getActivities().level)
    }

    /**
     * Requests the page first, then renders; this render shows placeholders until
     * onAirDropListLoaded renders again with the loaded data.
     */
    private fun setLevel(level: Int) {
        selectedLevel = level
        presenter.loadPage(level)
        renderLevel(level)
    }

    /**
     * Resets every slot before highlighting. All tabs become unselected and avatars return to the
     * default. The small-gift titles, tips, marks and the third and fourth frames become
     * INVISIBLE, keeping their layout space. The large gift's views are not reset here.
     */
    private fun renderLevel(level: Int) {
        levelO1.setBackgroundResource(R.mipmap.icon_airdrop_unboom)
        levelO2.setBackgroundResource(R.mipmap.icon_airdrop_unboom)
        levelO3.setBackgroundResource(R.mipmap.icon_airdrop_unboom)
        ivTop1Avatar.setImageResource(R.mipmap.icon_default_top_user_avatar)
        ivTop2Avatar.setImageResource(R.mipmap.icon_default_top_user_avatar)
        ivTop3Avatar.setImageResource(R.mipmap.icon_default_top_user_avatar)
        setViewVisibilityById(R.id.tv_iv_small_gift_01_tip, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_iv_small_gift_02_tip, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_iv_small_gift_03_tip, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_iv_small_gift_04_tip, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_iv_small_gift_01_title, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_iv_small_gift_02_title, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_iv_small_gift_03_title, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_iv_small_gift_04_title, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_small_gift_mark_01, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_small_gift_mark_02, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_small_gift_mark_03, View.INVISIBLE)
        setViewVisibilityById(R.id.tv_small_gift_mark_04, View.INVISIBLE)
        setViewVisibilityById(R.id.fl_small_gift_03, View.INVISIBLE)
        setViewVisibilityById(R.id.fl_small_gift_04, View.INVISIBLE)

        levelO1.text = buildLevelText("Lv1")
        levelO2.text = buildLevelText("Lv2")
        levelO3.text = buildLevelText("Lv3")
        tvTop1Name.text = "- - -"
        tvTop2Name.text = "- -"
        tvTop3Name.text = "- -"

        // Loads the title icon only for a non-blank URL that is not the text "null"; otherwise
        // ivTitle keeps its previous image.
        if (!presenter.getAirDropList().level_icon_url.isNullOrEmpty() &&
            !presenter.getAirDropList().level_icon_url
                .trim().equals("null", true) &&
            !presenter.getAirDropList().level_icon_url.trim().isEmpty()
        ) {
            imageLoader.loadImageDefault(
                presenter.getAirDropList().level_icon_url,
                ivTitle
            )
        }

        // Only levels 1, 2 and 3 highlight a tab; any other level leaves all three unselected. The
        // selected tab shows the bracketed suffix while presenter.hasMoreData() is true.
        when (level) {
            1 -> {
                levelO1.setBackgroundResource(R.mipmap.icon_airdrop_boom)
                if (presenter.hasMoreData()) {
                    levelO1.text = buildLevelText("Lv1(未引爆)")
                } else {
                    levelO1.text = buildLevelText("Lv1")
                }
            }
            2 -> {
                levelO2.setBackgroundResource(R.mipmap.icon_airdrop_boom)
                if (presenter.hasMoreData()) {
                    levelO2.text = buildLevelText("Lv2(未引爆)")
                } else {
                    levelO2.text = buildLevelText("Lv2")
                }
            }
            3 -> {
                levelO3.setBackgroundResource(R.mipmap.icon_airdrop_boom)
                if (presenter.hasMoreData()) {
                    levelO3.text = buildLevelText("Lv3(未引爆)")
                } else {
                    levelO3.text = buildLevelText("Lv3")
                }
            }
        }
    }

    override fun initContentView() {
        super.initContentView()

        // Assigns the lateinit views used by renderLevel and initViewActions; the !! throws if the
        // layout lacks one of these ids.
        levelO1 = findViewById(R.id.iv_level_01)!!
        levelO2 = findViewById(R.id.iv_level_02)!!
        levelO3 = findViewById(R.id.iv_level_03)!!

        ivTop1Avatar = findViewById(R.id.iv_top_1_avatar)!!
        ivTop2Avatar = findViewById(R.id.iv_top_2_avatar)!!
        ivTop3Avatar = findViewById(R.id.iv_top_3_avatar)!!

        tvTop1Name = findViewById(R.id.tv_top_1_name)!!
        tvTop2Name = findViewById(R.id.tv_top_2_name)!!
        tvTop3Name = findViewById(R.id.tv_top_3_name)!!

        ivTitle = findViewById(R.id.iv_title)!!

        // Vertical, non-reversed list; the adapter takes the presenter, so getHelper must have
        // created it before this runs.
        usersRecycler = findViewById(R.id.rv_users)
        usersRecycler?.layoutManager = LinearLayoutManager(
            getContext(),
            LinearLayoutManager.VERTICAL, false
        )
        usersAdapter = AirDropUsersAdapter(presenter)
        usersRecycler?.adapter = usersAdapter
    }
}
