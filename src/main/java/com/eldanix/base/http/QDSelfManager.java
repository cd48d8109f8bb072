/*
 * Sends the logged-in user's own settings to the backend: do-not-disturb, per-conversation
 * settings, profile, password, public account opening and bad-word notices. Each call goes through
 * the QDSelfService proxy built from QDHttpUtil's Retrofit, subscribes on the io scheduler and
 * delivers on the Android main thread, and most map a response status of 1 to onSuccess and any
 * other status or transport error to onError with the message. Domain and account are read from
 * QDLoginInfo when each call is made. getInstance needs QDHttpUtil.init to have run; reset clears
 * both statics so the next getInstance rebuilds the proxy.
 */
package com.eldanix.base.http;

import com.eldanix.base.bean.QDConversation;
import com.eldanix.base.callback.QDLoginCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.database.QDConversationDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.http.service.QDSelfService;
import com.eldanix.base.model.QDLoginInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/***
 * 个人管理类
 */

public class QDSelfManager {

    private static QDSelfManager manager;

    /**
     * Static and shared by every instance; recreated in getInstance whenever reset has cleared it.
     */
    private static QDSelfService service;

    public static QDSelfManager getInstance() {
        if (manager == null) {
            manager = new QDSelfManager();
        }

        // Checked on its own, so the proxy is rebuilt even if only the service was cleared; if
        // QDHttpUtil has not been initialised, getRetrofit returns null and this throws a
        // NullPointerException.
        if (service == null) {
            service = QDHttpUtil.getInstance().getRetrofit().create(QDSelfService.class);
        }

        return manager;
    }

    /**
     * Called from QDHttpUtil.reset so a proxy tied to the old Retrofit is not reused once
     * QDHttpUtil is rebuilt.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    /**
     * 开启免打扰
     */

    public void openDisturb(String startTime, String endTime, final QDResultCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        // Style 1 turns the quiet window on; startTime and endTime are sent as given, with no
        // format check here.
        map.put("no_disturbing_style", "1");
        map.put("no_disturbing_start", startTime);
        map.put("no_disturbing_end", endTime);
        service.setDisturb(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        // Only status 1 is success, and the callback receives true rather than the
                        // response data.
                        if (response.getStatus() == 1) {
                            callBack.onSuccess(true);
                        } else {
                            callBack.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }

    /**
     * 关闭免打扰
     */

    public void closeDisturb(final QDResultCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        // Style 0 turns it off, and only this key is sent, with no start or end time.
        map.put("no_disturbing_style", "0");
        service.setDisturb(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            callBack.onSuccess(true);
                        } else {
                            callBack.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }

    /**
     * 获取会话基本信息
     */

    public void getConversation() {
        // Has no callback of its own; the result is written to the local conversation table and
        // completion is reported to QDLoginCallBackManager.
        service.getConversation(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // The table is cleared only after a status of 1 and then refilled from
                            // the response, so a failed request leaves the stored conversations as
                            // they were.
                            QDConversationDao.getInstance().deleteTable();
                            // The cast assumes data is a JSON array; it is turned back into text
                            // and parsed with QDGson so the lenient number adapters apply to each
                            // QDConversation.
                            JsonArray node = (JsonArray) response.getData();
                            List<QDConversation> conversations = QDGson.getGson().fromJson(node.toString(), new TypeToken<List<QDConversation>>() {
                            }.getType());
                            QDConversationDao.getInstance().insertConversationList(conversations);
                        }
                        // Runs whatever the status, and the error path below does the same, so
                        // whatever waits on onComplete is not left hanging by a failed request.
                        QDLoginCallBackManager.getInstance().onComplete();
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        QDLoginCallBackManager.getInstance().onComplete();
                    }
                });
    }

    /***
     * 设置会话基本信息
     */

    public void setConversation(final Map<String, Object> map, final QDResultCallBack callBack) {
        // map is handed to the service unchanged and is checked again below for is_top.
        service.setConversation(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            JsonObject node = (JsonObject) response.getData();
                            // The conversation the server sends back, not the request map, is what
                            // gets stored and returned to the caller.
                            QDConversation conversation = QDGson.getGson().fromJson(node.toString(), QDConversation.class);
                            QDConversationDao.getInstance().insertConversation(conversation);
                            // The session's pin flag is synced only when this request set is_top,
                            // using the value from the response.
                            if (map.containsKey("is_top")) {
                                QDSessionDao.getInstance().updateSessionIsTop(conversation.getConversionId(), conversation.getIsTop());
                            }
                            callBack.onSuccess(conversation);
                        } else {
                            callBack.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }

    /***
     * 发送敏感词预警
     */

    public void sendBadWordNotice(Map<String, Object> map) {
        // Fire-and-forget: only the domain is added from QDLoginInfo, and both handlers are empty,
        // so neither the result nor any error reaches the caller.
        service.sendBadWordNotice(QDLoginInfo.getInstance().getDomain(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>(){
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {

                    }

                    @Override
                    protected void onHandleError(String msg) {

                    }
                });
    }

    /**
     * 设置用户信息
     * @param map 请求参数
     */
    public void setUserInfo(Map<String, Object> map, final QDResultCallBack callBack){
        // Only the domain is added from QDLoginInfo; everything else the request carries comes
        // from map.
        service.setUserInfo(QDLoginInfo.getInstance().getDomain(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        // A status of 1 passes true to onSuccess; anything else passes the
                        // server's message to onError.
                        if (response.getStatus() == 1) {
                            callBack.onSuccess(true);
                        } else {
                            callBack.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }

    /**
     * 开通公有号
     */
    public void openAccount(String id, final QDResultCallBack callBack) {
        // id is passed through unchanged with the logged-in domain and account.
        service.openAccount(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            protected void onHandleSuccess(QDBaseEntity response) {
                if (response.getStatus() == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(response.getMsg());
                }
            }

            @Override
            protected void onHandleError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * 设置用户密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param callBack 结果回调
     */
    public void setUserPwd(String oldPwd, String newPwd, final QDResultCallBack callBack) {
        // Both passwords go to the service exactly as given; nothing here checks, hashes or
        // compares them.
        service.setUserPwd(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), oldPwd, newPwd)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            callBack.onSuccess(true);
                        } else {
                            callBack.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }
}
