/*
 * Hosts the topic-details page: the TopicSquareDetailsWidget from the layout is found, started
 * with this activity and returned, with no title bar set up here.
 */
package c.m.m.activity;

import android.os.Bundle;

import c.m.m.topic_square.TopicSquareDetailsWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 话题详情页面
 */
public class CmmTopicSquareDetailsActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout goes in first so R.id.widget can be found.
        setContentView(R.layout.activity_topic_square_details_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        TopicSquareDetailsWidget widget = (TopicSquareDetailsWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
