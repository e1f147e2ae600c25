package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseActivity;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.InterAction;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.fenmevio.msblkn.MailboxFragment;

import app.base.BaseController;
import app.base.MainPresenter;
import app.base.view.InterActionHelper;
import app.base.view.InteractionView;
import app.personal.PersonalWidget;
import c.m.CMMDynamicTabFragment;
import c.m.m.mysetting.MySettingWidgetCMM;
import c.m.recommend.CMMRecommendFragment;
import listener.NormalClickListener;

/**
 * The main screen: a bottom tab bar over the home list, the dynamics, the mailbox (chats) and the
 * user's own page with its menus and settings. Opened with the tab to show as its parameter
 * ("home" when none).
 */
public class MainActivity extends BaseActivity implements InteractionView {
    public static final String TAB_HOME = "home";
    public static final String TAB_DYNAMIC = "dynamic";
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_MINE = "mine";

    public String currentTab;
    public MySettingWidgetCMM mineWidget;
    public PersonalWidget personalWidget;
    public Fragment homeFragment;
    public Fragment dynamicFragment;
    public Fragment messageFragment;
    public MainPresenter presenter;

    public NormalClickListener tabClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_tab_home) {
                showTab(TAB_HOME);
            } else if (v.getId() == R.id.tv_tab_dynamic) {
                showTab(TAB_DYNAMIC);
            } else if (v.getId() == R.id.tv_tab_message) {
                showTab(TAB_MESSAGE);
            } else if (v.getId() == R.id.tv_tab_mine) {
                showTab(TAB_MINE);
            }
        }
    };

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new MainPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_assemble);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        mineWidget = (MySettingWidgetCMM) findViewById(R.id.widget);
        mineWidget.start(this);
        personalWidget = (PersonalWidget) findViewById(R.id.widget_personal);
        personalWidget.start(this);
        registerWidget(personalWidget);
        return mineWidget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        findViewById(R.id.tv_tab_home).setOnClickListener(tabClickListener);
        findViewById(R.id.tv_tab_dynamic).setOnClickListener(tabClickListener);
        findViewById(R.id.tv_tab_message).setOnClickListener(tabClickListener);
        findViewById(R.id.tv_tab_mine).setOnClickListener(tabClickListener);
        presenter.buildTabMenus();
        setTabTitle(R.id.tv_tab_home, TAB_HOME);
        setTabTitle(R.id.tv_tab_dynamic, TAB_DYNAMIC);
        setTabTitle(R.id.tv_tab_message, TAB_MESSAGE);
        setTabTitle(R.id.tv_tab_mine, TAB_MINE);
        showTab(getParamStr());
    }

    /**
     * A tab's title comes from the client config's main menus where it names that tab.
     */
    public void setTabTitle(int id, String tab) {
        String title = presenter.getTabTitle(tab);
        if (!TextUtils.isEmpty(title)) {
            ((android.widget.TextView) findViewById(id)).setText(title);
        }
    }

    /**
     * Shows the page of the tab; an unknown or empty tab shows the home page.
     */
    public void showTab(String tab) {
        if (!TAB_DYNAMIC.equals(tab) && !TAB_MESSAGE.equals(tab) && !TAB_MINE.equals(tab)) {
            tab = TAB_HOME;
        }
        if (TextUtils.equals(tab, currentTab)) {
            return;
        }
        currentTab = tab;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hide(transaction, homeFragment);
        hide(transaction, dynamicFragment);
        hide(transaction, messageFragment);
        if (TAB_HOME.equals(tab)) {
            if (homeFragment == null) {
                homeFragment = CMMRecommendFragment.newInstance(null);
                transaction.add(R.id.fl_main_content, homeFragment, TAB_HOME);
            }
            transaction.show(homeFragment);
        } else if (TAB_DYNAMIC.equals(tab)) {
            if (dynamicFragment == null) {
                dynamicFragment = new CMMDynamicTabFragment();
                transaction.add(R.id.fl_main_content, dynamicFragment, TAB_DYNAMIC);
            }
            transaction.show(dynamicFragment);
        } else if (TAB_MESSAGE.equals(tab)) {
            if (messageFragment == null) {
                messageFragment = new MailboxFragment();
                transaction.add(R.id.fl_main_content, messageFragment, TAB_MESSAGE);
            }
            transaction.show(messageFragment);
        }
        transaction.commitAllowingStateLoss();
        findViewById(R.id.ll_mine).setVisibility(TAB_MINE.equals(tab) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_tab_home).setSelected(TAB_HOME.equals(tab));
        findViewById(R.id.tv_tab_dynamic).setSelected(TAB_DYNAMIC.equals(tab));
        findViewById(R.id.tv_tab_message).setSelected(TAB_MESSAGE.equals(tab));
        findViewById(R.id.tv_tab_mine).setSelected(TAB_MINE.equals(tab));
    }

    public final void hide(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    @Override
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        String tab = getParamStr();
        if (!TextUtils.isEmpty(tab)) {
            showTab(tab);
        }
    }

    /**
     * True while the mailbox, where the chats are listed, is the page on screen.
     */
    public boolean isChatPageShowing() {
        return TAB_MESSAGE.equals(currentTab);
    }

    @Override
    public void showInterAction(InterAction interAction) {
        InterActionHelper.showInterAction(this, interAction);
    }

    @Override
    public void hideInterAction(InterAction interAction) {
        InterActionHelper.hideInterAction(this, interAction);
    }

    @Override
    public void showInterActionResult(InterAction interAction) {
        InterActionHelper.showInterActionResult(this, interAction);
    }

    @Override
    public void clearChat() {
        InterActionHelper.clearInterAction(this);
    }

    /**
     * A pushed chat message refreshes the unread count of the mailbox.
     */
    @Override
    public void showChatMessage(ChatMsgDM chatMsgDm) {
        showUnreadCount();
    }

    @Override
    public void onFollowChanged() {
        InterActionHelper.resetInterAction(this);
    }
}
