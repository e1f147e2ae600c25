/*
 * Shows a pull-to-refresh, paged list of users to greet, and sends greetings through one reusable
 * dialog. The presenter fetches pages, and each load ends in onDataLoaded. That method stops the
 * refresh state, redraws the adapter, pushes the remaining chat-card count to the host activity
 * and toggles the empty label. showSayHelloDialog opens the dialog for the user at a list
 * position. After a send, the listener drops that user from the presenter's list and updates the
 * card count, while the common-words picker returns through onActivityResult into the open dialog.
 * The host activity must be a SayHelloBaseActivityCMM, since it is cast on each load and send.
 */
package c.m.m.module.sayhello;

import sayhello.SayHelloAdapter;
import sayhello.SayHelloPresenter;
import sayhello.SayHelloView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import listener.NormalClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.dialog.SayHelloDialog;

public class SayHelloWidgetCMM extends BaseWidget implements SayHelloView {

    public RecyclerView recyclerView;
    public SayHelloAdapter adapter;
    public SayHelloPresenter presenter;

    /**
     * 添加页面点击事件
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    public SayHelloWidgetCMM(Context context) {
        super(context);
    }

    public SayHelloWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SayHelloWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily and then reused, so every later call returns the same presenter that the
        // adapter and the list requests use.
        if(this.presenter == null){
            this.presenter = new SayHelloPresenter(this);
        }
        return this.presenter;
    }

    {
        new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {

            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case BaseConst.RequestCode.SELECT_COMMONWORDS:
                // text picked from the common words goes into the dialog
                String content = data.getStringExtra("str");
                // Empty text is skipped, as is the case where no dialog has been opened yet.
                if(!TextUtils.isEmpty(content) && dialog != null) {
                    dialog.setContent(content);
                }
                break;
            case 29:
                // reload the list
                presenter.getFirstPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The progress indicator goes up before the first page request, whose answer comes back
        // through onDataLoaded.
        showProgress();
        presenter.getFirstPage();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_say_hello_cmm);
        this.smartRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        this.smartRefreshLayout.setEnableRefresh(true);

        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        // With no item animator, the full redraw after each load happens without change
        // animations.
        this.recyclerView.setItemAnimator(null);
        // A grid with a span count of 1 lays items out as a single column.
        this.recyclerView.setLayoutManager(new WGridLayoutManager(this.getActivity(), 1));
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));

        // The adapter is built from the presenter and kept in the field that onDataLoaded and the
        // send listener redraw.
        this.recyclerView.setAdapter(this.adapter = new SayHelloAdapter(this.presenter));
    }

    @Override
    public void onDataLoaded(boolean enable) {
        // isLastPaged tells the refresh layout whether more pages can still be loaded.
        requestDataFinish(this.presenter.getUserListP().isLastPaged());
        if (null != this.adapter) {
            this.adapter.notifyDataSetChanged();
        }
        // The cast is unchecked, so the host must be a SayHelloBaseActivityCMM.
        SayHelloBaseActivityCMM activityCMM = (SayHelloBaseActivityCMM)getActivity();
        activityCMM.setFreeChatText(buildFreeChatText(presenter.getUserListP().getFree_chat_num()));
        // enable is true when the list is empty, as the send listener passes isEmpty, and then the
        // empty label is shown.
        if(enable){
            setVisibility(R.id.tv_empty, View.VISIBLE);
        }else {
            setVisibility(R.id.tv_empty, View.INVISIBLE);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.getFirstPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.presenter.getNextPage();
    }

    public SpannableString buildFreeChatText(int free_chat_num) {
        // For free_chat_num 3 the text reads 剩余聊天卡 : 3 张, with only the 3 coloured red by the font
        // tag.
        String html = "剩余聊天卡 : <font color='#FF2E2E'>" + free_chat_num + "</font> 张";
        Spanned spanned = Html.fromHtml(html);
        SpannableString spannableString = new SpannableString(spanned);
        // The size is 12 dip because the second argument marks it as device-independent, and the
        // span covers the whole text.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /***************send say hello start*************/

    public SayHelloDialog dialog;
    public SayHelloDialog.SayHelloListener dialogListener = new SayHelloDialog.SayHelloListener() {
        @Override
        public void onSend(User user, int free_chat_num) {
            // The greeted user leaves the local list and the view is redrawn, with the empty label
            // shown once the last user is gone.
            presenter.getUsers().remove(user);
            onDataLoaded(presenter.getUsers().isEmpty());

            // The count reported by the dialog is stored in the presenter's list data and shown on
            // the activity at once.
            presenter.getUserListP().setFree_chat_num(free_chat_num);
            SayHelloBaseActivityCMM baseActivityCMM = (SayHelloBaseActivityCMM)getActivity();
            baseActivityCMM.setFreeChatText(buildFreeChatText(free_chat_num));

        }

        @Override
        public void onCommonWords() {

            presenter.getRouter().openCommonWords();
        }
    };

    @Override
    public void showSayHelloDialog(int pos, String content) {
        // One dialog is kept per widget; later calls rebind it to the user at pos and the new
        // content instead of building another.
        if(dialog == null) {
            dialog = new SayHelloDialog(getContext(), presenter.getUser(pos), content, dialogListener);
        }else {
            dialog.bindUser(presenter.getUser(pos), content);
        }
        dialog.show();
    }



    /***************send say hello end*************/

}
