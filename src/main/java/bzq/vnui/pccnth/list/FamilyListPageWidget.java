/*
 * Drives a family list screen with a banner carousel, tabbed pages of family recommendations, a
 * card for the user's own family, a search dialog and a create-family button. FamilyListPresenter
 * does the loading and calls back into showBanners, showFamilyList and showFamilyInfo, while this
 * widget only binds results to views. onCreateContent finds the views, onAfterCreate asks for
 * banners and tabs, and onResume and pull-to-refresh reload the user's own family. The presenter
 * and image loader are created lazily in getPresenter, and the other methods use them without null
 * checks, so they rely on it having run first.
 */
package bzq.vnui.pccnth.list;

import familylist.FamilyListView;
import familylist.FamilyAvatarAdapter;
import familylist.FamilyListPresenter;

import app.api.ApiProvider;

import adapter.FamilyPagerAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bzq.vnui.pccnth.R;
import bzq.vnui.pccnth.recommend.FamilyRecommendFragment;

import com.app.activity.BaseWidget;
import com.app.dialog.EditTextDialog;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TagInfo;
import com.app.svga.AutoSvgaImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.views.FrameAvatarView;
import com.app.views.LevelView;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.app.views.DrawTextView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import androidx.lifecycle.LifecycleOwner;

import listener.NormalClickListener;

import app.ui.adapter.BannerAdapter2;

import java.util.List;

public class FamilyListPageWidget extends BaseWidget implements FamilyListView {

