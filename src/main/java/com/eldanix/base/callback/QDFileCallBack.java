/*
 * Reports progress per file path, then success with a T result or failure with a message.
 */
package com.eldanix.base.callback;

/**
 * 文件上传回调
 */
public interface QDFileCallBack<T> {
    void onUploading(String filePath, int progress);

    void onUploadSuccess(T t);

    void onUploadFailed(String msg);
}
