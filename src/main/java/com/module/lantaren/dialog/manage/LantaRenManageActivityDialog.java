/*
 * Bottom-anchored activity dialog that shows management tabs for a family voice room, with the
 * tabs chosen from the User passed as the param. Patriarchs get an elder-management tab and a
 * mute-management tab, elders get only the mute tab, and anyone else closes the dialog at once.
 * Tapping a tab or swiping to a page calls refreshFragment, which makes that page's fragment
 * reload its first page. The dialog registers with EventBus in onCreateContent and unregisters in
 * onDestroy, and it closes when the integer 52 is posted.
 */
package com.module.lantaren.dialog.manage;

import com.flyco.tablayout.listener.OnTabSelectListener;

import adapter.TabFragmentAdapter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.dialog.BaseActivityDialog;
import com.app.model.protocol.bean.User;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.lantaren.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LantaRenManageActivityDialog extends BaseActivityDialog {

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;

    @Override
    public void applyWindowParams() {
        setGravity(Gravity.BOTTOM);
        setTouchOutsideEnabled(true);
        super.applyWindowParams();
    }

    /**
     * Checks the index against the adapter's page count so an out-of-range index is ignored; an
     * elder has one page, so index 1 does nothing. The cast holds because only
     * LantaRenManageFragment pages are ever added.
     */
    public final void refreshFragment(int index){
        int count = pagerAdapter.getCount();
        if(index<count){
            LantaRenManageFragment lantaRenManageFragment = (LantaRenManageFragment) pagerAdapter.getItem(index);
            lantaRenManageFragment.refreshData();
        }

    }

    @Override
    public int layoutId() {
        return R.layout.dialog_voice_room_manage;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Registration comes before the early finish paths, so the unregister in onDestroy still
        // balances it when the param is missing or the user has no role.
        EventBus.getDefault().register(this);

        Object obj = getParam();
        if (obj == null) {
            finish();
            return;
        }
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        User user = (User) obj;

        // The param must be a User whose family is set; both ids are passed unchanged to every
        // page.
        int lantaRenId = user.getFamily().getVoice_room_id();
        int familyId = user.getFamily().getId();

        // The patriarch check runs first, so a user who is both patriarch and elder gets the
        // two-tab layout.
        if (user.isPatriarch()) {
            pagerAdapter.addFragment(LantaRenManageFragment.newInstance("patriarch_manage", familyId, lantaRenId), "长老");
            pagerAdapter.addFragment(LantaRenManageFragment.newInstance("banned_manage", familyId, lantaRenId), "禁言");
        } else if (user.isElder()) {
            pagerAdapter.addFragment(LantaRenManageFragment.newInstance("banned_manage", familyId, lantaRenId), "禁言");
        } else {
            finish();
            return;
        }


        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);

        viewPager.setAdapter(pagerAdapter);
        // The limit of 4 is more than the two pages at most, so every page stays alive and keeps
        // its loaded list while swiping.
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
        // Starts on the first tab and moves the tab strip's indicator to it directly.
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);

        // Tapping the outer container closes the dialog.
        findViewById(R.id.root_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
