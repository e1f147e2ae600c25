/*
 * Shows a two-tab mailbox: the chat list at index 0 and the intimate-relationship page at index 1,
 * in a ViewPager linked to a SlidingTabLayout. onCreateContent builds the tabs and registers with
 * the default EventBus, and onDestroyView unregisters. Integer events, the selected page and the
 * user's isMan flag decide which of the clear-unread button and the fans tip are shown. Visibility
 * changes and unread counts are passed on to the child fragments or to the first tab's title.
 */
package com.fenmevio.msblkn;

import adapter.TabFragmentAdapter;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.api.ApiFactory;

import c.m.m.module.dearfriend.DearFriendFragmentCMM;

import com.app.activity.BaseFragment;
import com.app.model.BaseRuntimeData;
import com.app.util.DisplayHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.bravatro.kiwi.dialog.ClearUnReadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MailboxFragment extends BaseFragment implements View.OnClickListener {
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public ClearUnReadDialog clearUnReadDialog;
    public ChatListFragment chatListFragment;//会话
    public DearFriendFragmentCMM dearFriendFragment;//亲密关系
    public TabFragmentAdapter pagerAdapter;



    /**
     * Adds a suffix to the first tab's title: "(5)" for 5, "(99+)" for anything above 99, and
     * nothing for zero or less. The update is posted to the title view so it runs on that view's
     * UI queue. If the tab has no title view yet, nothing happens.
     */
    public void updateTabTitle(final int count) {
        final TextView tv = tabLayout.getTitleView(0);
        if (tv == null) {
            return;
        }
        tv.post(new Runnable() {
            @Override
            public void run() {
                String numStr = "";
                if (count > 0) {
                    if (count > 99) {
                        numStr = "(99+)";
                    } else {
                        numStr = "(" + count + ")";
                    }
                }
                SpannableString msp = new SpannableString(getResString(R.string.message) + numStr);
                // A 12sp absolute-size span runs from the length of the R.string.dynamic text to
                // the end of the title.
                msp.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), getResString(R.string.dynamic).length(), msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(msp);
            }
        });
    }

    /**
     * Keeps the clear-unread button in step with the selected page. Page 1 hides it while the chat
     * list exists, and any other page makes its visibility follow the user's isMan flag.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            //控制显示清除信息的按钮
            if (position == 1 && chatListFragment != null) {
                setVisibility(R.id.iv_clear_unread, View.GONE);
            } else {
                setVisibility(R.id.iv_clear_unread, BaseRuntimeData.getInstance().getUser().isMan());
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Only scrolls the chat list to unread items while it is the current page, index 0. It does
     * nothing before onCreateContent has found the ViewPager.
     */
    public void refreshChatList() {
        if (viewPager == null) {
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            chatListFragment.refreshUnreadScroll();
        }
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.iv_contact_person, this);
        setViewClickListener(R.id.iv_clear_unread, this);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base call and before any findViewById below, so the lookups
        // have a view tree to search.
        setContentView(R.layout.fragment_mailbox_taj);
        super.onCreateContent(savedInstanceState);
        // Registration here is paired with the unregister in onDestroyView. A second create
        // without a destroy would register twice.
        EventBus.getDefault().register(this);

        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        LinearLayout ll_network_connecting = (LinearLayout) findViewById(R.id.ll_network_connecting);
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        // Insertion order fixes the tab indices. The chat list is 0, which updateTabTitle,
        // refreshChatList and the event handler rely on, and the intimate-relationship page is 1.
        chatListFragment = ChatListFragment.newInstance(ChatListPresenter.ChatMode.MAIN);
        pagerAdapter.addFragment(chatListFragment, getResString(R.string.message));
        chatListFragment.setMailboxFragment(this);
        dearFriendFragment = new DearFriendFragmentCMM();
        pagerAdapter.addFragment(dearFriendFragment, "亲密关系");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The tabs are bound only after the adapter is set, so they can read the page titles.
        tabLayout.setViewPager(viewPager);
        setNeedStatistical(false);

    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Forces the first tab both in the pager and in the tab strip's own selection state.
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);

        // The fans tip starts visible when the account reports new followers. Events 37 and 38
        // toggle it later.
        if (ApiFactory.getAccountApi().getCurrentUser().getNew_follow_me_num() > 0) {
            setVisibility(R.id.tv_fans_tip, View.VISIBLE);
        }

        if (BaseRuntimeData.getInstance().getUser().isMan()) {
            setVisibility(R.id.iv_clear_unread, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_contact_person) {
            ApiFactory.getConfigStore().openPage("dear_friend_fragment");
        } else if (v.getId() == R.id.iv_clear_unread) {
            // The dialog is built once on first click and reused afterwards.
            if (clearUnReadDialog == null) {
                clearUnReadDialog = new ClearUnReadDialog(getContext());
            }
            clearUnReadDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every Integer posted on the default bus. 27 returns to the chat tab, 37 shows the
     * fans tip, and 38 hides it with INVISIBLE, which keeps its layout space. Other values are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer what) {
        if (what == 27) {
            viewPager.setCurrentItem(0, true);
            tabLayout.onPageSelected(0);
        } else if (what == 37) {
            setVisibility(R.id.tv_fans_tip, View.VISIBLE);
        } else if (what == 38) {
            setVisibility(R.id.tv_fans_tip, View.INVISIBLE);
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (chatListFragment != null)
        {
            chatListFragment.onFragmentVisibleChange(isVisible);
        }
        if (dearFriendFragment != null)
        {
            dearFriendFragment.onFragmentVisibleChange(isVisible);
        }
    }

}
