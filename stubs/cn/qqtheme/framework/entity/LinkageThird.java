// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// third level of a linked wheel.
package cn.qqtheme.framework.entity;

public interface LinkageThird extends LinkageItem {
}
