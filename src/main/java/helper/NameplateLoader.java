package helper;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;

/**
 * Small view helpers of the profile and chat screens: copy to clipboard, the nameplate animation,
 * the real-person badge, showing or hiding a view and a two-part styled text.
 */
public class NameplateLoader {

    public static void copyToClipboard(String text) {
        app.util.NameplateLoader.copyToClipboard(text);
    }

    public static void loadNameplate(SVGAImageView view, String url) {
        app.nameplate.NameplateLoader.load(view, url);
    }

    /**
     * The real-person badge shows only for a user who passed the real-person check.
     */
    public static void loadAuthIcon(ImageView view, User user) {
        if (view != null) {
            view.setVisibility(user != null && user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static SpannableStringBuilder buildStyledText(String first, String second, String firstColor, String secondColor,
                                                         int firstSize, int secondSize, boolean firstBold, boolean secondBold) {
        return BaseUtil.getShipString(first, second, firstColor, secondColor, firstSize, secondSize, firstBold, secondBold);
    }

    /**
     * The noble background of the voice room's user card (nameplate.NameplateLoader's level colour).
     */
    public static void showNobleBackground(int nobleLevel, ImageView view) {
        nameplate.NameplateLoader.setNameplate(nobleLevel, view);
    }
}
