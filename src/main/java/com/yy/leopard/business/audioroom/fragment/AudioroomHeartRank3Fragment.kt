/*
 * Shows a daily ranking list together with a button that opens treasure boxes with one tap. Each
 * onResume fetches rank3 data, and the observer pads the list, shows the opened-box text and
 * toggles the button. A button tap asks the model for the box reward, and a reply with status 0
 * triggers another rank3 fetch, so the list and the box text refresh.
 */
package com.yy.leopard.business.audioroom.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil
import com.yy.leopard.R
import com.yy.leopard.analytics.UmsAgentApiManager
import com.yy.leopard.base.BaseFragment
import com.yy.leopard.bizutils.singleclick.XClickUtil
import com.yy.leopard.business.audioroom.adapter.SummerHeartAdapter
import com.yy.leopard.business.audioroom.bean.SummerHeartRankBean
import com.yy.leopard.business.audioroom.model.SummerHeartModel
import com.yy.leopard.databinding.FragmentAudioroomHeartRank3Binding

class AudioroomHeartRank3Fragment : BaseFragment<FragmentAudioroomHeartRank3Binding>() {
    val viewModel: SummerHeartModel by lazy {
        ViewModelProviderUtil.get(activity, SummerHeartModel::class.java)
    }
    private val rankAdapter = SummerHeartAdapter<SummerHeartRankBean>(
        R.layout.item_summerheart_rank1, ArrayList()
    )

    override fun getContentViewId(): Int {
        return R.layout.fragment_audioroom_heart_rank3
    }

    override fun onResume() {
        super.onResume()
        viewModel.getRank3()
    }

    override fun initEvents() {
        mBinding.btnOpenBox.setOnClickListener {
            // Taps that XClickUtil reports as repeated within 1000 ms on the same button are
            // dropped, so a double tap cannot send two reward requests.
            if (XClickUtil.isFastDoubleClick(it, 1000))
                return@setOnClickListener
            // 一键开启宝箱
            UmsAgentApiManager.onEvent("xqOneKeyOpenReward")
            viewModel.userBoxReward()
        }
    }

    override fun initDataObserver() {
        viewModel.rank3LiveData.observe(this) {
            if (it == null) return@observe
            // Copied into a mutable list so padding leaves the reply untouched; an empty reply
            // becomes 5 blank rows.
            val newList = it.list.toMutableList()
            // Pad the rank list to five rows with empty entries
            while (newList.size < 5) {
                newList.add(SummerHeartRankBean())
            }
            rankAdapter.setNewData(newList)
            // Set even when the value is blank, which clears any earlier text.
            mBinding.tvOpenedBox.text = it.openedBox
            // The button is hidden when there is no opened-box text and shown again when a later
            // reply has it.
            if (it.openedBox.isNullOrBlank()) {
                mBinding.btnOpenBox.visibility = View.GONE
            } else {
                mBinding.btnOpenBox.visibility = View.VISIBLE
            }
        }
        viewModel.userBoxRewardLiveData.observe(this) {
            // Any other status changes nothing, so the list keeps its current content.
            if (it.status == 0) {
                // 领取成功更新列表
                viewModel.getRank3()
            }
        }
    }

    override fun initViews() {
        // Assigned before the adapter is attached to the list.
        rankAdapter.valPre = "当天心动值: "
        mBinding.recyclerRank.layoutManager = LinearLayoutManager(activity)
        mBinding.recyclerRank.adapter = rankAdapter
    }
}
