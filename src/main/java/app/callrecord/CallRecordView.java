/*
 * Screen callbacks the call-record presenter drives; positions index its record list.
 */
package app.callrecord;

import app.base.view.BaseView;

public interface CallRecordView extends BaseView{

    void showEmptyState(boolean isEmpty);

    void openCallDetail(int position);

    void openUserProfile(int position);
}
