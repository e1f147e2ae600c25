/*
 * Backs a grid of emoticons that always has one more cell than the list: the trailing cell shows a
 * delete icon, and every other cell shows a bitmap loaded from its emoticon's file. getView
 * inflates a cell only when none is recycled, keeps a ViewHolder in the view's tag, and reuses it
 * on later calls.
 */
package emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braletia.chatinputau.R;
import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

import java.util.List;

/**
 * 表情列表适配器
 */
public class EmoticonAdapter extends BaseAdapter {
	
	public EmoticonAdapter(Context context, List<Emoticon> emoticonList) {
		super();
		this.context = context;
		this.emoticons = emoticonList;
	}
	public Context context;
	public List<Emoticon> emoticons = null;
	
	@Override
	public int getCount() {
		// The extra slot is the delete cell, so an empty list still yields one cell.
		return emoticons.size()+1;
	}

	@Override
	public Object getItem(int index) {
		return emoticons.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A recycled view already carries its ViewHolder in the tag, so findViewById runs once per
		// inflated cell.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_emoticon, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position just past the last emoticon is the delete cell; for example, with 20
		// emoticons, position 20.
		if(position==emoticons.size())	{
			ViewHolder.getImageView(holder).setImageResource(R.mipmap.icon_emoticon_delete);
		}else {

			Emoticon emoticon = emoticons.get(position);
			// A null emoticon or an empty file name returns the cell without setting an image, so
			// a recycled cell keeps whatever image it last showed.
			if(null==emoticon||TextUtils.isEmpty(emoticon.getFile()))return convertView;
			Bitmap bitmap = EmoticonUtil.getBitmapByFile(context,emoticon.getFile());
			ViewHolder.getImageView(holder).setImageBitmap(bitmap);

        }
		return convertView;
	}

	public static class ViewHolder {
        public ImageView imageView;

		public ViewHolder(View convertView ) {
            this.imageView = (ImageView) convertView.findViewById(R.id.image);
		}
		public static ImageView getImageView(ViewHolder vh){
            return vh.imageView;
        }
	}
}
