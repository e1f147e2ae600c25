/*
 * Bottom sheet that lets the user pick a topic from tabbed categories and returns the chosen
 * topic's content to a TopicSelectListener. The constructor shows a progress indicator and asks
 * the presenter for topics of the given id. The dialog itself is shown only when onTopicTabsLoaded
 * delivers the tabs. Switching tabs or tapping the change-batch button reloads page 1 for the tab
 * id held by the presenter, and the adapter is refreshed through onTopicEnabled.
 */
package com.bravatro.kiwi.dialog;

import app.listener.TopicListView;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Topic;
import com.app.model.protocol.bean.TopicTab;
import com.app.util.MLog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.bravatro.kiwi.R;

import tabs.TabEntity;

import java.util.ArrayList;
import java.util.List;

import app.social.TopicListPresenter;

import adapters.TopicListAdapter;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * 选择话题弹窗
 */
public class SelectTopicDialog extends BaseDialog implements TopicListView, View.OnClickListener {
    public RecyclerView recyclerView;
    public CommonTabLayout tabLayout;
    public TopicListPresenter presenter;
    public TopicListAdapter adapter;
    public TopicSelectListener listener;

    public SelectTopicDialog(AppCompatActivity context, String categoryId) {
        this(context, R.style.bottom_dialog, categoryId);
    }

    public SelectTopicDialog(AppCompatActivity context, int themeResId, String mSceneId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_select_topic);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TopicListAdapter(presenter);
        recyclerView.setAdapter(adapter);
        tabLayout = (CommonTabLayout) findViewById(R.id.commonTabLayout);
        tabLayout.setOnTabSelectListener(tabSelectListener);
        findViewById(R.id.tv_change_batch).setOnClickListener(this);

        showProgressWithMessage("", false);
        // show() is deferred to onTopicTabsLoaded, so nothing appears until the presenter answers.
        presenter.loadTopics(mSceneId);
    }

    public void setListener(TopicSelectListener listener) {
        this.listener = listener;
    }


    public OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabReselect(int position) {

        }

        @Override
        public void onTabSelect(int position) {
            MLog.d("devtester", "选中的position:" + position);
            List<TopicTab> tabs = presenter.getTabs();
            // Positions past the presenter's tab list are ignored, covering a tab layout and
            // presenter list that disagree.
            if (tabs.size() > position) {
                TopicTab tab = tabs.get(position);
                presenter.setTabId(tab.getCategory_id());
                // Page 1 is requested so the new tab starts from its first batch.
                presenter.loadMoreTopics(1);
            }

        }
    };

    @Override
    public void onTopicSelected(int position) {
        // The dialog dismisses even when no topic exists at the position or no listener is set. A
        // set listener gets onTopicSelected followed by onDismiss from dismiss().
        Topic topic = presenter.getTopic(position);
        if (listener != null && topic != null) {
            listener.onTopicSelected(topic.getContent());
        }
        dismiss();
    }

    @Override
    public void onTopicEnabled(boolean isRefresh) {
        // isRefresh is not used; the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicTabsLoaded(List<TopicTab> tabs) {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        int position = -1;
        for (int i = 0; i < tabs.size(); i++) {
            TopicTab tab = tabs.get(i);
            tabEntities.add(new TabEntity(tab.getName(), tab.getCategory_id()));
            // If several tabs are marked selected, the last one wins for both the presenter's tab
            // id and the current tab; for flags 0, 1, 1 the position ends as 2.
            if (tab.getIs_select() == 1) {
                presenter.setTabId(tab.getCategory_id());
                position = i;
            }
        }
        tabLayout.setTabData(tabEntities);
        // With no marked tab, position stays -1, the layout keeps its default tab, and the
        // presenter's tab id is left unchanged.
        if (position != -1) {
            tabLayout.setCurrentTab(position);
        }

        adapter.notifyDataSetChanged();
        show();
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // Every dismiss() call reports onDismiss after the window closes, including the one that
        // follows a topic selection.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_change_batch) {
            // 换一批
            presenter.loadMoreTopics(1);
        }
    }

    @Override
    public TopicListPresenter getHelper() {
        if (presenter == null) {
            presenter = new TopicListPresenter(this);
        }
        return presenter;
    }

    /**
     * Receives the topic's content string, not the Topic object.
     */
    public interface TopicSelectListener {
        void onTopicSelected(String topic);

        void onDismiss();
    }
}
