/*
 * Runs the chat list screen, working through a ChatListView. It loads menus, banners, online
 * matching and a permission notice from the network APIs. It pages chat rows out of ChatListDM's
 * static store on the IO pool, and always returns to the main thread before notifying the view.
 * Socket status and "interaction", "family" and "chat" batches arrive through EventBus2
 * registrations made in the constructor, which cancelRequests removes. The menus, banners and
 * bannerAdded fields are shared by loadMenus, loadBanners and addVisitorMenu, and each of these
 * may insert a banner-holding Menu at index 0. Menus and banners are loaded only in MAIN mode.
 */
package com.fenmevio.msblkn;

import contract.ChatListView;

import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.api.AppDataApi;
import app.api.ChatApi;
import app.api.ServerApi;

import app.base.BaseAppController;
import app.base.view.BaseView;

import app.threadpool.AppExecutors;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.PurviewNotify;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatListPresenter extends BaseAppController implements BatchCallback {

    /**
     * Defaults to MAIN. In DIALOG mode, loadMenus and loadBanners do nothing.
     */
    public enum ChatMode {
        DIALOG, MAIN
    }

    public MenuListP menuList;

    public PurviewNotify purviewNotify;

    /**
     * Guards loadNextPage against overlapping loads. reloadFirstPage and loadPreviousPage clear
     * it, and so does a page load that reports success.
     */
    public boolean pageLoading = false;

    public ChatListView view;
    public List<Menu> menus;
    public List<Banner> banners;
    public boolean bannerAdded = false;
    public ChatApi menuRepository;

    public AppDataApi chatRepository;

    public ServerApi userRepository;

    public ChatMode mode = ChatMode.MAIN;

    public ChatListPresenter(ChatListView view) {
        this.view = view;
        this.menus = new ArrayList<>();
        this.banners = new ArrayList<>();
        this.menuRepository = ApiFactory.getPushApi();
        this.chatRepository = ApiFactory.getAuthApi();
        this.userRepository = ApiFactory.getAccountApi();
        // All three topics are keyed by this class, which is why cancelRequests can drop them with
        // one unregister call. Each topic is dispatched in onBatch.
        EventBus2.getInstance().register(ChatListPresenter.class, "interaction", false, this);
        EventBus2.getInstance().register(ChatListPresenter.class, "family", false, this);
        EventBus2.getInstance().register(ChatListPresenter.class, "chat", false, this);
    }

    public void setMode(ChatMode mode) {
        this.mode = mode;
    }


    public boolean isDialogMode(){
        return mode == ChatMode.DIALOG;
    }

    public boolean isMainMode(){
        return mode == ChatMode.MAIN;
    }




    /**
     * Deletes the row locally first, then informs the server through markChatRead. Family and
     * family-tourist rows send the family id with type "family"; other rows send the user id with
     * type "user". Finally it posts the integer event 30 on the default EventBus.
     */
    public void deleteChat(ChatListDM data){
        if(data == null){
            return;
        }
        data.delete();
        if(data.isFamily() || data.isFamilyTourist()){
            deleteChatOnServer(String.valueOf(data.getExtInfo().getFamily_id()), "family");
        }else {
            deleteChatOnServer(String.valueOf(data.getUserId()), "user");
        }
        EventBus.getDefault().post(30);

    }

    public final void deleteChatOnServer(String userId, String type) {
        // The server response is ignored, so the local deletion stands even if this call fails.
        menuRepository.markChatRead(userId, type, new RequestDataCallback<BaseProtocol>(true) {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {

            }
        });

    }

    public void uploadAndShare(String avatar,int type ,OnlineMatching object){
        view.showProgress(R.string.loading, false, true);
        // Signing the upload runs on a raw thread; the result is handled back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // buildSignedUrl runs synchronously, which is why it stays on the worker thread.
                // An empty result ends the progress state and shows a failure toast.
                String fileOssUrl = ApiFactory.getAuthApi().buildSignedUrl(avatar,"user");
                MLog.i("ansen","fileOssUrl:"+fileOssUrl);
                AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(fileOssUrl)){
                            shareMatching(fileOssUrl,type,object);
                        }else {
                            view.requestDataFinish();
                            view.showToast("发送失败！");
                        }
                    }
                });
            }
        }).start();

    }

    public final void shareMatching(String fileOssUrl,int filter,OnlineMatching object) {
        final List<User> users = object.getUsers();
        // Joins the user ids with commas and no trailing comma; ids 5, 8 and 13 become "5,8,13". A
        // null or empty user list ends with a failure toast, and no request is made.
        StringBuilder userIds = new StringBuilder();
        if(users == null || users.isEmpty()){
            view.showToast("发送失败");
            view.requestDataFinish();
            return;
        }
        for (int i=0;i<users.size();i++){
            userIds.append(users.get(i).getId());
            if (i != users.size() - 1) {
                userIds.append(",");
            }
        }
        userRepository.requestVoiceCall(userIds.toString(), fileOssUrl, filter, new RequestDataCallback<BaseProtocol>(ChatListPresenter.this) {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                view.requestDataFinish();
                // Only a response that passes checkCallbackData reports the share as successful.
                // The toast then shows the server's error_reason text.
                if (ChatListPresenter.this.checkCallbackData(protocol, true)) {
                    view.onShareSuccess();
                    view.showToast(protocol.getError_reason());
                }
            }
        });
    }


    public MenuListP getMenuList() {
        return menuList;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public PurviewNotify getPurviewNotify() {
        return purviewNotify;
    }


    public void openChat(ChatListDM dm) {
        view.openChatPage(dm);
    }

    /**
     * Skips the request once any menu, including an inserted banner holder, is present.
     */
    public void loadMenuIfEmpty() {
        if (menus == null || menus.isEmpty()) {
            loadMenus();
        }
    }

    public void loadMatching() {
        userRepository.getOnlineMatch(matchingCallback);
    }

    /**
     * Created once per presenter and reused by every loadMatching call. A failed response shows
     * the server's error_reason as a toast.
     */
    public RequestDataCallback<OnlineMatching> matchingCallback =new RequestDataCallback<OnlineMatching>(this) {
        @Override
        public void dataCallback(OnlineMatching object) {
            if (checkCallbackData(object, true)) {
                if (object.isSuccess()) {
                    view.showOnlineMatching(object);

                } else {
                    view.showToast(object.getError_reason());
                }
            }
        }
    };



    public void closePurviewSetting(int close_show) {
        if(purviewNotify == null){
            return;
        }
        String source = "chatlist";
        if ( !TextUtils.isEmpty(purviewNotify.getClient_url()) && purviewNotify.getClient_url().startsWith("app://meet_permission_setting")) {
            source = "meet";
        }
        ApiProvider.getPrimaryApi().updateUserSetting(BaseRuntimeData.getInstance().getUserId(),"close_purview_setting",source,close_show,new RequestDataCallback<GeneralResultP>(){
            @Override
            public void dataCallback(GeneralResultP result) {
                super.dataCallback(result);
            }
        });

    }

    public void loadPurviewNotify(int isMsgSetting, int pageCount) {
        chatRepository.fetchPurviewNotify(isMsgSetting, pageCount, new RequestDataCallback<PurviewNotify>() {
            @Override
            public void dataCallback(PurviewNotify object) {
                if (checkCallbackData(object, true)) {
                    if (object.isSuccess()) {
                        // Kept so that closePurviewSetting can later read its client_url.
                        purviewNotify = object;
                        view.showPurviewNotify(object);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Clears the paging guard, then loads the first page of ChatListDM on the IO pool. refreshData
     * takes the result back to the main thread.
     */
    public void reloadFirstPage() {
        pageLoading = false;
        MLog.i("chatlist","firstPage forBackgroundTasks before");
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                MLog.i("chatlist","firstPage forBackgroundTasks");
                ChatListDM.firstPage();
                refreshData();
            }
        });
    }

    /**
     * The index counts any banner holder at position 0, so with a banner holder and a system menu
     * right after it, the result is 1. Returns -1 when no system menu exists.
     */
    public int findSystemMenuIndex(){
        if(menus != null && !menus.isEmpty()){
            for (int i = 0; i < menus.size(); i++) {
                if(menus.get(i).isSystem()){
                    return i;
                }
            }
        }
        return -1;
    }

    public int getChatCount(){
      return   ChatListDM.size();
    }

    public ChatListDM getChat(int position){
              return ChatListDM.get(position);

    }




    /**
     * Replaces menus with the server list. If the first entry has no banner, a Menu carrying the
     * banners list is inserted at index 0 and bannerAdded is set; an empty server list therefore
     * leaves only that holder. The response is kept in menuList for later showMenus calls.
     */
    public void loadMenus(){
        if(isMainMode()) {
            menuRepository.fetchChatMenus(new RequestDataCallback<MenuListP>() {
                @Override
                public void dataCallback(MenuListP menuListP) {
                    if (checkCallbackData(menuListP, true)) {
                        if (menuListP.isSuccess()) {
                            menus.clear();
                            if(menuListP.getList() != null) {
                                menus.addAll(menuListP.getList());
                            }
                            if (menus.isEmpty() || menus.get(0).getBanner() == null) {
                                Menu menu = new Menu();
                                menu.setBanner(banners);
                                menus.add(0, menu);
                                bannerAdded = true;
                            }
                            ChatListPresenter.this.menuList = menuListP;
                            view.showMenus(menuListP, true);
                        } else {
                            view.showToast(menuListP.getError_reason());
                        }
                    }
                }
            });



        }
    }

    /**
     * Keeps 150 rows and needs at least 200 rows after the position before it acts; with
     * MLog.debug these become 15 and 20. For example, count 500 at position 250 gives 250 >= 200,
     * so it calls removeAfter(350) and refreshes. Count 300 at position 150 gives 150 < 200, so it
     * returns.
     */
    public void loadPreviousPage(int position){
       pageLoading = false;
        int keepSize = 150;
        int loadNext = NEXT_PAGE_SIZE;
        int count = ChatListDM.size();
        if(MLog.debug){
            keepSize = keepSize/10;
            loadNext = loadNext/10;
        }
        if(count - position < loadNext){
            return;
        }else {
            MLog.i("chatlist","prePage,count:"+count+",pos"+position);
            ChatListDM.removeAfter(count - keepSize);
            refreshData();
        }
    }


    /**
     * The key joins the chat user id and the current user's id, so 12 and 34 give
     * "lastContent1234". A current user must be available.
     */
    public String getLastContent(int userId) {
        return SPManager.getInstance().getString("lastContent"+userId+getCurrentUser().getId());
    }

    public boolean isBannerAdded() {
        return bannerAdded;
    }


    @Override
    public void cancelRequests() {
        super.cancelRequests();
        // Matches the class key used for the three registrations in the constructor.
        EventBus2.getInstance().unregister(ChatListPresenter.class);
    }

    private static final int NEXT_PAGE_SIZE = 200;


    /**
     * New banners are appended to the existing list, so repeated successful calls add to it rather
     * than replace it. The view is redrawn with the last stored menuList and false.
     */
    public void loadBanners(){
        if(isMainMode()) {
            chatRepository.fetchBannerListByType("chat", new RequestDataCallback<BannerListP>() {
                @Override
                public void dataCallback(BannerListP object) {

                    if (checkCallbackData(object, true)) {
                        if (object != null && object.isSuccess() && object.getBanners() != null && object.getBanners().size() > 0) {
                            banners.addAll(object.getBanners());
                            if (menus.isEmpty() || menus.get(0).getBanner() == null) {
                                Menu menu = new Menu();
                                menu.setBanner(banners);
                                menus.add(0, menu);
                                bannerAdded = true;
                            }
                            view.showMenus(menuList, false);
                        } else {
                            view.showToast(object.getError_reason());
                        }
                    }

                }
            });
        }
    }

    public void loadMore() {
        loadNextPage(20);
    }

    /**
     * Skips loading while the row count exceeds pageSize by more than 20: with pageSize 20, a
     * count of 60 gives 40 > 20 and skips, while 40 gives 20 and loads. A load already in flight
     * also makes it return.
     */
    public void loadNextPage(int pageSize) {
        if(getChatCount() - pageSize > 20){
            pageLoading = false;
            return;
        }
        if(pageLoading){
            return;
        }
        pageLoading = true;

        int count = getChatCount();
        MLog.i("chatlist","count:"+count+",nextPage:"+(pageSize));

        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // The guard is cleared only when nextPage returns true. After a false result it
                // stays set, and loadNextPage keeps returning until reloadFirstPage or
                // loadPreviousPage clears it.
                boolean loaded = ChatListDM.nextPage();
                if (loaded) {
                    pageLoading = false;
                }
                refreshData();
            }
        });
    }

    /**
     * Called from a worker thread, it reposts itself to the main executor, where the second call
     * takes the first branch. The view is therefore always touched on the main thread.
     */
    public final void refreshData() {
        if(Util.isMainThread()){
            view.requestDataFinish();
            view.notifyDataChanged(false);
        }else {
            AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            });
        }
    }

    @Override
    public void onStatus(int state) {
        MLog.e("message_status", state + "");
        switch (state) {
            case 0:
                view.onSocketConnected();
                break;
            case 4:
            case 5:
                view.showConnectTip(R.string.ws_connect_tip_net_bad);
                break;
            case 3:
            case 6:
                view.onSocketConnecting();
                break;
        }
    }




    /**
     * If several menus are visitor menus, the loop keeps the last one. A new visitor menu goes to
     * index 1 when the first menu holds a banner, and to index 0 otherwise. An existing one gets
     * new counts, titles and icon, but its type and click url stay unchanged.
     */
    public final void addVisitorMenu(InterAction interAction) {
        Menu cMenu = null;
        for (Menu m : menus) {
            if (m.isVisitor()) {
                cMenu = m;
            }
        }
        if (cMenu == null) {
            Menu menu = new Menu();
            menu.setTip_num(interAction.getNum());
            menu.setTitle(interAction.getTitle());
            menu.setSub_title(interAction.getSub_title());
            menu.setType(interAction.getAction());
            menu.setClick_url(interAction.getClick_url());
            menu.setIcon(interAction.getAvatar_url());
            if (menus != null && menus.size() > 0) {
                if (menus.get(0).getBanner() == null) {
                    menus.add(0, menu);
                } else {
                    menus.add(1, menu);
                }
            } else {
                menus.add(0, menu);
            }
        } else {
            cMenu.setTip_num(interAction.getNum());
            cMenu.setTitle(interAction.getTitle());
            cMenu.setSub_title(interAction.getSub_title());
            cMenu.setIcon(interAction.getAvatar_url());
        }
        view.showMenus(menuList, false);
    }


    @Override
    public void onBatch(String type, List data) {
        if (TextUtils.equals(type, "interaction")) {
            InterAction interAction = (InterAction) data.get(0);
            if(interAction.isVisitor()){
                addVisitorMenu(interAction);
            }else {
                view.showInteraction(interAction);
            }
        } else if (TextUtils.equals(type, "family")) {
            MemberGroup memberGroup = (MemberGroup) data.get(0);
            if (memberGroup.isKick()) {
                //踢出
                view.onFamilyChanged();
            } else if (memberGroup.isDisband()) {
                view.onFamilyChanged();
                //解散

            } else if (memberGroup.isJoin()) {
                view.onFamilyChanged();
                //加入
            }
        } else if (TextUtils.equals(type, "chat")) {
            view.onChatUpdate();
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void refreshItem(int position){
        view.updateItem(position);
    }

    /**
     * A successful response without a secretly_see payload lets the view continue with the row. A
     * response with one shows that payload through the cache instead.
     */
    public void checkSecretlySee(ChatListDM dm) {
        userRepository.getAbilities(dm.getUserId(), "secretly_see", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP obj) {
                if (ChatListPresenter.this.checkCallbackData(obj, true)) {
                    if (obj.isSuccess()) {
                        if (obj.getSecretly_see() == null) {
                            view.onSecretlySeeChecked(dm);
                        } else {
                            getCache().showSecretlySee(obj.getSecretly_see());
                        }
                    } else {
                        view.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }



    /**
     * "set_top" does nothing when the row's status is 1. "delete_chat" only asks the view to
     * confirm; the deletion itself happens in deleteChat. Unknown actions are ignored.
     */
    public void handleMenuAction(String action, ChatListDM dm) {
        if(dm == null){
            return;
        }
        if(TextUtils.equals(action, "cancel_top")){
           dm.setToTop(false);
            view.showToast("取消置顶成功");
        }
        else if(TextUtils.equals(action, "set_top")){
            if(dm.getStatus() == 1){
                return;
            }
            dm.setToTop(true);
            view.showToast("置顶成功");
        }else if(TextUtils.equals(action, "check")){
            checkSecretlySee(dm);
        }else if(TextUtils.equals(action, "delete_chat")){
            view.confirmDeleteChat(dm);
        }

    }
}
