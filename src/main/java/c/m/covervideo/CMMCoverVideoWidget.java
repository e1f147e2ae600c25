/*
 * Lets the user pick, preview and upload a cover video, with example videos shown in a horizontal
 * list. ExamplePresenter holds the options, examples, current user and selected media. This widget
 * keeps the view state: coverUrl holds a cover already on the account, and the close button's
 * visibility flags that a video is present. getPresenter creates the presenter and image loader
 * that onCreateContent and onAfterCreate use, so it must run first. A picked video arrives through
 * onActivityResult, the commit button uploads it, and onCoverUploaded closes the screen.
 */
package c.m.covervideo;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.form.VideoForm;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VideoExample;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import coverVideo.ExampleListAdapter;
import coverVideo.ExamplePresenter;
import coverVideo.ExampleView;

import java.util.List;

public class CMMCoverVideoWidget extends BaseWidget implements ExampleView {
    public RecyclerView examplesView;
    public ImageView contentImage;
    public ImagePresenter imageLoader;
    /**
     * URL of the cover already saved for the user; it is played when no new media is selected, and
     * the close button clears it.
     */
    public String coverUrl = "";
    public ImageView addImage;
    public ExamplePresenter presenter;
    public TextView closeView;
    public ExampleListAdapter adapter;

    public CMMCoverVideoWidget(Context context) {
        super(context);
    }

    public CMMCoverVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMCoverVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showExample(int pos) {
        // pos indexes the presenter's example list; the example's video URL and preview image go
        // to the router to play it.
        VideoExample example = presenter.getExample(pos);
        VideoForm videoForm = new VideoForm(example.getCover_video_url(), example.getPreview_image_url());
        presenter.getRouter().openVideo(videoForm);
    }

    @Override
    public void showUserOption(UserOptionP optionP) {
        // The options carry the duration limits; the adapter is redrawn and the hint shows the
        // min-max range in seconds, highlighted in red.
        adapter.notifyDataSetChanged();
        setText(R.id.tv_video_duration, Html.fromHtml("3、视频时长<font color ='#FF4B55'>" + optionP.getMin_duration() + "-" + optionP.getMax_duration() + "秒</font>，画面清晰，视频优质，审核成功率越高哦；"));
    }

    @Override
    public void onCoverUploaded() {
        finish();
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.fl_content, clickListener);
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_close, clickListener);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new ExamplePresenter(this);
        }
        // The image loader is made only here, so onAfterCreate and onActivityResult depend on
        // getPresenter having been called.
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    @Override
    public void showCoverTip(TipPopup popup) {
        presenter.getRouter().showTipPopup(popup);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the current state untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureSelectUtil.REQUEST_VIDEO:
                List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
                if (result != null && result.size() > 0) {
                    // Only the first selected item is used; it becomes the media to upload, and
                    // the view switches to its play state, showing the thumbnail and the close
                    // button.
                    LocalMedia localMedia = result.get(0);
                    presenter.setSelectedMedia(localMedia);
                    imageLoader.loadImageSimple(localMedia.getPath(), contentImage);
                    addImage.setImageResource(R.mipmap.icon_play_cover);
                    setVisibility(R.id.tv_close, VISIBLE);
                    contentImage.setVisibility(VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadExamples();
        presenter.checkCoverAbility();
        User user = presenter.getCurrentUser();
        // An existing cover is shown only when both its URL and its preview URL are set. coverUrl
        // is kept so that tapping the content can play it, but it is not a selected media, so
        // commit still needs a new pick.
        if (!TextUtils.isEmpty(user.getCover_url()) && !TextUtils.isEmpty(user.getCover_preview_url())) {
            coverUrl = user.getCover_url();
            imageLoader.loadImageDefault(user.getCover_preview_url(), contentImage);
            addImage.setImageResource(R.mipmap.icon_play_cover);
            setVisibility(R.id.tv_close, VISIBLE);
            contentImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.cmm_cover_video_widget);
        examplesView = (RecyclerView) findViewById(R.id.tv_examples);
        examplesView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ExampleListAdapter(presenter);
        examplesView.setAdapter(adapter);

        addImage = (ImageView) findViewById(R.id.iv_add);
        contentImage = (ImageView) findViewById(R.id.iv_content);
        closeView = (TextView) findViewById(R.id.tv_close);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fl_content) {
                // Nothing happens until the user options, which supply the duration limits, have
                // loaded.
                if (presenter.getUserOption() == null) return;
                // the close button is shown only while a cover video is set
                if (closeView.getVisibility() != View.VISIBLE) {
                    // Picks one video, limited by the options' min and max duration, with the max
                    // also passed as the last argument.
                    PictureSelectUtil.selectVideo(1, false, presenter.getUserOption().getMin_duration(), presenter.getUserOption().getMax_duration(), presenter.getUserOption().getMax_duration());
                } else {
                    // A newly picked video takes precedence over the saved cover when playing.
                    if (presenter.getSelectedMedia()!=null){
                        PictureSelectUtil.playVideo(presenter.getSelectedMedia().getPath());
                    }else {
                        PictureSelectUtil.playVideo(coverUrl);
                    }
                }
            } else if (v.getId() == R.id.tv_commit) {
                // Only a newly picked video can be uploaded; a cover already on the account does
                // not count.
                if (presenter.getSelectedMedia() == null) {
                    showToast("请您选择封面视频");
                    return;
                }
                presenter.uploadCover();
            } else if (v.getId() == R.id.tv_close) {
                // Resets to the empty state by clearing both the saved cover URL and the selected
                // media, so the next tap on the content opens the picker again.
                addImage.setImageResource(R.mipmap.icon_cover_video_add);
                setVisibility(R.id.tv_close, INVISIBLE);
                coverUrl = "";
                presenter.setSelectedMedia(null);
                contentImage.setVisibility(INVISIBLE);
            }
        }
    };
}
