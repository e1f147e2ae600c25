/*
 * Shows the select-topic dialog's rows from the presenter's topic list and sends taps back through
 * the presenter's view. The adapter keeps no list of its own, so the presenter's list must change
 * before the adapter is notified.
 */
package adapters;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import app.social.TopicListPresenter;

import com.app.model.protocol.bean.Topic;
import com.module.dynamiclist.R;

import java.util.List;

import listener.NormalClickListener;

/**
 * The topics of the select-topic dialog (the presenter's current page); a tap hands the row's
 * position to the dialog (TopicListView.onTopicSelected).
 */
public class TopicListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public final TopicListPresenter presenter;

    public TopicListAdapter(TopicListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // Attached once per holder, and the position is read at tap time, so a row that moved
        // reports its current index.
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                int position = holder.getAdapterPosition();
                // -1 means the holder is no longer bound to a row, and a null view means the
                // dialog is gone; either way the tap does nothing.
                if (position != -1 && presenter.view != null) {
                    presenter.view.onTopicSelected(position);
                }
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Topic topic = presenter.getTopic(position);
        holder.setText(R.id.tv_topic, topic == null ? "" : topic.getContent());
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_topic_dialog;
    }

    @Override
    public int getItemCount() {
        List<Topic> topics = presenter == null ? null : presenter.getTopics();
        return topics == null ? 0 : topics.size();
    }
}
