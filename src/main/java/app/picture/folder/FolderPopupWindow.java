/*
 * Shows a drop-down list of media folders under an anchor view, with a dimmed background and an
 * arrow icon that flips between up and down drawables as the window opens and closes. The
 * constructor inflates the layout, picks the arrow drawables and builds the RecyclerView and
 * FolderAdapter, and every folder method works on that adapter. Callers must hand over the arrow
 * ImageView with setArrowView before showing or dismissing. Data goes in through setFolders, and
 * updateFolderSelection then marks the folders that hold selected images.
 */
package app.picture.folder;

import app.media.DrawableUtils;
import app.media.ViewAnimations;
import app.picture.adapter.FolderAdapter;
import app.picture.callback.MediaQueryCallback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public class FolderPopupWindow extends PopupWindow {
    /**
     * Set only while super.dismiss() runs, so a dismiss() re-entered during that call returns at
     * once instead of animating again.
     */
    public boolean dismissing = false;
    public int selectedIndex;
    public View contentView;
    public Context context;
    public int maxListHeight;
    public View rootView;
    public View backgroundView;
    public FolderAdapter adapter;
    public ImageView arrowView;
    public Drawable downArrow;
    public Drawable upArrow;
    public PictureSelectionConfig config;
    public RecyclerView folderList;

    public FolderPopupWindow(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
        // The adapter's initial selection comes from config.chooseMode; setFolders passes this
        // value to the adapter before binding.
        this.selectedIndex = config.chooseMode;
        contentView = LayoutInflater.from(context).inflate(R.layout.picture_window_folder, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PictureThemeWindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Precedence: style first, using only its non-zero ids. If style is non-null with zero ids,
        // that arrow stays null. Next comes isWeChatStyle's fixed icons, then config ids, then theme
        // attributes.
        PictureParameterStyle cfg = PictureSelectionConfig.style;
        if (cfg != null) {
            if (cfg.pictureTitleUpResId != 0) {
                upArrow = ContextCompat.getDrawable(context, cfg.pictureTitleUpResId);
            }
            if (cfg.pictureTitleDownResId != 0) {
                downArrow = ContextCompat.getDrawable(context, cfg.pictureTitleDownResId);
            }
        } else {
            if (config.isWeChatStyle) {
                upArrow = ContextCompat.getDrawable(context, R.drawable.picture_icon_wechat_up);
                downArrow = ContextCompat.getDrawable(context, R.drawable.picture_icon_wechat_down);
            } else {
                if (config.upResId != 0) {
                    upArrow = ContextCompat.getDrawable(context, config.upResId);
                } else {
                    upArrow = DrawableUtils.getAttrDrawable(context, R.attr.picture_arrow_up_icon);
                }
                if (config.downResId != 0) {
                    downArrow = ContextCompat.getDrawable(context, config.downResId);
                } else {
                    downArrow = DrawableUtils.getAttrDrawable(context, R.attr.picture_arrow_down_icon);
                }
            }
        }
        // Sixty percent of screen height, truncated: a 2000 px screen gives 1200 px, which becomes
        // the list height once there are more than eight folders.
        maxListHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.6);
        initViews();
    }

    private void onBackgroundClicked(View view) {
        dismiss();
    }

    private void onRootClicked(View view) {
        dismiss();
    }

    public void setOnFinishTask(MediaQueryCallback task) {
        adapter.setCallback(task);
    }

    /**
     * Runs once from the constructor. The adapter is created here, so setOnFinishTask, setFolders
     * and the getters depend on it.
     */
    public void initViews() {
        backgroundView = contentView.findViewById(R.id.rootViewBg);
        adapter = new FolderAdapter(config);
        folderList = (RecyclerView) contentView.findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(adapter);
        rootView = contentView.findViewById(R.id.rootView);
        // Tapping the dimmed area closes the window; the root view gets the same handler only
        // below Lollipop.
        backgroundView.setOnClickListener(view -> onBackgroundClicked(view));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView.setOnClickListener(view -> onRootClicked(view));
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 the window is placed with showAtLocation directly below the anchor: an
            // anchor whose window top is 100 px and whose height is 48 px puts the window's top at
            // 148 px, with its left edge at 0.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                showAtLocation(anchor,
                        Gravity.NO_GRAVITY,
                        0,
                        location[1] + anchor.getHeight());
            } else {
                super.showAsDropDown(anchor);
            }
            dismissing = false;
            // arrowView must already be set. If it is null, the exception is caught below after
            // the window is already shown, and the background fade-in is skipped.
            arrowView.setImageDrawable(upArrow);
            ViewAnimations.rotateIn(arrowView, true);
            backgroundView.animate().alpha(1).setDuration(250).setStartDelay(250).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Fades the background out over 50 ms and turns the arrow back down before the window
        // closes. Unlike showAsDropDown, nothing here is caught, so arrowView must be set.
        if (!dismissing) {
            backgroundView.animate().alpha(0).setDuration(50).start();
            arrowView.setImageDrawable(downArrow);
            ViewAnimations.rotateIn(arrowView, false);
            dismissing = true;
            super.dismiss();
            dismissing = false;
        }
    }

    public void updateFolderSelection(List<LocalMedia> images) {
        // A null images list fails at images.size() before any folder is reset; the exception is
        // printed and the adapter is not rebound.
        try {
            List<LocalMediaFolder> folders = adapter.getFolders();
            int fSize = folders.size();
            int sSize = images.size();
            for (int i = 0; i < fSize; i++) {
                LocalMediaFolder folder = folders.get(i);
                // Each folder is reset with setCheckedNum(0). It becomes 1 once any image's parent folder name equals its
                // name, or when getBucketId() is -1 and at least one image exists. An empty image list
                // leaves every folder at 0.
                folder.setCheckedNum(0);
                for (int j = 0; j < sSize; j++) {
                    LocalMedia img = images.get(j);
                    if (folder.getName().equals(img.getParentFolderName())
                            || folder.getBucketId() == -1) {
                        folder.setCheckedNum(1);
                        break;
                    }
                }
            }
            adapter.bindFolders(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setArrowView(ImageView arrow) {
        this.arrowView = arrow;
    }

    /**
     * Needs the constructor's adapter. A null list still reaches bindFolders but gets the
     * wrap-content height, while nine or more folders cap the list at maxListHeight.
     */
    public void setFolders(List<LocalMediaFolder> folders) {
        adapter.setSelectedIndex(selectedIndex);
        adapter.bindFolders(folders);
        ViewGroup.LayoutParams lp = folderList.getLayoutParams();
        if (folders != null && folders.size() > 8) {
            lp.height = this.maxListHeight;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public boolean isEmpty() {
        return adapter.getFolders().size() == 0;
    }

    public List<LocalMediaFolder> getFolders() {
        return adapter.getFolders();
    }

    /**
     * Returns null for an empty list or for an index at or past the end; a negative index is not
     * checked and reaches List.get.
     */
    public LocalMediaFolder getFolder(int index) {
        if (adapter.getFolders().size() > 0 && index < adapter.getFolders().size()) {
            return adapter.getFolders().get(index);
        }
        return null;
    }
}
