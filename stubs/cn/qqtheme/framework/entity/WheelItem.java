// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// an item a wheel shows by its name.
package cn.qqtheme.framework.entity;

public interface WheelItem {
    String getName();
}
