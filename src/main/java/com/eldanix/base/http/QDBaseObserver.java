package com.eldanix.base.http;

import com.eldanix.base.util.QDLog;

import java.util.ArrayList;

import retrofit2.HttpException;

import unnamed.ant;
import unnamed.dbw;
import unnamed.dce;

public abstract class QDBaseObserver<T> implements dbw<T> {
    protected abstract void onHandleSuccess(T t);

    protected abstract void onHandleError(String msg);

    private T result;

    @Override
    public void onSubscribe(dce d) {

    }

    @Override
    public void onNext(T t) {
        if (result instanceof ArrayList){
            ((ArrayList)result).add(t);
        }else {
            result = t;
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            String content= ((HttpException)e).response().e().f();
            QDLog.e("11111","the http error result is:"+content);
            ant jsonObject= QDGson.getGson().a(content,ant.class);
            onHandleError(jsonObject.b("errmsg").c());
        }catch (Exception e1){
            e1.printStackTrace();
            onHandleError(e.toString());
        }
    }

    @Override
    public void onComplete() {
        onHandleSuccess(result);
    }
}
