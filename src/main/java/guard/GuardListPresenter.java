/*
 * Loads the paged guard list for a target user and holds the accumulated users that
 * GuardListAdapter displays. reload starts a fresh page object and requests the first page.
 * loadMore requests the next page with the current object, or ends loading after a short delay
 * once the last page was reached. Each successful response replaces guardList, guardInfo and
 * buttonInfo and appends its users to the shared list.
 */
package guard;

import app.api.ApiFactory;
import app.api.ServerApi;

import app.base.BaseAppController;
import app.event.DynamicListener;
import app.base.view.BaseView;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class GuardListPresenter extends BaseAppController {
    public GuardListP guardList;
    public List<User> users;
    public GuardInfo guardInfo;
    public GuardListP.ButtonInfo buttonInfo;
    public GuardListView view;
    public int targetId;
    public ServerApi guardModel;

    public DynamicListener linkHandler = new DynamicListener() {
        @Override
        public boolean accept(Object data) {
            String link = (String) data;
            if (!TextUtils.isEmpty(link) && link.startsWith(
                    "app://gifts"
            )) {
                view.openGiftPage();
                return true;
            }
            return false;
        }

        @Override
        public void consume(Object data) {
        }
    };

    public GuardListPresenter(GuardListView view) {
        this.view = view;
        users = new ArrayList<User>();
        guardList = new GuardListP();
        guardModel=ApiFactory.getAccountApi();

    }
    public RequestDataCallback<GuardListP> guardListCallback = new RequestDataCallback<GuardListP>(false, true, this)
    {
        @Override
        public void dataCallback(GuardListP p) {
            // The view's loading state ends before the result is checked, so it also ends on
            // errors.
            view.requestDataFinish();
            if (checkCallbackData( p, true)) {
                if (p.getError()==0) {
                    // reload sets a page object with null users, so the first response after a
                    // reload clears the old rows before appending. Later pages append.
                    if (guardList.getUsers() == null) {
                        users.clear();
                    }
                    guardList=p;
                    guardInfo=p.getGuard_info();
                    buttonInfo=p.getButton_info();
                    if (p.getUsers() != null)
                        users.addAll(p.getUsers());
                    // The empty state is judged on the accumulated list, not just on this page.
                    view.setEmptyState(users.isEmpty());
                } else {
                    view.showToast(p.getError_reason());
                }
            }
        }
    };
    public List<User> getUsers() {
        return users;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 获取用户
     */
    public User getUser(int index) {
        // Any failure, such as an index out of range, yields null instead of throwing.
        try {
            return users.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    public GuardInfo getGuardInfo() {
        return guardInfo;
    }
    public GuardListP getGuardList() {
        return guardList;
    }

    /**
     * 200ms 后结束加载
     */
    public void finishDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    /**
     *
     * * 显示用户
     *
     */
    public void onUserClick(int position) {
        if (getUser(position)!=null)
            view.showUser(getUser(position));
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * 获取按钮信息
     */
    public GuardListP.ButtonInfo getButtonInfo (){
        return buttonInfo;
    }
    /**
     *  刷新
     */
    public void reload() {
        guardList = new GuardListP();
        guardList.setUsers(null);
        view.showProgress();
        guardModel.getGuardListPage(targetId,guardList,guardListCallback);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // With no further page to fetch, no request is sent, so the delay alone ends the loading
        // state.
        if (guardList.isLastPaged()) {
            finishDelayed();
        } else {
            guardModel.getGuardListPage(targetId,guardList,guardListCallback);
        }
    }

    @Override
    public void requestUrl(String url) {
        super.requestUrlWithListener(url, linkHandler);
    }

    public void handleData(String data) {
    }
}
