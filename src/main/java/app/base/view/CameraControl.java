package app.base.view;

import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSink;

/**
 * 用于相机的控制
 */
public interface CameraControl {

    /**
     * 开启
     */
    boolean cameraReTryPermissions(boolean isFrontCamera);

    /**
     * 切换
     */
    void switchBeautyCamera();

    /**
     * 创建本地界面
     */
    SurfaceView createLocalSurfaceview();

    /**
     * 设置Fu
     */
    void setFaceunityPreview(IVideoSink videoSink, int width,
                             boolean isLocalLive, SurfaceView view, int PREVIEW_WIDTH, int PREVIEW_HEIGHT);

    /**
     * 开始
     */
    void start();

    /**
     * 停止
     */
    void stop();
}
