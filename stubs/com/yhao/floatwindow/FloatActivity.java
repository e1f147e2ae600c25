// Stand-in for the FloatWindow library (not served by Maven Central).
package com.yhao.floatwindow;

public class FloatActivity {
}
