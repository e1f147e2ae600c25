package app.base.view;

import com.app.model.protocol.bean.UserAgreement;

/**
 * 用户协议和隐私协议
 */
public interface UserAgreementView extends BaseView{

    /**
     * 用户协议
     */
    public void userAgreement(UserAgreement userAgreement);
    /**
     * 隐私协议
     */
    public void privacy(UserAgreement privacy);

}
