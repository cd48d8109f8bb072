/*
 * Pairs a group id with a sync id and an int type, as plain fields with no logic.
 */
package com.eldanix.base.bean;

public class QDSyncId {
    private String groupId;
    /**
     * Kept as a String, so no numeric ordering applies here.
     */
    private String syncId;
    private int type;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
