/*
 * A RecyclerView that records, from the touch events it dispatches, whether a finger is down on
 * it, and that, whenever scrolling settles to idle, asks whether it can still move up or down and
 * tells the registered listener which edge it rests at.
 */
package app.family.chat2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The family chat's message list: it knows whether the user's finger is on it, and tells the
 * listener when a scroll comes to rest at the top or the bottom edge.
 */
public class FamilyRecyclerView extends RecyclerView {

    public interface EventListener {
        /**
         * isTop is true for the top edge and false for the bottom; a list short enough to sit at
         * both edges reports only the top.
         */
        void onScrollEdge(boolean isTop);
    }

    public EventListener eventListener;
    public boolean userTouching = false;

    public FamilyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FamilyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isUserTouching() {
        return userTouching;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index, and the pointer down and up actions match none of these
        // branches, so a second finger leaves the flag as it is.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            userTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            userTouching = false;
        }
        // The flag is updated before the list handles the event, so scroll handling inside the
        // super call already sees the new value.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Dragging and settling states are ignored, and nothing is reported while no listener is
        // set.
        if (state != SCROLL_STATE_IDLE || eventListener == null) {
            return;
        }
        // A negative direction asks about content above, so false here means the list is at the
        // top.
        if (!canScrollVertically(-1)) {
            eventListener.onScrollEdge(true);
        } else if (!canScrollVertically(1)) {
            eventListener.onScrollEdge(false);
        }
    }
}
