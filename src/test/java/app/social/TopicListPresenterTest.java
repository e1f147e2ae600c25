/*
 * Drives TopicListPresenter with a dynamic proxy as its ChatApi, which answers each call at once
 * from a queue of prepared responses: first a parsed batch with one topic, then null. Loading
 * topics fills the list, and loading more with the null answer must leave it unchanged.
 */
package app.social;

import static org.junit.Assert.assertEquals;

import app.api.ChatApi;
import app.listener.TopicListView;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TopicListP;
import com.app.model.protocol.bean.TopicTab;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.QuietView;

/**
 * The topic dialog's presenter: a new batch replaces the topics, and a batch that fails to load
 * leaves the shown ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TopicListPresenterTest {

    /**
     * The view's callbacks are ignored; the assertions read the presenter's own list.
     */
    static class Dialog extends QuietView implements TopicListView {
        public void onTopicTabsLoaded(List<TopicTab> topicTabs) { }
        public void onTopicSelected(int id) { }
        public void onTopicEnabled(boolean enabled) { }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void failedBatchKeepsShownTopics() {
        List<TopicListP> answers = new ArrayList<>();
        answers.add(HTTPCaller.parse(TopicListP.class, "{\"error_code\":0,\"topics\":[{\"content\":\"hi\"}],\"tab\":[]}"));
        answers.add(null);
        TopicListPresenter presenter = new TopicListPresenter(new Dialog());
        // Every ChatApi method is handled the same way: the fourth argument is cast to the
        // callback and given the next queued answer, so the answers' order must match the calls'
        // order.
        presenter.model = (ChatApi) Proxy.newProxyInstance(ChatApi.class.getClassLoader(), new Class[]{ChatApi.class},
                (proxy, method, args) -> {
                    ((RequestDataCallback<TopicListP>) args[3]).dataCallback(answers.remove(0));
                    return null;
                });

        // Takes the parsed batch, whose single topic has the content "hi".
        presenter.loadTopics("7");
        presenter.loadMoreTopics(1);

        // Still one topic after the null answer, so the failed load neither cleared the list nor
        // added to it.
        assertEquals(1, presenter.getTopics().size());
        assertEquals("hi", presenter.getTopic(0).getContent());
    }
}
