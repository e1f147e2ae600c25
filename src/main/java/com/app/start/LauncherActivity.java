package com.app.start;

import android.os.Bundle;

import com.app.activity.BaseLauncherActivity;
import com.app.base.R;

/** The launcher Activity (MAIN/LAUNCHER): the splash screen of {@link BaseLauncherActivity}. */
public class LauncherActivity extends BaseLauncherActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_launcher);
    }
}
