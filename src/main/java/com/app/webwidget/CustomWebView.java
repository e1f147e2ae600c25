/*
 * A WebView whose constructors all pass their context through wrapContext, which swaps in a
 * configuration context only on API 21 and 22, and which can be switched to a see-through,
 * software-rendered background.
 */
package com.app.webwidget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context)
    {
        this(context, (AttributeSet) null);
    }

    public CustomWebView(Context context, AttributeSet attrs)
    {
        super(wrapContext(context), attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(wrapContext(context), attrs, defStyle);
    }

    /**
     * Only on API levels 21 and 22 does this build a new context from a fresh, empty
     * Configuration; on every other version the given context comes back unchanged.
     */
    public static Context wrapContext(Context context)
    {
        int sdkVersion = Build.VERSION.SDK_INT;
        if( sdkVersion >= Build.VERSION_CODES.LOLLIPOP && sdkVersion < Build.VERSION_CODES.M)
        {
            context = context.createConfigurationContext( new Configuration() );
        }
        return context;
    }

    public void setTransparent( boolean value )
    {
        // Only true has an effect; false leaves the layer type and background as they are.
        if( value )
        {
            this.setLayerType( View.LAYER_TYPE_SOFTWARE, null);

            this.setBackgroundColor( 0x00000000 );
        }
    }
}
