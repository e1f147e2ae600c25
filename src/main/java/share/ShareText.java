/*
 * Builds plain text from the share's non-empty title, content and url, then starts ACTION_SEND
 * aimed at the given package.
 */
package share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.model.ShareB;

/**
 * Hands a share's title, content and url, as text, to the app appPackage (QQ, WeChat).
 */
public final class ShareText {

    private ShareText() {
    }

    public static void send(Context context, String appPackage, ShareB shareB) {
        StringBuilder text = new StringBuilder();
        // Empty parts are skipped, and title and content each end with a line break; a share with
        // only a title and a url sends the title, a break, then the url.
        if (!TextUtils.isEmpty(shareB.getTitle())) text.append(shareB.getTitle()).append('\n');
        if (!TextUtils.isEmpty(shareB.getContent())) text.append(shareB.getContent()).append('\n');
        if (!TextUtils.isEmpty(shareB.getUrl())) text.append(shareB.getUrl());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(appPackage);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Lets a non-activity context, such as the application context ShareCallback passes, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
