/*
 * Plain holder for one album: a bucket id, a display name and its QDPhoto list, set and read
 * through accessors with no checks. setPhotoList keeps the caller's list itself, so later changes
 * to that list show through getPhotoList.
 */
package com.qd.kit.bean;

import java.util.List;

/**
 * A media-store bucket and its pictures.
 */
public class QDAlbum {
    /** Bucket id. */
    private String id;
    private String name;
    private List<QDPhoto> photoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<QDPhoto> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<QDPhoto> photoList) {
        this.photoList = photoList;
    }
}
