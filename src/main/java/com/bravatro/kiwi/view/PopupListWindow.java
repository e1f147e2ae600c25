package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.model.protocol.bean.PopupList;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of choices; a tap on one goes to the item click listener.
 */
public class PopupListWindow extends PopupWindow {

    public PopupListWindow(Context context, List<PopupList> items, AdapterView.OnItemClickListener listener) {
        super(context);
        List<String> titles = new ArrayList<>();
        for (PopupList item : items) {
            titles.add(item.getTitle());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(listener);
        listView.setBackgroundColor(0xffffffff);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
