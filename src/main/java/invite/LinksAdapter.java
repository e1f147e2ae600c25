/*
 * Shows the share links as rows and keeps one selected index, which the hosting screen reads
 * through getSelectedPosition. A tap moves the selection and redraws only the old and the new row,
 * whose selected state sets their look. The adapter keeps the list it was given and does not copy
 * it.
 */
package invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.protocol.bean.InviteShare;

import java.util.List;

/**
 * The share links of the poster dialog, one selectable row each (title and slogan); the first
 * row starts selected.
 */
public class LinksAdapter extends RecyclerView.Adapter<LinksAdapter.LinkViewHolder> {
    public Context context;
    public List<InviteShare> links;
    /**
     * This is an index into links, not a link id, and only the row click handler changes it.
     */
    public int selectedPosition = 0;

    public class LinkViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView sloganView;

        public LinkViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            sloganView = view.findViewById(R.id.tv_content);
        }
    }

    public LinksAdapter(Context context, List<InviteShare> links) {
        this.context = context;
        this.links = links;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_link_others, parent, false));
    }

    @Override
    public void onBindViewHolder(LinkViewHolder holder, int position) {
        InviteShare link = links.get(position);
        holder.titleView.setText(link.getTitle());
        holder.sloganView.setText(link.getSlogan());
        // The selected state is read from selectedPosition at bind time. A row redrawn by
        // notifyItemChanged therefore picks up the new selection.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at click time because rows can move after binding.
                // NO_POSITION means the row is on its way out, and a tap on the row already
                // selected changes nothing.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION || clicked == selectedPosition) {
                    return;
                }
                int old = selectedPosition;
                selectedPosition = clicked;
                // Both rows are rebound so the old one loses its selected state and the new one
                // gains it. For example, tapping row 2 while row 0 is selected redraws rows 0 and
                // 2 only.
                notifyItemChanged(old);
                notifyItemChanged(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return links == null ? 0 : links.size();
    }
}
