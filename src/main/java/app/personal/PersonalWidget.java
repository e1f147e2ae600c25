/*
 * Builds the personal page: a four-column grid of top menus and a vertical menu list, both fed by
 * one presenter. After creation it shows the cached user at once and asks the presenter to reload
 * it. When onUserLoaded arrives, the user fields are rewritten and both lists are redrawn.
 */
package app.personal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseController;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;

import qen.izam.uzinmo.auth.person.R;

/**
 * The user's own page (我的): the nickname and id, the user's top menus (from the server) and the
 * default menu list, over PersonalMenuPresenter; the user is refreshed when the page is made.
 */
public class PersonalWidget extends BaseWidget implements PersonalView {
    public PersonalMenuPresenter presenter;
    public MenuAdapter topMenuAdapter;
    public MenuAdapter menuAdapter;

    public PersonalWidget(Context context) {
        super(context);
    }

    public PersonalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the presenter lazily and keeps it; onCreateContent and onAfterCreate use the field
     * directly, so this must have run before them or they fail on null.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new PersonalMenuPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_personal);
        presenter.initDefaultMenus();
        // The flag separates the grid's adapter (true) from the list's adapter (false); both share
        // the one presenter.
        topMenuAdapter = new MenuAdapter(presenter, true);
        menuAdapter = new MenuAdapter(presenter, false);
        RecyclerView topMenus = (RecyclerView) findViewById(R.id.rv_top_menu);
        topMenus.setLayoutManager(new GridLayoutManager(getContext(), 4));
        topMenus.setAdapter(topMenuAdapter);
        RecyclerView menus = (RecyclerView) findViewById(R.id.rv_menu);
        menus.setLayoutManager(new LinearLayoutManager(getContext()));
        menus.setAdapter(menuAdapter);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The cached user is shown first so the page is filled before loadUser answers; a null
        // user leaves the text fields as laid out.
        showUser(presenter.getCurrentUser2());
        presenter.loadUser();
    }

    @Override
    public void onUserLoaded(User user) {
        showUser(user);
        topMenuAdapter.notifyDataSetChanged();
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Null is ignored, so an empty load keeps whatever is shown; the id is prefixed, so id 1024
     * shows "ID:1024".
     */
    public void showUser(User user) {
        if (user != null) {
            setText(R.id.tv_nickname, user.getNickname());
            setText(R.id.tv_user_id, "ID:" + user.getId());
        }
    }
}
