package com.qd.kit.bean;

/**
 * One row of the search results. type: 100 friend, 101 group, 102 / 103 chat records with a
 * person / a group, 104 section title, 105 "more" row.
 */
public class QDSearch {
    private String id;
    private String name;
    private String icon;
    private int type;
    private String desc;
    /** Number of matching records. */
    private int count;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
