/*
 * Shows a list of families as avatar-and-name rows in a RecyclerView. The constructor keeps the
 * list and creates one ImagePresenter with a default avatar resource. onCreateViewHolder inflates
 * a row layout, and the holder looks up its avatar and name views once. onBindViewHolder then
 * fills those views from the Family at that position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Family;
import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;

import app.base.ImagePresenter;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.FamilyViewHolder> {

    private List<Family> families;
    private Context context;
    private ImagePresenter imageLoader;

    public FamilyAdapter(Context context, List<Family> families) {
        this.context = context;
        this.families = families;
        // A null list becomes an empty one, so getItemCount can call size() without a null check
        // and the list shows no rows.
        if(families == null){
            families = new ArrayList<>();
        }
        this.families = families;
        imageLoader = new ImagePresenter(R.mipmap.icon_default_avatar);
    }

    @Override
    public void onBindViewHolder(FamilyViewHolder holder, int position) {
        Family family = families.get(position);
        // A null entry still counts toward getItemCount, but its row is skipped here without
        // setting an avatar or a name.
        if(family == null){
            return;
        }

        imageLoader.loadImageDefault(family.getAvatar_url(),holder.avatarView);
        holder.nameView.setText(family.getName());

    }

    @Override
    public int getItemCount() {
        return families.size();
    }

    @Override
    public FamilyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_join_family_limit,null);
        return new FamilyViewHolder(view);
    }


    public class FamilyViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nameView;

        public FamilyViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView)itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }
}
