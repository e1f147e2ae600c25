/*
 * Shows a list of text items in a popup that opens at a screen point, usually where the anchor
 * view was last touched. The touch listener installed in the constructor records raw touch-down
 * coordinates, setItems copies the items and rebuilds and measures the content, and show or showAt
 * uses that point plus the measured size to pick a corner and an entry animation. Row taps come
 * back from PopupListAdapter into onItemClick, which forwards them to the listener and dismisses
 * the popup. Call setOnItemClickListener2 and setItems before showing, since the size used for
 * placement is only set by initView.
 */
package app.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenRelativeLayout;
import com.app.base.R;
import com.app.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class ListPopup extends PopupWindow implements PopupListAdapter.ItemClickListener {
    public int gravity;
    public Context context;
    public List<PopupItem> items;
    public PopupListAdapter adapter;
    public int itemLayoutId;
    public int popupLayoutId;
    public PopupItemClickListener itemClickListener;
    public Point screenSize;
    /**
     * Gap in pixels between the touch point and the popup's near edge, 10 dp converted to pixels.
     */
    public int margin = DisplayHelper.dp2px(10);
    public AnsenRelativeLayout contentView;
    public View anchorView;
    /**
     * Touch-down point in raw screen coordinates and the popup's measured size; both sizes stay 0
     * until initView runs.
     */
    public int anchorX, anchorY, popupWidth, popupHeight;

    public interface PopupItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * ListPopup
     *
     * @param context    context
     * @param anchorView view whose touch-down position places the popup
     */
    public ListPopup(Context context, View anchorView) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Replaces any touch listener already set on the anchor view.
        anchorView.setOnTouchListener(new TouchPositionListener());
        this.context = context;
        this.anchorView = anchorView;
        screenSize = DisplayHelper.getScreenMetrics(context);
        items = new ArrayList<>();
        gravity = Gravity.START | Gravity.TOP;
        itemLayoutId = R.layout.item_easy_popu;
        popupLayoutId = R.layout.layout_easy_popup_window;
    }

    /**
     * Copies the given items into the shared list and rebuilds the view; with no listener set, a
     * stack trace is printed and the items are still applied.
     */
    public <T extends PopupItem> void setItems(List<T> items) {
        if (this.itemClickListener == null) {
            try {
                throw new Exception("必须先调用 setOnItemClickListener()方法！对onItemClickListener进行初始化");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.items.clear();
        this.items.addAll(items);
        initView();
    }

    public void show() {
        if (isShowing())
            return;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(new BitmapDrawable());
        }
        // The screen half decides which popup edge lines up with the touch: on the left half its
        // left edge sits at anchorX, on the right half its right edge does. It opens below when
        // anchorY + popupHeight fits on screen, otherwise above. For example, on a 1080x1920
        // screen a touch at (800, 1700) with a 400-pixel-tall popup takes the right branch and,
        // since 2100 is not under 1920, shows at y = 1700 - 400 - margin.
        int halfWidth = screenSize.x / 2;
        if (anchorX <= halfWidth) {//左
            if (anchorY + popupHeight < screenSize.y) {//下
                setAnimationStyle(R.style.Animation_top_left);
                showAtLocation(anchorView, gravity, anchorX, anchorY + getMargin());
            } else {//上
                setAnimationStyle(R.style.Animation_bottom_left);
                showAtLocation(anchorView, gravity, anchorX, anchorY - popupHeight - getMargin());
            }
        } else {//右
            if (anchorY + popupHeight < screenSize.y) {//下
                setAnimationStyle(R.style.Animation_top_right);
                showAtLocation(anchorView, gravity, anchorX - popupWidth, anchorY + getMargin());
            } else {//上
                setAnimationStyle(R.style.Animation_bottom_right);
                showAtLocation(anchorView, gravity, anchorX - popupWidth, anchorY - popupHeight - getMargin());
            }
        }
    }

    public class TouchPositionListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the touch-down position is kept; returning false leaves the event unconsumed so
            // the anchor's own click and long-press handling still run.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                anchorX = (int) event.getRawX();
                anchorY = (int) event.getRawY();
            }
            return false;
        }
    }

    /**
     * Uses a caller-supplied screen point instead of the last touch.
     */
    public void showAt(Point point) {
        anchorX = point.x;
        anchorY = point.y;
        show();
    }

    @Override
    public void onItemClick(View v, int pos) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, pos);
        }
        // Dismisses after any row tap, with or without a listener.
        dismiss();
    }

    public final void initView() {
        // A fresh content view and adapter are built on each call, so views from earlier calls are
        // dropped.
        contentView = (AnsenRelativeLayout) View.inflate(context, getPopupLayoutId(), null);
        setContentView(contentView);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new PopupListAdapter(items, this);
        adapter.setLayoutId(itemLayoutId);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Measuring with UNSPECIFIED gives the list's natural size, which becomes the window size
        // and feeds the placement math in show.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);// 先测量宽高
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();

        setWidth(popupWidth);
        setHeight(popupHeight);
    }

    public void setOnItemClickListener2(PopupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getMargin() {
        return margin;
    }

    public int getPopupLayoutId() {
        return popupLayoutId;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
