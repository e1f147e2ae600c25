/*
 * Holds the users suggested in the fate dialog and greets them all in one action. setUsers copies
 * the given list, the adapter reads it through getUsers, and accost sends one user form per user
 * through the router before closing the dialog.
 */
package app.social;

import app.base.view.BaseView;
import app.base.BaseAppController;

import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import fate.FateDialogCallback;

/**
 * 每日一遇：弹窗推荐的用户，一键搭讪全部。
 */
public class FatePresenter extends BaseAppController {
    public FateDialogCallback view;
    public final List<User> users = new ArrayList<>();

    public FatePresenter(FateDialogCallback view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUsers(List<User> users) {
        // A copy is kept, so later changes to the caller's list do not reach the adapter; null
        // leaves the list empty.
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * Greets every suggested user through the router, as a single accost does, then closes.
     */
    public void accost() {
        for (User user : users) {
            UserForm form = new UserForm();
            form.setUserid(user.getId());
            getRouter().sendUserForm(form);
        }
        view.closeFate();
    }

    public void release() {
        users.clear();
    }
}
