// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// first level of a linked wheel.
package cn.qqtheme.framework.entity;

import java.util.List;

public interface LinkageFirst<Snd> extends LinkageItem {
    List<Snd> getSeconds();
}
