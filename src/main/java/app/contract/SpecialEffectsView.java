package app.contract;

import app.base.view.BaseView;

/**
 * The special effects settings (gift and mount animations, vivid or dim mode).
 */
public interface SpecialEffectsView extends BaseView {

    /**
     * The user's shielding switches changed (keep: the switches already show it).
     */
    void onUserUpdated(String key, boolean checked, boolean keep);

    /**
     * The display mode change the server answered: value says whether it took.
     */
    void onEffectChanged(String key, boolean value);
}
