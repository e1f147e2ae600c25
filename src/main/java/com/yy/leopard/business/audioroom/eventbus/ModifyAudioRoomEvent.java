/*
 * Immutable pair of the room detail bean and the ModifyType. Both are set once in the constructor
 * and read through getters, so a receiver can tell which part of the detail a change touched.
 */
package com.yy.leopard.business.audioroom.eventbus;

import com.yy.leopard.business.audioroom.bean.AudioRoomInfoBean;
import com.yy.leopard.business.audioroom.model.AudioRoomModel;

/**
 * Tells the voice room that its detail changed, and what changed.
 */
public class ModifyAudioRoomEvent {
    private final AudioRoomInfoBean audioRoomInfoBean;
    private final AudioRoomModel.ModifyType modifyType;

    public ModifyAudioRoomEvent(AudioRoomInfoBean audioRoomInfoBean, AudioRoomModel.ModifyType modifyType) {
        this.audioRoomInfoBean = audioRoomInfoBean;
        this.modifyType = modifyType;
    }

    public AudioRoomInfoBean getAudioRoomInfoBean() {
        return audioRoomInfoBean;
    }

    public AudioRoomModel.ModifyType getModifyType() {
        return modifyType;
    }
}
