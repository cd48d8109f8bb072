/*
 * A no-argument signal, so listeners get no details about what changed.
 */
package com.eldanix.base.callback;

/**
 * 会话变化回调
 */
public interface QDSessionCallBack {
    void onRefresh();
}
