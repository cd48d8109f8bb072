package com.eldanix.base.http.service;

import com.eldanix.base.http.QDBaseEntity;

import java.util.Map;

import unnamed.dbu;
import unnamed.dgw;
import unnamed.dha;
import unnamed.dhc;
import unnamed.dma;
import unnamed.dni;
import unnamed.dnl;
import unnamed.dno;
import unnamed.dnr;
import unnamed.dnt;
import unnamed.dnu;
import unnamed.dnv;
import unnamed.dnz;
import unnamed.doa;

/**
 * 上传/下载文件接口
 */
public interface QDFileService {
    /**
     * 上传文件
     */
    @dno
    @dnr(a = "/api/upload.html")
    dbu<QDBaseEntity> uploadFile(@dnt dgw.b file,
                                                             @dnt dgw.b name,
                                                             @dnt dgw.b md5);

    /**
     * 分包上传文件
     */
    @dno
    @dnr(a = "/api/upload.html")
    dbu<QDBaseEntity> uploadFile(@dnt dgw.b file,
                                                             @dnt dgw.b name,
                                                             @dnt dgw.b md5,
                                                             @dnt dgw.b chunkId);

    /**
     * 上传文件
     */
    @dno
    @dnr(a = "/api/{crop_name}/common/upload.html")
    dbu<QDBaseEntity> uploadFile(@dnv(a = "crop_name") String cropName,
                                                             @dnt dgw.b file,
                                                             @dnt dgw.b name,
                                                             @dnu Map<String, dha> params);

    /**
     * 上传文件
     */
    @dno
    @dnr(a = "/api/{crop_name}/common/upload.html")
    dbu<QDBaseEntity> uploadFile(@dnv(a = "crop_name") String cropName,
                                                             @dnt dgw.b file,
                                                             @dnu Map<String, dha> params);

    /**
     * 上传文件到网盘
     */
    @dno
    @dnr(a = "/api/pan/roots/{root_id}/files.html")
    dbu<QDBaseEntity> uploadCloudFile(@dnv(a = "root_id") String root_id,
                                                                  @dnt dgw.b file,
                                                                  @dnt dgw.b filename,
                                                                  @dnt dgw.b md5,
                                                                  @dnt dgw.b parent_id);

    /**
     * 上传分包文件到网盘
     */
    @dno
    @dnr(a = "/api/pan/roots/{root_id}/chunk.html")
    dbu<QDBaseEntity> uploadChunkFile(@dnv(a = "root_id") String root_id,
                                                                  @dnt dgw.b file,
                                                                  @dnt dgw.b filename,
                                                                  @dnt dgw.b md5,
                                                                  @dnt dgw.b chunk_id,
                                                                  @dnt dgw.b parent_id);

    /**
     * 下载文件
     */
    @dni
    @dnz
    dma<dhc> downloadFile(@doa String fileUrl);

    /**
     * 按 Range 请求头下载文件
     */
    @dni
    @dnz
    dma<dhc> download(@dnl(a = "Range") String start, @doa String fileUrl);

}
