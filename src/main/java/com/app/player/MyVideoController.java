package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay of the app's players: holds control components (cover pictures, play buttons) and
 * tells them each state of the player.
 */
public class MyVideoController extends BaseVideoController {

    /** a view of the overlay that follows the player's state */
    public interface ControlComponent {
        void onPlayStateChanged(int playState);
    }

    public final List<View> components = new ArrayList<>();

    public MyVideoController(Context context) {
        super(context);
    }

    public MyVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /** isPrivate: the view is only told the states, it is not added to the overlay */
    public void addControlComponent(View component, boolean isPrivate) {
        if (component == null || components.contains(component)) return;
        components.add(component);
        if (!isPrivate && component.getParent() == null) {
            addView(component, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void removeAllControlComponent() {
        for (View component : components) {
            if (component.getParent() == this) removeView(component);
        }
        components.clear();
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        for (View component : new ArrayList<>(components)) {
            if (component instanceof ControlComponent) {
                ((ControlComponent) component).onPlayStateChanged(playState);
            }
        }
    }
}
