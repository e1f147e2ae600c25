/*
 * Base for adapters that show avatars in a row. It builds each row view in code as a square
 * ImageView, sizeDp converted to pixels on each side, with a marginDp gap on one side. Counting
 * and binding are left to subclasses, which can use the shared imageLoader.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ImagePresenter;

import com.app.util.DisplayHelper;

/**
 * A row of avatar pictures (sizeDp square, marginDp apart), one image view a user.
 */
public abstract class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarHolder> {

    public final ImagePresenter imageLoader = new ImagePresenter(-1);
    private final int sizeDp;
    private final int marginDp;
    private final boolean marginLeft;

    public static class AvatarHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;

        public AvatarHolder(ImageView view) {
            super(view);
            avatarView = view;
        }
    }

    /**
     * marginLeft: the gap stands before each avatar (else after it).
     */
    protected AvatarAdapter(int sizeDp, int marginDp, boolean marginLeft) {
        this.sizeDp = sizeDp;
        this.marginDp = marginDp;
        this.marginLeft = marginLeft;
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = DisplayHelper.dp2px(sizeDp);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // Only one side gets the gap. With marginLeft the first avatar is set in from the list's
        // edge; otherwise the last avatar has a gap after it.
        if (marginLeft) {
            params.leftMargin = DisplayHelper.dp2px(marginDp);
        } else {
            params.rightMargin = DisplayHelper.dp2px(marginDp);
        }
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new AvatarHolder(view);
    }
}
