/*
 * Owns one RtcEngine on a dedicated looper thread so that engine commands run on that thread. Each
 * command method first calls postIfNotOnThread. From another thread that queues a message to the
 * EngineHandler and the method returns; when EngineHandler reinvokes it on this thread it
 * proceeds, lazily creating and configuring the engine through initEngine. Results go out through
 * the RtcEventHandler as numeric events, with negative return codes reported by checkResult. The
 * thread must be started and waitUntilReady must return before commands are issued, because
 * posting needs the handler built in run(); exit2 destroys the engine and ends the loop.
 */
package app.rtc;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.app.util.FileUtil;
import com.app.util.MLog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public class RtcEngineThread extends Thread
{

    public static final int EVENT_JOIN = 0x2010;
    public static final int EVENT_LEAVE = 0x2011;
    public static final int EVENT_SPEAKER = 0x2014;
    public static final int EVENT_SWITCH_CHANNEL = 0x2015;

    public static final int EVENT_RELEASE = 0x1010;
    public static final int EVENT_RTT_START = 0x1011;
    public static final int EVENT_RTT_STOP = 0x1012;
    public static final int EVENT_MSG_PROGRESS = 0x1013;
    public static final int EVENT_RELAY_START = 0x1014;
    public static final int EVENT_RELAY_STOP = 0x1015;
    public static final int EVENT_RELAY_UPDATE = 0x1016;

    public static final int EVENT_AUDIO_MIXING_STOP = 0x1017;
    public static final int EVENT_AUDIO_MIXING_PAUSE = 0x1018;
    public static final int EVENT_AUDIO_MIXING_RESUME = 0x1019;
    public static final int EVENT_AUDIO_MIXING_START = 0x1020;
    public static final int EVENT_AUDIO_MIXING_POS = 0x1021;
    public static final int EVENT_AUDIO_MIXING_VOLUME = 0x1022;

    public static final int EVENT_MUTE_LOCAL = 0x2022;
    public static final int EVENT_MUTE_REMOTE = 0x2023;
    public static final int EVENT_MUTE_REMOTE_CALLBACK = 0x2024;
    public static final int EVENT_MUTE_ALL = 0x2025;

    public static String TAG = RtcEngineThread.class.getName();

    public RtcEngine engine;
    public EngineHandler handler;

    public final Context context;
    public String appId = null;

    /**
     * Set only after a successful join or switch and cleared by leaveChannel; the mute and speaker
     * methods record their state on it.
     */
    public ChannelInfo channel = null;
    public boolean active = true;

    public RtcEventHandler eventHandler = null;

    public boolean joined = false;
    /**
     * Counts successful joins since the last leave; see incrementRetry.
     */
    public int retries = 0;
    public int audioProfile = 0;
    /**
     * Set at the end of run() setup and cleared by exit2; polled by waitUntilReady.
     */
    public boolean ready;

    /**
     * Defaults to 1 and is set to 0 by exit2; read through getEngineState.
     */
    public int state = 1;

    public RtcEngineThread(Context context, String appid, int profile, int state, EventCallback callback)
    {
        this.context = context;
        this.state = state;
        active = true;
        this.audioProfile = profile;
        this.appId = appid;
        // The event handler exists before the engine because initEngine passes it to
        // RtcEngine.create and every result is reported through it.
        eventHandler = new RtcEventHandler(callback, this);
    }

    public RtcEngineThread(Context context, String appid, int profile, EventCallback callback)
    {
        this(context, appid, profile, 1, callback);
    }

    public EngineHandler createHandler()
    {
        return new EngineHandler(this);
    }

    public void setEventHandlerClass(Class<?> clazz)
    {
        if (eventHandler == null)
        {
            return;
        }
        eventHandler.removeCallback(clazz);
    }

    public void setEventCallback(EventCallback callback)
    {
        eventHandler.setCallback(callback);
    }

    public void setEventHandler(Class<?> clazz, EventCallback callback)
    {
        if (eventHandler == null)
        {
            return;
        }
        eventHandler.putCallback(clazz, callback);
    }

    public boolean isJoined()
    {
        return joined;
    }

    @Override
    public void run()
    {
        MLog.i(TAG, "start to run");
        // Looper.prepare must come before createHandler so the handler binds to this thread's
        // looper.
        Looper.prepare();
        handler = createHandler();

        initEngine();
        // ready becomes true even if initEngine failed; commands then retry creation through their
        // own initEngine calls.
        ready = true;
        // Blocks here processing messages until exit2 quits the looper.
        Looper.loop();
        MLog.i(TAG, "run end");
    }

    public final Message newMessage(int what, int arg, Object obj)
    {
        // obtainMessage takes a pooled Message already targeted at this handler; handler is null
        // before run() and after exit2, so calling this then throws a NullPointerException.
        Message msg = handler.obtainMessage();
        msg.obj = obj;
        msg.arg1 = arg;
        msg.what = what;
        return msg;
    }


    /**
     * synchronized holds the lock on the caller's thread only while posting; the real work runs
     * later on this thread.
     */
    public synchronized void joinChannel(ChannelInfo channelInfo)
    {
        if (!postIfNotOnThread(EVENT_JOIN, -1, channelInfo))
        {
            return;
        }

        // Rejoining the channel already joined is a no-op; a different name, or the same name
        // while not joined, goes ahead without leaving first.
        if (channel != null && channel.channelName.equals(channelInfo.channelName))
        {
            if (joined)
            {
                return;
            }
        }

        // Any running last-mile test is stopped before joining; on this thread the call runs
        // directly.
        stopLastmileTest();

        // Event 1 with the uid is sent before the engine is touched, so listeners hear of the
        // attempt even if creation fails.
        eventHandler.sendEvent(1, channelInfo.uid, "");
        initEngine();
        if (engine != null)
        {
            onJoinStart(channelInfo.accid, channelInfo.anchor);
            int ret = engine.joinChannel(channelInfo.token, channelInfo.channelName, "OpenVCall", channelInfo.uid);
            if (ret == 0)
            {
                channel = channelInfo;
                joined = true;
                // Only successful joins count toward the retry limit.
                incrementRetry();
            }
            checkResult(ret);
            MLog.i(TAG, "joinChannel " + channelInfo.channelName + " " + channelInfo.uid);
        }
        else
        {
            MLog.e(TAG, "joinChannel :rtc init error ,null");
        }
    }

    public void onJoinStart(String accid, boolean isAnchor)
    {

    }

    /**
     * retries climbs 0, 1, 2, 3 over three successful joins; the fourth finds it at 3, resets it
     * to 0 and sends event 31 with "try 3 times" instead of incrementing, and the cycle repeats.
     */
    public final void incrementRetry()
    {
        final int MAX_RETRY = 3;
        if (retries < MAX_RETRY)
        {
            retries++;
        }
        else
        {
            retries = 0;
            eventHandler.sendEvent(31, -1, "try " + MAX_RETRY + " times");
        }
    }

    /**
     * Unlike joinChannel this does not check for the same channel, stop the last-mile test or
     * count toward retries.
     */
    public void switchChannel(ChannelInfo channelInfo)
    {
        if (!postIfNotOnThread(EVENT_SWITCH_CHANNEL, -1, channelInfo))
        {
            return;
        }

        eventHandler.sendEvent(1, channelInfo.uid, "");
        initEngine();
        if (engine != null)
        {
            int ret = engine.switchChannel(channelInfo.token, channelInfo.channelName);
            if (ret == 0)
            {
                channel = channelInfo;
                joined = true;

            }
            checkResult(ret);
            MLog.i(TAG, "switchChannel " + channelInfo.channelName + " " + channelInfo.uid);
        }
        else
        {
            MLog.e(TAG, "switchChannel :rtc init error ,null");
        }
    }


    public synchronized void muteLocalAudio(boolean b)
    {
        // The flag is boxed so it can travel in Message.obj.
        if (!postIfNotOnThread(EVENT_MUTE_LOCAL, -1, new Boolean(b)))
        {
            return;
        }

        initEngine();
        if (engine != null)
        {
            int ret = engine.muteLocalAudioStream(b);
            if (ret == 0)
            {
                // The recorded mute state and event 28 ("1" or "0") change only when the engine
                // accepts the change; failures go to checkResult instead.
                if (channel != null)
                {
                    channel.audioMuted = b;
                }
                if (eventHandler != null)
                {
                    eventHandler.sendEvent(28, -1, b ? "1" : "0");
                }
            }
            else
            {
                checkResult(ret);
            }
        }
    }

    public boolean isLocalAudioMuted()
    {
        // With no channel, reports unmuted.
        if (channel == null)
        {
            return false;
        }
        return channel.audioMuted;
    }

    public synchronized void muteRemoteAudio(int uid, boolean b)
    {
        // The uid travels in arg1, which EngineHandler reads back.
        if (!postIfNotOnThread(EVENT_MUTE_REMOTE, uid, new Boolean(b)))
        {
            return;
        }

        initEngine();
        if (engine != null)
        {
            MLog.i("本地静音:" + b);
            int ret = engine.muteRemoteAudioStream(uid, b);
            checkResult(ret);
        }
    }

    /**
     * Empty hook reached through EVENT_MUTE_REMOTE_CALLBACK; subclasses can override it.
     */
    public void onRemoteMute(int uid, boolean b)
    {

    }

    public synchronized void muteAllRemoteAudio(boolean b)
    {
        if (!postIfNotOnThread(EVENT_MUTE_ALL, -1, new Boolean(b)))
        {
            return;
        }
        initEngine();
        if (engine != null)
        {
            MLog.i("接收远端所有音频流: " + b);
            int ret = engine.muteAllRemoteAudioStreams(b);
            checkResult(ret);
        }
    }

    public synchronized void leaveChannel()
    {
        // Reset on the caller's thread before posting, and again when the handler reruns this on
        // the engine thread.
        retries = 0;
        if (!postIfNotOnThread(EVENT_LEAVE, -1, null))
        {
            return;
        }

        stopLastmileTest();

        // No initEngine here: with no engine there is nothing to leave.
        if (engine != null)
        {
            int ret = engine.leaveChannel();
            if (ret == 0)
            {
                joined = false;
            }
            checkResult(ret);
        }
        // channel is cleared even when the engine is missing or leaving failed, so a later
        // joinChannel of the same name is not skipped.
        channel = null;
        MLog.d(TAG, "leaveChannel ");
    }

    public synchronized void setSpeakerphoneEnabled(boolean speckerphoneOpened)
    {
        if (!postIfNotOnThread(EVENT_SPEAKER, -1, new Boolean(speckerphoneOpened)))
        {
            return;
        }

        initEngine();
        if (engine != null)
        {
            int ret = engine.setEnableSpeakerphone(speckerphoneOpened);
            if (ret == 0)
            {
                if (channel != null)
                {
                    channel.speakerphoneEnabled = speckerphoneOpened;
                }
            }
            checkResult(ret);
        }
    }

    public final synchronized void startLastmileTest()
    {
        if (!postIfNotOnThread(EVENT_RTT_START, -1, null))
        {
            return;
        }

        initEngine();
        if (engine != null)
        {
            engine.enableLastmileTest();
        }
    }

    public final synchronized void stopLastmileTest()
    {
        if (!postIfNotOnThread(EVENT_RTT_STOP, -1, null))
        {
            return;
        }

        // Stopping does not create the engine, since a missing engine has no test running.
        if (engine != null)
        {
            engine.disableLastmileTest();
        }
    }

    /**
     * Empty hooks for subclasses to override; onProgress is called by EngineHandler for
     * EVENT_MSG_PROGRESS.
     */
    public synchronized void onProgress(int sec)
    {

    }

    public synchronized void onAudioState(boolean b)
    {

    }

    public void onLocalVolume(int volume)
    {

    }


    /**
     * The tear-down order matters. The static RtcEngine.destroy frees the engine, handler.release
     * makes still-queued messages drop, and quitting this thread's looper lets run() return.
     * handler is nulled afterwards, so no command may be posted once this has run.
     */
    public void exit2()
    {
        if (!postIfNotOnThread(EVENT_RELEASE, -1, null))
        {
            return;
        }
        ready = false;
        MLog.d(TAG, "exit() > start");
        RtcEngine.destroy();
        engine = null;
        handler.release();
        eventHandler.release();
        // myLooper is this thread's looper, since execution only gets past the thread check here.
        Looper.myLooper().quit();
        handler = null;
        eventHandler = null;
        active = true;
        joined = false;

        state = 0;
        MLog.d(TAG, "exit() > end");
    }


    public void startChannelRelay(ChannelMediaRelayConfiguration configuration)
    {
        if (!postIfNotOnThread(EVENT_RELAY_START, -1, configuration))
        {
            return;
        }
        initEngine();
        if (engine != null)
        {
            int ret = engine.startChannelMediaRelay(configuration);
            checkResult(ret);
        }
    }

    public void stopChannelRelay()
    {
        if (!postIfNotOnThread(EVENT_RELAY_STOP, -1, null))
        {
            return;
        }

        initEngine();
        if (engine != null)
        {
            int ret = engine.stopChannelMediaRelay();
            checkResult(ret);
        }
    }

    public void updateChannelRelay(ChannelMediaRelayConfiguration configuration)
    {
        if (!postIfNotOnThread(EVENT_RELAY_UPDATE, -1, configuration))
        {
            return;
        }
        initEngine();
        if (engine != null)
        {
            int ret = engine.updateChannelMediaRelay(configuration);
            checkResult(ret);
        }
    }

    public void startAudioMixing(AudioMixingParams params)
    {
        if (!postIfNotOnThread(EVENT_AUDIO_MIXING_START, -1, params))
        {
            return;
        }
        initEngine();
        if (engine != null)
        {
            int ret = engine.startAudioMixing(params.getFilePath(), params.isLoopback(), params.isReplace(), params.getCycle());
            checkResult(ret);
        }
    }

    public void pauseAudioMixing()
    {
        if (!postIfNotOnThread(EVENT_AUDIO_MIXING_PAUSE, -1, null))
        {
            return;
        }
        initEngine();
        if (engine != null)
        {
            int ret = engine.pauseAudioMixing();
            checkResult(ret);
        }
    }

    public void resumeAudioMixing()
    {
        if (!postIfNotOnThread(EVENT_AUDIO_MIXING_RESUME, -1, null))
        {
            return;
        }
        initEngine();
        if (engine != null)
        {
            int ret = engine.resumeAudioMixing();
            checkResult(ret);
        }
    }

    public void stopAudioMixing()
    {
        if (!postIfNotOnThread(EVENT_AUDIO_MIXING_STOP, -1, null))
        {
            return;
        }
        initEngine();
        if (engine != null)
        {
            int ret = engine.stopAudioMixing();
            checkResult(ret);
        }
    }

    /**
     * Queried directly on the calling thread without posting; returns 0 when no engine exists yet.
     */
    public int getAudioMixingDuration()
    {
        if (engine != null)
        {
            return engine.getAudioMixingDuration();
        }
        return 0;
    }

    public int getAudioMixingPosition()
    {
        if (engine != null)
        {
            return engine.getAudioMixingCurrentPosition();
        }
        return 0;
    }

    public void setAudioMixingVolume(int vol)
    {
        // The volume is boxed for Message.obj; EngineHandler unboxes it back to int.
        if (!postIfNotOnThread(EVENT_AUDIO_MIXING_VOLUME, -1, (Integer) vol))
        {
            return;
        }
        initEngine();
        if (engine != null)
        {
            int ret = engine.adjustAudioMixingVolume(vol);
            checkResult(ret);
        }
    }

    public void setAudioMixingPosition(int pos)
    {
        if (!postIfNotOnThread(EVENT_AUDIO_MIXING_POS, -1, (Integer) pos))
        {
            return;
        }
        initEngine();
        if (engine != null)
        {
            int ret = engine.setAudioMixingPosition(pos);
            checkResult(ret);
        }
    }

    /**
     * Forwards the call to this thread's handler when invoked from another thread.
     * Returns true only when already running on this thread.
     */
    public boolean postIfNotOnThread(int what, int arg, Object obj)
    {
        if (Thread.currentThread() != this)
        {
            MLog.w(TAG, "worker thread asynchronously ");
            Message message = newMessage(what, arg, obj);
            handler.sendMessage(message);
            return false;
        }

        return true;
    }

    public final void checkResult(int result)
    {
        // Negative engine return codes are reported as event 15 carrying the code as text, so -2
        // becomes "-2"; zero and positive results send nothing.
        if (result < 0)
        {
            eventHandler.sendEvent(15, -1, String.valueOf(result));
        }
    }

    public int getLastError()
    {
        return -1;
    }

    public final void waitUntilReady()
    {
        // Polls every 20 ms; an interrupt is printed and the wait continues, so this returns only
        // once run() has finished setup.
        while (!ready)
        {
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            MLog.d(TAG, "wait for " + RtcEngineThread.class.getSimpleName());
        }
    }

    public void configureEngine()
    {
        // Called only from initEngine right after creation succeeds, so engine is non-null here.
        engine.setAudioProfile(4, io.agora.rtc.Constants.AUDIO_SCENARIO_DEFAULT);
        engine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_COMMUNICATION);
    }

    public boolean initEngine()
    {
        // Creation is lazy and repeats on each call until it succeeds; most callers ignore the
        // boolean and test engine for null instead.
        if (engine == null)
        {
            String path = FileUtil.getCachePath() + "/agorasdk.log";
            try
            {
                MLog.i("agora appid", appId + " " + context + " " + eventHandler);
                // The previous SDK log is deleted so each new engine writes a fresh file at the
                // same path, which setLogFile then points to.
                FileUtil.deleteFile(path);
                engine = RtcEngine.create(context, appId, eventHandler);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                MLog.e(e.getMessage());
                if (eventHandler != null)
                {
                    // On failure, event -1 carries the exception message, engine stays null and
                    // false is returned.
                    eventHandler.sendEvent(-1, -1, e.getMessage());
                }
                return false;
            }

            configureEngine();

            // Requests volume indications every 1000 ms, passing the other two arguments straight
            // to the SDK.
            engine.enableAudioVolumeIndication(1000, 3, true);
            engine.setLogFile(path);
            engine.setParameters("{\"rtc.connection_timeout_period\":20000}");

            engine.enableWebSdkInteroperability(true);
        }

        return true;
    }

    public int getEngineState()
    {
        return state;
    }
}
