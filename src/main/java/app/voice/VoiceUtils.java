/*
 * Declares a class with no fields or methods.
 */
package app.voice;

public class VoiceUtils {
}
