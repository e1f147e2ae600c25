package app.dynamiclist;

import app.api.PageNavigator;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * What DynamicAdapter asks of the page that shows its dynamics: the list, the dynamic a menu or
 * album was opened on, and the actions of a row (like, accost, gift, comments, delete, copy).
 */
public interface DynamicPresenter {

    PageNavigator getAppController();

    User getCurrentUser();

    List<Dynamic> getDynamics();

    Dynamic getDynamic(int position);

    Dynamic getSelectedDynamic();

    void setSelectedDynamic(Dynamic dynamic);

    void like(int position);

    void accost(int position);

    void sendGift(int position);

    /**
     * Opens the comments of the selected dynamic; -1 replies to the dynamic itself.
     */
    void openComments(int position);

    void deleteDynamic(String dynamicId);

    void copyText(String text);
}
