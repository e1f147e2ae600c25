/*
 * View contract for room widgets: it receives user data, a designation badge, a numeric count, a
 * gift, and loading or switch state, alongside the BaseView callbacks.
 */
package app.base.view;

import com.app.model.protocol.bean.Designation;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.UserItem;

/**
 * 房间内各种view的基类
 */
public interface RoomItemView extends BaseView {

    //初始化所有用户的信息
    void showUserItem(UserItem userItem);

    void setLoadingState(boolean isLoading);

    //勋章
    void showDesignationBadge(Designation designation);

    // 显示数值
    void showCount(int rank_rose_mola);

    // 开关状态
    void setSwitchState(boolean isOpen);

    //展现礼物
    void showGift(Gift gift);
}
