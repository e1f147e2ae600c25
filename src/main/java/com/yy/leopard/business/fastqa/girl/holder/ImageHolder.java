/*
 * Shows a chosen picture or video thumbnail, or an empty picker slot, and passes choose and send
 * taps to an OnImageClickListener. refreshView sets the look from the bean's path and type and
 * registers the three click targets. onClick then works on the bean stored by the last refresh.
 */
package com.yy.leopard.business.fastqa.girl.holder;

import android.text.TextUtils;
import android.view.View;

import com.yjmandroid.imagepicker.data.ImageBean;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.singleclick.XClickUtil;
import com.yy.leopard.business.holder.BaseHolder;
import com.yy.leopard.databinding.HolderFastQaImageBinding;

import imageloader.ImageLoader;

public class ImageHolder extends BaseHolder<ImageBean> implements View.OnClickListener {
    private HolderFastQaImageBinding mBinding;
    /**
     * Bean from the last refreshView. It may be null, and the choose icon still passes it on as
     * is.
     */
    private ImageBean mImageBean;
    private OnImageClickListener mListener;

    @Override
    public View initView() {
        mBinding = (HolderFastQaImageBinding) inflate(R.layout.holder_fast_qa_image);
        return mBinding.getRoot();

    }

    @Override
    public void refreshView() {
        mImageBean = getData();
        // A non-empty path marks both texts selected, and that selected state later gates the
        // re-choose text. Type 3 also shows the video tag over the image.
        if (mImageBean != null && !TextUtils.isEmpty(mImageBean.getPath())) {
            mBinding.tvChooseImage.setSelected(true);
            mBinding.tvSendImage.setSelected(true);
            mBinding.ivImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImageWithDefault(getRootView().getContext(), mImageBean.getPath(), mBinding.ivImage, 0, 0);
            if (mImageBean.getType() == 3) {
                mBinding.ivVideoTag.setVisibility(View.VISIBLE);
            }
        } else if (mImageBean != null && mImageBean.getType() == 3) {
            mBinding.tvTitle.setText("上传视频");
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
                // Re-choosing passes a new bean that carries only the type, so the listener gets
                // no old path. It only works after a path has made this text selected.
                if (mImageBean != null && mBinding.tvChooseImage.isSelected()) {
                    if (mListener != null) {
                        ImageBean item = new ImageBean();
                        item.setType(mImageBean.getType());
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
