/*
 * Loads an auction's history page by page and keeps the accumulated entries for
 * AuctionHistoryAdapter. setAuctionId must run before either load call. historyP is both the
 * paging state handed to each request and the last accepted response, and the shared
 * historyCallback merges every reply into histories.
 */
package app.auction.history;

import app.api.ApiFactory;
import app.api.LantaRenApi;

import app.base.BaseAppController;

import app.base.view.BaseView;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AuctionHistory;
import com.app.model.protocol.AuctionHistoryP;

import java.util.ArrayList;
import java.util.List;

public class AuctionHistoryPresenter extends BaseAppController {
    public AuctionHistoryView view;

    public AuctionHistoryP historyP;
    public List<AuctionHistory> histories;
    public String auctionId;

    public LantaRenApi api;

    public AuctionHistoryPresenter(AuctionHistoryView auctionHistoryView) {
        this.view = auctionHistoryView;
        histories = new ArrayList<>();
        historyP = new AuctionHistoryP();
        api = ApiFactory.getRoomControlApi();
    }

    public void setAuctionId(String id) {
        this.auctionId = id;
    }

    /**
     * Nulling the stored histories marks a fresh load, so the callback clears the list before
     * adding the first page.
     */
    public void loadHistories() {
        historyP.setHistories(null);
        api.requestAuctionHistory(auctionId, historyP, historyCallback);
    }

    public void finishLoading() {
        // The no-argument Handler posts to the calling thread's Looper, so the view's loading
        // state ends 200 ms after this call rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void loadMoreHistories() {
        // On the last page no request is sent, only the delayed finish.
        if (historyP.isLastPaged()) {
            finishLoading();
            return;
        }
        api.requestAuctionHistory(auctionId, historyP, historyCallback);
    }

    public RequestDataCallback historyCallback = new RequestDataCallback<AuctionHistoryP>() {
        @Override
        public void dataCallback(AuctionHistoryP responseInfo) {
            // Runs before any check, so the loading state ends even for failed, rejected or
            // repeated responses.
            view.requestDataFinish();
            if (checkCallbackData(responseInfo, true)) {
                if (responseInfo.getError() == 0) {
                    if (historyP.getHistories() == null) {
                        histories.clear();
                    }
                    // Ignore a repeated response for the page already loaded
                    if (historyP.getHistories() != null && historyP.getCurrent_page() == responseInfo.getCurrent_page()) {
                        return;
                    }
                    historyP = responseInfo;
                    if (responseInfo.getHistories() != null) {
                        histories.addAll(responseInfo.getHistories());
                    }
                    view.showEmptyState(histories.isEmpty());
                } else {
                    view.showToast(responseInfo.getError_reason());
                }
            }
        }
    };

    public List<AuctionHistory> getHistoryList() {
        return histories;
    }

    public AuctionHistory getHistory(int pos) {
        if (pos >= 0 && pos < histories.size()) {
            return histories.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
