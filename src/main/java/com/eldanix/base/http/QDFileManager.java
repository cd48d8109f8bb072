/*
 * Uploads and downloads files over a Retrofit client that init builds from the login info,
 * reporting progress and results to callbacks on the main thread. init must run before any
 * transfer, since it creates the service, the main-thread handler and the two three-thread pools
 * that every transfer uses to start its request. Message uploads register callbacks per message id
 * in a static map. The list from that map is shared with the progress-reporting request body and
 * cleared out when the server answers. Downloads stream the response body to a file on a separate
 * thread and post progress for each chunk.
 */
package com.eldanix.base.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDFileDownLoadCallBack;
import com.eldanix.base.http.service.QDFileService;
import com.eldanix.base.model.QDFileModel;
import com.eldanix.base.model.QDLoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：文件处理，上传下载。
 */
public class QDFileManager {
    /**
     * Singleton returned by getInstance. reset clears it, so the next call makes a fresh manager
     * that has not been initialised.
     */
    private static QDFileManager instance;

    private Retrofit retrofit;
    private OkHttpClient httpClient;
    private QDFileService service;
    private Handler handler;
    private ExecutorService downloadPool;
    private ExecutorService uploadPool;
    /**
     * Callbacks for message and video uploads, keyed by message id. The map is static, so its
     * entries outlive reset and a new instance.
     */
    private static Map<String, List<QDFileCallBack>> callBackMap = new HashMap<>();

    /**
     * Lazily creates the instance with no locking. The result cannot run transfers until init is
     * called.
     */
    public static QDFileManager getInstance() {
        if (instance == null) {
            instance = new QDFileManager();
        }
        return instance;
    }

