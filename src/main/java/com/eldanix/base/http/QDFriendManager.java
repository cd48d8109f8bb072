/*
 * Wraps the server's friend and blacklist requests. Each public method sends a request with the
 * signed-in user's domain, and usually their account, taken from QDLoginInfo. The request runs on
 * an IO thread, and its result is handled on the Android main thread. When the reply has status 1,
 * the matching local tables (friends, sessions, messages, applications) are updated before the
 * caller's QDResultCallBack hears of success; any other status or transport error goes to onError
 * with the message. loadAllFriend takes no callback: it refreshes the friend table during login
 * and then always hands off to group loading. getInstance must run before any other method,
 * because it is where the shared service gets built.
 */
package com.eldanix.base.http;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.callback.QDLoginCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.database.QDApplyDao;
import com.eldanix.base.database.QDFriendDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.http.service.QDFriendService;
import com.eldanix.base.model.QDLoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QDFriendManager {

    /**
     * Created lazily on the first getInstance call and cleared again by reset.
     */
    private static QDFriendManager manager;
    /**
     * Static, so every instance shares one Retrofit proxy; the instance methods read it directly
     * and do not go through getInstance.
     */
    private static QDFriendService service;

    public static QDFriendManager getInstance() {
        if (manager == null) {
            manager = new QDFriendManager();
        }
        // Checked apart from manager, so a missing service is rebuilt even when the singleton
        // already exists.
        if (service == null) {
            service = QDHttpUtil.getInstance().getRetrofit().create(QDFriendService.class);
        }
        return manager;
    }

    /**
     * After this, any instance still held by a caller has a null service until getInstance is
     * called again. The next getInstance builds a new manager and a new service from whatever
     * Retrofit QDHttpUtil returns at that time.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    /**
     * 加载所有好友
     */
    public void loadAllFriend() {
        // Step in the login sequence: it fetches the full friend list for the signed-in account.
        service.loadAllFriend(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                // The table is emptied before the insert, so the local friend list matches the
                // server reply exactly; a reply with any other status leaves the existing rows
                // untouched.
                if (entity.getStatus() == 1) {
                    QDFriendDao.getInstance().deleteTable();
                    // For this call, data must be a JSON array of friend objects that Gson can map
                    // onto QDFriend.
                    JsonArray data = (JsonArray) entity.getData();
                    List<QDFriend> list = (List<QDFriend>) QDGson.getGson().fromJson(data.toString(), new TypeToken<List<QDFriend>>() {
                    }.getType());
                    QDFriendDao.getInstance().insertFriends(list);
                }
                // Group loading follows whether or not the friend list was stored, so a failed
                // friend fetch never stalls the login progress.
                QDLoginCallBackManager.getInstance().onProcess("正在加载群组信息...");
                QDGroupManager.getInstance().loadAllGroup();
            }

            @Override
            protected void onHandleError(String msg) {
                // Same hand-off as on success, so a network error also lets login carry on to
                // groups.
                QDLoginCallBackManager.getInstance().onProcess("正在加载群组信息...");
                QDGroupManager.getInstance().loadAllGroup();
            }
        });

    }

    /**
     * 搜索用户
     */
    public void searchUser(String content, QDResultCallBack callBack) {
        // The search is scoped by domain only; the caller's own account is not sent.
        service.searchUser(QDLoginInfo.getInstance().getDomain(), content).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    JsonObject node = (JsonObject) entity.getData();
                    // Here data is an object, not an array: the matches sit under its "list" key.
                    JsonArray list1 = node.getAsJsonArray("list");
                    List<QDFriend> list = (List<QDFriend>) QDGson.getGson().fromJson(list1.toString(), new TypeToken<List<QDFriend>>() {
                    }.getType());
                    callBack.onSuccess(list);
                } else {
                    callBack.onError(entity.getMsg());
                }
            }

            @Override
            protected void onHandleError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * 邀请好友
     */
    public void inviteFriend(String friendAccount, String message, QDResultCallBack callBack) {
        // No local state changes here; success only means the server accepted the invite, reported
        // as true.
        service.inviteFriend(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), friendAccount, message).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(entity.getMsg());
                }
            }

            @Override
            protected void onHandleError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * 处理邀请
     */
    public void dealInvite(final String account, final int status, String message, QDResultCallBack callBack) {
        // account is the applicant and the signed-in account is the one answering; both are passed
        // to the server in that order.
        service.dealInvite(QDLoginInfo.getInstance().getDomain(), account, QDLoginInfo.getInstance().getAccount(), status, message).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    // Only status 1 turns the server's returned user object into a local friend
                    // and subscribes to that account's status; any other value just records the
                    // answer.
                    if (status == 1) {
                        JsonObject obj = (JsonObject) entity.getData();
                        QDFriendDao.getInstance().insertFriend(createFriend(obj));
                        QDClient.getInstance().subscribeStatus(account);
                    }
                    // The application record takes whatever status was sent, so its stored state
                    // matches the choice made.
                    QDApplyDao.getInstance().setFriendApplyStatus(account, status);
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(entity.getMsg());
                }
            }

            @Override
            protected void onHandleError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * 删除好友
     */
    public void deleteFriend(final String friendAccount, QDResultCallBack callBack) {
        // On success, all local traces of the friend are removed: the friend row, the session
        // whose id is the friend's account, and that account's messages.
        service.deleteFriend(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), friendAccount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    QDFriendDao.getInstance().deleteFriendByAccount(friendAccount);
                    QDSessionDao.getInstance().deleteSessionById(friendAccount);
                    QDMessageDao.getInstance().deleteMessageByAccount(friendAccount);
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(entity.getMsg());
                }
            }

            @Override
            protected void onHandleError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * 更新好友信息
     */
    public void updateFriendInfo(final String friendAccount, String nickName, QDResultCallBack callBack) {
        // Convenience form that changes only the nickname, sent under the key linkman_nickname.
        Map<String, String> map = new HashMap<>();
        map.put("linkman_nickname", nickName);
        updateFriendInfo(friendAccount, map, callBack);
    }

    /**
     * 更新好友信息
     */
    public void updateFriendInfo(final String friendAccount, Map<String, String> map, QDResultCallBack callBack) {
        // The map is forwarded unchanged, so its keys must be field names the server accepts.
        service.updateFriendInfo(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), friendAccount, map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    JsonObject data = (JsonObject) entity.getData();
                    // Local storage uses the nickname and py_first the server returns, not the
                    // values sent. These two keys must be present in the reply, or getAsString on
                    // the missing value throws.
                    String nickName = data.get("nickname").getAsString();
                    String pyFirst = data.get("py_first").getAsString();
                    QDFriendDao.getInstance().updateFriendInfo(friendAccount, nickName, pyFirst);
                    // The session title is renamed too, so the chat list shows the new nickname.
                    QDSessionDao.getInstance().updateSessionNameById(friendAccount, nickName);
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(entity.getMsg());
                }
            }

            @Override
            protected void onHandleError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * 设置黑名单
     */
    public void setBlack(final String friendAccount, QDResultCallBack callBack) {
        // Only the server is told; the local friend row's isBlack flag is not changed here.
        service.setBlack(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), friendAccount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(entity.getMsg());
                }
            }

            @Override
            protected void onHandleError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * 移除黑名单
     */
    public void removeBlack(final String friendAccount, QDResultCallBack callBack) {
        // Mirrors setBlack through the service's removeBlock call; again no local table is
        // touched.
        service.removeBlock(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), friendAccount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(entity.getMsg());
                }
            }

            @Override
            protected void onHandleError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * 获取黑名单
     */
    public void getBlack(QDResultCallBack callBack) {
        // The blacklist is fetched fresh from the server each time and is not cached.
        service.getBlack(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    JsonArray data = (JsonArray) entity.getData();
                    List<QDFriend> list = new ArrayList<>();
                    // Each entry carries blocks_user_* fields, and only account, name and icon are
                    // filled on the QDFriend. An empty array yields an empty list, which still
                    // goes to onSuccess.
                    for (int i = 0; i < data.size(); i++) {
                        JsonObject node = data.get(i).getAsJsonObject();
                        QDFriend friend = new QDFriend();
                        friend.setAccount(node.get("blocks_user_account").getAsString());
                        friend.setName(node.get("blocks_user_name").getAsString());
                        friend.setIcon(node.get("blocks_user_avatar").getAsString());
                        list.add(friend);
                    }
                    callBack.onSuccess(list);
                } else {
                    callBack.onError(entity.getMsg());
                }
            }

            @Override
            protected void onHandleError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * 创建好友对象
     */
    private QDFriend createFriend(JsonObject node) {
        // Every one of the eight keys read below must hold a JSON string. A missing key makes get
        // return null, and a JSON null cannot be read as a string, so either case throws inside
        // the success handler.
        QDFriend friend = new QDFriend();
        friend.setAccount(node.get("account").getAsString());
        friend.setName(node.get("name").getAsString());
        friend.setNickName(node.get("nickname").getAsString());
        friend.setIcon(node.get("avatar").getAsString());
        friend.setNote(node.get("intro").getAsString());
        friend.setNameSp(node.get("py_first").getAsString());
        friend.setMobile(node.get("mobile").getAsString());
        friend.setEmail(node.get("email").getAsString());
        // A newly accepted friend starts off not blacklisted, with empty extension fields rather
        // than null.
        friend.setIsBlack(0);
        friend.setExtData("");
        friend.setExtData1("");
        return friend;
    }

}
