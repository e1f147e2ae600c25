/*
 * Shows a bottom sheet with the details of one audio room, loaded by the room id passed to
 * newInstance. It lets a room it can edit change its icon, name and notice, and lets other rooms
 * be followed or unfollowed. initDataObserver reads the id, registers observers on AudioRoomModel
 * and then queries the detail; setData stores the returned bean, which every later handler updates
 * in place and posts through EventBus as a ModifyAudioRoomEvent. An icon change runs in three
 * steps: the picker result is uploaded, the first returned photo id is sent as an icon
 * modification, and the modify result shows the picked image. Name and notice edits go through a
 * child ModifyAudioRoomInfoDialog and come back through onModifySuccessListener.
 */
package com.yy.leopard.business.audioroom.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.yjmandroid.imagepicker.data.ImageBean;
import com.youyuan.engine.core.base.BaseDialog;
import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.ToolsUtil;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.bizutils.singleclick.XClickUtil;
import com.yy.leopard.business.audioroom.bean.AudioRoomInfoBean;
import com.yy.leopard.business.audioroom.eventbus.ModifyAudioRoomEvent;
import com.yy.leopard.business.audioroom.model.AudioRoomModel;
import com.yy.leopard.business.user.bean.SimpleUserInfo;
import com.yy.leopard.databinding.FragmentShowAudioroomInfoBinding;
import com.yy.leopard.widget.dialog.LoadingDialogUitl;

import java.util.ArrayList;
import java.util.List;

import imagepicker.ImagePicker;

import org.greenrobot.eventbus.EventBus;

import util.CollectionUtils;
import imageloader.ImageLoader;

