// Stand-in for the FaceUnity beauty filter SDK's settings screen (com.faceunity, never rebuilt
// here): no beauty renderer is present, so the screen only says so and closes on back.
package com.faceunity.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class BeautyOptionsSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Beauty filter not available");
        setContentView(text);
    }
}
