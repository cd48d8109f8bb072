/*
 * A generic outcome: either a T value on success or an error message string.
 */
package com.eldanix.base.callback;

/**
 * 通用结果回调
 */
public interface QDResultCallBack<T> {
    void onSuccess(T t);

    void onError(String errorMsg);
}
