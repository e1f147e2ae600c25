/*
 * Lists the highlight shapes; GuideView draws all except CUSTOM.
 */
package com.app.views.guideview;

public enum HighlightShape {
    /**
     * 矩形高亮
     */
    Rectangle,
    /**
     * 圆形高亮
     */
    Circle,
    /**
     * 椭圆高亮
     */
    Oval,
    /**
     * 完全没有高亮效果
     */
    NOLIGHT,
    CUSTOM;
}
