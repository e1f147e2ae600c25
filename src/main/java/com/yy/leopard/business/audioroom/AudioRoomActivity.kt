/*
 * Shows a voice room screen for the room id, role and source passed as intent extras, and routes
 * each tapped entry. Back closes the screen, room info shows a dialog, and rank and summer heart
 * open their own screens. More shows a panel whose items act through the primary api's function
 * router. The room id stays a string for pages that take text and is parsed to an int for those
 * that take a number. The gift effects switch is kept only in this activity and handed to each new
 * panel.
 */
package com.yy.leopard.business.audioroom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import app.api.ApiFactory
import app.api.ApiProvider
import com.app.model.RuntimeData
import com.app.model.form.UserForm
import com.app.model.net.RequestDataCallback
import com.app.model.protocol.bean.Family
import com.app.model.protocol.bean.RedPacket
import com.app.model.protocol.bean.ShareParam
import com.app.model.protocol.bean.User
import com.yy.leopard.R
import com.yy.leopard.base.BaseActivity
import com.yy.leopard.bizutils.ToolsUtil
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
            // A null context makes the call do nothing.
            context ?: return
            val intent = Intent(context, AudioRoomActivity::class.java)
            intent.putExtra("roomId", roomId)
            intent.putExtra("role", role)
            intent.putExtra("source", source)
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Lazy because the intent is not set while the activity is being constructed; a missing extra
     * becomes the empty string.
     */
    val roomId: String by lazy { intent.getStringExtra("roomId") ?: "" }
    /**
     * Starts on, is flipped by the panel's switch item and resets when the activity is recreated.
     */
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

    private fun router() = ApiProvider.getPrimaryApi().functionRouter

    /**
     * A non-numeric id becomes 0: "" gives 0, while "1024" gives 1024.
     */
    private fun roomNumber() = roomId.toIntOrNull() ?: 0

    /**
     * The management page takes the user's role in this room (patriarch or elder), which the
     * server gives with the user's room profile, and the room as the user's family's room.
     */
    private fun openRoomManage() {
        // The signed-in user's id as an int, or 0 when it is not numeric.
        val me = RuntimeData.getInstance().userId.toIntOrNull() ?: 0
        ApiFactory.getRoomControlApi().requestRoomUserInfo(roomNumber(), me, object : RequestDataCallback<User>() {
            override fun dataCallback(user: User?) {
                // A null answer ends quietly; a failed answer shows its error_reason as a toast
                // when it has one.
                if (user == null || !user.isSuccess) {
                    user?.error_reason?.let { ToolsUtil.showToast(it) }
                    return
                }
                // A new Family carrying only this room's number replaces any family the answer
                // had.
                val family = Family()
                family.voice_room_id = roomNumber()
                user.family = family
                router().openRoomManage(user)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.navi_left_btn -> finish()
            R.id.tv_room_info -> ShowAudioRoomInfoDialog.newInstance(roomId).show(supportFragmentManager)
            R.id.tv_rank -> AudioRoomRankActivity.openActivity(this, roomId)
            R.id.tv_summer_heart -> AudioroomSummerHeartActivity.openActivity(this, roomId)
            R.id.tv_more -> {
                // Each tap builds a new panel with the current switch state, so the panel reflects
                // the latest toggle.
                val dialog = ShowAudioRoomMorePannelDialog.newInstance(isManager(), giftSpecialEffectsSwitch)
                dialog.setOnItemClickListener(object : ShowAudioRoomMorePannelDialog.OnItemClickListener {
                    // The tree holds no clear-mic request and no room black-list page (README).
                    override fun cleanMicList() {}

                    override fun onLookBlackList() {}

                    // The other items open the app's voice room pages for this room, through the
                    // router, as the app's voice room (LantaRenWidget) does.
                    override fun onControlCenter() = openRoomManage()

                    override fun onSendRedpacket() {
                        router().showRedPacket(RedPacket("send_redpacket", "voice_room", roomId))
                    }

                    override fun onShare() {
                        val param = ShareParam()
                        param.type = "voice_room"
                        param.id = roomNumber()
                        router().showShareSheet(param)
                    }

                    override fun onReport() {
                        val form = UserForm()
                        // The report form names the scene and carries the room id as text.
                        form.form = hashMapOf("scene" to "voice_room", "scene_id" to roomId)
                        router().reportUser(form)
                    }

                    override fun onGiftAnimeSwitch() {
                        // Only the stored flag changes; the next panel built gets the new value.
                        giftSpecialEffectsSwitch = !giftSpecialEffectsSwitch
                    }
                })
                dialog.show(supportFragmentManager)
            }
        }
    }
}
