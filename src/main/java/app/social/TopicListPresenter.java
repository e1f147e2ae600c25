/*
 * Loads chat topics and their tabs for a category and keeps them in topics and tabs for
 * TopicListView. loadTopics fetches page 0 with no tab and stores the category id. loadMoreTopics
 * reuses that id together with the tab set by setTabId, so loadTopics must run first. Both lists
 * are held by the presenter and handed out by reference through their getters.
 */
package app.social;

import app.api.ApiFactory;
import app.api.ChatApi;
import app.base.view.BaseView;
import app.base.BaseAppController;
import app.listener.TopicListView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TopicListP;
import com.app.model.protocol.bean.Topic;
import com.app.model.protocol.bean.TopicTab;

import java.util.ArrayList;
import java.util.List;

public class TopicListPresenter extends BaseAppController {

    public TopicListView view;
    public ChatApi model;
    public List<Topic> topics;
    public List<TopicTab> tabs;
    public String tabId, categoryId;

    public TopicListPresenter(TopicListView view) {
        this.view = view;
        model = ApiFactory.getPushApi();
        topics = new ArrayList<>();
        tabs = new ArrayList<>();
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public Topic getTopic(int position) {
        // Returns null for a position past the end: with 3 topics, position 3 gives null.
        if (position >= topics.size()) return null;
        return topics.get(position);
    }

    public void setTabId(String selectedId) {
        tabId = selectedId;
    }

    @Override
    public BaseView getView() {
        return view;
    }


    public void selectTab(int position) {
        // Only forwards the index; no tab state changes here.
        view.onTopicSelected(position);
    }

    public List<TopicTab> getTabs() {
        return tabs;
    }

    public void loadTopics(String categoryId) {
        this.categoryId = categoryId;
        // An empty tab id with page 0 asks for the first batch of the category.
        model.fetchChatTopics(categoryId, "", 0
                , new RequestDataCallback<TopicListP>() {
                    @Override
                    public void dataCallback(TopicListP topicListP) {
                        // Progress is hidden before the check, so it ends for every reply.
                        view.hideProgress();
                        if (checkCallbackData(topicListP, true)) {
                            if (topicListP.isSuccess()) {
                                if (topicListP.getTopics() != null) {
                                    // Adds to whatever topics already holds rather than clearing
                                    // it first.
                                    topics.addAll(topicListP.getTopics());
                                }
                                // Unlike topics, tabs are replaced by the reply's list.
                                tabs.clear();
                                tabs.addAll(topicListP.getTab());
                                view.onTopicTabsLoaded(tabs);
                            } else {
                                view.showToast(topicListP.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * Replaces topics with the answer's (another tab's, or a new batch); the shown topics stay
     * while waiting and when the call fails.
     */
    public void loadMoreTopics(int page) {
        model.fetchChatTopics(categoryId, tabId, page, new RequestDataCallback<TopicListP>() {
            @Override
            public void dataCallback(TopicListP topicListP) {
                if (checkCallbackData(topicListP, true)) {
                    if (topicListP.isSuccess()) {
                        topics.clear();
                        if (topicListP.getTopics() != null) {
                            topics.addAll(topicListP.getTopics());
                        }
                        // Passes true when the new batch left the list empty.
                        view.onTopicEnabled(topics.isEmpty());
                    } else {
                        view.showToast(topicListP.getError_reason());
                    }
                }
            }
        });
    }
}
