package commonwords;

import app.base.view.BaseView;

/**
 * View contract of the add-common-words screen.
 */
public interface CommonWordsView extends BaseView {

    /** the common words were saved */
    void onSaveSuccess();
}
