/*
 * Sends the user to an app store page for this app: either the plain details page or, where the
 * installed store is new enough, a direct rating page. Store choice goes through
 * getMarketPackageName, which tests DeviceHelper vendor checks in order and keeps a store package
 * only if isMarketInstalled finds it. gotoMarket(String) then targets that package, or leaves the
 * intent open to any handler when none matched. The rating paths compare getVersionCode against
 * minimum versions and launch through jumpApp; when a rating jump is not possible they fall back
 * to gotoMarket and return false. Installation checks and gotoMarket take their Context from
 * RuntimeData, while the rating paths use the passed Activity.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.app.model.RuntimeData;

import executor.AppExecutors;

/**
 * 应用市场跳转工具
 */
public class AppMarketUtils {

    private static final String MARKET_PACKAGE_NAME_XIAOMI = "com.xiaomi.market";// 小米市场包名
    private static final String MARKET_PACKAGE_NAME_HUAWEI = "com.huawei.appmarket";// 华为市场包名
    private static final String MARKET_PACKAGE_NAME_HIHONOR = "com.hihonor.vmall";// 荣耀市场包名
    private static final String MARKET_PACKAGE_NAME_OPPO = "com.oppo.market";// OPPO应用商店包名

    /**
     * Checked before the older package in jumpToOPPOComment, with the same minimum version.
     */
    private static final String MARKET_PACKAGE_NAME_HEYTAP = "com.heytap.market"; // 欢太商店，兼容新版本OPPO应用商店

    private static final String MARKET_PACKAGE_NAME_VIVO = "com.bbk.appstore";// VIVO应用商店包名

    /**
     * The app's package name is appended directly to form the rating deep link.
     */
    private static final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";//OPPO应用评价深度链接前缀

    //最低支持的OPPO市场版本号
    private static final int SUPPORT_MK_OPPO_VERSION = 84000;
    //最低支持的vivo市场版本号
    private static final int SUPPORT_MK_VIVO_VERSION = 5020;

    /**
     * 获得市场包名（返回空字符串的话说明是不支持的机器）
     *
     * @return 包名
     */
    private static String getMarketPackageName() {
        String packageName;
        // Only the first vendor check that passes is used. If that branch's store is not
        // installed, the result is empty even when another branch's store is present. The first
        // branch alone tries a second store package before giving up.
        if (DeviceHelper.isHuawei()) {
            if (isMarketInstalled(MARKET_PACKAGE_NAME_HUAWEI)) {
                packageName = MARKET_PACKAGE_NAME_HUAWEI;
            } else if (isMarketInstalled(MARKET_PACKAGE_NAME_HIHONOR)) {
                packageName = MARKET_PACKAGE_NAME_HIHONOR;
            } else {
                packageName = "";
            }
        } else if (DeviceHelper.isVivo()) {
            if (isMarketInstalled(MARKET_PACKAGE_NAME_VIVO)) {
                packageName = MARKET_PACKAGE_NAME_VIVO;
            } else {
                packageName = "";
            }
        } else if (DeviceHelper.isOppo()) {
            if (isMarketInstalled(MARKET_PACKAGE_NAME_OPPO)) {
                packageName = MARKET_PACKAGE_NAME_OPPO;
            } else {
                packageName = "";
            }
        } else if (DeviceHelper.isXiaomi()) {
            if (isMarketInstalled(MARKET_PACKAGE_NAME_XIAOMI)) {
                packageName = MARKET_PACKAGE_NAME_XIAOMI;
            } else {
                packageName = "";
            }
        } else {
            packageName = "";
        }
        return packageName;
    }

