package fullscreen;

import app.base.BaseAppController;
import app.base.view.BaseView;

/**
 * Presenter of the full-screen video player: the widget plays the video of its VideoForm itself,
 * so this only holds the view.
 */
public class PlayPresenter extends BaseAppController {

    public PausableView view;

    public PlayPresenter(PausableView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
