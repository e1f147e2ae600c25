/*
 * Lays out the presenter's album as fixed-height image cells and reads each photo straight from
 * the presenter. getAlbum answers null past the last photo, which is what turns the extra trailing
 * position into the add cell.
 */
package album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ImagePresenter;

import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.bravatro.assemble.R;

/**
 * The album grid: one square per photo and, while there is room, a trailing add cell; a tap
 * reaches the page (showItemMenu).
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.CellHolder> {

    public final AlbumPresenter presenter;
    public final ImagePresenter imageLoader = new ImagePresenter(-1);

    public static class CellHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public CellHolder(ImageView view) {
            super(view);
            imageView = view;
        }
    }

    public AlbumAdapter(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Each cell is 80dp tall and as wide as its grid column, with 2dp on every side.
        int size = DisplayHelper.dp2px(80);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        int margin = DisplayHelper.dp2px(2);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new CellHolder(view);
    }

    @Override
    public void onBindViewHolder(final CellHolder holder, int position) {
        Album album = presenter.getAlbum(position);
        if (album == null) {
            holder.imageView.setImageResource(R.mipmap.icon_cover_video_add);
        } else {
            // A photo picked on the phone shows its preview when it has one; saved photos, and
            // picks without a preview, show the file url.
            String url = album.isSelected() && album.getPreview_url() != null ? album.getPreview_url() : album.getFile_url();
            imageLoader.loadImageDefault(url, holder.imageView);
        }
        // Set on every bind, with the position read at tap time, so the add cell reports the album
        // count.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.view.showItemMenu(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = presenter.getAlbums().size();
        // Adds one cell while the album is below the maximum: 5 photos give 6 cells with the add
        // cell last, and 8 photos give exactly 8.
        return count < presenter.getMaxCount() ? count + 1 : count;
    }
}
