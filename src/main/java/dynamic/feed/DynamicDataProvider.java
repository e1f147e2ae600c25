package dynamic.feed;

import app.api.PageNavigator;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * What DynamicListAdapter reads its entries from and hands its row taps to (the feed's presenter).
 */
public interface DynamicDataProvider {

    List<Dynamic> getDynamicList();

    Dynamic getDynamic(int position);

    User getCurrentUser();

    PageNavigator getRouter();

    void setCurrentDynamic(Dynamic dynamic);

    void toggleLike(int position);

    void onAccostClick(int position);

    void onMoreClick(int position);

    void onGiftClick(int position);

    /**
     * Opens the entry's detail; showComment true scrolls to its comments.
     */
    void onWatchClick(int position, boolean showComment);
}
