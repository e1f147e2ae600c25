/*
 * Loads call records page by page from the social API and keeps the accumulated list that the
 * adapter reads. refresh and loadNextPage share one callback. recordPage, the last response,
 * doubles as the paging state for the next request. refresh clears that page's dialogs so the
 * callback knows to rebuild the list.
 */
package app.callrecord;

import app.api.ApiFactory;
import app.api.TelriNexApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class CallRecordPresenter extends BaseAppController{
    public CallRecordView view;
    public CallRecordListP recordPage;
    public List<CallRecord> records;
    public TelriNexApi model;

    public CallRecordPresenter(CallRecordView view) {
        this.view = view;
        recordPage = new CallRecordListP();
        records = new ArrayList<>();
        model = ApiFactory.getSocialApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }
    /**
     * requestDataFinish runs before any check, so the loading indicator stops even when the
     * response fails.
     */
    public RequestDataCallback<CallRecordListP> callback = new RequestDataCallback<CallRecordListP>() {
        @Override
        public void dataCallback(CallRecordListP recordP) {
            view.requestDataFinish();
            if (!checkCallbackData(recordP, true))
                return;
            if (recordP.getError() == 0) {
                // A refresh clears the page's dialogs, so start the list over
                if (recordPage.getDialogs() == null)
                    records.clear();
                // The response becomes the paging state that the next request sends.
                recordPage = recordP;
                if (recordP.getDialogs() != null)
                    records.addAll(recordP.getDialogs());

                // The empty state is based on the whole accumulated list, not just this page.
                view.showEmptyState(records.isEmpty());
            } else {
                view.showToast(recordP.getError_reason());
            }
        }
    };

    public void refresh() {
        // Nulling the dialogs is the signal the callback uses to clear records before adding the
        // new page.
        recordPage.setDialogs(null);
        recordPage.setOperateType("");
        model.fetchCallRecords(recordPage, callback);
    }

    public void loadNextPage() {
        // On the last page no request is made, but the view is still told loading has finished so
        // its indicator stops.
        if (recordPage.isLastPaged()) {
            view.requestDataFinish();
        } else {
            recordPage.setOperateType("");
            model.fetchCallRecords(recordPage, callback);
        }
    }

    public void delete(int position) {
    }

    public void call(User user, String mediaType){
        ApiFactory.getConfigStore().call(user, mediaType);
    }

    public void onItemClick(int position) {
        view.openCallDetail(position);;
    }

    public void onAvatarClick(int position) {
        view.openUserProfile(position);
    }

    public List<CallRecord> getRecordList() {
        return records;
    }

    /**
     * Out-of-range positions give null instead of throwing, and the adapter skips such rows.
     */
    public CallRecord getRecord(int position) {
        if (position < 0 || position >= records.size())
            return null;
        return records.get(position);
    }

    public CallRecordListP getRecordPage() {
        return recordPage;
    }
}
