/*
 * Shows a user's auction results as a paged list with pull-to-refresh and load-more. Two cursor
 * fields, lastTime and pageNum, start at 0 and are sent with each getAuctionResult call. Every
 * response from resultLiveData overwrites them, so the next load-more asks for the following page.
 * A refresh resets the cursor, and the observer then clears the old rows, appends the new page,
 * updates the load-more state and toggles the empty view based on the adapter's total contents.
 */
package com.yy.leopard.business.audioroom

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil
import com.yy.leopard.R
import com.yy.leopard.base.BaseActivity
import com.yy.leopard.business.audioroom.adapter.AuctionResultsAdapter
import com.yy.leopard.business.audioroom.bean.kt.AuctionResultBean
import com.yy.leopard.business.audioroom.model.AudioRoomAuctionModel
import com.yy.leopard.databinding.ActivityAuctionResultsBinding

class AuctionResultsActivity : BaseActivity<ActivityAuctionResultsBinding>(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun openActivity(activity: Activity, userId: Long, userName: String) {
            val intent = Intent(activity, AuctionResultsActivity::class.java)
            intent.run {
                putExtra("userId", userId)
                putExtra("userName", userName)
                activity.startActivity(this)
            }
        }
    }

    val userName: String by lazy {
        intent.getStringExtra("userName") ?: ""
    }
    val userId: Long by lazy {
        intent.getLongExtra("userId", 0)
    }
    val auctionModel: AudioRoomAuctionModel by lazy {
        ViewModelProviderUtil.getViewModel(
            this,
            AudioRoomAuctionModel::class.java
        )
    }
    val resultAdapter: AuctionResultsAdapter by lazy {
        AuctionResultsAdapter(R.layout.item_auction_results)
    }
    /**
     * Together with pageNum, this is the paging cursor. Both are echoed from the last response,
     * and 0 for both means the first page.
     */
    var lastTime:Long = 0
    var pageNum:Int = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_auction_results
    }

    override fun initViews() {
        mBinding.topNavBar.setmCenterTitleText(userName + "的拍卖成绩")
        mBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@AuctionResultsActivity)
            adapter = resultAdapter
        }
        // The `!!` throws if the included empty layout lacks tv_tips or iv_empty.
        mBinding.layoutEmpty.findViewById<TextView>(R.id.tv_tips)!!.text = "暂无拍卖成绩"
        mBinding.layoutEmpty.findViewById<ImageView>(R.id.iv_empty)!!.setImageResource(R.mipmap.icon_empty_new)
    }

    override fun initEvents() {
        addClick(this, R.id.navi_left_btn)

        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // The adapter is not cleared here. The old rows stay visible until the response
            // arrives, and the observer clears them while isRefreshing is still true.
            lastTime = 0
            pageNum = 0
            loadData()
        }

        resultAdapter.setOnLoadMoreListener({
            // Uses whatever cursor the last response left, so this appends the next page.
            loadData()
        }, mBinding.recyclerView)
    }

    override fun initDataObserver() {
        super.initDataObserver()
        auctionModel.resultLiveData.observe(this, Observer {
            // Clearing only during a refresh makes a refresh replace the rows. Resetting
            // isRefreshing afterwards makes later load-more pages append instead of wiping the
            // list.
            if (mBinding.swipeRefreshLayout.isRefreshing) {
                resultAdapter.data.clear()
                resultAdapter.notifyDataSetChanged()
                mBinding.swipeRefreshLayout.isRefreshing = false
            }
            val resultList:List<AuctionResultBean> = it.auctionResultList
            lastTime = it.lastTime
            pageNum = it.pageNum
            // hasNext of 0 marks the final page. For example, if the last page holds three
            // results, the third gets bottomLine = false before addData binds it, and loadMoreEnd
            // stops further loading.
            if (it.hasNext == 0) {
                resultList.lastOrNull()?.run {
                    bottomLine = false
                }
                resultAdapter.loadMoreEnd()
            } else {
                resultAdapter.loadMoreComplete()
            }
            resultAdapter.addData(resultList)
            // This checks the adapter's whole data set, not just this page, so an empty final page
            // after earlier pages keeps the empty view hidden.
            if (resultAdapter.data.isEmpty()) {
                mBinding.layoutEmpty.visibility = View.VISIBLE
            } else {
                mBinding.layoutEmpty.visibility = View.GONE
            }
        })
        loadData()
    }

    /**
     * 任务：加载拍卖成绩
     */
    private fun loadData() {
        auctionModel.getAuctionResult(userId, lastTime, pageNum)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.navi_left_btn -> {
                finish()
            }
            else -> {
            }
        }
    }
}
