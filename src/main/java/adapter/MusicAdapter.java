/*
 * Keeps its own copy of the song list and a running count of ticked songs, recounted from the
 * songs' select flags on each update. The flag lives on the LocalMusic objects themselves, so
 * ticks made here show on the same objects wherever else they are held. Each tap flips one song's
 * flag and moves the count by one. setSelectedIndex overwrites the count, and only 0 also clears
 * the flags.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's songs in the music select dialog: name, length and a select button; a tap on the row
 * ticks or unticks the song (LocalMusic.select). getCount is the number ticked, which
 * setSelectedIndex(0) clears again.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicHolder> {

    public final List<LocalMusic> musics = new ArrayList<>();
    public int selectedCount;

    public static class MusicHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView durationView;
        public TextView actionView;

        public MusicHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            durationView = view.findViewById(R.id.tv_duration);
            actionView = view.findViewById(R.id.tv_action);
        }
    }

    public void update(List<LocalMusic> list) {
        musics.clear();
        // The count restarts at zero and is rebuilt from the incoming songs; for example, three
        // songs with two already ticked give 2.
        selectedCount = 0;
        if (list != null) {
            musics.addAll(list);
            for (LocalMusic music : list) {
                if (music.isSelect()) {
                    selectedCount++;
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return selectedCount;
    }

    /**
     * Sets the ticked count; 0 unticks every song.
     */
    public void setSelectedIndex(int count) {
        // A non-zero count is stored as given, with the flags left unchanged.
        selectedCount = count;
        if (count == 0) {
            for (LocalMusic music : musics) {
                music.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_music, parent, false));
    }

    @Override
    public void onBindViewHolder(final MusicHolder holder, int position) {
        // The song is captured here, so the tap below flips this song even if the row's position
        // changes later.
        final LocalMusic music = musics.get(position);
        holder.nameView.setText(music.getName());
        holder.durationView.setText(BaseUtil.getDuration(music.getDuration() / 1000));
        holder.actionView.setSelected(music.isSelect());
        holder.actionView.setText(music.isSelect() ? R.string.music_selected : R.string.music_select);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                music.setSelect(!music.isSelect());
                // Applied after the flip, so ticking adds 1 and unticking subtracts 1.
                selectedCount += music.isSelect() ? 1 : -1;
                // Only this row redraws, switching its button between the select and selected
                // text.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }
}
