/*
 * Fetches red packet details and sent or received history from an HTTP service built with Retrofit
 * and RxJava, and hands the results to a callback. getInstance lazily creates the singleton and
 * builds the service proxy from QDHttpUtil's Retrofit, so QDHttpUtil must already be set up, as
 * onLoginOK does after a login. Each call runs on the IO scheduler and reports back on the Android
 * main thread. A status of 1 has its JSON data parsed into a model object, and any other status or
 * a transport error goes to onError with a message.
 */
package com.eldanix.base.manager;

import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDBaseEntity;
import com.eldanix.base.http.QDBaseObserver;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.http.service.QDRedPacketService;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDRedPacketDetailMode;
import com.eldanix.base.model.QDRedPacketHistoryMode;

import com.google.gson.JsonObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QDRedPacketManager {

    private static QDRedPacketManager manager;
    /**
     * Static, so it is shared by every reference to the manager and is replaced only after reset
     * clears it.
     */
    private static QDRedPacketService service;

    public static QDRedPacketManager getInstance() {
        if (manager == null) {
            manager = new QDRedPacketManager();
        }

        // The service is rebuilt whenever it is null, even if the manager already exists, for
        // example after reset.
        if (service == null){
            service = QDHttpUtil.getInstance().getRetrofit().create(QDRedPacketService.class);
        }

        return manager;
    }

    public void reset() {
        // Clears both statics, so the next getInstance call creates a new manager and builds a new
        // service from the current Retrofit.
        service  = null;
        manager = null;
    }

    public void getDetail(String redpacketId, final QDResultCallBack callBack){
        // Every request carries the domain from the current login info, along with the packet id.
        service.getDetail(QDLoginInfo.getInstance().getDomain(),redpacketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity entity) {
                        // Status 1 is the only success case; the data must be a JSON object, which
                        // is turned back into text and parsed with the shared Gson into the detail
                        // model.
                        if (entity.getStatus() == 1){
                            JsonObject jsonData = (JsonObject) entity.getData();
                            QDRedPacketDetailMode detailMode = QDGson.getGson().fromJson(jsonData.toString(),QDRedPacketDetailMode.class);
                            callBack.onSuccess(detailMode);
                        }else {
                            callBack.onError(entity.getMsg());
                        }
                    }

                    @Override
                    public void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }

    public void getSentData(int page,String keyWord,final QDResultCallBack callBack){
        // Sends the page number and keyword unchanged, with the logged-in account as the owner of
        // the sent packets.
        service.getSentData(QDLoginInfo.getInstance().getDomain(),QDLoginInfo.getInstance().getAccount(),page,keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity entity) {
                        if (entity.getStatus() == 1){
                            JsonObject jsonData = (JsonObject) entity.getData();
                            // Sent and received history are both parsed into
                            // QDRedPacketHistoryMode.
                            QDRedPacketHistoryMode historyMode = QDGson.getGson().fromJson(jsonData.toString(),QDRedPacketHistoryMode.class);
                            callBack.onSuccess(historyMode);
                        }else {
                            callBack.onError(entity.getMsg());
                        }
                    }

                    @Override
                    public void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }

    public void getReceiveData(int page,String keyWord,final QDResultCallBack callBack){
        // Same request shape as getSentData, but it asks for packets the logged-in account has
        // received.
        service.getReceiveData(QDLoginInfo.getInstance().getDomain(),QDLoginInfo.getInstance().getAccount(),page,keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity entity) {
                        if (entity.getStatus() == 1){
                            JsonObject jsonData = (JsonObject) entity.getData();
                            // Uses the same parsing as the sent list, so both screens receive the
                            // same model type.
                            QDRedPacketHistoryMode historyMode = QDGson.getGson().fromJson(jsonData.toString(),QDRedPacketHistoryMode.class);
                            callBack.onSuccess(historyMode);
                        }else {
                            callBack.onError(entity.getMsg());
                        }
                    }

                    @Override
                    public void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }
}
