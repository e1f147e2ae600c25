package listener;

import android.view.View;

/**
 * Click listener that lets one click through and drops the repeats that follow it within
 * MIN_CLICK_DELAY_TIME, so a double tap does not open a page or send a request twice.
 */
public abstract class NormalClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 500L;
    public long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = now;
        onNormalClick(v);
    }

    public abstract void onNormalClick(View v);
}
