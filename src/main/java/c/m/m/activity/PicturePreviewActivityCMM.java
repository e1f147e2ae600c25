/*
 * Shows a full-screen picture preview. onCreateContent loads the layout and sets a dark status
 * bar. onCreateWidget finds the PicturePreviewWidget in that layout, starts it with this activity
 * and returns it to BaseActivity as the screen's widget. className is assigned before
 * super.onAfterCreate, so the base class already has it during that call.
 */
package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.view.PicturePreviewWidget;

/**
 * 预览图片
 */
public class PicturePreviewActivityCMM extends BaseActivity {
    public PicturePreviewWidget previewWidget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "PreviewActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview_cmm);
        super.onCreateContent(savedInstanceState);

        StatusBarHelper.setStatusBarColor(this, android.R.color.background_dark, false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The view with id preview_widget must be a PicturePreviewWidget or this cast throws. The
        // field keeps the widget reachable after creation.
        previewWidget = (PicturePreviewWidget) findViewById(R.id.preview_widget);
        previewWidget.start(this);
        return previewWidget;
    }
}
