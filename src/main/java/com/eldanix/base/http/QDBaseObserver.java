/*
 * Collects values from an RxJava stream and reports them once. On completion it passes the
 * collected result to onHandleSuccess; on failure it passes a message taken from the HTTP error
 * body to onHandleError.
 */
package com.eldanix.base.http;

import com.eldanix.base.util.QDLog;

import java.util.ArrayList;

import retrofit2.HttpException;

import com.google.gson.JsonObject;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class QDBaseObserver<T> implements Observer<T> {
    protected abstract void onHandleSuccess(T t);

    protected abstract void onHandleError(String msg);

    private T result;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // result starts null, so the first value is stored. If that value is an ArrayList, later
        // values are appended to it instead of replacing it.
        if (result instanceof ArrayList){
            ((ArrayList)result).add(t);
        }else {
            result = t;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any failure here falls back to the exception's own text. That covers a non-HTTP error, a
        // body that is not JSON, or a body without errmsg.
        try {
            String content= ((HttpException)e).response().errorBody().string();
            QDLog.e("11111","the http error result is:"+content);
            JsonObject jsonObject= QDGson.getGson().fromJson(content,JsonObject.class);
            onHandleError(jsonObject.get("errmsg").getAsString());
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
