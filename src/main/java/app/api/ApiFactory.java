/*
 * Hands out the app's service singletons as static accessors, each returning the shared instance
 * of one store or helper, typed as the interface callers should use. The declared return type, not
 * the method name, tells what a caller gets: getGiftApi yields a UserListLoader and getWalletApi a
 * FamilyChatApi. getCoreStore and getConfigStore instead go through the controller returned by the
 * inherited ApiProvider.getPrimaryApi().
 */
package app.api;

import app.gift.ChatHttpRequest;

import store.AccountStore;
import store.AudioStore;
import store.CoreStore;
import store.GiftStore;
import store.GroupChatStore;
import store.MediaDataStore;
import store.RedPacketStore;
import store.SocialStore;
import store.UserDataStore;
import store.UserListStore;
import store.VoiceRoomStore;
import store.WalletStore;

public class ApiFactory extends ApiProvider {
    public static ServerApi getAccountApi() {
        return AccountStore.getInstance();
    }

    public static RedPacketApi getUserDataApi() {
        return UserDataStore.getInstance();
    }

    public static UserListApi getUserListApi() {
        return UserListStore.getInstance();
    }

    public static TelriNexApi getSocialApi() {
        return SocialStore.getInstance();
    }

    public static LantaRenApi getLantaRenApi() {
        return VoiceRoomStore.getInstance();
    }

    public static RedPacketApi getRedPacketApi() {
        return RedPacketStore.getInstance();
    }

    public static UserListLoader getGiftApi() {
        return GiftStore.getInstance();
    }

    public static FamilyChatApi getWalletApi() {
        return WalletStore.getInstance();
    }

    public static AudioApi getAudioApi() {
        return AudioStore.getInstance();
    }

    public static GroupChatApi getGroupChatApi() {
        return GroupChatStore.getInstance();
    }

    public static GroupChatApi getMediaApi() {
        return MediaDataStore.getInstance();
    }

    public static CoreStore getCoreStore() {
        // The cast throws ClassCastException if the controller's store is not a CoreStore, so
        // changing what getStore returns breaks this accessor.
        return (CoreStore) ApiProvider.getPrimaryApi().getStore();
    }

    /**
     * Client config, banners, agreements and uploads: the launcher's start-up request goes here.
     */
    public static AppDataApi getAuthApi() {
        return CoreStore.getInstance();
    }

    /**
     * The app's function router, which opens pages and urls.
     */
    public static PageNavigator getConfigStore() {
        return ApiProvider.getPrimaryApi().getFunctionRouter();
    }

    public static GiftApi getAppConfigApi() {
        // The name is fully qualified because app.api declares its own GiftApi; this returns the
        // instance of the app.gift class.
        return app.gift.GiftApi.getInstance();
    }

    public static ChatApi getPushApi() {
        return ChatHttpRequest.getInstance();
    }

    public static LantaRenApi getRoomControlApi() {
        // The qualified name picks the app.gift class rather than this package's LantaRenApi
        // interface, which is the type it is returned as.
        return app.gift.LantaRenApi.getInstance();
    }
}
