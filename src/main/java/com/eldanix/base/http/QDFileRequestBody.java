/*
 * Wraps another RequestBody and, while OkHttp writes it, counts the bytes passing through and
 * reports the upload percentage to its callbacks. writeTo puts a counting sink between the network
 * sink and the wrapped body. Content type and length come straight from the wrapped body.
 */
package com.eldanix.base.http;

import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.util.QDLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 描述：文件上传时，文件上传信息处理
 */
public class QDFileRequestBody extends RequestBody {
    private String filePath;
    /**
     * Null when the two-argument constructor is used, in which case no progress is reported. It
     * may be a list shared with QDFileManager's callBackMap, so callbacks added later also get
     * reports.
     */
    private List<QDFileCallBack> callBacks;
    /**
     * 实际的待包装请求体
     */
    private RequestBody requestBody;
    /**
     * 包装完成的BufferedSink
     */
    private BufferedSink bufferedSink;


    public QDFileRequestBody(RequestBody requestBody, String filePath) {
        this.requestBody = requestBody;
        this.filePath = filePath;
    }

    public QDFileRequestBody(RequestBody requestBody, String filePath, QDFileCallBack callBack) {
        this.requestBody = requestBody;
        this.filePath = filePath;
        callBacks = new ArrayList<>();
        this.callBacks.add(callBack);
    }

    public QDFileRequestBody(RequestBody requestBody, String filePath, List<QDFileCallBack> callBacks) {
        this.requestBody = requestBody;
        this.filePath = filePath;
        this.callBacks = callBacks;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        //包装完成的BufferedSink
        bufferedSink = Okio.buffer(sink(sink));
        //写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();

    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    private Sink sink(Sink sink) {
        // A new counting sink is made on each writeTo, so a body written a second time starts
        // again from zero.
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                QDLog.e("111", "the length:" + contentLength + ", the bytesWritten" + bytesWritten);
                if (callBacks != null) {
                    for (QDFileCallBack callBack : callBacks) {
                        // The percent uses long arithmetic before the cast, so 250000 of 1000000
                        // bytes gives 25. Every callback gets each report synchronously, on the
                        // thread doing the write.
                        callBack.onUploading(filePath, (int) (bytesWritten * 100 / contentLength));
                    }

                }
            }
        };
    }
}
