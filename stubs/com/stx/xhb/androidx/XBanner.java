// Stand-in for the XBanner library (not served by Maven Central).
package com.stx.xhb.androidx;

public class XBanner {
}
