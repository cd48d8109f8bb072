/*
 * Holds only a long timestamp with a getter and setter; whoever writes it decides its unit.
 */
package com.eldanix.base.model;

/**
 * 带时间戳的数据，QDCmdManager 用它判断请求是否超时
 */
public class QDCheckData {

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
