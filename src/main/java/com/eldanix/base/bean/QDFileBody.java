/*
 * Describes one uploaded or attached file, mapped to JSON by Gson. The same field names are used
 * both to read server replies and to write the object back out through toString.
 */
package com.eldanix.base.bean;

import com.eldanix.base.http.QDGson;
import com.google.gson.annotations.SerializedName;

public class QDFileBody {
    /**
     * The JSON key is fguid, but the Java accessors call it id.
     */
    @SerializedName("fguid")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    /**
     * The JSON key thumb_url maps onto thumbUrl, so renaming the field does not change the wire
     * format, but changing the annotation does.
     */
    @SerializedName("thumb_url")
    private String thumbUrl;
    @SerializedName("size")
    private long size;
    @SerializedName("duration")
    private long duration;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The JSON a message keeps as its file info (QDMessage.setFileInfo). */
    @Override
    public String toString() {
        // Serializes through the shared QDGson instance, so the output uses the annotated keys
        // (fguid, thumb_url) rather than the field names. Renaming an annotation therefore changes
        // what gets stored for a message.
        return QDGson.getGson().toJson(this);
    }
}
