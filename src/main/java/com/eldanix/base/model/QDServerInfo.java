/*
 * Carries one server endpoint, an IP string and a port, and can travel between Android components
 * as a Parcelable. The DEFAULTPORT_ constants list a default port for each service. writeToParcel
 * and the protected Parcel constructor must handle the fields in the same order.
 */
package com.eldanix.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QDServerInfo implements Parcelable {
    /**
     * Android finds this public static field named CREATOR by reflection when unparcelling, and it
     * delegates to the Parcel constructor.
     */
    public static final Creator<QDServerInfo> CREATOR = new Creator<QDServerInfo>() {
        @Override
        public QDServerInfo createFromParcel(Parcel in) {
            return new QDServerInfo(in);
        }

        @Override
        public QDServerInfo[] newArray(int size) {
            return new QDServerInfo[size];
        }
    };
    public static final int DEFAULTPORT_BALANCE = 6660;
    public static final int DEFAULTPORT_LOGIN = 6661;
    public static final int DEFAULTPORT_AV = 6662;
    public static final int DEFAULTPORT_STATUS = 6662;
    public static final int DEFAULTPORT_ORG = 6663;
    public static final int DEFAULTPORT_MESSAGE = 6664;
    public static final int DEFAULTPORT_GROUP = 6665;
    public static final int DEFAULTPORT_PUSH = 6666;
    public static final int DEFAULTPORT_FILE = 5557;
    public static final int DEFAULTPORT_WATCHDOG = 6668;
    public static final int DEFAULTPORT_API = 6669;
    private String ip = "";
    private int port = 0;

    public QDServerInfo() {
    }

    protected QDServerInfo(Parcel in) {
        // Reads ip then port, the same order writeToParcel writes them; changing one order without
        // the other would scramble the fields.
        ip = in.readString();
        port = in.readInt();
    }

    public QDServerInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeInt(port);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only a string and an int are written, with no file descriptors.
        return 0;
    }
}
