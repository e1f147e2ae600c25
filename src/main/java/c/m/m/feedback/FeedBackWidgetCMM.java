/*
 * Collects a feedback submission made of a type chosen from a grid, a text body and picked images.
 * FeedBackPresenter owns the types, the media list and the image limit, and both adapters read
 * from it. This widget refreshes the adapters when the presenter reports types loaded or media
 * changed, or when picked images return through onActivityResult. Submitting requires at least 8
 * trimmed characters, and a successful submit closes the widget shortly after.
 */
package c.m.m.feedback;

import app.feedback.FeedBackPresenter;
import app.feedback.FeedBackView;
import app.feedback.ImageAdapter;
import app.feedback.TypeAdapter;

import app.base.BaseController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.BaseProtocol;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * 意见反馈
 */
public class FeedBackWidgetCMM extends BaseWidget implements FeedBackView {

    /**
     * Created lazily by getPresenter; onCreateContent hands it to both adapters, so getPresenter
     * must run first.
     */
    public FeedBackPresenter presenter;
    public RecyclerView typeRecycler;
    public TypeAdapter typeAdapter; //类型适配器
    public RecyclerView imageRecycler;
    //适配器
    public ImageAdapter imageAdapter;
    //输入内容的input
    public EditText contentEdit;
    //显示限制的count
    public TextView countText;
    //提交
    public TextView commitButton;
    //图片的数量
    public TextView imageNumberText;
    /**
     * Holds the last trimmed text read on commit, and keeps it even when validation fails.
     */
    public String content;

    public FeedBackWidgetCMM(Context context) {
        super(context);
    }

    public FeedBackWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new FeedBackPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.feedback_widget_cmm);
        contentEdit = findViewById(R.id.et_feedback);
        countText = findViewById(R.id.tv_count);
        commitButton = findViewById(R.id.tv_commit);
        imageNumberText = findViewById(R.id.tv_image_number);
        typeRecycler = findViewById(R.id.recyclerview_type);//类型
        // Three vertical columns, the same grid shape used for the images below.
        typeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        typeAdapter = new TypeAdapter(presenter);
        typeRecycler.setAdapter(typeAdapter);

        imageRecycler = findViewById(R.id.recyclerview_image);//图片
        imageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        imageAdapter = new ImageAdapter(presenter);
        imageRecycler.setAdapter(imageAdapter);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Shows zero against the limit before any image is picked, for example "0/6" if
        // getMaxImages returns 6.
        setImageNumber(0);
        presenter.loadFeedbackTypes();
    }

    @Override
    public void onMediaChanged() {
        setImageNumber(presenter.getMediaItems().size());
    }


    @Override
    public void onSubmitSuccess(BaseProtocol response) {
        if (mActivity == null) {
            return;
        }
        // A Handler built without a Looper posts to the calling thread's looper, so finish runs
        // there 200 ms later; the mActivity check above skips this when no activity is attached.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public void onTypesLoaded() {
        if (typeAdapter != null) {
            typeAdapter.notifyDataSetChanged();
        }
    }

    public void refreshImages() {
        imageAdapter.notifyDataSetChanged();
        setImageNumber(presenter.getMediaItems().size());
    }


    @Override
    public void showPreview(int position) {
        // The slot right after the last image acts as the add button: with 2 images, positions 0
        // and 1 open a preview and position 2 opens the picker.
        if (position == presenter.getMediaItems().size()) {
            openImagePicker();
            return;
        }
        //预览图
        PictureSelectUtil.preview(position, presenter.getMediaItems());
    }

    public final void openImagePicker() {
        // Asks only for the remaining room; if getMaxImages returned 6 with 2 already picked, up
        // to 4 more can be chosen.
        int maxNum = presenter.getMaxImages() - presenter.getMediaItems().size();
        PictureSelectUtil.selectImage(maxNum, true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Selected media are appended to the existing items rather than replacing them.
        if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            for (LocalMedia media : PictureSelectUtil.getSelectResult(data)) {
                presenter.getMediaItems().add(media);
            }
        }
        // Runs for every OK result, even with other request codes, redrawing the image grid and
        // the count.
        refreshImages();
    }

    @Override
    public void addViewAction() {
        // Replaces super.addViewAction instead of calling it.
        commitButton.setOnClickListener(commitListener);
        contentEdit.addTextChangedListener(textWatcher);
    }

    public View.OnClickListener commitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_commit) {//反馈提交
                content = contentEdit.getText().toString().trim();
                // Length is checked after trimming, so "  short  " counts as 5 characters and is
                // rejected.
                if (TextUtils.isEmpty(content) || content.length() < 8) {
                    showToast(R.string.no_less_8);//内容长度不能少于8
                    return;
                }
                presenter.submit(content);
            }
        }
    };

    //输入框监听器
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Up to 240 characters the counter updates, so 37 characters shows "37/240". Past 240
            // only a toast appears, the counter keeps its last value and the text is not cut here.
            if (s.length() <= 240) {
                countText.setText(s.length() + "/" + 240);
            } else {
                showToast("最大限制为240");
            }
        }
    };

    //显示选中图片的数量
    public void setImageNumber(int number) {
        // Reads the limit from the presenter on each call, so the denominator always follows
        // getMaxImages.
        imageNumberText.setText(number + "/" + presenter.getMaxImages());
    }

}
