/*
 * Drives the look of a hold-to-record voice button: an animated microphone, a hint line below it,
 * and a static cancel icon while the finger is in the cancel zone. Callers pass RecordState values
 * to onChangeStatus and the elapsed time to updateTip, and helper supplies the time limit.
 * Cancel-zone changes run as coroutines on a background scope and switch to Main for view work,
 * while updateTip posts its change to the tip view. The shared preCancel flag stops updateTip from
 * overwriting the cancel hint. After quit cancels the scope, later cancel-zone changes no longer
 * run.
 */
package app.chat.sendvoice

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.braletia.shape.AnsenConstraintLayout
import com.app.svga.SVGAImageView
import com.app.util.MLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import voicerecord.VoiceRecordHelper
import utils.ViewUtils
import kotlin.math.max

class WXVoiceButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
    defStyleRes: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var animView: SVGAImageView
    /**
     * This flag is written from the background scope and read in updateTip on the caller's thread,
     * so it is volatile to keep that read current.
     */
    @Volatile
    private var preCancel = false
    @Volatile
    private var tipView: TextView? = null
    private val dimAlpha = 0.4f

    var helper: VoiceRecordHelper? = null
    private var scope: CoroutineScope? = null
    private var job: Job? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_voice_record_z, this, true)
        tipView = findViewById(R.id.tv_bottom_tip)
        val contentLayout: AnsenConstraintLayout? = findViewById(R.id.acl_content)
        animView = findViewById<SVGAImageView>(R.id.svga_voice_article)!!
        job = SupervisorJob()
        // The scope launches on Default, and each setter switches to Main itself. SupervisorJob
        // keeps one failing child from cancelling the others.
        scope = CoroutineScope(Dispatchers.Default + job!!)
    }

    suspend fun setPreCancel() {
        preCancel = true
        withContext(Dispatchers.Main) {
            tipView?.text = "松开手指，取消发送"
            tipView?.setTextColor(Color.parseColor("#E95454"))
            animView.release()
            animView.setBackgroundResource(R.mipmap.icon_voice_record_article_cancel_voice)
        }
    }

    suspend fun setUnPreCancel() {
        preCancel = false
        withContext(Dispatchers.Main) {
            animView.background = null
            animView.startAnimation()
        }
    }

    fun quit() {
        try {
            scope?.launch(Dispatchers.Main, start = CoroutineStart.ATOMIC) {
                animView.release()
                animView.stopAnimation()
            }
            // Cancelling the job stops pending preCancel/unPreCancel updates; the Main launch
            // above starts atomically, so it still runs even if it has not started yet.
            job?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //更新倒计时显示
    fun updateTip(time: Long) {
        if (preCancel) {
            return
        }
        tipView?.let {
            it.post {
                helper?.let { helper ->
                    if (helper.isNearLimit(time)) {
                        MLog.d("voicedev", "isCloseToMaxTime")
                        // This shows whole seconds left, truncated: a limit of 60000 and a time of
                        // 55500 give 4500/1000 = 4. The max call holds the value at 0 once time
                        // passes the limit.
                        it.text = "${max(helper.getMaxDuration() - time, 0L)/1000}秒后停止录音"
                        //显示倒计时
                    }else {
                        //正常显示
                        it.text = "手指上滑，取消发送"
                    }

                }

                // The grey colour is set again on every update because setPreCancel turns the tip
                // red.
                it.setTextColor(Color.parseColor("#D6D6D6"))
            }
        }
    }

    fun onChangeStatus(status: RecordState) {
        when (status) {
            RecordState.START -> {
                ViewUtils.makeVisible(animView)
                animView.loadSvgaFile("chat_audio_mic.svga", 0, 0)
            }

            RecordState.PRE_CANCEL -> {
                scope?.launch {
                    setPreCancel()
                }
            }

            RecordState.UN_PRE_CANCEL -> {
                scope?.launch {
                    setUnPreCancel()
                }
            }

            RecordState.STOP -> {
            }

            RecordState.ERROR -> {
            }

            else -> {
            }
        }
    }

    fun setAmplitude(value: Int) {
    }
}
