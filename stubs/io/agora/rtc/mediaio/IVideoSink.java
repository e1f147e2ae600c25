// Stand-in for the Agora voice/video engine (io.agora.rtc, never rebuilt here): a consumer of
// rendered video frames.
package io.agora.rtc.mediaio;

public interface IVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();
}