public class ShowAudioRoomInfoDialog extends BaseDialog<FragmentShowAudioroomInfoBinding>
        implements View.OnClickListener {
    /**
     * Required. It comes from the "roomId" argument, and the dialog closes at once when it is
     * empty.
     */
    private String roomId;
    private AudioRoomModel model;
    /**
     * Null until the detail query succeeds. confirmEvent does nothing while it is null, and the
     * other handlers edit this same instance before posting it.
     */
    private AudioRoomInfoBean audioRoomInfoBean;
    /**
     * Local path of the picked image. It is kept from onActivityResult until the modify result
     * arrives, so the icon view only changes once the server accepts it.
     */
    private String imagePath;
    /**
     * Reused for each upload and cleared first, so it always holds exactly the one image just
     * picked.
     */
    private List<ImageBean> uploadImageList = new ArrayList<>();

    /**
     * Stores the id under "roomId", the key initDataObserver reads back.
     */
    public static ShowAudioRoomInfoDialog newInstance(String roomId) {
        ShowAudioRoomInfoDialog dialog = new ShowAudioRoomInfoDialog();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void initDataObserver() {
        super.initDataObserver();
        roomId = getArguments().getString("roomId");
        // An empty id shows a toast and closes the dialog before any observer is registered or
        // query sent.
        if (TextUtils.isEmpty(roomId)) {
            ToolsUtil.showToast("缺少roomId参数");
            dismiss();
            return;
        }
        model = ViewModelProviderUtil.get(this, AudioRoomModel.class);
        // The progress shown here is closed by the detail observer, on success and on failure
        // alike.
        LoadingDialogUitl.showProgressFragment("", getChildFragmentManager(), true);
        model.getUploadResponseMutableLiveData().observe(this, uploadResponse -> {
            // Only status 0 with at least one photo id continues, and only the first id is used.
            // On success the progress stays open until the modify result observer closes it.
            if (uploadResponse.getStatus() == 0 && !CollectionUtils.isEmpty(uploadResponse.getPhotoIds())) {
                String photoId = uploadResponse.getPhotoIds().get(0);
                model.modifyAudioRoom(AudioRoomModel.ModifyType.MODIFY_TYPE_ICON, roomId, photoId);
            } else {
                ToolsUtil.showToast(uploadResponse.getToastMsg());
                LoadingDialogUitl.closeProgressFragment();
            }
        });

        // The detail observer is registered before the query is issued, so the response cannot be
        // missed. A non-zero status closes the dialog.
        model.getAudioRoomDetailData().observe(this, audioRoomInfoBean -> {
            LoadingDialogUitl.closeProgressFragment();
            if (audioRoomInfoBean.getStatus() == 0) {
                setData(audioRoomInfoBean);
            } else {
                dismiss();
                ToolsUtil.showToast(audioRoomInfoBean.getToastMsg());
            }
        });
        model.queryAudioRoomDetail(roomId);
        // The follow response carries no new state, so the local flag is flipped instead: 0
        // becomes 1 and shows the followed text, and 1 becomes 0.
        model.getFollowLiveData().observe(this, audioRoomInfoBean -> {
            if (audioRoomInfoBean.getStatus() == 0) {
                if (this.audioRoomInfoBean != null) {
                    int followStatus = this.audioRoomInfoBean.getFollowStatus();
                    this.audioRoomInfoBean.setFollowStatus(followStatus == 1 ? 0 : 1);
                }
                setFollowStatus(this.audioRoomInfoBean.getFollowStatus());
                // Posting the updated bean lets other observers of ModifyAudioRoomEvent pick up
                // the new follow state.
                EventBus.getDefault().post(new ModifyAudioRoomEvent(this.audioRoomInfoBean, AudioRoomModel.ModifyType.MODIFY_TYPE_FOLLOWSTATUS));
            }
        });
        model.getModifyResultData().observe(this, result -> {
            LoadingDialogUitl.closeProgressFragment();
            if (result.getStatus() == 0) {
                // Uses imagePath from onActivityResult and loads it with the same corner radius of
                // 4 that setData uses.
                audioRoomInfoBean.setIcon(imagePath);
                ImageLoader.getInstance().loadRounded(getActivity(), imagePath, mBinding.ivAudioroomIcon, 4);
                EventBus.getDefault().post(new ModifyAudioRoomEvent(audioRoomInfoBean, AudioRoomModel.ModifyType.MODIFY_TYPE_ICON));
            } else {
                ToolsUtil.showToast(result.getToastMsg());
            }

        });
    }


    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {
        mBinding.ivAudioroomEditIcon.setOnClickListener(this);
        mBinding.tvAudioroomConfirm.setOnClickListener(this);
        mBinding.ivEditAudioroomName.setOnClickListener(this);
        mBinding.ivEditAudioroomNotice.setOnClickListener(this);
        mBinding.ivCloseAudioroom.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1000, the code the icon picker is started with,
        // triggers an upload.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1000) {
                    ArrayList<ImageBean> imageBeans = data.getParcelableArrayListExtra("ImageBeans");
                    // Only the first selected image is used. The picker runs in single mode, so
                    // there is normally just one.
                    imagePath = imageBeans.get(0).getPath();
                    ImageBean imageBean = new ImageBean();
                    imageBean.setPath(imagePath);
                    imageBean.setType(1);
                    uploadImageList.clear();
                    uploadImageList.add(imageBean);
                    model.uploadAudioRoomIcon(uploadImageList);
                    // The progress is closed by the upload observer on failure, or by the modify
                    // result observer after success.
                    LoadingDialogUitl.showProgressFragment(null, getChildFragmentManager(), true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that XClickUtil reports as a fast repeat on the same view are dropped.
        if (XClickUtil.isFastDoubleClick(v, 1000)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_audioroom_edit_icon:
                //打开相册选择头像
                ImagePicker imagePicker = new ImagePicker().multiMode(false).crop(true).cropSize(1, 1, 0, 0);
                imagePicker.start(this, 1000);
                break;
            case R.id.iv_close_audioroom:
                dismiss();
                break;
            case R.id.tv_audioroom_confirm:
                confirmEvent();
                break;
            case R.id.iv_edit_audioroom_name:
                // The current text is passed as the starting value for the edit dialog.
                modifyDialog(AudioRoomModel.ModifyType.MODIFY_TYPE_NAME, mBinding.tvAudioroomName.getText().toString());
                break;
            case R.id.iv_edit_audioroom_notice:
                modifyDialog(AudioRoomModel.ModifyType.MODIFY_TYPE_NOTICE, mBinding.tvAudioroomNotice.getText().toString());
                break;
            default:
                break;
        }
    }


    /**
     * Updates the view and the bean for a name or notice change. Any other non-null type changes
     * nothing locally but is still posted as an event.
     */
    private ModifyAudioRoomInfoDialog.OnModifySuccessListener onModifySuccessListener = new ModifyAudioRoomInfoDialog.OnModifySuccessListener() {
        @Override
        public void onModifySuccess(AudioRoomModel.ModifyType type, String value) {
            if (type == null) {
                return;

            }
            if (type == AudioRoomModel.ModifyType.MODIFY_TYPE_NAME) {
                mBinding.tvAudioroomName.setText(value);
                audioRoomInfoBean.setName(value);
            }
            if (type == AudioRoomModel.ModifyType.MODIFY_TYPE_NOTICE) {
                mBinding.tvAudioroomNotice.setText(value);
                audioRoomInfoBean.setNotice(value);
            }
            EventBus.getDefault().post(new ModifyAudioRoomEvent(audioRoomInfoBean, type));
        }
    };


    /**
     * Shown with the child fragment manager, so the edit dialog belongs to this one.
     */
    private void modifyDialog(AudioRoomModel.ModifyType modifyType, String value) {
        ModifyAudioRoomInfoDialog dialog = ModifyAudioRoomInfoDialog.newInstance(roomId, modifyType, value);
        dialog.setOnModifySuccessListener(onModifySuccessListener);
        dialog.show(getChildFragmentManager());
    }


    /**
     * The confirm button has two roles. For an editable room it reads "确定" and only closes the
     * dialog. Otherwise it requests the opposite of the current follow state, for example 0 sends
     * 1, and the follow observer updates the UI when the call succeeds.
     */
    private void confirmEvent() {

        if (audioRoomInfoBean == null) {
            return;
        }
        if (audioRoomInfoBean.getCanEdit() == 1) {
            dismiss();
        } else {//关注
            //1、关注，0取关
            model.followAudioRoom(roomId, audioRoomInfoBean.getFollowStatus() == 0 ? 1 : 0);
        }
    }


    /**
     * The bean is stored first because confirmEvent, the follow observer and the modify handlers
     * all read it later. The count line renders, for example, 12 online and 30 fans as "当前用户：12人
     * 房间关注：30人".
     */
    private void setData(AudioRoomInfoBean audioRoomInfoBean) {
        this.audioRoomInfoBean = audioRoomInfoBean;
        mBinding.tvAudioroomName.setText(audioRoomInfoBean.getName());
        ImageLoader.getInstance().loadRounded(mActivity, audioRoomInfoBean.getIcon(), mBinding.ivAudioroomIcon, 4);
        mBinding.tvAudioroomNotice.setText(audioRoomInfoBean.getNotice());
        mBinding.tvAudioroomCount.setText("当前用户：" + audioRoomInfoBean.getOnlineUserCount() + "人  " + "房间关注：" + audioRoomInfoBean.getFansCount() + "人");

        // Only an editable room shows the icon edit layout. Other rooms get the follow button look
        // from setFollowStatus.
        if (audioRoomInfoBean.getCanEdit() == 1) {
            mBinding.layoutEditIcon.setVisibility(View.VISIBLE);
            mBinding.tvAudioroomConfirm.setText("确定");
        } else {
            mBinding.layoutEditIcon.setVisibility(View.GONE);
            setFollowStatus(audioRoomInfoBean.getFollowStatus());
        }

        SimpleUserInfo userInfo = audioRoomInfoBean.getUserInfo();
        //房主信息
        if (userInfo != null) {
            ImageLoader.getInstance().loadImage(mActivity, userInfo.getUserIcon(), mBinding.ivOwnerAvatar, 0, 0);
            mBinding.tvOwnerNickname.setText(userInfo.getNickName());
            // Sex 0 selects the boy icon and background. Any other value selects the girl ones.
            mBinding.tvOwnerAge.setCompoundDrawablesWithIntrinsicBounds(userInfo.getSex() == 0 ? R.drawable.iv_space_sex_boy : R.drawable.iv_space_sex_girl, 0, 0, 0);
            mBinding.tvOwnerAge.setText(userInfo.getAge() + "");
            mBinding.tvOwnerAge.setBackgroundResource(userInfo.getSex() == 0 ? R.drawable.shape_bg_space_sex_boy_new : R.drawable.shape_bg_space_sex_girl_new);
        }
        ImageLoader.getInstance().loadImage(UIUtils.getContext(), audioRoomInfoBean.getLevelIcon(), mBinding.ivRoomLevel);
    }

    /**
     * 1 means followed and shows the disabled background. Any other value shows the normal follow
     * button.
     */
    private void setFollowStatus(int status) {
        if (status == 1) {
            mBinding.tvAudioroomConfirm.setText("已关注");
            mBinding.tvAudioroomConfirm.setBackgroundResource(R.mipmap.btn_bg_disable);
        } else {
            mBinding.tvAudioroomConfirm.setText("关注");
            mBinding.tvAudioroomConfirm.setBackgroundResource(R.drawable.shape_btn_44dp_normal);
        }
    }

    /**
     * Full screen width with height wrapped to the content, anchored to the bottom, and closable
     * by touching outside.
     */
    @Override
    public void setDialogStyle() {
        super.setDialogStyle();
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = UIUtils.getScreenWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_show_audioroom_info;
    }
}
