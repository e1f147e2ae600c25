package recommendmvp;

import app.base.view.BaseView;

/**
 * The 1v1 recommend tab: its users page by page (the tab's list url).
 */
public class P2pRecommendPresenter extends UserPagesPresenter {

    public RecommendView view;

    public P2pRecommendPresenter(RecommendView view) {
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
}
