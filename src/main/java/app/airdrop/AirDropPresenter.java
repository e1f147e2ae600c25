package app.airdrop;

import app.api.ApiFactory;
import app.base.BaseController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AirDropListP;
import com.app.model.protocol.bean.AirDropActivities;

/**
 * Loads an air drop's level (its rewards, top users and who grabbed it) for the scene it belongs
 * to (a family or voice room).
 */
public class AirDropPresenter extends BaseController {
    public AirDropView2 view;
    public String activityId = "";
    public String userId = "";
    public AirDropActivities activities = new AirDropActivities();
    public AirDropListP airDropList = new AirDropListP();

    public AirDropPresenter(AirDropView2 view) {
        this.view = view;
    }

    /**
     * The scene the air drop is of (family, voice_room ...).
     */
    public void setActivityId(String scene) {
        this.activityId = scene;
    }

    /**
     * The id of the scene's family or room.
     */
    public void setUserId(String sceneId) {
        this.userId = sceneId;
    }

    public void setActivities(AirDropActivities activities) {
        this.activities = activities;
    }

    public AirDropActivities getActivities() {
        return activities;
    }

    public AirDropListP getAirDropList() {
        return airDropList;
    }

    /**
     * The level is not detonated yet: its bar is not full and nobody grabbed it.
     */
    public boolean hasMoreData() {
        return airDropList.getProgress_bar() < 100;
    }

    public void loadPage(int level) {
        ApiFactory.getAccountApi().getAirDropList(activityId, userId, String.valueOf(level),
                new RequestDataCallback<AirDropListP>(this) {
                    @Override
                    public void dataCallback(AirDropListP p) {
                        if (checkCallbackData(p, true)) {
                            if (p.isSuccess()) {
                                airDropList = p;
                                view.onAirDropListLoaded(p);
                            } else {
                                view.showToast(p.getError_reason());
                            }
                        }
                    }
                });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
