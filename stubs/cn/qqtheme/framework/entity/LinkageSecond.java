// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// second level of a linked wheel.
package cn.qqtheme.framework.entity;

import java.util.List;

public interface LinkageSecond<Trd> extends LinkageItem {
    List<Trd> getThirds();
}
