package com.yy.leopard.business.audioroom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.yy.leopard.R
import com.yy.leopard.base.BaseActivity
import com.yy.leopard.business.audioroom.dialog.ShowAudioRoomInfoDialog
import com.yy.leopard.business.audioroom.dialog.ShowAudioRoomMorePannelDialog
import com.yy.leopard.databinding.ActivityAudioRoomBinding

/**
 * A voice room: its detail card, its ranks, its summer heart event and the more panel.
 */
class AudioRoomActivity : BaseActivity<ActivityAudioRoomBinding>(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun openActivity(context: Context?, roomId: String, role: Int, source: Int) {
            context ?: return
            val intent = Intent(context, AudioRoomActivity::class.java)
            intent.putExtra("roomId", roomId)
            intent.putExtra("role", role)
            intent.putExtra("source", source)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    val roomId: String by lazy { intent.getStringExtra("roomId") ?: "" }
    private var giftSpecialEffectsSwitch = true

    override fun getContentViewId(): Int {
        return R.layout.activity_audio_room
    }

    override fun initViews() {
        mBinding.navBar.setmCenterTitleText("语音房")
    }

    override fun initEvents() {
        addClick(this, R.id.navi_left_btn, R.id.tv_room_info, R.id.tv_rank, R.id.tv_summer_heart, R.id.tv_more)
    }

    /**
     * Roles above 10 (owner, managers) see the manager items of the more panel.
     */
    private fun isManager() = intent.getIntExtra("role", 0) > 10

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.navi_left_btn -> finish()
            R.id.tv_room_info -> ShowAudioRoomInfoDialog.newInstance(roomId).show(supportFragmentManager)
            R.id.tv_rank -> AudioRoomRankActivity.openActivity(this, roomId)
            R.id.tv_summer_heart -> AudioroomSummerHeartActivity.openActivity(this, roomId)
            R.id.tv_more -> {
                val dialog = ShowAudioRoomMorePannelDialog.newInstance(isManager(), giftSpecialEffectsSwitch)
                dialog.setOnItemClickListener(object : ShowAudioRoomMorePannelDialog.OnItemClickListener {
                    // The tree holds no request, view model or dialog for these items (README).
                    override fun cleanMicList() {}

                    override fun onControlCenter() {}
                    override fun onLookBlackList() {}
                    override fun onSendRedpacket() {}
                    override fun onShare() {}
                    override fun onReport() {}
                    override fun onGiftAnimeSwitch() {
                        giftSpecialEffectsSwitch = !giftSpecialEffectsSwitch
                    }
                })
                dialog.show(supportFragmentManager)
            }
        }
    }
}
