/*
 * Shows the people who visited the user's profile, and for male users adds a block of recommended
 * users under a header row. initViews builds the list and its adapter. initDataObserver creates
 * the view models and listens for their data. initEvents then requests the visitor data, so it
 * relies on mModel and mAdapter from the two earlier steps. When the response has a shadeStatus,
 * the visitor rows are reversed and an overlay is placed after the first shadeStatus rows.
 * Scrolling stays locked until an avatar upload succeeds, which restores the order. On destroy the
 * newest visible access time is saved.
 */
package com.yy.leopard.business.space.activity

import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.youyuan.engine.core.adapter.BaseQuickAdapter
import com.youyuan.engine.core.adapter.BaseQuickAdapter.OnItemClickListener
import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil
import com.yy.leopard.R
import com.yy.leopard.analytics.UmsAgentApiManager
import com.yy.leopard.app.Constant
import com.yy.leopard.base.BaseActivity
import com.yy.leopard.bizutils.ShareUtil
import com.yy.leopard.bizutils.UIUtils
import com.yy.leopard.bizutils.UserUtil
import com.yy.leopard.business.data.SystemUserLocProvider
import com.yy.leopard.business.data.model.RequestDistanceModel
import com.yy.leopard.business.msg.chat.ui.ChatActivity
import com.yy.leopard.business.setting.SettingUploadHeadActivity
import com.yy.leopard.business.setting.bean.UpdateFriendEvent
import com.yy.leopard.business.space.OtherSpaceActivity
import com.yy.leopard.business.space.adapter.VisitorAdapter
import com.yy.leopard.business.space.model.OtherSpaceModel
import com.yy.leopard.business.space.model.VisitorModel
import com.yy.leopard.business.space.response.OthersZoneBtnStatusResponse
import com.yy.leopard.business.space.response.VisitorResponse
import com.yy.leopard.comutils.TimeSyncUtil
import com.yy.leopard.databinding.ActivityVisitorBinding
import com.yy.leopard.entities.Visitor
import org.greenrobot.eventbus.EventBus
import util.CollectionUtils

