package app.nameplate;

import android.text.TextUtils;
import android.view.View;

import com.app.svga.SVGAImageView;

/**
 * Shows a user's nameplate animation next to the name; no url hides the slot.
 */
public class NameplateLoader {
    public static void load(SVGAImageView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.loadUrl(url);
    }
}
