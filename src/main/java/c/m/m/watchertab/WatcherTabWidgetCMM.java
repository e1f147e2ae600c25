/*
 * Hosts two fragment tabs in a ViewPager linked to a SlidingTabLayout, and finishes when the back
 * icon is tapped. Pages are added to the adapter before it is set on the pager. The tab layout is
 * bound last, so it reads both titles. After creation, the first tab is selected on both the pager
 * and the tab strip.
 */
package c.m.m.watchertab;

import listener.NormalClickListener;
import app.base.BaseController;

import adapter.TabFragmentAdapter;

import watcher.WatcherTabPresenter;
import watcher.WatcherTabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import c.m.m.seenwho.SeenWhoFragmentCMM;
import c.m.m.renlenex.R;
import c.m.m.renlenex.RenleNexFragmentCMM;

import com.app.activity.BaseWidget;
import com.flyco.tablayout.SlidingTabLayout;

public class WatcherTabWidgetCMM extends BaseWidget implements WatcherTabView {

    public WatcherTabPresenter presenter;

    public SlidingTabLayout tabLayout;
    public ViewPager pager;
    public TabFragmentAdapter pagerAdapter;

    public WatcherTabWidgetCMM(Context context) {
        super(context);
    }

    public WatcherTabWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatcherTabWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.iv_back, backClickListener);
    }

    @Override
    public BaseController getPresenter() {
        if(presenter == null){
            presenter = new WatcherTabPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Selecting page 0 on the pager and telling the tab layout directly keeps the indicator in
        // step from the start.
        pager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_watcher_tab_cmm);
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl_main_top);
        pager = (ViewPager) findViewById(R.id.vp_container_main);
        pagerAdapter = new TabFragmentAdapter(mActivity.getSupportFragmentManager());
        addFragmentPages();
        pager.setAdapter(pagerAdapter);
        // A limit of 4 is above the two pages, so both fragments stay alive when switching tabs.
        pager.setOffscreenPageLimit(4);
        tabLayout.setViewPager(pager);
    }

    public final void addFragmentPages() {
        // The order of these calls sets the tab order, so the "who viewed me" list is tab 0.
        pagerAdapter.addFragment(new RenleNexFragmentCMM(), "谁看过我");
        pagerAdapter.addFragment(new SeenWhoFragmentCMM(), "我看过谁");
    }

 //---------------------------------------------监听-----------------------------------------------

    public NormalClickListener backClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            finish();
        }
    };
}
