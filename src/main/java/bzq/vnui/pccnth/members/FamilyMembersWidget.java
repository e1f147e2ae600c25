/*
 * Shows a tabbed screen of a family's members. It reads a Family passed in as the widget
 * parameter, builds one FamilyMemberListFragment per tab and puts them on a ViewPager driven by a
 * SlidingTabLayout. onCreateContent inflates the layout and creates the empty pager adapter.
 * onAfterCreate then fills that adapter and binds it, so the adapter must already exist when it
 * runs.
 */
package bzq.vnui.pccnth.members;

import adapter.TabFragmentAdapter;

import app.base.BaseController;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import bzq.vnui.pccnth.R;
import bzq.vnui.pccnth.members.list.FamilyMemberListFragment;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Family;
import com.flyco.tablayout.SlidingTabLayout;

import familymembers.FamilyMembersPresenter;
import familymembers.FamilyMembersView;

import listener.NormalClickListener;

public class FamilyMembersWidget extends BaseWidget implements FamilyMembersView {
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public TabFragmentAdapter pagerAdapter;
    public FamilyMembersPresenter presenter;
    public FamilyMemberListFragment memberListFragment;
    public FamilyMemberListFragment guestListFragment;

    public FamilyMembersWidget(Context context) {
        super(context);
    }

    public FamilyMembersWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyMembersWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the presenter on the first request and returns the same instance on later calls.
     */
    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new FamilyMembersPresenter(this);
        }
        return presenter;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_top_left, backClickListener);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_family_person_smur);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new TabFragmentAdapter(mActivity.getSupportFragmentManager());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setImageResource(R.id.iv_top_left, R.mipmap.icon_title_back);
        Family family = null;
        // A missing parameter, or one that is not a Family, is swallowed here and leaves family
        // null, which closes the widget below.
        try {
            family = (Family) getParam();
        } catch (Exception e) {
        }
        if (family == null) {
            finish();
            return;
        }
        memberListFragment = new FamilyMemberListFragment();
        memberListFragment.loadFamilyMembers(1, family);
        // The first tab always lists type 1 members, and its title embeds the member count, so a
        // family with 12 users shows 家族成员(12人).
        pagerAdapter.addFragment(memberListFragment, "家族成员" + "(" + family.getUser_num() + "人)");
        // In transfer mode only the members tab is added and the indicator height of 0 hides the
        // underline. Otherwise a type 2 guest tab is added only when the presenter reports guests
        // as supported.
        if (!TextUtils.isEmpty(family.getAction()) && TextUtils.equals("transfer", family.getAction())) {
            tabLayout.setIndicatorHeight(0);
        } else {
            if (presenter.isFamilyTouristSupported()) {
                guestListFragment = new FamilyMemberListFragment();
                guestListFragment.loadFamilyMembers(2, family);
                pagerAdapter.addFragment(guestListFragment, "游客成员");
            } else {
                tabLayout.setIndicatorHeight(0);
            }
        }
        viewPager.setAdapter(pagerAdapter);
        // With at most two pages, both stay alive, so switching tabs does not rebuild their lists.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    public NormalClickListener backClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

}
