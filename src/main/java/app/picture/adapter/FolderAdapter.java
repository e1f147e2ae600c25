/*
 * Shows media folders in a popup list and handles choosing one. bindFolders replaces the list and
 * redraws. onBindViewHolder draws a cover, a name with its item count and a mark for folders
 * holding checked media. A tap makes the tapped folder the only checked one and passes its
 * position, camera flag, bucket id, name and data to the callback. selectedIndex, seeded from the
 * config's choose mode, decides whether covers are loaded or an audio placeholder is used.
 */
package app.picture.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

import app.picture.callback.MediaQueryCallback;

/**
 * Rows of the folder popup: cover, name with count, and a mark on folders holding selected media.
 * A tap checks that folder only and reports it through the callback.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
    public List<LocalMediaFolder> folders = new ArrayList<>();
    /**
     * Compared with the audio mime type in onBindViewHolder; in audio mode, cover loading is
     * skipped.
     */
    public int selectedIndex;
    public MediaQueryCallback callback;

    public FolderAdapter(PictureSelectionConfig config) {
        this.selectedIndex = config.chooseMode;
    }

    public void bindFolders(List<LocalMediaFolder> folders) {
        // Null binds an empty list, so binding always has a list to index.
        this.folders = folders == null ? new ArrayList<>() : folders;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public List<LocalMediaFolder> getFolders() {
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return folders;
    }

    public void setCallback(MediaQueryCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_album_folder_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        // INVISIBLE rather than GONE keeps the mark's space in the row either way.
        holder.tvSign.setVisibility(folder.getCheckedNum() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(folder.isChecked());
        if (selectedIndex == PictureMimeType.ofAudio()) {
            holder.ivFirstImage.setImageResource(R.drawable.picture_audio_placeholder);
        } else if (PictureSelectionConfig.imageEngine != null) {
            PictureSelectionConfig.imageEngine.loadFolderImage(holder.itemView.getContext(),
                    folder.getFirstImagePath(), holder.ivFirstImage);
        }
        String name = folder.getName();
        // A type other than -1 replaces the folder's own name: the audio type takes the all-audio
        // string, and any other type takes the camera-roll string.
        if (folder.getOfAllType() != -1) {
            name = holder.itemView.getContext().getString(folder.getOfAllType() == PictureMimeType.ofAudio()
                    ? R.string.picture_all_audio : R.string.picture_camera_roll);
        }
        holder.tvFolderName.setText(holder.itemView.getContext()
                .getString(R.string.picture_camera_roll_num, name, folder.getImageNum()));
        // Every folder is unchecked first so only one stays checked, then all rows are redrawn,
        // then the choice is reported. The callback gets getAdapterPosition, the row's position at
        // tap time, and the folder's own name rather than the displayed label.
        holder.itemView.setOnClickListener(v -> {
            for (LocalMediaFolder f : folders) {
                f.setChecked(false);
            }
            folder.setChecked(true);
            notifyDataSetChanged();
            if (callback != null) {
                callback.onMediaResult(holder.getAdapterPosition(), folder.isCameraFolder(),
                        folder.getBucketId(), folder.getName(), folder.getData());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivFirstImage;
        public TextView tvFolderName;
        public TextView tvSign;

        public ViewHolder(View itemView) {
            super(itemView);
            ivFirstImage = itemView.findViewById(R.id.first_image);
            tvFolderName = itemView.findViewById(R.id.tv_folder_name);
            tvSign = itemView.findViewById(R.id.tv_sign);
        }
    }
}
