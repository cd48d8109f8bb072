/*
 * Singleton that posts a refresh to every registered contact listener on the main thread,
 * whichever thread calls onRefresh.
 */
package com.eldanix.base.callback;

public class QDContactCallBackManager extends QDCallBackManager<QDContactCallBack> {

    private static QDContactCallBackManager instance;

    public static QDContactCallBackManager getInstance(){
        if(instance == null){
            instance = new QDContactCallBackManager();
        }
        return instance;
    }

    private QDContactCallBack callBack;

    public void onRefresh(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates the live list, so listeners must not register or unregister inside this
                // loop.
                for(QDContactCallBack cb : callBackList){
                    cb.onRefresh();
                }
            }
        });
    }

}
