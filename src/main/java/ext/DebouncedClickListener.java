package ext;

import android.os.SystemClock;
import android.view.View;

import callback.ItemClickCallback;
import common.UnitValue;

/**
 * Hands a click to the callback unless it comes within the given time of the last click it let
 * through.
 */
public class DebouncedClickListener<T extends View> implements View.OnClickListener {

    public final long millis;
    public final ItemClickCallback<? super T, UnitValue> callback;
    public long lastClickTime;

    public DebouncedClickListener(long millis, ItemClickCallback<? super T, UnitValue> callback) {
        this.millis = millis;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < millis) {
            return;
        }
        lastClickTime = now;
        if (callback != null) {
            callback.invoke((T) v);
        }
    }
}
