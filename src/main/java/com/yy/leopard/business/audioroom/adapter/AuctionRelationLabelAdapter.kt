/*
 * Binds label rows, each of which holds a horizontal nested list of relations. The nested
 * RecyclerView gets its layout manager and AuctionRelationAdapter once per view, and every later
 * bind only swaps the list data.
 */
package com.yy.leopard.business.audioroom.adapter

import android.app.Activity

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager

import com.youyuan.engine.core.adapter.BaseQuickAdapter
import com.youyuan.engine.core.adapter.BaseViewHolder
import com.yy.leopard.R
import com.yy.leopard.business.audioroom.bean.AuctionRelationLabelBean
import com.yy.leopard.databinding.ItemAuctionRelationLabelBinding

class AuctionRelationLabelAdapter : BaseQuickAdapter<AuctionRelationLabelBean, BaseViewHolder> {
    /**
     * Used only as the context for each nested LinearLayoutManager.
     */
    var activity: Activity

    constructor(
        activity: Activity,
        @LayoutRes layoutResId: Int,
        list: List<AuctionRelationLabelBean>? = null
    ) : super(layoutResId, list) {
        this.activity = activity
    }

    override fun convert(helper: BaseViewHolder, item: AuctionRelationLabelBean) {
        val dataBing = helper.getDataBing<ViewDataBinding>()
        if (dataBing is ItemAuctionRelationLabelBinding) {
            dataBing.setItem(item)
            // A null layout manager marks a row view that has not been set up yet; recycled views
            // skip this block and keep their existing nested adapter.
            if (dataBing.rvRelation.layoutManager == null) {
                dataBing.rvRelation.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                dataBing.rvRelation.adapter = AuctionRelationAdapter(R.layout.item_auction_relation)
            }
            // setNewData replaces the nested list on every bind, so a recycled row never shows
            // relations from its previous label.
            if (dataBing.rvRelation.adapter is AuctionRelationAdapter) {
                (dataBing.rvRelation.adapter as AuctionRelationAdapter).setNewData(item.relationList)
            }
        }
    }
}
