/*
 * Shows Album images in a RecyclerView, loading each bitmap through an ImagePresenter and sizing
 * the cell only once its bitmap arrives. A click handler attached when a holder is created reports
 * that holder's current position to the ItemClickListener given through setListener. A single
 * album gets a fixed frame chosen by the bitmap's shape, while several albums share square cells
 * sized from the screen width.
 */
package app.topic.square;

import app.base.ImagePresenter;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import c.m.m.topic_square.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import listener.NormalClickListener;

import java.util.List;

public class AlbumAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public List<Album> albums;
    public ImagePresenter imageLoader;

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    public ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public AlbumAdapter(List<Album> clips) {
        this.albums = clips;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // Attached once per holder rather than on every bind, so the position is read at click
        // time instead of being fixed at binding.
        holder.findView(R.id.iv_image).setOnClickListener(new AlbumClickHandler(holder));
    }

    public class AlbumClickHandler extends NormalClickListener {

        public BaseViewHolder holder;

        public AlbumClickHandler(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // setListener must have been called before the first click, since listener is used
            // here without a check.
            listener.onItemClick(holder.getAdapterPosition());
        }

    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        Album album = this.albums.get(position);
        final String imageUrl = album.getImage_url();
        // The url tag lets a late bitmap callback see whether this holder has since been bound to
        // another album.
        holder.itemView.setTag(R.id.iv_image, imageUrl);
        imageLoader.loadBitmap(imageUrl, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                super.dataCallback(bitmap);
                // The tag check compares references, so it matches only the String object stored
                // by this same bind, not an equal url stored by a later one.
                if (bitmap != null && holder.itemView.getTag(R.id.iv_image) == imageUrl) {
                    // The bitmap is only drawn if the holder is still bound to the same image url.
                    ImageView imageView = (RoundedImageView) holder.findView(R.id.iv_image);
                    imageView.setImageBitmap(bitmap);
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    // On a 1080-pixel-wide screen the first term is 1080 * 296 / 375 = 852 px
                    // after integer division, before 15 dp is taken off.
                    int itemWidth = (DisplayHelper.getWidthPixels() * 296) / 375 - DisplayHelper.dp2px(15);
                    int itemWidth2 = (DisplayHelper.getWidthPixels() * 221) / 375;
                    int itemWidth3 = DisplayHelper.dp2px(15);

                    // 如果是1张
                    if (albums.size() == 1) {
                        //根据bitmap的长宽比，设置相框的大小。
                        if (bitmap.getWidth() == bitmap.getHeight()) {// 1:1 正方形
                            layoutParams.width = DisplayHelper.dp2px(190);
                            layoutParams.height = DisplayHelper.dp2px(190);
                        } else if (bitmap.getWidth() > bitmap.getHeight()) { //横屏
                            layoutParams.width = DisplayHelper.dp2px(262);
                            layoutParams.height = DisplayHelper.dp2px(174);
                        } else { //竖屏
                            layoutParams.width = DisplayHelper.dp2px(166);
                            layoutParams.height = DisplayHelper.dp2px(243);
                        }
                    } else {
                        // Three cells share itemWidth less 5 dp; with itemWidth 800 px and 5 dp at
                        // 15 px, each side is (800 - 15) / 3 = 261 px, with the remainder dropped.
                        layoutParams.width = (itemWidth - DisplayHelper.dp2px(5)) / 3;
                        layoutParams.height = (itemWidth - DisplayHelper.dp2px(5)) / 3;
                    }
                    holder.itemView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public
    int getDefaultLayout() {
        return R.layout.item_topic_album_kiwi;
    }
}
