/*
 * Shows the user's own family card, a banner carousel and a tabbed pager of family recommendation
 * pages, all drawn from a FamilyListPresenter. The fragment implements FamilyListView: onFirstLoad
 * asks the presenter for banners, tabs and the user's family, and results come back through
 * showFamilyInfo or refreshEmptyFamily, showFamilyBanners and returnFamilyList. returnFamilyList
 * builds the pager once through setupPagerAdapter, which fills it with pages through
 * reInitFragments. Pull-to-refresh reloads the family card, the current tab page and the banners,
 * and requestDataFinish ends the refresh spinner. The destroyed flag and the single pagerAdapter
 * instance are the state that setupPagerAdapter depends on.
 */
package bzq.vnui.pccnth.list;

import familylist.FamilyAvatarAdapter;
import familylist.FamilyListPresenter;
import familylist.FamilyListView;

import app.threadpool.AppExecutors;

import cache.ObjectCache;

import app.base.BaseController;
import app.base.ImagePresenter;

import adapter.FamilyPagerAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import screen.ScreenInsets;

import bzq.vnui.pccnth.R;
import bzq.vnui.pccnth.recommend.FamilyRecommendFragment;

import com.app.activity.BaseFragment;
import com.app.dialog.EditTextDialog;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TagInfo;
import com.app.svga.AutoSvgaImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.FrameAvatarView;
import com.app.views.LevelView;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import listener.NormalClickListener;

import java.util.List;

import app.ui.adapter.BannerAdapter2;

public class FamilyListPageFragment extends BaseFragment implements FamilyListView {
    public EditTextDialog editDialog;
    public FamilyListPresenter presenter;

    public FamilyPagerAdapter pagerAdapter;
    public ImagePresenter imageLoader;
    public Banner bannerView;
    public BannerAdapter2 bannerAdapter;
    public SlidingTabLayout tabLayout;
    public ImageView lantaRenStatusView;
    public FrameAvatarView avatarView;
    public LevelView familyLevelView;
    public LevelView familyLevelView2;
    public TextView familyNameView;
    public TextView announcementView;
    public TextView personNumberView;
    public TextView vitalityView;
    public RecyclerView avatarRecyclerView;
    public AutoSvgaImageView tagSvgaView;
    public ConstraintLayout familyRootLayout;
    /**
     * Set from the newInstance argument in onCreateContent; when true, every onResume reloads the
     * user's family.
     */
    public boolean refreshOnResume = false;
    public FamilyRecommendFragment currentRecommendFragment;
    /**
     * Makes sure a null family list builds the empty pager only once, however many null results
     * arrive.
     */
    public boolean emptyListShown;
    public ViewPager viewPager;
    /**
     * Set in onDestroy so the delayed retry loop in setupPagerAdapter stops instead of
     * rescheduling forever.
     */
    private boolean destroyed;

    /**
     * The flag travels as the string "true" or "false"; onCreateContent parses it back with
     * Boolean.valueOf, so any other string would read as false.
     */
    public static FamilyListPageFragment newInstance(boolean refresh) {
        FamilyListPageFragment frag = new FamilyListPageFragment();
        SimpleCoreFragment.setParamStr(frag, String.valueOf(refresh));
        return frag;
    }

    // ---------------------------
    // Click listener
    // ---------------------------
    public NormalClickListener clickListener = new NormalClickListener() {
		@Override
        public void onNormalClick(View v) {
            // Dispatches by view id; the top-left id is registered but deliberately does nothing.
            int id = v.getId();
            if (id == R.id.view_top_left) {
                // no action
            } else if (id == R.id.view_top_right) {
                onTopRightClicked(FamilyListPageFragment.this);
            } else if (id == R.id.cl_family_root) {
                // A null id means the user has no family, so tapping the card opens nothing.
                if (FamilyListPageFragment.this.presenter.getMyFamilyId() != null) {
                    FamilyListPageFragment.this.presenter.getCache().openFamily(FamilyListPageFragment.this.presenter.getMyFamilyId());
                }
            } else if (id == R.id.tv_create_family) {
                FamilyListPageFragment.this.presenter.createFamily();
            }
        }
    };

