/*
 * Binds the presenter's topics as "#name" chips, one row per topic, and opens the tapped chip's
 * topic through the presenter's router.
 */
package topics;

import android.view.View;

import com.app.model.protocol.bean.TopicSquare;
import com.module.dynamiclist.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import fenmelio.DynamicPresenter;

/**
 * The feed header's topic chips ("#name"); a chip opens its topic.
 */
public class TopicsAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public DynamicPresenter presenter;

    public TopicsAdapter(DynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Reads the presenter's list live, so the count follows whatever it currently holds.
        return presenter.getTopics().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_feed_topic_others;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final TopicSquare topic = presenter.getTopics().get(position);
        // e.g. a topic named "travel" shows as "#travel".
        holder.setText(R.id.tv_topic, "#" + topic.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getRouter().openTopic(topic);
            }
        });
    }
}
