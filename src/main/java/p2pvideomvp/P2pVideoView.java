package p2pvideomvp;

import app.base.view.BaseView;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;

import java.util.List;

/**
 * The 1v1 video tab page: its banners and its user list tabs.
 */
public interface P2pVideoView extends BaseView {

    void showBanners(List<Banner> banners);

    /**
     * p null: the list could not be loaded (the page builds its fallback tabs).
     */
    void showUserList(UserListP p);
}
