// Stand-in for the channel SDK (channelsdk, never rebuilt here): no channel is written into this
// build's package, so there is none to read and the app keeps the channel of its own config.
package channelsdk;

import android.content.Context;

public class ChannelHelper {
    public static String getChannel(Context context) {
        return null;
    }

    public static String getVersion() {
        return "";
    }
}
