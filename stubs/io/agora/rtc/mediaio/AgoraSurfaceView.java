// Stand-in for the Agora voice/video engine (io.agora.rtc, never rebuilt here): a surface that
// shows video frames; with no engine present it stays empty.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AgoraSurfaceView extends SurfaceView implements IVideoSink {
    public AgoraSurfaceView(Context context) {
        super(context);
    }

    public AgoraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInitialize() {
        return false;
    }

    @Override
    public boolean onStart() {
        return false;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDispose() {
    }
}
