/*
 * Collects app, build and device details into a Serializable bean held in one static instance.
 * initPlatformInfo builds it from explicit values and saves those values to preferences under k_
 * keys. The no-argument getPlatformInfo returns the cached instance, or rebuilds it from those
 * saved preferences when nothing is cached. Device and network identifiers are read only once the
 * user agreement is accepted, and building also pushes fid, mac and imei into YYKit as side
 * effects.
 */
package com.yy.leopard.http.model.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.yy.leopard.bizutils.ShareUtil;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.comutils.SystemUtils;
import com.yy.util.util.PreferenceUtil;
import com.yy.util.util.YYKit;

import network.NetworkUtils;

import java.io.Serializable;

import device.DeviceUtils;

/**
 * 平台信息：版本号，渠道号，产品号等
 */
public class PlatformInfo implements Serializable {
    public static final String KEY = "platformInfo";
    private static final long serialVersionUID = -8766462952533379784L;
    /**
     * Process-wide cache, set by initPlatformInfo or lazily by getPlatformInfo(). Nothing in this
     * class clears it.
     */
    private static PlatformInfo mPlatformInfo;
    private String version;
    private String versionName;
    public String version2;
    private String versionCode;
    private int fid;//渠道ID
    private String platform;// 3  安卓
    private String product;// 产品ID
    private String phonetype;//手机型号:M030_Coolpad Y80-C
    private String pid;
    private int w;//屏幕宽 w
    private int h;//屏幕高 h
    private String systemVersion;//手机的系统版本 systemVersion
    private int netType;//网络类型
    private int operators;//运营商
    private String imsi;
    private String imei;
    private String mobileIP;
    private String release;//发布时间
    private String yyCode;
    public String baseType;
    private String mac;
    private String packName;//包名
    private String maxClick;
    /**
     * Never assigned in this class, like oaid; it stays null unless set directly from outside.
     */
    public String did;
    private String ua;
    public String oaid;

    private String androidId;
    /**
     * Copied from YYKit.SHA1 at build time; the getter maps null to an empty string.
     */
    private String sha1;//apk签名指纹

    /**
     * Private, so instances come only from the static getPlatformInfo builders.
     */
    private PlatformInfo() {

    }

