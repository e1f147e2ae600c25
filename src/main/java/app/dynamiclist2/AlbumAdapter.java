/*
 * Shows a post's album images and sizes each cell once its bitmap arrives asynchronously from
 * ImagePresenter. A URL tag on the image view keeps a recycled holder from showing a late bitmap
 * meant for an earlier item. Each holder gets one click listener when it is created, and that
 * listener reports the holder's current adapter position to OnAlbumClickListener. Any display mode
 * other than MODE_FULL caps the count at three.
 */
package app.dynamiclist2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.base.ImagePresenter;
import listener.NormalClickListener;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.module.dynamiclist.R;

import java.util.List;

public class AlbumAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public static int MODE_FULL = 1;
    public int displayMode = MODE_FULL;


    public List<Album> albums;
    public ImagePresenter imageLoader;

    public OnAlbumClickListener albumListener;

    public AlbumAdapter(List<Album> albums) {
        this.albums = albums;
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // The listener is attached once per holder, not on every bind. It reads the position at
        // tap time, so it stays correct after items move.
        holder.findView(R.id.iv_image).setOnClickListener(new AlbumHolderClickListener(holder));
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.cmm_item_dynamic_album;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        Album album = albums.get(position);
        final String url = album.getImage_url();
        // Records which URL this bind wants, so the callback can tell if the holder was rebound
        // meanwhile.
        holder.findView(R.id.iv_image).setTag(R.id.iv_image, url);

        imageLoader.loadBitmap(url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap o) {
                super.dataCallback(o);
                // The tag is compared by reference with the captured url. A later bind replaces
                // the tag, so a bitmap that arrives late for the old item is dropped.
                if (null != o && holder.findView(R.id.iv_image).getTag(R.id.iv_image) == url) {
                    ((RoundedImageView)holder.findView(R.id.iv_image)).setImageBitmap(o);
                    ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                    // The content width is 296/375 of the screen minus 15dp. For a 1080 px screen
                    // at density 3, this gives 1080 * 296 / 375 = 852, minus 45, which is 807.
                    int width = DisplayHelper.getWidthPixels() * 296 / 375 - DisplayHelper.dp2px(15);
                    int ImageHeight = DisplayHelper.getWidthPixels() * 221 / 375;
                    int temp15 = DisplayHelper.dp2px(15);
                    // A single image is sized by its orientation, several share a three-column grid
                    if (albums.size() == 1) {
                        // A square image gets 190dp on each side, a landscape one 262 by 174dp,
                        // and a portrait one 166 by 243dp.
                        if (o.getWidth() == o.getHeight()) {
                            params.width = DisplayHelper.dp2px(190);
                            params.height = DisplayHelper.dp2px(190);
                        } else if (o.getWidth() > o.getHeight()) {
                            params.width = DisplayHelper.dp2px(262);
                            params.height = DisplayHelper.dp2px(174);
                        } else {
                            params.width = DisplayHelper.dp2px(166);
                            params.height = DisplayHelper.dp2px(243);
                        }
                    } else {
                        // Three cells share the width less 5dp. With the numbers above, (807 - 15)
                        // / 3 = 264 px per side.
                        params.width = (width - DisplayHelper.dp2px(5)) / 3;
                        params.height = (width - DisplayHelper.dp2px(5)) / 3;
                    }
                    holder.itemView.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no album list is set.
        if (null == albums) {
            return 0;
        }

        if (displayMode == MODE_FULL) {
            return albums.size();
        } else {
            // Other modes show at most three images
            return albums.size() <= 3 ? albums.size() : 3;
        }
    }


    public void setAlbumListener(OnAlbumClickListener albumListener) {
        this.albumListener = albumListener;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public class AlbumHolderClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public AlbumHolderClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // setAlbumListener must be called before the first tap.
            albumListener.onAlbumClick(holder.getAdapterPosition());
        }
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }
}
