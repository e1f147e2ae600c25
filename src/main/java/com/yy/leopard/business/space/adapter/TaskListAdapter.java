/*
 * Binds task-list rows to two layouts and sends a task button's tap to the host's listeners. The
 * constructor registers the subclass's title and task item types plus 999, and every type but the
 * title uses the task layout. convert fills either a title row or a task row, and a task button's
 * text and enabled state come from its status. The click goes to onTaskButtonClick, which calls
 * GetGiftListener for a done task or TaskClickListener by action for a to-do task. Both listeners
 * are optional and set after construction; a tap whose listener is unset does nothing.
 */
package com.yy.leopard.business.space.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.youyuan.engine.core.adapter.BaseMultiItemQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.business.space.bean.TaskListBean;
import com.yy.leopard.business.space.inter.GetGiftListener;
import com.yy.leopard.business.space.inter.TaskClickListener;

import java.util.List;

import imageloader.ImageLoader;

/**
 * A task list: group titles, tasks and reward-ad tasks (999), each list with its own item types for
 * titles and tasks. A task's button takes its reward once it is done (status 1), or starts what
 * the task asks (action).
 */
public abstract class TaskListAdapter extends BaseMultiItemQuickAdapter<TaskListBean, BaseViewHolder> {
    /**
     * Values of TaskListBean.getStatus(). Any other value is shown like a to-do task, but its
     * button does nothing when tapped.
     */
    public static final int STATUS_TODO = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_RECEIVED = 2;

    private final Activity mActivity;
    /**
     * Only the title type is kept, because convert tells titles from tasks by it alone; the task
     * type and 999 both reach the task branch.
     */
    private final int mTitleType;
    private FragmentManager mFragmentManager;
    private GetGiftListener mGetGiftListener;
    private TaskClickListener mTaskClickListener;

    protected TaskListAdapter(List<TaskListBean> data, Activity activity, int titleType, int taskType) {
        super(data);
        mActivity = activity;
        mTitleType = titleType;
        addItemType(titleType, R.layout.item_task_title);
        addItemType(taskType, R.layout.item_task);
        // Type 999 is registered in every subclass, so reward-ad rows share the task layout
        // whatever the subclass's own task type is.
        addItemType(999, R.layout.item_task);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setGetGiftListener(GetGiftListener listener) {
        mGetGiftListener = listener;
    }

    public void setTaskClickListener(TaskClickListener listener) {
        mTaskClickListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, final TaskListBean item) {
        // Title rows only set their text and return early, so no click handler is attached to
        // them.
        if (item.getItemType() == mTitleType) {
            helper.setText(R.id.tv_title, item.getTitle());
            return;
        }
        helper.setText(R.id.tv_task_name, item.getTaskName());
        helper.setText(R.id.tv_task_desc, item.getTaskDesc());
        helper.setText(R.id.tv_task_reward, item.getRewardDesc());
        ImageLoader.getInstance().loadImage(mActivity, item.getTaskIcon(), (ImageView) helper.getView(R.id.iv_task_icon), 0, 0);
        View btn = helper.getView(R.id.tv_task_btn);
        String btnText;
        // The button text follows status: 1 shows the claim label, 2 the claimed label, and
        // anything else the row's btnText, falling back to a default label when that is null or
        // empty.
        if (item.getStatus() == STATUS_DONE) {
            btnText = "领取";
        } else if (item.getStatus() == STATUS_RECEIVED) {
            btnText = "已领取";
        } else {
            btnText = TextUtils.isEmpty(item.getBtnText()) ? "去完成" : item.getBtnText();
        }
        helper.setText(R.id.tv_task_btn, btnText);
        // Only a claimed task (status 2) disables its button, so such a row never reaches
        // onTaskButtonClick.
        btn.setEnabled(item.getStatus() != STATUS_RECEIVED);
        // The lambda captures this row's item, so a recycled holder gets a fresh handler with the
        // new item each time convert runs.
        btn.setOnClickListener(v -> onTaskButtonClick(item));
    }

    private void onTaskButtonClick(TaskListBean item) {
        // A done task claims its reward by productId. With no gift listener the tap does nothing
        // and does not fall through to the task actions.
        if (item.getStatus() == STATUS_DONE) {
            if (mGetGiftListener != null) {
                mGetGiftListener.setGetGiftListenerOnClick(item.getProductId());
            }
            return;
        }
        // Past this point only to-do tasks act, and only when a task listener is set.
        if (item.getStatus() != STATUS_TODO || mTaskClickListener == null) {
            return;
        }
        // Item type 999 is checked before action, so an ad row is handled as a reward ad whatever
        // its action is, and an unknown action does nothing. For example, a to-do row of type 2
        // with action liveLine calls clickLiveLine with its task id.
        if (item.getItemType() == 999 || "rewardAd".equals(item.getAction())) {
            mTaskClickListener.clickRewardAd(item);
        } else if ("audioLine".equals(item.getAction())) {
            mTaskClickListener.clickAudioLine();
        } else if ("liveLine".equals(item.getAction())) {
            mTaskClickListener.clickLiveLine(item.getTaskId());
        } else if ("empowerChatWords".equals(item.getAction())) {
            mTaskClickListener.clickEmpowerChatWords(item);
        }
    }
}
