/*
 * Rows for the 1v1 recommend tab: taps go to the page's view and the second line is the user's
 * signature.
 */
package recommendmvp;

import com.app.model.protocol.bean.User;

/**
 * The 1v1 recommend tab's rows: the signature under the nickname.
 */
public class P2pRecommendAdapter extends P2pUserAdapter {

    public final P2pRecommendPresenter presenter;

    public P2pRecommendAdapter(P2pRecommendPresenter presenter) {
        super(presenter);
        this.presenter = presenter;
    }

    @Override
    protected void onItemClick(int position) {
        // The position is passed on unchecked and may be -1 for a detached holder.
        presenter.view.onItemClick(position);
    }

    @Override
    protected String getDesc(User user) {
        return user.getMonologue();
    }
}
