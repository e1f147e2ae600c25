package app.rtc;

/**
 * The channel of one call or voice room, handed to RtcEngineThread.joinChannel/switchChannel; the
 * engine thread keeps the joined one and records mute and speaker state on it.
 */
public class ChannelInfo
{
    public String channelName;
    public int uid;
    public String token;
    public String accid;
    public boolean anchor;
    public int role;
    public String mediaType;
    public String type;
    public boolean muteVideo;
    public boolean rejoin;
    public boolean audioMuted;
    public boolean speakerphoneEnabled;
}
