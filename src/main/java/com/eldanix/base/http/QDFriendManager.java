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

import unnamed.ano;
import unnamed.ant;
import unnamed.apg;
import unnamed.dcb;
import unnamed.ddr;

/**
 * Wraps the friend endpoints. Every request sends the domain and account of the current login. A
 * reply counts as success only when its status is 1. Any other status, or a failed request,
 * reaches the callback as an error message.
 */
public class QDFriendManager {

    private static QDFriendManager manager;
    private static QDFriendService service;

    /**
     * The service is rebuilt whenever it is null, even if the manager still exists. After reset()
     * the next call creates both again from the current HTTP client.
     */
    public static QDFriendManager getInstance() {
        if (manager == null) {
            manager = new QDFriendManager();
        }
        if (service == null) {
            service = QDHttpUtil.getInstance().getRetrofit().a(QDFriendService.class);
        }
        return manager;
    }

    /**
     * The service field is static, so a manager reference kept from before reset() has no service.
     * Callers must go through getInstance() again before making another request.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    /**
     * 加载所有好友
     */
    public void loadAllFriend() {
        // This is one step of the login sequence. Whatever the outcome, it reports progress and
        // then starts loading groups, so a friend-list failure never stalls login.
        service.loadAllFriend(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount()).b(ddr.a()).a(dcb.a()).a(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    // The local table is cleared only after the server confirms. The server list
                    // then replaces it entirely. If the status is not 1, the cached friends are
                    // kept.
                    QDFriendDao.getInstance().deleteTable();
                    ano data = (ano) entity.getData();
                    List<QDFriend> list = (List<QDFriend>) QDGson.getGson().a(data.toString(), new apg<List<QDFriend>>() {
                    }.getType());
                    QDFriendDao.getInstance().insertFriends(list);
                }
                QDLoginCallBackManager.getInstance().onProcess("正在加载群组信息...");
                QDGroupManager.getInstance().loadAllGroup();
            }

            @Override
            protected void onHandleError(String msg) {
                // The error path continues the same way as success, so group loading still runs.
                QDLoginCallBackManager.getInstance().onProcess("正在加载群组信息...");
                QDGroupManager.getInstance().loadAllGroup();
            }
        });

    }

    /**
     * 搜索用户
     */
    public void searchUser(String content, QDResultCallBack callBack) {
        service.searchUser(QDLoginInfo.getInstance().getDomain(), content).b(ddr.a()).a(dcb.a()).a(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    ant node = (ant) entity.getData();
                    // Search results are nested under the "list" field, not returned as the
                    // top-level data.
                    ano list1 = node.c("list");
                    List<QDFriend> list = (List<QDFriend>) QDGson.getGson().a(list1.toString(), new apg<List<QDFriend>>() {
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
        service.inviteFriend(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), friendAccount, message).b(ddr.a()).a(dcb.a()).a(new QDBaseObserver<QDBaseEntity>() {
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
        // The applicant's account is sent before the current user's account, the reverse of the
        // other calls.
        service.dealInvite(QDLoginInfo.getInstance().getDomain(), account, QDLoginInfo.getInstance().getAccount(), status, message).b(ddr.a()).a(dcb.a()).a(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    // Only status 1 adds the friend locally and subscribes to their status. The
                    // apply record below is updated for every status the server accepts.
                    if (status == 1) {
                        ant obj = (ant) entity.getData();
                        // The friend row is built from the server reply, not from the arguments.
                        QDFriendDao.getInstance().insertFriend(createFriend(obj));
                        QDClient.getInstance().subscribeStatus(account);
                    }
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
        service.deleteFriend(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), friendAccount).b(ddr.a()).a(dcb.a()).a(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    // Local cleanup happens only after the server confirms. It removes the friend
                    // row, the session keyed by the friend's account, and that account's messages.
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
        Map<String, String> map = new HashMap<>();
        // A nickname-only update is sent under the "linkman_nickname" key.
        map.put("linkman_nickname", nickName);
        updateFriendInfo(friendAccount, map, callBack);
    }

    /**
     * 更新好友信息
     */
    public void updateFriendInfo(final String friendAccount, Map<String, String> map, QDResultCallBack callBack) {
        service.updateFriendInfo(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), friendAccount, map).b(ddr.a()).a(dcb.a()).a(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    // The stored nickname and pinyin initial come from the server reply, so local
                    // data matches what the server saved even if it changed the input.
                    ant data = (ant) entity.getData();
                    String nickName = data.b("nickname").c();
                    String pyFirst = data.b("py_first").c();
                    QDFriendDao.getInstance().updateFriendInfo(friendAccount, nickName, pyFirst);
                    // The session title follows the new nickname, so the two stay in step.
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
        service.setBlack(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), friendAccount).b(ddr.a()).a(dcb.a()).a(new QDBaseObserver<QDBaseEntity>() {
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
        service.removeBlock(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), friendAccount).b(ddr.a()).a(dcb.a()).a(new QDBaseObserver<QDBaseEntity>() {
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
        service.getBlack(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount()).b(ddr.a()).a(dcb.a()).a(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity entity) {
                if (entity.getStatus() == 1) {
                    ano data = (ano) entity.getData();
                    List<QDFriend> list = new ArrayList<>();
                    // Blacklist entries use "blocks_user_*" fields. Only account, name and icon
                    // are filled. An empty array yields an empty list, not an error.
                    for (int i = 0; i < data.a(); i++) {
                        ant node = data.b(i).l();
                        QDFriend friend = new QDFriend();
                        friend.setAccount(node.b("blocks_user_account").c());
                        friend.setName(node.b("blocks_user_name").c());
                        friend.setIcon(node.b("blocks_user_avatar").c());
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
    private QDFriend createFriend(ant node) {
        QDFriend friend = new QDFriend();
        friend.setAccount(node.b("account").c());
        friend.setName(node.b("name").c());
        friend.setNickName(node.b("nickname").c());
        friend.setIcon(node.b("avatar").c());
        friend.setNote(node.b("intro").c());
        friend.setNameSp(node.b("py_first").c());
        friend.setMobile(node.b("mobile").c());
        friend.setEmail(node.b("email").c());
        // A newly added friend starts off the blacklist, with empty extra data.
        friend.setIsBlack(0);
        friend.setExtData("");
        friend.setExtData1("");
        return friend;
    }

}
