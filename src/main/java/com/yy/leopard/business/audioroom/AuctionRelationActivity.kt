/*
 * Shows the auction relation labels of one user in a vertical list. The caller starts it through
 * openActivity, which stores userId and userName as intent extras, and the lazy properties read
 * them back. initDataObserver subscribes to relationLiveData and then starts the fetch, so the
 * result comes back through the LiveData rather than as a return value. The left navigation button
 * closes the screen.
 */
package com.yy.leopard.business.audioroom

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil
import com.yy.leopard.R
import com.yy.leopard.base.BaseActivity
import com.yy.leopard.business.audioroom.adapter.AuctionRelationLabelAdapter
import com.yy.leopard.business.audioroom.model.AudioRoomAuctionModel
import com.yy.leopard.databinding.ActivityAuctionRelationBinding

class AuctionRelationActivity : BaseActivity<ActivityAuctionRelationBinding>(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun openActivity(activity: Activity, userId: Long, userName: String) {
            val intent = Intent(activity, AuctionRelationActivity::class.java)
            intent.run {
                putExtra("userId", userId)
                putExtra("userName", userName)
                activity.startActivity(this)
            }
        }
    }

    val userName: String by lazy {
        // If the extra is missing this is an empty string, so the title shows only the fixed
        // suffix.
        intent.getStringExtra("userName") ?: ""
    }
    val userId: Long by lazy {
        // Falls back to 0 when the extra is absent, and that 0 is still sent to
        // getAuctionRelation.
        intent.getLongExtra("userId", 0)
    }
    private val auctionModel: AudioRoomAuctionModel by lazy {
        ViewModelProviderUtil.getViewModel(
            this,
            AudioRoomAuctionModel::class.java
        )
    }
    /**
     * Created on first access, which happens when initViews attaches it to the RecyclerView.
     */
    private val relationAdapter: AuctionRelationLabelAdapter by lazy {
        AuctionRelationLabelAdapter(this, R.layout.item_auction_relation_label)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_auction_relation
    }

    override fun initViews() {
        mBinding.topNavBar.setmCenterTitleText(userName + "的拍卖关系")
        mBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@AuctionRelationActivity)
            adapter = relationAdapter
        }
    }

    override fun initEvents() {
        addClick(this, R.id.navi_left_btn)
    }

    override fun initDataObserver() {
        super.initDataObserver()
        auctionModel.relationLiveData.observe(this, Observer {
            // Each emission replaces the whole list through setNewData instead of appending, so a
            // repeated response never shows duplicate labels.
            relationAdapter.setNewData(it.relationLabelList)
        })

        // The request is started only after the observer above is registered, so its result has
        // somewhere to go.
        loadData()
    }

    /**
     * 任务：加载拍卖关系
     */
    private fun loadData() {
        auctionModel.getAuctionRelation(userId)
    }

    override fun onClick(v: View?) {
        // Only navi_left_btn is registered through addClick in initEvents, so every other id falls
        // through to the empty branch.
        when (v?.id) {
            R.id.navi_left_btn -> {
                finish()
            }
            else -> {
            }
        }
    }
}
