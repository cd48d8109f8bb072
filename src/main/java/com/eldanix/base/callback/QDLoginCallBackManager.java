/*
 * Forwards login progress and outcome to one QDLoginCallBack rather than to the inherited list,
 * which this class never reads. Each event is posted to the main-thread Handler, and the callback
 * field is read only when the Runnable runs, so whichever callback is set at that moment receives
 * the event.
 */
package com.eldanix.base.callback;

/**
 * @function 登录请求的回调
 */
public class QDLoginCallBackManager extends QDCallBackManager {

    private static QDLoginCallBackManager instance;

    public static QDLoginCallBackManager getInstance(){
        if(instance == null){
            instance = new QDLoginCallBackManager();
        }
        return instance;
    }

    private QDLoginCallBack callBack;

    /**
     * Must be called before any event is posted, because every run() below dereferences callBack
     * without a null check; a new call replaces the previous callback.
     */
    public void setLoginCallBack(QDLoginCallBack callBack){
        this.callBack = callBack;
    }

    public QDLoginCallBack getLoginCallBack(){
        return callBack;
    }

    /**
     * 登录成功 
     */
    public void onLoginOk() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoginSuccess();
            }
        });
    }

    /**
     * 登录失败 
     */
    public void onLoginFailed(final int code, final String error) {
        // code and error are final so the posted Runnable can pass them on later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoginFailed(code, error);
            }
        });
    }

    /**
     * 网络断开连接
     */
    public void onLostConnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLostConnect();
            }
        });
    }

    /** 
     * 更新登录进度
     */
    public void onProcess(final String process){
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onProcess(process);
            }
        });
    }

    /**
     * 登录流程已完成
     */
    public void onComplete(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onComplete();
            }
        });
    }
}
