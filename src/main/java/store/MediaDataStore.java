package store;

/**
 * The store behind ApiFactory.getMediaApi: the same group chat requests as {@link GroupChatStore}.
 */
public class MediaDataStore extends GroupChatStore {
    private static MediaDataStore instance;

    public static synchronized MediaDataStore getInstance() {
        if (instance == null) {
            instance = new MediaDataStore();
        }
        return instance;
    }
}
