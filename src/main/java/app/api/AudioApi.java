package app.api;

/**
 * The audio api that ApiFactory.getAudioApi hands out; no caller uses a member of it yet.
 */
public interface AudioApi {
}