    // ---------------------------
    // Interface implementations
    // ---------------------------
    @Override
    public void addViewAction() {
        setViewClickListener(R.id.tv_create_family, clickListener);
        setViewClickListener(R.id.view_top_left, clickListener);
        setViewClickListener(R.id.cl_family_root, clickListener);
        // The search icon is added only outside the auth version; its clicks go to showEditDialog
        // via onTopRightClicked.
        if (!presenter.isAuthVersion()) {
            setRightPic(R.mipmap.icon_search, clickListener);
        }
        // The fragment itself is the refresh listener, so a pull calls onRefresh below.
        smartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily on the first call; later calls return the same presenter and image
        // loader.
        if (presenter == null) presenter = new FamilyListPresenter(this);
        if (imageLoader == null) imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    @Override
    public void showFamilyInfo(Family f) {
        // A null family or the auth version hides both the card and the create button.
        if (f != null && !presenter.isAuthVersion()) {
            setVisibility(R.id.tv_create_family, View.GONE);
            setVisibility(familyRootLayout, View.VISIBLE);
            setText(familyNameView, f.getName());
            setText(announcementView, f.getDescriptions());
            setText(vitalityView, f.getActive_score_text());
            setText(personNumberView, String.valueOf(f.getUser_num()));

            if (avatarView != null) {
                avatarView.applyAvatar(f.getAvatar_url(), R.mipmap.icon_default_avatar,
                        f.getAvatar_frame_info(), false);
            }

            familyLevelView.setLevel(f.getLevel_info());
            familyLevelView2.setLevel(f.getLevel_info());

            // Load family tag
            TagInfo tag = f.getTag();
            // The level row shows only when there is no tag and the voice room status is not 1;
            // for example a null tag with status 1 shows the tag row holding just the voice-room
            // icon.
            if ((tag == null) && (f.getVoice_room_status() != 1)) {
                setVisibility(R.id.ll_family_level, View.VISIBLE);
                setVisibility(R.id.ll_tags, View.GONE);
            } else {
                setVisibility(R.id.ll_family_level, View.GONE);
                setVisibility(R.id.ll_tags, View.VISIBLE);
            }
            // Hidden first so the SVGA tag view stays hidden when the family has no tag.
            setVisibility(R.id.svga_tag, View.GONE);
            if (tag != null) {
                setVisibility(R.id.svga_tag, View.VISIBLE);
                if (tag.isSvga()) {
                    tagSvgaView.loadUrl(tag.getTag_url());
                } else {
                    // For a plain image the size comes from the URL; a 40x16 result sets the view
                    // to dp2px(40) by dp2px(16), while a null size keeps the current layout
                    // params.
                    Size size = BaseUtil.getImageSizeByUrl(tag.getTag_url());
                    if (size != null) {
                        LinearLayout.LayoutParams tl = (LinearLayout.LayoutParams) tagSvgaView.getLayoutParams();
                        tl.width = DisplayHelper.dp2px(size.getWidth());
                        tl.height = DisplayHelper.dp2px(size.getHeight());
                        tagSvgaView.setLayoutParams(tl);
                    }
                    imageLoader.loadImageDefault(tag.getTag_url(), tagSvgaView);
                }
            }

            if (f.getVoice_room_status() == 1) {
                setVisibility(R.id.iv_voice_room_status, View.VISIBLE);
                imageLoader.loadResourceImage(R.mipmap.iocn_voice_room_status, lantaRenStatusView);
            } else {
                setVisibility(R.id.iv_voice_room_status, View.GONE);
            }

            // A new layout manager and a FamilyAvatarAdapter reading from the presenter are set on
            // every call, replacing any previous ones.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            avatarRecyclerView.setLayoutManager(layoutManager);
            avatarRecyclerView.setAdapter(new FamilyAvatarAdapter(presenter));

        } else {
            setVisibility(familyRootLayout, View.GONE);
            setVisibility(R.id.tv_create_family, View.GONE);
        }
    }

    @Override
    public void returnFamilyList(FamilyListP familyListP) {
        // Only the first null result builds an empty pager; later nulls return without changes.
        if (familyListP == null) {
            if (!emptyListShown) {
                setupPagerAdapter(null);
                emptyListShown = true;
            }
            return;
        }
        // The list is cached under "family_list" before the pager is built; once pagerAdapter
        // exists, setupPagerAdapter returns early, so later lists do not change the tabs through
        // this path.
        ObjectCache.getInstance().put("family_list", familyListP);
        setupPagerAdapter(familyListP.getTabs());
    }

    @Override
    public void showFamilyBanners(List<com.app.model.protocol.bean.Banner> banners, String familyId) {
        if (bannerView == null) return;
        // A null or empty list hides the carousel.
        if (banners == null || banners.size() < 1) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        // The adapter, lifecycle observer, indicator and click listener are set up once; later
        // calls only swap the banner data.
        if (this.bannerAdapter != null) {
            this.bannerAdapter.updateBanners(banners);
        } else {
            this.bannerAdapter = new BannerAdapter2(banners);
            this.bannerView.setAdapter(this.bannerAdapter);
            this.bannerView.addBannerLifecycleObserver(getActivity());
            this.bannerView.setIndicator(new CircleIndicator(getActivity()));
            bannerAdapter.setOnBannerListener((data, position) -> FamilyListPageFragment.this.onBannerClick(data, position));
        }
    }

    @Override
    public void refreshEmptyFamily() {
        setVisibility(familyRootLayout, View.GONE);
        // The create button is offered only outside the auth version.
        setVisibility(R.id.tv_create_family, presenter.isAuthVersion() ? View.GONE : View.VISIBLE);
    }

    // ---------------------------
    // Lifecycle
    // ---------------------------
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Reads back the flag stored by newInstance.
        refreshOnResume = Boolean.valueOf(getParamStr());
        destroyed = false;
        setContentView(R.layout.widget_family_list_gkug);
        // Views are looked up only after the layout is set and super.onCreateContent has run.
        super.onCreateContent(savedInstanceState);

        familyRootLayout = (ConstraintLayout) findViewById(R.id.cl_family_root);
        bannerView = (Banner) findViewById(R.id.banner);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        lantaRenStatusView = (ImageView) findViewById(R.id.iv_voice_room_status);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        avatarView = (FrameAvatarView) findViewById(R.id.iv_family_avatar);
        familyLevelView = (LevelView) findViewById(R.id.tv_family_level);
        familyLevelView2 = (LevelView) findViewById(R.id.tv_family_level1);
        familyNameView = (TextView) findViewById(R.id.tv_family_name);
        announcementView = (TextView) findViewById(R.id.tv_family_announcement);
        personNumberView = (TextView) findViewById(R.id.tv_person_number);
        vitalityView = (TextView) findViewById(R.id.tv_vitality_number);
        avatarRecyclerView = (RecyclerView) findViewById(R.id.rv_family_avatar);
        tagSvgaView = (AutoSvgaImageView) findViewById(R.id.svga_tag);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled; there is no load-more paging.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        View titleView = findViewById(R.id.layout_title);
        // Applies screen insets to the title bar.
        ScreenInsets.getInstance().applyInsets(getActivity(), titleView);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setText(R.id.txt_top_center, getString(R.string.family_title));
        // The family card stays hidden until showFamilyInfo makes it visible.
        setVisibility(familyRootLayout, View.GONE);
    }

