/*
 * Shows the user's quick audio replies in a refreshable list and lets them record new ones, edit a
 * reply's remark, or delete a reply after confirming. The presenter loads the data and calls back
 * into this view; each successful change or finished recording triggers a full reload. The
 * recording and remark dialogs are created once and reused across opens. A non-empty create tip
 * from the protocol blocks recording, both from the commit button and from the open_dialog request
 * passed in as the widget parameter.
 */
package k.i.w.i.m.quickreply;

import app.base.BaseController;

import app.quickreply.QuickReplyAudioAdapter;
import app.quickreply.QuickReplyPresenter;
import app.quickreply.QuickReplyView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import listener.NormalClickListener;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.QuickReply;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.dialog.QuickReplyRemarkDialog;
import com.bravatro.kiwi.dialog.RecordAudioReplyDialog;

public class QuickReplyWidget extends BaseWidget implements QuickReplyView {

    public QuickReplyPresenter presenter;
    public RecyclerView recyclerView;
    public QuickReplyAudioAdapter adapter;
    public QuickReplyRemarkDialog remarkDialog;
    public RecordAudioReplyDialog audioDialog;
    /**
     * One-shot request read from the widget parameter; showEmptyState acts on it and then clears
     * it.
     */
    public String pendingAction;

    public QuickReplyWidget(Context context) { super(context); }

    public QuickReplyWidget(Context context, AttributeSet attrs) { super(context, attrs); }

    public QuickReplyWidget(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public void onEditSuccess(String message) {
        // The dialog is created only when a remark is first edited, so it can still be null here.
        if (remarkDialog != null) {
            remarkDialog.dismiss();
        }
        presenter.loadQuickReplies();
        showToast(message);
    }

    public void showRecordDialog() {
        if (audioDialog == null) {
            audioDialog = new RecordAudioReplyDialog(getActivity());
            audioDialog.setListener(audioReplyCallback);
        }
        audioDialog.show();
    }

    @Override
    public void openRemarkEditor(QuickReply quickReply) {
        if (remarkDialog == null) {
            // The lambda saves the remark under the reply passed back by the dialog, which
            // setQuickReply below updates on each open, so one dialog instance serves every reply.
            remarkDialog = new QuickReplyRemarkDialog(getActivity(), (remark, chatMsg, reply) -> presenter.editReply(reply.getId(), remark));
        }
        // Hint and length limits are reapplied on every open so that changes from a reload take
        // effect.
        remarkDialog.setHintAndLimits(presenter.getProtocol().getRemark_tip(),
                presenter.getProtocol().getMax_length(),
                presenter.getProtocol().getMin_length());
        remarkDialog.setEditText(quickReply.getRemark());
        remarkDialog.setQuickReply(quickReply);
        remarkDialog.show();
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        setVisibility(R.id.tv_empty, isEmpty);
        adapter.notifyDataSetChanged();
        // Opening the recording dialog from the parameter happens only once, on the first load
        // result after creation, because pendingAction is cleared right after.
        if (TextUtils.isEmpty(presenter.getProtocol().getCreate_tip()) && TextUtils.equals("open_dialog", pendingAction)) {
            showRecordDialog();
        }
        pendingAction = null;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_commit, commitClickListener);
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily; onCreateContent and every callback use the field directly, so this must
        // have run before them.
        if (presenter == null) {
            presenter = new QuickReplyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadQuickReplies();
        pendingAction = getParamStr();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_quickreply);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is off, so the whole list comes from a single load and only pull-to-refresh
        // reloads it.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setPrimaryColors(Color.parseColor("#F5F6F9"));

        recyclerView = findViewById(R.id.recyclerview);
        // Removing the item animator stops rows from animating when the data set is refreshed.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1f), 0, 0));
        adapter = new QuickReplyAudioAdapter(getActivity(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Adapter and dialog may not exist if the content was never created, hence the null
        // checks; the dialog is also nulled so a later open builds a new one.
        if (adapter != null) {
            adapter.release();
        }
        if (audioDialog != null) {
            audioDialog.onDestroy();
            audioDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.loadQuickReplies();
    }

    @Override
    public void onDeleteRequested(int adapterIndex, int position) {
        // Only the confirm button deletes; cancel and dismiss leave the reply unchanged.
        MessageDialog dialog = new MessageDialog(getContext(), "确定删除这条语音吗？", "", new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancel(String buttonText) {
            }
            @Override
            public void onConfirm(String buttonText, String content) {
                presenter.delete(adapterIndex, position);
            }
        });
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setCancelAndSplitVisibility(View.VISIBLE);
        dialog.setConfirmTextColor(Color.parseColor("#000000"));
        dialog.show();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh animation when any request ends, whether or not it was started
        // by a pull.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public NormalClickListener commitClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.tv_commit) {
                // A non-empty create tip is shown as a toast instead of opening the recorder.
                if (!TextUtils.isEmpty(presenter.getProtocol().getCreate_tip())) {
                    showToast(presenter.getProtocol().getCreate_tip());
                } else {
                    showRecordDialog();
                }
            }
        }
    };

    /**
     * A finished recording reloads the list so the new reply appears.
     */
    public RecordAudioReplyDialog.CompleteListener audioReplyCallback = new RecordAudioReplyDialog.CompleteListener() {
        @Override
        public void onFinished() {
            presenter.loadQuickReplies();
        }
    };
}
