package c.m.m.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import app.base.BaseController;
import guard.GuardListAdapter;
import guard.GuardListPresenter;
import guard.GuardListView;
import listener.NormalClickListener;

/**
 * 守护: the guards of the user whose id ChatNavigator.showSeatState passes, on the first commit's
 * GuardListPresenter and GuardListAdapter (the stand-in's guards list; the empty state when it has
 * none); a row opens that guard's page.
 */
public class UserGuardActivityCMM extends BaseActivity implements GuardListView {

    /**
     * The seat id ChatNavigator.showSeatState passes.
     */
    public String seatId;
    public GuardListPresenter presenter;
    public GuardListAdapter adapter;

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new GuardListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_guard_cmm);
        super.onCreateContent(savedInstanceState);
        seatId = getParamStr();
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GuardListAdapter(presenter);
        list.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.user_guard);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
        if (!TextUtils.isEmpty(seatId)) {
            presenter.setTargetId(Integer.parseInt(seatId));
        }
        presenter.reload();
    }

    @Override
    public void openGiftPage() {
        // Gifts are given on the guarded user's page.
        presenter.getRouter().openUserDetail(presenter.targetId);
    }

    @Override
    public void setEmptyState(boolean hasEmpty) {
        setVisibility(R.id.tv_empty, hasEmpty ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUser(User user) {
        presenter.getRouter().openUserDetail(user.getId());
    }
}
