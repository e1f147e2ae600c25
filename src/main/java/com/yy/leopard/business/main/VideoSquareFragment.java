/*
 * Shows a pull-to-refresh, endlessly loading list of video-square users and opens a player screen
 * when one is tapped. Paging uses three cursor fields, mainTime, otherTime and pageNum: a refresh
 * resets them to zero, every response overwrites them, and each load-more request sends them back.
 * The LiveData observer decides from pageNum whether a response replaces the list or extends it.
 * Voice playback held by the adapter is stopped whenever the fragment pauses or is hidden.
 */
package com.yy.leopard.business.main;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.base.BaseFragment;
import com.yy.leopard.business.main.ViewModel.VideoSquareModel;
import com.yy.leopard.business.main.adapter.VideoSquareAdapter;
import com.yy.leopard.business.main.response.GetListResponse;
import com.yy.leopard.business.square.VideoSquarePlayActivity;
import com.yy.leopard.databinding.ActivityVideoSquareBinding;

import util.CollectionUtils;

public class VideoSquareFragment extends BaseFragment<ActivityVideoSquareBinding> implements SwipeRefreshLayout.OnRefreshListener {

    private VideoSquareModel mModel;

    private VideoSquareAdapter mAdapter;
    private long mainTime;
    private long otherTime;
    private int pageNum;

    public static void openActivity(FragmentActivity context) {
        Intent intent = new Intent(context, VideoSquareFragment.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_square;
    }

    @Override
    public void initDataObserver() {
        // Registering the observer and then calling onRefresh here means the first page is
        // requested only once a listener exists to receive it.
        mModel = ViewModelProviderUtil.get(this, VideoSquareModel.class);
        mModel.getGetListLiveData().observe(this, new Observer<GetListResponse>() {
            @Override
            public void onChanged(GetListResponse getListResponse) {
                mBinding.refreshLayout.setRefreshing(false);
                if (getListResponse != null) {
                    // pageNum still holds the value that was sent, so 0 marks a refresh: its
                    // response replaces the list, and later pages are appended.
                    if (pageNum == 0) {
                        mAdapter.setNewData(getListResponse.getCoseList());
                    } else {
                        mAdapter.addData(getListResponse.getCoseList());
                    }
                    // Paging ends when the server reports no next page or sends an empty page,
                    // even if hasNext is still set.
                    if (getListResponse.getHasNext() == 0 || CollectionUtils.isEmpty(getListResponse.getCoseList())) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    // Store the cursor for the next request; for example, a refresh sends 0 and a
                    // response with pageNum 1 makes the next load-more send 1.
                    mainTime = getListResponse.getMainTime();
                    otherTime = getListResponse.getOtherTime();
                    pageNum = getListResponse.getPageNum();
                } else {
                    // A null response leaves the cursor untouched, so retrying the load-more
                    // resends the same values.
                    mAdapter.loadMoreFail();
                }
            }
        });
        onRefresh();
    }

    @Override
    public void initEvents() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            UmsAgentApiManager.onEvent("xqFaceVideoSkim");
            VideoSquarePlayActivity.openActivity(getActivity(), mAdapter.getItem(position));
        });
        // Load-more reuses whatever cursor the last successful response stored.
        mAdapter.setOnLoadMoreListener(() -> mModel.getList(mainTime, otherTime, pageNum), mBinding.recyclerView);
        mBinding.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initViews() {
        UmsAgentApiManager.onEvent("xqVideoSquareClick");
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new VideoSquareAdapter(getActivity());
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.stopAudio();
    }

    @Override
    public void onRefresh() {
        // Zeroing all three cursor fields both restarts paging and makes the observer replace the
        // list instead of appending.
        mainTime = 0;
        otherTime = 0;
        pageNum = 0;
        mModel.getList(mainTime, otherTime, pageNum);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before initViews has created the adapter, hence the null check.
        if (!isVisibleToUser&&mAdapter!=null) {
            mAdapter.stopAudio();
        }
    }
}
