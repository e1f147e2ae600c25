/*
 * Pages through a list of albums, one center-cropped ImageView per album, with images loaded from
 * each album's file URL over a placeholder. Each page's view is also the key object returned from
 * instantiateItem, so isViewFromObject compares by identity and destroyItem removes that same
 * view. Taps report the page position to an optional listener.
 */
package c.m.m.au.userdetail;

import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.Album;

import java.util.List;

public class AlbumPagerAdapter extends PagerAdapter {
    public Context context;
    public List<Album> albums;
    public ImagePresenter imageLoader;
    public OnAlbumClickListener listener;

    public AlbumPagerAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums   = albums;
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be built before any albums arrive.
        if (albums == null) {
            return 0;
        }
        return albums.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String url = albums.get(position).getFile_url();

        // A null or empty URL skips the image loader and shows the placeholder directly.
        if(!TextUtils.isEmpty(url)) {
            imageLoader.displayImage(url, imageView, R.mipmap.bg_user_detail_cmm_auth);
        } else {
            imageView.setImageResource(R.mipmap.bg_user_detail_cmm_auth);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so a listener set after the page was
                // created still receives the click.
                if (listener != null) {
                    listener.onAlbumClick(position);
                }
            }
        });

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        // getItemPosition is not overridden, so its default keeps pages that already exist; this
        // call mainly updates the page count.
        notifyDataSetChanged();
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }
}
