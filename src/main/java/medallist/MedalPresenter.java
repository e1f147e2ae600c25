/*
 * Builds one category's medal list page by page. Each load adds the user id and page number to the
 * tab's url, or to the default medals API when no url is set. A good answer replaces the paging
 * state in medalsListP and extends the shared medals list, which position lookups and taps read.
 * loadFirstPage must come first, because only page 1 clears the list. The view gets refreshMedals
 * for each good page and requestDataFinish after every answer.
 */
package medallist;

import android.text.TextUtils;

import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.bean.Medals;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged medals of one category (the tab's url) of one user; a tapped medal opens its detail.
 */
public class MedalPresenter extends BaseAppController {

    public MedalView view;
    public String url;
    public String userId;
    /**
     * This holds the paging state of the latest good answer, and its current page drives
     * loadNextPage.
     */
    public MedalsListP medalsListP = new MedalsListP();
    public final List<Medals> medals = new ArrayList<>();

    public MedalPresenter(MedalView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public MedalsListP getMedalsListP() {
        return medalsListP;
    }

    public List<Medals> getMedals() {
        return medals;
    }

    /**
     * An out-of-range position gives null, so a tap on a stale row does nothing.
     */
    public Medals getMedal(int position) {
        return position >= 0 && position < medals.size() ? medals.get(position) : null;
    }

    public void onMedalClick(int position) {
        Medals medal = getMedal(position);
        if (medal != null) {
            view.showMedalDetail(medal);
        }
    }

    public void loadFirstPage() {
        load(1);
    }

    public void loadNextPage() {
        if (medalsListP.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        // The next page number comes from the latest answer: current_page 2 loads page 3.
        load(medalsListP.getCurrent_page() + 1);
    }

    public void load(final int page) {
        String path = TextUtils.isEmpty(url) ? BaseConst.API.API_MEDALS : url;
        // A "?" is added unless the path already has one. For example, with user id 7 and page 2,
        // "/medals?type=1" becomes "/medals?type=1&user_id=7&page=2".
        path += (path.contains("?") ? "&" : "?") + "user_id=" + userId + "&page=" + page;
        HTTPCaller.Instance().get(MedalsListP.class, RuntimeData.getInstance().getURL(path), new RequestDataCallback<MedalsListP>() {
            @Override
            public void dataCallback(MedalsListP p) {
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    // Only page 1 empties the list, so a first-page load replaces the medals while
                    // later pages append to them.
                    if (page == 1) {
                        medals.clear();
                    }
                    medalsListP = p;
                    if (p.getMedals() != null) {
                        medals.addAll(p.getMedals());
                    }
                    view.refreshMedals(p);
                }
                // This runs for good and rejected answers alike, so every request ends the view's
                // waiting state.
                view.requestDataFinish();
            }
        });
    }
}
