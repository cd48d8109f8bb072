package com.qd.kit.bean;

/**
 * One picture of the media store.
 */
public class QDPhoto {
    private String path;
    private String name;
    /** Size in bytes, as the media store gives it. */
    private String size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
