/*
 * Records microphone audio to AMR files in a caller-chosen directory and reports progress to one
 * RecorderListener. startRecording() asks for the record-audio permission. Once it is granted,
 * doStartRecording() configures and starts a MediaRecorder and launches a timer thread that
 * reports elapsed time and amplitude every 100 ms, and stopRecording() reports the finished file.
 * If MediaRecorder fails to start with a "start failed" message, the manager switches for good to
 * AudioRecordService and forwards that service's callbacks to the same listener. One singleton
 * holds all state, shared by the caller's thread, the permission callback and the timer thread.
 */
package app.audio;

import android.Manifest;
import android.media.MediaRecorder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.util.MLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.permission.PermissionCallback;
import app.permission.PermissionItem;
import app.permission.PermissionRequester;

/**
 * @ Description : 语音录音器
 */
public class AudioRecorderManager {
    /**
     * Created once by createRecorder() and reused through reset(). release() sets it to null so
     * the next start builds a new one.
     */
    private MediaRecorder recorder;
    /**
     * Volatile because the timer thread reads it; doStartRecording() sets it before that thread
     * starts.
     */
    private volatile boolean recording = false;
    /**
     * Cleared after a successful stop and kept after a failed one, which lets the next start
     * delete the leftover file.
     */
    private String outputPath;
    private String audioDir;
    private RecorderListener listener;

    /**
     * Counted by the timer thread in 100 ms steps rather than read from a clock, and zeroed at
     * each start and stop.
     */
    private long elapsedMillis = 0;

    /**
     * Set only by handleError(). Once true it is never cleared, so every later start, stop and
     * isActive() goes through AudioRecordService.
     */
    private boolean useService = false;

    public interface RecorderListener {
        void onPermissions(boolean ok);

        void onRecorderStart(String path);

        void onRecorderError(@Nullable String path);

        void onRecorderFinish(String path, long time);

        /**
         * On the MediaRecorder path, amplitude is the recorder's peak divided by 35 and capped at
         * 200; from the service it is passed through unchanged.
         */
        void onRecorderTime(long elapsedMillis, int amplitude);

        void onRecorderTime(long elapsedMillis);
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    private static class InstanceHolder {
        private static AudioRecorderManager INSTANCE = new AudioRecorderManager();
    }

    public static AudioRecorderManager getAudioRecorderManager() {
        return InstanceHolder.INSTANCE;
    }

