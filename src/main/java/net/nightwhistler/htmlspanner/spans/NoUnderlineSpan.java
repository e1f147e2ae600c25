/*
 * Draws an underline only when the public underline flag is set; the flag is false by default, so
 * underlining is removed.
 */
package net.nightwhistler.htmlspanner.spans;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {

	public boolean underline;

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(underline);
	}
}
