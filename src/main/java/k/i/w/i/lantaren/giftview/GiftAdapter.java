/*
 * Binds a list of Gift objects to rows of an AdapterView, with one GiftViewHolder per row view
 * that is reused when the view is recycled. getView fills each row from its gift: price or
 * description, the VIP icon, an optional corner tag image, the remaining count, an optional naming
 * label and the selected background. All images load through one shared ImagePresenter. Row clicks
 * go to the OnGiftClickListener with the position, gift and holder. The first time a selected
 * ordinary gift is bound, the adapter clicks that row itself once.
 */
package k.i.w.i.lantaren.giftview;

import app.base.ImagePresenter;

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

import java.util.ArrayList;
import java.util.List;


public class GiftAdapter extends BaseAdapter {

    public Context context;
    /**
     * The caller's list itself is kept, not a copy, so changes to it are seen by later getCount
     * and getView calls.
     */
    public List<Gift> gifts;
    public ImagePresenter imageLoader;
    /**
     * When false the icon is INVISIBLE rather than GONE, so it still keeps its space in the row.
     */
    public boolean showVip;
    /**
     * One-shot flag that starts true and is cleared after the automatic click on a selected gift.
     * Rebinding that row on scroll or refresh then does not click it again. Nothing here sets it
     * back to true.
     */
    public boolean autoSelectPending = true;
    public OnGiftClickListener clickListener;

    /**
     * A null list becomes an empty one, so getCount and getView never see null. The presenter and
     * isSVGA arguments are not used here.
     */
    public GiftAdapter(Context context, List<Gift> gifts, boolean showVip, giftpresenter.DialogManager presenter, boolean isSVGA) {
        this.context = context;
        this.gifts = gifts;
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
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GiftViewHolder holder;
        if (convertView == null) {
            // Only a new row pays for inflation and the findViewById lookups; its holder is kept
            // in the view's tag for every later reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lantaren_gift_new, null);
            holder = new GiftViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        final Gift gift = gifts.get(position);
        if (gift.isRedPacket() || gift.isLuckDraw() || gift.isValnoTo()) {  //红包/抽奖/福袋不显示钻石价格
            holder.diamondTag.setVisibility(View.GONE);
            holder.priceText.setText(gift.getDescription());
        } else {
            holder.diamondTag.setVisibility(View.VISIBLE);
            holder.priceText.setText(String.valueOf(gift.getPrice()));
        }
        holder.vipIcon.setVisibility(showVip ? View.VISIBLE : View.INVISIBLE);

        // The tag is set before the async load starts, so the callback can compare identities. A
        // recycled row that now shows another gift fails the == check.
        holder.tagIcon.setTag(gift);
        if (TextUtils.isEmpty(gift.getTag_url())) {
            holder.tagIcon.setVisibility(View.INVISIBLE);
        } else {
            // A late bitmap is applied only while the row still shows this gift. The icon is
            // resized to the bitmap's own pixel size.
            holder.tagIcon.setImageDrawable(null);
            imageLoader.loadBitmap(gift.getTag_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap obj) {
                    if (obj != null && holder.tagIcon.getTag() == gift) {
                        ViewGroup.LayoutParams layoutParams = holder.tagIcon.getLayoutParams();
                        layoutParams.width = obj.getWidth();
                        layoutParams.height = obj.getHeight();
                        holder.tagIcon.setImageBitmap(obj);
                    }
                }
            });
            holder.tagIcon.setVisibility(View.VISIBLE);
        }

        imageLoader.loadImageDefault(gift.getImage_url(), holder.imageView);

        holder.nameText.setText(gift.getName());
        // Only a positive count is shown, for example 3 becomes "x3". Zero or a negative count
        // removes the label with GONE.
        if (gift.getSurplus_num()>0){
            holder.numberText.setVisibility(View.VISIBLE);
            holder.numberText.setText("x" + gift.getSurplus_num());
        } else {
            holder.numberText.setVisibility(View.GONE);
        }

