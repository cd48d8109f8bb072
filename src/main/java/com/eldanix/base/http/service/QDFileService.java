package com.eldanix.base.http.service;

import com.eldanix.base.http.QDBaseEntity;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 上传/下载文件接口
 */
public interface QDFileService {
    /**
     * 上传文件
     */
    @Multipart
    @POST(value = "/api/upload.html")
    Observable<QDBaseEntity> uploadFile(@Part MultipartBody.Part file,
                                                             @Part MultipartBody.Part name,
                                                             @Part MultipartBody.Part md5);

    /**
     * 分包上传文件
     */
    @Multipart
    @POST(value = "/api/upload.html")
    Observable<QDBaseEntity> uploadFile(@Part MultipartBody.Part file,
                                                             @Part MultipartBody.Part name,
                                                             @Part MultipartBody.Part md5,
                                                             @Part MultipartBody.Part chunkId);

    /**
     * 上传文件
     */
    @Multipart
    @POST(value = "/api/{crop_name}/common/upload.html")
    Observable<QDBaseEntity> uploadFile(@Path(value = "crop_name") String cropName,
                                                             @Part MultipartBody.Part file,
                                                             @Part MultipartBody.Part name,
                                                             @PartMap Map<String, RequestBody> params);

    /**
     * 上传文件
     */
    @Multipart
    @POST(value = "/api/{crop_name}/common/upload.html")
    Observable<QDBaseEntity> uploadFile(@Path(value = "crop_name") String cropName,
                                                             @Part MultipartBody.Part file,
                                                             @PartMap Map<String, RequestBody> params);

    /**
     * 上传文件到网盘
     */
    @Multipart
    @POST(value = "/api/pan/roots/{root_id}/files.html")
    Observable<QDBaseEntity> uploadCloudFile(@Path(value = "root_id") String root_id,
                                                                  @Part MultipartBody.Part file,
                                                                  @Part MultipartBody.Part filename,
                                                                  @Part MultipartBody.Part md5,
                                                                  @Part MultipartBody.Part parent_id);

    /**
     * 上传分包文件到网盘
     */
    @Multipart
    @POST(value = "/api/pan/roots/{root_id}/chunk.html")
    Observable<QDBaseEntity> uploadChunkFile(@Path(value = "root_id") String root_id,
                                                                  @Part MultipartBody.Part file,
                                                                  @Part MultipartBody.Part filename,
                                                                  @Part MultipartBody.Part md5,
                                                                  @Part MultipartBody.Part chunk_id,
                                                                  @Part MultipartBody.Part parent_id);

    /**
     * 下载文件
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 按 Range 请求头下载文件
     */
    @GET
    @Streaming
    Call<ResponseBody> download(@Header(value = "Range") String start, @Url String fileUrl);

}
