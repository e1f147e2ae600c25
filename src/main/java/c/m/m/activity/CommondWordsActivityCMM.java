/*
 * Hosts the common-words page with two widgets from one layout: the list widget is returned as the
 * page widget, while the add widget is started and registered on its own, and it is saved through
 * the title bar's right button.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.addcommonwords.CMMAddCommonWordsWidget;
import c.m.commonwords.CMMCommonWordsWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 常用语页面: the list, and under it the editor that adds a word (CMMAddCommonWordsWidget)
 */
public class CommondWordsActivityCMM extends BaseActivity {

    public CMMAddCommonWordsWidget addWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_commond_words_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        CMMCommonWordsWidget widget = (CMMCommonWordsWidget) findViewById(R.id.widget);
        widget.start(this);
        addWidget = (CMMAddCommonWordsWidget) findViewById(R.id.widget_add);
        addWidget.start(this);
        // Registered separately because only the list widget is returned from this method.
        registerWidget(addWidget);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.common_words);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
        setRightText(R.string.title_edit_save, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // addWidget is set in onCreateWidget, so this button relies on that having run
                // first.
                addWidget.submitCommonWord();
            }
        });
    }
}
