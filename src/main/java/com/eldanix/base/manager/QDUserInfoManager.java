/*
 * Keeps a local cache of other users' status and relays server replies for status, user-info,
 * bad-word sync and wallet calls to the right listeners. The subscribeStatus methods mark accounts
 * in statusMap with 0 and send one QDRequestSSB for the new ones. process() then updates that map
 * from 802 notifications, patches QDLoginInfo or a friend record from 807, and runs the 852 sync
 * on a single background thread. It delivers 677 wallet replies on the main thread to the callback
 * stored by the latest walletMethod call. statusMap is a plain HashMap with no locking.
 */
package com.eldanix.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eldanix.base.callback.QDLoginCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.callback.QDSessionCallBackManager;
import com.eldanix.base.callback.QDUserInfoCallBackManager;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.param.QDParamsWallet;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestGBW;
import com.eldanix.base.command.request.QDRequestSSB;
import com.eldanix.base.command.request.QDRequestWallet;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.command.response.QDResponseNTE_GBW;
import com.eldanix.base.command.response.QDResponseNTE_NUSS;
import com.eldanix.base.database.QDFriendDao;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDBadWordUtil;
import com.eldanix.base.util.QDUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonObject;

public class QDUserInfoManager extends QDBaseManager {
    /**
     * Account to last known status; a key's presence means "already subscribed", and 0 is the
     * placeholder until an 802 notification overwrites it.
     */
    private Map<String, Integer> statusMap = new HashMap<>();
    /**
     * Single slot: each walletMethod call replaces it, so a 677 reply always goes to whichever
     * callback was stored most recently.
     */
    private QDResultCallBack callBack;
    /**
     * One worker thread, so 852 sync jobs run one at a time in arrival order and never on the
     * thread that calls process().
     */
    private ExecutorService singleTreadPool;
    private Context context;

