/*
 * Tag screen. onCreateWidget keeps the started CMMTagWidget in tagWidget. onAfterCreate takes the
 * title from that widget when the field is already set. The back icon passes control to the
 * widget's goBack() instead of finishing the activity directly.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.subinfo.tag.CMMTagWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

public class TagActivityCMM extends BaseActivity {

    public CMMTagWidget tagWidget;

    @Override
    public void addViewAction() {
        super.addViewAction();

        setLeftPic(R.mipmap.icon_back_black, leftClickListener);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        // The title is set only if onCreateWidget has already run and filled tagWidget. Otherwise
        // no title is set here.
        if (tagWidget != null)
            setTitle(tagWidget.getTagTitle());
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tag_cmm);

        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        tagWidget = (CMMTagWidget)findViewById(R.id.widget);
        tagWidget.start(this);
        return tagWidget;
    }

    public android.view.View.OnClickListener leftClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the widget is null, the back icon does nothing.
                    if(null != tagWidget){
                        tagWidget.goBack();
                    }
                }
            };
}
