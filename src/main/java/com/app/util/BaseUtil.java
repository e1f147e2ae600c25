/*
 * Static helpers for UI code: number, duration and chat-time formatting; width-by-height size
 * parsing; overlay-permission and battery checks; settings and foreground intents; view-to-bitmap
 * and circular-crop drawing; and cache clearing. The formatting helpers build on each other:
 * NumFormat pads each field of getDuration, and the chat-time labels choose among getHourAndMin,
 * getTime and getYearTime by comparing calendar fields of the timestamp with the current time.
 * getSize(String) extracts the first digits-x-digits token, which getImageSizeByUrl and
 * getSize(Image) then split. The only shared mutable state is lastClickTime, which
 * isFastDoubleClick reads and writes.
 */
package com.app.util;

import navigation.PageNavigator;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Size;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Image;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseUtil {

    /**
     * Epoch milliseconds of the last click isFastDoubleClick accepted. It starts at 0, so the
     * first call is always accepted.
     */
    private static long lastClickTime;
    /**
     * Minimum gap in milliseconds between two accepted clicks.
     */
    private static final long TIME = 800L;

    /**
     * 数字不足两位时在前面补0
     */
    public static String NumFormat(long num) {
        // Pads by string length, so 5 gives "05" and 12 stays "12". A negative single digit such
        // as -5 is already two characters long and comes back as "-5".
        return String.valueOf(num).length() < 2 ? "0" + num : String.valueOf(num);
    }

    /**
     * 检查是否开启悬浮窗权限
     */
    public static boolean checkFloatPermission(Context context) {
        if (context == null) {
            return false;
        }
        // From API 23, Settings.canDrawOverlays is called through reflection. From API 19 to 22
        // the overlay app-op is checked instead. Older releases have no runtime check, so they
        // report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Class clazz = Settings.class;
            Method canDrawOverlays = null;
            try {
                canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // The method is static, so the receiver passed to invoke is null.
                boolean result = (boolean) canDrawOverlays.invoke(null, context);
                Log.e("debug_tag", "checkFloatPermission:-->" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getAppOps(context);
        } else {
            return true;
        }
        // Reached only when the reflective call on API 23 or later threw.
        return false;
    }

    /**
     * Deletes the contents of the image, general and video caches, plus the svgahttp and http
     * subfolders under both the package cache path and the cache path, then resets a new
     * PageNavigator. The first two clears run outside the try, so an exception there propagates
     * and skips the rest. Failures among the later deletions are printed, and the reset still
     * runs.
     */
    public static void clearCache() {
        FileUtil.clearCacheByPath(FileUtil.getImageCachePath());
        FileUtil.clearCacheByPath(FileUtil.getCachePath());
        try {
            File packageSvgaDir = new File(FileUtil.getPakageCachePath(), "svgahttp");
            File packageHttpDir = new File(FileUtil.getPakageCachePath(), "http");
            FileUtil.deleteFilesByDirectory(packageSvgaDir.getAbsolutePath());
            FileUtil.deleteFilesByDirectory(packageHttpDir.getAbsolutePath());

            File svgaDir = new File(FileUtil.getCachePath(), "svgahttp");
            File httpDir = new File(FileUtil.getCachePath(), "http");
            FileUtil.deleteFilesByDirectory(svgaDir.getAbsolutePath());
            FileUtil.deleteFilesByDirectory(httpDir.getAbsolutePath());

            FileUtil.deleteFilesByDirectory(FileUtil.getVideoCachePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        PageNavigator pageNavigator = new PageNavigator();
        pageNavigator.reset();
    }

    /**
     * 将view转成bitmap
     */
    @Nullable
    public static Bitmap convertViewCanvasToBitmap(View view) {
        if (view == null) {
            return null;
        }
        // Uses the measured size, so the view must already be measured with nonzero width and
        // height; Bitmap.createBitmap throws for a zero dimension.
        Bitmap bitmap =
                Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        if (null == bitmap) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        canvas.save();
        return bitmap;
    }

    /**
     * 将view转成bitmap
     */
    @Nullable
    public static Bitmap convertViewToBitmap(View v) {
        if (v == null) {
            return null;
        }
        //打开图像缓存
        v.setDrawingCacheEnabled(true);
        // 获取缓存信息
        Bitmap cache = v.getDrawingCache();
        // Builds the result from the drawing cache while caching is still enabled. Caching is
        // switched off again on both the failure and the success path, so the view is not left
        // caching.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if (null == bitmap) {
            v.setDrawingCacheEnabled(false);
            return null;
        }
        //关闭图像缓存
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) reflectively with op 24, the calling UID and
     * this package, and returns true only for MODE_ALLOWED. Any failure, such as a missing service
     * or method, is logged and gives false.
     */
    private static boolean getAppOps(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            // 24: 悬浮窗权限对应的操作码
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = 24;
            arrayOfObject[1] = Binder.getCallingUid();
            arrayOfObject[2] = context.getPackageName();
            int m = (Integer) method.invoke(object, arrayOfObject);
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            Log.e("debug_tag", "permissions judge: -->" + ex.toString());
        }
        return false;
    }

    /**
     * 获取默认头像
     *
     * @param gender 性别  1 男人 0 女人
     */
    public static int getDefaultAvatar(int gender) {
        // Only 1 selects the male icon; 0 and every other value get the female icon.
        if (gender == 1) {
            return R.mipmap.icon_default_avatar;
        } else {
            return R.mipmap.icon_default_avatar_woman;
        }
    }

    /**
     * Formats a count of seconds, switching layout at one minute, one hour and one day, and
     * zero-pads each field with NumFormat.
     */
    public static String getDuration(long time) {
        String duration = "";
        // Under a minute: 45 gives "00:45".
        if (time < 60) {
            duration = BaseUtil.NumFormat(0) + ":" + BaseUtil.NumFormat(time);
        } else if (time < 3600) {
            // Under an hour: 125 gives "02:05", and the last value in this branch, 3599, gives
            // "59:59".
            duration = BaseUtil.NumFormat(time / 60) + ":" + BaseUtil.NumFormat(time % 60);
        } else if (time < 86400) {
            // Under a day: 3725 gives 62 minutes, which splits into 1 hour and 2 minutes, plus 5
            // seconds: "01:02:05".
            long minutes = time / 60;
            duration = BaseUtil.NumFormat(minutes / 60) + ":" + BaseUtil.NumFormat(minutes % 60) + ":" + BaseUtil.NumFormat(time % 60);
        } else if (time >= 86400) {
            // From one day up: 90061 gives 1501 minutes and 25 hours, which is 1 day, 1 hour, 1
            // minute and 1 second: "01天01:01:01". The day count is padded too.
            long minutes = time / 60;
            long hours = minutes / 60;
            duration = BaseUtil.NumFormat(hours / 24) + "天" + BaseUtil.NumFormat(hours % 24) + ":" + BaseUtil.NumFormat(minutes % 60) + ":" + BaseUtil.NumFormat(time % 60);
        } else {
            duration = "--";
        }

        return duration;
    }

    //获取当前时间HH:MM
    public static String getHourAndMin(long time) {
        // Formats epoch milliseconds as 24-hour time in the device's default time zone, with a new
        // formatter on each call.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    public static Size getImageSizeByUrl(String url) {
        // Takes the first digits-x-digits token of the URL, so "pic_640X480.jpg" gives "640X480".
        // Lowercasing turns it into "640x480" so the split on lowercase x works, giving Size(640,
        // 480). A missing token gives null. A number too large for int makes parseInt throw, which
        // is caught and also gives null.
        String imageSize = getSize(url);
        if (TextUtils.isEmpty(imageSize)) {
            return null;
        }
        imageSize = imageSize.toLowerCase();
        String[] sizes = imageSize.split("x");
        try {
            if (sizes.length == 2) {
                return new Size(Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    //获取上一次聊天时间（几天前聊过、几个月前聊过、几年前聊过）
    public static String getLastChatTime(long time) {
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        //最后一次在线时间
        Calendar calendarSign = Calendar.getInstance();
        calendarSign.setTimeInMillis(time);
        // Compares calendar fields only, not elapsed time: year first, then month, then day of
        // month. With today on 15 March, 10 March gives "5天前聊过". 28 February gives "1个月前聊过" even
        // though only days have passed, and 31 December of last year gives "1年前聊过".
        boolean isCurrentYear = calendar.get(Calendar.YEAR) == calendarSign.get(Calendar.YEAR);

        if (isCurrentYear) {
            boolean isCurrentMonth = calendar.get(Calendar.MONTH) == calendarSign.get(Calendar.MONTH);
            if (isCurrentMonth) {
                int day = calendar.get(Calendar.DAY_OF_MONTH) - calendarSign.get(Calendar.DAY_OF_MONTH);
                if (day == 0) {
                    return "今天聊过";
                }
                return day + "天前聊过";
            }
            return calendar.get(Calendar.MONTH) - calendarSign.get(Calendar.MONTH) + "个月前聊过";
        } else {
            return calendar.get(Calendar.YEAR) - calendarSign.get(Calendar.YEAR) + "年前聊过";
        }
    }

    /**
     * Builds a chat timestamp label. Today shows the time only; yesterday shows the yesterday
     * string plus the time; two to six days back within the same week of the month shows a weekday
     * name plus the time. Anything else shows a month-day date, with the year added only for other
     * years. A null context falls back to the RuntimeData context.
     */
    public static String getP2PChatTime(long time, Context context) {
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
        }
        // Ordered from Sunday, so the index equals Calendar.DAY_OF_WEEK minus 1.
        String[] mWeeks = {
                context.getString(com.app.base.R.string.sunday),
                context.getString(com.app.base.R.string.monday),
                context.getString(com.app.base.R.string.tuesday),
                context.getString(com.app.base.R.string.wednesday),
                context.getString(com.app.base.R.string.thursday),
                context.getString(com.app.base.R.string.friday),
                context.getString(com.app.base.R.string.saturday)
        };
        //最后一次在线时间
        Calendar calendarSign = Calendar.getInstance();
        calendarSign.setTimeInMillis(time);
        // The concatenation gives "MM-dd  HH:mm", with two spaces between date and time; the year
        // pattern is built the same way.
        String standarPattern = "MM-dd" + " " + "" + " " + "HH:mm";
        String yearPattern = "yyyy-MM-dd" + " " + "" + " " + "HH:mm";
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        boolean isCurrentYear = calendar.get(Calendar.YEAR) == calendarSign.get(Calendar.YEAR);
        String mSign = "";
        if (isCurrentYear) {
            boolean isCurrentMonth = calendar.get(Calendar.MONTH) == calendarSign.get(Calendar.MONTH);
            if (isCurrentMonth) {
                int day = calendar.get(Calendar.DAY_OF_MONTH) - calendarSign.get(Calendar.DAY_OF_MONTH);
                switch (day) {
                    case 0:
                        mSign = BaseUtil.getHourAndMin(time);
                        break;
                    case 1:
                        mSign = context.getString(com.app.base.R.string.yesterday)
                                + BaseUtil.getHourAndMin(time);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Same week is judged by WEEK_OF_MONTH, so both dates must fall in the
                        // same week row of the month under the locale's first day of week.
                        boolean isCurrentWeek = calendarSign.get(Calendar.WEEK_OF_MONTH) == calendar.get(Calendar.WEEK_OF_MONTH);
                        if (isCurrentWeek) {
                            int dayOfWeek = calendarSign.get(Calendar.DAY_OF_WEEK);
                            // Sunday (DAY_OF_WEEK 1) is shown as a date rather than a weekday
                            // name. For Monday, 2 becomes index 1, which is the Monday string.
                            if (dayOfWeek == 1) {
                                mSign = BaseUtil.getTime(time, standarPattern);
                            } else {
                                dayOfWeek--;
                                mSign = mWeeks[dayOfWeek] + BaseUtil.getHourAndMin(time);
                            }
                        } else {
                            mSign = BaseUtil.getTime(time, standarPattern);
                        }
                        break;
                    default:
                        // A difference of 7 or more days, or a negative one for a timestamp later
                        // in the month than today, gets the date without the year.
                        mSign = BaseUtil.getTime(time, standarPattern);
                        break;
                }
            } else {
                mSign = BaseUtil.getTime(time, standarPattern);
            }
        } else {

            mSign = BaseUtil.getYearTime(time, yearPattern);

        }
        return mSign;
    }

    /**
     * 会话时间展示（今天 昨天 本周周一-周日 yyyy-MM-dd）
     */
    public static String getRecentChatTime(long time, Context context) {
        // Follows the same rules as getP2PChatTime, but dates use the unpadded "M-d" and
        // "yyyy-M-d" patterns with no time, and the weekday table starts at Monday. The context is
        // used directly, so it must not be null.
        String[] mWeeks = {
                context.getString(com.app.base.R.string.monday),
                context.getString(com.app.base.R.string.tuesday),
                context.getString(com.app.base.R.string.wednesday),
                context.getString(com.app.base.R.string.thursday),
                context.getString(com.app.base.R.string.friday),
                context.getString(com.app.base.R.string.saturday),
                context.getString(com.app.base.R.string.sunday)
        };
        //最后一次在线时间
        Calendar calendarSign = Calendar.getInstance();
        calendarSign.setTimeInMillis(time);
        String standarPattern = "M-d";
        String yearPattern = "yyyy-M-d";
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        boolean isCurrentYear = calendar.get(Calendar.YEAR) == calendarSign.get(Calendar.YEAR);
        String mSign = "";
        if (isCurrentYear) {
            boolean isCurrentMonth = calendar.get(Calendar.MONTH) == calendarSign.get(Calendar.MONTH);
            if (isCurrentMonth) {
                int day = calendar.get(Calendar.DAY_OF_MONTH) - calendarSign.get(Calendar.DAY_OF_MONTH);
                switch (day) {
                    case 0:
                        mSign = BaseUtil.getHourAndMin(time);
                        break;
                    case 1:
                        mSign = context.getString(com.app.base.R.string.yesterday)
                                + BaseUtil.getHourAndMin(time);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        boolean isCurrentWeek = calendarSign.get(Calendar.WEEK_OF_MONTH) == calendar.get(Calendar.WEEK_OF_MONTH);
                        if (isCurrentWeek) {
                            int dayOfWeek = calendarSign.get(Calendar.DAY_OF_WEEK);
                            if (dayOfWeek == 1) {
                                mSign = BaseUtil.getTime(time, standarPattern);
                            } else {
                                dayOfWeek--;
                                // The index shifts twice: Monday's DAY_OF_WEEK 2 becomes 1 and
                                // then index 0, the Monday string, and Saturday's 7 becomes index
                                // 5. Sunday never reaches this line because it is shown as a date
                                // above.
                                mSign = mWeeks[dayOfWeek - 1] + BaseUtil.getHourAndMin(time);
                            }
                        } else {
                            mSign = BaseUtil.getTime(time, standarPattern);
                        }
                        break;
                    default:
                        mSign = BaseUtil.getTime(time, standarPattern);
                        break;
                }
            } else {
                mSign = BaseUtil.getTime(time, standarPattern);
            }
        } else {

            mSign = BaseUtil.getYearTime(time, yearPattern);

        }
        return mSign;
    }


    //获取指定规则的当前时间
    public static String getTime(long time, String rule) {
        // Formats epoch milliseconds with any SimpleDateFormat pattern in the default time zone;
        // an invalid pattern makes the constructor throw IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(rule);
        return format.format(new Date(time));
    }

    /**
     * Concatenates progress then level and styles the two ranges separately. The level-named
     * color, size and bold arguments apply to the first range, which is the progress text. The
     * progress-named ones apply to the second range, which is the level text. For progress "3/10"
     * and level "Lv2", the ranges are [0, 4) and [4, 7). Colors must be strings Color.parseColor
     * accepts, such as "#FF8800", or it throws.
     */
    public static SpannableStringBuilder getShipString(String progress, String level, String levelColor, String progressColor, int levelSize, int progressSize, boolean levelBold, boolean progressBold) {
        //要显示的文本
        SpannableStringBuilder spannable = new SpannableStringBuilder(progress + level);
        int levelStart = progress.length();
        int progressStart = 0;
        int levelEnd = levelStart + (TextUtils.isEmpty(level) ? 0 : level.length());
        int progressEnd = levelStart;
        ForegroundColorSpan levelColorSpan = new ForegroundColorSpan(Color.parseColor(levelColor));
        ForegroundColorSpan progressColorSpan = new ForegroundColorSpan(Color.parseColor(progressColor));
        spannable.setSpan(levelColorSpan, progressStart, progressEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(progressColorSpan, levelStart, levelEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The true flag makes both sizes dip values rather than pixels.
        AbsoluteSizeSpan levelSpan = new AbsoluteSizeSpan(levelSize, true);
        AbsoluteSizeSpan progressSpan = new AbsoluteSizeSpan(progressSize, true);
        spannable.setSpan(levelSpan, progressStart, progressEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(progressSpan, levelStart, levelEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan levelSpanStyle = new StyleSpan(levelBold ? Typeface.BOLD : Typeface.NORMAL);
        StyleSpan progressSpanStyle = new StyleSpan(progressBold ? Typeface.BOLD : Typeface.NORMAL);
        // The bold spans are inclusive at both ends, so text later inserted at a range edge takes
        // that range's weight. The color and size spans are exclusive and do not spread.
        spannable.setSpan(levelSpanStyle, progressStart, progressEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(progressSpanStyle, levelStart, levelEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Falls back to 180 by 320 when the image is null, when neither its size string nor its
     * preview URL holds a size token, or when a parsed dimension is 0.
     */
    public static int[] getSize(@Nullable Image p) {
        int imgW = 180;
        int imgH = 320;
        if (p != null) {
            // The image's own size string wins; the preview URL is scanned for a token only when
            // that string is empty.
            String size = !TextUtils.isEmpty(p.getSize()) ? p.getSize() : getSize(p.getPreview_url());
            if (!TextUtils.isEmpty(size)) {
                // Splits on x or X, so "640X480" and "640x480" both give width 640 and height 480;
                // any parts after the second are ignored.
                String[] strings = size.split("(?i)x");
                if (strings != null && strings.length >= 2) {
                    imgW = Integer.parseInt(strings[0]);
                    imgH = Integer.parseInt(strings[1]);
                    if (imgW == 0) {
                        imgW = 180;
                    }
                    if (imgH == 0) {
                        imgH = 320;
                    }
                }
            }
        }
        MLog.d("debug_tag", "图片宽度:" + imgW + " 图片高度:" + imgH);
        return new int[]{imgW, imgH};
    }

    public static String getSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Matches the first run of digits, then x or X, then digits, so "a_12x34_56x78" gives
        // "12x34"; the loop breaks after the first find. No match leaves the result as the empty
        // string.
        String regTxt = "(\\d+[xX]\\d+)";
        String result = "";
        Pattern pattern = Pattern.compile(regTxt);
        Matcher m = pattern.matcher(path);
        while (m.find()) {
            result = m.group(0); //获取匹配到的具体字符
            break;
        }
        return result;
    }

    public static String getTimeStr(long time, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Takes seconds, not milliseconds: the value is multiplied by 1000 before being formatted
        // as epoch milliseconds, so 60 means one minute after the epoch.
        return dateFormat.format(time * 1000);
    }

    /**
     * Behaves exactly like getTime; the chat-time labels call it for timestamps from other years.
     */
    public static String getYearTime(long time, String rule) {
        SimpleDateFormat format = new SimpleDateFormat(rule);
        return format.format(new Date(time));
    }

    /**
     * 防止快速点击
     */
    public static boolean isFastDoubleClick() {

        long time = System.currentTimeMillis();
        // Inside the window it returns true and leaves lastClickTime unchanged, so a rapid series
        // does not extend the window. Clicks at 1000, 1500 and 1850 ms are accepted, rejected (a
        // 500 ms gap) and accepted (850 ms since 1000).
        if (time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 是否官方支持刘海屏
     */
    public static boolean isNotchOfficialSupport() {
        // True from API 28, where the platform exposes display cutout information.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }


    /**
     * Returns true when the system exempts this app from battery optimizations, and always true
     * below API 23, which has no such setting.
     */
    public static boolean isOpenBatteryOptimization(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm.isIgnoringBatteryOptimizations(context.getPackageName());
        } else {
            return true;
        }
    }


    public static void openNotificationSetting(Context context) {
        if (context == null) {
            return;
        }
        NotificationUtil.openNotifySetting(context);
    }

    public static void openSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent localIntent = new Intent();
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the application-details action opens this app's settings page through a
        // package: URI. The FROYO branch instead targets the settings app's details screen by
        // class name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    /**
     * 将应用程序置于最顶端（仅在应用处于后台时）
     */
    public static void setTopApp(Context context, boolean onlyBackground) {
        if (context == null) {
            return;
        }

        // Acts only while RuntimeData reports the app as being in the background.
        boolean isBackground = RuntimeData.getInstance().getBack();
        if (!isBackground) {
            return;
        }

        Intent localIntent = new Intent(context, RuntimeData.getInstance().getAppConfig().mainActivity);
        // NEW_TASK allows the start from any context, and SINGLE_TOP reuses the main activity when
        // it is already on top instead of creating another instance.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(localIntent);
    }

    /**
     * Crops a square whose side is the shorter dimension and returns it with everything outside
     * the inscribed circle transparent. The square is centered horizontally for a wide bitmap and
     * taken from the top-left for a tall or square one. The source bitmap is only read.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float left;
        float top;
        float right;
        float bottom;
        float padding;
        if (width <= height) {
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            //width小
            height = width;

            padding = width / 2;
        } else {
            // Example: a 200 by 100 bitmap gives left 50, right 150 and bottom 100, so the source
            // square is (50, 0, 150, 100). The output is 100 by 100, with a circle of radius 50
            // centered at (50, 50).
            left = (width - height) / 2;
            top = 0;
            right = width - left;
            bottom = height;
            //height小
            width = height;

            padding = height / 2;
        }


        // ARGB_8888 keeps an alpha channel, which the transparent corners need.
        Bitmap output = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;// 设置画笔的颜色为灰色
        final Paint paint = new Paint();
        final Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        // The destination square runs from 0 to the side length, since top is always 0 and bottom
        // equals the side.
        final Rect rectF = new Rect(0, 0, (int) bottom - (int) top,
                (int) bottom - (int) top);
        final RectF rectAF = new RectF(rectF);

        paint.setAntiAlias(true);
        //繪製透明背景
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);


        //畫圓
        canvas.drawCircle(padding, padding, padding, paint);
        //取兩個圖層的交集
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN the bitmap is drawn only where the gray circle already has alpha, so the
        // circle acts as a mask and its own color does not show.
        canvas.drawBitmap(bitmap, rect, rectF, paint);


        return output;


    }
}
