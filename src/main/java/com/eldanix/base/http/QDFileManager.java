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

import unnamed.ant;
import unnamed.dcb;
import unnamed.ddr;
import unnamed.dgu;
import unnamed.dgv;
import unnamed.dgw;
import unnamed.dgx;
import unnamed.dha;
import unnamed.dhb;
import unnamed.dhc;
import unnamed.dma;
import unnamed.dmc;
import unnamed.dmp;
import unnamed.dmq;
import unnamed.dmz;
import unnamed.dna;

/**
 * 描述：文件处理，上传下载。
 */
public class QDFileManager {
    private static QDFileManager instance;

    private dmq retrofit;
    private dgx httpClient;
    private QDFileService service;
    private Handler handler;
    private ExecutorService downloadPool;
    private ExecutorService uploadPool;
    private static Map<String, List<QDFileCallBack>> callBackMap = new HashMap<>();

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
        dgu headerInterceptor = new dgu() {
            @Override
            public dhb intercept(dgu.a chain) throws IOException {
                return chain.a(chain.a().e().a("authen", QDLoginInfo.getInstance().getAuthen()).a("platform", "5")
                        .a(chain.a().b(), chain.a().d()).a());
            }
        };

        httpClient = new dgx.a().a(headerInterceptor).a(30L, TimeUnit.SECONDS).a();
        retrofit = new dmq.a()
                .a(httpClient)
                .a(baseUrl + "/")
                .a(dna.a(QDGson.getGson()))
                .a(dmz.a())
                .a();
        service = retrofit.a(QDFileService.class);
        downloadPool = Executors.newFixedThreadPool(3);
        uploadPool = Executors.newFixedThreadPool(3);
    }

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

    private void removeUploadCallBacks(String msgId) {
        if (callBackMap.containsKey(msgId)) {
            callBackMap.remove(msgId);
        }
    }

    /**
     * 上传通用文件
     */
    public void uploadFile(final File file, final Map<String, String> map, final QDFileCallBack callBack) {
        dha fileRequestBody = dha.create(dgv.b("multipart/form-data"), file);
        QDFileRequestBody temQDFileRequestBody = new QDFileRequestBody(fileRequestBody, file.getPath(), callBack);
        final dgw.b file1 = dgw.b.a("file", URLEncoder.encode(file.getName()), temQDFileRequestBody);
        final dgv contentType = dgv.b("text/plain");

        final Map<String, dha> argsBody = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dha body = dha.create(contentType, entry.getValue());
            argsBody.put(entry.getKey(), body);
        }

        uploadPool.execute(new Runnable() {
            @Override
            public void run() {
                service.uploadFile(QDLoginInfo.getInstance().getDomain(), file1, argsBody)
                        .b(ddr.a())
                        .a(dcb.a())
                        .a(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity baseEntity) {
                                if (baseEntity.getStatus() == 1) {
                                    ant json = (ant) baseEntity.getData();
                                    QDFileModel model = QDGson.getGson().a(json.toString(), QDFileModel.class);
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
        addUploadCallBack(msgId, callBack);
        final List<QDFileCallBack> callBackList = callBackMap.get(msgId);
        dha fileRequestBody = dha.create(dgv.b("multipart/form-data"), file);
        QDFileRequestBody temQDFileRequestBody = new QDFileRequestBody(fileRequestBody, file.getPath(), callBackList);
        final dgw.b file1 = dgw.b.a("file", URLEncoder.encode(file.getName()), temQDFileRequestBody);
        final dgv contentType = dgv.b("text/plain");
        final Map<String, dha> argsBody = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dha body = dha.create(contentType, entry.getValue());
            argsBody.put(entry.getKey(), body);
        }

        uploadPool.execute(new Runnable() {
            @Override
            public void run() {
                service.uploadFile(QDLoginInfo.getInstance().getDomain(), file1, argsBody)
                        .b(ddr.a())
                        .a(dcb.a())
                        .a(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity baseEntity) {
                                if (baseEntity.getStatus() == 1) {
                                    ant json = (ant) baseEntity.getData();
                                    QDFileBody body = QDGson.getGson().a(json.toString(), QDFileBody.class);
                                    String content = body.getUrl().replace("\\", "/");
                                    body.setUrl(content);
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
     * 用接口上传视频消息
     *
     * @param thumbfile 文件对象
     * @param videofile 文件对象
     * @param map       参数
     */
    public void uploadVideoFile(final String msgId, File thumbfile, File videofile, Map<String, String> map, final QDFileCallBack callBack) {
        addUploadCallBack(msgId, callBack);
        final List<QDFileCallBack> callBackList = callBackMap.get(msgId);
        final dha requestFile = dha.create(dgv.b("multipart/form-data"), videofile);
        QDFileRequestBody temQDFileRequestBody = new QDFileRequestBody(requestFile, videofile.getPath(), callBackList);
        final dgw.b requestBody = dgw.b.a("file", videofile.getName(), temQDFileRequestBody);

        final dha thumbRequestFile = dha.create(dgv.b("multipart/form-data"), thumbfile);
        final dgw.b thumbRequestBody = dgw.b.a("file1", thumbfile.getName().split("_thumb")[0], thumbRequestFile);
        final dgv contentType = dgv.b("text/plain");
        final Map<String, dha> argsBody = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dha body = dha.create(contentType, entry.getValue());
            argsBody.put(entry.getKey(), body);
        }

        uploadPool.execute(new Runnable() {
            @Override
            public void run() {
                service.uploadFile(QDLoginInfo.getInstance().getDomain(), requestBody, thumbRequestBody, argsBody)
                        .b(ddr.a())
                        .a(dcb.a())
                        .a(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity baseEntity) {
                                if (baseEntity.getStatus() == 1) {
                                    ant json = (ant) baseEntity.getData();
                                    QDFileBody body = QDGson.getGson().a(json.toString(), QDFileBody.class);
                                    String url = body.getUrl();
                                    String thumb_url = body.getThumbUrl();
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
        if (TextUtils.isEmpty(url)) {
            callBack.onDownLoadFailed("");
            return;
        }
        downloadPool.execute(new Runnable() {
            @Override
            public void run() {
                service.downloadFile(url).a(new dmc<dhc>() {
                    @Override
                    public void onResponse(dma<dhc> call, final dmp<dhc> response) {

                        if (response.c()) {
                            Log.d("11111", "server contacted and has file");
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    boolean writtenToDisk = writeResponseBodyToDisk(path, response.d(), callBack);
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
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callBack.onDownLoadFailed(response.e().f());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Log.d("111111", "server contact failed");
                        }
                    }

                    @Override
                    public void onFailure(dma<dhc> call, Throwable t) {
                    }
                });
            }
        });
    }

    private boolean writeResponseBodyToDisk(String sto, dhc body, QDFileDownLoadCallBack callBack) {
        List<QDFileDownLoadCallBack> callBacks = new ArrayList<>();
        callBacks.add(callBack);
        return writeResponseBodyToDisk(sto, body, callBacks);
    }

    private boolean writeResponseBodyToDisk(String sto, dhc body, List<QDFileDownLoadCallBack> callBacks) {
        try {
            File futureStudioIconFile = new File(sto);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.b();
                long fileSizeDownloaded = 0;

                inputStream = body.c();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                    final int per = (int) (fileSizeDownloaded * 100 / fileSize);
                    for (final QDFileDownLoadCallBack callBack : callBacks) {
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
