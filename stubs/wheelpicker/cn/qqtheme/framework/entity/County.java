// Stand-in for WheelPicker (cn.qqtheme.framework): a county (district) of a city.
package cn.qqtheme.framework.entity;

public class County extends Area {
    private String cityId;

    public County(String id, String name) {
        super(id, name);
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
