/*
 * Shows a full-screen dialog announcing a family level upgrade, filling a level view, an
 * active-score text and two rank texts from a LevelUpgradeInfo. update only stores the info, and
 * initContentView reads it once, so update has to run before the content view is built for any
 * value to appear. With no info the views keep their layout defaults. Back presses and outside
 * taps are turned off, so the close button is the only shown way out.
 */
package k.i.w.i.m.upgrade_remind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dialog.BaseDialogK;
import com.app.model.protocol.bean.LevelUpgradeInfo;
import com.app.util.BaseUtil;
import com.app.views.LevelView;

import listener.NormalClickListener;

/**
 * 家族等级升级提醒
 */
public final class FamilyUpgradeRemindDialog extends BaseDialogK {

    public LevelView levelView;
    public TextView weekRank;
    public TextView allRank;
    public TextView activeValue;
    public LevelUpgradeInfo upgradeInfo;

    public FamilyUpgradeRemindDialog(Context context) {
        super(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_family_upgrade_remind;
    }

    @Override
    public void initViewActions() {
        super.initViewActions();
        setClickListener(this.findViewById(R.id.tv_close), new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                FamilyUpgradeRemindDialog.this.dismiss();
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Keeps the reference only and does not refresh any view, so calling it after the content view
     * is built changes nothing on screen.
     */
    public final void update(LevelUpgradeInfo info) {
        this.upgradeInfo = info;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initContentView() {
        super.initContentView();
        View view = this.findViewById(R.id.lv_family);
        this.levelView = (LevelView) view;
        view = this.findViewById(R.id.tv_week_rank);
        this.weekRank = (TextView) view;
        view = this.findViewById(R.id.tv_all_rank);
        this.allRank = (TextView) view;
        view = this.findViewById(R.id.tv_level_text_value);
        this.activeValue = (TextView) view;
        LevelUpgradeInfo upgradeInfo = this.upgradeInfo;
        // Without info, the lookups above still run, and each view keeps whatever its layout
        // defines.
        if (upgradeInfo != null) {
          levelView.setLevel(upgradeInfo.getLevel_info());
          activeValue.setText(upgradeInfo.getDiffer_score_text());
          // The day rank becomes its value plus a line break, followed by the label 日榜 (day list).
          // Its first color is the paler #D88E8E when the value is the unranked marker 未上榜 and the
          // stronger #FF2929 for any real rank. The second color and the two numbers are passed
          // through unchanged.
          weekRank.setText(BaseUtil.getShipString(upgradeInfo.getDay_rank() + "\n","日榜","未上榜".equals(upgradeInfo.getDay_rank()) ? "#D88E8E" : "#FF2929","#FB9D9D",25,12,true,false));
          // Same layout for the total rank under the label 总榜, with the same unranked check
          // applied to the total value.
          allRank.setText(BaseUtil.getShipString(upgradeInfo.getTotal_rank() + "\n","总榜","未上榜".equals(upgradeInfo.getTotal_rank()) ? "#D88E8E" : "#FF2929","#FB9D9D",25,12,true,false));
        }

    }
}
