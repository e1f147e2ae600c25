/*
 * Banner that decides, on each move of a gesture, whether the drag belongs to its ViewPager2 or to
 * a parent that scrolls the other way. The down point is kept in two fields. Each later move
 * compares its offset from that point, switches the pager's user input and the intercept flag to
 * match, and then lets Banner's own interception run.
 */
package com.app.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

public class BannerNested<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends Banner<T, BA> {

    /**
     * Down point of the current gesture. Only ACTION_DOWN writes these, so every move is measured
     * from the start of the touch, not from the previous move.
     */
    public float touchDownX;
    public float touchDownY;

    public BannerNested(Context context) {
        super(context);
    }

    public BannerNested(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerNested(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = ev.getX() - touchDownX;
                float diffY = ev.getY() - touchDownY;
                // A larger absolute X offset means a sideways drag. For example, down at (100,200)
                // and a move at (130,210) gives 30 > 10. Equal offsets fall to the vertical
                // branch, which hands the gesture away from the pager.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    //水平方向
                    if (getViewPager2() != null) {
                        setIntercept(false);
                        getViewPager2().setUserInputEnabled(true);
                    }
                } else {
                    //竖直方向
                    if (getViewPager2() != null) {
                        setIntercept(true);
                        getViewPager2().setUserInputEnabled(false);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
