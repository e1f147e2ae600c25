package medal;

import app.base.view.BaseView;

/**
 * View side of the medal detail dialog.
 */
public interface LightListener extends BaseView {

    /** the medal was lit: diamonds is the balance left, medalId the medal */
    void onLight(int diamonds, int medalId);
}
