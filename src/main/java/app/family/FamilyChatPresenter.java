/*
 * Drives the family chat screen. Its network methods send the current family's id through the API
 * object obtained in the constructor, pass each response through checkCallbackData, and report the
 * result to FamilyView as toasts or success callbacks. It also keeps a local ChatListDM record for
 * the family conversation, which backs the do-not-disturb and pin-to-top state. setFamily must be
 * called with a non-null family before any network method or getFamilyId, since each of them reads
 * family.getId().
 */
package app.family;

import app.api.ApiFactory;
import app.api.FamilyChatApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.text.TextUtils;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;
import com.app.util.MLog;

public class FamilyChatPresenter extends BaseAppController {

    public FamilyChatApi familyModel;// 家族model层
    public FamilyView view;
    public Family family;
    public ChatListDM chatList;

    public FamilyChatPresenter(FamilyView view) {
        this.view = view;
        this.familyModel = ApiFactory.getWalletApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 退出家族
     */
    public void quitFamily() {
        // On success the view's onQuitSuccess runs; otherwise the server's error reason is shown
        // as a toast.
        familyModel.leaveFamily(String.valueOf(family.getId()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data, true)) {
                    if (data.isSuccess()) {
                        view.onQuitSuccess();
                    } else {
                        view.showToast(data.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 踢出家族
     */
    public void removeMember(String memberIds) {
        // memberIds is passed through unchanged. For any response accepted by checkCallbackData,
        // the error reason is shown as a toast whether or not the call succeeded.
        familyModel.removeMembers(String.valueOf(family.getId()), memberIds, new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family data) {
                if (checkCallbackData(data, false)) {
                    if (data.isSuccess()) {
                    }
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    /**
     * 切换成员可见性
     */
    public void setVisitorPatternStatus(int status) {
        familyModel.setVisitorPattern(String.valueOf(family.getId()), status, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data, false)) {
                    if (data.isSuccess()) {
                        // The local family is updated only on success, so later reads match what
                        // the server accepted.
                        family.setVisitor_pattern_status(status);
                    }
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    /**
     * 更新家族信息
     */
    public void updateFamily(final String avatarUrl, final String placard, final String name) {
        familyModel.updateFamilyProfile(String.valueOf(family.getId()), avatarUrl, placard, name, "", new RequestDataCallback<Family>(false, true, FamilyChatPresenter.this) {
            @Override
            public void dataCallback(Family data) {
                // requestDataFinish runs before the response is checked, so the progress shown by
                // uploadAvatar ends even when the response is rejected.
                view.requestDataFinish();
                if (checkCallbackData(data, false)) {
                    if (data.isSuccess()) {
                        view.onUpdateSuccess();
                    }
                    view.showToast(data.getError_reason());
                }
            }
        });
    }


    public void setDontDisturb(boolean dontDisturb) {
        if (chatList == null) {
            return;
        }
        // The ExtInfo change is serialized to the JSON string before update, so the stored record
        // carries the new flag; calling update first would save the old value.
        chatList.getExtInfo().setDontDisturb(dontDisturb);
        chatList.extInfoToJsonString();
        chatList.update();
    }

    public boolean isDontDisturb() {
        if (chatList == null) {
            return false;
        }
        return chatList.getExtInfo().isDontDisturb();
    }

    public void cancelTop() {
        if (chatList == null) {
            return;
        }
        // Without a chat list this does nothing, with no toast.
        chatList.setToTop(false);
        view.showToast("取消置顶成功");
    }

    public void setTop() {
        if (chatList == null) {
            return;
        }
        chatList.setToTop(true);
        view.showToast("置顶成功");
    }


    public void setFamily(Family family) {
        this.family = family;
        if(family == null){
            return;
        }
        // An existing record is reused. Otherwise one is created only for the patriarch, an elder
        // or a member, with the family's name, avatar, level and id stored in its ext JSON.
        chatList = ChatListDM.findByUserId(3);
        if(chatList != null){
            return;
        }
        if(family.isPatriarch() || family.isElder() || family.isInFamily()){
            chatList = new ChatListDM();
            chatList.setNickName(family.getName());
            chatList.setUpdatedAt(System.currentTimeMillis());
            chatList.setAvatar_url(family.getAvatar_url());
            //家族会话固定使用 -3 作为 groupId
            chatList.setGroupId(-3);
            ExtInfo extInfo = new ExtInfo();
            extInfo.setLevel(family.getLevel_info().getLevel());
            extInfo.setLevelUrl(family.getLevel_info().getLevel_icon_url());
            extInfo.setFamily_id(family.getId());
            chatList.setExt(extInfo.toJsonString());
            chatList.create();
        }
    }

    public Family getFamily() {
        return family;
    }

    public String getFamilyId() {
        // Throws if setFamily has not supplied a family.
        return String.valueOf(family.getId());
    }


    public boolean isTop() {
        if (chatList == null) {
            return false;
        }
        return chatList.isTop();
    }

    /**
     * 更新头像
     */
    public void uploadAvatar(final String path) {
        // Progress is shown on the calling thread, and the blocking uploadFile call runs on a new
        // thread. An empty result is only logged: updateFamily is still called with it and with a
        // null placard and name, and its callback ends the progress.
        view.showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = ApiFactory.getAuthApi().uploadFile(path, "family");
                if (TextUtils.isEmpty(result)) {
                    MLog.i("devlog", "阿里云上传失败");
                }
                updateFamily(result, null, null);
            }
        }).start();
    }
}
