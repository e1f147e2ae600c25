package app.dating;

import app.base.view.BaseView;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

/**
 * The video dating list page as VideoDatingRepository drives it.
 */
public interface VideoDatingView extends BaseView {

    void setTabs(List<TabMenu> tabs);

    void showEmptyState(boolean empty);

    /**
     * The user at the position was rung (ringed: the ring went through).
     */
    void setRingedState(boolean ringed, int position);

    void notifyDataChanged();

    void onItemClicked(int position);
}
