/*
 * Singleton that posts a session refresh on the main thread to one QDSessionCallBack set through
 * setCallBack; listeners added to the inherited list are not notified.
 */
package com.eldanix.base.callback;

public class QDSessionCallBackManager extends QDCallBackManager<QDSessionCallBack> {

    private static QDSessionCallBackManager instance;

    public static QDSessionCallBackManager getInstance(){
        if(instance == null){
            instance = new QDSessionCallBackManager();
        }
        return instance;
    }

    public void setCallBack(QDSessionCallBack callBack){
        this.callBack = callBack;
    }

    private QDSessionCallBack callBack;

    public void onRefresh(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dereferenced without a null check, so setCallBack must be called first.
                callBack.onRefresh();
            }
        });
    }

}
