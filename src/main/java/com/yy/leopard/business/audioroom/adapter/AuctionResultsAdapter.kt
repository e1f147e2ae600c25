/*
 * Binds each AuctionResultBean to an ItemAuctionResultsBinding row.
 */
package com.yy.leopard.business.audioroom.adapter

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding

import com.youyuan.engine.core.adapter.BaseQuickAdapter
import com.youyuan.engine.core.adapter.BaseViewHolder
import com.yy.leopard.business.audioroom.bean.kt.AuctionResultBean
import com.yy.leopard.databinding.ItemAuctionResultsBinding

class AuctionResultsAdapter : BaseQuickAdapter<AuctionResultBean, BaseViewHolder> {

    constructor(
        @LayoutRes layoutResId: Int,
        list: List<AuctionResultBean>? = null
    ) : super(layoutResId, list)

    /**
     * Rows whose binding is of any other class are left untouched.
     */
    override fun convert(helper: BaseViewHolder, item: AuctionResultBean) {
        val dataBing = helper.getDataBing<ViewDataBinding>()
        if(dataBing is ItemAuctionResultsBinding){
            dataBing.setItem(item)
        }
    }
}
