/*
 * Shows a full-width, content-height dialog announcing a live-streaming level rise. It fills a
 * background image, the message text color and a gradient level label from a LevelUpgradeInfo.
 * update only stores the info, and initContentView reads it once, so update must run before the
 * content view is built. Back presses and outside taps are turned off. The overridden dismiss
 * sends a popup report through the primary API with a LiveUpgradeCallback before closing, whatever
 * triggered the close.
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
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.LevelUpgradeInfo;

import kotlin.text.StringsKt;

import listener.NormalClickListener;

//开播等级升级提醒
public final class LiveUpgradeRemindDialog extends BaseDialogK {
    public ImagePresenter imageLoader;
    public TextView contentText;
    public ImageView bgImage;
    public LevelUpgradeInfo upgradeInfo;
    public AnsenTextView levelText;
    public final RequestDataCallback<GeneralResultP> upgradeCallback;

    public LiveUpgradeRemindDialog(Context context) {
        super(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.imageLoader = new ImagePresenter();
        this.upgradeCallback = new LiveUpgradeCallback();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_live_upgrade_remind;
    }

    @Override
    public void initViewActions() {
        super.initViewActions();
        setClickListener(this.findViewById(R.id.iv_close), new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                LiveUpgradeRemindDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Runs on every dismiss call, the close button included, and the report is sent before the
        // parent dismiss.
        ApiProvider.getPrimaryApi().reportPopup("", "popup", "upgrade", 0, this.upgradeCallback);
        super.dismiss();
    }

    /**
     * Stores the info only and does not touch views that already exist.
     */
    public final void update(LevelUpgradeInfo mUpgradeInfo) {
        this.upgradeInfo = mUpgradeInfo;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        View view = this.findViewById(R.id.tv_content);
        this.contentText = (TextView) view;
        view = this.findViewById(R.id.iv_bg);
        this.bgImage = (ImageView) view;
        view = this.findViewById(R.id.tv_level);
        this.levelText = (AnsenTextView) view;
        LevelUpgradeInfo upgradeInfo = this.upgradeInfo;

        if (upgradeInfo != null) {
            String bg_url = upgradeInfo.getBg_url();
            // A background URL is loaded only if it is non-null and, trimmed, is neither empty nor
            // "null" in any case. For example, "  " leaves the layout background in place.
            if (bg_url != null && !StringsKt.trim(bg_url).toString().equalsIgnoreCase("null") && StringsKt.trim(bg_url).toString().length() > 0) {
                ImagePresenter imageLoader = this.imageLoader;
                String url = upgradeInfo.getBg_url();
                imageLoader.loadImageDefault(url, bgImage);
            }

            String fonts_color = upgradeInfo.getFonts_color();
            if (fonts_color != null && !StringsKt.trim(fonts_color).toString().equalsIgnoreCase("null") && StringsKt.trim(fonts_color).toString().length() > 0) {
                // parseColor throws on text it cannot parse, so a non-blank fonts_color must be a
                // valid color such as #FB9D9D.
                contentText.setTextColor(Color.parseColor(upgradeInfo.getFonts_color()));
            }

            // At least two colors are needed for the gradient, and only the first two are used. A
            // shorter list keeps the layout colors.
            if (upgradeInfo.getLevel_color().size() >= 2) {
                levelText.setStartColor(Color.parseColor(upgradeInfo.getLevel_color().get(0)));
                levelText.setEndColor(Color.parseColor(upgradeInfo.getLevel_color().get(1)));
            }

            Level level_info = upgradeInfo.getLevel_info();
            // Only the bare number is shown, with no prefix: level 7 gives "7".
            levelText.setText(String.valueOf(level_info != null ? Integer.valueOf(level_info.getLevel()) : null));
        }

        // The sparkle animation loads even when no upgrade info was given.
        this.imageLoader.loadResourceImage(R.mipmap.anim_bulingbuling_wa_wa, (ImageView) this.findViewById(R.id.iv_bulingbuling));
    }
}
