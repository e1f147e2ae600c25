/*
 * Hosts the medal screen: a transparent title bar with a back button, a header with the user's
 * avatar, name and medal count, and a sliding tab strip over a ViewPager holding one MedalFragment
 * per tab. onCreateContent inflates the layout and finds the tab strip and pager. onAfterCreate
 * then reads the UserForm parameter, binds the pager adapter to those views and asks the presenter
 * for medals. The presenter answers through bindTabs, which fills the tabs and then the header,
 * and onDestroy releases the adapter.
 */
package medal.tab;

import adapter.FamilyPagerAdapter;

import app.base.BaseController;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import screen.ScreenInsets;

import com.app.activity.BaseWidget;
import com.app.model.form.UserForm;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.StatusBarHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.medal.R;

import listener.NormalClickListener;

import java.util.List;

import medal.fragment.MedalFragment;

import medaltab.MedalTabPresenter;
import medaltab.MedalTabView;

public class MedalTabWidget extends BaseWidget implements MedalTabView {

    public List<TabMenu> tabMenus;

    public SlidingTabLayout tabLayout;

    public ViewPager viewPager;

    public FamilyPagerAdapter tabPagerAdapter;

    public MedalTabPresenter presenter;

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_top_left, topLeftClickListener);
    }

    /**
     * Only the top-left view is wired to this listener; the id check finishes the screen only for
     * that view.
     */
    public NormalClickListener topLeftClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };


    /**
     * Created on first call and kept, so onAfterCreate and bindTabs use the same presenter and
     * user id.
     */
    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new MedalTabPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // If the parameter is missing or is not a UserForm, userForm stays null. A failed cast is
        // printed, and the screen stops here without binding tabs or requesting medals.
        UserForm userForm = null;
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == userForm) {
            return;
        }

        presenter.setUserId(userForm.getUserid());

        // Needs tabLayout and viewPager, which onCreateContent has already found. The request is
        // sent only after binding, so bindTabs finds a ready adapter.
        tabPagerAdapter = new FamilyPagerAdapter(this.mActivity.getSupportFragmentManager());
        tabPagerAdapter.bind(viewPager, tabLayout);
        setImageResource(R.id.iv_top_left, R.mipmap.icon_chat_white_back);

        presenter.requestMedals();

    }

    @Override
    public void bindTabs(MedalsListP p) {
        tabMenus = p.getTabs();
        // A null or empty tab list, or a callback that arrives before onAfterCreate created the
        // adapter, leaves both the tabs and the user header untouched.
        if (tabMenus == null || tabPagerAdapter == null) return;
        if (tabMenus.size() == 0) {
            return;
        }

        for (TabMenu model : tabMenus) {
            // A fragment the adapter already holds for this tab is reused; only new tabs get a
            // MedalFragment built from the tab URL and the presenter's user id.
            Fragment fragment = tabPagerAdapter.findFragment(model);
            fragment = fragment == null ? MedalFragment.newInstance(model.getUrl(), presenter.getUserId()) : fragment;
            model.setFragment(fragment);
        }

        tabPagerAdapter.setTabs(tabMenus);
        //加载个人基本信息
        bindUserInfo(p);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_medal_tab);
        // Makes the status bar transparent with dark icons, then passes the title view to
        // ScreenInsets.
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(getActivity());
        View view = findViewById(R.id.layout_title); //设置当前页面是透明
        view.setBackgroundColor(getResources().getColor(R.color.picture_color_transparent));
        ScreenInsets.getInstance().applyTo(getActivity(), view);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onDestroy() {
        // The adapter is released before the base teardown; it is null if onAfterCreate returned
        // early.
        if (null != tabPagerAdapter) {
            tabPagerAdapter.release();
        }
        super.onDestroy();
    }

    public MedalTabWidget(Context context) {
        super(context);
    }
    public MedalTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MedalTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindUserInfo(MedalsListP p) {
        if (p.getUser_info() != null) {
            displayImageWithCacheable(R.id.iv_avatar, p.getUser_info().getAvatar_url(), -1);
            setText(R.id.tv_name, p.getUser_info().getNickname());
            // For 7 medals this builds "已获得7枚勋章". indexOf finds "7" at index 3, so both spans
            // cover characters 3 to 4, giving the count the color 0xFFFF7801 and a size of 12dp.
            // The prefix holds no digits, so the first match is always the count.
            SpannableStringBuilder spanStr = new SpannableStringBuilder(String.format("已获得%d枚勋章",p.getUser_info().getMedal_num()));
            spanStr.setSpan(new ForegroundColorSpan(0xFFFF7801), spanStr.toString().indexOf(String.valueOf(p.getUser_info().getMedal_num())),
                    spanStr.toString().indexOf(String.valueOf(p.getUser_info().getMedal_num())) + String.valueOf(p.getUser_info().getMedal_num()).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(12, true), spanStr.toString().indexOf(String.valueOf(p.getUser_info().getMedal_num())),
                    spanStr.toString().indexOf(String.valueOf(p.getUser_info().getMedal_num())) + String.valueOf(p.getUser_info().getMedal_num()).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(R.id.tv_desc, spanStr);
        }
    }

}
