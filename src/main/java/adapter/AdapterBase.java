/*
 * Holds a list's rows in its own copy (data) and leaves two jobs to subclasses: the layout for
 * each view type and the binding of one item. Binding stores each holder on its row view under
 * tag_adapter_holder. A click wired by setupItemView uses that tag to find the holder and its
 * current position. The click reaches onItemClickListener with holder, item, position and the
 * clicked view only when a listener is set and that position holds an item.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * A list adapter over items of type T: subclasses give the row layout and bind one item; a row
 * whose view went through setupItemView reports taps to the item click listener
 * (holder, item, position, view).
 */
public abstract class AdapterBase<T, H extends BaseViewHolder> extends RecyclerView.Adapter<H> {

    public final List<T> data = new ArrayList<>();
    public Function4<? super H, ? super T, ? super Integer, ? super View, Unit> onItemClickListener;

    public abstract int getItemLayoutId(int viewType);

    public abstract void convertItem(H holder, T item, int position);

    /**
     * Copies the elements rather than keeping the list, and null just empties the data; nothing is
     * notified, so the caller must refresh the list afterwards.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // An out-of-range position gives null instead of throwing, such as -1 from
        // getAdapterPosition for a row with no position.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setOnItemClickListener(Function4<? super H, ? super T, ? super Integer, ? super View, Unit> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Makes a tap on the row view reach the item click listener.
     */
    public void setupItemView(final View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                // The tag is set in onBindViewHolder, so a tap on a view that has not been bound
                // yet is ignored.
                Object tag = itemView.getTag(R.id.tag_adapter_holder);
                if (!(tag instanceof BaseViewHolder) || onItemClickListener == null) {
                    return;
                }
                H holder = (H) tag;
                int position = holder.getAdapterPosition();
                T item = getItem(position);
                if (item != null) {
                    // The position is read at tap time, so it matches the row's place after
                    // earlier rows were added or removed.
                    onItemClickListener.invoke(holder, item, position, v);
                }
            }
        });
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return (H) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        holder.itemView.setTag(R.id.tag_adapter_holder, holder);
        convertItem(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
