/*
 * Rows of the nearby tab built on P2pUserAdapter: each row shows the user's city as its
 * description and passes taps to the tab's view.
 */
package nearby;

import com.app.model.protocol.bean.User;

import recommendmvp.P2pUserAdapter;

/**
 * The nearby tab's rows: the distance (city) under the nickname.
 */
public class P2pNearbyAdapter extends P2pUserAdapter {

    public final P2pNearbyPresenter presenter;

    public P2pNearbyAdapter(P2pNearbyPresenter presenter) {
        super(presenter);
        this.presenter = presenter;
    }

    @Override
    protected void onItemClick(int position) {
        // The tap is handed on by position to the NearbyView held by the presenter.
        presenter.view.onItemClick(position);
    }

    @Override
    protected String getDesc(User user) {
        return user.getCity_name();
    }
}
