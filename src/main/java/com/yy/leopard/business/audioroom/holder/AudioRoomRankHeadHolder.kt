/*
 * Header holder that shows the first three entries of a rank list, each in its own slot with
 * avatar, level icon and bound item data. initView must run first, because it inflates the
 * lateinit binding and registers this holder as the click listener of the three slots. refreshView
 * needs a non-null list and fills any missing slot with a placeholder whose userId is -1. A slot
 * tap posts a ShowUserInfoCardEvent for the matching list entry and then finishes mActivity when
 * one is set.
 */
package com.yy.leopard.business.audioroom.holder

import android.app.Activity
import android.view.View

import com.yy.leopard.R
import com.yy.leopard.business.audioroom.bean.AudioRoomRankItemBean
import com.yy.leopard.business.audioroom.eventbus.ShowUserInfoCardEvent
import com.yy.leopard.business.holder.BaseHolder
import com.yy.leopard.databinding.HolderAuidoroomRankHeadBinding

import org.greenrobot.eventbus.EventBus

import imageloader.ImageLoader

class AudioRoomRankHeadHolder(val rankType: Int) : BaseHolder<List<AudioRoomRankItemBean>?>(), View.OnClickListener {
    private lateinit var mBinding: HolderAuidoroomRankHeadBinding
    /**
     * Set by the caller; while null, a slot tap only posts the event.
     */
    var mActivity: Activity? = null

    private fun clickItemByPosition(index: Int) {
        // With no list set, taps are ignored.
        val data = data ?: return
        // Placeholders live only in the views, not in the list, so with 2 entries a tap on the
        // third slot does nothing.
        data.getOrNull(index)?.let { item ->
            EventBus.getDefault().post(ShowUserInfoCardEvent(item.userId, item.nickName))
            // Runs after the post, so the event is on the bus before the screen closes.
            mActivity?.finish()
        }
    }

    override fun initView(): View? {
        mBinding = inflate(R.layout.holder_auidoroom_rank_head) as HolderAuidoroomRankHeadBinding
        mBinding.layoutFirst.setOnClickListener(this)
        mBinding.layoutSecond.setOnClickListener(this)
        mBinding.layoutThird.setOnClickListener(this)

        return mBinding.root
    }

    override fun onClick(v: View?) {
        if (v == mBinding.layoutFirst) {
            clickItemByPosition(0)
        } else if (v == mBinding.layoutSecond) {
            clickItemByPosition(1)
        } else if (v == mBinding.layoutThird) {
            clickItemByPosition(2)
        }
    }

    override fun refreshView() {
        // A null list throws here; with one entry, the second and third slots each get a fresh
        // bean whose userId is -1.
        val itemData1 = data!!.getOrElse(0) {
            AudioRoomRankItemBean().apply {
                userId = -1
            }
        }
        // 使用mBinding进行view的绑定
        mBinding.setFirstItem(itemData1)
        ImageLoader.getInstance().loadImage(rootView.context, itemData1.userIcon, mBinding.ivAvatarFirst, 0, 0)
        ImageLoader.getInstance().loadIcon(rootView.context, itemData1.levelIcon, mBinding.ivLevelFirst, 0, 0)

        val itemData2 = data!!.getOrElse(1) {
            AudioRoomRankItemBean().apply {
                userId = -1
            }
        }
        mBinding.setSecondItem(itemData2)
        ImageLoader.getInstance().loadImage(rootView.context, itemData2.userIcon, mBinding.ivAvatarSecond, 0, 0)
        ImageLoader.getInstance().loadIcon(rootView.context, itemData2.levelIcon, mBinding.ivLevelSecond, 0, 0)

        val itemData3 = data!!.getOrElse(2) {
            AudioRoomRankItemBean().apply {
                userId = -1
            }
        }
        mBinding.setThirdItem(itemData3)
        ImageLoader.getInstance().loadImage(rootView.context, itemData3.userIcon, mBinding.ivAvatarThird, 0, 0)
        ImageLoader.getInstance().loadIcon(rootView.context, itemData3.levelIcon, mBinding.ivLevelThird, 0, 0)

        // rankType comes from the constructor and stays the same for the life of the holder.
        mBinding.setRankType(rankType)
    }
}
