/*
 * Supplies emoticon cells to a GridView. Each cell shows an image loaded through ImagePresenter
 * and a name, and tapping the cell passes that emoticon to the registered listener. Inflated cells
 * are reused, and their view lookups are cached in a ViewHolder kept as the view's tag.
 */
package com.module.lantaren.dialog.setting.emoticons;

import app.base.ImagePresenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.EmoticonImage;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;

public class EmoticonAdapter extends BaseAdapter {
  public Context context;
  public List<EmoticonImage> emoticons;
  public ImagePresenter imageLoader;
  public OnEmoticonClickListener clickListener;

  public EmoticonAdapter(Context context, List<EmoticonImage> emoticons) {
    this.context = context;
    this.emoticons = emoticons;
    // A null list is replaced with an empty one, so getCount returns 0 and getItem never
    // dereferences null.
    if (emoticons == null) {
      this.emoticons = new ArrayList<>();
    }
    imageLoader = new ImagePresenter(-1);
  }

  @Override
  public int getCount() {
    return emoticons.size();
  }

  @Override
  public Object getItem(int position) {
    return emoticons.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the item id, so ids are not stable across data changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A cell is inflated only when there is no recycled view. Otherwise the holder is fetched from
    // the tag set when the view was first inflated.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_voice_room_emoticons, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final EmoticonImage emoticon = emoticons.get(position);
    imageLoader.loadImageDefault(emoticon.getImage_url(), holder.imageView);
    holder.nameView.setText(emoticon.getName());
    // The click listener is replaced on every bind, so a reused cell sends the emoticon for its
    // current position. The null check runs at tap time, which lets setClickListener be called
    // after the cells are bound.
    holder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onEmoticonClick(emoticon);
        }
      }
    });
    return convertView;
  }

  /**
   * Caches the three child lookups so a reused cell skips findViewById.
   */
  public class ViewHolder {
    public View rootView;
    public ImageView imageView;
    public TextView nameView;

    public ViewHolder(View view) {
      rootView = view.findViewById(R.id.rootview);
      imageView = (ImageView) view.findViewById(R.id.iv_image);
      nameView = (TextView) view.findViewById(R.id.tv_name);
    }
  }

  public void setClickListener(OnEmoticonClickListener listener) {
    this.clickListener = listener;
  }

  public interface OnEmoticonClickListener {
    void onEmoticonClick(EmoticonImage emoticonImage);
  }

}
