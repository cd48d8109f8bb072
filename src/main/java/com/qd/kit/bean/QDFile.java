/*
 * Plain holder for one file-picker row, filled and read through unchecked setters and getters:
 * path and name, size as ready text, date in milliseconds, a directory flag and an entry count.
 */
package com.qd.kit.bean;

/**
 * One row of the file picker.
 */
public class QDFile {
    private String path;
    private String name;
    /** Formatted size text. */
    private String size;
    /** Last change, as File.lastModified(). */
    private long date;
    private boolean directory;
    /** Number of entries of a directory. */
    private int total;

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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    /**
     * Stays 0 unless set, as for a plain file.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
