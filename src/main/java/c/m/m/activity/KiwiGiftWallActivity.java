/*
 * Shows the gift wall: a KiwiGiftWallWidget from the layout supplies the content, and this
 * activity only styles the status bar and the title bar.
 */
package c.m.m.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

import peltelor.wall.KiwiGiftWallWidget;

/**
 * 礼物墙 activity
 */
public class KiwiGiftWallActivity extends BaseActivity {

    public KiwiGiftWallWidget giftWallWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super.onCreateContent, so the widget view exists for the
        // findViewById lookups that follow.
        setContentView(R.layout.activity_gift_wall_kiwi);

        super.onCreateContent(savedInstanceState);

        StatusBarHelper.setStatusBarColor(this, R.color.transparent, true);

    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast requires R.id.widget in this layout to be a KiwiGiftWallWidget; the widget is
        // started with this activity before being returned.
        giftWallWidget = (KiwiGiftWallWidget) findViewById(R.id.widget);
        giftWallWidget.start(this);

        return giftWallWidget;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();

        setTitle("礼物墙");
        setTitleTextColor(Color.parseColor("#333333"));
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    public NormalClickListener backClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            finish();
        }
    };
}