    public QDUserInfoManager(Context context) {
        super(null, context);
        this.context = context;
        // Each manager instance creates its own executor here; no code in this class shuts it
        // down.
        singleTreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * Bound to the main looper, so the wallet callbacks in process() run on the UI thread whatever
     * thread delivered the response.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 订阅某人状态
     */
    public void subscribeStatus(String account) {
        // Only the first call per account sends a request; calling again for "alice" finds the key
        // and does nothing.
        if (!statusMap.containsKey(account)) {
            statusMap.put(account, 0);
            sendRequest(new QDRequestSSB(account));
        }
    }

    /**
     * 订阅某组人状态
     */
    public void subscribeStatus(List<String> accounts) {
        // Batches new accounts into one semicolon-terminated string: for ["a","b"] with "a"
        // already cached this builds "b;", and if every account is cached the string stays empty
        // and no request is sent.
        StringBuilder sb = new StringBuilder();
        for (String account : accounts) {
            if (!statusMap.containsKey(account)) {
                statusMap.put(account, 0);
                sb.append(account);
                sb.append(";");
            }
        }
        String userlist = sb.toString();
        if (!TextUtils.isEmpty(userlist))
            sendRequest(new QDRequestSSB(userlist));
    }

    /**
     * 获取用户状态
     */
    public int getUserStatus(String account) {
        // An unsubscribed account and one whose status is still the placeholder both come back as
        // 0.
        if (statusMap.containsKey(account)) {
            return statusMap.get(account);
        }
        return 0;
    }

    /**
     * 取消订阅某人状态
     */
    public void cancelSubscribeStatus(String account){
        // Removes the entry only locally; no request goes to the server, and a later 802 for that
        // account puts it back in the map.
        if(statusMap.containsKey(account))
            statusMap.remove(account);
    }


    /**
     * 获取敏感词
     */
    public void getBadWord() {
        QDUtil.getBadWordSyncId(context);
        // Sends the sync id that the 852 handler last saved through QDUtil.saveBadWordSyncId.
        sendRequest(new QDRequestGBW(QDUtil.getBadWordSyncId(context)));
    }

    public void walletMethod(String method, String data, QDResultCallBack callBack) {
        // Stored before the request is sent so that the 677 reply can find it.
        this.callBack = callBack;
        QDParamsWallet param = new QDParamsWallet();
        param.setMethod(method);
        param.setData(data);
        sendRequest(new QDRequestWallet(param));
    }


    public void clearMap() {
        statusMap.clear();
    }

    public void reset() {
        clearMap();
    }

    /**
     * exit() and reset() both end in clearMap(), so they only empty statusMap; the stored wallet
     * callback and the executor are left as they are.
     */
    public void exit() {
        reset();
    }

    @Override
    public boolean process(QDBaseCommand cmd) {
        if (cmd instanceof QDResponse) {
            final QDResponse response = (QDResponse) cmd;
            switch (response.getCmdCode()) {
                // 用户状态变化通知
                case 802:
                    QDResponseNTE_NUSS nuss = new QDResponseNTE_NUSS(response);
                    // The ack goes out before the map is updated, and the put below stores the
                    // status even for accounts that were never subscribed.
                    replyNTEAck(nuss.getAck());
                    statusMap.put(nuss.getUserID(), nuss.getStatus());
                    QDUserInfoCallBackManager.getInstance().onUserStatusChange(nuss.getUserID(), nuss.getStatus());
                    return true;
                case 768:
                    return true;
                // 敏感词同步
                case 852:
                    // The background job saves the new sync id, then reloads the bad words, then
                    // signals login completion, and the work must keep that order. process()
                    // returns true before the job finishes.
                    singleTreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            QDResponseNTE_GBW gbw = new QDResponseNTE_GBW(response);
                            QDUtil.saveBadWordSyncId(context, gbw.getSyncId());
                            QDBadWordUtil.init();
                            QDLoginCallBackManager.getInstance().onComplete();
                        }
                    });
                    return true;
                case 806:
                    return true;
                // 用户信息变化通知
                case 807:
                    // "id", "avatar" and "name" are read without has() checks, so a notification
                    // missing one of them throws here.
                    JsonObject content = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    String userAccount = content.get("id").getAsString();
                    // Accounts are compared case-insensitively against the logged-in account to
                    // decide between updating our own profile and a friend's.
                    if (userAccount.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                        QDLoginInfo.getInstance().setUserIcon(content.get("avatar").getAsString());
                        QDLoginInfo.getInstance().setUserName(content.get("name").getAsString());
                        //收到免打扰信息的通知
                        if (content.has("no_disturbing_style")) {
                            int disturbStyle = content.get("no_disturbing_style").getAsInt();
                            QDLoginInfo.getInstance().setDisturbStyle(disturbStyle);
                            // A style of 0 means no do-not-disturb mode, and then start and end
                            // are left untouched; otherwise a missing start or end becomes "0000".
                            // These values live only in memory, because QDLoginInfo.save() is not
                            // called here.
                            if (disturbStyle != 0) {
                                if (content.has("no_disturbing_start"))
                                    QDLoginInfo.getInstance().setDisturbStart(content.get("no_disturbing_start").getAsString());
                                else
                                    QDLoginInfo.getInstance().setDisturbStart("0000");

                                if (content.has("no_disturbing_end"))
                                    QDLoginInfo.getInstance().setDisturbEnd(content.get("no_disturbing_end").getAsString());
                                else
                                    QDLoginInfo.getInstance().setDisturbEnd("0000");
                            }
                        }
                        QDUserInfoCallBackManager.getInstance().onUserInfoChange(userAccount);
                    } else {
                        // For another user only the avatar is applied to the friend record; the
                        // name in the notification is ignored.
                        QDFriendDao.getInstance().getFriendByAccount(userAccount).setIcon(content.get("avatar").getAsString());
                        QDSessionCallBackManager.getInstance().onRefresh();
                    }
                    return true;
                // 钱包接口返回
                case 677:
                    // With no stored callback the reply is dropped.
                    if (callBack != null) {
                        // isCollect() chooses the path: success receives the whole content string,
                        // and error receives only the first response parameter.
                        if (response.isCollect()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess(response.getContent());
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onError(response.getParam(0));
                                }
                            });
                        }
                    }
                    break;
            }
        } else if (cmd instanceof QDRequest) {
            QDRequest request = (QDRequest) cmd;
            request.getCmdCode();
        }
        return false;
    }
}
