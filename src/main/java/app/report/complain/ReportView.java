/*
 * Callbacks ReportPresenter uses for picture-list changes, previews and a successful report.
 */
package app.report.complain;

import app.base.view.BaseView;

public interface ReportView extends BaseView {

    void onEmptyChanged(boolean empty);

    void onItemClick(int pos);

    void delete(int pos);

    /**
     * 举报成功
     */
    void onReportSuccess();
}
