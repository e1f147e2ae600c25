package app.calldialog.view;

import app.base.view.BaseView;

/**
 * The beauty settings panel: the presenter hands it the three values to apply and the slider
 * position of the chosen setting.
 */
public interface BeautySettingsView extends BaseView {

    void onBeautyValuesChanged(int lightening, int smoothness, int redness);

    void setProgress(float progress);
}
