// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// an area with id and name; two areas are equal by id when it is set, else by name.
package cn.qqtheme.framework.entity;

import android.text.TextUtils;

public abstract class Area implements LinkageItem {
    private String areaId;
    private String areaName;

    public Area() {
    }

    public Area(String areaName) {
        this.areaName = areaName;
    }

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String getId() {
        return areaId;
    }

    @Override
    public String getName() {
        return areaName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Area)) {
            return false;
        }
        Area area = (Area) obj;
        if (!TextUtils.isEmpty(areaId)) {
            return areaId.equals(area.getAreaId());
        }
        return areaName != null && areaName.equals(area.getAreaName());
    }

    @Override
    public int hashCode() {
        return !TextUtils.isEmpty(areaId) ? areaId.hashCode() : (areaName == null ? 0 : areaName.hashCode());
    }

    @Override
    public String toString() {
        return areaName;
    }
}
