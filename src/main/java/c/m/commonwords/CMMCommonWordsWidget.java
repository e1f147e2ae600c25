package c.m.commonwords;

import QT479.bS6_2;
import QT479.sM7_2;
import QT479.sQ5_2;
import QT479.yW4;

import app.base.BaseController;

import fastwords.ListAdapter2;
import fastwords.WidgetPresenter;
import fastwords.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.PellaTix;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Widget that lists common words with swipe-to-delete; it reports loading, selection and deletion
 * to a WidgetPresenter.
 */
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
        // The presenter is created lazily here; onCreateContent hands it to the adapter, so this
        // must run before the content is built.
        if (presenter == null) {
            presenter = new WidgetPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDataChanged(boolean b) {
        // The page's last-page flag is passed on so the refresh layout knows whether more can be
        // loaded.
        requestDataFinish(presenter.getPage().isLastPaged());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectWord(PellaTix pellaTix) {
        // A selected word is returned to the host activity as its result; a null word or a missing
        // activity does nothing.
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
        adapter = new ListAdapter2(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore(@NonNull SA438.sQ5_2 refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(@NonNull SA438.sQ5_2 refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page behind a progress indicator, so edits made
        // elsewhere show up.
        showProgress();
        presenter.refresh();
    }

    public sM7_2 swipeMenuCreator = new sM7_2() {
        @Override
        public void Xp0(sQ5_2 leftMenu, sQ5_2 rightMenu, int position) {
            // Rows without a word and system words get no right-hand menu, so they cannot be
            // deleted.
            PellaTix pellaTix = presenter.getWord(position);
            // system words get no delete item
            if (pellaTix == null || pellaTix.isIs_system()) return;

            rightMenu.Xp0(new SwipeMenuItem(getActivity())
                    .lX10(R.color.red_color)
                    .lb13(R.string.delete)
                    .tn15(getResources().getColor(R.color.white_normal))
                    .ia16(getResources().getDimensionPixelSize(R.dimen.dp_70))
                    .gf12(-1));
        }
    };
    public yW4 menuClickListener = new yW4() {
        @Override
        public void Xp0(bS6_2 menuBridge, int position) {
            //通知swipemenulayout关闭菜单
            menuBridge.Xp0();
            // Index 0 is the only item, the delete entry added by swipeMenuCreator.
            if (menuBridge.LY1() == 0) {
                presenter.delete(position);
            }
        }
    };
}
