/*
 * Defines the chat room input bar as a bare FrameLayout with the two constructors used from code
 * and from XML inflation.
 */
package com.yy.leopard.business.msg.chat.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The input bar of a chat room.
 */
public class ChatRoomInputView extends FrameLayout {
    public ChatRoomInputView(Context context) {
        super(context);
    }

    public ChatRoomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