    public void init() {
        String baseUrl;
        if (TextUtils.isEmpty(QDLoginInfo.getInstance().getWebFileServer())) {
            baseUrl = "http://" + QDLoginInfo.getInstance().getLoginServer() + ":8001";
        } else {
            baseUrl = QDLoginInfo.getInstance().getWebFileServer();
        }

        handler = new Handler(Looper.getMainLooper());
        // adds the login headers to every request
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                // The authen value is read from QDLoginInfo on each request, so a changed value
                // applies without rebuilding the client. The method and body are kept as they
                // were.
                return chain.proceed(chain.request().newBuilder().header("authen", QDLoginInfo.getInstance().getAuthen()).header("platform", "5")
                        .method(chain.request().method(), chain.request().body()).build());
            }
        };

        httpClient = new OkHttpClient.Builder().addInterceptor(headerInterceptor).connectTimeout(30L, TimeUnit.SECONDS).build();
        // A "/" is appended because Retrofit requires the base URL to end with a slash.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create(QDGson.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service = retrofit.create(QDFileService.class);
        // Each login runs init again; the pools of the previous one finish their tasks and end.
        if (downloadPool != null) {
            // init creates both pools together, so a non-null downloadPool means uploadPool is
            // also set.
            downloadPool.shutdown();
            uploadPool.shutdown();
        }
        // Each pool task only starts a request and returns. The three threads therefore bound how
        // many requests are being started at once, not how many are running.
        downloadPool = Executors.newFixedThreadPool(3);
        uploadPool = Executors.newFixedThreadPool(3);
    }

    /**
     * Must follow init, because it calls shutdownNow on both pools, which interrupts running tasks
     * and drops queued ones. service, handler and callBackMap are left as they are.
     */
    public void reset() {
        instance = null;
        retrofit = null;
        httpClient = null;
        downloadPool.shutdownNow();
        uploadPool.shutdownNow();
        downloadPool = null;
        uploadPool = null;
    }

    public void addUploadCallBack(String msgId, QDFileCallBack callBack) {
        // Keeps one list per message id. A given callback object is added only once, so
        // registering it twice does not double every report.
        List<QDFileCallBack> list = callBackMap.get(msgId);
        if (list == null) {
            list = new ArrayList<>();
            list.add(callBack);
        } else {
            if (!list.contains(callBack)) {
                list.add(callBack);
            }
        }
        callBackMap.put(msgId, list);
    }

    /**
     * Drops the whole list for the id. A later upload with that id starts a new list, while code
     * still holding the old list keeps iterating it.
     */
    private void removeUploadCallBacks(String msgId) {
        if (callBackMap.containsKey(msgId)) {
            callBackMap.remove(msgId);
        }
    }

    /**
     * 上传通用文件
     */
    public void uploadFile(final File file, final Map<String, String> map, final QDFileCallBack callBack) {
        // The file part is wrapped in QDFileRequestBody so each chunk written to the network
        // reports upload progress to callBack.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        QDFileRequestBody temQDFileRequestBody = new QDFileRequestBody(fileRequestBody, file.getPath(), callBack);
        // The part's file name is URL-encoded, so "my photo.jpg" is sent as "my+photo.jpg".
        final MultipartBody.Part file1 = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName()), temQDFileRequestBody);
        final MediaType contentType = MediaType.parse("text/plain");

        final Map<String, RequestBody> argsBody = new HashMap<>();
        // Every extra parameter becomes its own text/plain part under its key. A null map throws
        // here, before anything is queued.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            RequestBody body = RequestBody.create(contentType, entry.getValue());
            argsBody.put(entry.getKey(), body);
        }

        uploadPool.execute(new Runnable() {
            @Override
            public void run() {
                // subscribeOn moves the request to RxJava's io scheduler and observeOn delivers
                // results on the main thread, so the callbacks below run on the main thread.
                service.uploadFile(QDLoginInfo.getInstance().getDomain(), file1, argsBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity baseEntity) {
                                // Status 1 means success, and the data object is then re-parsed
                                // into QDFileModel through its JSON text. Any other status reports
                                // the server's message.
                                if (baseEntity.getStatus() == 1) {
                                    JsonObject json = (JsonObject) baseEntity.getData();
                                    QDFileModel model = QDGson.getGson().fromJson(json.toString(), QDFileModel.class);
                                    callBack.onUploadSuccess(model);
                                } else {
                                    callBack.onUploadFailed(baseEntity.getMsg());
                                }
                            }

                            @Override
                            protected void onHandleError(String msg) {
                                callBack.onUploadFailed(msg);
                            }
                        });
            }
        });
    }

    public void uploadMsgFile(final String msgId, final File file, final Map<String, String> map, final QDFileCallBack callBack) {
        // The callback is registered first and the list is fetched afterwards. That way all
        // callers uploading the same msgId share one list, which also feeds the request body's
        // progress reports.
        addUploadCallBack(msgId, callBack);
        final List<QDFileCallBack> callBackList = callBackMap.get(msgId);
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The request body gets the shared list, not the single callback. Callbacks added for this
        // msgId while the upload runs therefore also get progress.
        QDFileRequestBody temQDFileRequestBody = new QDFileRequestBody(fileRequestBody, file.getPath(), callBackList);
        final MultipartBody.Part file1 = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName()), temQDFileRequestBody);
        final MediaType contentType = MediaType.parse("text/plain");
        final Map<String, RequestBody> argsBody = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            RequestBody body = RequestBody.create(contentType, entry.getValue());
            argsBody.put(entry.getKey(), body);
        }

        uploadPool.execute(new Runnable() {
            @Override
            public void run() {
                service.uploadFile(QDLoginInfo.getInstance().getDomain(), file1, argsBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity baseEntity) {
                                if (baseEntity.getStatus() == 1) {
                                    JsonObject json = (JsonObject) baseEntity.getData();
                                    QDFileBody body = QDGson.getGson().fromJson(json.toString(), QDFileBody.class);
                                    // Backslashes in the returned url become forward slashes, so
                                    // a\b\c.jpg becomes a/b/c.jpg.
                                    String content = body.getUrl().replace("\\", "/");
                                    body.setUrl(content);
                                    // Every callback in the list gets the result. Removing the map
                                    // entry inside the loop does not alter callBackList, so the
                                    // loop still reaches all of them.
                                    for (QDFileCallBack callBack : callBackList) {
                                        callBack.onUploadSuccess(body);
                                        removeUploadCallBacks(msgId);
                                    }
                                } else {
                                    for (QDFileCallBack callBack : callBackList) {
                                        callBack.onUploadFailed(baseEntity.getMsg());
                                        removeUploadCallBacks(msgId);
                                    }
                                }
                            }

                            @Override
                            protected void onHandleError(String msg) {
                                // Network or HTTP errors reach every callback registered for
                                // msgId, with the message QDBaseObserver extracted.
                                for (QDFileCallBack callBack : callBackList) {
                                    callBack.onUploadFailed(msg);
                                    removeUploadCallBacks(msgId);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 用接口上传视频消息
     *
     * @param thumbfile 文件对象
     * @param videofile 文件对象
     * @param map       参数
     */
    public void uploadVideoFile(final String msgId, File thumbfile, File videofile, Map<String, String> map, final QDFileCallBack callBack) {
        // Shares callbacks the same way as uploadMsgFile: the list for msgId also goes to the
        // video part's progress body.
        addUploadCallBack(msgId, callBack);
        final List<QDFileCallBack> callBackList = callBackMap.get(msgId);
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), videofile);
        QDFileRequestBody temQDFileRequestBody = new QDFileRequestBody(requestFile, videofile.getPath(), callBackList);
        // Unlike the other uploads, the video file name is sent without URL encoding.
        final MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file", videofile.getName(), temQDFileRequestBody);

        final RequestBody thumbRequestFile = RequestBody.create(MediaType.parse("multipart/form-data"), thumbfile);
        // The thumbnail goes in a second part, "file1", without progress reporting. Its name is
        // cut at the first "_thumb", so "abc_thumb.jpg" is sent as "abc"; a name without "_thumb"
        // is sent whole.
        final MultipartBody.Part thumbRequestBody = MultipartBody.Part.createFormData("file1", thumbfile.getName().split("_thumb")[0], thumbRequestFile);
        final MediaType contentType = MediaType.parse("text/plain");
        final Map<String, RequestBody> argsBody = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            RequestBody body = RequestBody.create(contentType, entry.getValue());
            argsBody.put(entry.getKey(), body);
        }

        uploadPool.execute(new Runnable() {
            @Override
            public void run() {
                service.uploadFile(QDLoginInfo.getInstance().getDomain(), requestBody, thumbRequestBody, argsBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity baseEntity) {
                                if (baseEntity.getStatus() == 1) {
                                    JsonObject json = (JsonObject) baseEntity.getData();
                                    QDFileBody body = QDGson.getGson().fromJson(json.toString(), QDFileBody.class);
                                    String url = body.getUrl();
                                    String thumb_url = body.getThumbUrl();
                                    // Both the video URL and the thumbnail URL have backslashes
                                    // replaced with forward slashes before any callback sees them.
                                    String content = url.replace("\\", "/");
                                    String content1 = thumb_url.replace("\\", "/");
                                    body.setUrl(content);
                                    body.setThumbUrl(content1);
                                    for (QDFileCallBack callBack : callBackList) {
                                        callBack.onUploadSuccess(body);
                                        removeUploadCallBacks(msgId);
                                    }
                                } else {
                                    for (QDFileCallBack callBack : callBackList) {
                                        callBack.onUploadFailed(baseEntity.getMsg());
                                        removeUploadCallBacks(msgId);
                                    }
                                }
                            }

                            @Override
                            protected void onHandleError(String msg) {
                                for (QDFileCallBack callBack : callBackList) {
                                    callBack.onUploadFailed(msg);
                                    removeUploadCallBacks(msgId);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 下载文件
     */
    public void downloadFile(final String path, final String url, final QDFileDownLoadCallBack callBack) {
        // A null or empty url fails at once with an empty message, on the caller's thread, without
        // using the pool.
        if (TextUtils.isEmpty(url)) {
            callBack.onDownLoadFailed("");
            return;
        }
        downloadPool.execute(new Runnable() {
            @Override
            public void run() {
                // enqueue runs the call asynchronously, so the pool thread is released right away.
                // The callbacks below run on whatever thread Retrofit delivers them to.
                service.downloadFile(url).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            Log.d("11111", "server contacted and has file");
                            // The body is written on a fresh thread so the callback thread is not
                            // held while the file streams to disk. Success or failure is then
                            // posted back through handler.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    boolean writtenToDisk = writeResponseBodyToDisk(path, response.body(), callBack);
                                    if (writtenToDisk) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callBack.onDownLoadSuccess(path);
                                            }
                                        });
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callBack.onDownLoadFailed("");
                                            }
                                        });
                                    }
                                    Log.d("11111", "file download was a success? " + writtenToDisk);
                                }
                            }.start();
                        } else {
                            // A non-success HTTP status reports the error body's text, or an empty
                            // message if reading it fails.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callBack.onDownLoadFailed(response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        callBack.onDownLoadFailed("");
                                    }
                                }
                            });
                            Log.d("111111", "server contact failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Connection failures are reported with an empty message, not the
                        // exception text.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onDownLoadFailed("");
                            }
                        });
                    }
                });
            }
        });
    }

    private boolean writeResponseBodyToDisk(String sto, ResponseBody body, QDFileDownLoadCallBack callBack) {
        List<QDFileDownLoadCallBack> callBacks = new ArrayList<>();
        callBacks.add(callBack);
        return writeResponseBodyToDisk(sto, body, callBacks);
    }

    /**
     * Returns true only when the whole body was copied to sto, overwriting any existing file. An
     * IOException while reading, writing or closing returns false.
     */
    private boolean writeResponseBodyToDisk(String sto, ResponseBody body, List<QDFileDownLoadCallBack> callBacks) {
        try {
            File futureStudioIconFile = new File(sto);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // The body is copied up to 4096 bytes at a time. One progress report per callback
                // is posted for each chunk read.
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                    // The percent is computed in long arithmetic before the cast, so 8192 of 16384
                    // bytes gives 50. When the length is unknown, contentLength is -1 and the
                    // percent stays 0.
                    final int per = fileSize > 0 ? (int) (fileSizeDownloaded * 100 / fileSize) : 0;
                    for (final QDFileDownLoadCallBack callBack : callBacks) {
                        // per is final and captured by each Runnable, so the main thread sees the
                        // value for this chunk even as the loop moves on.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onDownLoading(per);
                            }
                        });
                    }
                    Log.d("1111", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // The streams are closed even on failure. An IOException from close is caught by
                // the outer try and makes the result false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

}
