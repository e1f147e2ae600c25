/*
 * Shows a family's activity ranking for one room, with treasury diamond totals and the user's own
 * box count and rank. `openActivity` passes the room id and a visitor flag, and `initViews`
 * switches between visitor controls and member controls from that flag. `initDataObserver`
 * registers the treasury observer and requests its data, then registers the ranking observer, then
 * calls `changeTabState(0)` to load today's list. The selected tab is state shared between
 * `changeTabState` and the ranking observer. Yesterday's first successful list is cached and
 * replayed on later switches instead of being fetched again. The "my rank" text is filled only
 * once, from today's list.
 */
package com.yy.leopard.business.msg.chat.ui

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.youyuan.baselib.systembar.StatusBarUtil
import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil
import com.yy.leopard.R
import com.yy.leopard.analytics.UmsAgentApiManager
import com.yy.leopard.base.BaseActivity
import com.yy.leopard.bizutils.H5PageUrlUtils
import com.yy.leopard.bizutils.UserUtil
import com.yy.leopard.business.msg.chat.adapter.FamilyTreasurytAdapter
import com.yy.leopard.business.space.activity.FamilyDetailsActivity
import com.yy.leopard.business.space.bean.FamilyActiveItemBean
import com.yy.leopard.business.space.model.FamilyActiveModel
import com.yy.leopard.business.space.response.FamilyActiveListResponse
import com.yy.leopard.business.webview.CommonWebViewActivity
import com.yy.leopard.databinding.ActivityFamilyTreasuryBinding
import com.yy.leopard.http.SystemStatus

/**
 * 家族活跃榜
 */
class FamilyTreasuryActivity : BaseActivity<ActivityFamilyTreasuryBinding>() , View.OnClickListener{

    companion object {
        /**
         * `visitor` defaults to false, so callers that leave it out get the member layout.
         */
        fun openActivity(activity: Activity, roomId: String,visitor:Boolean=false) {
            val intent = Intent(activity, FamilyTreasuryActivity::class.java)
            intent.putExtra("roomId", roomId)
            intent.putExtra("visitor",visitor)
            activity.startActivity(intent)
        }
    }

    val roomId by lazy {
        intent.getStringExtra("roomId") ?: ""
    }

    val visitor by lazy {
        intent.getBooleanExtra("visitor",false)
    }

    val treasuryModel: FamilyActiveModel by lazy {
        ViewModelProviderUtil.get(this, FamilyActiveModel::class.java)
    }

    val mAdapter by lazy {
        FamilyTreasurytAdapter<FamilyActiveItemBean>(R.layout.item_family_treasury_rank, arrayListOf())
    }

    /**
     * Holds yesterday's list; it stays null until a successful response arrives while the
     * yesterday tab is selected, and nothing shown ever clears it, so it lasts for the life of the
     * activity.
     */
    var yesterdayRanList : List<FamilyActiveItemBean>?=null

