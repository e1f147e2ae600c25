package app.usertransition;

import app.api.ApiFactory;
import app.api.PrimaryApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;

import java.util.HashSet;
import java.util.Set;

/**
 * The swiped user cards with a follow button: following a user, and each user's call guide played
 * once (remembered per user id).
 */
public class FollowUserListPresenter extends UserListPresenter {
    private static final String GUIDE_SHOWN = "user_transition_guide_";

    public FollowableUserListView view;
    /**
     * Users whose call guide has played in this screen.
     */
    public final Set<Integer> guidedUsers = new HashSet<>();

    public FollowUserListPresenter(FollowableUserListView view) {
        super(view);
        this.view = view;
    }

    /**
     * The app's temporary values, where the list page left the list and its key.
     */
    public PrimaryApi getDataStore() {
        return getDataController();
    }

    public FollowUserListPresenter getDataManager() {
        return this;
    }

    /**
     * Opens the user's profile.
     */
    public void loadProfile(int userId) {
        getRouter().openUserDetail(userId);
    }

    public void follow(final int position) {
        final User user = getUser(position);
        if (user == null) {
            return;
        }
        ApiFactory.getAccountApi().followUser(String.valueOf(user.getId()), new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                super.dataCallback(p);
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.isErrorNone()) {
                    view.onFollowed(position);
                } else {
                    view.showToast(p.getError_reason());
                }
            }
        });
    }

    /**
     * Whether the user's call guide has played already (here or on an earlier visit).
     */
    public boolean isFollowed(User user) {
        return guidedUsers.contains(user.getId()) || getPreferences().getBoolean(GUIDE_SHOWN + user.getId(), false);
    }

    public void markFollowed(User user) {
        guidedUsers.add(user.getId());
    }

    /**
     * Keeps the played guide of the user with this id for later visits.
     */
    public void onCacheKeyChanged(String userId) {
        getPreferences().putBoolean(GUIDE_SHOWN + userId, true);
    }
}
