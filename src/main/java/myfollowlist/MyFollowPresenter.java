package myfollowlist;

import app.follow.UserListPresenter;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * The paged list of the users the current user follows.
 */
public class MyFollowPresenter extends UserListPresenter {

    public MyFollowPresenter(MyFollowView view) {
        super(view);
    }

    public List<User> getDataList() {
        return getUsers();
    }

    public UserListP getPaging() {
        return getUserListData();
    }
}
