/*
 * Reports an int progress, then success with a path or failure with a message.
 */
package com.eldanix.base.callback;

/**
 * 文件下载回调
 */
public interface QDFileDownLoadCallBack {
    void onDownLoading(int progress);

    void onDownLoadSuccess(String path);

    void onDownLoadFailed(String msg);
}
