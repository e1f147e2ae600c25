/*
 * Shows the patriarch award screen for one room: the diamond total, a list of award conditions and
 * a banner saying whether the award conditions are met. `openActivity` puts the room id into the
 * intent, and the lazy `roomId` reads it back. `initDataObserver` subscribes to the model's
 * patriarch award LiveData before it asks the model to load data for that room, so the response
 * fills the views. Taps on the root view or the close icon finish the screen; the rule text opens
 * a web page.
 */
package com.yy.leopard.business.msg.chat.ui

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.youyuan.baselib.systembar.StatusBarUtil
import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil
import com.yy.leopard.R
import com.yy.leopard.base.BaseActivity
import com.yy.leopard.bizutils.H5PageUrlUtils
import com.yy.leopard.business.msg.chat.adapter.FamilyTreasurytAdapter
import com.yy.leopard.business.space.bean.AwardConditionItemBean
import com.yy.leopard.business.space.model.FamilyActiveModel
import com.yy.leopard.business.webview.CommonWebViewActivity
import com.yy.leopard.databinding.ActivityPatriarchAwardBinding

/**
 * 族长奖励
 */
class FamilyPatriarchAwardActivity : BaseActivity<ActivityPatriarchAwardBinding>(), View.OnClickListener {
    companion object {
        /**
         * This is the only shown way to pass the room id, and the "roomId" key must match the one
         * read in `roomId`.
         */
        fun openActivity(activity: Activity, roomId: String) {
            val intent = Intent(activity, FamilyPatriarchAwardActivity::class.java)
            intent.putExtra("roomId", roomId)
            activity.startActivity(intent)
        }
    }

    /**
     * Read lazily, so the intent is available by first use; a missing extra becomes an empty
     * string, which is still passed to the request.
     */
    val roomId by lazy {
        intent.getStringExtra("roomId") ?: ""
    }

    val treasuryModel: FamilyActiveModel by lazy {
        ViewModelProviderUtil.get(this, FamilyActiveModel::class.java)
    }

    val mAdapter by lazy {
        FamilyTreasurytAdapter<AwardConditionItemBean>(R.layout.item_family_award_condition, arrayListOf())
    }

    /**
     * The observer is bound to this activity's lifecycle and is registered before the request, so
     * the response reaches it.
     */
    override fun initDataObserver() {
        super.initDataObserver()
        treasuryModel.patriarchAwardLiveData.observe(this) {
            mBinding.tvDiamond.text = it.diammond.toString()
            mAdapter.setNewData(it.list)
            // Only the value 1 picks the "met" text and colours; any other value, for example 0 or
            // 2, shows the grey "not met" style.
            if (it.awardCondition == 1) {
                mBinding.tvAwardCondition.text = "已满足发奖条件，将于今晚23:59发奖"
                mBinding.tvAwardCondition.setTextColor(resources.getColor(R.color.color_262B3D))
                mBinding.layoutAwardCondition.setBackgroundColor(resources.getColor(R.color.color_FFF5EB))
            } else {
                mBinding.tvAwardCondition.text = "暂未满足发奖条件"
                mBinding.tvAwardCondition.setTextColor(resources.getColor(R.color.color_8C8F9C))
                mBinding.layoutAwardCondition.setBackgroundColor(resources.getColor(R.color.color_F1F1F1))
            }
        }
        treasuryModel.requestPatriarchAward(roomId)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_patriarch_award
    }

    override fun initEvents() {
        // `root_view` is included so that a tap outside the content closes the screen, as the
        // close icon does.
        addClick(this, R.id.root_view, R.id.iv_close_award, R.id.tv_rule)
    }

    override fun initViews() {
        StatusBarUtil.setStatusBarMode(this, false)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = mAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.root_view, R.id.iv_close_award ->
                finish()
            R.id.tv_rule -> {
                // The rule page URL is built from a relative H5 path and opened with an empty
                // title.
                CommonWebViewActivity.openActivity(this, "", H5PageUrlUtils.getUrl("/h5/release/#/family/patriarchAwardRule"), null, false, true)
            }

        }
    }
}
