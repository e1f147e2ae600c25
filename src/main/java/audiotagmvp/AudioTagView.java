package audiotagmvp;

import app.base.view.BaseView;

/**
 * View contract of the voice tag recording screen.
 */
public interface AudioTagView extends BaseView {

    /** the recording options arrived: show the text to read and the duration limits */
    void getOptionSuccess();

    /** the recording was saved: close the screen and show tip */
    void finishWithTip(String tip);
}
