// Stand-in for the Baidu location SDK (no location service here).
package com.baidu.location;

public class BDLocation {
}
