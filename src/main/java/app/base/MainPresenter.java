/*
 * Main-screen presenter that turns EventBus2 interaction, chat, order and dialog batches into view
 * updates, shared-data writes, integer posts on the greenrobot EventBus, a user reload, or dialog
 * calls passed to ApiFactory.getConfigStore(). It also builds a tab-menu map keyed by menu code
 * from the client config's main menus; getTabTitle and getTabIcon read that map, and handleUrl
 * sends dialog-detail URLs to loadAgoraDialog and all other URLs to openUrl. onAttach starts
 * EventBus2 and schedules one delayed data refresh.
 */
package app.base;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.api.TelriNexApi;
import app.base.view.BaseView;
import app.base.view.InteractionView;
import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.ClientUrl;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.TelriNex;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BaseAppController implements BatchCallback {

    public Map<String, TabMenu> tabMenus;

    public InteractionView view;
    public TelriNexApi interactionRepo = null;
    public ServerApi userRepo = null;

    public final void loadAgoraDialog(String uriString) {
        ClientUrl clientUrl = new ClientUrl(uriString);
        // The user id comes from the "id" query parameter of the dialog URL.
        String userId = clientUrl.getQuery("id");
        RequestDataCallback<AgoraDialog> callback = new RequestDataCallback<AgoraDialog>() {
            public void dataCallback(AgoraDialog bean) {
                if (!checkCallbackData(bean, true)) {
                    return;
                }

                // Only error_code 0 hands the dialog to the config store; any other value just
                // shows the reason.
                if (bean.getError_code() == 0) {
                    MLog.d("marlow", "dialogDetail " + bean.toString());
                    ApiFactory.getConfigStore().call(bean);
                } else {
                    view.showToast(bean.getError_reason());
                }
            }
        };

        interactionRepo.fetchAgoraByUser(userId, callback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus2.getInstance().start();
        // Refreshes the data once after a random 10-20 second delay
        app.threadpool.AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            public void run() {
                // nextInt(10) yields 0 to 9, so the sleep lasts 10000 to 19000 ms; for example, 3
                // gives 13000 ms.
                long delay = (new Random().nextInt(10) + 10) * 1000;
                try {
                    // The sleep happens on an IO pool thread, so the attaching thread is not
                    // blocked.
                    Thread.sleep(delay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The refresh runs even when the sleep was interrupted, because the exception is
                // only printed.
                MainPresenter.this.getDataController().refresh(false);
            }
        });
    }

    public void buildTabMenus() {
        try {
            // The map is created once; later calls add or overwrite entries by code but never
            // remove entries.
            if (tabMenus == null) {
                tabMenus = new Hashtable<>();
            }

            List<TabMenu> mainMenus = getMainMenus();
            if (mainMenus == null || mainMenus.isEmpty()) {
                return;
            }

            for (TabMenu menu : mainMenus) {
                // Menus with an empty code cannot be looked up and are skipped.
                if (!TextUtils.isEmpty(menu.getCode())) {
                    tabMenus.put(menu.getCode(), menu);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void filterUserMenus(User user) {
        List<AppMenu> menus = user.getMenus();
        if (menus != null) {
            for (AppMenu repositories : menus) {
                if (TextUtils.equals("url://m/products/bills", repositories.getUrl())
                        || TextUtils.equals("url://m/invitation", repositories.getUrl())
                        || TextUtils.equals("url://m/tasks?refresh=1", repositories.getUrl())
                        || TextUtils.equals("url://m/products/mount", repositories.getUrl())) {
                    continue;
                }
                TextUtils.equals("url://m/users/my_noble", repositories.getUrl());
            }
        }

        List<AppMenu> topMenus = user.getTop_menus();
        if (topMenus != null) {
            for (AppMenu repositories : topMenus) {
                if (TextUtils.equals("url://m/products/bills", repositories.getUrl())
                        || TextUtils.equals("url://m/invitation", repositories.getUrl())) {
                    continue;
                }
                TextUtils.equals("url://m/tasks?refresh=1", repositories.getUrl());
            }
        }
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        EventBus2.getInstance().unregister(MainPresenter.class);
    }

    public void handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only URLs starting with the dialog-detail prefix load a dialog; every other non-empty
        // URL goes to openUrl.
        if (url.startsWith("app://dialogs/detail")) {
            loadAgoraDialog(url);
        } else {
            openUrl(url);
        }
    }

    /**
     * Registers for four event keys under one class key; cancelRequests removes them all
     * together. A pushed call ("dialog") is handed to the router on the main thread.
     */
    public MainPresenter(InteractionView actionView) {
        interactionRepo = ApiFactory.getSocialApi();
        userRepo = ApiFactory.getAccountApi();
        EventBus2.getInstance().register(MainPresenter.class, "interaction", false, this);
        EventBus2.getInstance().register(MainPresenter.class, "chat", false, this);
        EventBus2.getInstance().register(MainPresenter.class, "order", false, this);
        EventBus2.getInstance().registerWithOption(MainPresenter.class, "dialog", false, true, this);
        this.view = actionView;
    }

    @Override
    public void onBatch(String key, List list) {
        List<InterAction> actions;
        try {
            // Null or empty batches are ignored for every key.
            if (list != null && list.size() != 0) {
                if (TextUtils.equals(key, "order")) {
                    loadUser();
                } else if (TextUtils.equals(key, "interaction")) {
                    actions = (List<InterAction>) list;
                    // Each interaction follows the first matching branch of this else-if chain, so
                    // an item that matches several predicates triggers only one action.
                    for (InterAction interAction : actions) {
                        if (interAction.isFeedNotice()) {
                            getDataController().put("show_dynamic_notice_count", interAction.getNum());
                            EventBus.getDefault().post(16);
                        } else if (interAction.isFollowFeedNotify()) {
                            getDataController().put("show_follow_dynamic_notice", Boolean.TRUE);
                            EventBus.getDefault().post(28);
                        } else if (interAction.isNewFans()) {
                            User currentUser = getCurrentUser();
                            // The new-fans count is written straight onto the user object returned
                            // by getCurrentUser before the post.
                            currentUser.setNew_follow_me_num(interAction.getNum());
                            currentUser.setFollow_me_num(String.valueOf(interAction.getFollow_me_num()));
                            EventBus.getDefault().post(37);
                        } else if (interAction.isGuideUpdateProfile()) {
                            view.showInterActionResult(interAction);
                        } else if (interAction.isFollowLiveRemind()) {
                            view.clearChat();
                        } else if (interAction.isLiveFreeTag()) {
                            view.showInterAction(interAction);
                        } else if (interAction.isCloseThrowBall()) {
                            EventBus.getDefault().post(21);
                        } else if (interAction.isCloseNewbieTaskGuide()) {
                            view.onFollowChanged();
                        } else if (interAction.isFeedGuide()) {
                            view.hideInterAction(interAction);
                        }
                    }
                } else if (TextUtils.equals(key, "chat")) {
                    // Only messages that pass both the normal-user and the normal-message checks
                    // reach the view.
                    for (int i = 0; i < list.size(); ++i) {
                        ChatMsgDM dmMessage = (ChatMsgDM)list.get(i);
                        if (!dmMessage.isNormalUser()) {
                            continue;
                        }
                        if (!dmMessage.isNormalMessage()) {
                            continue;
                        }
                        if (MLog.debug) {
                            MLog.d("dorian", "内容:" + dmMessage.getContent() + " 内容类型:" + dmMessage.getType());
                        }
                        view.showChatMessage(dmMessage);
                    }
                } else if (TextUtils.equals(key, "dialog")) {
                    for (Object dialog : list) {
                        // Each element must be an AgoraDialog; a different type throws, and that
                        // ends the rest of the batch.
                        ApiFactory.getConfigStore().call((AgoraDialog) dialog);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed cast, is logged and stops processing of the
            // remaining items in this batch.
            e.printStackTrace();
            MLog.e(e.getMessage());
        }
    }

    public void loadUser() {
        // The response is ignored here; the call only triggers a fresh user load after an order
        // event.
        userRepo.loadUser(true, new RequestDataCallback<User>() {
            public void dataCallback(User bean) {
            }
        });
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void closeTelriNex(String telriNexId) {
        RequestDataCallback<TelriNex> callback = new RequestDataCallback<TelriNex>(false, true) {
            public void dataCallback(TelriNex bean) {
                // Tells the view the request finished before validating, so its loading state ends
                // even when the result is rejected.
                view.requestDataFinish();
                if (!checkCallbackData(bean, true)) {
                    return;
                }
                // Success stays silent; only a non-zero error shows its reason.
                if (bean.getError() != 0) {
                    view.showToast(bean.getError_reason());
                }
            }
        };
        interactionRepo.fetchTelriNexPair(telriNexId, "close", callback);
    }

    public String getTabTitle(String tabCode) {
        if (tabMenus == null) {
            return null;
        }
        TabMenu tabItem = tabMenus.get(tabCode);
        // Example: asking for "home" when no "home" entry exists returns the "yuanfen" entry's
        // title instead.
        if (tabItem == null && TextUtils.equals("home", tabCode)) {
            tabItem = tabMenus.get("yuanfen");
        }
        if (tabItem == null) {
            return null;
        }
        return tabItem.getTitle();
    }

    public Map<String, TabMenu> getTabMenus() {
        return tabMenus;
    }

    public String getTabIcon(String tabCode, boolean isSelected) {
        if (tabMenus == null) {
            return null;
        }
        TabMenu tabItem = tabMenus.get(tabCode);
        if (tabItem == null && TextUtils.equals("home", tabCode)) {
            tabItem = tabMenus.get("yuanfen");
        }
        if (tabItem == null) {
            return null;
        }
        // The selected flag picks the selected-state icon URL; otherwise the normal icon URL is
        // returned.
        return isSelected ? tabItem.getSelect_icon_url() : tabItem.getIcon_url();
    }

    public List<TabMenu> getMainMenus() {
        // Returns null when no client config is available, and buildTabMenus then leaves the map
        // unchanged.
        ClientConfigP clientConfig = getClientConfig();
        if (clientConfig == null) {
            return null;
        }
        return clientConfig.getMain_menus();
    }
}
