/*
 * Loads a room's detail for a finish screen and exposes its contribution ranking by index.
 * loadRoomDetail requests the detail for the id last given to setRoomId and, on a successful
 * response, caches it and passes it to the view. Until that happens, the ranking count is zero and
 * every user lookup returns null, so adapters reading through these methods can run before the
 * data arrives.
 */
package app.lantaren.finish;

import app.api.ApiFactory;
import app.api.LantaRenApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.LantaRenDetail;

import java.util.List;

public class FinishPresenter extends BaseAppController {
    public FinishView view;
    public LantaRenApi roomApi;
    public LantaRenDetail roomDetail;
    public String roomId;

    public FinishPresenter(FinishView view) {
        this.view = view;
        this.roomApi = ApiFactory.getRoomControlApi();
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void loadRoomDetail() {
        this.roomApi.requestRoomDetail(this.roomId, new RequestDataCallback<LantaRenDetail>(this) {
            @Override
            public void dataCallback(LantaRenDetail object) {
                // Both the shared callback check and the response's own success flag must pass;
                // otherwise roomDetail keeps its previous value and the view is not told.
                if (checkCallbackData(object, true) && object.isSuccess()) {
                    FinishPresenter.this.roomDetail = object;
                    FinishPresenter.this.view.showRoomDetail(FinishPresenter.this.roomDetail);
                }
            }
        });
    }

    public int getContributeCount() {
        int i = 0;
        if (this.roomDetail == null) {
            return 0;
        }
        List<User> list = this.roomDetail.getContribute_rank();
        if (list != null) {
            i = list.size();
        }
        return i;
    }

    public User getContributeUser(int position) {
        if (this.roomDetail == null) {
            return null;
        }
        List<User> list = this.roomDetail.getContribute_rank();
        if (list == null) {
            return null;
        }
        // A position equal to or past the list size yields null rather than an exception; for
        // example, position 3 on a three-user ranking returns null.
        if (position >= list.size()) {
            return null;
        }
        return list.get(position);
    }
}