class VisitorActivity : BaseActivity<ActivityVisitorBinding>(), View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Rows for the adapter: visitors first, then an optional type-1 header with type-2
     * recommendations, or a type-3 tip when a non-VIP man has no visitors. Every change here is
     * followed by notifyDataSetChanged.
     */
    var mData: java.util.ArrayList<Visitor> = java.util.ArrayList<Visitor>()
    var mAdapter: VisitorAdapter? = null
    var mModel: VisitorModel? = null
    lateinit var mSpaceModel: OtherSpaceModel
    lateinit var mDistanceModel: RequestDistanceModel
    /**
     * Number of visitor rows left above the overlay; resetLastLookTime also uses it as an index
     * while the overlay shows.
     */
    var shadeStatus = 0
    var clickedVisitor: Visitor? = null
    /**
     * Format text from the response, kept until onGlobalLayout can use it in showLayer.
     */
    var describle: String = ""
    /**
     * Visitor count minus response.userCount; for example 12 - 10 = 2. Zero prints as an empty
     * string in the overlay text.
     */
    var localCount = 0
    var linearLayoutManager: MyLinearLayoutManager = MyLinearLayoutManager(this)

    /**
     * Lets the activity lock vertical scrolling while the avatar overlay covers the rest of the
     * list.
     */
    class MyLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
        var scrollVertically = true

        override fun canScrollVertically(): Boolean {
            return scrollVertically
        }
    }

    /**
     * An empty or missing list adds nothing, not even the header. uploadAvatarSucc looks for the
     * type-1 header to find where the visitor rows end.
     */
    private fun addRecommendUser(recommendUserList: List<Visitor>) {
        if (CollectionUtils.isEmpty(recommendUserList)) {
            return
        }
        val tipObject = Visitor()
        tipObject.itemType = 1
        tipObject.signature = "推荐小姐姐"
        mData.add(tipObject)
        for (item in recommendUserList) {
            item.itemType = 2
            mData.add(item)
        }
        UmsAgentApiManager.onVisitorRecommendShow()
    }

    override fun initEvents() {
        addClick(this, R.id.tv_upload_avatar, R.id.layer_intercept_avatar)
        // Needs mModel from initDataObserver; the response reaches the mVisitorData observer.
        mModel!!.getVisitorData()
        mAdapter!!.onItemClickListener = OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            Constant.sourceType = "4-1"
            // Rows whose userId equals -10000 do not open a profile. The recommendation click is
            // only logged when the row has a reLabel.
            if (mData[position].userId != -10000L) {
                OtherSpaceActivity.openActivity(this@VisitorActivity, mData[position].userId, 20)
                if (!TextUtils.isEmpty(mData[position].reLabel)) {
                    UmsAgentApiManager.onVisitorRecommendClick(mData[position].userId.toString(), mData[position].reLabel)
                }
            }
        }
        // Never fetches more data; it only ends paging. Lists of more than six rows call
        // loadMoreEnd(), shorter ones call loadMoreEnd(true).
        mAdapter!!.setOnLoadMoreListener({
            if (mData.size > 6) {
                mAdapter!!.loadMoreEnd()
            } else {
                mAdapter!!.loadMoreEnd(true)
            }
        }, mBinding.recyclerView)
    }

    private fun judgeAction(clickedVisitor: Visitor) {
        this.clickedVisitor = clickedVisitor
        UmsAgentApiManager.onVisitorChatClick(clickedVisitor.userId)
        // Men first ask for the chat button state, and the othersZoneBtnStatusData observer opens
        // the chat. Others open it at once without an input bar.
        if (UserUtil.isMan()) {
            mSpaceModel?.othersZoneBtnStatusResponse(clickedVisitor.userId)
        } else {
            gotoChatActivity(false)
        }
    }

    private fun gotoChatActivity(showInputBar: Boolean) {
        ChatActivity.openActivity(this, 0,
                "" + clickedVisitor?.userId,
                clickedVisitor?.nickname,
                clickedVisitor?.userIconUrl, showInputBar, 3)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_visitor
    }

    override fun initViews() {
        // Saved both in memory and in preferences, so the visit counts as seen from the time the
        // page opened.
        val now = TimeSyncUtil.currentTime() //先在这里保存一下当前的时间，可以作为游客模块的全局的最晚浏览时间
        Constant.lastVisitorTime = now
        ShareUtil.saveLong("LAST_VISITOR_TIME", now)
        setInterceptMsgInfo("", "-10005")
        mAdapter = VisitorAdapter(mData)
        mBinding!!.recyclerView.layoutManager = linearLayoutManager
        mBinding.recyclerView.adapter = mAdapter
        mBinding.tl.setLeftClickListener { finish() }
    }

    override fun initDataObserver() {
        mModel = ViewModelProviderUtil.getModel(this, VisitorModel::class.java)
        mSpaceModel = ViewModelProviderUtil.getModel(this, OtherSpaceModel::class.java)
        mDistanceModel = ViewModelProviderUtil.getModel(this, RequestDistanceModel::class.java)
        // Each distance result only redraws the list; the adapter reads the distances itself.
        mDistanceModel.distanceLiveData.observe(this) { mAdapter!!.notifyDataSetChanged() }
        mModel!!.mVisitorData!!.observe(this, Observer<VisitorResponse?> { response ->
            var shade = false
            val accessUserList = response!!.accessUserList
            // A man who is not VIP gets a tip row and recommendations instead of the empty layout.
            // Other users keep the old rows and see the empty layout.
            if (accessUserList.isEmpty()) { // 无访客
                if (UserUtil.isMan() && !UserUtil.isVip()) { // 男性用户、非vip
                    mBinding.layoutEmpty.visibility = View.GONE
                    mData.clear()
                    val tipObject = Visitor()
                    tipObject.itemType = 3
                    mData.add(tipObject)
                    val recommendUserList = response.recommendUserList
                    addRecommendUser(recommendUserList)
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    mBinding.layoutEmpty.visibility = View.VISIBLE
                }
            } else {
                mBinding.layoutEmpty.visibility = View.GONE
                localCount = accessUserList.size - response.userCount
                mData.clear()
                mData.addAll(accessUserList)
                if (UserUtil.isMan()) {
                    val recommendUserList = response.recommendUserList
                    addRecommendUser(recommendUserList)
                }
                shadeStatus = response.shadeStatus
                // For example, with five visitors A to E and shadeStatus 2, the visitor rows
                // become E D C B A, and the overlay starts below E and D. Recommendation rows
                // after them are not reversed.
                if (response.shadeStatus > 0 && accessUserList.size > response.shadeStatus) {
                    shade = true
                    mData.subList(0, accessUserList.size).reverse()
                }
                mAdapter!!.notifyDataSetChanged()
                if (shade) {
                    describle = response.describe
                    // The overlay needs the height of a laid-out row, so it waits for the next
                    // global layout.
                    mBinding.recyclerView.viewTreeObserver
                            .addOnGlobalLayoutListener(this)
                }
                // Runs once for each row. Its id is sent to getUsersDistance only when the
                // provider has no cached location for it.
                if (SystemUserLocProvider.getInstance().isShowDistance("0")) {
                    for (visitor in mData) {
                        val userId = visitor.userId.toString()
                        val locationInfo = SystemUserLocProvider.getInstance().getUserLocationInfo(userId)
                        val userIds = ArrayList<String>()
                        if (locationInfo == null) {
                            userIds.add(userId)
                        }
                        mDistanceModel.getUsersDistance(userIds)
                    }
                }
            }
        })
        mSpaceModel.othersZoneBtnStatusData.observe(this, Observer<OthersZoneBtnStatusResponse?> { othersZoneBtnStatusResponse ->
            if (othersZoneBtnStatusResponse == null || othersZoneBtnStatusResponse.chatBtnStatus != 1) {
                gotoChatActivity(false)
            } else {
                gotoChatActivity(true)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_upload_avatar ->  // 更换头像
                SettingUploadHeadActivity.openActivity(this, 4, 1000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code passed to SettingUploadHeadActivity in onClick.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            uploadAvatarSucc()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves the last-seen time after telling listeners to refresh friends.
        EventBus.getDefault().post(UpdateFriendEvent())
        resetLastLookTime()
    }

    /**
     * 上传头像成功
     */
    private fun uploadAvatarSucc() {
        canScrollVertically(true)
        mBinding!!.layerInterceptAvatar.visibility = View.GONE
        // Index of the recommendation header. Without one, the whole list counts as visitor rows.
        // Reversing that range again undoes the reversal made when the overlay was set up.
        val visitorCount = mData.indexOfFirst { it.itemType == 1 }
        mData.subList(0, if (visitorCount < 0) mData.size else visitorCount).reverse()
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * 记录已看过的最新访客时间
     */
    private fun resetLastLookTime() {
        if (mData.isEmpty()) {
            return
        }
        // The stored time only moves forward. Behind the overlay, the row at shadeStatus - 1 is
        // the last one the user could see.
        val oldAccessTime = ShareUtil.getLong("visitor_lasttime")
        val newAccessTime: Long
        newAccessTime = if (mBinding!!.layerInterceptAvatar.visibility == View.VISIBLE) { // 未上传头像
            mData[shadeStatus - 1].accessTime
        } else {
            mData[0].accessTime
        }
        if (oldAccessTime < newAccessTime) {
            ShareUtil.saveLong("visitor_lasttime", newAccessTime)
        }
    }

    private fun showLayer(describle: String) {
        // The overlay's top margin is the first row's height times shadeStatus, or 108dp per row
        // if no row is laid out yet. For example, 2 rows of 300px give a margin of 600px.
        canScrollVertically(false)
        mBinding!!.tvInterceptAvatarTips.text = Html.fromHtml(
                String.format(describle, if (localCount == 0) "" else localCount))
        val itemHeight: Int
        val childAt = mBinding.recyclerView.getChildAt(0)
        if (childAt != null) {
            itemHeight = childAt.height
        } else {
            itemHeight = UIUtils.dp2px(108)
        }
        val marginTop = itemHeight * shadeStatus
        val layoutParams = mBinding.layerInterceptAvatar.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.topMargin = marginTop
        }
        mBinding.layerInterceptAvatar.visibility = View.VISIBLE
        // Fades the mask in from transparent to 0.85 alpha over 500 ms.
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(mBinding.viewIntercept, "alpha", 0f, 0.85f)
        animator.duration = 500
        animator.start()
    }

    private fun canScrollVertically(scrollVertically: Boolean) {
        linearLayoutManager.scrollVertically = scrollVertically
    }

    override fun onGlobalLayout() {
        // The listener is removed first, so each registration shows the layer only once.
        mBinding.recyclerView.viewTreeObserver
                .removeOnGlobalLayoutListener(this)
        showLayer(describle)
    }

    companion object {
        fun openActivity(context: Context?) {
            context!!.startActivity(Intent(context, VisitorActivity::class.java))
        }
        /**
         * Builds an intent from a package name and this class's name, without a Context.
         */
        fun generalIntent(packageName: String): Intent {
            val intent = Intent()
            intent.component = ComponentName(packageName, VisitorActivity::class.java.name)
            return intent
        }
    }
}
