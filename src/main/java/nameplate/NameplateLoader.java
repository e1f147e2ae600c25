package nameplate;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.braletia.shape.AnsenLinearLayout;

/**
 * A user's nameplate animation beside the name (no url hides the slot), the message text copy of
 * the chat menu, and the noble backgrounds: one colour a noble level (1 to 8), none for level 0.
 */
public class NameplateLoader {

    public static void loadNameplate(SVGAImageView view, String url) {
        app.nameplate.NameplateLoader.load(view, url);
    }

    public static void showNameplate(SVGAImageView view, String url) {
        app.nameplate.NameplateLoader.load(view, url);
    }

    public static void copy(String text) {
        app.util.NameplateLoader.copyToClipboard(text);
    }

    public static final String[] NOBLE_COLORS = {"#8FA3B8", "#6FB36F", "#4A9BE0", "#9B6FE0", "#E0A040", "#E06F6F", "#D4AF37", "#B03AD8"};

    /**
     * The colour of a noble level; levels above 8 take the top colour.
     */
    public static int nobleColor(int nobleLevel) {
        int index = Math.min(Math.max(nobleLevel, 1), NOBLE_COLORS.length) - 1;
        return Color.parseColor(NOBLE_COLORS[index]);
    }

    /**
     * The noble card background of a user dialog: a rounded panel in the level's colour.
     */
    public static void setNameplate(int nobleLevel, ImageView view) {
        if (view == null) {
            return;
        }
        if (nobleLevel <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(nobleColor(nobleLevel));
        drawable.setCornerRadius(DisplayHelper.dp2px(12));
        view.setImageDrawable(drawable);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A chat row of the voice room: a noble sender's row is tinted with the level's colour, other
     * rows keep the plain translucent one.
     */
    public static void applyNobleBackground(int nobleLevel, AnsenLinearLayout layout) {
        if (layout == null) {
            return;
        }
        int color = nobleLevel > 0 ? (nobleColor(nobleLevel) & 0x00FFFFFF) | 0x99000000 : 0x33000000;
        layout.setSolidColor(color);
        layout.setStartColor(color);
        layout.setEndColor(color);
        layout.resetBackground();
    }
}
