/*
 * Reasons a voice recording fails: too short, too long, or other.
 */
package app.chat.sendvoice;

/**
 * 录音错误信息
 */
public enum RecordError {
    TOO_SHORT,
    TOO_LONG,
    OTHER,
}
