/*
 * Holds one group notice read from JSON by Gson. It also implements Serializable, so instances can
 * go through Java object serialization.
 */
package com.eldanix.base.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class QDGroupNotice implements Serializable {
    /**
     * A fixed id stops Java serialization from deriving one from the class shape. Streams written
     * before a field change can still be read, and new fields get their defaults.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    private String id;
    @SerializedName("notice")
    private String notice;
    @SerializedName("create_time")
    private long createTime;
    /**
     * The key creater_name is spelled as the JSON sends it; the accessors keep the same spelling.
     */
    @SerializedName("creater_name")
    private String createrName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }
}
