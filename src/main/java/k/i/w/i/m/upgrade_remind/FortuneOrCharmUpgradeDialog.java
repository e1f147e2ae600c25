/*
 * Shows a full-screen dialog saying the user's wealth or charm level has risen. It loads avatar
 * and background images, tints the message, and draws the level with a two-color gradient. update
 * copies a wealth/charm flag and a LevelUpgradeInfo out of an InterAction, and initContentView
 * reads them once, so update has to come first. dismiss is overridden, so every close, whether
 * from the close button or any other caller, sends a popup report through the primary API before
 * the dialog goes away.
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

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialogK;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.LevelUpgradeInfo;
import com.app.views.LevelView;

import kotlin.text.StringsKt;

import listener.NormalClickListener;

public final class FortuneOrCharmUpgradeDialog extends BaseDialogK {
    public ImagePresenter imageLoader;
    public AnsenImageView avatarImage;
    public TextView contentText;
    public ImageView bgImage;
    public LevelView levelView;
    /**
     * Starts as true in the constructor, so if update never runs the message speaks of wealth
     * rather than charm.
     */
    public boolean isFortuneUpgrade;
    public AnsenTextView levelText;
    public LevelUpgradeInfo upgradeInfo;
    public final RequestDataCallback<GeneralResultP> upgradeCallback;

    public FortuneOrCharmUpgradeDialog(Context context) {
        super(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.isFortuneUpgrade = true;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.imageLoader = new ImagePresenter();
        this.upgradeCallback = new FortuneUpgradeCallback();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_fortune_upgrade_remind;
    }

    @Override
    public void initViewActions() {
        super.initViewActions();
        setClickListener(this.findViewById(R.id.iv_close), new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                FortuneOrCharmUpgradeDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The report goes out before the parent dismiss runs, with fixed arguments and the shared
        // FortuneUpgradeCallback, on each call to dismiss.
        ApiProvider.getPrimaryApi().reportPopup("", "popup", "upgrade", 0, this.upgradeCallback);
        super.dismiss();
    }

    public final void update(InterAction info) {
        // Both values come from the InterAction. A null upgrade info here makes initContentView
        // skip all data-driven setup.
        this.isFortuneUpgrade = info.isFortuneUpgradePopup();
        this.upgradeInfo = info.getUpgrade_info();
    }

    @Override
    public void initContentView() {
        super.initContentView();
        View view = this.findViewById(R.id.iv_avatar);
        this.avatarImage = (AnsenImageView) view;
        view = this.findViewById(R.id.tv_level);
        this.levelText = (AnsenTextView) view;
        view = this.findViewById(R.id.lv_fortune_charm);
        this.levelView = (LevelView) view;
        view = this.findViewById(R.id.tv_content);
        this.contentText = (TextView) view;
        view = this.findViewById(R.id.iv_bg);
        this.bgImage = (ImageView) view;
        LevelUpgradeInfo upgradeInfo = this.upgradeInfo;
        if (upgradeInfo != null) {
          levelView.setLevel(upgradeInfo.getLevel_info());

            String avatar_url = upgradeInfo.getAvatar_url();
            // A URL is used only if it is non-null and, once trimmed, is neither empty nor the
            // text "null" in any letter case. For example, " NULL " is skipped and the avatar
            // keeps its layout image.
            if (avatar_url != null && !StringsKt.trim(avatar_url).toString().equalsIgnoreCase("null") && StringsKt.trim(avatar_url).toString().length() > 0) {
                imageLoader.loadImageDefault(upgradeInfo.getAvatar_url(), (ImageView) avatarImage);
            }

            String bg_url = upgradeInfo.getBg_url();
            if (bg_url != null && !StringsKt.trim(bg_url).toString().equalsIgnoreCase("null") && StringsKt.trim(bg_url).toString().length() > 0) {
                imageLoader.loadImageDefault(upgradeInfo.getBg_url(), this.bgImage);
            }

            String fonts_color = upgradeInfo.getFonts_color();
            if (fonts_color != null && !StringsKt.trim(fonts_color).toString().equalsIgnoreCase("null") && StringsKt.trim(fonts_color).toString().length() > 0) {
                // Color.parseColor throws IllegalArgumentException on text it cannot parse, so a
                // non-blank fonts_color must be a valid color string such as #FF2929.
                contentText.setTextColor(Color.parseColor(upgradeInfo.getFonts_color()));
            }
          // The flag set by update picks the wording: 财富 for wealth, 魅力 for charm.
          contentText.setText(this.isFortuneUpgrade ? "财富等级已升到" : "魅力等级已升到");
          // The gradient is applied only when the list has at least two entries. Entries past the
          // second are ignored, and with fewer the layout colors stay. size() is called directly,
          // so the list itself is expected to be non-null.
          if (upgradeInfo.getLevel_color().size() >= 2) {
            levelText.setStartColor(Color.parseColor(upgradeInfo.getLevel_color().get(0)));
            levelText.setEndColor(Color.parseColor(upgradeInfo.getLevel_color().get(1)));
          }

          Level level_info = upgradeInfo.getLevel_info();
          // The level number follows an LV prefix, so level 12 reads "LV12".
          levelText.setText("LV" + (level_info != null ? Integer.valueOf(level_info.getLevel()) : null));
        }

        // The sparkle animation loads whether or not upgrade info was supplied.
        this.imageLoader.loadResourceImage(R.mipmap.anim_bulingbuling, (ImageView) this.findViewById(R.id.iv_bulingbuling));
    }
}
