/*
 * Shows a list of SelectNumber options in a RecyclerView inside a focusable popup placed against
 * the bottom-right of the window. The constructor inflates the layout, builds the adapter over the
 * initial list and stores the selected number. updateAndShow then filters that list through
 * getAvailableNumbers, pushes the result into the adapter and positions the popup through
 * showAtBottom. Closing goes through the overridden dismiss, which also tells an optional
 * DismissListener.
 */
package com.app.dialog;

import adapter.SelectNumberAdapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.protocol.bean.SelectNumber;
import com.app.util.DisplayHelper;
import com.app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectNumberPopup extends PopupWindow {
    public SelectNumberAdapter adapter;
    public Context context;
    public View contentView;
    public RecyclerView recyclerView;

    public DismissListener dismissListener;

    /**
     * The constructor overwrites this value, and any value below 1 turns filtering off in
     * getAvailableNumbers.
     */
    public int selectedNumber = -1;
    public List<SelectNumber> numbers;

    public SelectNumberPopup(Context context, List<SelectNumber> numbers, int selectedNumber) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_select_number,null);
        this.contentView = contentView;
        setContentView(contentView);
        setWidth(DisplayHelper.dp2px(132));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch, focus and a non-null background together let a tap outside the popup
        // close it.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new GradientDrawable());
        this.context = context;

        this.selectedNumber = selectedNumber;
        this.numbers = numbers;

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        // With no item animator, the full refresh in updateAndShow redraws rows without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SelectNumberAdapter(context, numbers);
        recyclerView.setAdapter(adapter);

    }

    public List<SelectNumber> getAvailableNumbers() {
        if (numbers == null || numbers.isEmpty()) {
            // An empty or null list closes the popup and yields an empty list.
            dismiss();
            // The dismiss call just before this also runs any DismissListener.
            return new ArrayList<SelectNumber>();
        }

        List<SelectNumber> list = new ArrayList<SelectNumber>();
        // With no positive selection the stored list object itself is returned rather than a
        // filtered copy.
        if (getSelectedNumber() < 1) {
            return numbers;
        }

        // Keeps entries whose num is at most the selection; for example, selection 3 over nums 1,
        // 2 and 5 keeps 1 and 2.
        for (SelectNumber selectNumber : numbers) {
            if (getSelectedNumber() >= selectNumber.getNum()) {
                list.add(selectNumber);
            }
        }

        return list;
    }

    public int getSelectedNumber() {
        return this.selectedNumber;
    }

    /**
     * Only replaces the list read by getAvailableNumbers; the adapter shows it after the next
     * updateAndShow.
     */
    public void setNumbers(List<SelectNumber> numbers) {
        this.numbers = numbers;
    }

    @Override
    public void dismiss() {
        // The popup is closed first, then the listener is told.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public interface DismissListener {
        void dismiss();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setItemClickListener(SelectNumberAdapter.OnItemClickListener itemClickListener) {
        // adapter is assigned in the constructor, so this guard only matters if the public field
        // is cleared later.
        if (adapter != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    public void updateAndShow(View toView) {
        if (adapter != null) {
            List<SelectNumber> list = getAvailableNumbers();
            adapter.update(list);
            adapter.notifyDataSetChanged();
        }
        showAtBottom(toView);
    }

    public void showAtBottom(View toView) {
        int xOff = DisplayHelper.dp2px(10);
        // Offset up from the bottom edge: the anchor's measured height plus 30dp plus the
        // navigation bar; if dp2px(30) gives 90 and the navigation bar is 126px, a 48px anchor
        // yields 264px, and an anchor not yet measured adds 0.
        int h = toView.getMeasuredHeight() + DisplayHelper.dp2px(30) + StatusBarHelper.getNavigationBarHeight(context);
        // With BOTTOM|RIGHT gravity, xOff and h are measured in from the right and bottom edges of
        // the window.
        showAtLocation(toView, Gravity.BOTTOM | Gravity.RIGHT, xOff, h);
    }

}
