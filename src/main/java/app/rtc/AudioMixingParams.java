package app.rtc;

/**
 * One background music track for RtcEngineThread.startAudioMixing: the file and the play mode
 * (cycle: -1 loops the track, 1 plays it once), mixed into the local stream.
 */
public class AudioMixingParams
{
    private final String filePath;
    private final int cycle;
    private boolean loopback = false;
    private boolean replace = false;

    public AudioMixingParams(String filePath, int cycle)
    {
        this.filePath = filePath;
        this.cycle = cycle;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public int getCycle()
    {
        return cycle;
    }

    public boolean isLoopback()
    {
        return loopback;
    }

    public boolean isReplace()
    {
        return replace;
    }
}
