package store;

/**
 * The store behind ApiFactory's LantaRenApi: app.gift.LantaRenApi already sends these requests through
 * HTTPCaller, so this hands out its instance.
 */
public class VoiceRoomStore {
    public static app.api.LantaRenApi getInstance() {
        return app.gift.LantaRenApi.getInstance();
    }
}
