/*
 * Fills a grid with emoticon images decoded from each Emoticon's file through EmoticonUtil, and
 * adds one trailing cell that shows a delete icon. Cells are reused through an EmoticonViewHolder
 * stored in the view tag.
 */
package app.chatinput2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braletia.chatinput.R;
import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

import java.util.List;

public class EmoticonAdapter extends BaseAdapter {

    public List<Emoticon> emoticons;
    public Context context;

    public EmoticonAdapter(Context context, List<Emoticon> emoticons) {
        this.context = context;
        this.emoticons = emoticons;
    }

    @Override
    public int getCount() {
        // One cell more than there are emoticons: with 20 emoticons, positions 0 to 19 are images
        // and position 20 is the delete button.
        return emoticons.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return emoticons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        EmoticonViewHolder holder = null;
        // New cells are inflated and tagged with their holder; recycled cells take the holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emoticon, null);
            holder = new EmoticonViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EmoticonViewHolder) convertView.getTag();
        }
        //最后一个为删除按钮
        if (i == emoticons.size()) {
            holder.icon.setImageResource(R.mipmap.icon_emoticon_delete);
        } else {
            Emoticon emoticon = emoticons.get(i);
            // A null entry, or one with an empty file name, is not decoded.
            if (emoticon != null && !TextUtils.isEmpty(emoticon.getFile())) {
                // The bitmap is fetched again on every bind; the adapter keeps no result between
                // binds.
                Bitmap bm = EmoticonUtil.getBitmapByFile(context, emoticon.getFile());
                holder.icon.setImageBitmap(bm);
            }
        }
        return convertView;
    }

    public class EmoticonViewHolder {
        public ImageView icon;

        public EmoticonViewHolder(View convertView) {
            icon = convertView.findViewById(R.id.image);
        }
    }
}
