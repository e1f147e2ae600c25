/*
 * Runs queued RtcEngineThread commands on that thread's looper. RtcEngineThread builds this
 * handler inside run() after Looper.prepare(). Its postIfNotOnThread turns calls from other
 * threads into messages whose what is an EVENT_ constant, whose obj holds the argument and whose
 * arg1 holds a uid. handleMessage maps each code back to the matching method, which now passes its
 * thread check and does the work. Once release() clears the reference, any message still queued is
 * logged and dropped.
 */
package app.rtc;

import android.os.Handler;
import android.os.Message;

import com.app.util.MLog;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public class EngineHandler extends Handler
{
    /**
     * Cleared by release(); handleMessage checks it before every dispatch.
     */
    public RtcEngineThread rtcEngine;

    public EngineHandler(RtcEngineThread rtcEngine)
    {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be built on the engine thread after Looper.prepare(), as run() does.
        super();
        this.rtcEngine = rtcEngine;
    }

    public void release()
    {
        this.rtcEngine = null;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Messages queued before exit2 released this handler can still arrive; they are dropped
        // here instead of reaching a torn-down engine.
        if (rtcEngine == null)
        {
            MLog.w("handler is already released! " + msg.what);
            return;
        }

        switch (msg.what)
        {
            case RtcEngineThread.EVENT_JOIN:
                rtcEngine.joinChannel((ChannelInfo) msg.obj);
                break;
            case RtcEngineThread.EVENT_LEAVE:
                rtcEngine.leaveChannel();
                break;
            case RtcEngineThread.EVENT_SPEAKER:
                // obj must be a non-null Boolean because it is unboxed into a boolean parameter.
                rtcEngine.setSpeakerphoneEnabled((Boolean) msg.obj);
                break;

            case RtcEngineThread.EVENT_RELEASE:
                rtcEngine.exit2();
                break;

            case RtcEngineThread.EVENT_RTT_START:
                rtcEngine.startLastmileTest();
                break;

            case RtcEngineThread.EVENT_RTT_STOP:
                rtcEngine.stopLastmileTest();
                break;

            case RtcEngineThread.EVENT_MSG_PROGRESS:
                // onProgress and onRemoteMute have no thread check, so these codes just deliver
                // the value to those hooks on this thread.
                rtcEngine.onProgress((Integer) msg.obj);
                break;

            case RtcEngineThread.EVENT_RELAY_START:
                rtcEngine.startChannelRelay((ChannelMediaRelayConfiguration) msg.obj);
                break;

            case RtcEngineThread.EVENT_RELAY_STOP:
                rtcEngine.stopChannelRelay();
                break;
            case RtcEngineThread.EVENT_SWITCH_CHANNEL:
                rtcEngine.switchChannel((ChannelInfo) msg.obj);
                break;

            case RtcEngineThread.EVENT_RELAY_UPDATE:
                rtcEngine.updateChannelRelay((ChannelMediaRelayConfiguration) msg.obj);
                break;

            case RtcEngineThread.EVENT_AUDIO_MIXING_POS:
                rtcEngine.setAudioMixingPosition((Integer) msg.obj);
                break;
            case RtcEngineThread.EVENT_AUDIO_MIXING_START:
                AudioMixingParams param = (AudioMixingParams) msg.obj;
                rtcEngine.startAudioMixing(param);
                break;

            case RtcEngineThread.EVENT_AUDIO_MIXING_STOP:
                rtcEngine.stopAudioMixing();
                break;
            case RtcEngineThread.EVENT_AUDIO_MIXING_PAUSE:
                rtcEngine.pauseAudioMixing();
                break;
            case RtcEngineThread.EVENT_AUDIO_MIXING_RESUME:
                rtcEngine.resumeAudioMixing();
                break;

            case RtcEngineThread.EVENT_AUDIO_MIXING_VOLUME:
                int vol = (Integer) msg.obj;
                rtcEngine.setAudioMixingVolume(vol);
                break;

            case RtcEngineThread.EVENT_MUTE_LOCAL:
                Boolean localMuted = (Boolean) msg.obj;
                rtcEngine.muteLocalAudio(localMuted);
                break;
            case RtcEngineThread.EVENT_MUTE_REMOTE:
                Boolean mute = (Boolean) msg.obj;
                // muteRemoteAudio put the uid in arg1 and the mute flag in obj.
                int remoteUid = msg.arg1;
                rtcEngine.muteRemoteAudio(remoteUid, mute);
                break;
            case RtcEngineThread.EVENT_MUTE_REMOTE_CALLBACK:
                Boolean callbackMuted = (Boolean) msg.obj;
                int callbackUid = msg.arg1;
                rtcEngine.onRemoteMute(callbackUid, callbackMuted);
                break;
            case RtcEngineThread.EVENT_MUTE_ALL:
                Boolean allMuted = (Boolean) msg.obj;
                rtcEngine.muteAllRemoteAudio(allMuted);
                break;


            // Unknown codes are ignored.
            default:
                break;

        }
    }
}
