package app.gift3;

import app.base.view.BaseView;

/**
 * A page that sends gifts to the user it shows (the profile's data tab): the answers come as
 * toasts and the loading state of BaseView.
 */
public interface GiftView2 extends BaseView {
}
