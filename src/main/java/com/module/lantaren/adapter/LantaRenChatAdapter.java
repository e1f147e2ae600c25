/*
 * Binds room chat messages into single TextView rows by building one SpannableStringBuilder per
 * row. Each row gets badge icons, an optional family tag, a clickable nickname and HTML content
 * with emoticons and clickable links, then a text color chosen by message type. Icon images arrive
 * asynchronously, and each callback first checks that the row's TextView still has the same
 * builder as its tag, so work started for a row that has since been rebound is dropped. The add,
 * delete and update methods edit the one chat list and send the matching RecyclerView
 * notifications, keeping a trailing enter message at the bottom.
 */
package com.module.lantaren.adapter;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import app.base.ImagePresenter;
import app.api.ApiFactory;

import textspan.DrawableSpan;
import textspan.EmoticonParser;

import tagspan.TagBackgroundSpan;

import nameplate.NameplateLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.braletia.shape.AnsenLinearLayout;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.RoomChat;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.EmoticonUtil;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LantaRenChatAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * Row click handler shared by all rows. It reads the chat from the clicked view's tag and does
     * nothing when the tag is null, which is how bindItem makes some message types unclickable.
     */
    public View.OnClickListener tagClickListener;
    public List<RoomChat> chatList;
    public ChatClickListener clickListener;
    /**
     * Emoticon lookup loaded once per adapter and passed to the parser for every row.
     */
    public Map<String, Emoticon> emoticonMap;
    /**
     * Loader used for every asynchronous icon; its callbacks may arrive after the row has been
     * rebound.
     */
    public ImagePresenter imageLoader;

    public LantaRenChatAdapter(Context context) {
        this.imageLoader = new ImagePresenter(-1);
        this.tagClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                RoomChat chat = (RoomChat) view.getTag();
                if (LantaRenChatAdapter.this.clickListener != null && chat != null) {
                    LantaRenChatAdapter.this.clickListener.onChatClick(chat);
                }

            }
        };
        this.chatList = new ArrayList<RoomChat>();
        // 获取表情Map
        this.emoticonMap = EmoticonUtil.getEmoticonMap(context);
    }

    /**
     * Appends a batch, but when the current last chat is an enter message the batch goes in front
     * of it so the enter line stays at the bottom. With 5 items ending in an enter, adding 2
     * inserts at index 4, notifies range (4, 2) and moves the enter to index 6.
     */
    public void addChats(List<RoomChat> chats) {
        // Null or empty batches are ignored without any notification.
        if (chats != null && chats.size() >= 1 && this.getChats() != null) {
            int itemCount = this.getItemCount();
            if (this.chatList.size() > 0 && this.chatList.get(this.chatList.size() - 1).isEnter()) {
                this.chatList.addAll(this.chatList.size() - 1, chats);
                this.notifyItemRangeInserted(itemCount - 1, chats.size());
            } else {
                this.chatList.addAll(chats);
                this.notifyItemRangeInserted(itemCount, chats.size());
            }
        }

    }

    /**
     * Out-of-range positions are ignored.
     */
    public void delete(int position) {
        if (this.getChats() != null) {
            if (position >= 0 && this.getChats().size() > position) {
                this.chatList.remove(position);
                this.notifyItemRemoved(position);
            }
        }
    }

    /**
     * removeAll drops every element equal to one in the batch, so removed positions are not
     * tracked and the whole list is refreshed.
     */
    public void delete(List<RoomChat> chats) {
        if (chats != null && chats.size() >= 1 && this.getChats() != null) {
            int itemCount = this.getItemCount();
            this.chatList.removeAll(chats);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Removes by equality like the list overload but reports one contiguous range starting at
     * position with the batch's size, so the removed items must have been adjacent and position
     * must be the first of them.
     */
    public void delete(int position, List<RoomChat> chats) {
        if (chats != null && chats.size() >= 1 && this.getChats() != null) {
            this.chatList.removeAll(chats);
            this.notifyItemRangeRemoved(position, chats.size());
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        RoomChat chat = this.chatList.get(position);
        // 防止数据为空
        if (chat== null){
            return;
        }
        User sender = chat.getSender();
        final TextView tvContent = (TextView) holder.findView(R.id.tv_content);
        // Clearing the tag invalidates image callbacks still pending from an earlier binding,
        // including for rows that return early below.
        tvContent.setTag(null);
        final AnsenLinearLayout root = (AnsenLinearLayout) holder.findView(R.id.all_root);
        // 房管标识
        holder.setVisibilityValue(R.id.atv_manger, View.GONE);
        // Rows are reused, so the background and the manager and special-number views are reset
        // before the type-specific branches.
        root.resetBackground();
        // 靓号
        int rl_noble_id = R.id.rl_noble_id;
        holder.setVisibilityValue(rl_noble_id, View.GONE);
        // System tips and leave, back and notify messages show only their HTML content in a fixed
        // color, with no sender badges or click handling.
        if (chat.isSystemTip() || chat.isLeave() || chat.isBack() || chat.isNotify()) {
            tvContent.setTextColor(Color.parseColor("#FFCB51"));// 系统消息需要更新文本颜色
            tvContent.setText(Html.fromHtml(chat.getContent()));
            return;
        }
        // The special-number row, hidden above for reuse, is shown only when the sender has a
        // non-empty value.
        if (!TextUtils.isEmpty(sender.getSuper_number())){
            // 靓号
            holder.setText(R.id.tv_noble_id, String.valueOf(sender.getSuper_number()));
            holder.setVisibilityValue(rl_noble_id, View.VISIBLE);
        }
        // These types get a null tag so the shared row listener ignores taps on them; every other
        // chat becomes the row's tag.
        if (chat.isTips() || chat.isForbidden() || chat.isRecovery() || chat.isBack() || chat.isLeave() || chat.isSetOperator() || chat.isKickOut()) {
            holder.itemView.setTag((Object) null);
        } else {
            holder.itemView.setTag(chat);
        }
        holder.itemView.setOnClickListener(this.tagClickListener);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A fresh builder per binding is the token that every async callback compares with the
        // TextView tag.
        tvContent.setTag(builder);
        // 红包
        if (chat.isRedTip()) {
            tvContent.setText("");
            this.imageLoader.loadBitmap(chat.getImage_url(), new RequestDataCallback<Bitmap>() {
                public void dataCallback(Bitmap bitmap) {
                    super.dataCallback(bitmap);
                    if (tvContent.getTag() != builder) {
                        return;
                    }
                    // This space is the placeholder character the image span covers.
                    builder.append(" ");
                    // 绘制图片
                    ImageSpan icon;
                    if (bitmap != null) {
                        // Scales the icon to a square whose side is the current text size plus 5,
                        // passed through dp2px.
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, DisplayHelper.dp2px((int) (tvContent.getTextSize() + 5.0F)), DisplayHelper.dp2px((int) (tvContent.getTextSize() + 5.0F)), true);
                        Drawable drawable = new BitmapDrawable(scaled);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        icon = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);
                    } else {
                        // Without a bitmap, the bundled red packet drawable is used with fixed
                        // pixel bounds.
                        Drawable drawable = ContextCompat.getDrawable(LantaRenChatAdapter.this.context, R.mipmap.icon_room_chats_red_packet_icon);
                        drawable.setBounds(0, 0, 35, 44);
                        icon = new DrawableSpan(drawable);
                    }

                    builder.setSpan(icon, builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(" ");
                    Spannable spannable = EmoticonParser.toSpannable(holder.itemView.getContext(), chat.getContent(), LantaRenChatAdapter.this.emoticonMap, 15);
                    // 渲染表情
                    builder.append(spannable);
                    // The content starts at builder index 2, after the icon placeholder and one
                    // space. Adding 2 turns the nickname's last index in the raw content into a
                    // builder offset: a nickname found at index 5 is colored from 7.
                    int nameStart = chat.getContent().lastIndexOf(sender.getNickname()) + 2;
                    builder.setSpan(new ForegroundColorSpan(-5774867), nameStart, sender.getNickname().length() + nameStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(builder);
                    tvContent.setTextColor(Color.WHITE);
                }
            });
            return;
        }

        // 贵族头像框
        if (sender.getNameplate_urls() != null && sender.getNameplate_urls().size() > 0) {
            for (String url : sender.getNameplate_urls()) {
                appendIcon(builder, url, tvContent, 54, 13);
            }
        }
        // 贵族
        this.appendIcon(builder, sender.getNoble_icon_url(), tvContent, 42, 15);
        // 富豪
        if (sender.getFortune_level_info() != null) {
            this.appendIcon(builder, sender.getFortune_level_info().level_icon_url, tvContent, 26, 13);
        }
        // 标签
        if (sender.isFamilyManager()) {
            // The label has a padding space on each side; the background and size spans cover only
            // indices 1 to 3, the two characters between them.
            Spannable tag = new SpannableString(sender.isPatriarch() ? " 族长 " : " 长老 ");
            tag.setSpan(new TagBackgroundSpan(sender.isPatriarch() ? -49296 : -10194250, 10.0F, Color.WHITE), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tag.setSpan(new AbsoluteSizeSpan(10, true), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tag);
        }

        // 昵称 和内容分隔
        builder.append(" ");

        // 设置昵称 颜色和大小
        Spannable nickname = new SpannableString(sender.getNickname() + " ");
        // 昵称大小
        nickname.setSpan(new AbsoluteSizeSpan(13, true), 0, sender.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 昵称颜色
        if (chat.isForbidden() || chat.isRecovery() || chat.isSetOperator() || chat.isKickOut() || chat.isTips() || sender.isAnchor()){
            // Administrative and tip messages and anchor senders share one nickname color; every
            // other sender gets the color also used for red packet names.
            nickname.setSpan(new ForegroundColorSpan(-13487), 0, sender.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            nickname.setSpan(new ForegroundColorSpan(-5774867), 0, sender.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 昵称 点击事件
        nickname.setSpan(new ClickableSpan() {
            // Nickname taps reach the listener only for chats marked as needing a click. The span
            // (flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE) ends at the nickname length, leaving the
            // trailing space outside it.
            public void onClick(@NonNull View view) {
                if (LantaRenChatAdapter.this.clickListener != null && chat.isNeedClick()) {
                    LantaRenChatAdapter.this.clickListener.onChatClick(chat);
                }

            }

            // Removes the default ClickableSpan underline.
            public void updateDrawState(@NonNull TextPaint paint) {
                paint.setUnderlineText(false);
            }
        }, 0, sender.getNickname().length(), 33);
        // 昵称
        builder.append(nickname);

        // 消息内容
        Spannable content = (Spannable) Html.fromHtml(chat.getContent());
        // Emoticons are applied in place on the HTML result before it is appended.
        EmoticonParser.applyEmoticons(holder.itemView.getContext(), content, this.emoticonMap, 15);

        if (content != null) {
            // 内容
            builder.append(content);
            // append copied the content's spans into the builder, so each URLSpan found here also
            // sits in the builder at a shifted offset, which makeLinkClickable reads from the
            // builder.
            URLSpan[] urlSpans = content.getSpans(0, content.length(), URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                this.makeLinkClickable(builder, urlSpan, chat);
            }
            builder.setSpan(new NoUnderlineSpan(false), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 礼物
        if (chat.isGift()) {
            // 礼物图片
            this.appendIcon(builder, chat.getImage_url(), tvContent, 22, 22);
            // Gift rows end with the gift image and use their own text color, then fall through to
            // the shared setText below.
            tvContent.setTextColor(-19484);
        } else if (chat.isFollow()) {
            // 点赞关注
            holder.setTextColor(R.id.tv_content, -5774867);
        } else {
            // 禁言、解禁、友情提示、设为管理员、踢出房间
            if (chat.isForbidden() || chat.isRecovery() || chat.isSystemTip() || chat.isSetOperator() || chat.isKickOut() || chat.isTips()) {
                // These types return here, before the link movement method and noble background
                // are applied.
                holder.setTextColor(R.id.tv_content, -13487);
                tvContent.setText(builder);
                return;
            }
            // 用户进场
            if (chat.isEnter()) {
                // Enter messages use their own color; like messages reuse the administrative
                // color.
                tvContent.setTextColor(-3750202);
            } else {
                if (chat.isLike()) {
                    holder.setTextColor(R.id.tv_content, -13487);
                } else {
                    // 其他消息
                    tvContent.setTextColor(-1184275);
                }
            }
        }

        // LinkMovementMethod is what lets the ClickableSpans on the nickname and links receive
        // taps.
        tvContent.setText(builder);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // 渲染背景
        NameplateLoader.applyNobleBackground(sender.getNoble_level(), root);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_voice_room_chat;
    }

    @Override
    public int getItemCount() {
        return this.chatList == null ? 0 : this.chatList.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void setClickListener(ChatClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces a trailing enter message with the given chat, otherwise appends it, so consecutive
     * enter updates keep replacing the same last row instead of growing the list.
     */
    public void updateLastChat(RoomChat chat) {
        if (this.chatList.size() > 0 && this.chatList.get(this.chatList.size() - 1).isEnter()) {
            this.chatList.set(this.chatList.size() - 1, chat);
        } else {
            this.chatList.add(chat);
        }

        this.notifyDataSetChanged();
    }

    public List<RoomChat> getChats() {
        return this.chatList;
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    public RoomChat getChatAt(int position) {
        if (this.chatList == null) {
            return null;
        } else {
            return position >= 0 && position < this.chatList.size() ? this.chatList.get(position) : null;
        }
    }

    /**
     * Swaps an HTML URLSpan for a ClickableSpan over the same range and flags. A tap with an empty
     * URL counts as a tap on the chat. Otherwise the URL goes to the listener, or to the config
     * store's URL handler when no listener is set.
     */
    public void makeLinkClickable(SpannableStringBuilder builder, URLSpan span, final RoomChat chat) {
        final int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);

        ClickableSpan click =  new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (TextUtils.isEmpty(span.getURL())) {
                    if (LantaRenChatAdapter.this.clickListener != null) {
                        LantaRenChatAdapter.this.clickListener.onChatClick(chat);
                    }
                } else {
                    if (LantaRenChatAdapter.this.clickListener == null) {
                        ApiFactory.getConfigStore().handleUrl(span.getURL());
                    } else {
                        LantaRenChatAdapter.this.clickListener.onLinkClick(widget, span.getURL());
                    }

                }
            }
            // 修改样式，去掉下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // The URLSpan is removed so the new span is the only one left on that range.
        builder.removeSpan(span);
        builder.setSpan(click,start,end,flags);

    }

    // 拼接图标
    public final void appendIcon(final SpannableStringBuilder builder, final String url, final TextView textView, final int widthDp, final int heightDp) {
        // Reserves one "." placeholder per icon and fills it in when the image loads. Empty URLs
        // and .svga URLs add nothing.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(".svga")) {
                return;
            }
            builder.append(".");
            // This placeholder index stays valid because later parts are only appended after it,
            // and a failed load replaces one character with one.
            final int start = builder.length() - 1;
            this.imageLoader.loadBitmap(url, new RequestDataCallback<Bitmap>() {
                public void dataCallback(Bitmap bitmap) {
                    super.dataCallback(bitmap);
                    if (textView.getTag() != builder) {
                        return;
                    }
                    if (bitmap != null) {
                        // A size parsed from the URL, when present, overrides the caller's dp
                        // size.
                        Size size = BaseUtil.getImageSizeByUrl(url);
                        int width = DisplayHelper.dp2px(widthDp);
                        int height = DisplayHelper.dp2px(heightDp);
                        if (size != null) {
                            width = DisplayHelper.dp2px(size.getWidth());
                            height = DisplayHelper.dp2px(size.getHeight());
                        }

                        Drawable drawable = new BitmapDrawable(bitmap);
                        drawable.setBounds(0, 0, width, height);
                        DrawableSpan iconSpan = new DrawableSpan(drawable);
                        builder.setSpan(iconSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Each loaded icon sets the text again so the view shows the new span.
                        textView.setText(builder);
                    } else {
                        builder.replace(start, start + 1, " ");
                        textView.setText(builder);
                    }

                }
            });
        }

    }

    public void clearChats() {
        this.chatList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Receives row taps, nickname taps and empty-URL link taps as onChatClick, and URL link taps
     * as onLinkClick.
     */
    public interface ChatClickListener {
        void onChatClick(RoomChat chat);

        void onLinkClick(View view, String url);
    }

    /**
     * UnderlineSpan whose draw state follows the flag; bindItem passes false so the text is drawn
     * without an underline.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        public boolean underlined = false;

        public NoUnderlineSpan(boolean underlined) {
            this.underlined = underlined;
        }

        public void updateDrawState(TextPaint paint) {
            paint.setUnderlineText(this.underlined);
        }
    }
}
