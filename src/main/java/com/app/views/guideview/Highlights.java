package com.app.views.guideview;

/**
 * The highlighted areas of a guide: one HighlightInfo per target view.
 */
public class Highlights {

    /** where a target view sits on screen (padded) and how it is lit */
    public static class HighlightInfo {
        public HighlightShape shape;
        public int left;
        public int top;
        public int width;
        public int height;
    }
}
