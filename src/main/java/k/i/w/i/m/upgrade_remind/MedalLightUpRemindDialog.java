/*
 * Shows a full-width, content-height dialog announcing that a medal has been lit. It colors the
 * message and the name text, loads the medal picture, and sets the medal name from a
 * LevelUpgradeInfo. update just stores the info for initContentView to read once, so it must be
 * called before the content view is built. Back presses and outside taps are disabled. The
 * overridden dismiss sends a popup report through the primary API with a MedalUpgradeCallback
 * before the dialog closes.
 */
package k.i.w.i.m.upgrade_remind;

import app.api.ApiProvider;

import app.base.ImagePresenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialogK;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.LevelUpgradeInfo;

import kotlin.text.StringsKt;

import listener.NormalClickListener;

/**
 * 勋章点亮
 */
public final class MedalLightUpRemindDialog extends BaseDialogK {
    public ImagePresenter imageLoader;
    public TextView contentText;
    public AnsenTextView nameText;
    public ImageView medalImage;
    public LevelUpgradeInfo upgradeInfo;

    public final RequestDataCallback<GeneralResultP> upgradeCallback;

    public MedalLightUpRemindDialog(Context context) {
        super(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.imageLoader = new ImagePresenter();
        this.upgradeCallback = new MedalUpgradeCallback();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_medal_light_up_remind;
    }

    @Override
    public void initViewActions() {
        super.initViewActions();
        setClickListener(this.findViewById(R.id.iv_close), new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                MedalLightUpRemindDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The report precedes the parent dismiss and fires on every dismiss call, not only from
        // the close button.
        ApiProvider.getPrimaryApi().reportPopup("", "popup", "upgrade", 0, this.upgradeCallback);
        super.dismiss();
    }

    public final void update(LevelUpgradeInfo mUpgradeInfo) {
        this.upgradeInfo = mUpgradeInfo;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        View view = this.findViewById(R.id.tv_content);
        this.contentText = (TextView) view;
        view = this.findViewById(R.id.iv_bg);
        // The background view is looked up into a local variable only, so this dialog sets no
        // image on it and it keeps its layout content.
        ImageView bgImage = (ImageView) view;
        view = this.findViewById(R.id.tv_level);
        this.nameText = (AnsenTextView) view;
        view = this.findViewById(R.id.iv_medal);
        this.medalImage = (ImageView) view;
        LevelUpgradeInfo upgradeInfo = this.upgradeInfo;
        if (upgradeInfo != null) {
            String left_color = upgradeInfo.getLeft_color();
            // left_color tints the message text and right_color tints the name text. Each is
            // applied only when non-null and, trimmed, neither empty nor "null" in any case.
            // parseColor throws on an invalid color string.
            if (left_color != null && !StringsKt.trim(left_color).toString().equalsIgnoreCase("null") && StringsKt.trim(left_color).toString().length() > 0) {
                this.contentText.setTextColor(Color.parseColor(upgradeInfo.getLeft_color()));
            }

            String right_color = upgradeInfo.getRight_color();
            if (right_color != null && !StringsKt.trim(right_color).toString().equalsIgnoreCase("null") && StringsKt.trim(right_color).toString().length() > 0) {
                this.nameText.setTextColor(Color.parseColor(upgradeInfo.getRight_color()));
            }

            String content_url = upgradeInfo.getContent_url();
            // The medal picture comes from content_url, with the same non-blank, not-"null" check
            // before loading.
            if (content_url != null && !StringsKt.trim(content_url).toString().equalsIgnoreCase("null") && StringsKt.trim(content_url).toString().length() > 0) {
                ImagePresenter imageLoader = this.imageLoader;
                imageLoader.loadImageDefault(upgradeInfo.getContent_url(), this.medalImage);
            }

          // The medal name goes into the view held as nameText, which is the view with id
          // tv_level.
          this.nameText.setText(upgradeInfo.getName());
        }

        // The star sparkle animation loads whether or not upgrade info was supplied.
        this.imageLoader.loadResourceImage(R.mipmap.anim_bulingbuling_star, (ImageView)this.findViewById(R.id.iv_bulingbuling));
    }
}
