package noble;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.base.ImagePresenter;

import com.app.util.DisplayHelper;
import com.bravatro.assemble.R;

/**
 * The audio bubble of a chat message as the sender's noble level shows it: the bubble grows with
 * the audio's length, a noble sender's bubble carries the noble icon, and the play icon / playing
 * animation differ for noble senders.
 */
public class NameplateLoader {

    public static final int MIN_WIDTH_DP = 70;
    public static final int MAX_WIDTH_DP = 200;
    public static final int DP_PER_SECOND = 3;

    public static void bindAudioBubble(View layoutAudio, int durationSeconds, ImageView nobleIcon, int nobleLevel,
                                       String nobleIconUrl, boolean self) {
        if (layoutAudio != null) {
            ViewGroup.LayoutParams params = layoutAudio.getLayoutParams();
            if (params != null) {
                int width = Math.min(MAX_WIDTH_DP, MIN_WIDTH_DP + Math.max(0, durationSeconds) * DP_PER_SECOND);
                params.width = DisplayHelper.dp2px(width);
                layoutAudio.setLayoutParams(params);
            }
        }
        if (nobleIcon != null) {
            if (nobleLevel > 0 && !TextUtils.isEmpty(nobleIconUrl)) {
                nobleIcon.setVisibility(View.VISIBLE);
                new ImagePresenter(-1).loadImageDefault(nobleIconUrl, nobleIcon);
            } else {
                nobleIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The resting play icon of the bubble.
     */
    public static int getPlayIcon(int nobleLevel, boolean self) {
        return nobleLevel > 0 ? R.mipmap.audio_play_placeholder_brown : R.mipmap.audio_play_placeholder;
    }

    /**
     * The svga asset played while the audio plays.
     */
    public static String getPlaceholder(int nobleLevel, boolean self) {
        return nobleLevel > 0 ? "voice_play_animation_quick.svga" : "dynamic_audio_play.svga";
    }
}
