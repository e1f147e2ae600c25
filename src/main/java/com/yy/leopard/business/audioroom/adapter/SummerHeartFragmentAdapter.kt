/*
 * Backs a ViewPager2 with a fixed list of fragments that the caller builds in advance.
 */
package com.yy.leopard.business.audioroom.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SummerHeartFragmentAdapter : FragmentStateAdapter {
    var fragmentList: List<Fragment>

    constructor(fragmentActivity: FragmentActivity, fragmentList: List<Fragment>) : super(fragmentActivity) {
        this.fragmentList = fragmentList
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    /**
     * The same instance is returned for a position each time, so the list must hold a separate
     * fragment for every page.
     */
    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
