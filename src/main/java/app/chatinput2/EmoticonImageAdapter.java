/*
 * Lists emoticon images in a RecyclerView, loading each one from its URL into a fixed layout. A
 * tap writes the adapter's current keyword onto the tapped EmoticonImage and hands it to
 * OnEmoticonClickListener.
 */
package app.chatinput2;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import android.view.View;

import com.braletia.chatinput.R;
import com.app.model.protocol.bean.EmoticonImage;

import java.util.ArrayList;
import java.util.List;

public class EmoticonImageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public List<EmoticonImage> items;
    public OnEmoticonClickListener listener;

    public EmoticonImageAdapter() {
        this.items = new ArrayList<>();
    }

    public void setItems(List<EmoticonImage> items) {
        // A null list is ignored, so the previous items stay shown; a non-null list is kept by
        // reference, not copied.
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnEmoticonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        EmoticonImage item = items.get(position);
        holder.loadImageDefault(R.id.iv_image, item.getFile_url());
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // The listener is read when tapped, so it can be set after binding; with none set
                // the tap does nothing and the keyword is not written.
                if (listener == null) {
                    return;
                }
                // The keyword is taken at tap time, so a setKeyword call made after binding
                // changes what a later tap records; it is null if never set.
                item.setEmoticon_keyword(keyword);
                listener.onClick(item);
            }
        });
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_expression_image;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Changing it triggers no notify call, so no rows are rebound.
     */
    public String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public interface OnEmoticonClickListener {
        void onClick(EmoticonImage item);
    }
}
