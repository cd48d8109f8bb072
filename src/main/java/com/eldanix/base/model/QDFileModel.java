/*
 * Describes one file record as Gson reads it from JSON, with each field bound to the key named in
 * its SerializedName annotation. There is no behaviour beyond getters and setters, and a key
 * absent from the JSON leaves its field null or 0.
 */
package com.eldanix.base.model;

import com.google.gson.annotations.SerializedName;

public class QDFileModel {
    @SerializedName("id")
    private String id;
    @SerializedName("gid")
    private String gid;
    @SerializedName("name")
    private String name;
    /**
     * Kept as a long, so sizes above 2147483647 fit without overflow.
     */
    @SerializedName("size")
    private long size;
    @SerializedName("url")
    private String url;
    /**
     * The JSON key uses snake case, so the Java name differs from it; renaming the field keeps
     * parsing working, but changing the annotation string does not.
     */
    @SerializedName("create_uaccount")
    private String createUaccount;
    @SerializedName("create_uname")
    private String createUname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateUaccount() {
        return createUaccount;
    }

    public void setCreateUaccount(String createUaccount) {
        this.createUaccount = createUaccount;
    }

    public String getCreateUname() {
        return createUname;
    }

    public void setCreateUname(String createUname) {
        this.createUname = createUname;
    }
}
