/*
 * Lists topic squares from a TopicSquarePresenter: the adapter is bound to the presenter's topics
 * list when the view is built, loadTopics runs once the title bar is set and again on refresh, and
 * the presenter's onFollowChanged callback toggles the empty view and rebinds the list. Picking a
 * row goes through onTopicSelected to the presenter's router.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TopicSquare;
import com.bravatro.assemble.R;

import app.base.BaseController;
import app.topic.square.TopicSquareCallback;
import c.m.TopicListAdapter;
import listener.NormalClickListener;
import topic.TopicSquarePresenter;

/**
 * 话题广场: the topics the server lists, on the first commit's TopicListAdapter and the topic
 * square's presenter (TopicSquarePresenter, TopicSquareCallback); a row opens its topic's page.
 */
public class CmmTopicSquareListActivity extends BaseActivity implements TopicSquareCallback {

    public TopicSquarePresenter presenter;
    public TopicListAdapter adapter;

    @Override
    public BaseController getPresenter() {
        // Made once and reused; onCreateContent reads presenter.topics without a null check, so
        // this must have run before it.
        if (presenter == null) {
            presenter = new TopicSquarePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_square_list_cmm);
        super.onCreateContent(savedInstanceState);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicListAdapter();
        // Bound before loadTopics is called, so the list starts with whatever presenter.topics
        // already holds, possibly nothing.
        adapter.update(presenter.topics);
        adapter.setListener(new TopicListAdapter.SquareSelectListener() {
            @Override
            public void onSquareSelected(TopicSquare topic) {
                onTopicSelected(topic);
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.topic_square);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
        presenter.loadTopics();
    }

    @Override
    public void onTopicSelected(TopicSquare topicSquare) {
        // Both the row click and the callback land here, so opening a topic has a single path.
        presenter.getRouter().openTopic(topicSquare);
    }

    @Override
    public void onFollowChanged(boolean empty, int pos) {
        // The pos argument is not used: the whole list is rebound rather than one row.
        setVisibility(R.id.tv_empty, empty ? View.VISIBLE : View.GONE);
        adapter.update(presenter.topics);
    }

    @Override
    public void onRefresh() {
        // The same reload as the first one in onAfterCreate.
        presenter.loadTopics();
    }

    @Override
    public void onDynamicClick(Dynamic dynamic) {
        // The square lists topics, not dynamics.
    }

    @Override
    public void onLikeChanged(boolean liked, int pos) {
        // The square lists topics, not dynamics.
    }

    @Override
    public void onCollectChanged(boolean collected, int pos) {
        // The square lists topics, not dynamics.
    }
}
