// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// an item of a linked (province/city/county) wheel.
package cn.qqtheme.framework.entity;

public interface LinkageItem extends WheelItem {
    Object getId();
}
