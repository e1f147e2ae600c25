package com.yy.util.util;

/**
 * Answers of the production server come encoded; this build talks to the local server, which
 * answers plain JSON, and carries no decoder: nothing is decoded.
 */
public class SignUtils {
    public static String decodeData(String data) {
        return null;
    }
}
