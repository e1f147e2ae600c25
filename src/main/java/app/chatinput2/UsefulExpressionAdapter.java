/*
 * Shows a list of ready-made phrases as text rows in a RecyclerView. Every row's text view shares
 * one click listener that is set from outside.
 */
package app.chatinput2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.R;
import com.braletia.shape.AnsenTextView;

import java.util.List;

public class UsefulExpressionAdapter extends RecyclerView.Adapter<UsefulExpressionAdapter.ExpressionViewHolder> {
    public List<String> items;
    public Context context;

    public UsefulExpressionAdapter(List<String> items, Context context){
        this.items = items;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull ExpressionViewHolder holder, int position) {
        String item = items.get(position);
        ((AnsenTextView) holder.itemView.findViewById(R.id.tv_item)).setText(item);
        // One listener serves all rows, so it must tell them apart from the clicked view, for
        // example by its text; a listener set later reaches only rows bound afterwards.
        holder.itemView.findViewById(R.id.tv_item).setOnClickListener(clickListener);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0:items.size();
    }

    @NonNull
    @Override
    public ExpressionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with false applies the row's layout params from the RecyclerView
        // without attaching the view, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_useful_expressions_preview_item, parent, false);
        return new ExpressionViewHolder(view);
    }

    public class ExpressionViewHolder extends  RecyclerView.ViewHolder{
        public ExpressionViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }
}
