/*
 * Drives login, logout and connection state over the command channel. When a connection comes up
 * while the client is not online, it sends a login request with the stored parameters and starts a
 * heartbeat. The heartbeat checks every 5 seconds and sends a CCL request once more than 20
 * seconds pass without a response. process handles the login reply (on success it sets up HTTP,
 * files, config, storage paths and the database), the logout confirmation, kick-outs and timed-out
 * requests. The flags isLogined, isDroped and isLogout combine into isOnline. setTimeGetter must
 * be called before a login succeeds, because the heartbeat reads the last response time through
 * it.
 */
package com.eldanix.base.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDLoginCallBackManager;
import com.eldanix.base.callback.QDLoginOutCallBackManager;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestCCL;
import com.eldanix.base.command.request.QDRequestLGN;
import com.eldanix.base.command.request.QDRequestOUT;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.command.response.QDResponseLGN;
import com.eldanix.base.config.QDSDKConfig;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.database.QDDbHelper;
import com.eldanix.base.http.QDFileManager;
import com.eldanix.base.http.QDFriendManager;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.interfaces.QIConnectListener;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QDLoginManager extends QDBaseManager implements QIConnectListener {

    public static final String TAG = "QDLoginManager";
    /**
     * Set to true only in onLoginOK and cleared by reset.
     */
    private boolean isLogined;
    private boolean isLogout;
    /**
     * Set when the connection is lost; cleared by reset and by a successful login.
     */
    private boolean isDroped;
    private boolean isReconnecting;
    private QDSystemOption loginParams;
    /**
     * Heartbeat scheduler. It is recreated on each connect and stopped on connection loss or exit,
     * so at most one heartbeat runs at a time.
     */
    private ScheduledExecutorService ccl;
    private LastCmdTimeGetter getter;
    private Handler handler;

    /*
     * 发送CCL命令，用来保持SOCKET不断开
     */
    private Runnable heartBeat = new Runnable() {
        @Override
        public void run() {
            if (!isLogined) {
                return;
            }

            // QDCmdManager implements this getter and returns the time it last processed a
            // response.
            long lastCmdTime = getter.getLastCmdTime();
            // Before any response has been recorded, the elapsed time works out to 0, so no
            // heartbeat is sent until a response has arrived.
            if (lastCmdTime == 0) {
                lastCmdTime = System.currentTimeMillis();
            }

            long time = System.currentTimeMillis() - lastCmdTime;
            QDLog.i(TAG, "now - lastCmd = " + time);
            // For example, with the last response at 10000 ms and a check at 31000 ms, the gap is
            // 21000 ms, which is over 20000, so a CCL goes out. Because checks run 5 s apart, the
            // gap can reach about 25 s first.
            if (time > 20 * 1000) {
                doCCL();
            }
        }
    };

    public QDSystemOption getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(QDSystemOption loginParams) {
        this.loginParams = loginParams;
    }

    public void setTimeGetter(LastCmdTimeGetter getter) {
        this.getter = getter;
    }

    public QDLoginManager(QIServiceListener serviceListener,Context ctx) {
        super(serviceListener, null);
        this.context = ctx;
        // A Handler built with no Looper argument binds to the calling thread's Looper, so this
        // constructor needs such a thread, and the delayed logout runs on it.
        handler = new Handler();
    }

    /**
     * Leaves isLogout and isReconnecting as they are and clears only the login and dropped state,
     * along with the persisted login flag.
     */
    public void reset() {
        QDLoginInfo.getInstance().setLogin(false);
        QDLoginInfo.getInstance().save();
        isLogined = false;
        isDroped = false;
    }

    public void exit() {
        reset();
        if (null != ccl) {
            ccl.shutdownNow();
        }
        ccl = null;
    }

    private void doCCL() {
        QDRequestCCL request = new QDRequestCCL();
        sendRequest(request);
    }


    public boolean isLogined() {
        return isLogined && !isLogout;
    }

    /*
     * 当前是否在线
     */
    public boolean isOnline() {
        return isLogined && !isDroped && !isLogout;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public boolean isReconnecting() {
        return isReconnecting;
    }

    public void setReconnecting(boolean reconnecting) {
        isReconnecting = reconnecting;
    }

    /*
     * 登录命令
     */
    public void login(QDSystemOption params) {
        QDRequestLGN request = new QDRequestLGN(params);
        sendRequest(request);
    }

    public void loginOut() {
        // 退出登录
        handler.postDelayed(runnable, 5000);
        // Whichever comes first, the 5000 ms timer posted above or a code 11 response, runs
        // onLoginOut, and onLoginOut removes the pending timer.
        sendRequest(new QDRequestOUT());
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            onLoginOut();/* 退出登录 */
        }
    };

    @Override
    public void onConnect(boolean isConnected) {
        QDLog.i(TAG, "onConnect " + isConnected);
        // 未处于在线状态并且服务器连接成功的情况下，发起登陆请求
        if (isConnected && !isOnline()) {
            // Uses whatever setLoginParams last stored.
            login(loginParams);

            // Stops any earlier heartbeat before creating a new one, so repeated connects do not
            // stack heartbeats.
            if (null != ccl) {
                ccl.shutdownNow();
            }
            ccl = Executors.newScheduledThreadPool(1);

            ccl.scheduleAtFixedRate(heartBeat, 0, 5, TimeUnit.SECONDS);
        }

        // A failed connection is reported to login listeners as a login timeout with an empty
        // message.
        if (!isConnected) {
            QDLoginCallBackManager.getInstance().onLoginFailed(QDLoginInfo.LOGIN_TIME_OUT,"");
        }
    }

    @Override
    public void onLostConnection() {
        // While reconnecting, a loss reported after the connection has already dropped is ignored,
        // so the service listener hears of each drop once.
        if (isReconnecting && isDroped)
            return;

        isDroped = true;
        if (null != ccl) {
            // shutdown lets a heartbeat run that is already in progress finish, but schedules no
            // further runs.
            ccl.shutdown();
            ccl = null;
        }

        serviceListener.onLostConnection();
    }

    /*
     * 主动退出登录
     */
    private void onLoginOut() {
        // Cancels the pending 5 s timer so the logout steps do not run a second time.
        handler.removeCallbacks(runnable);
        QDIMClient.getInstance().reset();
        QDHttpUtil.getInstance().reset();
        QDLoginInfo.getInstance().setLogin(false);
        QDLoginInfo.getInstance().save();

        QDLoginOutCallBackManager.getInstance().onLoginOut();
    }



    /*
     * 被外部踢下线
     */
    private void onLoginOut(String msg) {
        handler.removeCallbacks(runnable);
        QDIMClient.getInstance().reset();
        QDHttpUtil.getInstance().reset();
        QDLoginInfo.getInstance().setLogin(false);
        QDLoginInfo.getInstance().save();

        // A missing kick reason is reported as 0; otherwise the text is converted with strToInt.
        if (TextUtils.isEmpty(msg)){
            QDLoginOutCallBackManager.getInstance().onKickOut(0);
        }else {
            QDLoginOutCallBackManager.getInstance().onKickOut(QDStringUtil.strToInt(msg));
        }
    }

    /**
     * Orders of responses to swallow, stored as decimal strings. A match is removed, so each
     * stored order suppresses only one response.
     */
    private List<String> cmdOrders = new ArrayList<>();

    @Override
    public boolean process(QDBaseCommand cmd) {
        if (cmd instanceof QDResponse) {
            QDResponse response = (QDResponse) cmd;
            short cmdCode = response.getCmdCode();
            int cmdOrder = response.getHead().getCmdOrder();

            if (cmdOrders.contains(cmdOrder + "")) {
                cmdOrders.remove(cmdOrder + "");
                return true;
            }

            if (cmdCode == 5) {/* 登录回应 */
                // On success the login is completed through onLoginOK; the QDResponseLGN instance
                // is not kept.
                if (response.isCollect()) {
                    new QDResponseLGN(response);
                    onLoginOK();
                } else {
                    // Even on a failed login, a known account still gets config, storage paths and
                    // the per-user database set up, with the same name format as onLoginOK: for
                    // example, ssid "s1" and user "42" give "im_db_s1_42".
                    if (!TextUtils.isEmpty(QDLoginInfo.getInstance().getAccount())){
                        QDSDKConfig.getInstance().init(context);
                        QDStorePath.getInstance().init(QDLoginInfo.getInstance().getUserId(), QDLoginInfo.getInstance().getUserName(), QDLoginInfo.getInstance().getSsid());
                        String ssid = QDLoginInfo.getInstance().getSsid();
                        String userId = QDLoginInfo.getInstance().getUserId();
                        QDDbHelper.getInstance().init(context, "im_db_" + ssid + "_" + userId);
                    }

                    // The error code for listeners comes from the response's first parameter.
                    int errCode = QDStringUtil.strToInt(response.getParam(0));
                    QDLoginCallBackManager.getInstance().onLoginFailed(errCode,"");
                }
                return true;
            } else if (cmdCode == 11) { /* 退出登录成功 */
                onLoginOut();
                return true;
            } else if (cmdCode == 266) {
                // Codes 266, 113 and 114 are consumed with no action, which keeps later processors
                // in QDCmdManager's chain from seeing them.
                return true;
            }else if (cmdCode == 113){
                return true;
            }else if(cmdCode == 114){
                return true;
            }else if (cmdCode == 810) { /* 踢下线，退回登录*/
                // The service listener gets the first parameter as an int before the local logout
                // steps run.
                serviceListener.onLoginOut(response.getParamToInt(0));

                onLoginOut(response.getProp("desc"));
                return true;
            }
        } else if (cmd instanceof QDRequest) {
            // Requests arrive here from QDCmdManager's timeout path; a timed-out login (code 5) is
            // reported as a login timeout.
            short cmdCode = ((QDRequest) cmd).getCmdCode();
            if (cmdCode == 5) {
                QDLoginCallBackManager.getInstance().onLoginFailed(QDLoginInfo.LOGIN_TIME_OUT, "");
                return true;
            }else if (cmdCode == 113){
                return true;
            }else if (cmdCode == 114){
                return true;
            }


        }

        // Returning false lets the next processor in the chain try the command.
        return false;
    }

    /*
     * 处理登录成功
     */
    private void onLoginOK() {
        // The HTTP layer, file manager, config and storage paths are set up before listeners hear
        // of success, while the database, word list and friend loading come after the callbacks.
        QDHttpUtil.getInstance().init();
        QDFileManager.getInstance().init();
        QDSDKConfig.getInstance().init(context);
        QDStorePath.getInstance().init(QDLoginInfo.getInstance().getUserId(), QDLoginInfo.getInstance().getUserName(), QDLoginInfo.getInstance().getSsid());

        QDLoginCallBackManager.getInstance().onLoginOk();
        serviceListener.onLoginOk();

        String ssid = QDLoginInfo.getInstance().getSsid();
        String userId = QDLoginInfo.getInstance().getUserId();
        QDDbHelper.getInstance().init(context, "im_db_" + ssid + "_" + userId);
        QDClient.getInstance().getBadWord();
        QDLoginCallBackManager.getInstance().onProcess("正在加载好友信息...");
        QDFriendManager.getInstance().loadAllFriend();
        // The flags are set last, so isOnline still reports false while the callbacks above run.
        isLogout = false;
        isLogined = true;
        isDroped = false;
    }

    /**
     * QDCmdManager implements this interface; the heartbeat uses it to measure how long the
     * channel has been idle.
     */
    public interface LastCmdTimeGetter {
        long getLastCmdTime();
    }
}
