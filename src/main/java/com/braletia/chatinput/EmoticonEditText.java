/*
 * An EditText for chat input that turns emoticon tags into image spans through EmoticonSpanner,
 * sized to the current text size. This happens both when text is set and when a single emoticon is
 * inserted. Without an emoticonMap, setText passes text through unchanged. After each layout pass,
 * the text Layout is handed to the listener.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.app.model.protocol.bean.Emoticon;

import java.util.Map;

import app.emoticon.EmoticonSpanner;

/**
 * EditText that shows emoticon tags as their images and tells its listener when its text is laid
 * out.
 */
public class EmoticonEditText extends AppCompatEditText {
    public Map<String, Emoticon> emoticonMap;
    public LayoutCompleteListener layoutCompleteListener;

    public EmoticonEditText(Context context) {
        super(context);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmoticonMap(Map<String, Emoticon> emoticonMap) {
        this.emoticonMap = emoticonMap;
    }

    public void setOnLayoutComplete(LayoutCompleteListener listener) {
        this.layoutCompleteListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The superclass constructor can call setText before emoticonMap is assigned, which the
        // null check covers. toString drops any spans already on the incoming text before it is
        // spanned again.
        if (emoticonMap != null && text != null) {
            text = EmoticonSpanner.spanEmoticonsInText(getContext(), text.toString(), emoticonMap, (int) getTextSize());
        }
        super.setText(text, type);
    }

    /** Puts the emoticon's tag, drawn as its image, at the cursor. */
    public void insertEmoticon(Emoticon emoticon) {
        Editable editable = getText();
        if (emoticon == null || editable == null) {
            return;
        }
        // With no cursor the selection is -1, which is clamped to 0, so the emoticon goes at the
        // start. A backwards selection from 5 to 2 is ordered by min and max and replaces 2..5.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end),
                EmoticonSpanner.spanEmoticon(getContext(), emoticon, (int) getTextSize()));
    }

    /** Deletes what is before the cursor, as the keyboard's delete key does. */
    public void deleteLastChar() {
        // A down then an up event make one full key press through the normal key handling.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getLayout is null until the text is first laid out, so the listener is called only once
        // a layout exists, and then on every pass, changed or not.
        Layout layout = getLayout();
        if (layout != null && layoutCompleteListener != null) {
            layoutCompleteListener.onLayoutComplete(layout);
        }
    }

    public interface LayoutCompleteListener {
        void onLayoutComplete(Layout layout);
    }
}
