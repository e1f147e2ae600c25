/*
 * Shows a post's images as tiles inside the nested grid that DynamicAdapter.bindImages builds.
 * Each bind starts an asynchronous bitmap load through ImagePresenter, and the tile is drawn and
 * sized only if the view's url tag still matches when the bitmap arrives. A tap on an image is
 * reported to the OnAlbumClickListener set through setClickListener, as the holder's adapter
 * position.
 */
package app.userdetail.dynamic;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.base.ImagePresenter;
import listener.NormalClickListener;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import c.m.m.au.userdetail.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 照片适配器
 */
public class AlbumAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public List<Album> albums;
    public ImagePresenter imageLoader;
    public OnAlbumClickListener clickListener;

    public AlbumAdapter(List<Album> albums) {
        this.albums = albums;
        this.imageLoader = new ImagePresenter(-1);
    }

    /**
     * The listener is attached once per holder when it is created, not on every bind, and it reads
     * the adapter position at click time, so it stays correct after rows shift.
     */
    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // 查看照片
        holder.findView(R.id.iv_image).setOnClickListener(new AlbumClickListener(holder));
    }

    public class AlbumClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public AlbumClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            MLog.i("devlog",holder.getAdapterPosition()+":"+holder.getLayoutPosition());
            // setClickListener must have been called before the first tap reaches this line; the
            // index passed on is the tile's position in albums.
            clickListener.onAlbumClick(holder.getAdapterPosition());
        }
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        Album album = albums.get(position);
        final String url = album.getImage_url();
        // The url is stored under the R.id.iv_image key, so a later bind of this recycled holder
        // overwrites it and makes an earlier, slower callback fail the identity check below.
        holder.findView(R.id.iv_image).setTag(R.id.iv_image, url);
        // Async load. The callback captures the holder, so a late bitmap is drawn only while the
        // holder still shows the same url.
        imageLoader.loadBitmap(url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                super.dataCallback(bitmap);
                if (bitmap != null && holder.findView(R.id.iv_image).getTag(R.id.iv_image) == url) {
                    RoundedImageView ivImage = (RoundedImageView) holder.findView(R.id.iv_image);
                    ivImage.setImageBitmap(bitmap);
                    // Tile width is (screen width − 20 dp) / 3 and height is that width × 153 /
                    // 110 in integer math; on a 1080 px screen at 3× density: (1080 − 60) / 3 =
                    // 340, then 340 × 153 / 110 = 472.
                    ViewGroup.LayoutParams layoutParams=holder.itemView.getLayoutParams();
                    layoutParams.width=(DisplayHelper.getWidthPixels()-DisplayHelper.dp2px(20))/3;
                    layoutParams.height=(DisplayHelper.getWidthPixels()-DisplayHelper.dp2px(20))/3*153/110;
                    holder.itemView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_user_detail_dynamic_album_cmm_auth;
    }

    public void setClickListener(OnAlbumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }

}
