/*
 * Binds each poster entry to a row: the poster image is loaded by its url through ImagePresenter,
 * and the code label is filled from the runtime user id. The adapter keeps the caller's list
 * without copying it, so the caller must notify the adapter after changing that list.
 */
package invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ImagePresenter;

import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.PostersShare;

import java.util.List;

/**
 * The share posters of the poster dialog: the poster picture with the user's invitation code
 * (their user id) under it; the dialog captures that code view into the composed poster.
 */
public class PostersAdapter extends RecyclerView.Adapter<PostersAdapter.PosterViewHolder> {
    public Context context;
    public List<PostersShare> posters;
    /**
     * One loader is shared by every row of this adapter.
     */
    public ImagePresenter imagePresenter = new ImagePresenter();

    public class PosterViewHolder extends RecyclerView.ViewHolder {
        public ImageView posterView;
        public TextView codeView;

        public PosterViewHolder(View view) {
            super(view);
            posterView = view.findViewById(R.id.iv_poster);
            codeView = view.findViewById(R.id.tv_invitation_code);
        }
    }

    public PostersAdapter(Context context, List<PostersShare> posters) {
        this.context = context;
        this.posters = posters;
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_poster_others, parent, false));
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        imagePresenter.loadImageDefault(posters.get(position).getPoster_url(), holder.posterView);
        // Every row shows the same code, the current user's id read from RuntimeData at bind time;
        // it is not a field of the poster entry.
        holder.codeView.setText(RuntimeData.getInstance().getUserId());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return posters == null ? 0 : posters.size();
    }
}
