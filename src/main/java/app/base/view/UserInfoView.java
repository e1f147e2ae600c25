package app.base.view;

import com.app.model.protocol.bean.User;

/**
 * View接口
 * 用户详情的View接口
 */
public interface UserInfoView extends BaseView{

    /**
     * 加载用户详情
     */
    public void showUserInfo(User user);
}
