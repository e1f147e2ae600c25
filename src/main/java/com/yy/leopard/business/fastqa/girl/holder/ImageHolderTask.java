/*
 * Shows a chosen picture or video thumbnail, or an empty slot ready for picking or recording, and
 * passes choose and send taps to an OnImageClickListener. refreshView sets the look from the
 * bean's path and type and registers the three click targets. onClick works on the bean stored by
 * the last refresh and logs analytics events for video recording taps of type 3.
 */
package com.yy.leopard.business.fastqa.girl.holder;

import android.text.TextUtils;
import android.view.View;

import com.yjmandroid.imagepicker.data.ImageBean;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.bizutils.singleclick.XClickUtil;
import com.yy.leopard.business.holder.BaseHolder;
import com.yy.leopard.databinding.HolderFastQaTaskImageBinding;

import imageloader.ImageLoader;

public class ImageHolderTask extends BaseHolder<ImageBean> implements View.OnClickListener {
    private HolderFastQaTaskImageBinding mBinding;
    /**
     * Bean from the last refreshView. It may be null, and the choose icon still passes it on in
     * that case.
     */
    private ImageBean mImageBean;
    private OnImageClickListener mListener;

    @Override
    public View initView() {
        mBinding = (HolderFastQaTaskImageBinding) inflate(R.layout.holder_fast_qa_task_image);
        return mBinding.getRoot();

    }

    @Override
    public void refreshView() {
        mImageBean = getData();
        if (mImageBean != null && !TextUtils.isEmpty(mImageBean.getPath())) {
            //展示图片
            mBinding.tvChooseImage.setSelected(true);
            mBinding.tvSendImage.setSelected(true);
            mBinding.ivImage.setVisibility(View.VISIBLE);
            // The picker icon's image is cleared while the chosen file is shown in ivImage.
            mBinding.ivChooseImage.setImageBitmap(null);
            ImageLoader.getInstance().loadImageWithDefault(getRootView().getContext(), mImageBean.getPath(), mBinding.ivImage, 0, 0);
            // Type 3 also shows the video tag over the loaded image.
            if (mImageBean.getType() == 3) {
                mBinding.ivVideoTag.setVisibility(View.VISIBLE);
            }
        } else if (mImageBean != null && mImageBean.getType() == 3) {
            //录制视频
            mBinding.tvTitle.setText("上传视频");
            // With no path and type 3, the slot is set up for recording, with a re-record label
            // and the video icon in place of the picker image.
            mBinding.tvChooseImage.setText("重录");
            mBinding.ivChooseImage.setImageResource(R.mipmap.icon_fast_qa_video);
        }
        mBinding.ivChooseImage.setOnClickListener(this);
        mBinding.tvChooseImage.setOnClickListener(this);
        mBinding.tvSendImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_image:
                if (mListener != null) {
                    // The record event is logged only for an empty slot of type 3. The listener is
                    // called either way, possibly with a null bean.
                    if (mImageBean != null && TextUtils.isEmpty(mImageBean.getPath())) {
                        if (mImageBean.getType() == 3) {
                            UmsAgentApiManager.onEvent("xqFClickRecordVideo");
                        }
                    }
                    mListener.onChooseImageClick(mImageBean);
                }

                break;
            case R.id.tv_send_image:
                if (mListener != null && mImageBean != null) {
                    // A second tap on send within 1000 ms is dropped, so one file is not sent
                    // twice.
                    if (XClickUtil.isFastDoubleClick(v, 1000L)) {
                        return;
                    }
                    mListener.onSendImageClick(mImageBean);
                }
                break;
            case R.id.tv_choose_image:
                // Only works once a path has made this text selected. It passes a new bean with
                // just the type, so no old path reaches the listener, and logs a re-record event
                // for type 3.
                if (mImageBean != null && mBinding.tvChooseImage.isSelected()) {
                    if (mListener != null) {
                        ImageBean item = new ImageBean();
                        item.setType(mImageBean.getType());
                        if (mImageBean.getType() == 3) {
                            UmsAgentApiManager.onEvent("xqFClickRecordVideoAgain");
                        }
                        mListener.onChooseImageClick(item);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.mListener = listener;
    }

    public interface OnImageClickListener {
        void onChooseImageClick(ImageBean imageBean);

        void onSendImageClick(ImageBean imageBean);
    }
}