    /**
     * 获取本应用的包名
     *
     * @param context 上下文
     * @return 包名，失败时返回null
     */
    public static String getPackageName(Context context) {
        try {
            // The name is read back from PackageInfo, so any failure, including a null context,
            // ends in the catch and yields null; gotoMarket(String) then does nothing.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取指定应用的版本号，未安装时返回-1
     */
    private static long getVersionCode(Activity activity, String market) {
        // -1 stands for a missing package and is below both minimum versions, so callers fall
        // through to their next branch.
        long versionCode = -1;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(market, PackageManager.GET_META_DATA);
            if (info != null) {
                // getLongVersionCode exists from API 28; older releases only have the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionCode;
    }

    /**
     * 进入应用市场的本应用详情页
     */
    public static void gotoMarket() {
        // Uses this app's own package, so the store opens on this app's details page.
        gotoMarket(getPackageName(RuntimeData.getInstance().getContext()));
    }

    private static boolean isMarketInstalled(String marketPackageName) {
        Context context = RuntimeData.getInstance().getContext();
        boolean installed = false;
        try {
            // Only whether the lookup throws NameNotFoundException matters; the returned info and
            // the GET_GIDS flag go unused.
            context.getPackageManager().getPackageInfo(marketPackageName,
                    PackageManager.GET_GIDS);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return installed;
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @return 是否成功
     */
    private static boolean jumpApp(Activity activity, Uri uri, String marketPkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Restricts resolution to the given store package. If that store cannot handle the
            // link, startActivityForResult throws and the method returns false.
            intent.setPackage(marketPkg);
            activity.startActivityForResult(intent, 100);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 跳转到评论界面
     */
    public static boolean jumpToComment(Activity activity) {
        if (DeviceHelper.isOppo()) { //OPPO 新版跳转评价
            return jumpToOPPOComment(activity);
        } else if (DeviceHelper.isVivo()) { //VIVO 新版跳转评价
            return jumpToVIVOComment(activity);
        } else {
            // Returns false even though a store page may open, because that page is the details
            // page rather than the rating page, and gotoMarket reports nothing back.
            gotoMarket();
            return false;
        }
    }

    /**
     * OPPO新版跳转评价
     */
    public static boolean jumpToOPPOComment(Activity activity) {
        String uri = COMMENT_DEEPLINK_PREFIX + activity.getPackageName();
        // Example: if the newer package is at 83000 and the older one at 90000, the first branch
        // is skipped and the older package is used. If neither is installed, both lookups give -1
        // and the call falls back to gotoMarket.
        if (getVersionCode(activity, MARKET_PACKAGE_NAME_HEYTAP) >= SUPPORT_MK_OPPO_VERSION) { //目前新版OPPO应用商店包名
            return jumpApp(activity, Uri.parse(uri), MARKET_PACKAGE_NAME_HEYTAP);
        } else if (getVersionCode(activity,
                MARKET_PACKAGE_NAME_OPPO) >= SUPPORT_MK_OPPO_VERSION) { //判断是否具备评论使用MK包名深度链接
            return jumpApp(activity, Uri.parse(uri), MARKET_PACKAGE_NAME_OPPO);
        } else {
            gotoMarket();
            return false;
        }
    }

    /**
     * VIVO新版跳转评价
     */
    public static boolean jumpToVIVOComment(Activity activity) {
        // Differs from the plain details link only by the th_name=need_comment query parameter.
        String uri =
                "market://details?id=" + activity.getPackageName() + "&th_name=need_comment";
        if (getVersionCode(activity,
                MARKET_PACKAGE_NAME_VIVO) >= SUPPORT_MK_VIVO_VERSION) {
            return jumpApp(activity, Uri.parse(uri), MARKET_PACKAGE_NAME_VIVO);
        } else {
            gotoMarket();
            return false;
        }
    }

    /**
     * 进入应用市场
     */
    public static void gotoMarket(final String packageName) {
        final Context context = RuntimeData.getInstance().getContext();
        // A null context or an empty package leaves nothing to open, so the call returns before
        // scheduling any work.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // The store lookup and launch run on a background executor, so this method returns at once
        // and cannot report whether a store opened.
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String str = "market://details?id=";
                Uri uri = Uri.parse(str + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets startActivity work when the RuntimeData context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String anzhi = getMarketPackageName();
                // When no store matched, no package is set and the system picks any handler for
                // the market link. If there is none, startActivity throws and the catch drops the
                // exception.
                if (!TextUtils.isEmpty(anzhi)) {
                    intent.setPackage(anzhi);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    //没有可处理的应用市场时忽略
                }
            }
        });
    }
}
