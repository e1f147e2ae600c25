package qq;

import android.content.Context;

/**
 * The QQ share helper of the share menu: the same as QqApi.
 */
public class QqShareApi extends QqApi {

    public QqShareApi(Context context) {
        super(context);
    }

    public static QqShareApi getInstance(Context context) {
        return new QqShareApi(context);
    }
}