    /**
     * Dispatches by view id. view_top_right only gets this listener outside limited mode (see
     * addViewAction), and the family card opens the presenter's current family only when one is
     * loaded.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                showEditDialog();
            } else if (v.getId() == R.id.cl_family_root) {
                if (presenter.getFamily() != null) {
                    presenter.getNavigator().openFamily(presenter.getFamily());
                }
            } else if (v.getId() == R.id.tv_create_family) {     //创建家族
                presenter.createFamily();
            }
        }
    };
    public Banner banner;
    public BannerAdapter2 bannerAdapter;
    public ViewPager viewPager;
    public FamilyPagerAdapter pagerAdapter;
    public FamilyRecommendFragment currentFragment;
    public SlidingTabLayout tabLayout;
    public FamilyListPresenter presenter;
    public ImagePresenter imageLoader;

    public FrameAvatarView avatarView;
    public LevelView levelView;
    public LevelView secondLevelView;
    public ImageView voiceStatusIcon;
    public TextView nameText;
    public TextView announcementText;
    public TextView memberCountText;
    public RecyclerView avatarList;
    public TextView vitalityText;
    public AutoSvgaImageView tagView;
    public ConstraintLayout familyRoot;
    public EditTextDialog editDialog;

    private void onBannerClick(com.app.model.protocol.bean.Banner banner, int i) {

        // The banner field is nulled in onDestroy, so clicks after destruction do nothing; items
        // with an empty or null redirect URL are also ignored.
        if (this.banner != null && banner != null)
            if (!TextUtils.isEmpty(banner.getRedirect_url())) {
                presenter.getAppController().openUrl(banner.getRedirect_url());
            }
    }

    public FamilyListPageWidget(Context context) {
        super(context);
    }

    public FamilyListPageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyListPageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showFamilyList(FamilyListP data) {
        // Builds the pager at most once: after the first call pagerAdapter is non-null and every
        // later tab list is ignored, even one that carried no tabs.
        if (pagerAdapter != null || mActivity == null)
            return;
        // Stores the response before data is checked, so a null response is put under this key as
        // well.
        ApiProvider.getPrimaryApi().put("family_list", data);
        pagerAdapter = new FamilyPagerAdapter(mActivity.getSupportFragmentManager());
        pagerAdapter.bind(viewPager, tabLayout);
        if (data == null || data.getTabs() == null)
            return;
        List<TabMenu> tabs = data.getTabs();
        // Reuses a fragment the adapter already holds for the tab and creates a new one only when
        // none exists, so each TabMenu carries its page before setTabs runs.
        for (TabMenu tabMenu : data.getTabs()) {
            Fragment fragment = pagerAdapter.findFragment(tabMenu);
            if (fragment == null) {
                fragment = new FamilyRecommendFragment(tabMenu);
            }
            tabMenu.setFragment(fragment);
        }
        pagerAdapter.setTabs(tabs);
    }

    @Override
    public void refreshViewState() {
        // Hides the own-family card; the create button follows the same limited-mode rule as
        // showFamilyInfo.
        this.setVisibility(familyRoot, View.GONE);
        setVisibility(R.id.tv_create_family, presenter.isLimitedMode() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void addViewAction() {
        this.setViewOnClick(R.id.tv_create_family, clickListener);
        this.setViewOnClick(R.id.view_top_left, clickListener);
        this.setViewOnClick(R.id.cl_family_root, clickListener);
        // Outside limited mode the top-right view becomes a search button; inside it, it gets no
        // icon and no click listener.
        if (!presenter.isLimitedMode()) {
            this.setImageResource(R.id.iv_top_right, R.mipmap.icon_search);
            this.setViewOnClick(R.id.view_top_right, clickListener);
        }
        // smartRefreshLayout is assigned in onCreateContent, so this must run after the layout is
        // loaded.
        smartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new FamilyListPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    @Override
    public void showBanners(List<com.app.model.protocol.bean.Banner> banners, String image_ratio) {
        // Returns quietly once onDestroy has cleared the banner.
        if (banner == null) {
            return;
        }
        // An empty or null list hides the carousel instead of showing an empty one.
        if (banners == null || banners.size() < 1) {
            banner.setVisibility(GONE);
            return;
        } else {
            banner.setVisibility(VISIBLE);
        }
        // The first non-empty list builds the adapter, ties the carousel to the activity
        // lifecycle, adds the dot indicator and the click handler; later lists only replace the
        // data. The cast requires the hosting activity to be a LifecycleOwner.
        if (bannerAdapter != null) {
            bannerAdapter.updateData(banners);
        } else {
            bannerAdapter = new BannerAdapter2(banners);
            banner.setAdapter(bannerAdapter);
            banner.addBannerLifecycleObserver((LifecycleOwner) getActivity())
                    .setIndicator(new CircleIndicator(getActivity()));
            bannerAdapter.setOnBannerListener((data, position) -> {
                onBannerClick(data, position);
            });

        }
    }

    public final void showEditDialog() {
        // The dialog is built once and reused; saving text does nothing, and only a search
        // forwards the query to the presenter.
        if (editDialog == null) {
            editDialog = new EditTextDialog(getContext(), new EditTextDialog.EditTextListener() {
                @Override
                public void onTextSaved(String str) {

                }

                @Override
                public void onSearch(String str) {
                    presenter.searchFamily(str);
                }
            });
        }
        editDialog.show();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();


        this.setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        this.setText(R.id.txt_top_center, getString(R.string.family_title));
        // The card stays hidden until showFamilyInfo gets a family.
        setVisibility(familyRoot, GONE);
        // The same banner key is requested again on every pull-to-refresh.
        presenter.loadBanners("family_activity");
        presenter.loadTabs();
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before any findViewById below can return a view.
        this.loadLayout(R.layout.widget_family_list_gkug);
        getParamStr();

        familyRoot = findViewById(R.id.cl_family_root);
        banner = findViewById(R.id.banner);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        avatarView = findViewById(R.id.iv_family_avatar);

        levelView = findViewById(R.id.tv_family_level);
        secondLevelView = findViewById(R.id.tv_family_level1);
        voiceStatusIcon = findViewById(R.id.iv_voice_room_status);
        nameText = findViewById(R.id.tv_family_name);
        announcementText = findViewById(R.id.tv_family_announcement);
        memberCountText = findViewById(R.id.tv_person_number);
        vitalityText = findViewById(R.id.tv_vitality_number);
        avatarList = findViewById(R.id.rv_family_avatar);
        DrawTextView detailView = findViewById(R.id.tv_family_detail);
        tagView = findViewById(R.id.svga_tag);

        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled, so onRefresh is the sole trigger from this layout.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

    }

    @Override
    public void onDestroy() {
        // Nulling the field makes showBanners and onBannerClick stop touching the destroyed
        // carousel.
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The user's own family reloads on every pull; tab and banner reloads wait until the pager
        // exists.
        presenter.loadMyFamily();
        if (pagerAdapter != null && this.tabLayout != null) {
            int id = this.tabLayout.getCurrentTab();
            // The cast assumes every page is a FamilyRecommendFragment, which holds because
            // showFamilyList only creates that type. The current tab index picks the page, so only
            // the visible tab reloads.
            currentFragment = (FamilyRecommendFragment) pagerAdapter.getItem(id);
            if (currentFragment != null) {
                currentFragment.refreshData();
            }
            // Before tabs have arrived, a pull reloads only the family card, not the banners.
            presenter.loadBanners("family_activity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the card until the reloaded family comes back through showFamilyInfo.
        setVisibility(familyRoot, GONE);
        presenter.loadMyFamily();

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-to-refresh spinner once a request completes.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showFamilyInfo(Family family) {
        // The same-family card stays hidden when there is no family or in limited mode. The create
        // button shows only to a user with no family outside limited mode.
        if (family == null || presenter.isLimitedMode()) {
            setVisibility(familyRoot, GONE);
            setVisibility(R.id.tv_create_family, presenter.isLimitedMode() ? View.GONE : View.VISIBLE);
        } else {
            setVisibility(R.id.tv_create_family, View.GONE);
            setVisibility(familyRoot, VISIBLE);

            setText(nameText, family.getName());
            setText(announcementText, family.getDescriptions());
            setText(vitalityText, family.getActive_score_text());
            setText(memberCountText, String.valueOf(family.getUser_num()));

            avatarView.setAvatarWithFrameUrl(family.getAvatar_url(), R.mipmap.icon_default_avatar, family.getAvatar_frame_url(), false);
            levelView.setLevel(family.getLevel_info());
            secondLevelView.setLevel(family.getLevel_info());
            TagInfo tag = family.getTag();
            // A tag or a live voice room swaps the level row for the tags row. For example, tag
            // null with voice_room_status 1 shows the tags row with the SVGA tag hidden and only
            // the voice icon visible.
            if (tag != null || (family.getVoice_room_status() == 1)) {
                setVisibility(R.id.ll_family_level, GONE);
                setVisibility(R.id.ll_tags, VISIBLE);
            } else {
                setVisibility(R.id.ll_family_level, VISIBLE);
                setVisibility(R.id.ll_tags, GONE);
            }
            // Reset to hidden on every bind so a tag from an earlier family does not linger.
            setVisibility(R.id.svga_tag, GONE);
            if (tag != null) {
                setVisibility(R.id.svga_tag, VISIBLE);
                if (tag.isSvga()) {
                    tagView.loadUrl((tag.getTag_url()));
                } else {//静态图片处理
                    // Static tags are sized from the width and height read from the URL, converted
                    // from dp to pixels. If no size is found, the view keeps its previous size.
                    // The cast requires the tag view's parent to be a LinearLayout.
                    Size size = BaseUtil.getImageSizeByUrl(tag.getTag_url());
                    if (size != null) {
                        ViewGroup.LayoutParams params = tagView.getLayoutParams();
                        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) params;
                        ll.width = DisplayHelper.dp2px(size.getWidth());
                        ll.height = DisplayHelper.dp2px(size.getHeight());
                        tagView.setLayoutParams(ll);
                    }
                    imageLoader.displayImage(tag.getTag_url(), tagView);
                }
            }
            // Voice room status 1 is the only value that shows the room icon; any other value
            // hides it.
            if (family.getVoice_room_status() == 1) {
                setVisibility(R.id.iv_voice_room_status, VISIBLE);
                imageLoader.displayResource(R.mipmap.iocn_voice_room_status, voiceStatusIcon);
            } else {
                setVisibility(R.id.iv_voice_room_status, GONE);
            }
            // A fresh layout manager and adapter are set on every bind; the adapter takes the
            // presenter, not a list, as its source.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            avatarList.setLayoutManager(manager);
            avatarList.setAdapter(new FamilyAvatarAdapter(presenter));
        }
    }


}
