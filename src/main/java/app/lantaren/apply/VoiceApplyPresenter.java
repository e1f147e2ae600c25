/*
 * Holds the pending join requests of one room and talks to the room API about them. A room is
 * bound first through setRoomInfo or bindRoom, which sets roomId; every request method returns
 * without a call while roomId is below 1. reloadApplyList and loadMore fetch pages into
 * listCallback, which merges them into the users list that VoiceApplyAdapter reads. The cancel and
 * audit calls report back through their own callbacks, which reload the list for managers. Results
 * and errors go to the VoiceApplyView.
 */
package app.lantaren.apply;

import app.api.ApiFactory;
import app.api.LantaRenApi;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.lantaren.view.LantaRenPresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.VoiceAuthListP;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间申请列表类
 *
 */
public class VoiceApplyPresenter extends BaseAppController {
    public VoiceApplyView view;
    public FamilyLantaRenP room;
    /**
     * Chooses the filter string for list requests: typeAuction sends "auction", and any other
     * value sends an empty string.
     */
    public int applyType = VoiceApplyAdapter.typeAll;
    /* api */
    public LantaRenApi roomApi;

    /**
     * Created in the constructor; listCallback clears and refills this same list, and the adapter
     * reads it directly.
     */
    public List<User> users;
    /**
     * The last page response received. Its current page and last-page flag drive loadMore, and a
     * null users field marks that the next response starts a fresh list.
     */
    public VoiceAuthListP applyPage;
    public int roomId = 0;

    public VoiceApplyPresenter(VoiceApplyView jobView) {
        this.view = jobView;
        roomApi = ApiFactory.getRoomControlApi();
        users = new ArrayList<User>();
        applyPage = new VoiceAuthListP();
    }


    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    /**
     * 获取用户
     *
     * @param intValue
     * @return
     */
    public User getUser(int intValue) {
        User user = null;
        // Out-of-range and negative positions give null rather than throwing; with three users,
        // positions 0 to 2 return a user and position 3 returns null.
        if (users == null || users.size() <= intValue || intValue < 0) {
            return null;
        }
        user = users.get(intValue);
        return user;
    }

    /**
     * 判断是否正在申请上麦
     *
     * @return
     */
    public boolean isApplying() {
        if (applyPage == null) {
            return false;
        }
        return applyPage.isApplying();
    }