    @Override
    public void onFirstLoad() {
        className = "FamilyListPageFragment";
        // Banners, tabs and the user's family are each requested once here.
        presenter.loadBanners("family_activity");
        presenter.loadFamilyTabs();
        presenter.loadMyFamily();
        MLog.d("shizhe", "FamilyListPageFragment onFirstLoad ");
    }

    @Override
    public void onFragmentVisibleChange(boolean visibility) {
        super.onFragmentVisibleChange(visibility);
        // On becoming visible, the card is hidden and the family and banners are reloaded.
        if (visibility) {
            setVisibility(familyRootLayout, View.GONE);
            presenter.loadMyFamily();
            presenter.loadBanners("family_activity");
        }

        // Both visible and hidden changes are passed to every child page that is a BaseFragment
        // and currently added.
        if (pagerAdapter != null) {
            for (Fragment f : this.pagerAdapter.getFragments()) {
                if ((f instanceof BaseFragment) && (f.isAdded())) {
                    ((BaseFragment) f).onFragmentVisibleChange(visibility);
                }
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMyFamily();
        // The page refresh and the banner reload need both the adapter and the tab layout; before
        // the pager exists, only the family is reloaded.
        if (this.pagerAdapter != null && this.tabLayout != null) {
            // The cast relies on reInitFragments only ever putting FamilyRecommendFragment
            // pages into the adapter.
            currentRecommendFragment = (FamilyRecommendFragment)
                this.pagerAdapter.getItem(this.tabLayout.getCurrentTab());
            if (currentRecommendFragment != null) {
                currentRecommendFragment.refresh();
            }
            presenter.loadBanners("family_activity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the family only when the fragment was created with refresh set to true.
        if (refreshOnResume) {
            presenter.loadMyFamily();
        }
    }

    @Override
    public void onDestroy() {
        // Set first so a pending retry in setupPagerAdapter stops on its next run.
        destroyed = true;
        if (bannerView != null) {
            // Nulled so that showFamilyBanners and onBannerClick do nothing after destruction.
            bannerView.destroy();
            bannerView = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-to-refresh animation when a request finishes.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    // ---------------------------
    // Private / static helpers
    // ---------------------------
    public synchronized void setupPagerAdapter(List<TabMenu> tabs) {
        // While the fragment is not attached, the call repeats every 100 ms with the same tabs
        // until it is attached or destroyed.
        if (!this.isAdded()) {
            if (destroyed) return;
            // not attached yet: try again shortly
            AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    FamilyListPageFragment.this.setupPagerAdapter(tabs);
                }
            }, 100L);
            return;
        }
        // The adapter is built only once per fragment instance.
        if (pagerAdapter != null) return;

        // Child pages use the child fragment manager so they live inside this fragment.
        pagerAdapter = new FamilyPagerAdapter(getChildFragmentManager());
        pagerAdapter.attach(viewPager, tabLayout);
        // Null or empty tabs leave the adapter attached with no pages.
        if (tabs != null && tabs.size() > 0) {
            reInitFragments(tabs);
        }
    }

    @Override
    public void reInitFragments(List<TabMenu> tabMenus) {
        // Does nothing without tabs or before setupPagerAdapter has created the adapter.
        if (tabMenus == null || pagerAdapter == null || tabMenus.size() == 0) {
            return;
        }
        // Reuses the fragment the adapter already holds for a tab and creates a
        // FamilyRecommendFragment only for new tabs. As a result, every page the pager holds
        // is of that type.
        for (TabMenu tabMenu : tabMenus) {
            Fragment fragment = pagerAdapter.findFragment(tabMenu);
            if (fragment == null) {
                fragment = new FamilyRecommendFragment(tabMenu);
            }
            tabMenu.setFragment(fragment);
        }
        // Passes the tab list, each entry now holding its page fragment, to the adapter.
        pagerAdapter.setTabs(tabMenus);
    }

    private void onBannerClick(com.app.model.protocol.bean.Banner banner, int position) {
        // Clicks are ignored after destruction and for banners with no redirect URL.
        if (bannerView != null && banner != null && !TextUtils.isEmpty(banner.getRedirect_url())) {
            presenter.getDataController().getRouter().handleUrl(banner.getRedirect_url());
        }
    }

    public final void showEditDialog() {
        // The dialog is built once and reused; its search callback forwards the keyword to the
        // presenter.
        if (editDialog == null) {
            editDialog = new EditTextDialog(getContext(),
                new EditTextDialog.EditTextListener() {
                    @Override
                    public void onSearch(String keyword) {
                        FamilyListPageFragment.this.presenter.searchFamily(keyword);
                    }

                    @Override
                    public void onTextSaved(String text) { }
                });
        }
        editDialog.show();
    }

    // ---------------------------
    // Static util
    // ---------------------------
    public static void onTopRightClicked(FamilyListPageFragment container) {
        // Called from the click listener for top-right clicks.
        container.showEditDialog();
    }

    /**
     * Returns the field directly, which is null until getPresenter has run.
     */
    public static FamilyListPresenter presenterOf(FamilyListPageFragment c) {
        return c.presenter;
    }
}
