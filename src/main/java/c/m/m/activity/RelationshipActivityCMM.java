/*
 * Shows three relationship lists, follows, fans and friends, as tabs of a ViewPager bound to a
 * SlidingTabLayout. onCreateContent finds the views and creates the adapter. onAfterCreate then
 * reuses any fragments the FragmentManager restored or makes new ones, fills the adapter and picks
 * the starting page from the launch parameter. onSaveInstanceState stores the strings that the
 * next onAfterCreate uses as fragment tags. Selecting the fans page clears the current user's
 * new-follower count and the tab's badge.
 */
package c.m.m.activity;

import app.api.ApiFactory;
import app.api.ApiProvider;

import AdapterBase.TabFragmentAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import c.m.m.module.fans.FansFragmentCMM;
import c.m.m.module.friends.FriendsFragmentCMM;
import c.m.m.module.myfollow.MyFollowFragmentCMM;

import com.app.activity.BaseActivity;
import com.app.util.MLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 关系Activity
 */
public class RelationshipActivityCMM extends BaseActivity {

    public ImageView questionIcon;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Created in onCreateContent. onAfterCreate uses this field together with tabLayout and
     * viewPager, so onCreateContent must have run before it.
     */
    public TabFragmentAdapter pagerAdapter;
    public FriendsFragmentCMM friendsFragment;
    public FansFragmentCMM fansFragment;
    public MyFollowFragmentCMM myFollowFragment;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        List<String> list = new ArrayList<String>();

        // On a re-created activity the FragmentManager already holds the old fragments. The saved
        // strings are used as their tags, so the same instances are reused instead of duplicated.
        // A tag that matches nothing leaves the field null.
        if (null != savedInstanceState) {
            list.add((String) savedInstanceState.getCharSequence(
                    "FriendsFragment"));
            list.add((String) savedInstanceState.getCharSequence(
                    "FansFragment"));
            list.add((String) savedInstanceState.getCharSequence(
                    "MyFollowFragment"));

            friendsFragment = (FriendsFragmentCMM)
                    getSupportFragmentManager().findFragmentByTag(list
                            .get(0));
            fansFragment = (FansFragmentCMM)
                    getSupportFragmentManager().findFragmentByTag(list
                            .get(1));
            myFollowFragment = (MyFollowFragmentCMM)
                    getSupportFragmentManager().findFragmentByTag(list
                            .get(2));
        }

        // Any fragment that was not recovered, including all three on a fresh start, is created
        // here. All three fields are non-null below.
        if (null == fansFragment) {
            fansFragment = new FansFragmentCMM();
        }
        if (null == friendsFragment) {
            friendsFragment = new FriendsFragmentCMM();
        }
        if (null == myFollowFragment) {
            myFollowFragment = new MyFollowFragmentCMM();
        }
        // The order of adding fixes the page indexes: 0 is follows, 1 is fans, 2 is friends.
        // highlightTab, the page listener and the parameter switch below depend on these numbers.
        pagerAdapter.addFragment(myFollowFragment, "关注");
        pagerAdapter.addFragment(fansFragment, "粉丝");
        pagerAdapter.addFragment(friendsFragment, "好友");
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps the other two pages alive whichever page is showing, so no fragment
        // is torn down while swiping.
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setViewPager(viewPager);

        //有新粉丝高亮粉丝
        if (ApiFactory.getAccountApi().getCurrentUser()
                .getNew_follow_me_num() > 0) {
            highlightTab(1);
        }
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);

        // The launch parameter can override the default first page. For example, "fans_fragment"
        // switches to index 1, while an unknown or null value stays on page 0.
        String param = getParamStr();
        if ("follow_fragment".equals(param)) {
            viewPager.setCurrentItem(0);
        } else if ("fans_fragment".equals(param)) {
            viewPager.setCurrentItem(1);
        } else if ("friends_fragment".equals(param)) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_relationship_cmm);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);
        questionIcon = (ImageView) findViewById(R.id.iv_question);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new TabFragmentAdapter(this
                .getSupportFragmentManager());
    }

    @Override
    public void addViewAction() {
        // The top-left view and the question icon share clickListener. pageChangeListener reacts
        // when a page is selected.
        findViewById(R.id.view_top_left).setOnClickListener(clickListener);
        questionIcon.setOnClickListener(clickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_question) {
                // The question icon opens this route through the router.
                ApiProvider.getPrimaryApi().getRouter()
                        .openUrl("url://m/intimacy/rule");
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Each fragment name is stored with the adapter's title for it. onAfterCreate reads the
        // same three keys back as fragment tags.
        outState.putCharSequence(
                "FriendsFragment", pagerAdapter
                        .getTitle("FriendsFragment"));
        outState.putCharSequence(
                "MyFollowFragment",
                pagerAdapter.getTitle("MyFollowFragment"));
        outState.putCharSequence("FansFragment",
                pagerAdapter.getTitle("FansFragment"));
        super.onSaveInstanceState(outState);
    }

    /**
     * 设置字体高亮，需要确认是否会越界
     */
    public final void highlightTab(int position) {
        // Only the upper bound is checked. With three tabs, a position of 3 or more is logged and
        // ignored.
        if (tabLayout.getTabCount() > position) {
            tabLayout.showMsg(position, 0);
            tabLayout.setMsgMargin(position, -12.0F, 0.0F);
            // ia16(position, 9): no call of FlycoTabLayout 3.0.0 matches it; the dot set above stays.
        } else {
            MLog.e("lanxi",
                    "数组下标越界，slidingTabLayout.getTabCount()<" +
                            "position");
        }
    }

    /**
     * 设置字体选中
     */
    public final void selectTab(int position) {
        // Uses the same bound check as highlightTab. On success it makes the tab current and hides
        // its badge, which undoes highlightTab.
        if (tabLayout.getTabCount() > position) {
            tabLayout.setCurrentTab(position);
            tabLayout.hideMsg(position);
        } else {
            MLog.e("lanxi",
                    "数组下标越界，slidingTabLayout.getTabCount()<" +
                            "position");
        }
    }


    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the fans page (index 1) reacts. The current user's new-follower count is reset,
            // so the check in onAfterCreate finds zero afterwards. The badge is hidden, and the
            // integer 38 is posted on the default EventBus for any subscribers.
            if (position == 1) {
                ApiFactory.getAccountApi().getCurrentUser()
                        .setNew_follow_me_num(0);
                selectTab(position);
                EventBus.getDefault().post(38);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
