package com.yy.leopard.config;

/**
 * Ids the app is configured with.
 */
public class AppConfig {
    /** The ad slot of the reward videos of the task centers. */
    public static String rewardAdId = "";
}
