/*
 * Binds a list of Gift objects to cells for a gift picker. getView reuses cells through a
 * ViewHolder stored in each view's tag. It fills in the price or description, the name and the
 * remaining count, loads two optional tag images asynchronously through imageLoader, and marks the
 * selected gift with a background. Taps go to the OnGiftClickListener set with setListener. The
 * first time a selected ordinary gift is bound, the adapter clicks it itself, so setListener
 * should be called before the list is first drawn for that click to reach a listener.
 */
package com.bravatro.giftview;

import app.base.ImagePresenter;

import app.gift2.GiftPresenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.app.svga.SVGAImageView;
import com.y.c.m.giftview.R;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

    public boolean showVip;
    public List<Gift> gifts;
    public Context context;

    public GiftAdapter(Context context, List<Gift> gifts, boolean showVip, GiftPresenter mGiftPresenter, boolean auto) {
        this.context = context;
        this.gifts = gifts;
        // A null list is replaced with an empty one so getCount and getItem never dereference
        // null; otherwise the caller's list is kept by reference.
        if (gifts == null) {
            this.gifts = new ArrayList<>();
        }
        this.showVip = showVip;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only for a new cell; a recycled cell returns the ViewHolder saved as
        // its tag, so every view below is set on both branches or values from the previous gift
        // would remain.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Gift gift = gifts.get(position);
        // Red packets, lucky draws and the isValnoTo kind show their description instead of a
        // price and hide the diamond icon.
        if (gift.isRedPacket() || gift.isLuckDraw() || gift.isValnoTo()) {
            holder.diamondTag.setVisibility(View.GONE);
            holder.priceView.setText(gift.getDescription());
        } else {
            holder.diamondTag.setVisibility(View.VISIBLE);
            holder.priceView.setText(String.valueOf(gift.getPrice()));
        }
        holder.vipIcon.setVisibility(showVip ? View.VISIBLE : View.INVISIBLE);

        // Tagging the view with the gift must come before the load below, because the callback's
        // identity check against this tag is what drops bitmaps meant for an earlier gift.
        holder.tagView.setTag(gift);
        if (TextUtils.isEmpty(gift.getTag_url())) {
            holder.tagView.setVisibility(View.INVISIBLE);
        } else {
            final ViewHolder finalHolder = holder;
            // The load may finish after the cell is reused for another gift, so a late bitmap is
            // applied only while the cell still shows this gift. The tag is sized to the bitmap's pixels.
            holder.tagView.setImageDrawable(null);
            imageLoader.loadBitmap(gift.getTag_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap result) {
                    if (result != null && finalHolder.tagView.getTag() == gift) {
                        ViewGroup.LayoutParams layoutParams = finalHolder.tagView.getLayoutParams();
                        layoutParams.width = result.getWidth();
                        layoutParams.height = result.getHeight();
                        finalHolder.tagView.setImageBitmap(result);
                    }
                }
            });
            holder.tagView.setVisibility(View.VISIBLE);
        }
        imageLoader.loadImageDefault(gift.getImage_url(), holder.image);
        holder.getNameView().setText(gift.getName());
        // The count shows only when positive, e.g. 3 becomes "x3"; zero or less uses GONE so the
        // view takes no space.
        if (gift.getSurplus_num() > 0) {
            holder.getNumberView().setVisibility(View.VISIBLE);
            holder.getNumberView().setText("x" + gift.getSurplus_num());
        } else {
            holder.getNumberView().setVisibility(View.GONE);
        }

        holder.customTagView.setTag(gift);
        Gift.CustomTagInfo customTagInfo = gift.getCustom_tag_info();
        if (customTagInfo != null) {
            holder.customTagView.setVisibility(View.VISIBLE);
            holder.customTagView.setText(customTagInfo.getText());

            // A missing or unparseable color both fall back to one fixed color, so a bad color
            // string never throws out of getView.
            if (!TextUtils.isEmpty(customTagInfo.getColor())) {
                try {
                    holder.customTagView.setTextColor(Color.parseColor(customTagInfo.getColor()));
                } catch (IllegalArgumentException e) {
                    holder.customTagView.setTextColor(0xffe3e5f2);
                }
            } else {
                holder.customTagView.setTextColor(0xffe3e5f2);
            }

            if (!TextUtils.isEmpty(customTagInfo.getBg_url())) {
                final ViewHolder finalHolder1 = holder;
                // Clearing the old background first keeps a reused cell from showing the previous
                // gift's background while the new one loads; the callback uses the same tag
                // identity check as the corner tag.
                holder.customTagView.setBackground(null);
                imageLoader.loadBitmap(customTagInfo.getBg_url(), new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap result) {
                        if (result != null && finalHolder1.customTagView.getTag() == gift) {
                            finalHolder1.customTagView.setBackground(new BitmapDrawable(context.getResources(), result));
                        }
                    }
                });
            } else {
                // Without a background URL, a bundled default background is used.
                holder.customTagView.setBackgroundResource(R.mipmap.bg_gift_customtag);
            }
        } else {
            holder.customTagView.setVisibility(View.INVISIBLE);
        }

        if (gift.isSelect()) {
            holder.getRootView().setBackgroundResource(R.mipmap.icon_gift_item_select_bg);
        } else {
            holder.getRootView().setBackground(null);
        }

        final ViewHolder finalHolder2 = holder;
        // The listener is replaced on every bind so the captured position, gift and holder match
        // the current data.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftClick(position, gift, finalHolder2);
                }
            }
        });
        // One-shot auto click: while autoClickPending is true, the first selected gift that is not
        // a red packet, lucky draw or isValnoTo item is clicked programmatically, which runs
        // onClick above, and the flag is then cleared. On that pass the svg and image visibility
        // below is not reset.
        if (gift.isSelect() && autoClickPending && !gift.isRedPacket() && !gift.isLuckDraw() && !gift.isValnoTo()) {
            holder.getRootView().performClick();
            autoClickPending = false;
        } else {
            holder.svgView.setVisibility(View.INVISIBLE);
            holder.image.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Starts true, so one automatic click happens per adapter unless a caller sets it back to
     * true.
     */
    public boolean autoClickPending = true;

    /**
     * Created in the constructor with -1 and shared by all cells for gift, tag and background
     * loads.
     */
    public ImagePresenter imageLoader;

    /**
     * Holds the cell's subviews, found once at inflation so later binds skip findViewById.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView vipIcon;
        public TextView priceView;
        public TextView nameView;
        public TextView numberView;
        public ImageView diamondTag;
        public SVGAImageView svgView;
        public View rootView;
        public ImageView tagView;
        public TextView customTagView;

        public ViewHolder(View view) {
            rootView = view.findViewById(R.id.rootview);
            image = (ImageView) view.findViewById(R.id.iv_image);
            vipIcon = (ImageView) view.findViewById(R.id.iv_vip);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            diamondTag = (ImageView) view.findViewById(R.id.iv_diamond_tag);
            tagView = (ImageView) view.findViewById(R.id.iv_tag);
            svgView = (SVGAImageView) view.findViewById(R.id.gift_svg);
            customTagView = (TextView) view.findViewById(R.id.tv_naming_gift);
            numberView = (TextView) view.findViewById(R.id.tv_number);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getPriceView() {
            return priceView;
        }

        public TextView getNumberView() {
            return numberView;
        }

        public View getRootView() {
            return rootView;
        }

    }

    public OnGiftClickListener listener;

    public void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the holder along with position and gift so the handler can act on the tapped cell's
     * views.
     */
    public interface OnGiftClickListener {
        void onGiftClick(int position, Gift gift, ViewHolder vh);
    }

}
