/*
 * States of a voice recording, from default through cancel, stop or error.
 */
package app.chat.sendvoice;

/**
 * 录音状态
 */
public enum RecordState {
    DEFAULT,
    START,
    UN_PRE_CANCEL,
    PRE_CANCEL,
    CANCEL,         // 取消
    STOP,          // 停止
    ERROR
}
