package c.m.m.activity;

/**
 * 视频女神: another name of the goddess (video dating) settings page, which GoddessSettingActivityCMM
 * hosts (CMMGoddessSettingWidget: cover video, video price, do-not-disturb).
 */
public class VideoGoddessActivityCMM extends GoddessSettingActivityCMM {
}
