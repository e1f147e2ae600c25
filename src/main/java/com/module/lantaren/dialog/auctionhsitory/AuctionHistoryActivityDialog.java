/*
 * Activity-styled dialog that pages between two auction history lists, one per history type, under
 * a sliding tab bar. It listens on the default EventBus from onCreateContent until onDestroy and
 * closes itself when the integer 52 is posted. Tapping the root container also closes it.
 */
package com.module.lantaren.dialog.auctionhsitory;

import adapter.TabFragmentAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.dialog.BaseActivityDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.lantaren.R;

import listener.NormalClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuctionHistoryActivityDialog extends BaseActivityDialog {

    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;
    public SlidingTabLayout tabLayout;

    public NormalClickListener backClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            AuctionHistoryActivityDialog.this.finish();
        }
    };

    @Override
    public int layoutId() {
        return R.layout.dialog_voice_room_auction_history;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.root_container, backClickListener);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // This registration is paired with the unregister in onDestroy; both are needed so that a
        // destroyed dialog receives no events.
        EventBus.getDefault().register(this);

        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        pagerAdapter = new TabFragmentAdapter(this.getSupportFragmentManager());
        pagerAdapter.addFragment(AuctionHistoryFragment.newInstance(AuctionHistoryFragment.defaultType), "已拍");
        pagerAdapter.addFragment(AuctionHistoryFragment.newInstance(AuctionHistoryFragment.auctionedType), "被拍");

        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 4 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setViewPager(viewPager);
    }

    @Subscribe
    public void needFinish(Integer eventCode) {
        // Any other integer posted on the bus is ignored here.
        if (eventCode == 52) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
