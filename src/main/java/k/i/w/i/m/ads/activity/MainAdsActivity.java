/*
 * Home screen that adds one launcher button per entry in activityClasses to the root LinearLayout.
 * Each button is labelled with the class's simple name and opens that activity through a
 * LaunchClickListener.
 */
package k.i.w.i.m.ads.activity;

import app.collections.ListUtils;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import k.i.w.i.ads.R;

public final class MainAdsActivity extends AppCompatActivity {

    public LinearLayout container;

    /**
     * List order is button order; adding a class here adds a button with no layout change.
     */
    public final List<Class<? extends AppCompatActivity>> activityClasses = ListUtils.asList(BannerActivity.class,
            SplashActivity.class
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        container = findViewById(R.id.root);

        for (Class<? extends AppCompatActivity> cls : activityClasses) {
            // If the layout has no root view, the loop adds nothing and no buttons appear.
            if (container != null) {
                Button button = new Button(this);
                button.setText(cls.getSimpleName());
                button.setTextColor(button.getContext().getColor(R.color.white));
                button.setTextSize(16);
                button.setOnClickListener(new LaunchClickListener(cls, this));
                container.addView(button);
            }
        }

    }
}
