/*
 * Translates engine callbacks into numeric events and fans each one out to listeners on the main
 * thread. The overrides call sendEvent, which under the object lock copies the main callback and
 * the class-keyed callbacks into a list, then posts one runnable that calls them in that order.
 * setCallback, putCallback, removeCallback and release share that lock, so a change lands wholly
 * before or wholly after a given snapshot. release emits 52 and then drops all listeners and the
 * engine.
 */
package app.rtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc.IRtcEngineEventHandler;
import rtc.RtcEventData;

/**
 * Turns the engine's callbacks into the event codes of EventCallback and hands each, on the UI
 * thread, to the main callback and to every callback registered under a class.
 */
public class RtcEventHandler extends IRtcEngineEventHandler
{
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by class, so each class holds one listener: putting a second under the same class
     * replaces the first. The linked map delivers in registration order, after the main callback.
     */
    private final Map<Class<?>, EventCallback> callbacks = new LinkedHashMap<>();
    private EventCallback callback;
    private RtcEngineThread rtcEngine;

    public RtcEventHandler(EventCallback callback, RtcEngineThread rtcEngine)
    {
        this.callback = callback;
        this.rtcEngine = rtcEngine;
    }

    public synchronized void setCallback(EventCallback callback)
    {
        this.callback = callback;
    }

    public synchronized void putCallback(Class<?> clazz, EventCallback callback)
    {
        callbacks.put(clazz, callback);
    }

    public synchronized void removeCallback(Class<?> clazz)
    {
        callbacks.remove(clazz);
    }

    public synchronized void release()
    {
        // The release event (52) still reaches the listeners before they are dropped.
        sendEvent(52, -1, "");
        callback = null;
        callbacks.clear();
        rtcEngine = null;
    }

    public void sendEvent(int status, int uid, String reason)
    {
        sendEvent(status, uid, reason, null);
    }

    public synchronized void sendEvent(final int status, final int uid, final String reason, final RtcEventData data)
    {
        // The snapshot is taken now, so listeners added or removed after this call do not change
        // who gets this event.
        final List<EventCallback> targets = new ArrayList<>();
        if (callback != null)
        {
            targets.add(callback);
        }
        targets.addAll(callbacks.values());
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (EventCallback target : targets)
                {
                    // Events without data go to the three-argument method, so listeners that
                    // implement only that method still get them; in this handler, only 53 carries
                    // data.
                    if (data == null)
                    {
                        target.agoraStatus(status, uid, reason);
                    }
                    else
                    {
                        target.agoraStatus(status, uid, reason, data);
                    }
                }
            }
        });
    }

    @Override
    public void onError(int err)
    {
        sendEvent(15, -1, String.valueOf(err));
    }

    @Override
    public void onWarning(int warn)
    {
        // Warnings become event 29 with the code as text; errors above become 15 in the same way.
        sendEvent(29, -1, String.valueOf(warn));
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed)
    {
        // Join and rejoin both report 2 with the channel name as the reason, so listeners cannot
        // tell them apart.
        sendEvent(2, uid, channel);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed)
    {
        sendEvent(2, uid, channel);
    }

    @Override
    public void onLeaveChannel(RtcStats stats)
    {
        // 35: the channel is left (the call dialog then closes; 32 is its bad-network notice)
        sendEvent(35, -1, "");
    }

    @Override
    public void onUserJoined(int uid, int elapsed)
    {
        sendEvent(3, uid, "");
    }

    @Override
    public void onUserOffline(int uid, int reason)
    {
        // The offline reason code travels as the event's text.
        sendEvent(4, uid, String.valueOf(reason));
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed)
    {
        // SDK reasons 5 (remote muted) and 6 (remote unmuted) are events 5 and 6.
        if (reason == 5 || reason == 6)
        {
            sendEvent(reason, uid, "");
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason)
    {
        // SDK states 3 connected, 4 reconnecting, 5 failed are events 12, 13, 14.
        if (state >= 3 && state <= 5)
        {
            sendEvent(state + 9, -1, String.valueOf(reason));
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume)
    {
        if (speakers == null)
        {
            return;
        }
        RtcEventData data = new RtcEventData();
        data.data = speakers;
        // value is the speaker count, so two speakers give 2; the total volume goes as the text.
        data.value = speakers.length;
        sendEvent(53, -1, String.valueOf(totalVolume), data);
    }

    @Override
    public void onAudioMixingFinished()
    {
        // 713: mixing stopped, 723: all loops played.
        sendEvent(56, 713, "723");
    }
}
