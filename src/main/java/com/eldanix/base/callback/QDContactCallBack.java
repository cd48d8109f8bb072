/*
 * Has one no-argument method, so implementers learn only that something changed, not what changed.
 */
package com.eldanix.base.callback;

/**
 * 联系人变化回调
 */
public interface QDContactCallBack {
    void onRefresh();
}
