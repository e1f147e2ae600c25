/*
 * Binds AuctionRelationBean rows for two layouts, choosing what to set by the concrete binding
 * class that the view holder carries.
 */
package com.yy.leopard.business.audioroom.adapter

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding

import com.youyuan.engine.core.adapter.BaseQuickAdapter
import com.youyuan.engine.core.adapter.BaseViewHolder
import com.yy.leopard.business.audioroom.bean.kt.AuctionRelationBean
import com.yy.leopard.databinding.ItemAuctionRelationBinding
import com.yy.leopard.databinding.ItemUsercardAuctionRelationBinding

class AuctionRelationAdapter : BaseQuickAdapter<AuctionRelationBean, BaseViewHolder> {

    constructor(
        @LayoutRes layoutResId: Int,
        list: List<AuctionRelationBean>? = null
    ) : super(layoutResId, list)

    override fun convert(helper: BaseViewHolder, item: AuctionRelationBean) {
        val dataBing = helper.getDataBing<ViewDataBinding>()
        // The user-card layout also receives the row's layout position. The plain relation layout
        // receives only the item, and any other binding class is left unbound.
        if(dataBing is ItemUsercardAuctionRelationBinding){
            dataBing.setPosition(helper.layoutPosition)
            dataBing.setItem(item)
        }else if (dataBing is ItemAuctionRelationBinding){
            dataBing.setItem(item)
        }
    }
}
