/*
 * Results of the privacy saves: one flag-carrying callback for any key, plus a success and a
 * failure method per fixed setting, each given the value that was requested.
 */
package profile.privacy;

import app.base.view.BaseView;

public interface PrivacyView extends BaseView {
    void onVisibilitySet(String key, boolean visible, boolean success);

    void onFractionSet(boolean visible);

    void onMedalSet(boolean visible);

    void onGiftSet(boolean visible);

    void onMyGuardSet(boolean visible);

    void onMyGuardSetFailed(boolean visible);

    void onGiftSetFailed(boolean visible);

    void onMedalSetFailed(boolean visible);

    void onFractionSetFailed(boolean visible);
}
