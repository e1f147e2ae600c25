/*
 * Reports the scroll bounds of AppBarLayouts inside a CoordinatorLayout header; any other header
 * is left alone. For such a header it disables nested scrolling on the delegate's layout and
 * attaches an offset listener to each direct AppBarLayout child. Each call adds new listeners, and
 * any Throwable is printed and swallowed.
 */
package app.refresh;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.refresh.api.ScrollDelegate;
import app.refresh.listener.OffsetCallback;

public class AppBarScrollHelper {
    public static void bindAppBarOffsets(View header, final ScrollDelegate delegate, final OffsetCallback callback) {

        try {
            if (header instanceof CoordinatorLayout) {
                delegate.getLayout().setNestedScrollEnabled(false);
                ViewGroup layout = (ViewGroup) header;
                final int count = layout.getChildCount();
                for (int i = count - 1; i >= 0; i--) {
                    View child = layout.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        AppBarLayout appbar = (AppBarLayout) child;
                        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                                // The offset is 0 when fully expanded and minus
                                // getTotalScrollRange() when fully collapsed. With a range of 200,
                                // offset 0 gives (true, false), -200 gives (false, true) and -100
                                // gives (false, false).
                                callback.onScrollBoundsChanged(verticalOffset >= 0, layout.getTotalScrollRange() + verticalOffset <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }
}
