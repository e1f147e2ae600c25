package store;

import app.api.AudioApi;

/**
 * The store behind ApiFactory.getAudioApi (the audio api has no requests of its own).
 */
public class AudioStore implements AudioApi {
    private static AudioStore instance;

    public static synchronized AudioStore getInstance() {
        if (instance == null) {
            instance = new AudioStore();
        }
        return instance;
    }
}
