/*
 * Callbacks delivering loaded topic tabs, a selected topic's int id, and whether topics are
 * enabled.
 */
package app.listener;

import app.base.view.BaseView;

import com.app.model.protocol.bean.TopicTab;

import java.util.List;

public interface TopicListView extends BaseView{

    void onTopicTabsLoaded(List<TopicTab> topicTabs);

    void onTopicSelected(int id);

    void onTopicEnabled(boolean enabled);
}
