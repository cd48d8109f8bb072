/*
 * Stand-in for Huawei's HMS Agent (com.huawei.android.hms.agent), which no registry serves: only the
 * members this app calls. Hears the result of HMSAgent.connect (0 = connected).
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
