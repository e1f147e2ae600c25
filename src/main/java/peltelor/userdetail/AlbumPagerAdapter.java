/*
 * Supplies a ViewPager with one full-size, center-cropped ImageView page per album entry. Each
 * page loads the entry's file URL through an ImagePresenter, or shows a fixed placeholder image
 * when the URL is empty. A tap on a page is passed to an optional listener as the page index, and
 * callers replace the backing list with setAlbums.
 */
package peltelor.userdetail;

import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.Album;

import java.util.List;

public class AlbumPagerAdapter extends PagerAdapter {

    public Context context;
    public List<Album> albums;
    public OnAlbumClickListener listener;
    public ImagePresenter imageLoader;

    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public AlbumPagerAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
        this.imageLoader = new ImagePresenter(-1);
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be attached before any albums arrive.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page's key object, so an identity
        // comparison is enough to match them.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String fileUrl = albums.get(position).getFile_url();
        if(!TextUtils.isEmpty(fileUrl)){
            imageLoader.loadImageWithPlaceholder(fileUrl,imageView,R.mipmap.bg_user_detail_kiwi);
        }else{
            imageView.setImageResource(R.mipmap.bg_user_detail_kiwi);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after the pages were
                // built still gets taps; with none set, taps do nothing.
                if (listener != null) {
                    listener.onAlbumClick(position);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }
    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }
}
