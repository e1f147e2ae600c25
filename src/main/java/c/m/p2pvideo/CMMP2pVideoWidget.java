/*
 * A home-screen widget shows a banner carousel above a paged set of user-list tabs and serves as
 * the view for P2pVideoPresenter. onCreateContent finds the slider, tab strip and pager.
 * onAfterCreate sizes the banner and asks the presenter for banners and the first page, whose
 * replies come back through showBanners and showUserList. showUserList builds the pager adapter
 * once, from the server's tab menus or, when the reply is null, from a fixed recommend and nearby
 * pair. When a menu-built recommend tab reports data, a one-time guide overlay chosen by isMan()
 * is added to the window's decor view and removed on tap.
 */
package c.m.p2pvideo;

import app.api.ApiProvider;

import app.base.BaseController;

import p2pvideomvp.P2pVideoPresenter;

import p2pvideomvp.P2pVideoView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import c.m.nearby.CMMP2pNearbyFragment;
import c.m.recommend.CMMP2pRecommendFragment;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

import adapter.FamilyPagerAdapter;

import slider.view.SliderItem;

public class CMMP2pVideoWidget extends BaseWidget implements P2pVideoView {
    public FrameLayout decorView;
    public ViewGroup guideLayout;
    public ImageView callKnowView;
    public ViewPager viewPager;
    public FamilyPagerAdapter pagerAdapter;
    public P2pVideoPresenter presenter;
    /**
     * Makes a null showUserList reply fall back to the default tabs only the first time it
     * arrives.
     */
    public boolean emptyTabsInited = false;
    public SlidingTabLayout tabLayout;
    public SliderLayout bannerSlider;
    public List<TabMenu> tabMenus;
    /**
     * Holds the recommend fragment created last, either the default one or one built from a
     * "recommend" menu; only the menu-built one is given dataFinishListener.
     */
    public CMMP2pRecommendFragment recommendFragment;

