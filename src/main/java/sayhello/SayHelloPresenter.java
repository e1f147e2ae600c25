/*
 * Asks UserPages to fetch the first or the next page of users and, when the answer arrives, merges
 * a successful page into pages or toasts the server's error. In both cases it then tells the view
 * whether any user is listed. The view reads the list, the last page info and single rows through
 * this presenter. A row's button opens the say-hello dialog only when its position resolves to a
 * user.
 */
package sayhello;

import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.List;

import recommendmvp.UserPages;

/**
 * The users to say hello to, page by page (the recommend list, whose answer also carries the
 * free chat cards left).
 */
public class SayHelloPresenter extends BaseAppController {

    public SayHelloView view;
    public final UserPages pages = new UserPages();

    public SayHelloPresenter(SayHelloView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public UserListP getUserListP() {
        return pages.pageInfo;
    }

    public List<User> getUsers() {
        return pages.users;
    }

    public User getUser(int position) {
        return pages.get(position);
    }

    public void getFirstPage() {
        load(true);
    }

    public void getNextPage() {
        load(false);
    }

    public void load(final boolean first) {
        pages.load(first, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                // The refresh or load-more indicator is stopped before any check, so it also stops
                // when the answer is missing or carries an error.
                view.requestDataFinish();
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        pages.take(p, first);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
                view.onDataLoaded(pages.users.isEmpty());
            }
        });
    }

    /** The row's say-hello button: the dialog opens for that user. */
    public void sayHello(int position) {
        if (getUser(position) != null) {
            view.showSayHelloDialog(position, "");
        }
    }
}