    public FamilyLantaRenP getRoom() {
        return room;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public VoiceAuthListP getApplyPage() {
        return applyPage;
    }

    public void setRoomInfo(LantaRenPresenter presenter) {
        // A null presenter keeps the room already held, and a null room keeps the previous roomId.
        if (presenter != null) {
            this.room = presenter.getLantaRen();
        }
        if (room != null) {
            this.roomId = room.getId();
        }
    }

    /**
     * The room the apply list is of, handed over directly.
     */
    public void bindRoom(FamilyLantaRenP room) {
        // Unlike setRoomInfo, a null room replaces the held room here, though roomId keeps its
        // previous value.
        this.room = room;
        if (room != null) {
            this.roomId = room.getId();
        }
    }

    /**
     * 重新加载上麦申请列表
     */
    public void reloadApplyList() {
        if (roomId < 1) {
            return;
        }
        // Clearing the page's users is the signal that listCallback checks to empty the
        // accumulated list before it adds page 1; without it a reload would append to the old
        // rows.
        applyPage.setUsers(null);
        roomApi.requestVoiceAuthList(roomId, 1, applyType == VoiceApplyAdapter.typeAuction ? "auction" : "", listCallback);
    }

    /**
     * 加载下一页上麦申请列表
     */
    public void loadMore() {
        if (roomId < 1) {
            return;
        }
        // On the last page no request is made, but the view is still told that loading finished so
        // that its indicator stops.
        if (applyPage.isLastPaged()) {
            view.requestDataFinish();
            return;
        } else {
            // Asks for the page after the current one, so after page 2 this requests page 3.
            roomApi.requestVoiceAuthList(roomId, applyPage.getCurrent_page() + 1, applyType == VoiceApplyAdapter.typeAuction ? "auction" : "", listCallback);
        }
    }


    public RequestDataCallback<VoiceAuthListP> listCallback = new RequestDataCallback<VoiceAuthListP>(false, true,
            this) {

        @Override
        public void dataCallback(VoiceAuthListP apiAuthorityP) {
            // Called before any checks, so loading ends on success and on failure alike.
            view.requestDataFinish();
            if (checkCallbackData(apiAuthorityP, true)) {
                if (apiAuthorityP.isSuccess()) {
                    // Tested on the previous page before it is replaced. It is null only after a
                    // reload, so reload responses replace the list and loadMore responses are
                    // appended to it.
                    if (applyPage.getUsers() == null) {
                        usersOf(VoiceApplyPresenter.this).clear();
                    }
                    applyPage = apiAuthorityP;
                    if (applyPage.getUsers() != null) {
                        usersOf(VoiceApplyPresenter.this).addAll(applyPage.getUsers());
                    }
                    /* 空列表提示 */
                    viewOf(VoiceApplyPresenter.this).setEmptyState(usersOf(VoiceApplyPresenter.this).isEmpty());
                } else {
                    // An unsuccessful response shows the load error and a toast with the server's
                    // reason.
                    viewOf(VoiceApplyPresenter.this).showLoadError();
                    viewOf(VoiceApplyPresenter.this).showToast(apiAuthorityP.getError_reason());
                }
            }
        }
    };

    public int getApplyType() {
        return applyType;
    }


    public List<User> getUsers() {
        return users;
    }

    /**
     * 撤销申请
     */
    public void cancelApply(String s) {
        if (roomId < 1) {
            return;
        }
        // Sends the filter string chosen by the caller together with the room id.
        roomApi.requestRoomTopic(s, roomId, actionCallback);
    }

    /**
     * 申请撤销回调
     */
    public RequestDataCallback<BaseProtocol> actionCallback = new RequestDataCallback<BaseProtocol>() {

        @Override
        public void dataCallback(BaseProtocol baseProtocol) {
            super.dataCallback(baseProtocol);
            // After a successful cancel the message is shown. Managers then reload the list, while
            // other users are told that their own request is gone and an integer event is posted
            // on the default EventBus.
            if (checkCallbackData(baseProtocol, false)) {
                viewOf(VoiceApplyPresenter.this).showToast(baseProtocol.getError_reason());
                /* 房主时需要重新请求列表 */
                if (roomOf(VoiceApplyPresenter.this).isManager()) {
                    reloadApplyList();
                } else {
                    /* 申请被撤销 */
                    viewOf(VoiceApplyPresenter.this).onApplyRevoked();
                    /* 申请被撤销 */
                    EventBus.getDefault().post(43);
                }
            }
        }
    };

    /**
     * 房主审核
     */
    public void auditApply(int userId, int status) {
        if (roomId < 1) {
            return;
        }
        // The type string here is always "auction", whatever applyType holds; status comes from
        // the adapter, 1 to accept and 0 to reject.
        roomApi.requestRoomMicAction("auction", roomId, userId, status, auditCallback);
    }

    /**
     * 房主审核回调
     */
    public RequestDataCallback<BaseProtocol> auditCallback = new RequestDataCallback<BaseProtocol>() {

        @Override
        public void dataCallback(BaseProtocol baseProtocol) {
            super.dataCallback(baseProtocol);
            // Managers reload the list after an audit; the server message is shown to every user
            // either way.
            if (checkCallbackData(baseProtocol, false)) {
                /* 房主回调重新请求列表 */
                if (roomOf(VoiceApplyPresenter.this).isManager()) {
                    reloadApplyList();
                }
                viewOf(VoiceApplyPresenter.this).showToast(baseProtocol.getError_reason());
            }
        }
    };

    /**
     * Static accessors that give the anonymous callbacks above direct access to the presenter's
     * fields; usersOf returns the field itself.
     */
    public static FamilyLantaRenP roomOf(VoiceApplyPresenter mPresenter) {
        return mPresenter.room;
    }

    public static VoiceApplyView viewOf(VoiceApplyPresenter mPresenter) {
        return mPresenter.view;
    }

    public static VoiceAuthListP applyPageOf(VoiceApplyPresenter mPresenter) {
        return mPresenter.applyPage;
    }

    public static List usersOf(VoiceApplyPresenter mPresenter) {
        return mPresenter.users;
    }

    public static VoiceAuthListP setApplyPage(VoiceApplyPresenter mPresenter, VoiceAuthListP applyPage) {
        mPresenter.applyPage = applyPage;
        return applyPage;
    }
}
