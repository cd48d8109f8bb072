package com.qd.kit.bean;

/**
 * One row of the contact list. type: 0 the new-friend entry, 1 the group entry, 2 a friend,
 * 3 a section header (its name is the section letter).
 */
public class QDContact {
    /** Friend account. */
    private String id;
    private String name;
    private String icon;
    private String nameSp;
    /** The real name when name holds a nickname. */
    private String extData;
    private int type;
    /** Unread count of the new-friend entry. */
    private int point;
    private int isTop;
    private int disturbStyle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNameSp() {
        return nameSp;
    }

    public void setNameSp(String nameSp) {
        this.nameSp = nameSp;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getDisturbStyle() {
        return disturbStyle;
    }

    public void setDisturbStyle(int disturbStyle) {
        this.disturbStyle = disturbStyle;
    }
}
