/*
 * Shows a tabbed page for picking users to share with, where each tab's fragment is built from the
 * tab list the presenter loads. onAfterCreate asks for that list, and onUserListLoaded stores it
 * and hands it to setTabs, which attaches a fragment to each tab and opens the first page. The
 * field currentFragment follows the visible page and is read by the top-bar click handler and
 * updateTopBar. A fragment's getSelectedCount returns -1 outside multi-select mode, so the bar
 * shows "多选" and a back icon; otherwise it shows "完成(n)" and "取消".
 */
package c.m.m.share.select;

import app.base.BaseController;
import adapter.FamilyPagerAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import c.m.m.share.recent.RecentContactFragment;
import shareselect.ShareSelectPresenter;
import shareselect.ShareSelectView;
import c.m.m.share.users.SelectUsersFragment;

import com.app.activity.BaseActivity;
import listener.NormalClickListener;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.MLog;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

public class ShareSelectActivity extends BaseActivity implements ShareSelectView {
    public ShareSelectPresenter presenter;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public FamilyPagerAdapter pagerAdapter;
    public List<TabMenu> tabMenus;
    public ShareParam shareParam;

    // 当前选中的fragment
    public Fragment currentFragment;


    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("邀请好友");
        setRightText("多选", clickListener);
        setLeftPic(R.mipmap.icon_back_black, clickListener);
    }

    /**
     * Does nothing for a null or empty list, so selectInitialTab can read tabs.get(0). Every tab
     * gets its fragment before the adapter sees the list.
     */
    public void setTabs(List<TabMenu> tabs) {
        if (tabs == null || pagerAdapter == null || tabs.size() == 0)
            return;
        Fragment fragment;
        for (TabMenu tab : tabs) {
            // Reuses a fragment the adapter already holds for this tab, so its loaded list and
            // selection survive a reload.
            fragment = pagerAdapter.findFragment(tab);
            if (fragment == null) {
                // A tab with an empty url becomes a recent-contacts page, and any other tab
                // becomes a user list that loads from that url.
                if(TextUtils.isEmpty(tab.getUrl())){
                    fragment = new RecentContactFragment(tab, shareParam);
                }else{
                    fragment = new SelectUsersFragment(tab, shareParam);
                }
            }
            tab.setFragment(fragment);
        }
        pagerAdapter.setTabs(tabs);
        selectInitialTab(tabs);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new ShareSelectPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Uses the presenter field directly, so getPresenter must already have run to create it.
        presenter.loadUserList();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base setup runs.
        setContentView(R.layout.activity_share_select);
        super.onCreateContent(savedInstanceState);

        shareParam = (ShareParam) getParam();

        tabLayout = findViewById(R.id.live_sliding_tab_layout);
        viewPager = findViewById(R.id.live_viewpager);
        pagerAdapter = new FamilyPagerAdapter(getSupportFragmentManager());
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // lose a fragment's selection state.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MLog.i("shizhe", "onPageSelected position " + position);
                // tabMenus maps a page position to its fragment. The top bar is refreshed even
                // when the position is out of range.
                if (tabMenus != null) {
                    if (position >= 0 && position < tabMenus.size())
                        currentFragment = tabMenus.get(position).getFragment();
                     updateTopBar();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Connects the tab strip and the pager through the adapter so both show the same tabs.
        pagerAdapter.bind(viewPager, tabLayout);
    }

    public final void selectInitialTab(@NonNull List<TabMenu> tabs) {
        if (tabs == null)
            return;
        // Uses the tab's own getIndex value rather than its position in the list. If the second
        // tab is flagged with getIndex() = 1, the pager moves to page 1.
        int index = 0;
        for (TabMenu tabMenu : tabs) {
            if (tabMenu.isIs_select()) {
                index = tabMenu.getIndex();
                break;
            }
        }
        // Selecting page 0 while the pager is already on page 0 does not change the page, so
        // onPageSelected may not set currentFragment. It is set here directly instead.
        if (index == 0)
            currentFragment = tabs.get(0).getFragment();
        tabLayout.onPageSelected(index);
        viewPager.setCurrentItem(index, true);
    }


    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The right button enters select mode or confirms the selection. The left text cancels
            // it, and the left icon closes the page. After each action the bar is rebuilt from the
            // fragment's new count.
            if (v.getId() == R.id.btn_top_right) {
                if(currentFragment instanceof SelectUsersFragment){
                    ((SelectUsersFragment)currentFragment).confirmSelection();
                }else  if(currentFragment instanceof RecentContactFragment){
                    ((RecentContactFragment)currentFragment).shareOrEnterSelectMode();
                }
                updateTopBar();
            } else if (v.getId() == R.id.btn_top_left) {
                if(currentFragment instanceof SelectUsersFragment){
                    ((SelectUsersFragment)currentFragment).cancelSelection();
                }else  if(currentFragment instanceof RecentContactFragment){
                    ((RecentContactFragment)currentFragment).exitSelectMode();
                }
                updateTopBar();
            }else if(v.getId() == R.id.iv_top_left){
                ShareSelectActivity.this.finish();
            }
        }
    };


    /**
     * A count of -1, or a fragment of neither known type, restores the normal bar. A count of 0 or
     * more, for example 3, shows "完成(3)" with a cancel text in place of the back icon.
     */
    public final void updateTopBar(){
        if(currentFragment ==null){
            MLog.i("shizhe", "currentFragment=null");
            return;
        }
        int count =-1;
        if(currentFragment instanceof SelectUsersFragment){
            count = ((SelectUsersFragment) currentFragment).getSelectedCount();
        }else  if(currentFragment instanceof RecentContactFragment){
            count = ((RecentContactFragment)currentFragment).getSelectedCount();
        }
        if(count<0){
            setRightText("多选", clickListener);
            hiddenLeft();
            setLeftPic(R.mipmap.icon_back_black, clickListener);
        }else {
            setRightText("完成("+count+")", clickListener);
            setLeftText("取消", clickListener);
            hiddenLeftImage();
        }
    }

    /**
     * Called from a fragment whenever its selection changes, so the bar is always in completion
     * mode here.
     */
    public void showSelectedCount(int count) {
        if(currentFragment ==null){
            MLog.i("shizhe", "currentFragment=null");
            return;
        }
        setRightText("完成("+count+")", clickListener);
        setLeftText("取消", clickListener);
        hiddenLeftImage();
    }

    @Override
    public void onUserListLoaded(UserListP userListP) {
        // A null result shows the empty view instead of any tabs.
        if(userListP!=null){
            tabMenus = userListP.getTabs();
            setTabs(userListP.getTabs());
        }else {
            setVisibility(R.id.tv_empty, View.VISIBLE);
        }
    }
}
