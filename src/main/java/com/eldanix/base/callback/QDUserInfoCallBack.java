package com.eldanix.base.callback;

/**
 * @desc 用户信息变更回调接口
 */
public interface QDUserInfoCallBack {

    /**
     * 用户在线状态变更回调
     * @param account 用户账号
     * @param status 状态
     */
    void onUserStatusChange(String account, int status);

    /**
     * 个人信息变更回调
     * @param account 用户账号
     */
    void onUserInfoChange(String account);

}
