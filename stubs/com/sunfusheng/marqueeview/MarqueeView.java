// Stand-in for MarqueeView (not served by Maven Central).
package com.sunfusheng.marqueeview;

public class MarqueeView {
}
