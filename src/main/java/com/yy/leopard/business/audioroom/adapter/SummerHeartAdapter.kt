/*
 * One generic adapter serves three row layouts and picks the item type to cast to from the binding
 * class.
 */
package com.yy.leopard.business.audioroom.adapter

import android.view.View
import android.widget.ImageView

import androidx.databinding.ViewDataBinding

import com.youyuan.engine.core.adapter.BaseQuickAdapter
import com.youyuan.engine.core.adapter.BaseViewHolder
import com.yy.leopard.R
import com.yy.leopard.business.audioroom.bean.SummerHeartAudioroomRankBean
import com.yy.leopard.business.audioroom.bean.SummerHeartEffectBean
import com.yy.leopard.business.audioroom.bean.SummerHeartRankBean
import com.yy.leopard.databinding.ItemSummerheartEffectBinding
import com.yy.leopard.databinding.ItemSummerheartRank1Binding
import com.yy.leopard.databinding.ItemSummerheartRank2Binding

import imageloader.ImageLoader

class SummerHeartAdapter<T> : BaseQuickAdapter<T, BaseViewHolder>{

    constructor(layoutResId: Int, dataList: List<T>): super(layoutResId, dataList)

    /**
     * Copied into every SummerHeartRankBean just before it is bound, so setting it before the list
     * refreshes changes what the first-rank rows receive.
     */
    var valPre = ""

    /**
     * The cast in each branch must match the layout the adapter was built with; any other pairing
     * throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: T?) {
        val dataBing = helper.getDataBing<ViewDataBinding>()
        if(dataBing is ItemSummerheartRank1Binding){
            (item as SummerHeartRankBean).apply {
                this.valPre = this@SummerHeartAdapter.valPre
            }
            dataBing.setItem(item as SummerHeartRankBean)
            dataBing.setPosition(helper.layoutPosition)
        }else if (dataBing is ItemSummerheartEffectBinding){
            dataBing.setItem(item as SummerHeartEffectBean)
        }else if (dataBing is ItemSummerheartRank2Binding){
            val roomBean = item as SummerHeartAudioroomRankBean
            dataBing.setItem(roomBean)
            // The room icon is loaded with rounded corners, using the same empty-seat drawable for
            // both the placeholder and the error image.
            ImageLoader.getInstance().loadRoundedImage(
                mContext,
                roomBean.roomIcon,
                helper.getView<View>(R.id.iv_rank_icon) as ImageView,
                R.drawable.summber_heart_empty_seat_round,
                R.drawable.summber_heart_empty_seat_round, 8
            )
            dataBing.setPosition(helper.getLayoutPosition())
            // The position is read when the click happens rather than at bind time, so the
            // listener gets the row's current position.
            dataBing.itemLayout.setOnClickListener { v ->
                val listener = onItemChildClickListener
                listener?.onItemChildClick(this, v, helper.layoutPosition)
            }
        }
    }
}
