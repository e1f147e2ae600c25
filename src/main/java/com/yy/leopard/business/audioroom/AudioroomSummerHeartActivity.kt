/*
 * Shows three heart-ranking pages in a ViewPager2 with swiping turned off, so the only way to
 * change pages is by tapping one of three tab images. The start page comes from the "tab" extra,
 * which openActivity writes and which defaults to 1, the middle page. Every page change, whether
 * it comes from a tab tap or from the initial setup, ends in changeTabState, which keeps exactly
 * one tab image selected. The header's back button closes the screen, and its introduce button
 * opens a web page built by H5PageUrlUtils.
 */
package com.yy.leopard.business.audioroom

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.youyuan.baselib.systembar.StatusBarUtil
import com.yy.leopard.R
import com.yy.leopard.analytics.UmsAgentApiManager
import com.yy.leopard.base.BaseActivity
import com.yy.leopard.base.BaseFragment
import com.yy.leopard.bizutils.H5PageUrlUtils
import com.yy.leopard.business.audioroom.adapter.SummerHeartFragmentAdapter
import com.yy.leopard.business.audioroom.fragment.AudioroomHeartRank1Fragment
import com.yy.leopard.business.audioroom.fragment.AudioroomHeartRank2Fragment
import com.yy.leopard.business.audioroom.fragment.AudioroomHeartRank3Fragment
import com.yy.leopard.business.webview.CommonWebViewActivity
import com.yy.leopard.databinding.ActivitySummerHeartBinding

class AudioroomSummerHeartActivity : BaseActivity<ActivitySummerHeartBinding>(),
    View.OnClickListener {
    /**
     * Read once, on first access, from the launching intent; a missing extra becomes an empty
     * string, which is still passed to the first ranking fragment.
     */
    val roomId: String by lazy {
        intent.getStringExtra("roomId") ?: ""
    }
    /**
     * A zero-based page index, where 0, 1 and 2 map to iv_tab0 to iv_tab2; the default of 1 opens
     * the middle page.
     */
    val tab: Int by lazy {
        intent.getIntExtra("tab", 1)
    }

    companion object {
        fun openActivity(activity: Activity, roomId: String, tab: Int = 1) {
            val intent = Intent(activity, AudioroomSummerHeartActivity::class.java)
            intent.putExtra("roomId", roomId)
            intent.putExtra("tab", tab)
            activity.startActivity(intent)
        }
    }

    override fun initEvents() {
        // All five header views share this activity's onClick, which dispatches on view id.
        addClick(this, R.id.iv_tab0, R.id.iv_tab1, R.id.iv_tab2, R.id.iv_back_summer_heart,R.id.iv_introduce_summer_heart)
    }

    override fun initViews() {
        StatusBarUtil.setStatusBarMode(this, false)
        UmsAgentApiManager.onEvent("xqSummerActiviteVroom")

        // Only the first page receives the room id; the other two fragments are built without
        // arguments.
        val fragmentList =
            listOf<BaseFragment<*>>(
                AudioroomHeartRank1Fragment.newInstance(roomId),
                AudioroomHeartRank2Fragment(),
                AudioroomHeartRank3Fragment()
            )
        mBinding.vp.adapter = SummerHeartFragmentAdapter(this, fragmentList)
        // With user input disabled, pages change only through setCurrentItem calls from onClick.
        mBinding.vp.isUserInputEnabled = false
        mBinding.vp.setCurrentItem(tab, false)
        // This is called directly so the tab images match the start page without relying on the
        // page callback, which is registered only afterwards.
        changeTabState(tab)
        mBinding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                changeTabState(position)
            }
        })
    }

    /**
     * All three images are cleared before one is set, so a position outside 0..2 leaves no tab
     * selected.
     */
    fun changeTabState(position: Int) {
        mBinding.ivTab0.isSelected = false
        mBinding.ivTab1.isSelected = false
        mBinding.ivTab2.isSelected = false
        when (position) {
            0 -> {
                mBinding.ivTab0.isSelected = true
            }
            1 -> {
                mBinding.ivTab1.isSelected = true
            }
            2 -> {
                mBinding.ivTab2.isSelected = true
            }
        }
    }

    /**
     * Tab taps jump without animation; the resulting page change reaches changeTabState through
     * onPageSelected.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_tab0 -> {
                mBinding.vp.setCurrentItem(0, false)
            }
            R.id.iv_tab1 -> {
                mBinding.vp.setCurrentItem(1, false)
            }
            R.id.iv_tab2 -> {
                mBinding.vp.setCurrentItem(2, false)
            }
            R.id.iv_back_summer_heart -> {
                finish()
            }
            R.id.iv_introduce_summer_heart -> {
                CommonWebViewActivity.openActivity(
                    this, "",
                    H5PageUrlUtils.buildUrl("/h5/static/activity/activity13.html")
                )
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_summer_heart
    }
}
