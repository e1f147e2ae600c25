package osb.yzxo.pnckmh.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The group chat's message list: when a scroll comes to rest it tells the listener whether the
 * list is left at its bottom (the page then hands over the messages that came in meanwhile).
 */
public class GroupRecyclerView extends RecyclerView {

    public interface EventListener {
        /** @param isLeftAtBottom the list rests at its last row */
        void onBottomChanged(boolean isLeftAtBottom);
    }

    public EventListener eventListener;

    public GroupRecyclerView(@NonNull Context context) {
        super(context);
    }

    public GroupRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && eventListener != null) {
            eventListener.onBottomChanged(!canScrollVertically(1));
        }
    }
}
