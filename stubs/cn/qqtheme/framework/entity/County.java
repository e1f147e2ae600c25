// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// a county with its city id.
package cn.qqtheme.framework.entity;

public class County extends Area implements LinkageThird {
    private String cityId;

    public County() {
    }

    public County(String areaName) {
        super(areaName);
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
