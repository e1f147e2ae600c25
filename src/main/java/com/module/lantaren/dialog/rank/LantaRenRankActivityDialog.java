/*
 * Bottom activity dialog with three pages for one room: fortune ranking, charm ranking and online
 * list, built from the room id in the LantaRenBaseP param. Tab taps and page swipes both go to
 * refreshFragment, which swaps the background image and reloads the chosen page. Registration with
 * EventBus in onCreateContent is paired with unregistration in onDestroy, and posting 52 or any
 * non-null User closes the dialog. Clicks on the outer container close it.
 */
package com.module.lantaren.dialog.rank;

import com.flyco.tablayout.listener.OnTabSelectListener;

import adapter.TabFragmentAdapter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.dialog.BaseActivityDialog;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.lantaren.R;
import com.module.lantaren.dialog.rank.online.LantaRenOnlineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bottom dialog with fortune, charm and online tabs for the room whose LantaRenBaseP is passed as
 * the param.
 */
public final class LantaRenRankActivityDialog extends BaseActivityDialog {

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;
    public LinearLayout backgroundLayout;
    public RelativeLayout rootContainer;

    /**
     * Kept in fields so refreshFragment can reach each page directly by index.
     */
    public LantaRenRankingFragment fortuneFragment;
    public LantaRenRankingFragment charmFragment;
    public LantaRenOnlineFragment onlineFragment;
    public int roomId;
    @Override
    public void applyWindowParams() {
        setGravity(Gravity.BOTTOM);
        setTouchOutsideEnabled(true);
        super.applyWindowParams();
    }

    /**
     * Index 1 is charm, 2 is online, and any other value, including 0, falls to fortune; index 5
     * would reload fortune. The fragments are created in onCreateContent, so this must not run
     * before then.
     */
    public final void refreshFragment(int index){

        if(index == 1){
            backgroundLayout.setBackgroundResource(R.mipmap.bg_voice_rank_charm);
            charmFragment.reload("charm");
        } else if (index == 2){
            backgroundLayout.setBackgroundResource(R.mipmap.bg_voice_rank_online);
            onlineFragment.onPageReset();
        } else {
            backgroundLayout.setBackgroundResource(R.mipmap.bg_voice_rank_fortune);
            fortuneFragment.reload("fortune");
        }

    }

    @Override
    public int layoutId() {
        return R.layout.dialog_voice_room_rank;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Registration comes before the finish path, so the unregister in onDestroy still balances
        // it when the param is missing.
        EventBus.getDefault().register(this);

        Object obj = getParam();
        if (obj == null) {
            finish();
            return;
        }
        LantaRenBaseP lantaRenBaseP = (LantaRenBaseP)obj;
        // The same room id is passed to all three pages.
        roomId = lantaRenBaseP.getId();

        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        backgroundLayout = findViewById(R.id.ll_root);
        rootContainer = findViewById(R.id.root_container);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        // The order of the addFragment calls sets the page indexes that refreshFragment relies on:
        // fortune 0, charm 1, online 2. Reordering them means changing refreshFragment too.
        fortuneFragment = LantaRenRankingFragment.newInstance("fortune", roomId);
        pagerAdapter.addFragment(fortuneFragment, "富豪榜");
        charmFragment = LantaRenRankingFragment.newInstance("charm", roomId);
        pagerAdapter.addFragment(charmFragment, "魅力榜");

        onlineFragment = LantaRenOnlineFragment.newInstance(roomId);
        pagerAdapter.addFragment(onlineFragment, "在线列表");

        viewPager.setAdapter(pagerAdapter);
        // The limit of 4 is more than the three pages, so every page stays alive while swiping.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.setViewPager(viewPager);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int index) {

            }

            @Override
            public void onTabSelect(int index) {
                refreshFragment(index);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                refreshFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the fortune page and moves the tab strip's indicator to it directly.
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);

        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // consume clicks on the content so they do not reach the closing container
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Subscribe
    public void needFinish(Integer signVlue) {
        // Only the value 52 closes the dialog; any other posted Integer is ignored.
        if (signVlue == 52) {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(User user) {
        if (null != user) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