    /**
     * Builds a new instance on each call without touching the cache. An exception stops filling
     * partway and returns the partly filled object rather than null, so later fields such as
     * version2 may stay unset.
     */
    public static PlatformInfo getPlatformInfo(Context context, String version, String product, int fid, String release) {
        PlatformInfo platformInfo = new PlatformInfo();
        try {
            platformInfo.version = version;
            platformInfo.fid = fid;
            YYKit.setFid(fid);
            platformInfo.platform = "3";
            platformInfo.product = product;
            // Brand and model joined by an underscore; for example, brand X and model Y give
            // "X_Y".
            platformInfo.phonetype = Build.BRAND + "_" + Build.MODEL;
            platformInfo.maxClick = getMaxClick(context);
            platformInfo.w = UIUtils.getScreenWidth();
            platformInfo.h = UIUtils.getScreenHeight();
            platformInfo.systemVersion = android.os.Build.VERSION.RELEASE;
            platformInfo.release = release;
            platformInfo.yyCode = YYKit.YY_CODE;
            platformInfo.baseType = YYKit.getBaseType();
            platformInfo.packName = context.getPackageName();
            platformInfo.sha1 = YYKit.SHA1;

            // Before agreement acceptance, netType and operators stay 0, and mobileIP, mac, pid,
            // imsi, imei and androidId stay null; getAndroidId then returns an empty string.
            if (YYKit.acceptUserAgreement) {//已授权
                platformInfo.mobileIP = NetworkUtils.getLocalIp();
                platformInfo.netType = NetworkUtils.getNetType(context);
                platformInfo.mac = NetworkUtils.getMacAddress(context);
                YYKit.setMac(platformInfo.mac);
                platformInfo.operators = NetworkUtils.getOperatorType(context);
                platformInfo.pid = DeviceUtils.getDeviceIdentifier(context);
                platformInfo.imsi = DeviceUtils.getDeviceIdentifier(context);
                platformInfo.imei = SystemUtils.getImei(context);
                YYKit.setImei(platformInfo.imei);
                platformInfo.androidId = DeviceUtils.getAndroidId(context);
            }
            // Read after the guarded block so that it is filled whatever the agreement state.
            platformInfo.version2 = getVersion2(context);
            // versionCode and versionName come from YYKit static state, not from the version
            // argument, so they can differ from version.
            platformInfo.versionCode = YYKit.versionCode;
            platformInfo.versionName = YYKit.versionName;

            return platformInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return platformInfo;
    }


    /**
     * Builds first, then stores the four inputs so that getPlatformInfo() can later rebuild with
     * the same values when the cache is empty.
     */
    public static void initPlatformInfo(Context context, String version, String product, int fid, String release) {
        mPlatformInfo = getPlatformInfo(context, version, product, fid, release);
        PreferenceUtil.saveString("k_version", version);
        PreferenceUtil.saveInt("k_fid", fid);
        PreferenceUtil.saveString("k_release", release);
        PreferenceUtil.saveString("k_product", product);
    }

    /**
     * Stored flag that decides where getMaxClick takes its value; defaults to false when unset.
     */
    public static boolean isWangNengPackStateBySp() {
        return ShareUtil.getBoolean("WangNengPackState", false);
    }

    /**
     * Returns an empty string instead of null, as do getSha1, getUa, getVersionCode and
     * getVersionName. The other getters may return null.
     */
    public String getAndroidId() {
        return androidId == null ? "" : androidId;
    }

    public String getBaseType() {
        return baseType;
    }

    public int getFid() {
        return fid;
    }

    public int getH() {
        return h;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getMaxClick() {
        return maxClick;
    }

    public String getMobileIP() {
        return mobileIP;
    }

    public int getNetType() {
        return netType;
    }

    public int getOperators() {
        return operators;
    }

    public String getPackName() {
        return packName;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public String getPid() {
        return pid;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProduct() {
        return product;
    }

    public String getRelease() {
        return release;
    }

    public String getSha1() {
        return sha1 == null ? "" : sha1;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getUa() {
        return ua == null ? "" : ua;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion2() {
        return version2;
    }

    public String getVersionCode() {
        return versionCode == null ? "" : versionCode;
    }

    public String getVersionName() {
        return versionName == null ? "" : versionName;
    }

    public int getW() {
        return w;
    }

    public String getYyCode() {
        return yyCode;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMaxClick(String maxClick) {
        this.maxClick = maxClick;
    }

    public void setMobileIP(String mobileIP) {
        this.mobileIP = mobileIP;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion2(String version2) {
        this.version2 = version2;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setYyCode(String yyCode) {
        this.yyCode = yyCode;
    }

    @Override
    public String toString() {
        // Omits androidId and sha1. All other fields are printed as they are, with null shown as
        // "null".
        return "PlatformInfo{" +
                "version='" + version + '\'' +
                ", versionName='" + versionName + '\'' +
                ", version2='" + version2 + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", fid=" + fid +
                ", platform='" + platform + '\'' +
                ", product='" + product + '\'' +
                ", phonetype='" + phonetype + '\'' +
                ", pid='" + pid + '\'' +
                ", w=" + w +
                ", h=" + h +
                ", systemVersion='" + systemVersion + '\'' +
                ", netType=" + netType +
                ", operators=" + operators +
                ", imsi='" + imsi + '\'' +
                ", imei='" + imei + '\'' +
                ", mobileIP='" + mobileIP + '\'' +
                ", release='" + release + '\'' +
                ", yyCode='" + yyCode + '\'' +
                ", baseType='" + baseType + '\'' +
                ", mac='" + mac + '\'' +
                ", packName='" + packName + '\'' +
                ", maxClick='" + maxClick + '\'' +
                ", did='" + did + '\'' +
                ", ua='" + ua + '\'' +
                ", oaid='" + oaid + '\'' +
                '}';
    }

    /**
     * With the flag set, returns the stored MAX_CLICK, or 56515 if none is stored. Otherwise it
     * reads max_click from the manifest meta-data and stores it for later flagged calls. A missing
     * key reads as 0 from the Bundle, and missing meta-data or a failed lookup falls through to
     * the 56515 default.
     */
    public static String getMaxClick(Context context) {
        try {
            if (isWangNengPackStateBySp()) {
                int max_click = ShareUtil.getInt("MAX_CLICK", 56515);
                return String.valueOf(max_click);
            } else {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                int mMaxClick = metaData.getInt("max_click");
                ShareUtil.putInt("MAX_CLICK", mMaxClick);
                return mMaxClick + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "56515";
    }

    /**
     * Reads the integer "version" meta-data entry as text. An absent key gives "0", and missing
     * meta-data or a failed lookup gives an empty string.
     */
    private static String getVersion2(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            int version = metaData.getInt("version");
            return version + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds from the saved preferences only when nothing is cached. After that it returns the
     * same instance until initPlatformInfo replaces it.
     */
    public static PlatformInfo getPlatformInfo() {
        if (mPlatformInfo == null) {
            mPlatformInfo = getPlatformInfo(UIUtils.getContext(), PreferenceUtil.getString("k_version"), PreferenceUtil.getString("k_product"), PreferenceUtil.getInt("k_fid"), PreferenceUtil.getString("k_release"));
        }
        return mPlatformInfo;
    }


}
