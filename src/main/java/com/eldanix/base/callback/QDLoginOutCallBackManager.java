/*
 * Singleton that posts logout and kick-out events to a single QDLoginOutCallBack on the main
 * thread; the inherited callback list is not used.
 */
package com.eldanix.base.callback;

public class QDLoginOutCallBackManager extends QDCallBackManager {

    private static QDLoginOutCallBackManager instance;

    public static QDLoginOutCallBackManager getInstance(){
        if(instance == null){
            instance = new QDLoginOutCallBackManager();
        }
        return instance;
    }

    private QDLoginOutCallBack callBack;

    public void onLoginOut(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoginOut();
            }
        });
    }

    /**
     * 踢用户下线
     */
    public void onKickOut(final int param){
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onKickOut(param);
            }
        });
    }

    /**
     * Replaces the one receiver; it has to be set before onLoginOut or onKickOut run, since their
     * Runnables call it unchecked.
     */
    public void setCallBack(QDLoginOutCallBack callBack){
        this.callBack = callBack;
    }

}
