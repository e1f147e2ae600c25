/*
 * Turns each fling on a RecyclerView that uses a LinearLayoutManager into a smooth scroll of one
 * item, and reports the leading item whenever scrolling settles. The constructor adds a scroll
 * listener whose idle callback asks currentView for the leading item and passes it to the
 * subclass's onPageSelected. onFling picks the target from the velocity along the layout's axis
 * and starts a LinearSmoothScroller whose time per pixel is divided by speed. onFling runs only
 * once this object is set as the RecyclerView's fling listener, which the constructor does not do.
 */
package fling;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list one item per fling: a fling moves to the next or previous item in its direction
 * (at the set speed, 1 = normal, larger = faster), and once the list comes to rest the item
 * filling it is reported through onPageSelected.
 */
public abstract class DialogManager extends RecyclerView.OnFlingListener {

    public final RecyclerView recyclerView;
    /**
     * Divides the smooth scroller's time per pixel, so 2 halves a scroll's duration; setSpeed
     * keeps it above zero.
     */
    public float speed = 1f;

    public DialogManager(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Reporting only at idle gives one selection per settle rather than one per scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = currentView();
                    if (view != null) {
                        onPageSelected(view);
                    }
                }
            }
        });
    }

    public abstract void onPageSelected(View view);

    public void setSpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
    }

    public final View currentView() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return null;
        }
        int position = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            // When no item fits entirely, for example items taller than the list, the first partly
            // visible item is used instead.
            position = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        return position == RecyclerView.NO_POSITION ? null : lm.findViewByPosition(position);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || lm.getItemCount() == 0) {
            return false;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        // Only the velocity along the scroll axis counts; a positive value points toward later
        // items.
        int velocity = llm.getOrientation() == RecyclerView.HORIZONTAL ? velocityX : velocityY;
        int current = llm.findFirstVisibleItemPosition();
        if (current == RecyclerView.NO_POSITION) {
            return false;
        }
        // The first visible item is usually the one partly scrolled off the start, so a forward
        // fling moves to the next item and a backward or zero fling snaps back to it; with item 3
        // partly shown, velocity 1200 gives 4 and -800 gives 3.
        int target = velocity > 0 ? current + 1 : current;
        // Clamps to the range 0 to count-1, so a forward fling on the last item stays on it.
        target = Math.max(0, Math.min(lm.getItemCount() - 1, target));
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) / speed;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // Aligning the target's start with the list's start makes it the item currentView
                // finds once scrolling stops.
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(target);
        llm.startSmoothScroll(scroller);
        // Returning true consumes the fling, so RecyclerView runs no momentum scroll of its own.
        return true;
    }
}
