/*
 * Shows a cancelable dialog pinned to the bottom of the screen that lists topics in a RecyclerView
 * backed by a TopicListAdapter built in the constructor. Callers pass a list to update. A
 * non-empty list goes to the adapter, and otherwise the empty view is shown instead. A row tap
 * reaches selectListener, which passes the topic to the TopicPickListener given through
 * setTopicListener and then dismisses the dialog. The cancel view only dismisses.
 */
package c.m;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.TopicSquare;
import com.app.util.DisplayHelper;
import com.module.dynamiclist.R;

import java.util.List;

public class KiwiTopicListDialog extends BaseDialog {
    public TopicListAdapter topicAdapter;
    public RecyclerView topicRecycler;
    public TextView cancelButton;
    public TextView emptyView;
    public TopicPickListener topicListener;
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses only when the clicked view is tv_cancel. Any other view sharing this
            // listener is ignored.
            if (v.getId() == R.id.tv_cancel) dismiss();
        }
    };
    public TopicListAdapter.SquareSelectListener selectListener = new TopicListAdapter.SquareSelectListener() {
        @Override
        public void onSquareSelected(TopicSquare topic) {
            // The pick listener is called before dismissing, so setTopicListener must have been
            // called before any row can be tapped.
            topicListener.onTopicPicked(topic);
            dismiss();
        }
    };

    public KiwiTopicListDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_topic_list);

        Window win = getWindow();
        WindowManager.LayoutParams attr = win.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is half the window height. If 2000 px is reported, attr.height is 1000. The int
        // cast truncates, so 1999 px gives 999.
        double dialogRatio = 0.5;
        int height = DisplayHelper.getWindowRealHeight(context);
        attr.height = (int) (height * dialogRatio);
        // Full width plus bottom gravity lays the dialog out as a sheet along the bottom edge.
        attr.gravity = Gravity.BOTTOM;
        win.setAttributes(attr);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        cancelButton = findViewById(R.id.tv_cancel);
        emptyView = findViewById(R.id.tv_empty);
        topicRecycler = findViewById(R.id.rv_topic);
        topicRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        topicAdapter = new TopicListAdapter();
        topicRecycler.setAdapter(topicAdapter);
        // Adapter taps are routed through selectListener, so they reach topicListener and close
        // the dialog.
        topicAdapter.setListener(selectListener);

        cancelButton.setOnClickListener(cancelClickListener);
    }

    public KiwiTopicListDialog(Context context) {
        this(context, R.style.bottom_dialog);
    }

    public void update(List<TopicSquare> tags) {
        // Null and empty lists both take the empty branch. The adapter then keeps its previous
        // data, only hidden.
        if (tags != null && tags.size() > 0) {
            setViewVisibility(emptyView, View.GONE);
            setViewVisibility(topicRecycler, View.VISIBLE);
            topicAdapter.update(tags);
        } else {
            setViewVisibility(emptyView, View.VISIBLE);
            setViewVisibility(topicRecycler, View.GONE);
        }
    }

    public void setTopicListener(TopicPickListener topicListener) {
        this.topicListener = topicListener;
    }

    public interface TopicPickListener {
        void onTopicPicked(TopicSquare square);
    }
}
