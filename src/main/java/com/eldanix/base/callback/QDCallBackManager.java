/*
 * Base registry for listeners: it keeps an ordered list of callbacks and a Handler on the main
 * looper, which subclasses use to post each event to the UI thread. Adding skips a callback that
 * is already present by equals, and both removals do nothing on an empty list.
 */
package com.eldanix.base.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * @function 所有callback的父类，处理回调列表
 */
public class QDCallBackManager<T> {

    protected LinkedList<T> callBackList;
    protected Handler handler;

    public QDCallBackManager(){
        callBackList = new LinkedList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 添加回调
     */
    public void addCallBack(T callBack){
        if(!callBackList.contains(callBack)){
            callBackList.add(callBack);
        }
    }

    /**
     * 移除最后一个回调
     */
    public void removeLast(){
        if(callBackList == null || callBackList.size() == 0){
            return;
        }
        callBackList.removeLast();
    }

    /**
     * 移除指定回调
     */
    public void removeCallBack(T callBack){
        if(callBackList == null || callBackList.size() == 0){
            return;
        }
        callBackList.remove(callBack);
    }


}
