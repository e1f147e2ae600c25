/*
 * Feeds the recommend tab's list to its view and greets a user by position. Paging comes from
 * UserPagesPresenter. accost skips the request when the User is already flagged as greeted. On
 * success it sets the flag on that same User object, which the adapter reads.
 */
package recommendmvp;

import app.api.ApiFactory;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

/**
 * The recommend tab: its users page by page (the tab's list url) and greeting one (the ring from
 * "recommend").
 */
public class CMMRecommendPresenter extends UserPagesPresenter {

    public RecommendListView view;

    public CMMRecommendPresenter(RecommendListView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    protected void onPageLoaded(boolean ok) {
        view.onDataChanged(ok);
    }

    public void accost(final int position) {
        final User user = getUser(position);
        if (user == null) {
            return;
        }
        // Already greeted: the view is told with alreadyAccost true, and no request is sent.
        if (user.isIs_ringed()) {
            view.playAccostSvga(true, position);
            return;
        }
        // The ring request is scoped to "recommend" and carries the user's id.
        ApiFactory.getAccountApi().getRingList("recommend", user.getId(), new RequestDataCallback<Ring>(this) {
            @Override
            public void dataCallback(Ring ring) {
                if (checkCallbackData(ring, true)) {
                    if (ring.isSuccess()) {
                        // Flagging the shared User makes later taps skip the request and lets a
                        // rebind change the label.
                        user.setIs_ringed(true);
                        view.playAccostSvga(false, position);
                    } else {
                        view.showToast(ring.getError_reason());
                    }
                }
            }
        });
    }

    public void openUser(int position) {
        User user = getUser(position);
        if (user != null) {
            // A position with no user, such as -1, does nothing.
            getRouter().openUserDetail(user.getId());
        }
    }
}
