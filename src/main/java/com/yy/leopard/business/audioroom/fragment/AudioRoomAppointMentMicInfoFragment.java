package com.yy.leopard.business.audioroom.fragment;

import androidx.fragment.app.Fragment;

import com.yy.leopard.business.space.bean.MicIndexInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The mic seat info of the users in a voice room's PK, by user id; the mic list adapters keep it
 * up to date as they bind seats.
 */
public class AudioRoomAppointMentMicInfoFragment extends Fragment {
    public static Map<Long, MicIndexInfoBean.MicInfoListBean> micInfoListBeanMap = new HashMap<>();
}
