package store;

/**
 * The store behind ApiFactory's TelriNexApi: app.gift.DialogHttpRequest already sends these requests through
 * HTTPCaller, so this hands out its instance.
 */
public class SocialStore {
    public static app.api.TelriNexApi getInstance() {
        return app.gift.DialogHttpRequest.getInstance();
    }
}
