/*
 * Quick-reply screen with a fixed title and a light title-bar colour. It returns the BaseWidget
 * from its layout as the screen's widget. The back icon and the hardware back key both call the
 * inherited setResult(), so either way out goes through the same result step.
 */
package c.m.m.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 快捷回复
 */
public class QuickReplyActivity extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className= "QuickReplyActivity";
        super.onAfterCreate(savedInstanceState);
        setTitle("快捷语音");
        setTitleBackgroundColor(Color.parseColor("#F5F6F9"));
        // The back icon only calls setResult(). It does not call finish() here.
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                setResult();
            }
        });
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_quick_reply);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget(){
        BaseWidget widget = (BaseWidget)findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After setResult() the key event still reaches super.onKeyDown, so the normal back
        // handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult();

        }
        return super.onKeyDown(keyCode, event);
    }
}
