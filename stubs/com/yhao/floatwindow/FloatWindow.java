// Stand-in for the FloatWindow library (com.yhao.floatwindow, not served by Maven Central), in the
// form this app's callers use it: builder(context)...show() puts a view over other apps (an overlay
// window, so the draw-over-apps permission must be held) at the given place and size, keeps it by
// tag for findFloatWindow/destroy/remove, lets it be dragged, and with setGravity(3, left, right)
// slides it to the nearer side on release, animated as setAnimation says. It stays over other apps
// whatever setDesktopShow says. The alpha and scale start/end values are kept; this stand-in does
// not animate the window in or out with them.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    /**
     * Only type 3 (slide) is told apart. With any other type, even 0 (fixed) or 1 (inactive), the
     * window can still be dragged and stays where it is let go. In the library, those two types
     * can't be dragged and type 4 sends the window back to where it started.
     */
    private static final int MOVE_TYPE_SLIDE = 3;
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, Window> windows = new HashMap<>();

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static IFloatWindow findFloatWindow(String tag) {
        return windows.get(tag == null ? DEFAULT_TAG : tag);
    }

    public static void destroy(String tag) {
        Window window = windows.remove(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            window.dismiss();
        }
    }

    public static void remove(String tag) {
        destroy(tag);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private View content;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType;
        private int slideLeftMargin;
        private int slideRightMargin;
        private long duration = 300;
        private TimeInterpolator interpolator;
        private final float[] alpha = new float[4];
        private final float[] scale = new float[4];
        private boolean desktopShow;
        private String tag = DEFAULT_TAG;

        Builder(Context context) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setContent(View content) {
            this.content = content;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setGravity(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public Builder setAnimation(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public Builder setAlphaStart(int type, float value) {
            alpha[0] = type;
            alpha[1] = value;
            return this;
        }

        public Builder setAlphaEnd(int type, float value) {
            alpha[2] = type;
            alpha[3] = value;
            return this;
        }

        public Builder setScaleStart(int type, float value) {
            scale[0] = type;
            scale[1] = value;
            return this;
        }

        public Builder setScaleEnd(int type, float value) {
            scale[2] = type;
            scale[3] = value;
            return this;
        }

        public Builder setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public void show() {
            // A window already kept under this tag is dismissed and replaced, while the library
            // throws an IllegalArgumentException for a tag already in use.
            destroy(tag);
            Window window = new Window(this);
            windows.put(tag, window);
            window.show();
        }
    }

    private static class Window implements IFloatWindow {
        private final Builder b;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private FrameLayout root;
        private boolean showing;

        Window(Builder b) {
            this.b = b;
            windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = b.width;
            params.height = b.height;
            params.x = b.x;
            params.y = b.y;
        }

        void show() {
            root = new DragFrame(b.context);
            if (b.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) b.view.getParent()).removeView(b.view);
            }
            root.addView(b.view);
            // Without the draw-over-apps permission, WindowManager throws here for this overlay
            // window type. The library instead asks for the permission first and adds the view
            // only once it is given.
            windowManager.addView(root, params);
            showing = true;
        }

        void dismiss() {
            if (showing) {
                showing = false;
                windowManager.removeViewImmediate(root);
                root.removeAllViews();
            }
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public View getView() {
            return b.content != null ? b.content : b.view;
        }

        private void slideToSide() {
            int screenWidth = b.context.getResources().getDisplayMetrics().widthPixels;
            int left = b.slideLeftMargin;
            int right = screenWidth - root.getWidth() - b.slideRightMargin;
            int target = params.x + root.getWidth() / 2 < screenWidth / 2 ? left : right;
            ValueAnimator animator = ValueAnimator.ofInt(params.x, target).setDuration(b.duration);
            if (b.interpolator != null) {
                animator.setInterpolator(b.interpolator);
            }
            animator.addUpdateListener(a -> {
                if (showing) {
                    params.x = (int) a.getAnimatedValue();
                    windowManager.updateViewLayout(root, params);
                }
            });
            animator.start();
        }

        /** Passes taps on to the view; a move beyond the touch slop drags the window instead. */
        private class DragFrame extends FrameLayout {
            private final int touchSlop;
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean dragging;

            DragFrame(Context context) {
                super(context);
                touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                track(ev);
                return dragging;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                track(ev);
                return true;
            }

            private void track(MotionEvent ev) {
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getRawX();
                        downY = ev.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = ev.getRawX() - downX;
                        float dy = ev.getRawY() - downY;
                        if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                            dragging = true;
                        }
                        if (dragging) {
                            params.x = startX + (int) dx;
                            params.y = startY + (int) dy;
                            windowManager.updateViewLayout(this, params);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging && b.moveType == MOVE_TYPE_SLIDE) {
                            slideToSide();
                        }
                        dragging = false;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
