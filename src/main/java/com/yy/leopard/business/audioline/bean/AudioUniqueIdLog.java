package com.yy.leopard.business.audioline.bean;

/**
 * The steps of a voice match the app reports (TaskModel.audioUniqueIdLog).
 */
public class AudioUniqueIdLog {
    public static final int CLICK_MATCH = 1;
    public static final int PERMISSION_INTERCEPT = 2;
    public static final int REFUSE_PERMISSION = 3;
}
