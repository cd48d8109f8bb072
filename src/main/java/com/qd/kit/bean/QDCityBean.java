/*
 * A Parcelable region node holding a code, a region string and a list of child nodes of the same
 * type, so a whole region tree can be passed between Android components. writeToParcel writes the
 * fields and the protected constructor reads them back, and both must use the same order.
 */
package com.qd.kit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QDCityBean implements Parcelable {
    private String code;
    private String region;
    private List<QDCityBean> regionEntitys;

    /**
     * Reads in exactly the order writeToParcel writes: code, region, then the typed child list.
     * Swapping any two steps would shift every later value.
     */
    protected QDCityBean(Parcel in) {
        code = in.readString();
        region = in.readString();
        // Each child is rebuilt through CREATOR, so nested regions are restored to any depth.
        regionEntitys = in.createTypedArrayList(QDCityBean.CREATOR);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<QDCityBean> getRegionEntitys() {
        return regionEntitys;
    }

    public void setRegionEntitys(List<QDCityBean> regionEntitys) {
        this.regionEntitys = regionEntitys;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(region);
        dest.writeTypedList(regionEntitys);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when unparcelling, including for the child list
     * above.
     */
    public static final Creator<QDCityBean> CREATOR = new Creator<QDCityBean>() {
        @Override
        public QDCityBean createFromParcel(Parcel in) {
            return new QDCityBean(in);
        }

        @Override
        public QDCityBean[] newArray(int size) {
            return new QDCityBean[size];
        }
    };
}
