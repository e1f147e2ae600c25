/*
 * Manages the user's photo album as a four-column grid with long-press drag, letting the user
 * view, delete or add photos and then save. The AlbumPresenter holds the album list, the pending
 * deletions and any task context; the widget turns taps into presenter calls and refreshes the
 * adapter and save button afterwards. A tap stores its position in selectedPosition, which the
 * preview and delete-confirm handlers read later, so the item menu must be shown before either
 * runs. The save button applies deletions, completes a task or closes, in that priority.
 */
package c.m.album;

import app.base.BaseController;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.style.ItemStyle;

import album.AlbumAdapter;
import album.AlbumPresenter;
import album.AlbumView;

import drag.DragCallback;

import listener.NormalClickListener;

import textstyle.NameplateLoader;

import com.app.activity.BaseWidget;
import com.app.dialog.MessageDialog;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.protocol.bean.Album;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册
 */
public class CMMMyAlbumWidget extends BaseWidget implements AlbumView {

    public RecyclerView recyclerView;

    public AlbumAdapter adapter;

    /**
     * Index of the last tapped grid item, written by showItemMenu and read later by previewImage
     * and the delete confirmation; it is not reset after use.
     */
    public int selectedPosition;

    public AlbumPresenter presenter;

    /**
     * Pending deletions are saved first; with none, a task-mode screen with a non-empty task id
     * completes the task; otherwise the screen closes. For example, one deleted photo in task mode
     * still triggers saveChanges, not completeTask.
     */
    public NormalClickListener saveClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_save) {
                List<Album> deletedList = presenter.getDeletedList();
                if (deletedList != null && deletedList.size() > 0) {
                    presenter.saveChanges();
                } else {
                    if (presenter.isTaskMode() && !TextUtils.isEmpty(presenter.getTaskId())) {
                        presenter.completeTask();
                    } else {
                        finish();
                    }
                }
            }
        }
    };

    public CMMMyAlbumWidget(Context context) {
        super(context);
    }

    public CMMMyAlbumWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMMyAlbumWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_my_album);
        recyclerView = findViewById(R.id.recyclerview);
        // Four columns per row, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4,
                RecyclerView.VERTICAL, false));

        // Drag reordering starts on long press; all other drag behaviour comes from DragCallback.
        DragCallback callback = new DragCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The adapter is built on the same presenter, so it reads the album list this widget
        // changes; the presenter field must already be set, which getPresenter does.
        adapter = new AlbumAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadAlbums();

        setText(R.id.tv_example_title,
                NameplateLoader.loadStyledText("示例",
                        "\t\t照片高清,背景明亮,本人靓照",
                        "#FF333333", "#FFAE795F", 15, 11));
    }

    @Override
    public void addViewAction() {
        setViewOnClick(findViewById(R.id.tv_save), saveClickListener);
    }

    @Override
    public void showItemMenu(int position) {
        selectedPosition = position;
        // A position equal to the album count lies one past the last photo, e.g. position 3 with 3
        // photos, and opens the picker instead of the menu.
        if (position == presenter.getAlbums().size()) {
            openImagePicker();
        } else {
            // Menu order matters: categoryListener maps index 0 to preview and 1 to delete, while
            // index 2, cancel, has no handler.
            List<ItemStyle> itemStyleList = new ArrayList<>();
            itemStyleList.add(new ItemStyle(getString(R.string.find_big_image)));
            itemStyleList.add(new ItemStyle(getString(R.string.delete_image)));
            itemStyleList.add(new ItemStyle(getString(R.string.cancel)));

            SelectCategoryDialog dialog = new SelectCategoryDialog(getContext(), itemStyleList);
            dialog.setItemListener(categoryListener);
            dialog.show();
        }
    }

    /**
     * Opens the picker for the remaining free album slots.
     */
    public final void openImagePicker() {
        // The limit is the number of free slots, e.g. a maximum of 9 with 4 photos allows 5 more;
        // the request code is matched again in onActivityResult.
        PictureSelectUtil.selectImage(presenter.getMaxCount() - presenter.getAlbums().size(), true,
                false, true, PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Each picked image becomes a new selected Album, with the compressed path as preview
            // and the original path as file, appended to the presenter's list; the save button and
            // grid are refreshed once per image.
            List<LocalMedia> selectImageList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectImageList) {
                Album album = new Album();
                album.setPreview_url(media.getCompressPath());
                album.setFile_url(media.getPath());
                album.setSelected(true);
                presenter.getAlbums().add(album);
                updateSaveState(presenter.getAlbums().isEmpty());
            }

        }
    }

    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(final int position, ItemStyle itemStyle) {
            if (position == 0) {
                //大图模式
                previewImage();
            } else if (position == 1) {
                //删除图片
                showDeleteDialog();
            }
        }
    };

    /**
     * Shows the full-size original file of the tapped photo, not its preview.
     */
    public final void previewImage() {
        PictureSelectUtil.preview(presenter.getAlbum(selectedPosition).getFile_url());
    }

    public final void showDeleteDialog() {
        MessageDialog dialog = new MessageDialog(getContext(),
                getString(R.string.confirm_delete_this_image),
                "delete", deleteConfirmListener);
        dialog.show();
    }

    public MessageDialog.MessageDialogListener deleteConfirmListener = new MessageDialog.MessageDialogListener() {
        @Override
        public void onConfirm(String cmd, String tag) {
            // Shows progress, then asks the presenter to delete the photo at the last tapped
            // position.
            showProgress();
            presenter.deleteAlbum(selectedPosition);
        }

        @Override
        public void onDismiss(String cmd) {

        }
    };

    @Override
    public void updateSaveState(boolean hasDelete) {
        // The save button appears selected only while the presenter's deleted list has entries;
        // the grid is redrawn only when an adapter exists, so calls before onAfterCreate skip the
        // refresh.
        List<Album> deletedList = presenter.getDeletedList();
        if (findViewById(R.id.tv_save) != null) {
            if (deletedList != null && deletedList.size() > 0) {
                findViewById(R.id.tv_save).setSelected(true);
            } else {
                findViewById(R.id.tv_save).setSelected(false);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new AlbumPresenter(this);
        }

        return presenter;
    }

    /**
     * Closing goes through the host activity's setResult instead of the base finish, and the Back
     * key below uses this same path.
     */
    @Override
    public void finish() {
        mActivity.setResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
