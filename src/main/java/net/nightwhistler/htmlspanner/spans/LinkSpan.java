/*
 * A clickable URL span. A click is forwarded by reflection to onLinkClick on the clicked widget,
 * with the span's URL. When drawn, underline and color are set from the URL and linkColor.
 */
package net.nightwhistler.htmlspanner.spans;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

/**
 * Underlined only when the URL contains "underline=1"; colored with the given color if set.
 * 
 */
public class LinkSpan extends URLSpan {

	public String linkColor;

	public LinkSpan(String linkColor,String url) {
		super(url);
        this.linkColor = linkColor;
	}

	@Override
	public void onClick(View widget) {
		try {
			if(TextUtils.isEmpty(getURL())){ // url 为空不能跳转
				return;
			}
			// An empty URL returns before any lookup. A missing class or method, or a widget of
			// another type, only prints a stack trace.
			Class spanTextViewClass = Class.forName("com.dorderix.view.SpanTextView");
			Method onAudioClickMethod = spanTextViewClass.getDeclaredMethod("onLinkClick", String.class);
			onAudioClickMethod.setAccessible(true);
			onAudioClickMethod.invoke(widget, getURL());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateDrawState(@NonNull TextPaint ds) {
		if(!TextUtils.isEmpty(getURL()) && getURL().contains("underline=1")){
			ds.setUnderlineText(true);
		}else {
            ds.setUnderlineText(false);
		}
		if(!TextUtils.isEmpty(linkColor)){
			// linkColor must be in a format that Color.parseColor accepts, otherwise an
			// IllegalArgumentException is thrown during drawing.
			ds.setColor(Color.parseColor(linkColor));
		}
	}

}
