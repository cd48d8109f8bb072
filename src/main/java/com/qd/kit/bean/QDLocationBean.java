/*
 * A place value that travels two ways: as a Parcelable in Intent extras, such as the result of
 * QDSelectLocationActivity, and as JSON through Gson under the annotated names.
 */
package com.qd.kit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A place sent in a location message. The JSON names are those of the message content the core
 * writes (QDIMService.createLocationMessage): "title" the short place name, "addr" the address,
 * "latitude" and "longitude".
 */
public class QDLocationBean implements Parcelable {
    private double latitude;
    private double longitude;
    @SerializedName("title")
    private String sampleLocationInfo;
    @SerializedName("addr")
    private String detailLocationInfo;

    /**
     * The picker uses this to build its rows, and Gson can use it as well.
     */
    public QDLocationBean() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected QDLocationBean(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        sampleLocationInfo = in.readString();
        detailLocationInfo = in.readString();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSampleLocationInfo() {
        return sampleLocationInfo;
    }

    public void setSampleLocationInfo(String sampleLocationInfo) {
        this.sampleLocationInfo = sampleLocationInfo;
    }

    public String getDetailLocationInfo() {
        return detailLocationInfo;
    }

    public void setDetailLocationInfo(String detailLocationInfo) {
        this.detailLocationInfo = detailLocationInfo;
    }

    /**
     * The field order here must match the Parcel constructor. A new field has to be written and
     * read at the same position in both, or every later value is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(sampleLocationInfo);
        dest.writeString(detailLocationInfo);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild the object from a Parcel, for example when
     * getParcelableExtra returns the picked place.
     */
    public static final Creator<QDLocationBean> CREATOR = new Creator<QDLocationBean>() {
        @Override
        public QDLocationBean createFromParcel(Parcel in) {
            return new QDLocationBean(in);
        }

        @Override
        public QDLocationBean[] newArray(int size) {
            return new QDLocationBean[size];
        }
    };
}
