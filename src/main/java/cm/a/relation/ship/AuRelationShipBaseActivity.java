/*
 * Three-tab relationship screen: visitors, fans and follows, each a fragment paged by a ViewPager
 * and labelled by a SlidingTabLayout. onCreateContent fills the view and adapter fields, and
 * onAfterCreate and addViewAction dereference them, so both must run after it. The fans tab
 * carries a red dot while the current user's new-follower count is positive. Selecting that tab
 * clears the count and the dot and posts an event on the default EventBus.
 */
package cm.a.relation.ship;

import app.api.ApiFactory;

import adapter.TabFragmentAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cm.a.relation.ship.fans.AuFansFragment;
import cm.a.relation.ship.follow.AuFollowFragment;
import cm.a.relation.ship.visitor.AuVisitorFragment;

import com.app.activity.BaseActivity;
import com.app.util.MLog;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

//我的关系页面
public class AuRelationShipBaseActivity extends BaseActivity {
    public SlidingTabLayout slidingTabLayout;
    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;
    public AuFansFragment fansFragment;
    public AuFollowFragment followFragment;
    public AuVisitorFragment visitorFragment;

    /**
     * Only position 1 is handled; that is the fans tab because of the order onAfterCreate adds the
     * fragments, so reordering those adds moves this reset to another tab.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            if (position==1) {
                ApiFactory.getAccountApi().getCurrentUser().setNew_follow_me_num(0);
                selectTab(position);
                EventBus.getDefault().post(38);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

    /**
     * Hides the badge of tab i; an index at or beyond the tab count is logged instead of touching
     * any tab.
     */
    public final void selectTab(int i) {
        if (slidingTabLayout.getTabCount() > i) {//判断数组下标越界
            slidingTabLayout.hideMsg(i);
            slidingTabLayout.getMsgView(i).setVisibility(View.GONE);//不显示小红点
        } else {
            MLog.e("shizhe", "数组下标越界，slidingTabLayout.getTabCount()<position");
        }
    }





    /**
     * Shows a plain dot badge on tab i (count 0) with a -12 left margin; it uses the same bounds
     * check as selectTab.
     */
    public final void showTabMessage(int i) {
        if (slidingTabLayout.getTabCount() > i) {//判断数组下标是否越界
            slidingTabLayout.showMsg(i,0);
            slidingTabLayout.setMsgMargin(i, -12, 0);
            slidingTabLayout.getMsgView(i).setVisibility(View.VISIBLE);//显示小红点
        } else {
            MLog.e("shizhe", "数组下标越界，slidingTabLayout.getTabCount()<position");
        }
    }

    @Override
    public void addViewAction() {

        findViewById(R.id.view_top_left).setOnClickListener(clickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        //fragment 集体创建和初始化
        if (fansFragment == null) {
            fansFragment = new AuFansFragment();
        }
        if (visitorFragment == null) {
            visitorFragment = new AuVisitorFragment();

        }
        if (followFragment == null) {
            followFragment = new AuFollowFragment();

        }

        // The add order fixes the page indices as visitors 0, fans 1 and follows 2, which
        // onPageSelected, showTabMessage(1) and the parameter switch below all rely on.
        pagerAdapter.addFragment(visitorFragment, "访客");
        pagerAdapter.addFragment(fansFragment, "粉丝");
        pagerAdapter.addFragment(followFragment, "关注");

        //绑定Adapter
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 3, every other page stays within range of any selected page, so
        // switching tabs keeps all three fragments alive.
        viewPager.setOffscreenPageLimit(3);
        slidingTabLayout.setViewPager(viewPager);


        // Only a positive count adds the dot; zero or a negative value leaves the fans tab without
        // one.
        int i = ApiFactory.getAccountApi().getCurrentUser().getNew_follow_me_num();
        if (i > 0) {
            showTabMessage(1);
        }

        viewPager.setCurrentItem(0, true);//设置默认展示页，
        slidingTabLayout.onPageSelected(0);//设置默认展示页，

        // An absent or unknown parameter keeps page 0 set just above; "friends_fragment" also maps
        // to page 0, which is the visitor tab.
        String type = getParamStr();
        if ("friends_fragment".equals(type)) {
            //设置默认展示页，
            viewPager.setCurrentItem(0);
        } else if ("fans_fragment".equals(type)) {
            //设置默认展示页，
            viewPager.setCurrentItem(1);
        } else if ("follow_fragment".equals(type)) {
            //设置默认展示页，
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_au_relation_ship);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());

    }
}
