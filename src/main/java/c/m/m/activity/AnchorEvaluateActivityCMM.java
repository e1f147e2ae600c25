/*
 * Runs the rating screen around a CommentEvaluatePresenter: the code from the page param goes to
 * restoreCall once the title bar is set, the star bar feeds whole levels to selectLevel, and the
 * submit button sends the trimmed comment. The presenter answers through the CommentOptionView
 * callbacks, which refresh the option list, show the user's nickname or close the page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.CommentOptionListP;
import com.bravatro.assemble.R;

import app.base.BaseController;
import comment.evaluate.CommentEvaluatePresenter;
import comment.evaluate.CommentOptionAdapter;
import comment.evaluate.CommentOptionView;
import listener.NormalClickListener;

/**
 * 主播评价: the rating of a finished call (the call id ChatNavigator.showQrCode passes), on the
 * first commit's CommentEvaluatePresenter and CommentOptionAdapter: it closes the call, lists the
 * options of the level picked, and submits the ticked options with a comment.
 */
public class AnchorEvaluateActivityCMM extends BaseActivity implements CommentOptionView {

    /**
     * The code ChatNavigator.showQrCode passes.
     */
    public String code;
    public CommentEvaluatePresenter presenter;
    public CommentOptionAdapter adapter;
    public EditText commentEdit;

    @Override
    public BaseController getPresenter() {
        // Created once on first call and then reused, so the adapter and the callbacks both work
        // with the same presenter object.
        if (presenter == null) {
            presenter = new CommentEvaluatePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_anchor_evaluate_cmm);
        super.onCreateContent(savedInstanceState);
        // Read before the views are wired, so that restoreCall in onAfterCreate gets it.
        code = getParamStr();
        commentEdit = findViewById(R.id.et_comment);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the presenter itself; presenter is used here without a null check, so
        // getPresenter must already have run.
        adapter = new CommentOptionAdapter(presenter);
        list.setAdapter(adapter);
        ((RatingBar) findViewById(R.id.rb_level)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast drops any fraction, so a rating of 3.5 reaches selectLevel as 3.
                presenter.selectLevel((int) rating);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                showProgress();
                // Whitespace is trimmed, so a comment of only spaces is sent as an empty string.
                presenter.submit(commentEdit.getText().toString().trim());
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.anchor_evaluate);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
        presenter.restoreCall(code);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOptionsLoaded(CommentOptionListP p) {
        // getUser may return null, in which case the nickname view keeps what it had.
        if (presenter.getUser() != null) {
            setText(R.id.tv_nickname, presenter.getUser().getNickname());
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void onSubmitted() {
        finish();
    }
}
