/*
 * Shows a pull-to-refresh, pageable list of words in a swipe-enabled recycler view, with the
 * WidgetPresenter holding the data and doing loads and deletes. getPresenter creates the presenter
 * lazily, and onCreateContent hands that same instance to the ListAdapter2, so the presenter must
 * exist before the content is built. Refresh and load-more gestures, and every resume, go to the
 * presenter; showEmpty then ends the refresh state and redraws the list. A chosen word's content
 * is passed to the host activity's setResult.
 */
package c.m.commonwords;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import app.base.BaseController;

import pellatix.ui.ListAdapter2;
import pellatix.ui.WidgetPresenter;
import pellatix.ui.WidgetView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.PellaTix;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CMMCommonWordsWidget extends BaseWidget implements WidgetView {
    public WidgetPresenter presenter;
    public ListAdapter2 adapter;
    public SwipeRecyclerView recyclerView;

    public CMMCommonWordsWidget(Context context) {
        super(context);
    }

    public CMMCommonWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMCommonWordsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BaseController getPresenter() {
        // Created once and then reused; the other callbacks read the field directly, so they
        // depend on this having run first.
        if (presenter == null) {
            presenter = new WidgetPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showEmpty(boolean b) {
        // Ends the refresh or load-more state, telling it whether the word list has reached its
        // last page, before the list is redrawn.
        requestDataFinish(presenter.getWordList().isLastPaged());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWordSelected(PellaTix pellaTix) {
        if (pellaTix != null && mActivity != null) {
            mActivity.setResult(pellaTix.getContent());
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.cmm_widget_common_words);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The adapter takes whatever the presenter field holds at this point, which is why
        // getPresenter has to have been called before content creation.
        adapter = new ListAdapter2(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen shows a progress indicator and asks the presenter to reload
        // the list.
        showProgress();
        presenter.refresh();
    }

    public SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Called for each row; rows with no word, or with a system word, get no menu items.
            PellaTix pellaTix = presenter.getWord(position);
            // system words get no delete item
            if (pellaTix == null || pellaTix.isIs_system()) return;

            rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                    .setBackgroundColorResource(R.color.red_color)
                    .setText(R.string.delete)
                    .setTextColor(getResources().getColor(R.color.white_normal))
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_70))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };
    public OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            //通知swipemenulayout关闭菜单
            menuBridge.closeMenu();
            // getPosition is the index of the tapped item inside the menu, while position is the
            // adapter row; only one item is ever added, so index 0 is the delete item.
            if (menuBridge.getPosition() == 0) {
                presenter.delete(position);
            }
        }
    };
}
