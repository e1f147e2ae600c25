// Stand-in for HymVideoView (not served by Maven Central).
package com.hym.hymvideoview;

public class HymVideoView {
}