    public View.OnClickListener guideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both guide root ids are accepted because which guide layout was inflated depends on
            // isMan().
            if (v.getId() == R.id.rl_video_goddess_guide || v.getId() == R.id.rl_video_call_guide) {
                guideLayout.setVisibility(GONE);
                hideGuide();
            }
        }
    };

    /**
     * Inflates the guide with no parent and adds it to the decor view so it covers the whole
     * window. adjustGuideLayout then places its contents using viewPager.getTop(), so the offset
     * is right only after the pager has been laid out.
     */
    public final void showGuide() {
        decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        if (decorView == null) return;
        guideLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                presenter.getCurrentUser().isMan() ? R.layout.cmm_layout_video_call_guide :
                        R.layout.cmm_layout_video_goddess_guide, null);
        decorView.addView(guideLayout);
        adjustGuideLayout();
    }

    /**
     * Requires showGuide to have run first, since decorView and guideLayout are only assigned
     * there.
     */
    public void hideGuide() {
        decorView.removeView(guideLayout);
    }

    public static interface DataFinishListener {
        public void onDataFinished();
    }

    /**
     * The guide shows at most once: the presenter's flag is set before showing, and users whose
     * video_goddess_status is 1 never see it. The listener fires after every data change of the
     * recommend tab, so it relies on that flag.
     */
    public DataFinishListener dataFinishListener = new DataFinishListener() {
        @Override
        public void onDataFinished() {
            if (!presenter.isGuideShown()) {
                if (presenter.getCurrentUser().getVideo_goddess_status() != 1) {
                    presenter.setGuideShown(true);
                    showGuide();
                }
            }
        }
    };

    public CMMP2pVideoWidget(Context context) {
        super(context);
    }

    public CMMP2pVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMP2pVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SliderItem.OnSliderClickListener bannerClickListener = new SliderItem.OnSliderClickListener() {
        @Override
        public void onSliderClick(SliderItem baseSlider) {
            String url = baseSlider.getRedirectUrl();
            // A banner with a null or empty redirect URL does nothing when tapped; otherwise
            // shouldInterceptBannerClick gets the first chance to consume the click before the
            // navigator opens the URL.
            if (!TextUtils.isEmpty(url)) {
                if (shouldInterceptBannerClick(baseSlider)) return;
                presenter.getDataController().getNavigator().openUrl(url);
            }
        }
    };

    @Override
    public void showBanners(List<Banner> banners) {
        if (null == bannerSlider) {
            return;
        }
        // Old slides are cleared first so that each call replaces the carousel rather than
        // appending to it.
        bannerSlider.removeAllSliders();
        if (null != banners && banners.size() > 0) {
            bannerSlider.setVisibility(VISIBLE);
            for (int i = 0; i < banners.size(); i++) {
                SliderItem discoverySliderView = new DiscoverySliderView(getActivity());
                discoverySliderView.setUrl(banners.get(i).getImage_url())
                        .setScaleType(ImageView.ScaleType.FIT_XY);
                discoverySliderView.setOnSliderClickListener(bannerClickListener);
                discoverySliderView.setPosition(i);
                discoverySliderView.setRedirectUrl(banners.get(i).getRedirect_url());
                bannerSlider.addSlider(discoverySliderView);
            }
        } else {
            bannerSlider.setVisibility(GONE);
        }

        // A single banner shows no page indicator
        if (null != banners && banners.size() == 1) {
            bannerSlider.stopAutoCycle();
            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    /**
     * Hook for subclasses: returning true stops bannerClickListener from opening the URL. This
     * class never intercepts.
     */
    public boolean shouldInterceptBannerClick(SliderItem slider) {
        return false;
    }

    @Override
    public BaseController getPresenter() {
        // The presenter is created lazily here, and the other methods read the field directly, so
        // this has to run before them.
        if (this.presenter == null)
            this.presenter = new P2pVideoPresenter(this);
        return presenter;
    }

    public void initTabs(List<TabMenu> menuList) {
        // Runs at most once. After an adapter exists, later tab lists are ignored, so a second
        // showUserList does not rebuild the pager.
        if (pagerAdapter != null) return;
        pagerAdapter = new FamilyPagerAdapter(((androidx.fragment.app.FragmentActivity) getActivity()).getSupportFragmentManager());
        pagerAdapter.bind(viewPager, tabLayout);
        if (null != menuList && menuList.size() > 0) {
            bindTabMenus(menuList);
            // A single menu hides the tab strip. For example, one "recommend" menu shows just its
            // list, with no tab bar.
            if (menuList.size() == 1 && null != tabLayout) {
                tabLayout.setVisibility(View.GONE);
            }else {
                if (null != tabLayout) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no menus, two fixed tabs are used; notifyDataSetChanged is needed because
            // addFragment alone does not refresh the pager.
            recommendFragment = new CMMP2pRecommendFragment();
            pagerAdapter.addFragment(recommendFragment, "推荐");
            pagerAdapter.addFragment(new CMMP2pNearbyFragment(), getString(R.string.nearby_person));
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches a fragment to each menu by style. "recommend" and "near" reuse the adapter's
     * existing fragment for that menu or create a new one, and menus of any other style get no
     * fragment here. Only a newly created recommend fragment receives dataFinishListener, which
     * drives the guide.
     */
    public void bindTabMenus(List<TabMenu> menuList) {
        if (null == menuList) return;
        if (null == pagerAdapter) return;
        if (menuList.size() == 0) return;
        this.tabMenus = menuList;
        for (TabMenu tabMenu : tabMenus) {
            if ("recommend".equals(tabMenu.getStyle())) {
                Fragment fragment = pagerAdapter.findFragment(tabMenu);
                if (fragment == null) {
                    recommendFragment = CMMP2pRecommendFragment.newInstance(tabMenu);
                    fragment = recommendFragment;
                    recommendFragment.setDataListener(dataFinishListener);
                }
                tabMenu.setFragment(fragment);
            } else if ("near".equals(tabMenu.getStyle())) {
                Fragment fragment = pagerAdapter.findFragment(tabMenu);
                if (fragment == null) {
                    fragment = CMMP2pNearbyFragment.newInstance(tabMenu);
                }
                tabMenu.setFragment(fragment);
            }
        }
        pagerAdapter.setTabs(menuList);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // bannerSlider must already be set by onCreateContent. On a 1080 px wide screen at density
        // 3, the banner becomes 1080 − 60 = 1020 px wide and 89 × 3 = 267 px tall.
        ViewGroup.LayoutParams param = bannerSlider.getLayoutParams();
        param.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
        param.height = DisplayHelper.dp2px(89);
        bannerSlider.setLayoutParams(param);

        presenter.loadBanners();
        // The result arrives in showUserList, which builds the tabs.
        presenter.loadFirstPage();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.cmm_p2pvideo_widget);
        bannerSlider = (SliderLayout) findViewById(R.id.slider);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive, so both default tabs stay created
        // while switching.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onDestroy() {
        // Stops the slider's auto-cycling. Nulling the field makes any later showBanners call
        // return early.
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
            bannerSlider = null;
        }
        super.onDestroy();
    }

    public final void adjustGuideLayout() {
        if (presenter.getCurrentUser().isMan()) {
            callKnowView = (ImageView) guideLayout.findViewById(R.id.iv_video_call_know);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callKnowView.getLayoutParams();
            // Half the width left after 15 dp margins on both sides. On a 1080 px screen at
            // density 3 this is (1080 − 90) / 2 = 495, so topMargin = pager top + status bar
            // height + 495 − 114.
            int space = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(15 * 2)) / 2;
            MLog.d("marlo", "viewpager.getTop():" + viewPager.getTop());
            params.topMargin = viewPager.getTop() + DisplayHelper.getStatusBarHeight(getContext()) + space - DisplayHelper.dp2px(38);
            callKnowView.setLayoutParams(params);
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) guideLayout.findViewById(R.id.rl_video_goddess_guide);
            // The goddess guide is pushed down by the status bar height because the decor view
            // extends under the status bar.
            relativeLayout.setPadding(0, DisplayHelper.getStatusBarHeight(getContext()), 0, 0);
        }
        guideLayout.setOnClickListener(guideClickListener);
    }

    @Override
    public void showUserList(UserListP p) {
        // A null reply still yields usable tabs, but only on its first occurrence.
        if (p == null) {
            if (!emptyTabsInited) {
                emptyTabsInited = true;
                initTabs(null);
            }
            return;
        }
        // The reply is cached under "p2pvideo" before the tabs are built from it.
        ApiProvider.getPrimaryApi().cacheData("p2pvideo", p);
        initTabs(p.getTabs());
    }
}
