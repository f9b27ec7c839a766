// Stand-in for WheelPicker (cn.qqtheme.framework): a named region with an id, as the address
// picker shows it.
package cn.qqtheme.framework.entity;

public abstract class Area {
    private final String id;
    private final String name;

    protected Area(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
