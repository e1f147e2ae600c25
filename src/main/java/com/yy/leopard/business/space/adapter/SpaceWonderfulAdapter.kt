/*
 * Shows a user's media list as image rows (type 1) and video rows (type 3). convert sends each
 * bean to the matching binder and stores its type on the holder, so later partial binds in
 * onBindViewHolder can tell video rows apart. Tapping an image opens a photo viewer over the image
 * URLs. Tapping a video opens full-screen playback at the inline player's current position.
 * Callers start, pause or release playback by notifying a video row with one of the payload
 * constants.
 */
package com.yy.leopard.business.space.adapter

import android.view.View
import android.widget.ImageView
import com.hym.hymvideoview.HymVideoView
import com.youyuan.engine.core.adapter.BaseMultiItemQuickAdapter
import com.yy.leopard.R
import com.yy.leopard.business.image.BigPhotoShowActivity
import com.yy.leopard.business.space.bean.MultiMediaBean
import com.yy.leopard.business.space.holder.BaseWonderfulHolder
import com.yy.leopard.widget.FullScreenVideoAct
import common.AppContextHolder
import util.CollectionUtils
import imageloader.ImageLoader

class SpaceWonderfulAdapter(mData: List<MultiMediaBean>, userId: Long) : BaseMultiItemQuickAdapter<MultiMediaBean, BaseWonderfulHolder>(mData) {
    private var userid: Long? = null

    companion object {
        /**
         * These are integer payloads for partial updates, and onBindViewHolder maps each one to a
         * start, pause or recycle call on a video holder.
         */
        const val START_VIDEO = 1
        const val PAUSE_VIDEO = 2
        const val DESTROY_VIDEO = 3
    }

    init {
        userid = userId
        addItemType(1, R.layout.item_space_wonderful_image);
        addItemType(3, R.layout.item_space_wonderful_video);
    }

    private fun convertImage(holder: BaseWonderfulHolder, bean: MultiMediaBean) {
        ImageLoader.getInstance().loadImage(AppContextHolder.getContext(), bean.getFileUrl(), holder.getView(R.id.iv_content) as ImageView, 0, 0)
        holder.getView<View>(R.id.iv_content).setOnClickListener {
            // When the row at position 0 is a video, the viewer gets the data without that first
            // item, so the tapped index moves down by one; e.g. with data [video, image, image], a
            // tap on position 2 opens index 1 of a two-URL list.
            if (getItemViewType(0) == 3) {
                var list: MutableList<MultiMediaBean> = mutableListOf<MultiMediaBean>()
                list.addAll(mData)
                // 去除第一个数据，展示大图时，从第0开始计算
                list.removeAt(0)
                showBigPhoto(list, getParentPosition(bean) - 1)
            } else {
                showBigPhoto(mData, getParentPosition(bean))
            }
        }
    }

    private fun convertVideo(holder: BaseWonderfulHolder, bean: MultiMediaBean) {
        ImageLoader.getInstance().loadImage(mContext, bean.getFirstImagePath(), holder.getView(R.id.iv_preview) as ImageView, 0, 0)
        holder.convertVideo(holder.getView(R.id.video) as HymVideoView, holder.getView(R.id.iv_preview) as ImageView,
                holder.getView(R.id.iv_play) as ImageView, bean)

        // 添加item内点击事件，全屏播放 ⬇️
        holder.getView<View>(R.id.cl_video).setOnClickListener {
            // 视频View
            var mCommonVideoView: HymVideoView = holder.getView(R.id.video) as HymVideoView
            // 全屏显示
            showBigVideo(mCommonVideoView, bean.getFileUrl(), bean.getFirstImagePath())
        }
    }

    /**
     * URLs are collected in list order, so position must index into picFiles.
     */
    fun showBigPhoto(picFiles: List<MultiMediaBean>, position: Int) {
        var list: ArrayList<String> = ArrayList<String>()
        for (index in picFiles.indices) {
            list.add(picFiles[index].getFileUrl())
        }
        BigPhotoShowActivity.openActivity(mContext, list, position,userid.toString())
    }

    fun showBigVideo(mCommonVideoView: HymVideoView, fileUrl: String, firstImagePath: String) {
        // Passing the inline player's position lets full-screen playback continue from where the
        // row was.
        FullScreenVideoAct.openActivity(mContext, fileUrl, firstImagePath, mCommonVideoView.currentPosition)
    }

    override fun convert(helper: BaseWonderfulHolder?, bean: MultiMediaBean?) {
        // onBindViewHolder reads this stored type to decide whether to accept playback payloads.
        helper!!.setType(bean!!.itemType)
        when (bean.itemType) {
            1 -> convertImage(helper, bean)
            3 -> convertVideo(helper, bean)
        }
    }

    override fun onBindViewHolder(holder: BaseWonderfulHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read, and only when it is an Int, so image rows and other
        // payloads cause no playback call.
        if (!CollectionUtils.isEmpty(payloads) && holder.type == 3) {
            val payload = payloads[0]
            if (payload is Int) {
                when (payload) {
                    START_VIDEO -> holder.startVideoPlay()// 开始播放
                    PAUSE_VIDEO -> holder.pauseVideoPlay()// 暂停播放
                    DESTROY_VIDEO -> holder.recycle() // 停止播放，销毁播放器
                }
            }
        }
        // The base bind still runs whether or not a playback command was handled.
        super.onBindViewHolder(holder, position, payloads)
    }
}
