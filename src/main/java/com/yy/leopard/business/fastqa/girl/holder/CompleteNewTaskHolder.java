/*
 * Shows a task-completion card and lets the user close it. refreshView copies the title, picture,
 * button text and HTML-parsed subtitle from the bound bean. The button opens the welfare screen
 * and then finishes the host activity, while the close icon only finishes it. setActivity must be
 * called first, or both taps do nothing.
 */
package com.yy.leopard.business.fastqa.girl.holder;

import android.app.Activity;
import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.business.fastqa.girl.response.TaskQaBean;
import com.yy.leopard.business.holder.BaseHolder;
import com.yy.leopard.business.space.activity.WelfareActivity;
import com.yy.leopard.databinding.HolderCompleteNewTaskBinding;
import com.yy.leopard.widget.CustomerTagHandler;
import com.yy.leopard.widget.HtmlParser;

import imageloader.ImageLoader;

public class CompleteNewTaskHolder extends BaseHolder<TaskQaBean.DyQaFinishViewBean> implements View.OnClickListener {
    private HolderCompleteNewTaskBinding mBinding;
    /**
     * Host activity that the taps open from and finish. It stays null until setActivity, and while
     * null both clicks are ignored.
     */
    private Activity mActivity;

    @Override
    public View initView() {
        mBinding = (HolderCompleteNewTaskBinding) inflate(R.layout.holder_complete_new_task);
        mBinding.newTaskIvClose.setOnClickListener(this);
        mBinding.newTaskTvLook.setOnClickListener(this);
        return mBinding.getRoot();
    }

    @Override
    public void refreshView() {
        // With no bean set, nothing is bound and the views keep their inflated state.
        if (getData() == null) {
            return;
        }
        mBinding.newTaskTvTitle.setText(getData().getTitle());
        ImageLoader.getInstance().loadImage(getRootView().getContext(), getData().getPicUrl(), mBinding.newTaskIvPic);
        mBinding.newTaskTvLook.setText(getData().getBtnText());
        mBinding.newTaskTvSubtitle.setText(HtmlParser.buildSpannedText(getData().getSubtitle(), new CustomerTagHandler()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_task_tv_look:
                if (mActivity != null) {
                    // The welfare screen is launched with argument 2 before the host is finished,
                    // so the new screen opens from a live activity.
                    WelfareActivity.openActivity(mActivity, 2);
                    mActivity.finish();
                }
                break;
            case R.id.new_task_iv_close:
                if (mActivity != null) {
                    mActivity.finish();
                }
                break;
            default:
                break;
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
