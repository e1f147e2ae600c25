/*
 * ViewModel with four LiveData, made in onCreate, each fed by one server call: room detail,
 * follow, modify and icon upload. Detail, modify and upload post the response after failure as
 * well as success, so their observers may get null or a non-zero status. Follow posts only on
 * success. ModifyAudioRoomInfoDialog calls modifyAudioRoom and observes its result.
 */
package com.yy.leopard.business.audioroom.model;

import androidx.lifecycle.MutableLiveData;

import com.yjmandroid.imagepicker.data.ImageBean;
import com.youyuan.engine.core.viewmodel.BaseViewModel;
import com.yy.leopard.business.audioroom.bean.AudioRoomInfoBean;
import com.yy.leopard.business.audioroom.response.UploadResponse;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;
import com.yy.leopard.http.model.BaseResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A voice room's detail, and the owner's changes to it (name, notice, icon) and a visitor's follow.
 */
public class AudioRoomModel extends BaseViewModel {

    /**
     * What a change touches; the value goes to the server as modifyType.
     */
    public enum ModifyType {
        /**
         * Each constant's value is its ordinal plus one. For example, NAME is ordinal 0 but sends
         * 1.
         */
        MODIFY_TYPE_NAME(1),
        MODIFY_TYPE_NOTICE(2),
        MODIFY_TYPE_ICON(3),
        MODIFY_TYPE_FOLLOWSTATUS(4);

        /**
         * The server gets this field, not the ordinal, so reordering the constants does not change
         * what is sent.
         */
        private final int value;

        ModifyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private MutableLiveData<AudioRoomInfoBean> audioRoomDetailData;
    private MutableLiveData<BaseResponse> followLiveData;
    private MutableLiveData<BaseResponse> modifyResultData;
    private MutableLiveData<UploadResponse> uploadResponseMutableLiveData;

    /**
     * Must run before any getter or request, since the four fields are null until then.
     */
    @Override
    public void onCreate() {
        audioRoomDetailData = new MutableLiveData<>();
        followLiveData = new MutableLiveData<>();
        modifyResultData = new MutableLiveData<>();
        uploadResponseMutableLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<AudioRoomInfoBean> getAudioRoomDetailData() {
        return audioRoomDetailData;
    }

    public MutableLiveData<BaseResponse> getFollowLiveData() {
        return followLiveData;
    }

    public MutableLiveData<BaseResponse> getModifyResultData() {
        return modifyResultData;
    }

    public MutableLiveData<UploadResponse> getUploadResponseMutableLiveData() {
        return uploadResponseMutableLiveData;
    }

    public void queryAudioRoomDetail(String roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        HttpApiManger.getInstance().request("/audioRoom/detail", params, new GeneralRequestCallBack<AudioRoomInfoBean>() {
            @Override
            public void onSuccess(AudioRoomInfoBean response) {
                audioRoomDetailData.setValue(response);
            }

            @Override
            public void onFailure(AudioRoomInfoBean response, int code, String message) {
                // Posts the failure response too, which may be null. Because the bean extends
                // BaseResponse, its status tells an observer the call failed.
                audioRoomDetailData.setValue(response);
            }
        });
    }

    /**
     * followStatus 1 follows the room, 0 stops following it.
     */
    public void followAudioRoom(String roomId, int followStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("followStatus", followStatus);
        HttpApiManger.getInstance().request("/audioRoom/follow", params, new GeneralRequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // There is no onFailure override, so a failed follow posts nothing and the last
                // value stays.
                followLiveData.setValue(response);
            }
        });
    }

    /**
     * The value is sent exactly as passed. The dialog trims it and rejects empty text before
     * calling.
     */
    public void modifyAudioRoom(ModifyType type, String roomId, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        // For example, MODIFY_TYPE_NOTICE sends modifyType 2.
        params.put("modifyType", type.getValue());
        params.put("value", value);
        HttpApiManger.getInstance().request("/audioRoom/modify", params, new GeneralRequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                modifyResultData.setValue(response);
            }

            @Override
            public void onFailure(BaseResponse response, int code, String message) {
                modifyResultData.setValue(response);
            }
        });
    }

    /**
     * Turns each image path into a File and uploads them all in one call. The answer comes through
     * uploadResponseMutableLiveData, after success or failure.
     */
    public void uploadAudioRoomIcon(List<ImageBean> images) {
        List<File> files = new ArrayList<>();
        for (ImageBean image : images) {
            // The path is used as given, and nothing checks here that the file exists.
            files.add(new File(image.getPath()));
        }
        Map<String, Object> params = new HashMap<>();
        // An empty list sends type 1 and no files. Otherwise only the first image's type is sent:
        // for example, images of types 2 and 3 send 2.
        params.put("type", images.isEmpty() ? 1 : images.get(0).getType());
        HttpApiManger.getInstance().upload("/upload/photo", params, files, new GeneralRequestCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                uploadResponseMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure(UploadResponse response, int code, String message) {
                uploadResponseMutableLiveData.setValue(response);
            }
        });
    }
}
