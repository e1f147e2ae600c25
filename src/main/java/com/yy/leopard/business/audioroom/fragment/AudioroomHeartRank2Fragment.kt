/*
 * Shows a ranking list of rooms and a horizontal strip of effect images, both fed from a
 * SummerHeartModel that is looked up through the host activity. Each onResume asks the model for
 * fresh rank data, and the rank2LiveData observer fills both adapters with the result. Tapping a
 * child view in a rank row opens the audio room of that row.
 */
package com.yy.leopard.business.audioroom.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil
import com.yy.leopard.R
import com.yy.leopard.base.BaseFragment
import com.yy.leopard.business.audioroom.AudioRoomActivity
import com.yy.leopard.business.audioroom.adapter.SummerHeartAdapter
import com.yy.leopard.business.audioroom.bean.SummerHeartAudioroomRankBean
import com.yy.leopard.business.audioroom.bean.SummerHeartEffectBean
import com.yy.leopard.business.audioroom.model.SummerHeartModel
import com.yy.leopard.databinding.FragmentAudioroomHeartRank2Binding

class AudioroomHeartRank2Fragment : BaseFragment<FragmentAudioroomHeartRank2Binding>() {
    /**
     * Lazy, so the model lookup is put off until its first use in an observer or a resume.
     */
    val viewModel: SummerHeartModel by lazy {
        ViewModelProviderUtil.get(activity, SummerHeartModel::class.java)
    }
    /**
     * Starts empty; each reply replaces its whole content through setNewData.
     */
    private val rankAdapter = SummerHeartAdapter<SummerHeartAudioroomRankBean>(
        R.layout.item_summerheart_rank2, ArrayList()
    )
    private val effectAdapter = SummerHeartAdapter<SummerHeartEffectBean>(
        R.layout.item_summerheart_effect, ArrayList()
    )

    override fun getContentViewId(): Int {
        return R.layout.fragment_audioroom_heart_rank2
    }

    override fun onResume() {
        super.onResume()
        // Refetches every time the fragment resumes, and the reply arrives through the observer in
        // initDataObserver.
        viewModel.getRank2()
    }

    override fun initEvents() {
        rankAdapter.setOnItemChildClickListener() { adapter, view, position ->
            rankAdapter.getItem(position)?.let {
                // Rows with an empty room id open nothing.
                if (it.roomId.isEmpty()) return@setOnItemChildClickListener
                AudioRoomActivity.openActivity(activity, it.roomId, 0, 15)
            }
        }
    }

    override fun initDataObserver() {
        viewModel.rank2LiveData.observe(this) {
            if (it == null) return@observe
            // Copied into a mutable list so padding never alters the list held by the reply; 3
            // entries gain 2 blank rows, while 7 entries stay 7.
            val newList = it.list.toMutableList()
            // Pad the rank list to five rows with empty entries
            while (newList.size < 5) {
                newList.add(SummerHeartAudioroomRankBean())
            }
            rankAdapter.setNewData(newList)
            // The image list is shown exactly as received, without padding.
            effectAdapter.setNewData(it.imageList)
        }
    }

    override fun initViews() {
        mBinding.recyclerRank.layoutManager = LinearLayoutManager(activity)
        mBinding.recyclerRank.adapter = rankAdapter
        mBinding.recyclerEffect.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mBinding.recyclerEffect.adapter = effectAdapter
    }
}
