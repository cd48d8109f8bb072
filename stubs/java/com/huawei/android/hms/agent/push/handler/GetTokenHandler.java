/*
 * Stand-in for Huawei's HMS Agent (com.huawei.android.hms.agent), which no registry serves: only the
 * members this app calls. Hears the result of HMSAgent.Push.getToken (0 = asked); the token itself
 * arrives at the push receiver's onToken.
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
