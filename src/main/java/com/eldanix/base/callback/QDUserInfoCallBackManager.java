/*
 * Singleton that posts user online-status and profile changes to every registered
 * QDUserInfoCallBack on the main thread, iterating the live list in registration order.
 */
package com.eldanix.base.callback;

public class QDUserInfoCallBackManager extends QDCallBackManager<QDUserInfoCallBack> {

    private static QDUserInfoCallBackManager instance;

    public static QDUserInfoCallBackManager getInstance(){
        if(instance == null){
            instance = new QDUserInfoCallBackManager();
        }
        return instance;
    }

    /**
     * Drops the base duplicate check, so adding the same listener twice makes it receive each
     * event twice. One removeCallBack call then drops only its first occurrence, since
     * LinkedList.remove removes the first equal element.
     */
    @Override
    public void addCallBack(QDUserInfoCallBack callBack) {
        callBackList.addLast(callBack);
    }

    /**
     * 用户在线状态变更回调
     * @param account 用户账号
     * @param orgStatus 状态
     */
    public void onUserStatusChange(final String account, final int orgStatus){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDUserInfoCallBack cb : callBackList){
                    cb.onUserStatusChange(account, orgStatus);
                }
            }
        });
    }

    /**
     * 个人信息变更回调
     * @param account 用户账号
     */
    public void onUserInfoChange(final String account){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDUserInfoCallBack cb : callBackList){
                    cb.onUserInfoChange(account);
                }
            }
        });
    }

}
