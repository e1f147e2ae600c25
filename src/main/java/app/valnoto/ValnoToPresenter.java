/*
 * Loads the bag list and the grab-time options from the config API, holds them for the adapters,
 * and submits the filled-in form to open a bag. loadLuckyBags refills both lists in place, so
 * adapters reading these same list objects see the new data, and it tells the view whether the bag
 * list is empty. openBag does nothing until setForm has supplied a form, and the bag adapter
 * writes the selected bag's type into that form.
 */
package app.valnoto;

import app.api.ApiFactory;
import app.api.GiftApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ValnoToListP;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.form.LuckyBagForm;

import java.util.ArrayList;
import java.util.List;

public class ValnoToPresenter extends BaseAppController {

    public ValnoToView view;
    public GiftApi model;
    /**
     * Set only by a successful load; an unsuccessful response leaves the previous one in place.
     */
    public ValnoToListP lastResponse;
    public List<ValnoTo> bags;
    public LuckyBagForm form;
    public List<ValnoToListP.RobSecondsInfo> grabTimes;

    public ValnoToPresenter(ValnoToView view) {
        this.view = view;
        bags = new ArrayList<>();
        grabTimes = new ArrayList<>();
        this.model = ApiFactory.getAppConfigApi();
    }

    public void loadLuckyBags() {
        model.fetchValnoToList(new RequestDataCallback<ValnoToListP>() {
            @Override
            public void dataCallback(ValnoToListP p) {
                // When the callback check fails nothing changes, not even the empty state.
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isSuccess()) {
                    lastResponse = p;
                    bags.clear();
                    if (p.getLucky_bags() != null) {
                        bags.addAll(p.getLucky_bags());
                    }

                    grabTimes.clear();
                    if (p.getRob_seconds_info() != null) {
                        grabTimes.addAll(p.getRob_seconds_info());
                    }

                    view.setEmptyState(bags.isEmpty());
                } else {
                    // On an unsuccessful response only the bag list is cleared, and the empty
                    // state is shown.
                    bags.clear();
                    view.setEmptyState(true);
                }
            }
        });
    }

    public void setForm(LuckyBagForm form) {
        this.form = form;
    }

    public void openBag() {
        if (form == null) {
            return;
        }
        model.submitValnoTo(form, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isSuccess()) {
                    view.onOpenSucceeded();
                }
                // The server's message is shown as a toast whether or not the open succeeded.
                view.showToast(p.getError_reason());
            }
        });
    }

    public ValnoToListP getLastResponse() {
        return lastResponse;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public boolean isBagsEmpty() {
        return bags == null || bags.isEmpty();
    }

    public List<ValnoTo> getBagList() {
        return bags;
    }

    /**
     * Any exception from the lookup, such as one from an out-of-range index, yields null, which
     * the adapters treat as a row to skip.
     */
    public ValnoTo getBag(int index) {
        try {
            return bags.get(index);
        } catch (Exception e) {

        }
        return null;
    }

    public LuckyBagForm getForm() {
        return form;
    }

    public List<ValnoToListP.RobSecondsInfo> getGrabTimeList() {
        return grabTimes;
    }

    public ValnoToListP.RobSecondsInfo getGrabTime(int index) {
        try {
            return grabTimes.get(index);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Reached from GrabTimeAdapter when it binds the selected row; a null choice is ignored.
     */
    public void applyGrabTime(ValnoToListP.RobSecondsInfo info) {
        if (info == null) {
            return;
        }
        view.showGrabTime(info);
    }
}
