package app.base;

import app.api.ApiProvider;

import com.app.util.SPManager;

/**
 * Base of the app's own presenters.
 */
public abstract class BaseAppController extends BaseController {

    /**
     * Push runs in the app's service, so starting push means starting that service.
     */
    /**
     * When the data the page shows expires (server time in seconds; 0: never). A page shown again
     * after that loads it anew.
     */
    public long expiredAt = 0;

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public boolean isExpired() {
        return expiredAt > 0 && System.currentTimeMillis() / 1000 > expiredAt;
    }

    public SPManager getPreferences() {
        return SPManager.getInstance();
    }

    public void initPush() {
        ApiProvider.getPrimaryApi().startService();
    }
}
