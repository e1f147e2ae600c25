/*
 * Shows an in-app page. openActivity packs the title, address, data and two flags into an intent.
 * onCreate then builds the screen in code from those extras: a vertical layout with an optional
 * title bar above a web view that fills the rest. The page loads only when the address extra is
 * not empty.
 */
package com.yy.leopard.business.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.yy.leopard.widget.NavigationBar;

/**
 * Shows one h5 page of the app in a web view, under a title bar.
 */
public class CommonWebViewActivity extends AppCompatActivity {
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String DATA = "data";
    public static final String SHOW_TITLE_BAR = "showTitleBar";
    public static final String FULL_SCREEN = "fullScreen";

    public static void openActivity(Context context, String title, String url) {
        // The short form sends no data, shows the title bar and does not ask for full screen.
        openActivity(context, title, url, null, true, false);
    }

    public static void openActivity(Context context, String title, String url, String data, boolean showTitleBar, boolean fullScreen) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.putExtra(DATA, data);
        intent.putExtra(SHOW_TITLE_BAR, showTitleBar);
        intent.putExtra(FULL_SCREEN, fullScreen);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK, or the start throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The default is true, so an intent without this extra still gets the title bar.
        if (getIntent().getBooleanExtra(SHOW_TITLE_BAR, true)) {
            NavigationBar bar = new NavigationBar(this);
            bar.setmCenterTitleText(getIntent().getStringExtra(TITLE));
            bar.setLeftClickListener(v -> finish());
            // The bar is 48 dp high, converted to pixels by the screen density; for example, 48 ×
            // 3.0 gives 144 px on a density-3 screen.
            root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        }
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps links the page follows inside this web view instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Height 0 with weight 1 makes the web view take all the height left under the bar, or the
        // whole screen when there is no bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = getIntent().getStringExtra(URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
