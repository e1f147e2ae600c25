/*
 * Declares the callbacks a topic-square screen implements on top of BaseView; the follow, like and
 * collect callbacks pass the new state together with the affected item's position.
 */
package app.topic.square;

import app.base.view.BaseView;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TopicSquare;

public interface TopicSquareCallback extends BaseView {
    void onDynamicClick(Dynamic dynamic);

    void onFollowChanged(boolean follow, int pos);

    void onLikeChanged(boolean liked, int pos);

    void onRefresh();

    void onCollectChanged(boolean collected, int pos);

    void onTopicSelected(TopicSquare topicSquare);

}
