/*
 * Fragment that asks SummerHeartModel for rank1 of its room each time it resumes and draws the
 * answer as at least five rows. The open-box button sends roomLuckyBoxReward. A status 0 answer
 * asks for rank1 again, so the list and the box text refresh together.
 */
package com.yy.leopard.business.audioroom.fragment

import android.os.Bundle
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
import com.yy.leopard.databinding.FragmentAudioroomHeartRank1Binding

/**
 * The summer heart rank of the users of one voice room, and the room's lucky box.
 */
class AudioroomHeartRank1Fragment : BaseFragment<FragmentAudioroomHeartRank1Binding>() {
    companion object {
        @JvmStatic
        fun newInstance(roomId: String): AudioroomHeartRank1Fragment {
            return AudioroomHeartRank1Fragment().apply {
                arguments = Bundle().apply { putString("roomId", roomId) }
            }
        }
    }

    val roomId: String by lazy {
        arguments?.getString("roomId") ?: ""
    }

    val viewModel: SummerHeartModel by lazy {
        ViewModelProviderUtil.get(activity, SummerHeartModel::class.java)
    }

    /**
     * Built along with the fragment, before any view exists. initViews later sets its label and
     * attaches it to the list.
     */
    private val rankAdapter = SummerHeartAdapter<SummerHeartRankBean>(
        R.layout.item_summerheart_rank1, ArrayList()
    )

    override fun getContentViewId(): Int {
        return R.layout.fragment_audioroom_heart_rank1
    }

    override fun onResume() {
        super.onResume()
        // Requesting in onResume refetches each time the page comes back into view, not only on
        // first show.
        viewModel.getRank1(roomId)
    }

    override fun initEvents() {
        mBinding.btnOpenBox.setOnClickListener {
            // Returns early when XClickUtil reports a repeat click within its 1000 window, so no
            // event and no reward request go out for that tap.
            if (XClickUtil.isFastDoubleClick(it, 1000))
                return@setOnClickListener
            UmsAgentApiManager.onEvent("xqFamilyStoneBox")
            viewModel.roomLuckyBoxReward(roomId)
        }
    }

    override fun initDataObserver() {
        viewModel.rank1LiveData.observe(this) {
            // A null value is ignored, and the rows already shown stay.
            if (it == null) return@observe
            val newList = it.list?.toMutableList() ?: mutableListOf()
            // Pads up to five rows with bare beans. For example, 3 ranked users gain 2 blank rows,
            // while 7 users stay 7 with none added.
            while (newList.size < 5) {
                newList.add(SummerHeartRankBean())
            }
            rankAdapter.setNewData(newList)
            mBinding.tvOpenedBox.text = it.openedBox
            // The button shows only when openedBox has text. A null or blank value hides it.
            mBinding.btnOpenBox.visibility = if (it.openedBox.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        viewModel.openRoomLuckBoxLiveData.observe(this) {
            // A null answer or any other status leaves the rank as it is, with no refetch.
            if (it?.status == 0) {
                viewModel.getRank1(roomId)
            }
        }
    }

    override fun initViews() {
        // Set on the adapter before it is attached, so the first bind already has the label.
        rankAdapter.valPre = "房间心动值: "
        mBinding.recyclerRank.layoutManager = LinearLayoutManager(activity)
        mBinding.recyclerRank.adapter = rankAdapter
    }
}
