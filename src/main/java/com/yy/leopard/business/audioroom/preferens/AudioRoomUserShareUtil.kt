/*
 * Holds the preference key names for the audio-room guide prompts and opens a private
 * SharedPreferences file for each user.
 */
package com.yy.leopard.business.audioroom.preferens

import android.content.Context
import android.content.SharedPreferences

import com.yy.leopard.bizutils.UIUtils
import com.yy.leopard.bizutils.UserUtil

class AudioRoomUserShareUtil {

    companion object {
        private val FILENAME: String by lazy { "sp_audioroom" }

        @JvmStatic
        val SHOW_ATTEND_GUIDE = "SHOW_ATTEND_GUIDE"

        /**
         * 拍卖引导 点单的引导弹窗
         */
        @JvmStatic
        val SHOW_AUCTION_GUIDE1 = "SHOW_AUCTION_GUIDE1"
        @JvmStatic
        val SHOW_AUCTION_GUIDE2 = "SHOW_AUCTION_GUIDE2"

        @JvmStatic
        val SHOW_AUCTION_GUIDE5 = "SHOW_AUCTION_GUIDE5"

        @JvmStatic
        fun getShare(): SharedPreferences? {
            // The file name has the current uid appended, so uid 123 yields sp_audioroom123 and
            // each account keeps its own entries.
            return UIUtils.getContext()
                .getSharedPreferences(FILENAME + UserUtil.getUidString(), Context.MODE_PRIVATE)
        }
    }
}