    public void startRecording() {
        // Without a directory the method only prints a stack trace. No permission is asked and no
        // listener callback fires.
        if (audioDir != null) {
            requestPermissionAndStart();
        } else {
            try {
                throw new Exception("请先设置录音存放目录 setAudioDir");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAudioDir(String audioDir) {
        this.audioDir = audioDir;
    }

    public void stopRecording() {
        // In service mode the file is reported later through the service's onFinish, which is why
        // the direct finish and error calls below are skipped.
        if (useService) {
            AudioRecordService.getInstance().stopRecording();
        }
        try {
            if (recorder == null) {
                return;
            }
            // stop() is only called while recording, since MediaRecorder rejects stop() in other
            // states.
            if (recording) {
                recorder.stop();
            }
            recording = false;
            // reset() returns the recorder to its initial state so doStartRecording() can
            // configure it again.
            recorder.reset();
            if (listener != null && !useService) {
                listener.onRecorderFinish(outputPath, elapsedMillis);
            }
            MLog.e("AudioRecorderManager", " stop recorder time:" + elapsedMillis + " file:" + outputPath);
            elapsedMillis = 0;
            outputPath = null;
        } catch (Exception e) {
            // A failing stop, such as one made before any audio was captured, keeps outputPath so
            // the next start deletes that file.
            recording = false;
            elapsedMillis = 0;
            if (listener != null && !useService) {
                listener.onRecorderError(outputPath);
            }
        }
    }

    /**
     * =======================计时线程-->
     */
    private Runnable timerTask = new Runnable() {

        @Override
        public void run() {
            // Runs only for MediaRecorder recordings, since the service reports its own time.
            while (recording && !useService) {
                try {
                    Thread.sleep(100);
                    // Checked again after the sleep so no tick is counted once a stop has cleared
                    // the flag.
                    if (!recording) {
                        break;
                    }
                    elapsedMillis += 100;
                    if (listener != null) {
                        listener.onRecorderTime(elapsedMillis);
                        int maxAmplitude = recorder.getMaxAmplitude();
                        if (recorder != null) {
                            // Example: a peak of 3500 gives 100, while a peak of 10000 gives 285,
                            // which is capped to 200. getMaxAmplitude() returns the peak since its
                            // previous call.
                            int amplitude = maxAmplitude / 35;
                            listener.onRecorderTime(elapsedMillis, Math.min(200, amplitude));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };
    // <--计时线程=======================

    public void release() {

        // The service is stopped even when it was never used, and useService stays as it was.
        AudioRecordService.getInstance().stopRecording();

        if (recorder != null) {
            // Listeners are detached before the recorder is stopped and released.
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            try {
                if (recording) {
                    recorder.stop();
                }
                recording = false;
                elapsedMillis = 0;
                recorder.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Cleared even if stop or release threw, so createRecorder() builds a new recorder
            // next time.
            recorder = null;
        }

        listener = null;
    }

    private void doStartRecording() {
        // In service mode no MediaRecorder is touched; handleError(null) starts the service
        // recording instead.
        if (useService){
            MLog.d("AudioRecorderManager", "使用audio record录音");
            handleError(null);
            return;
        }
        createRecorder();
        try {
            // Only a last recording that was not handed to the listener is removed before a new one begins.
            deleteOutputFile();

            File path = new File(audioDir);
            if (!path.exists()) {
                path.mkdirs();
            }

            recorder.reset();
            // A random UUID name gives every recording a new file instead of overwriting the last
            // one.
            String fileName =  UUID.randomUUID().toString() + ".amr";
            outputPath = new File(path, fileName).getAbsolutePath();

            // 配置录音参数
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder requires source, then format, then encoder in this order. The settings
            // give 8 kHz mono AMR narrowband.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(outputPath);

            recorder.prepare();
            // The listener sees the start and a zero time before the flag is set and the timer
            // thread starts.
            elapsedMillis = 0;
            recorder.start();
            useService = false;

            if (listener != null) {
                listener.onRecorderStart(outputPath);
                listener.onRecorderTime(elapsedMillis);
                listener.onRecorderTime(elapsedMillis,0);
            }

            MLog.e("AudioRecorderManager", "start recorder time:" + elapsedMillis + " file:" + outputPath);
            // The timer loop checks this flag on entry and would exit at once if it were still
            // false.
            recording = true;
            new Thread(timerTask).start();

        } catch (Exception e) {
            MLog.i("record_debug", "录音异常:" + e.toString() + " outpath:" + outputPath);
            MLog.logcat();
            // On a "start failed" message, handleError() switches to service mode and begins
            // recording there in the same call, so the listener gets onRecorderStart instead of an
            // error.
            handleError(e);
            e.printStackTrace();
        }
    }

    private void createRecorder() {
        if (recorder == null) {
            recorder = new MediaRecorder();
            // This error listener only logs; it neither stops recording nor tells the
            // RecorderListener.
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    MLog.e("AudioRecorderManager", "onError what:" + what + "; extra:" + extra);
                }
            });
        }
    }

    /**
     * 请求录音权限并在授权后开始录音
     */
    private void requestPermissionAndStart() {
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风录音", true));

        PermissionRequester.getInstance()
                .requestPermissionsNoForce(10, "", permissions, new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        // Recording starts before onPermissions(true), so the listener sees
                        // onRecorderStart or an error first.
                        doStartRecording();
                        if (listener!=null){
                            listener.onPermissions(true);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionItem> deniedPermissions) {
                        // Both denial paths only report false, and nothing is recorded.
                        if (listener != null) {
                            listener.onPermissions(false);
                        }
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                        if (listener != null) {
                            listener.onPermissions(false);
                        }
                    }
                });
    }

    private void deleteOutputFile() {
        if (outputPath == null) {
            return;
        }
        File f = new File(outputPath);
        if (f.exists()) {
            f.delete();
        }
    }

    public boolean isActive(){
        // In service mode the answer comes from the service, not the local flag.
        if (useService) {
            return AudioRecordService.getInstance().isRecording();
        }
        return recording;
    }


    private void handleError(Exception err){
        if (err!=null) {
            // Only an exception whose message contains "start failed" switches modes. An earlier
            // switch stays in effect even when err is null.
            if (!TextUtils.isEmpty(err.getMessage())) {
                String message = err.getMessage();
                if (message.contains("start failed")) {
                    useService = true;
                }
            }
        }
        if (useService) {
            useService = true;
            // A service that is already recording is left alone, and the listener hears nothing.
            if (!AudioRecordService.getInstance().isRecording()){
                AudioRecordService.getInstance().setListener(new AudioRecordService.RecordServiceListener() {
                    @Override
                    public void onStateChange(AudioRecordService.RecordState state) {
                        MLog.d("AudioRecorderManager", "onStateChange:" + state);
                    }

                    @Override
                    public void onFinish(String filePath, long durationMs) {
                        // Service callbacks go to whatever listener is set at the moment they
                        // arrive.
                        if (listener != null) {
                            listener.onRecorderFinish(filePath, durationMs);
                        }
                    }

                    // Amplitude updates are dropped here; onTime carries the amplitude instead.
                    @Override
                    public void onAmplitude(int amplitude) {
                    }

                    @Override
                    public void onError(String msg) {
                        MLog.logcat();
                        if (listener != null) {
                            // onRecorderError receives a message here rather than a file path.
                            listener.onRecorderError( " error:" + msg);
                        }
                    }

                    @Override
                    public void onTime(long elapsedMs, int amplitude) {
                        if (listener != null) {
                            listener.onRecorderTime(elapsedMs);
                            listener.onRecorderTime(elapsedMs,  amplitude);
                        }

                    }
                });
                AudioRecordService.getInstance().startRecording();
                // The start is reported with the service's output path and a zero time, matching
                // the MediaRecorder path.
                if (listener != null) {
                    listener.onRecorderStart(AudioRecordService.getInstance().getOutputPath());
                    listener.onRecorderTime(0L);
                    listener.onRecorderTime(0L, 0);
                }
            }
        }else{
            if (listener != null) {
                if (err!=null) {
                    listener.onRecorderError(err.getMessage());
                }else{
                    // Without an exception, a generic message is sent.
                    listener.onRecorderError("录音出错");
                }
            }
        }
    }



}
