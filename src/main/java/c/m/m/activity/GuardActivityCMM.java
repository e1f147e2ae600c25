/*
 * Hosts a two-tab pager of guard lists, one CMMGuardFragment per direction, under a sliding tab
 * bar with a back icon and a rule icon. onCreateContent looks up the views, and onAfterCreate
 * builds the fragments and wires adapter, pager and tabs. addViewAction attaches the click and
 * page listeners, so the later steps rely on the fields set in the first. Both fragments and
 * applyTheme work on the same shared tab bar and icons.
 */
package c.m.m.activity;

import app.api.ApiProvider;
import api.DialogHelper;

import AdapterBase.TabFragmentAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import c.m.guard.CMMGuardFragment;

import com.app.activity.BaseActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.GuardInfo;
import com.app.util.StatusBarHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.bravatro.assemble.R;

/**
 * 守护
 */
public class GuardActivityCMM extends BaseActivity {

    public TabFragmentAdapter pagerAdapter;
    /**
     * Page order follows the add order in onAfterCreate: index 0 is the list the user guards and
     * index 1 the list guarding the user, and pageChangeListener depends on that order.
     */
    public CMMGuardFragment myGuardFragment, guardMeFragment;
    public ImageView backIcon, questionIcon;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guard_cmm);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        setNeedStatistical(false);

        backIcon = (ImageView) findViewById(R.id.iv_title_back);
        questionIcon = (ImageView) findViewById(R.id.iv_question);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());

    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        // A fragment is created only while its field is still null, so an instance already
        // assigned is reused; each is handed the shared tab bar and both icons.
        if(myGuardFragment == null) {
            myGuardFragment = new CMMGuardFragment();
            myGuardFragment.setGuardType(GuardInfo.MY_GUARD);
            myGuardFragment.setTabViews(tabLayout, backIcon, questionIcon);
        }

        if(guardMeFragment == null) {
            guardMeFragment = new CMMGuardFragment();
            guardMeFragment.setGuardType(GuardInfo.GUARD_ME);
            guardMeFragment.setTabViews(tabLayout, backIcon, questionIcon);
        }

        pagerAdapter.addFragment(myGuardFragment, "我守护");
        pagerAdapter.addFragment(guardMeFragment,"守护我");

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so neither fragment is torn down when the user
        // swipes to the other.
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setViewPager(viewPager);

        viewPager.setCurrentItem(0, true);

        // Marks tab 0 as selected on the tab bar itself, matching the pager item set just above.
        tabLayout.onPageSelected(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume rather than once, so a change to the user's hidden-guard flag
        // shows when the screen returns; the row is visible unless the flag is set.
        if (!BaseRuntimeData.getInstance().getUser().isHiddenMyGuard()) {
            findViewById(R.id.rl_guard).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_guard).setVisibility(View.GONE);
        }
    }

    /**
     * Passing true gives the light style with dark text, false the dark style with white text. The
     * unselected colour 0xb3ffffff is white at alpha 0xb3, about 70% opaque.
     */
    public final void applyTheme(boolean show){

        if(show){   //白底黑字

            backIcon.setImageResource(R.mipmap.icon_back_black);

            questionIcon.setImageResource(R.mipmap.icon_guard_question_empty);

            //选中的颜色
            tabLayout.setTextSelectColor(0xff333333);

            //未选中的颜色
            tabLayout.setTextUnselectColor(0xff999999);

            //选中的  指示器颜色
            tabLayout.setIndicatorColor(getActivity().getResources().getColor(R.color.main_button_bg_start));
            // FlycoTabLayout 3.0.0 draws the indicator in one colour (set above); gradient end: tabLayout.setmIndicatorEndColor(getActivity().getResources().getColor(R.color.main_button_bg_end));

        }else{          //黑底白字

            backIcon.setImageResource(R.mipmap.icon_title_back);

            questionIcon.setImageResource(R.mipmap.icon_guard_question);

            //选中的颜色
            tabLayout.setTextSelectColor(0xffffffff);

            //未选中的颜色
            tabLayout.setTextUnselectColor(0xb3ffffff);

            //选中的  指示器颜色
            tabLayout.setIndicatorColor(getActivity().getResources().getColor(R.color.white_normal));
            // FlycoTabLayout 3.0.0 draws the indicator in one colour (set above); gradient end: tabLayout.setmIndicatorEndColor(getActivity().getResources().getColor(R.color.white_normal));
        }
    }


    @Override
    public void addViewAction() {
        // Closing is bound to the view_top_left area, not to backIcon itself.
        findViewById(R.id.view_top_left).setOnClickListener(clickListener);
        questionIcon.setOnClickListener(clickListener);

        viewPager.addOnPageChangeListener(pageChangeListener);

        findViewById(R.id.rl_guard).setOnClickListener(clickListener);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The header is restyled only when the newly shown list is empty, using its
            // hasMoreData result; a page with data keeps the current theme. Example: selecting
            // index 1 with guardMeFragment empty and hasMoreData false applies the dark style.
            if(position == 0){
                if(myGuardFragment != null && myGuardFragment.isDataEmpty()){
                    applyTheme(myGuardFragment.hasMoreData());
                }


            }else if(position == 1){
                if(guardMeFragment != null && guardMeFragment.isDataEmpty()){
                    applyTheme(guardMeFragment.hasMoreData());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            // The rule icon opens the guard rule address through the social API, and the guard row
            // opens the hide-guard dialog.
            if (v.getId() == R.id.view_top_left) {
                finish();

            } else if (v.getId() == R.id.iv_question) {
                ApiProvider.getPrimaryApi().getSocialApi().openUrl("url://m/guards/rule");

            } else if (v.getId() == R.id.rl_guard) {
                DialogHelper.getInstance().showHiddenGuardDialog();
            }
        }
    };

}
