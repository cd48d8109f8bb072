/*
 * Collects the settings a login needs: account, password and its type, server and port, domain,
 * local IP, device and client descriptions, push registration, a login flag, a platform code and
 * an entry switch. It is a plain mutable holder with no checks, so any field left unset stays
 * null, 0 or false.
 */
package com.eldanix.base.model;

/**
 * 登录参数，QDRequestLGN 据此组装登录命令
 */
public class QDSystemOption {

    private String account;
    private String password;
    /**
     * Only changed through setPassword, which writes it together with the password.
     */
    private int pwdType;
    private String server;
    /**
     * No range check here, so a port that is never set stays 0.
     */
    private int port;
    private String domain;
    private String selfIp;
    private String deviceInfo;
    private String clientVer;
    private String pushId;
    private int pushType;
    private int loginFlag;
    private int platform;
    /**
     * Exposed through isEntry, so bean tools see this boolean as the property entry.
     */
    private boolean entry;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public int getPwdType() {
        return pwdType;
    }

    /**
     * @param pwdType QDConst.PWD_TYPE_*
     */
    public void setPassword(String password, int pwdType) {
        // The password and its type are set in one call so they cannot get out of step; there is
        // no separate pwdType setter.
        this.password = password;
        this.pwdType = pwdType;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getSelfIp() {
        return selfIp;
    }

    public void setSelfIp(String selfIp) {
        this.selfIp = selfIp;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getClientVer() {
        return clientVer;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public boolean isEntry() {
        return entry;
    }

    public void setEntry(boolean entry) {
        this.entry = entry;
    }
}