        // Same identity-tag check as the corner icon, used by the background callback below.
        holder.namingText.setTag(gift);
        Gift.CustomTagInfo customTagInfo = gift.getCustom_tag_info();
        if (null != customTagInfo) {
            holder.namingText.setVisibility(View.VISIBLE);
            holder.namingText.setText(customTagInfo.getText());
            if (!TextUtils.isEmpty(customTagInfo.getColor())) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as anything other than "#RRGGBB" or "#AARRGGBB" or a known colour name; such a
                // string gets the fallback colour.
                try {
                    holder.namingText.setTextColor(Color.parseColor(customTagInfo.getColor()));
                } catch (IllegalArgumentException e) {
                    holder.namingText.setTextColor(0xFFE3E5F2);
                }
            } else {
                holder.namingText.setTextColor(0xFFE3E5F2);
            }
            if (!TextUtils.isEmpty(customTagInfo.getBg_url())) {
                // Clears a background left from a recycled row so it does not show while the new
                // bitmap loads.
                holder.namingText.setBackground(null);
                imageLoader.loadBitmap(customTagInfo.getBg_url(), new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap obj) {
                        if (obj != null && holder.namingText.getTag() == gift) {
                            holder.namingText.setBackground(new BitmapDrawable(context.getResources(), obj));
                        }
                    }
                });
            } else {
                holder.namingText.setBackgroundResource(R.mipmap.bg_gift_customtag);
            }
        } else {
            holder.namingText.setVisibility(View.INVISIBLE);
        }

        if (gift.isSelect()) {
            holder.rootView.setBackgroundResource(R.mipmap.icon_gift_item_select_bg);
        } else {
            holder.rootView.setBackground(null);
        }
        // A new listener is attached on every bind so a recycled row reports its current position
        // and gift.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onGiftClick(position, gift, holder);
                }
            }
        });
        //已选中的礼物自动触发一次点击事件: 红包/抽奖/福袋不自动处理
        if (gift.isSelect() && autoSelectPending && !gift.isRedPacket() && !gift.isLuckDraw() && !gift.isValnoTo()) {
            // This calls the listener set just above synchronously, as if the user had tapped the
            // row. If clickListener is still null, nothing is reported but the flag is cleared
            // anyway. In this branch svgView and imageView keep whatever visibility they had.
            holder.rootView.performClick();
            autoSelectPending = false;
        } else {
            // Every other row hides the animation view and shows the static image, undoing any
            // state from a recycled row.
            holder.svgView.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The field is read at click time, so a listener set later still gets user taps; only the
     * automatic click in getView needs it set beforehand.
     */
    public void setClickListener(OnGiftClickListener onGiftClickListener) {
        clickListener = onGiftClickListener;
    }

    public interface OnGiftClickListener {
        void onGiftClick(int position, Gift gift, GiftAdapter.GiftViewHolder view);
    }

    /**
     * The casts in the constructor are unchecked, so the layout must hold each id with the
     * matching view type.
     */
    public class GiftViewHolder {
        public View rootView;
        public ImageView imageView;
        public ImageView vipIcon;
        public TextView nameText;
        public TextView priceText;
        public ImageView diamondTag;
        public ImageView tagIcon;
        public SVGAImageView svgView;
        public TextView namingText;
        public TextView numberText;

        public GiftViewHolder(View convertView) {
            rootView = convertView.findViewById(R.id.rootview);
            imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
            nameText = (TextView) convertView.findViewById(R.id.tv_name);
            priceText = (TextView) convertView.findViewById(R.id.tv_price);
            diamondTag = (ImageView) convertView.findViewById(R.id.iv_diamond_tag);
            tagIcon = (ImageView) convertView.findViewById(R.id.iv_tag);
            svgView = (SVGAImageView) convertView.findViewById(R.id.gift_svg);
            namingText = (TextView) convertView.findViewById(R.id.tv_naming_gift);
            numberText = (TextView) convertView.findViewById(R.id.tv_number);
        }
    }
}
