package guard;

import app.base.view.BaseView;

import com.app.model.protocol.bean.GuardRemove;
import com.app.model.protocol.bean.User;

/**
 * A tab of the guard page (whom the user guards, who guards the user).
 */
public interface GuardView extends BaseView {

    /**
     * isEmpty: the list has nobody.
     */
    void onDataLoaded(boolean isEmpty);

    void showGuardMenu(User user);

    /**
     * The server asks to confirm a removal (its reason is the dialog text); title is the removal
     * type the confirmation retries with.
     */
    void showRemoveError(GuardRemove guardRemove, String title);
}
