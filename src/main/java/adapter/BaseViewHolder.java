/*
 * Row holder giving adapters chainable helpers that find child views by id and set text,
 * visibility, selection, backgrounds and listeners, and that load images. Every helper goes
 * through findView, which caches each view it finds in a SparseArray so repeated binds skip
 * findViewById. Image helpers forward to an ImagePresenter owned by this holder. Most setters do
 * nothing when the id isn't found in itemView.
 */
package adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ImagePresenter;

import com.app.base.R;
import com.app.views.LevelView;
import com.bee.beeprobe.BeeProbe;

import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Created once per holder in the constructor; every image helper below, including
     * displayImage, routes through it.
     */
    public ImagePresenter imageLoader;

    public int viewType;

    /**
     * Cache keyed by view id. Only non-null lookups are stored, so an id absent from itemView is
     * searched again on every call.
     */
    public final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
        new LinkedHashSet<>();
        new LinkedHashSet<>();
        this.imageLoader = new ImagePresenter(-1);
    }

    public BaseViewHolder setClickListenerDisableAccessibility(@IdRes int id, View.OnClickListener onClickListener) {
        View findView = findView(id);
        if (findView != null) {
            findView.setOnClickListener(onClickListener);
            // BeeProbe's disableAccessibility is applied here every time, unlike setClickListener,
            // where the flag decides.
            BeeProbe.instance().disableAccessibility(findView);
        }
        return this;
    }


    public void loadImageDefault(@IdRes int id, String url) {
        loadImageWithPlaceholder(id, url, -1);
    }

    @Deprecated
    public BaseViewHolder setLongClickListener(@IdRes int id, View.OnLongClickListener onLongClickListener) {
        View findView = findView(id);
        if (findView != null) {
            findView.setOnLongClickListener(onLongClickListener);
        }
        return this;
    }

    /**
     * Returns the view for id cast to ImageView, or null when it is absent.
     */
    public ImageView getItemLayout(@IdRes int id) {
        return (ImageView) findView(id);
    }

    public BaseViewHolder setClickListener(@IdRes int id, View.OnClickListener onClickListener, boolean disableAccessibility) {
        View findView = findView(id);
        if (findView != null) {
            findView.setOnClickListener(onClickListener);
            if (disableAccessibility) {
                BeeProbe.instance().disableAccessibility(findView);
            }
        }
        return this;
    }

    /**
     * Takes the ImageView directly, skipping the id lookup; a null view is ignored.
     */
    public void loadImageInto(ImageView imageView, String url, int placeholder) {
        if (imageView != null) {
            this.imageLoader.loadImageWithPlaceholder(url, imageView, placeholder);
        }
    }


    public BaseViewHolder setTextColor(@IdRes int id, @ColorInt int color) {
        TextView textView = (TextView) findView(id);
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    public void loadImageResource(int id, int resId) {
        ImageView imageView = (ImageView) findView(id);
        if (imageView != null) {
            this.imageLoader.loadResourceImage(resId, imageView);
        }
    }


    public BaseViewHolder setText(@IdRes int id, CharSequence charSequence) {
        TextView textView = (TextView) findView(id);
        // Null text leaves the previous text in place, so on a recycled holder the last bound
        // row's text stays visible.
        if (!(textView == null || charSequence == null)) {
            textView.setText(charSequence);
        }
        return this;
    }

    public TextView getString(@IdRes int id) {
        return (TextView) findView(id);
    }

    /**
     * There is no null check here, so id must resolve to a view in itemView or this throws
     * NullPointerException.
     */
    public BaseViewHolder setBackground(@IdRes int id, @DrawableRes int resId) {
        findView(id).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int id, @DrawableRes int resId) {
        ImageView imageView = (ImageView) findView(id);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
        return this;
    }

    public LevelView getLevelView(@IdRes int id) {
        return (LevelView) findView(id);
    }

    /**
     * The unchecked cast lets callers assign the result to any View type. A mismatch throws
     * ClassCastException at the caller's assignment, as do the explicit casts in the helpers.
     */
    public <T extends View> T findView(@IdRes int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            if (view != null) {
                this.views.put(id, view);
            }
        }
        return (T) view;
    }

    public BaseViewHolder setVisibilityValue(@IdRes int id, int visibility) {
        View findView = findView(id);
        if (findView != null) {
            findView.setVisibility(visibility);
        }
        return this;
    }

    public void loadImageWithPlaceholder(int id, String url, int placeholder) {
        ImageView imageView = (ImageView) findView(id);
        if (imageView != null) {
            this.imageLoader.loadImageWithPlaceholder(url, imageView, placeholder);
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, whereas setVisible uses GONE and collapses
     * it.
     */
    public BaseViewHolder setVisibleOrInvisible(@IdRes int id, boolean visible) {
        View findView = findView(id);
        if (findView != null) {
            findView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    public BaseViewHolder setVisible(@IdRes int id, boolean visible) {
        View findView = findView(id);
        if (findView != null) {
            findView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public void loadImage(@IdRes int id, String url, int size) {
        ImageView imageView = (ImageView) findView(id);
        if (imageView != null) {
            this.imageLoader.loadImageSized(url, imageView, size);
        }
    }

    public void displayImage(int id, String url) {
        ImageView imageView = (ImageView) findView(id);
        if (imageView != null) {
            this.imageLoader.displayImage(url, imageView);
        }
    }

    public BaseViewHolder setClickListenerWithTag(@IdRes int id, View.OnClickListener onClickListener, Object tag) {
        View findView = findView(id);
        if (findView != null) {
            // The tag is keyed by the same id used for lookup, so the listener can read it back
            // with view.getTag(view.getId()).
            findView.setTag(id, tag);
            findView.setOnClickListener(onClickListener);
            BeeProbe.instance().disableAccessibility(findView);
        }
        return this;
    }

    public BaseViewHolder setLongClickListenerWithTag(@IdRes int id, View.OnLongClickListener onLongClickListener, Object tag) {
        View findView = findView(id);
        if (findView != null) {
            // Same keyed-tag scheme as setClickListenerWithTag, but without the BeeProbe call.
            findView.setTag(id, tag);
            findView.setOnLongClickListener(onLongClickListener);
        }
        return this;
    }

    public BaseViewHolder setTextOrHide(@IdRes int id, CharSequence charSequence) {
        TextView textView = (TextView) findView(id);
        if (textView != null) {
            // Null or empty text hides the view. The else branch sets VISIBLE explicitly because
            // an earlier bind may have hidden this recycled holder's view.
            if (TextUtils.isEmpty(charSequence)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(charSequence);
                textView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public BaseViewHolder setSelected(@IdRes int id, boolean selected) {
        View findView = findView(id);
        if (findView != null) {
            findView.setSelected(selected);
        }
        return this;
    }

    public ImagePresenter getImageLoader() {
        return this.imageLoader;
    }

    public void loadImageResourceSecondary(int id, int resId) {
        ImageView imageView = (ImageView) findView(id);
        if (imageView != null) {
            this.imageLoader.loadResourceImageQuiet(resId, imageView);
        }
    }

    public BaseViewHolder setAdapter(BaseRecyclerAdapter adapter) {
        return this;
    }

    public BaseViewHolder setItemClickListener(View.OnClickListener onClickListener, Object tag) {
        // Overwrites itemView's layout id with a fixed resource id and keys the tag by it. A
        // shared listener can then tell item clicks by that id and read the tag with
        // getTag(R.id.view_holder_item_view_id).
        this.itemView.setId(R.id.view_holder_item_view_id);
        this.itemView.setTag(R.id.view_holder_item_view_id, tag);
        this.itemView.setOnClickListener(onClickListener);
        BeeProbe.instance().disableAccessibility(this.itemView);
        return this;
    }
}
