/*
 * Supplies the two ranking tabs, titled by mTitles, and creates each AudioRoomRankFragment lazily.
 * It caches the fragment for each position so that repeated calls return the same instance.
 */
package com.yy.leopard.business.audioroom.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.yy.leopard.business.audioroom.fragment.AudioRoomRankFragment
import com.yy.leopard.comutils.LogUtil

class AudioRoomRankFragmentAdapter(fm: FragmentManager, val roomId: String) : FragmentPagerAdapter(fm) {
    private val mTitles = listOf("土豪榜", "魅力榜")
    /**
     * There is one slot per title, and both lists must stay the same length, because getCount uses
     * mTitles while getItem indexes this list.
     */
    private val mFragment = mutableListOf<Fragment?>(null, null)

    override fun getCount() = mTitles.size


    /**
     * Position 0 builds a RANK_RICH fragment and any other position builds a RANK_CHARM fragment;
     * an already cached fragment is returned as is.
     */
    override fun getItem(position: Int): Fragment {
        LogUtil.log(AudioRoomRankFragmentAdapter::class.java.name, "getItem: $position")
        if (mFragment[position] == null) {
            mFragment[position] = AudioRoomRankFragment.newInstance(roomId, if(position == 0)AudioRoomRankFragment.RANK_RICH else AudioRoomRankFragment.RANK_CHARM)
        }
        return mFragment[position]!!
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }

    /**
     * FragmentPagerAdapter can return a fragment the FragmentManager already holds without calling
     * getItem, so that instance is stored in an empty slot to keep the cache in line with what is
     * shown.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        if(mFragment[position] == null && item is Fragment) {
            mFragment[position] = item
        }
        LogUtil.log(AudioRoomRankFragmentAdapter::class.java.name, "instantiateItem: $position")
        return item
    }
}
