package views;

import app.base.view.BaseView;

/**
 * The single-gift send dialog: redrawn once its gift has loaded.
 */
public interface GiftSendView extends BaseView {

    void refreshView();
}
