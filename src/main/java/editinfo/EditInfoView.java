package editinfo;

import app.base.view.BaseView;

/**
 * The edit-profile page.
 */
public interface EditInfoView extends BaseView {

    /** A row was tapped: the page opens that row's editor or picker. */
    void onItemClick(int position);

    /** The profile's completeness text (html); empty hides it. */
    void showCompletePercent(String text);

    /** The profile was saved: the page hands its result back to the page that opened it. */
    void setActivityResult2();

    void finish();
}
