/*
 * Shows a list of SelectNumber items, one row each, inflated from item_select_number. Each row has
 * a title, a number and a divider line that is hidden on the first row. Row taps go to an optional
 * OnItemClickListener with the bound position and item. The list is held by reference and can be
 * swapped or cleared through update.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.protocol.bean.SelectNumber;

import java.util.List;

public class SelectNumberAdapter extends RecyclerView.Adapter<SelectNumberAdapter.SelectNumberViewHolder> {
    public Context context;
    public OnItemClickListener listener;
    /**
     * Held by reference and must be non-null, since getItemCount calls size() on it.
     */
    public List<SelectNumber> numbers;

    public class SelectNumberViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;
        public TextView titleView;
        public View dividerView;

        public SelectNumberViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_content);
            this.numberView = (TextView) view.findViewById(R.id.tv_number);
            this.dividerView = view.findViewById(R.id.view_line_split);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SelectNumber selectNumber);
    }

    public SelectNumberAdapter(Context context, List<SelectNumber> list) {
        this.context = context;
        this.numbers = list;
    }

    @Override
    public int getItemCount() {
        return this.numbers.size();
    }

    @Override
    public void onBindViewHolder(SelectNumberViewHolder selectNumberViewHolder, final int position) {
        final SelectNumber selectNumber = this.numbers.get(position);
        selectNumberViewHolder.titleView.setText(selectNumber.getTitle());
        // Adding an empty string makes a String, so setText treats the number as text.
        selectNumberViewHolder.numberView.setText("" + selectNumber.getNum());
        // Both branches are needed because a recycled holder keeps the divider visibility from its
        // previous row.
        if (position == 0) {
            selectNumberViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            selectNumberViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        selectNumberViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it may be set after rows are bound;
                // position is the value captured at bind time.
                if (SelectNumberAdapter.this.listener != null) {
                    SelectNumberAdapter.this.listener.onItemClick(position, selectNumber);
                }
            }
        });

    }

    @Override
    public SelectNumberViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_select_number, viewGroup, false);
        return new SelectNumberViewHolder(inflate);
    }

    /**
     * Null clears the held list in place, which also empties the caller's list object; otherwise
     * the reference is replaced. Neither path notifies RecyclerView, so callers must call a notify
     * method afterwards.
     */
    public void update(List<SelectNumber> list) {
        if (list == null) {
            this.numbers.clear();
        } else {
            this.numbers = list;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }
}
