/*
 * Shows a full-screen dialog that lists user filter options in a vertical list and returns the one
 * the user picks. Tapping a row stores its title. Confirm sends that title to the presenter to be
 * saved. onConfirm, the FilterView callback, passes the title to the caller's listener and closes
 * the dialog. The presenter is created lazily in getHelper and reused, and the option list reaches
 * the adapter through showUserOptions.
 */
package c.m.m.yuanfen.userfilter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.yuanfen.R;

import app.event.DynamicListener;

import com.app.dialog.BaseDialog;
import com.app.dialog.MessageDialog;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.UserFilter;

import filter.FilterAdapter;
import filter.FilterPresenter;
import filter.FilterView;

public class FiltrateConditionDialog extends BaseDialog implements View.OnClickListener, FilterView {

    public RecyclerView recyclerView;
    public FilterAdapter adapter;
    /**
     * Title of the most recently tapped row. Each tap overwrites it, so only the latest choice is
     * kept, and it stays null until a row is tapped.
     */
    public String selectedTitle;
    public MessageDialog.MessageDialogListener callback;

    public FilterPresenter presenter;


    public FiltrateConditionDialog(Context context, MessageDialog.MessageDialogListener callback) {
        super(context, R.style.from_top_dialog);
        setContentView(R.layout.dialog_filtrate_condition);

        Window window = getWindow();
        //设置弹窗的宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.callback = callback;

        //初始化recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FilterAdapter(context, itemListener);
        recyclerView.setAdapter(adapter);

        // Asks for the filter options; the list is filled once they come back through
        // showUserOptions.
        presenter.loadUserOptions();
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // view_line closes the dialog just like the close icon.
        findViewById(R.id.view_line).setOnClickListener(this);
    }

    public DynamicListener itemListener = new DynamicListener() {
        @Override
        public boolean accept(Object o) {
            // The cast expects the adapter to pass UserFilterItem objects; a null item leaves the
            // previous title in place.
            UserFilter.UserFilterItem userFilterItem =  (UserFilter.UserFilterItem)o;
            if (userFilterItem != null) {
                selectedTitle = userFilterItem.getTitle();
            }
            return false;
        }

        @Override
        public void consume(Object o) {

        }
    };

    @Override
    public void showUserOptions(UserOptionP userOptionP) {
        //刷新筛选条件
        if (adapter != null) {
            // Replaces the adapter's data with the user_filter part of the response. The null
            // check covers a call that arrives before the adapter is created.
            adapter.setUserFilter(userOptionP.getUser_filter());
        }
    }

    @Override
    public void onConfirm() {
        if (callback != null) {
            // The first argument is always an empty string; only the second one carries the chosen
            // title.
            callback.onConfirm("", selectedTitle);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // TextUtils.isEmpty catches both null (nothing tapped yet) and an empty title, so no
            // empty value is ever saved.
            if (TextUtils.isEmpty(selectedTitle)) {
                showToast("出错啦！重新选一下试试吧");
            } else {
                // The dialog stays open here; onConfirm is what dismisses it.
                presenter.saveUserFilter(selectedTitle);
            }
        } else if (v.getId() == R.id.iv_close || v.getId() == R.id.view_line) {
            dismiss();
        }
    }

    @Override
    public FilterPresenter getHelper() {
        // Builds the presenter on the first call only, so every caller shares one instance.
        if (presenter == null) {
            presenter = new FilterPresenter(this);
        }
        return presenter;
    }
}
