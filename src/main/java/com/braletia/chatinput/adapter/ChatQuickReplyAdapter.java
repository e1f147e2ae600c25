/*
 * Adapter for quick replies. setItems copies the given list; each position below items.size()
 * shows a reply's remark, and one extra last position shows the label 更多. Each item is a plain
 * TextView built in code. A click first reports the view to onItemClick, then calls either
 * onMoreClick or onReplySelected.
 */
package com.braletia.chatinput.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.QuickReply;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of quick replies above the chat input, ending with a "more" item.
 */
public class ChatQuickReplyAdapter extends RecyclerView.Adapter<ChatQuickReplyAdapter.ReplyHolder> {
    public final Context context;
    public final List<QuickReply> items = new ArrayList<>();
    public QuickReplyListener listener;

    public ChatQuickReplyAdapter(Context context) {
        this.context = context;
    }

    public void setListener(QuickReplyListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing first means a null list empties the adapter. Copying keeps later changes to the
     * caller's list out of it.
     */
    public void setItems(List<QuickReply> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The "more" item follows the replies, and shows only when there are replies.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    @NonNull
    @Override
    public ReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 8dp converted to pixels; at density 2 that gives 16 px side padding, 8 px top and
        // bottom, and a 16 px right margin.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextColor(0xff333333);
        textView.setBackgroundColor(0xfff2f2f2);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        textView.setLayoutParams(params);
        return new ReplyHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyHolder holder, int position) {
        final TextView textView = (TextView) holder.itemView;
        // With 3 replies there are 4 positions; position 3 is past the list, so reply is null and
        // marks the "more" item.
        final QuickReply reply = position < items.size() ? items.get(position) : null;
        textView.setText(reply == null ? "更多" : reply.getRemark());
        // The listener is set again on every bind because holders are recycled, so each click uses
        // the reply bound last.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // onItemClick runs for both kinds of item, before the specific call.
                listener.onItemClick(v);
                if (reply == null) {
                    listener.onMoreClick();
                } else {
                    listener.onReplySelected(reply);
                }
            }
        });
    }

    public static class ReplyHolder extends RecyclerView.ViewHolder {
        public ReplyHolder(View itemView) {
            super(itemView);
        }
    }

    public interface QuickReplyListener {
        void onItemClick(View view);

        void onReplySelected(QuickReply reply);

        void onMoreClick();
    }
}
