// Stand-in for an obfuscated class of the Baidu SDK (com.baidu.b.e.a, never rebuilt here): the
// app only builds it from its application context and hands it to its config loader.
package com.baidu.b.e;

import android.content.Context;

public class a {
    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
