/*
 * Binds TopicSquare names into rows and reports a tapped row's topic to a SquareSelectListener.
 * Each holder gets one TopicClickListener when it is created. bindItem stores the row's position
 * as a view tag keyed by tv_topic, and the click listener reads that tag back to look up the
 * topic. update must be called before the adapter is laid out, because getItemCount reads topics
 * directly.
 */
package c.m;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.TopicSquare;
import com.module.dynamiclist.R;

import listener.NormalClickListener;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public List<TopicSquare> topics;

    public SquareSelectListener listener;

    public void setListener(SquareSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new TopicClickListener(holder));
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        int id = R.id.tv_topic;
        TopicSquare topic = topics.get(position);
        // The position is stored as a tag because the listener is created once per holder while
        // the holder is rebound to other positions.
        holder.itemView.setTag(id, position);
        TextView textView = (TextView) holder.findView(id);
        textView.setText(topic.getName());
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_topic_dialog;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void update(List<TopicSquare> tags) {
        // Replaces topics with a fresh copy on every call. A null argument leaves an empty list
        // and no notifyDataSetChanged call.
        topics = new ArrayList<>();
        if (tags != null) {
            topics.addAll(tags);
            notifyDataSetChanged();
        }
    }

    public interface SquareSelectListener {
        void onSquareSelected(TopicSquare topic);
    }

    public class TopicClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public TopicClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int id = R.id.tv_topic;
            int pos = (int) holder.itemView.getTag(id);
            // Drops a stale tag from a list that has since shrunk. For example, tag 5 after an
            // update to 3 topics fails the size check.
            if (pos >= topics.size() || pos < 0) return;
            listener.onSquareSelected(topics.get(pos));
        }
    }
}
