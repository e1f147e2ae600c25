/*
 * Loads a drawable resource, trying AppCompat's loader first and falling back to ResourcesCompat.
 * loadDrawableSafely holds the decision path, and both convenience methods delegate to it. A theme
 * goes in through a ContextThemeWrapper on the AppCompat path, or is passed directly to
 * ResourcesCompat. The static flag is shared by every caller. Once the AppCompat classes prove
 * missing, the flag turns that path off for all later loads.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * drawable 资源加载方案
 */
public final class DrawableLoader {

    /**
     * Volatile so a reset to false on one thread is seen by the others; nothing here sets it back
     * to true.
     */
    public volatile static boolean useAppCompatResources = true;

    /**
     * 使用当前上下文来解析,没有主题
     */
    public static Drawable loadDrawable(Context pluginContext, Context hostContext,
                                        @DrawableRes int drawableId) {
        // The theme is null, but if the fallback path is reached it becomes hostContext's own
        // theme.
        return loadDrawableSafely(pluginContext, hostContext, drawableId, null);
    }

    /**
     * 使用当前上下文来解析,带主题
     */
    public static Drawable loadThemedDrawable(Context context, @DrawableRes int drawableId,
                                              @Nullable Resources.Theme theme) {
        // Both contexts are the same, so an IllegalStateException compares a package name with
        // itself and is always rethrown.
        return loadDrawableSafely(context, context, drawableId, theme);
    }

    /**
     * Tries AppCompat when enabled. A missing class disables it and falls through. An
     * IllegalStateException is answered through ContextCompat on hostContext, without the theme,
     * only when the two contexts' packages differ. A NotFoundException is swallowed. Every
     * fall-through ends in the ResourcesCompat load below.
     */
    public static Drawable loadDrawableSafely(Context pluginContext, Context hostContext,
                                              @DrawableRes int drawableId,
                                              @Nullable Resources.Theme theme) {
        try {
            if (useAppCompatResources) {
                return loadAppCompatDrawable(hostContext, drawableId, theme);
            }
        } catch (NoClassDefFoundError error) {
            // Cleared so later calls skip the AppCompat attempt and go straight to
            // ResourcesCompat.
            useAppCompatResources = false;
        } catch (IllegalStateException error) {
            if (!pluginContext.getPackageName().equals(hostContext.getPackageName())) {
                // not the same package
                return ContextCompat.getDrawable(hostContext, drawableId);
            } else {
                throw error;
            }
        } catch (Resources.NotFoundException error) {
            //未找到对应 drawableId
        }
        // Reached when the flag is off, or after a missing class or a not-found id; the id is
        // looked up again here.
        return loadCompatDrawable(hostContext, drawableId, theme == null ? hostContext.getTheme() : theme);
    }

    public static Drawable loadCompatDrawable(Context context, @DrawableRes int drawableId,
                                              @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), drawableId, theme);
    }

    public static Drawable loadAppCompatDrawable(Context context, @DrawableRes int drawableId,
                                                 @Nullable Resources.Theme theme) {
        // The context is wrapped only when a theme is given; otherwise the context's own theme
        // applies.
        Context wrappedContext = theme != null ? new ContextThemeWrapper(context, theme) : context;
        return AppCompatResources.getDrawable(wrappedContext, drawableId);
    }
}
