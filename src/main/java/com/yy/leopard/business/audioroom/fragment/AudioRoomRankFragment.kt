/*
 * Fragment built by newInstance with a room id and rank type in its arguments. initViews adds a
 * head holder and a list adapter. initDataObserver asks /audioRoom/rankList once and splits the
 * answer between those two. The rank type both picks the value label of the list and goes to the
 * server as the type parameter.
 */
package com.yy.leopard.business.audioroom.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.yy.leopard.R
import com.yy.leopard.base.BaseFragment
import com.yy.leopard.business.audioroom.adapter.AudioRoomRankListAdapter
import com.yy.leopard.business.audioroom.bean.AudioRoomRankItemBean
import com.yy.leopard.business.audioroom.holder.AudioRoomRankHeadHolder
import com.yy.leopard.business.audioroom.response.AudioRoomRankResponse
import com.yy.leopard.databinding.FragmentAudioRoomRankBinding
import com.yy.leopard.http.HttpApiManger
import com.yy.leopard.http.callback.base.GeneralRequestCallBack

/**
 * One rank of a voice room (22: the rich list, 23: the charm list): the first three in the head,
 * the others in the list below.
 */
class AudioRoomRankFragment : BaseFragment<FragmentAudioRoomRankBinding>() {
    companion object {
        const val RANK_RICH = 22
        const val RANK_CHARM = 23

        @JvmStatic
        fun newInstance(roomId: String, rankType: Int): AudioRoomRankFragment {
            return AudioRoomRankFragment().apply {
                arguments = Bundle().apply {
                    putString("roomId", roomId)
                    putInt("rankType", rankType)
                }
            }
        }
    }

    /**
     * Lazy, so the arguments are read only on first use. A missing bundle or key falls back to an
     * empty id.
     */
    val roomId: String by lazy { arguments?.getString("roomId") ?: "" }
    /**
     * A missing bundle or key falls back to RANK_RICH.
     */
    val rankType: Int by lazy { arguments?.getInt("rankType", RANK_RICH) ?: RANK_RICH }

    private lateinit var headHolder: AudioRoomRankHeadHolder
    private lateinit var listAdapter: AudioRoomRankListAdapter

    override fun getContentViewId(): Int {
        return R.layout.fragment_audio_room_rank
    }

    override fun initViews() {
        // Both lateinit fields are set here. They must exist before initDataObserver's callback
        // writes into them, or Kotlin throws on access.
        headHolder = AudioRoomRankHeadHolder(rankType)
        headHolder.mActivity = activity
        mBinding.layoutHead.addView(headHolder.rootView)
        // Any type other than RANK_RICH gets the second label, not only RANK_CHARM.
        listAdapter = AudioRoomRankListAdapter(ArrayList(), if (rankType == RANK_RICH) "土豪值" else "魅力值")
        mBinding.recyclerView.layoutManager = LinearLayoutManager(activity)
        mBinding.recyclerView.adapter = listAdapter
    }

    override fun initEvents() {
    }

    override fun initDataObserver() {
        val params = mapOf("roomId" to roomId, "type" to rankType)
        HttpApiManger.getInstance().request("/audioRoom/rankList", params,
            object : GeneralRequestCallBack<AudioRoomRankResponse>() {
                override fun onSuccess(response: AudioRoomRankResponse?) {
                    // A null response or list becomes an empty list, so the head and the list are
                    // both still called, with empty data.
                    val list: List<AudioRoomRankItemBean> = response?.list ?: emptyList()
                    // take(3) returns fewer items when the list is short. For example, 2 items go
                    // to the head and the list gets none.
                    headHolder.setData(list.take(3))
                    // Rows from the fourth on go to the list. For example, 10 items give indices 3
                    // to 9, so 7 rows. With 3 or fewer items the list gets an empty ArrayList.
                    listAdapter.setNewData(if (list.size > 3) list.subList(3, list.size) else ArrayList())
                }
            })
    }
}
