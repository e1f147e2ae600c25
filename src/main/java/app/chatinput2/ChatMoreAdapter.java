/*
 * Shows the extra chat-input actions from a list of ExtensionItem, one inflated row per item with
 * an icon, a label and a red dot, and reports taps through OnMoreItemClickListener with the item's
 * type string. getView reuses rows through a ChatMoreViewHolder kept in each row's tag. On every
 * bind it reads a stored "love_flower_click" flag from SPManager to decide the dot. The listener
 * is read at tap time, so it may be set after the rows are shown.
 */
package app.chatinput2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.chatinput.R;
import com.app.util.SPManager;

import app.chatinput2.model.ExtensionItem;

import java.util.List;

public class ChatMoreAdapter extends BaseAdapter {

    public List<ExtensionItem> items;
    public LayoutInflater inflater;

    public ChatMoreAdapter(Context context, List<ExtensionItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMoreViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and the findViewById
        // lookups happen only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_input_more, null);
            holder = new ChatMoreViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatMoreViewHolder) convertView.getTag();
        }
        ExtensionItem item = items.get(position);
        // A resource id of 0 means no icon, so the call is skipped.
        if (item.getIcon() != 0) {
            holder.icon.setImageResource(item.getIcon());
        }
        if (item.getText() != 0) {
            holder.text.setText(item.getText());
        }
        if (item.getType() == "love_flower" && !isLoveFlowerClicked()) {
            holder.point.setVisibility(View.VISIBLE);
        }else{
            // The dot is hidden explicitly because a recycled row may still show it from an
            // earlier item; INVISIBLE keeps its space so the row layout does not shift.
            holder.point.setVisibility(View.INVISIBLE);
        }
        // The click listener is replaced on every bind, so a recycled row reports the item now at
        // this position, not the one it showed before.
        holder.root.setOnClickListener((v) -> onItemClick(item, v));
        return convertView;
    }

    /**
     * Reads the persisted flag with a default of false, so the dot can show until true is stored
     * under that key.
     */
    public boolean isLoveFlowerClicked() {
        SPManager manager = SPManager.getInstance();
        return manager.getBoolean("love_flower_click", false);
    }

    private void onItemClick(ExtensionItem item, View v) {
        if (listener != null) {
            listener.onClick(item.getType());
        }
    }

    public OnMoreItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnMoreItemClickListener listener) {
        this.listener = listener;
    }

    public OnMoreItemClickListener listener;

    public interface OnMoreItemClickListener {
        void onClick(String type);
    }

    public class ChatMoreViewHolder {
        public ImageView icon;
        public ViewGroup root;
        public TextView text;
        public View point;

        /**
         * Looks up the four child views once per inflated row; the ids must exist in
         * item_chat_input_more.
         */
        public ChatMoreViewHolder(View convertView) {
            icon = convertView.findViewById(R.id.iv_image);
            root = convertView.findViewById(R.id.root_view);
            text = convertView.findViewById(R.id.tv_content);
            point = convertView.findViewById(R.id.av_point);
        }
    }
}
