/*
 * Shows the tags of the given list as picture views built in code, each 20dp high, with its width
 * following the picture and a 4dp gap after it. The adapter keeps the list it was given rather
 * than a copy. One click listener serves every tag and tells them apart by the TagInfo stored as
 * the view's tag.
 */
package adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ImagePresenter;

import com.app.model.protocol.bean.TagInfo;
import com.app.util.DisplayHelper;

import java.util.List;

/**
 * A row of a user's noble tags, one tag picture each (image_url, else icon_url); a tap reaches
 * listener with the tag as the view's tag, when there is a listener.
 */
public class NobleTagAdapter extends RecyclerView.Adapter<NobleTagAdapter.TagViewHolder> {
    public List<TagInfo> tags;
    public View.OnClickListener listener;
    public ImagePresenter imageLoader = new ImagePresenter(-1);

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public ImageView tagView;

        public TagViewHolder(ImageView view) {
            super(view);
            tagView = view;
        }
    }

    public NobleTagAdapter(List<TagInfo> tags, View.OnClickListener listener) {
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int height = DisplayHelper.dp2px(20);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.rightMargin = DisplayHelper.dp2px(4);
        view.setLayoutParams(params);
        // With the height fixed and the width wrapping, the view widens to the picture's aspect
        // ratio, so wide tags are not squeezed.
        view.setAdjustViewBounds(true);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        TagInfo tag = tags.get(position);
        // An empty or null image_url falls back to icon_url.
        String url = TextUtils.isEmpty(tag.getImage_url()) ? tag.getIcon_url() : tag.getImage_url();
        imageLoader.loadImageDefault(url, holder.tagView);
        holder.tagView.setTag(tag);
        // Set on every bind, so a reused view carries the current listener, or none when it is
        // null.
        holder.tagView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }
}