    override fun initDataObserver() {
        super.initDataObserver()
        // This observer only updates the header texts and never touches the ranking list.
        treasuryModel.familyTreasuryLiveData.observe(this) {
            mBinding.tvGoldBoxDiamond.text = it.goldBoxDiamond.toString()
            mBinding.tvSilverBoxDiamond.text = it.sliverBoxDiamond.toString()
            mBinding.tvBoxsNums.text = "我的宝石礼盒:${it.boxsNums}"
        }
        treasuryModel.requestFamilyTreasury(roomId)
        treasuryModel.activeListLiveData.observe(this) {
            mAdapter.setNewData(it.list)
            // The list is cached only when the yesterday tab is selected, the status is success
            // and nothing is cached yet; its items are copied into a new list rather than keeping
            // the response's list.
            if(mBinding.tvYestodayRank.isSelected&&
                it.status==SystemStatus.SUCCESS.getCode()&&yesterdayRanList==null){
                val list = arrayListOf<FamilyActiveItemBean>()
                yesterdayRanList= list
                list.addAll(it.list)
            }

            if(mBinding.tvTodayRank.isSelected){
                // The rank is computed only while the text is empty, so the first list shown on
                // the today tab sets it and later refreshes leave it unchanged.
                if(mBinding.tvMyRank.text.isNullOrEmpty()){
                    var index=-1
                    // This is a linear search for the current user's id; a match at index 2 shows
                    // rank 3, and no match shows the not-ranked text.
                    for(i in it.list.indices){
                        if(UserUtil.getUser().userId == it.list[i].userId){
                            index=i
                            break
                        }
                    }
                    val str=if(index==-1) "暂未上榜" else "今日活跃榜排名:${(index+1)}"
                    mBinding.tvMyRank.text=str
                }
            }
            // The empty view follows every delivered list, including a replayed cached one.
            if(it.list.isEmpty()){
                mBinding.emptyView.visibility=View.VISIBLE
            }else{
                mBinding.emptyView.visibility=View.GONE
            }
        }
        // This runs after both observers are registered, so today's first response reaches the
        // ranking observer.
        changeTabState(0)
    }

    /**
     * Type 0 means today and 1 means yesterday; both tabs are cleared first so that only one stays
     * selected, while any other type leaves both unselected and is still sent to the request.
     */
    fun changeTabState(type:Int){
        mBinding.tvTodayRank.isSelected=false
        mBinding.tvYestodayRank.isSelected=false
        when (type) {
            0 ->{
                mBinding.tvTodayRank.isSelected=true
            }
            1 ->{
                mBinding.tvYestodayRank.isSelected=true
                // When a cache exists, a response holding it is set straight into the LiveData so
                // that the ranking observer redraws it, and the method returns before the
                // empty-view reset and the network request.
                if(yesterdayRanList!=null){
                    treasuryModel.activeListLiveData.value=FamilyActiveListResponse().apply {
                        list= yesterdayRanList
                    }
                    return
                }
            }
        }
        // The empty view is hidden before each request so that an empty state from the other tab
        // does not show during loading.
        mBinding.emptyView.visibility=View.GONE
        treasuryModel.requestActiveList(roomId,type)

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_family_treasury
    }

    override fun initEvents() {
        addClick(this,R.id.root_view,R.id.tv_today_rank,R.id.tv_yestoday_rank,R.id.tv_apply_join_family,R.id.iv_close_treasury,R.id.tv_rule,R.id.tv_boxs_nums)
    }

    override fun initViews() {
        StatusBarUtil.setStatusBarMode(this, false)
        UmsAgentApiManager.onEvent("xqFamilyTreasuryShow")
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = mAdapter
        // Visitors see the join button and not their rank or box count; members see the reverse.
        if(visitor) {
            mBinding.tvApplyJoinFamily.visibility = View.VISIBLE
            mBinding.tvMyRank.visibility = View.GONE
            mBinding.tvBoxsNums.visibility = View.GONE
        }else {
            mBinding.tvApplyJoinFamily.visibility = View.GONE
            mBinding.tvMyRank.visibility = View.VISIBLE
            mBinding.tvBoxsNums.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_today_rank ->
                changeTabState(0)
            R.id.tv_yestoday_rank ->
                changeTabState(1)
            R.id.tv_apply_join_family-> {
                FamilyDetailsActivity.openActivity(this,5,roomId)
            }
            R.id.root_view,R.id.iv_close_treasury ->
                finish()
            R.id.tv_rule ->{
                CommonWebViewActivity.openActivity(this,"",H5PageUrlUtils.getUrl("/h5/release/#/family/familyTreasuryRule"),null,false,true)
            }
            // Opens the box screen for this room and logs the box click event.
            R.id.tv_boxs_nums -> {
                FamilyTreasuryBoxActivity.openActivity(this,roomId)
                UmsAgentApiManager.onEvent("xqFamilyStoneBox")
            }
        }
    }
}
