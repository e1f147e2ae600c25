/*
 * Pages through a room's decoration history and removes decorations. roomModeData is both the
 * paging state sent with each request and the latest server reply. refresh marks a restart by
 * nulling its decorates, which makes the shared callback clear the accumulated list before
 * appending the new page. loadMore stops requesting once the last page is reached and ends the
 * loading state only after a short delay. setRoomId should come before loading, since every
 * request sends roomId, which otherwise stays 0.
 */
package app.room.voice;

import app.api.ApiFactory;
import app.api.LantaRenApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.RoomMode;
import com.app.model.protocol.bean.LantaRenModeP;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间外观
 */
public class DecoratePresenter extends BaseAppController {

    public int roomId;
    public DecorateView view;
    public LantaRenApi repository;
    /**
     * The default endpoint path passed with every history request; setHistoryPath swaps it for all
     * later requests.
     */
    public String historyPath = "/api/voice_rooms/decorate_histories";
    /**
     * Accumulates items across pages and is returned as-is by getDecorates, so callers see later
     * changes.
     */
    public List<RoomMode> decorates;
    public LantaRenModeP roomModeData;

    public DecoratePresenter(DecorateView view) {
        this.view = view;
        repository = ApiFactory.getRoomControlApi();
        decorates = new ArrayList<>();
        roomModeData = new LantaRenModeP();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setHistoryPath(String path) {
        historyPath = path;
    }

    /**
     * 历史装扮列表
     */
    public List<RoomMode> getDecorates() {
        return decorates;
    }

    /**
     * 获取房间更多
     */
    public void loadMore() {
        if (roomModeData.isLastPaged()) {
            // There is nothing to fetch past the last page, but the view's loading state is still
            // ended.
            finishLoadingDelayed();
            return;
        }
        repository.requestRoomModeSwitch(roomId, historyPath, roomModeData, decorateCallback);
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // A null decorates list is the marker the callback uses to drop old items, so a refresh
        // replaces the list rather than appending to it.
        roomModeData.setDecorates(null);
        view.showProgress();
        repository.requestRoomModeSwitch(roomId, historyPath, roomModeData, decorateCallback);
    }

    /**
     * 更多结束
     */
    public void finishLoadingDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the view is notified 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    /**
     * 同步房间装扮回调
     */
    public RequestDataCallback<LantaRenModeP> decorateCallback = new RequestDataCallback<LantaRenModeP>(false, true, this) {

        @Override
        public void dataCallback(LantaRenModeP result) {
            // Loading ends before any check, so failed or rejected replies still end the loading
            // state.
            view.requestDataFinish();
            if (!checkCallbackData(result, true)) {
                // 接口错误
                return;
            }
            if (result.isSuccess()) {
                // The old roomModeData is checked before the reply replaces it; the reply then
                // becomes the paging state for the next loadMore.
                if (roomModeData.getDecorates() == null) {
                    decorates.clear();
                }
                roomModeData = result;
                // 更新对象
                if (result.getDecorates() != null) {
                    decorates.addAll(result.getDecorates());
                }
                view.showDecorates();
            } else {
                view.showToast(result.getError_reason());
            }
        }
    };

    public LantaRenModeP getRoomMode() {
        return roomModeData;
    }

    /**
     * 移除装扮
     */
    public void removeDecorate(int roomModeId) {
        // Success notifies the view of the removal. The server's error_reason is toasted for every
        // reply that passes the check, whether it succeeded or not.
        repository.requestRoomMicOpen(this.roomId, roomModeId, new RequestDataCallback<BaseProtocol>(false, true, this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    // 接口错误
                    return;
                }
                if (result.isSuccess()) {
                    view.onDecorateRemoved();
                }
                view.showToast(result.getError_reason());
            }
        });
    }
}
