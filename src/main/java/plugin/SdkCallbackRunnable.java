/*
 * Runs on the main executor and hands the loaded plugin to the callback of the InstallTask that
 * requested it.
 */
package plugin;

public class SdkCallbackRunnable implements Runnable {
    public final SdkLoadCallback sdkLoadCallback;

    public SdkCallbackRunnable(SdkLoadCallback sdkLoadCallback) {
        this.sdkLoadCallback = sdkLoadCallback;
    }

    @Override
    public void run() {
        sdkLoadCallback.installTask.callback.dataCallback(sdkLoadCallback.installTask.plugin);
    }
}
