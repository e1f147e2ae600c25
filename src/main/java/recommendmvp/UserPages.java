package recommendmvp;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged user list read from a tab's url (the list url the server gives with the tab; the
 * recommend list when the tab has none): the users so far and the last page answer.
 */
public class UserPages {

    public static final String DEFAULT_URL = "/api/user_search/recommend";

    public String listUrl = DEFAULT_URL;
    public UserListP pageInfo = new UserListP();
    public final List<User> users = new ArrayList<>();

    public void setListUrl(String url) {
        listUrl = TextUtils.isEmpty(url) ? DEFAULT_URL : url;
    }

    /**
     * Shows an answer got elsewhere (a cached first page).
     */
    public void take(UserListP p, boolean first) {
        if (first) {
            users.clear();
        }
        if (p != null && p.getUsers() != null) {
            users.addAll(p.getUsers());
        }
        if (p != null) {
            pageInfo = p;
        }
    }

    public void load(final boolean first, final RequestDataCallback<UserListP> callback) {
        int page = first ? 1 : Math.min(pageInfo.getCurrent_page() + 1, Math.max(1, pageInfo.getTotal_page()));
        String url = RuntimeData.getInstance().getURL(listUrl);
        url += (url.contains("?") ? "&" : "?") + "page=" + page;
        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    public User get(int position) {
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }
}
