/*
 * Gives callers one shared entry point and holds no state of its own. Every call is forwarded to
 * the AudioPlayManager or AudioRecorderManager singleton. Playback calls differ only in the loop
 * flag, priority and listener they pass on. Recording needs its directory and listener set before
 * it starts.
 */
package app.audio;

public class AudioController {

    private AudioController() {
    }

    public static AudioController getAudioController() {
        return InstanceHolder.INSTANCE;
    }

    public void stopPlayback() {
        AudioPlayManager.getAudioPlayManager().stopPlayback();
        // Priority goes back to 1 after the stop, so the next play() passes the priority filter
        // whatever value the stopped sound carried.
        AudioPlayManager.getAudioPlayManager().resetPriority();
    }

    public void releaseRecorder() {
        AudioRecorderManager.getAudioRecorderManager().release();
    }

    public void releasePlayer() {
        AudioPlayManager.getAudioPlayManager().release();
    }

    public void playAudio(String path, AudioPlayManager.PlayListener listener) {
        playWithListener(path, false, listener);
    }

    public void playFromSource(String path, boolean isAsset, int priority, boolean replay) {
        if (replay) {
            AudioPlayManager.getAudioPlayManager().playAsset(path, isAsset, priority);
        } else {
            AudioPlayManager.getAudioPlayManager().play(path, isAsset, priority, null);
        }
    }

    public void stopRecording() {
        AudioRecorderManager.getAudioRecorderManager().stopRecording();
    }

    /**
     * Both setters must run before startRecording(). Without a directory it only logs, and the
     * listener receives the permission result.
     */
    public void startRecording(String recordPath, AudioRecorderManager.RecorderListener listener) {
        AudioRecorderManager.getAudioRecorderManager().setAudioDir(recordPath);
        AudioRecorderManager.getAudioRecorderManager().setListener(listener);
        AudioRecorderManager.getAudioRecorderManager().startRecording();
    }
    public AudioPlayManager getPlayManager() {
        return AudioPlayManager.getAudioPlayManager();
    }

    public void playWithListener(
            String path,
            boolean playEnabled,
            AudioPlayManager.PlayListener listener
    ) {
        AudioPlayManager.getAudioPlayManager().play(path, playEnabled, 1, listener);
    }

    public void playAsset(String name,
            boolean continuous,
            int type) {
        AudioPlayManager.getAudioPlayManager().playAsset(name, continuous, type);
    }

    public boolean isRecording() {
        return AudioRecorderManager.getAudioRecorderManager().isActive();
    }

    public boolean isPlaying() {
        return AudioPlayManager.getAudioPlayManager().isPlaying();
    }

    /**
     * The holder class creates the instance on first access, and JVM class initialisation makes
     * that happen once.
     */
    private static class InstanceHolder {
        private static AudioController INSTANCE = new AudioController();
    }

}
