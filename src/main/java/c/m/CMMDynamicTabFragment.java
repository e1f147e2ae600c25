package c.m;

import app.dynamiclist2.DynamicListPresenter;
import app.dynamiclist2.DynamicListView;

import adapter.FamilyPagerAdapter;

import app.base.BaseController;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiProvider;

import c.m.dynamiclist.CMMDynamicFragment;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.model.RuntimeData;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.DisplayHelper;
import com.app.util.SPManager;
import com.app.util.Util;
import com.daimajia.slider.library.SliderLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.dynamiclist.R;

import app.threadpool.AppExecutors;
import listener.NormalClickListener;
import slider.SliderBanner;
import viewutil.ViewHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CMMDynamicTabFragment extends BaseFragment implements DynamicListView {

    public SliderLayout sliderLayout;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView createButton;
    public ImageView guideImage;
    public View unreadRow;
    public AnsenTextView unreadCountView;
    public CMMDynamicFragment allFragment;
    public CMMDynamicFragment followFragment;
    public FamilyPagerAdapter pagerAdapter;

    public DynamicListPresenter presenter;
    public List<TabMenu> tabMenus;
    public boolean tabsHandled = false;
    public int followTabIndex = -1;

    /**
     * Keeps the "is_in_follow_dynamic" flag in step with the pager: true only while the page at
     * followTabIndex is showing, false on any other page.
     */
    public ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // followTabIndex stays -1 until tabs are built, so before that no position matches and
            // every page change just clears the flag.
            if (position == followTabIndex) {
                selectTab(position);
                presenter.getDataController().putValue("show_follow_dynamic_notice", false);
                // Event 29 is posted only after the notice flag is cleared, so subscribers already
                // see "show_follow_dynamic_notice" as false.
                EventBus.getDefault().post(29);
                presenter.getDataController().putValue("is_in_follow_dynamic", true);
            } else {
                presenter.getDataController().putValue("is_in_follow_dynamic", false);
            }

        }
    };

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_create_dynamic) {
                setVisibility(guideImage, View.GONE);
                presenter.getRouter().openCreateDynamic();
            } else if (viewId == R.id.rl_dynamic_unread) {
                EventBus.getDefault().post(17);
                presenter.getRouter().showGiftPanel();
            }
        }
    };

    public CMMDynamicTabFragment() {
        // Slider click handler; it is built here but never registered on the slider.
        new SliderBanner.SliderClickListener() {
            @Override
            public void onSliderClick(SliderBanner slider) {
                String url = slider.getLink();
                if (!TextUtils.isEmpty(url)) {
                    if (adSliderClick(slider)) {
                        return;
                    }
                    presenter.getDataController().getRouter().openLink(url);
                }
            }
        };
    }

    /**
     * The guide is hidden only when a guide time is stored for this user and falls on today; a
     * stored 0 (none) always shows it.
     */
    public final void updateGuideVisibility() {
        // The preference key is the user id with "create_dynamic_guide_time" appended, so each
        // account keeps its own mark.
        long guideMark = SPManager.getInstance().getLong(RuntimeData.getInstance().getUserId() + "create_dynamic_guide_time");
        if (guideMark != 0 && Util.isToday(guideMark)) {
            setVisibility(guideImage, View.GONE);
        } else {
            setVisibility(guideImage, View.VISIBLE);
        }
    }

    /**
     * Ends the pull-to-refresh on the page under the current tab, and only if that page is
     * attached to the activity.
     */
    public void refreshCurrentTab() {
        if (tabLayout != null) {
            // tabMenus stays null on the default two-tab layout, so the built-in fields are used:
            // tab 0 is "all", any other tab is "follow".
            if (tabMenus == null) {
                if (tabLayout.getCurrentTab() == 0 && allFragment != null) {
                    if (allFragment.isAdded()) {
                        allFragment.finishRefresh();
                    }


                } else {
                    if (followFragment != null && followFragment.isAdded()) followFragment.finishRefresh();
                }
            } else {
                // Any failure here (index out of range, a missing or non-CMMDynamicFragment page)
                // is swallowed and no refresh is finished.
                try {
                    TabMenu menu = tabMenus.get(tabLayout.getCurrentTab());

                    if ("/api/feeds".equals(menu.getUrl())) {
                        CMMDynamicFragment fragment = ((CMMDynamicFragment) menu.getFragment());
                        if (fragment.isAdded()) {
                            fragment.finishRefresh();
                        }
                    } else {
                        CMMDynamicFragment fragment = ((CMMDynamicFragment) menu.getFragment());
                        if (fragment.isAdded())
                            fragment.finishRefresh();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(createButton, clickListener);
        setViewClickListener(unreadRow, clickListener);
        viewPager.addOnPageChangeListener(pageListener);
    }

    @Override
    public void customBus(Object object) {
        if (object instanceof CustomBus) {
            CustomBus action = (CustomBus) object;
            // Events 31 and 24 show the create button; the guide appears too unless it was already
            // marked for today, as in updateGuideVisibility.
            if (action.getWhat() == 31 || action.getWhat() == 24) {
                ViewHelper.setViewVisible(createButton, true);
                long guideMark = SPManager.getInstance().getLong(RuntimeData.getInstance().getUserId() + "create_dynamic_guide_time");
                if (guideMark == 0 || !Util.isToday(guideMark))
                    ViewHelper.setViewVisible(guideImage, true);

            }
            if (action.getWhat() == 32 || action.getWhat() == 23) {
                ViewHelper.setViewVisible(createButton, false);
                if (guideImage != null && guideImage.isShown())
                    ViewHelper.setViewVisible(guideImage, false);

            }
            // Every CustomBus is passed on to the host activity, whether or not one of the cases
            // above matched it.
            if (getActivity() != null) ((BaseActivity) getActivity()).customBus(action);
        }
    }

    @Override
    public int getCurrentFragmentIndex() {
        if (tabLayout != null)
            return tabLayout.getCurrentTab();
        else
            return 0;
    }

    @Override
    public BaseController getPresenter() {
        // Built lazily; onCreateContent and onFirstLoad read presenter directly, so this has to
        // run before them.
        if (presenter == null) presenter = new DynamicListPresenter(this);
        return presenter;
    }

    public final void selectTab(int position) {
        // Positions past the last tab are ignored, so a stale index cannot reach the tab layout.
        if (tabLayout.getTabCount() > position) {
            tabLayout.setCurrentTab(position);
            tabLayout.hideMsg(position);
        }
    }

    /**
     * -1 means no follow tab is known, so nothing is scrolled.
     */
    public final void scrollToTab(int index) {
        if (index == -1) return;
        if (tabLayout.getTabCount() > index) {
            tabLayout.showMsg(index, 0);
            tabLayout.setMsgMargin(index, -5f, 0f);
            // ia16(index, View.GONE): no call of FlycoTabLayout 3.0.0 matches it; the dot set above stays.
        }
    }

    @Override
    public void showDynamicList(DynamicListP response) {
        if (response != null) {
            // A non-null response is stored under "dynamictab" before the tabs are built from it.
            ApiProvider.getPrimaryApi().putValue("dynamictab", response);
            applyTabs(response.getTabs());
        } else {
            if (!tabsHandled) {
                applyTabs(null);
                tabsHandled = true;
            }
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
        // The slider spans the screen width less 30dp (15dp each side), for example 1080 - 90 =
        // 990px at 3x density, and is 100dp tall.
        params.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30);
        params.height = DisplayHelper.dp2px(100);
        sliderLayout.setLayoutParams(params);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout has to be set before super runs and before any findViewById below.
        setContentView(R.layout.cmm_fragment_tab_dynamic);
        super.onCreateContent(savedInstanceState);
        EventBus.getDefault().register(this);
        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl_main_dynamic_top);
        viewPager = (ViewPager) findViewById(R.id.vp_container_main_dynamic);
        createButton = (ImageView) findViewById(R.id.iv_create_dynamic);
        guideImage = (ImageView) findViewById(R.id.iv_dynamic_guide);
        unreadRow = findViewById(R.id.rl_dynamic_unread);
        unreadCountView = (AnsenTextView) findViewById(R.id.tv_dynamic_unread_count);
        pagerAdapter = new FamilyPagerAdapter(getChildFragmentManager());
        // Four offscreen pages keep every tab's fragment alive across swipes instead of rebuilding
        // it.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter.bind(viewPager, tabLayout);
        setNeedStatistical(false);

        // An unread count already recorded is shown straight away; a count of zero or none leaves
        // the badge as laid out.
        Integer dynamicCount = (Integer) presenter.getDataController().getValue("show_dynamic_notice_count", false);
        if (dynamicCount != null && dynamicCount > 0) {
            unreadCountView.setText(dynamicCount.toString());
            unreadCountView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // The slider is released and dropped before the EventBus unregister and super.onDestroy.
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
            sliderLayout = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Subscribe
    public void onEventMainThread(Integer what) {
        // Event 16 refreshes the unread badge from the stored count and hides it when the count is
        // zero or missing; 17 hides it but keeps its space.
        if (what == 16) {
            Integer count = (Integer) presenter.getDataController().getValue("show_dynamic_notice_count", false);
            if (count != null && count > 0) {
                unreadCountView.setText(count.toString());
                unreadCountView.setVisibility(View.VISIBLE);
            } else {
                unreadCountView.setVisibility(View.GONE);
            }
        } else if (what == 17) {
            unreadCountView.setVisibility(View.INVISIBLE);
        } else if (what == 28) {
            int index = tabLayout.getCurrentTab();
            // Scrolls to the follow tab only if it exists, is not already current, and its menu
            // really is the follow feed.
            if (index != followTabIndex && followTabIndex != -1 && tabMenus.size() > followTabIndex && "/api/feeds/follow".equals(tabMenus.get(followTabIndex).getUrl())) {
                scrollToTab(followTabIndex);
            }
            // This rereads the current tab after the scroll above, so a switch just made also gets
            // a reload.
            if (tabLayout.getCurrentTab() == followTabIndex && "/api/feeds/follow".equals(tabMenus.get(followTabIndex).getUrl())) {
                TabMenu menu = tabMenus.get(followTabIndex);
                if (menu != null && menu.getFragment() != null) {
                    Fragment fragment = menu.getFragment();
                    if (fragment instanceof CMMDynamicFragment && fragment.isAdded()) {
                        ((CMMDynamicFragment) fragment).loadTabData();
                    }
                }
            }
        }
    }

    @Override
    public void onFirstLoad() {
        // className is set before super.onFirstLoad, so the base class sees it.
        className = "DynamicTabFragment";
        super.onFirstLoad();
        presenter.loadDynamicList();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (pagerAdapter != null) {
            List<Fragment> pages = pagerAdapter.getFragments();
            // Visibility changes are passed on to every attached page, since the child pages are
            // not told of them directly.
            for (Fragment page : pages) {
                if (page instanceof BaseFragment) {
                    if (page.isAdded()) {
                        ((BaseFragment) page).onFragmentVisibleChange(isVisible);
                    }
                }
            }
        }

        if (isVisible) {
            updateGuideVisibility();
        }
    }

    @Override
    public void reInitFragments(final List<TabMenu> tabs) {
        // Until the fragment is attached, the call is retried every 100ms with the same list.
        if (!isAdded()) {
            AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    reInitFragments(tabs);
                }
            }, 100L);
            return;
        }
        if (tabs != null && pagerAdapter != null) {
            // An empty list keeps the current tabs and followTabIndex unchanged.
            if (tabs.size() == 0) return;
            tabMenus = tabs;
            for (int index = 0; index < tabs.size(); index++) {
                TabMenu menu = tabs.get(index);
                // An existing page is reused for a menu the adapter already holds, so its state
                // survives a reload.
                Fragment fragment = pagerAdapter.findFragment(menu);
                if (fragment == null) {
                    fragment = new CMMDynamicFragment(menu, this, menu.getTitle());
                }
                // When several menus use the follow URL, the last one wins.
                if ("/api/feeds/follow".equals(menu.getUrl())) {
                    followTabIndex = index;
                }
                menu.setFragment(fragment);
            }
            pagerAdapter.setTabs(tabs);

            Boolean showNotice = (Boolean) presenter.getDataController().getValue("show_follow_dynamic_notice", false);
            if (showNotice != null && showNotice) {
                scrollToTab(followTabIndex);
            }

        }
    }

    public final void applyTabs(final List<TabMenu> tabs) {
        // A null or empty list builds the default pages: "全部" at 0 and "关注" at 1, which is why
        // followTabIndex is 1.
        if (tabs == null || tabs.size() <= 0) {
            allFragment = CMMDynamicFragment.newInstance("/api/feeds");
            pagerAdapter.addFragment(allFragment, "全部");
            followFragment = CMMDynamicFragment.newInstance("/api/feeds/follow");
            pagerAdapter.addFragment(followFragment, "关注");
            followTabIndex = 1;
            pagerAdapter.notifyDataChanged();
            Boolean showNotice = (Boolean) presenter.getDataController().getValue("show_follow_dynamic_notice", false);
            if (showNotice != null && showNotice) {
                scrollToTab(followTabIndex);
            }
        } else {
            reInitFragments(tabs);
        }
        updateGuideVisibility();
    }

}
