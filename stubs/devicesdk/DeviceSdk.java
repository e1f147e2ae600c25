// Stand-in for the device SDK (devicesdk, never rebuilt here): keeps the keys it is started with;
// no device service is present, so nothing is collected or sent.
package devicesdk;

public class DeviceSdk {
    private static final DeviceSdk INSTANCE = new DeviceSdk();
    private String appKey;
    private String appVersion;
    private boolean initialized;

    public static DeviceSdk getInstance() {
        return INSTANCE;
    }

    public void init(String appKey, String appVersion, String publicKey) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
