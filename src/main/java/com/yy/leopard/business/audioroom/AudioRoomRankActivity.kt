/*
 * Hosts the ranking pages of one audio room as swipeable tabs. The roomId passed to openActivity
 * is read back from the intent and handed to AudioRoomRankFragmentAdapter. The tab layout is then
 * linked to the ViewPager that holds that adapter, and the back icon finishes the screen.
 */
package com.yy.leopard.business.audioroom

import android.app.Activity
import android.content.Intent
import com.youyuan.baselib.systembar.StatusBarUtil
import com.yy.leopard.R
import com.yy.leopard.base.BaseActivity
import com.yy.leopard.business.audioroom.adapter.AudioRoomRankFragmentAdapter
import com.yy.leopard.databinding.ActivityAudioRoomRankBinding

class AudioRoomRankActivity : BaseActivity<ActivityAudioRoomRankBinding>() {
    companion object {
        fun openActivity(activity: Activity, roomId: String) {
            Intent(activity, AudioRoomRankActivity::class.java).let { intent ->
                intent.putExtra("roomId", roomId)
                activity.startActivity(intent)
            }
        }
    }

    val roomId:String by lazy {
        // Falls back to an empty string when the extra is missing, and that value still reaches
        // the fragment adapter.
        intent?.getStringExtra("roomId") ?: ""
    }

    override fun initViews() {
        StatusBarUtil.setDarkStatusBarText(this, false)
        val audioRoomRankFragmentAdapter =
            AudioRoomRankFragmentAdapter(supportFragmentManager, roomId)
        mBinding.viewPager.adapter = audioRoomRankFragmentAdapter
        // The adapter is assigned first, so the tab layout is linked to a pager that already has
        // its pages.
        mBinding.tabLayout.setViewPager(mBinding.viewPager)
    }

    override fun initEvents() {
        mBinding.ivBack.setOnClickListener {
            this@AudioRoomRankActivity.finish()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_audio_room_rank
    }
}
