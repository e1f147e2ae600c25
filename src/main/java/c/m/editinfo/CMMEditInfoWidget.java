/*
 * Drives an edit-profile screen that lists editable items in a RecyclerView, with EditInfoAdapter
 * rendering them from EditInfoPresenter. A tapped item is routed by its type to a wheel picker, an
 * edit page, the avatar tip dialog or a router call. Picker callbacks and activity results write
 * the new value into the item, record it in the presenter's changed-params map and refresh that
 * row. onAfterCreate and most handlers assume the presenter exists, and getPresenter creates it
 * lazily. Back goes through confirmExit, which may ask about saving, and submitInfo either uploads
 * first or saves directly.
 */
package c.m.editinfo;

import editinfo.EditInfoAdapter;
import editinfo.EditInfoPresenter;
import editinfo.EditInfoView;

import app.api.ApiFactory;

import app.base.BaseController;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.app.activity.BaseWidget;
import com.app.dialog.DialogCallbackHelper;
import com.app.dialog.MessageDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.app.util.KiwiAddressPicker;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import listener.ConfirmListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CMMEditInfoWidget extends BaseWidget implements EditInfoView {

    /**
     * Created lazily in getPresenter. It holds the user, the item list, the current item and the
     * map of changed fields that is sent on save.
     */
    public EditInfoPresenter presenter;

    public RecyclerView recyclerView;
    public TextView completePercentView;
    /**
     * Assigned only in onAfterCreate, so onPause and onResume check it for null.
     */
    public EditInfoAdapter adapter;

    public CMMEditInfoWidget(Context context) {
        super(context);
    }

    public CMMEditInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMEditInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_editinfo);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        completePercentView = (TextView) findViewById(R.id.tv_complete_percent);
    }

    @Override
    public void addViewAction() {

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // If the screen parameter is not a User, or setting it fails, finish() is called.
        // Execution still continues below and builds the adapter.
        try {
            User user = (User) getParam();
            presenter.setParamUser(user);
        } catch (Exception e) {
            finish();
        }

        adapter = new EditInfoAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadData();
        // Scrolls only when the temp flag is Boolean true and the stored position is above zero. A
        // missing flag or position 0 leaves the list at the top.
        Boolean b = (Boolean) presenter.getAppController()
                .getTempData("AutoScroolPosition", true);
        if (null != b && b && presenter.getScrollPosition() > 0) {
            recyclerView.scrollToPosition(presenter.getScrollPosition());
        }
    }

    /**
     * 初始化地址选择器
     */
    public final void showHometownPicker(final int position, final EditInfoB info) {
        UserOptionP userOptionP = presenter.getUserOption();
        // Without user options there is no hometown data, so the picker is silently not shown.
        if (null == userOptionP) {
            return;
        }
        KiwiAddressPicker picker = new KiwiAddressPicker(getActivity(),
                userOptionP.getHometown());
        picker.setLineSpaceMultiplier(3f);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xff0071fb);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {

            @Override
            public void onAddressPicked(Province province, City city, County county) {

                // For example, province "A" and city "B" give the text "A B" and put both names in
                // the changed params. A null city stores "" for home_city_name, which clears any
                // earlier city. A null province with city "B" gives " B", which trim() turns into
                // "B".
                String text = "";
                if (null != province) {
                    text = province.getName();
                    presenter.getChangedParams().put("home_province_name", province.getName());
                }
                if (null != city) {
                    text += " " + city.getName();
                    presenter.getChangedParams().put("home_city_name", city.getName());
                } else {
                    presenter.getChangedParams().put("home_city_name", "");
                }
                info.setContent(text.trim());
                adapter.notifyItemChanged(position);

            }
        });
        picker.show();
    }

    /**
     * Prefers the item's content, then its default value, as the value to look up. It returns 0
     * when both are empty and -1 when the value is not in sources. For example, with sources [x,
     * y, z], content "y" gives 1 and content "q" gives -1.
     */
    public int findSelectedIndex(List<String> sources, EditInfoB info) {
        int selectedIndex = 0;
        if (!TextUtils.isEmpty(info.getContent())) {
            selectedIndex = sources.indexOf(info.getContent());
        } else if (!TextUtils.isEmpty(info.getDefaultValue())) {
            selectedIndex = sources.indexOf(info.getDefaultValue());
        }
        return selectedIndex;
    }

    /**
     * 枚举单选
     */
    public void showSinglePicker(final int position, final EditInfoB info) {
        // Items that report canSelect() false never open a picker.
        if (!info.canSelect()) {
            return;
        }
        final List<String> sources = presenter.getOptions(info.getKey());

        if (null == sources || sources.isEmpty()) {
            return;
        }
        SinglePicker<String> picker = new SinglePicker<>(mActivity, sources);
        int selectedIndex = findSelectedIndex(sources, info);
        // A value that is not found (-1) starts the wheel on the first option.
        if (selectedIndex != -1) {
            picker.setSelectedIndex(selectedIndex);
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setLineSpaceMultiplier(3f);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xff0071fb);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);

        picker.setDividerConfig(new WheelView.DividerConfig()
                .setThick(1.0F).setColor(0xff999999).setRatio(0));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The picked text becomes the item content and is also recorded under the item's
                // key, so it is included in the next save.
                info.setContent(item);
                adapter.notifyItemChanged(position);
                presenter.getChangedParams().put(info.getKey(), item);
            }
        });
        picker.show();
        // The bold typeface is applied after show(). Any failure is only logged and leaves the
        // picker open.
        try {
            Typeface t = Typeface.defaultFromStyle(Typeface.BOLD);
            picker.getSubmitButton().setTypeface(t);
        } catch (Exception e) {
            MLog.e("e", "" + e);
        }
    }

    @Override
    public void showCompletePercent(String text) {
        if (completePercentView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            completePercentView.setText(Html.fromHtml(text));
            completePercentView.setVisibility(View.VISIBLE);
        } else {
            completePercentView.setVisibility(View.GONE);
        }
    }

    public void pickAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    public void openEditPage(int position, EditInfoB info) {
        // The item and the user options are handed over through temp-data keys rather than the
        // Intent, so the edit page must read these same keys.
        presenter.getPrimaryApi().putTempData("edit_info_tmp", info);
        presenter.getPrimaryApi().putTempData("edituser_option_tmp", presenter.getUserOption());
        presenter.getRouter().showSplash();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below works on the item the presenter marked as current. Without one, the
        // result is ignored, album refresh included.
        if (null == presenter.getCurrentItem()) {
            return;
        }
        // The returned tag string is comma separated. For example, "a,b" becomes [a, b] and marks
        // the item filled, while an empty string gives an empty list and sets the item count to 0.
        if (requestCode == BaseConst.RequestCode.EDIT_TAGS && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("str");
            List<String> list = new ArrayList<String>();
            if (!TextUtils.isEmpty(text)) {
                list.addAll(Arrays.asList(text.split(",")));
            }
            if (null != presenter.getCurrentItem().getTagData()) {
                presenter.getCurrentItem().getTagData().setList(list);
                presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), text.trim());
                if (list.size() == 0) {
                    presenter.setItemCount(presenter.getCurrentItem().getKey(), 0);
                } else {
                    presenter.markItemFilled(presenter.getCurrentItem().getKey());
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == BaseConst.RequestCode.EDIT_OCCUPATION) {
            String text = data.getStringExtra("str");
            presenter.getCurrentItem().setContent(text);
            if (!TextUtils.isEmpty(presenter.getCurrentItem().getKey())) {
                presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), text);
                presenter.markItemFilled(presenter.getCurrentItem().getKey());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 16) {
            String text = data.getStringExtra("str");
            presenter.getCurrentItem().setContent(text);
            if (!TextUtils.isEmpty(presenter.getCurrentItem().getKey())) {
                presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), text);
                presenter.markItemFilled(presenter.getCurrentItem().getKey());
                if (TextUtils.isEmpty(text)) {
                    presenter.setItemCount(presenter.getCurrentItem().getKey(), 0);
                } else {
                    presenter.markItemFilled(presenter.getCurrentItem().getKey());
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == BaseConst.RequestCode.EDIT_NICKNAME) {//昵称
            String text = data.getStringExtra("str");
            presenter.getCurrentItem().setContent(text);
            if (!TextUtils.isEmpty(presenter.getCurrentItem().getKey())) {
                // The nickname is recorded only when it differs from the user's current nickname,
                // so re-entering the same name is not counted as a change.
                if (!TextUtils.equals(text, presenter.getUser().getNickname())) {
                    presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), text);
                    presenter.markItemFilled(presenter.getCurrentItem().getKey());
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            // For each selected image the cropped path is preferred over the original. The
            // original path is also stored under avatar_original_oss_url. With several images, the
            // last one's values overwrite the earlier ones.
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : list) {
                String path = media.getPath();
                if (!TextUtils.isEmpty(media.getCutPath())) {
                    path = media.getCutPath();
                }
                MLog.i("lorin", "图片路径:" + path);
                MLog.i("lorin", "原图路径:" + media.getPath());
                presenter.getCurrentItem().setContent(path);
                if (!TextUtils.isEmpty(media.getPath())) {
                    presenter.getChangedParams().put("avatar_original_oss_url", media.getPath());
                }
                try {
                    presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), path);
                    presenter.markItemFilled(presenter.getCurrentItem().getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(resultCode == Activity.RESULT_OK && requestCode == BaseConst.RequestCode.EDIT_ALBUM){//刷新专辑
            // User info is refreshed first. The album count is read 50 ms after the callback and
            // written with setItemCount, and only then is the row refreshed.
            ApiFactory.getAccountApi().refreshUserInfo(new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User obj) {
                    if (obj!=null)
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List list = presenter.getAlbums();
                            MLog.d("pavel", "size "+ list.size());
                            if(list.size()==0) {
                                presenter.setItemCount("albums", 0);
                            }else{
                                presenter.setItemCount("albums", list.size());
                            }
                            adapter.notifyItemChanged(presenter.getCurrentPosition());
                        }
                    },50);
                }
            });
            // Returns early because the final row refresh would otherwise run before the album
            // count is updated.
            return;
        }
        adapter.notifyItemChanged(presenter.getCurrentPosition());
    }

    /**
     * 提交数据
     */
    public void submitInfo() {
        // The progress indicator is shown first. The presenter then either uploads pending files
        // and saves, or saves directly.
        showProgress();
        if (presenter.needUpload()) {
            presenter.uploadAndSave();
        } else {
            presenter.saveInfo();
        }
    }

    /**
     * 是否有子标题,有子标题表示未领取红包
     */
    public final boolean hasSubTitles() {
        // True when any of the four sub-title fields on the user is non-empty.
        return !TextUtils.isEmpty(presenter.getUser().getSub_avatar_title())
                || !TextUtils.isEmpty(presenter.getUser().getSub_album_title())
                || !TextUtils.isEmpty(presenter.getUser().getSub_audio_title())
                || !TextUtils.isEmpty(presenter.getUser().getSub_base_profile_title());
    }

    public void showConfirmDialog(String title, String msg, String cancel, String ok, String actionType) {
        // The actionType string comes back to dialogListener and decides what the buttons do.
        MessageDialog dialog = new MessageDialog(getContext(), msg, actionType, dialogListener);
        dialog.setConfirmTextColor(getContext().getResources().getColor(R.color.main_button_bg_end));
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
            dialog.setViewVisibility(R.id.tv_title, View.VISIBLE);
        }
        dialog.setCancelText(cancel);
        dialog.setConfirmText(ok);
        dialog.show();
    }

    /**
     * On the red-packet prompt, the cancel button ("放弃") submits, and any other dialog's cancel
     * finishes the screen. Confirm acts only for save_info, so confirming the red-packet prompt
     * ("继续编辑") just closes the dialog and keeps editing.
     */
    public MessageDialog.MessageDialogListener dialogListener = new MessageDialog
            .MessageDialogListener() {

        @Override
        public void onCancel(String type) {
            if (TextUtils.equals(type, "redpaket_info"))//提交保存
            {
                submitInfo();
            } else {
                finish();
            }
        }

        @Override
        public void onConfirm(String type, String params) {//点击确定
            if (TextUtils.equals(type, "save_info")) {
                submitInfo();
            }
        }

        @Override
        public void onDismiss(String type) {
            DialogCallbackHelper.onDialogEvent(this, type);
        }

    };

    public User getOtherUser() {
        return presenter.getOtherUser();
    }

    public void confirmExit() {
        // A prompt is needed when sub-titles exist, or when changed params are non-empty and the
        // presenter reports the data modified. When getOtherUser() is non-null the screen finishes
        // without asking. The red-packet prompt takes precedence over the save prompt.
        if (hasSubTitles() || (!presenter.getChangedParams().isEmpty() && presenter.isModified())) {
            if (getOtherUser() == null) {
                if (hasSubTitles()) {//当还有红包未领取的时候
                    showConfirmDialog("红包未领取", getString(R.string.confirm_editinfo), "放弃", "继续编辑", "redpaket_info");
                } else {//弹出保存提示框
                    showConfirmDialog("", getString(R.string.confirm_saveinfo), "取消", "保存", "save_info");
                }
            } else {
                finish();
            }
        } else {

            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, and leaving the screen goes through confirmExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BaseController getPresenter() {
        // Created on first request so the presenter exists before onAfterCreate uses it.
        if (null == presenter) {
            presenter = new EditInfoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onPause() {
        MLog.i("pavel","onPause");
        // The adapter is null if the screen pauses before onAfterCreate has run.
        if (null != adapter) {
            adapter.onPause();
        }
        super.onPause();
    }


    @Override
    public void setActivityResult2() {
        if(mActivity!=null){
            mActivity.setResult();
        }
    }

    /**
     * Set before navigating from a type-7 item. onResume clears it and refreshes the whole list
     * once.
     */
    public boolean pendingRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        // The "type" temp value is read with the true flag. When it equals "avatar", the avatar
        // tip opens 300 ms after resume.
        if (TextUtils.equals("avatar", (String) presenter.getAppController()
                .getTempData("type", true))){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAvatarTip(CMMEditInfoWidget.this);
                }
            },300);
        }
        if (null != adapter) {
            if(pendingRefresh){
                pendingRefresh=false;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Confirming the avatar tip starts image selection, and the chosen image returns through
     * onActivityResult with REQUEST_IMAGE.
     */
    public ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            pickAvatar();
        }
    };

    public final void showAvatarTipDialog() {
        // The presenter is notified before the dialog is built and shown.
        presenter.onAvatarTipShow();
        CMMAvatarTipDialog logoutDialog = new CMMAvatarTipDialog(mActivity);
        logoutDialog.setConfirmListener(confirmListener);
        logoutDialog.show();
    }

    @Override
    public void onItemClick(int position) {
        final EditInfoB info = presenter.getItem(position);
        if (null == info) {
            return;
        }
        // Type-3 items are checked in order: nickname, monologue, occupation, hometown. Only an
        // item matching none of these opens the generic single picker.
        if (info.getType() == 3) {
            if(info.isNickName()){
                presenter.getRouter().showUserOptions(presenter.getUserOption(), info.getContent());
                return;
            }
            if(info.isMonologue()){//自我介绍
                presenter.getRouter().showSnack(info.getContent());
                return;
            }
            if(info.isOccupation()){
                // The occupation page reads the user options from this temp-data key.
                presenter.getPrimaryApi().putTempData("edituser_occupation_tmp", presenter.getUserOption());
                presenter.getRouter().showUserLoading();
                return;
            }
            if (info.isHomeTown()) {//故乡特殊处理
                showHometownPicker(position, info);
                return;
            }
            showSinglePicker(position, info);
        } else if (info.getType() == 4) {
            openEditPage(position, info);
        } else if (info.getType() == 5) {
            showAvatarTipDialog();
        } else if (info.getType() == 2) {//录音
            // With audio_status 0 the tap is ignored.
            if(presenter.getUser().getAudio_status()==0){
                return;
            }
            presenter.getRouter().showIdle();
        }  else if (info.getType() == 6) {
            presenter.getRouter().showHome();
        } else if(info.getType() == 7){
            // A cover_status of 0 only shows a toast. Any other value marks the list for refresh
            // on return and opens the page. Types not handled here do nothing.
            if(presenter.getUser().getCover_status()!=0){
                pendingRefresh=true;
              presenter.getRouter().showErrorPage();
            }else {
                showToast("封面视频审核中");
            }
        }
    }

    /**
     * Static entry point used by the delayed runnable in onResume to open the avatar tip on the
     * given widget.
     */
    public static void showAvatarTip(CMMEditInfoWidget activity){
        activity.showAvatarTipDialog();
    }
}
