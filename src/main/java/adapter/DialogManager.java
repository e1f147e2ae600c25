/*
 * Lists the songs held by the MusicManageUtil singleton, reading them afresh on every count and
 * bind. The adapter itself stores only the listener, the edit mode and the playing position. Taps
 * are passed on as positions. A row tap asks for playback, but only outside edit mode. The delete
 * label, visible only in edit mode, asks for deletion. Playing or deleting is left to the
 * listener, and update redraws the rows afterwards.
 */
package adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.app.util.MusicManageUtil;
import com.bravatro.assemble.R;

import java.util.List;

/**
 * The music manage dialog's song list (the songs MusicManageUtil keeps): the playing one
 * highlighted; a tap plays a song, and in edit mode each row offers delete.
 */
public class DialogManager extends RecyclerView.Adapter<DialogManager.MusicHolder> {

    public interface ItemClickListener {
        void onPlayClick(int position);

        void onDeleteClick(int position);
    }

    public ItemClickListener itemClickListener;
    public boolean editMode;
    /**
     * -1 marks no song as playing; it matches no row, so no name is highlighted.
     */
    public int playingPosition = -1;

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

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Redraws the list (after the songs or the edit mode changed).
     */
    public void update() {
        notifyDataSetChanged();
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    /**
     * No song is marked as playing any more (playback stopped or failed); the songs stay listed.
     */
    public void clearItems() {
        // Does not redraw, so the old highlight stays on screen until the next update or
        // setPlayingPosition.
        playingPosition = -1;
    }

    public List<LocalMusic> getMusics() {
        return MusicManageUtil.Companion.getInstance().getMusics();
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_music, parent, false));
    }

    @Override
    public void onBindViewHolder(final MusicHolder holder, int position) {
        LocalMusic music = getMusics().get(position);
        holder.nameView.setText(music.getName());
        holder.nameView.setTextColor(position == playingPosition ? Color.parseColor("#FF5E7E") : Color.parseColor("#333333"));
        // The stored length is divided by 1000 before formatting, dropping the remainder: 185999
        // becomes 185.
        holder.durationView.setText(BaseUtil.getDuration(music.getDuration() / 1000));
        holder.actionView.setText(R.string.music_delete);
        holder.actionView.setSelected(true);
        holder.actionView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time rather than bind time, so it stays right
                    // after rows move; it can be -1 while the row is being removed.
                    itemClickListener.onDeleteClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a row tap does nothing, so only the delete label acts.
                if (!editMode && itemClickListener != null) {
                    itemClickListener.onPlayClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        List<LocalMusic> musics = getMusics();
        return musics == null ? 0 : musics.size();
    }
}
