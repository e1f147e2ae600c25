package ext;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands a click to the callback unless it comes within the given time of the last click it let
 * through.
 */
public class DebouncedClickListener<T extends View> implements View.OnClickListener {

    public final long millis;
    public final Function1<? super T, Unit> callback;
    public long lastClickTime;

    public DebouncedClickListener(long millis, Function1<? super T, Unit> callback) {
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
