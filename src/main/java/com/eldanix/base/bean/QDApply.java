/*
 * Holds one apply record as plain fields, each with a getter and setter and no logic. It carries
 * no @SerializedName annotations, unlike the Gson beans beside it, so a Gson mapping of this class
 * would use the Java field names as its JSON keys.
 */
package com.eldanix.base.bean;

public class QDApply {
    private String id;
    private String name;
    private String validation;
    private int type;
    private int status;
    /**
     * An int rather than a boolean, so any value is stored as given; this class gives no meaning
     * to particular values.
     */
    private int isRead;
    private String targetId;
    /**
     * A long with no unit fixed here; it is stored and returned unchanged.
     */
    private long createTime;
    /**
     * Free-form string kept as given; nothing in this class parses it.
     */
    private String extData;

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

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
