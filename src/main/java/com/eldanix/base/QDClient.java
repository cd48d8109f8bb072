package com.eldanix.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.callback.QDLoginCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDFileManager;
import com.eldanix.base.http.QDFriendManager;
import com.eldanix.base.http.QDGroupManager;
import com.eldanix.base.http.QDSelfManager;
import com.eldanix.base.manager.QDRedPacketManager;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.service.QDIMService;
import com.eldanix.base.util.QDAtClickSpan;

import java.util.List;
import java.util.Map;

/**
 * Process-wide facade over QDIMService. Almost every method forwards straight to the bound
 * service, so init must have run and onServiceConnected must have delivered the service first;
 * until then the service field is null and those calls throw NullPointerException.
 */
public class QDClient {

    /**
     * 退出登录广播
     */
    public static final String RECEIVER_LOGIN_OUT = "com.qtc.loginOut";

    /**
     * Key name for an intent extra; senders and readers must use this exact string.
     */
    public static final String EXTRA_PLATFORM = "extra_platform";

    private static QDClient instance;

    private QDSystemOption option;

    /**
     * Created on first call; later calls return the same object, so state set through init,
     * setOption and setRefCount is shared by every caller.
     */
    public static QDClient getInstance(){
        if(instance == null){
            instance = new QDClient();
        }
        return instance;
    }

    private QDIMService service;

    private Context context;

    /**
     * Only stored and returned here; nothing in this class changes it, so callers own its meaning.
     */
    private int refCount;

    private boolean isLogOut;

    private boolean isInit;

    /**
     * Null before init; afterwards the context passed to the first init call.
     */
    public  Context getContext(){
        return context;
    }

    private int encryptType;

    /**
     * Runs once: later calls return at once, even with a different context, and only the first
     * context is kept. QDLoginInfo is set up before the bind request. Binding is asynchronous, so
     * the service is not yet available when this method returns; BIND_AUTO_CREATE starts the
     * service if it is not already running.
     */
    public void init(Context context){
        if(isInit) return;
        QDLoginInfo.getInstance().init(context);
        this.context = context;
        isInit = true;
        context.bindService(new Intent(context, QDIMService.class), this.connection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works for the in-process binder handed back by QDIMService; a binder
            // of any other type throws ClassCastException.
            QDClient.this.service = ((QDIMService.MyBind)service).getService();
        }
    };

    /**
     * 登陆
     * @param account 用户帐号
     * @param pwd 密码
     * @param callback 登陆回调
     */
    public void login(String account, String pwd , QDLoginCallBack callback) {
        service.login(account, pwd, callback);
    }

    /**
     * 获取手机验证码
     * @param mobile
     * @param callback
     */
    public void getMessageCode(String mobile,QDResultCallBack callback){
        service.getMobileCode(mobile,callback);
    }

    /**
     * 重连
     */
    public void reload() {
        // Reconnects only when a login callback is stored, an option is set, the client is offline
        // and QDLoginInfo reports a logged-in user. The checks short-circuit left to right, so
        // isOnline, which needs the service, is reached only after the first two pass.
        if (QDLoginCallBackManager.getInstance().getLoginCallBack() != null && getOption() != null
                && !isOnline() && QDLoginInfo.getInstance().isLogin()) {
            // The login flag is changed only on this automatic path; login() leaves it untouched.
            getOption().setLoginFlag(2);
            // Uses the stored login token where login() takes a password, together with the
            // callback held by QDLoginCallBackManager.
            service.login(QDLoginInfo.getInstance().getAccount(), QDLoginInfo.getInstance().getLoginToken(), QDLoginCallBackManager.getInstance().getLoginCallBack());
        }
    }

    /**
     * 退出
     */
    public void loginOut(){
        service.signOut();
    }

    /**
     * 订阅好友在线状态
     * @param jid
     */
    public void subscribeStatus(String jid){
        service.subscribeUserStatus(jid);
    }

    /**
     * 订阅好友状态
     * @param jids
     */
    public void subscribeStatus(List<String> jids){
        service.subscribeUserStatus(jids);
    }

    /**
     * 获取用户在线状态
     * @param jid
     * @return
     */
    public int getUserStatus(String jid){
        return service.getUserStatus(jid);
    }

    /**
     * 取消订阅
     * @param jid
     */
    public void cancelSubscribeStatus(String jid){
        service.cancelSubscribeStatus(jid);
    }

    /**
     * 获取敏感词
     */
    public void getBadWord(){
        service.getBadWord();
    }

    /**
     * 创建会话
     * @param id
     * @param ch_info
     * @param chat_type
     * @return
     */
    public QDSession createSession(String id, String ch_info, int chat_type){
        return service.createSession(id, ch_info, chat_type);
    }

    /**
     * 创建文本消息
     * @param to_jid
     * @param text
     * @param ext
     * @return
     */
    public QDMessage createTextMessage(String to_jid, String text, String ext){
        return service.createTextMessage(to_jid, text, ext);
    }

    /**
     * 创建群组文本消息
     * @param gpId
     * @param text
     * @param ext
     * @return
     */
    public QDMessage createGTextMessage(String gpId, String text, String ext){
        return service.createGTextMessage(gpId, text, ext);
    }

    /**
     * 创建群组@消息
     * @param msgType
     * @param gpId
     * @param body
     * @param atSpans
     * @return
     */
    public QDMessage createGAtMessage(String msgType, String gpId, String body, QDAtClickSpan[] atSpans){
        return service.createGAtMessage(msgType, gpId, body, atSpans);
    }

    /**
     * 创建地理位置消息
     * @param to_jid
     * @param url
     * @param latitude
     * @param longitude
     * @param label
     * @param ext
     * @param backupText
     * @return
     */
    public QDMessage createLocationMessage(String to_jid, String url, double latitude, double longitude, String label, String ext, String backupText){
        return service.createLocationMessage(to_jid, url, latitude, longitude, label, ext, backupText);
    }

    /**
     * 创建群组地理位置消息
     * @param gpId
     * @param url
     * @param latitude
     * @param longitude
     * @param label
     * @param ext
     * @param backupText
     * @return
     */
    public QDMessage createGLocationMessage(String gpId, String url, double latitude, double longitude, String label, String ext, String backupText){
        return service.createGLocationMessage(gpId, url, latitude, longitude, label, ext, backupText);
    }

    /**
     * 创建文件消息
     * @param to_jid
     * @param local_path
     * @param file_size
     * @param file_name
     * @param backupText
     * @return
     */
    public QDMessage createFileMessage(String to_jid, String local_path, String file_size, String file_name, String backupText){
        return service.createFileMessage(to_jid, local_path, file_size, file_name, backupText);
    }

    /**
     * 创建群组文件消息
     * @param gpId
     * @param localPath
     * @param fileSize
     * @param fileName
     * @param backupText
     * @return
     */
    public QDMessage createGFileMessage(String gpId, String localPath,  String fileSize, String fileName, String backupText){
        return service.createGFileMessage(gpId, localPath, fileSize, fileName, backupText);
    }

    /**
     * 创建语音文件消息
     * @param toJid
     * @param localPath
     * @param audioSize
     * @param ext
     * @param seconds
     * @return
     */
    public QDMessage createAudioMessage(String toJid, String localPath, String audioSize, String ext, long seconds){
        return service.createAudioMessage(toJid, localPath, audioSize, ext, seconds);
    }

    /**
     * 创建群组语音消息
     * @param gpId
     * @param localPath
     * @param audioSize
     * @param ext
     * @param seconds
     * @return
     */
    public QDMessage createGAudioMessage(String gpId, String localPath, String audioSize, String ext, long seconds){
        return service.createGAudioMessage(gpId, localPath, audioSize, ext, seconds);
    }

    /**
     * 创建视频文件消息
     * @param toJid
     * @param localPath
     * @param videoSize
     * @param localImgPath
     * @param ext
     * @param seconds
     * @return
     */
    public QDMessage createVideoMessage(String toJid, String localPath, String videoSize, String localImgPath, String ext, long seconds){
        return service.createVideoMessage(toJid, localPath, videoSize, localImgPath, ext, seconds);
    }

    /**
     * 创建群组视频文件消息
     * @param gpId
     * @param localPath
     * @param videoSize
     * @param localImgPath
     * @param ext
     * @param seconds
     * @return
     */
    public QDMessage createGVideoMessage(String gpId, String localPath, String videoSize, String localImgPath, String ext, long seconds){
        return service.createGVideoMessage(gpId, localPath, videoSize, localImgPath, ext, seconds);
    }

    /**
     * 创建自定义消息
     * @param to_jid
     * @param text
     * @param type
     * @param ext
     * @return
     */
    public QDMessage createCustomMessage(String to_jid, String text, String type, String ext){
        return service.createCustomMessage(to_jid, text, type, ext);
    }

    /**
     * Same arguments as createCustomMessage but built by a separate service method.
     */
    public QDMessage createShareCustomMessage(String to_jid, String text, String type, String ext){
        return service.createShareCustomMessage(to_jid, text, type, ext);
    }

    /**
     * 创建自定义群组消息
     * @param to_jid
     * @param text
     * @param type
     * @param ext
     * @return
     */
    public QDMessage createGCustomMessage(String to_jid, String text, String type, String ext){
        return service.createGCustomMessage(to_jid, text, type, ext);
    }

    /**
     * 发送消息
     * @param msg
     * @param callback
     */
    public void sendMessage(QDMessage msg, QDResultCallBack callback){
        service.sendMessage(msg, callback);
    }

    public void resendMessage(QDMessage message, QDResultCallBack resultCallBack) {
        service.resendMessage(message,resultCallBack);
    }

    /**
     * 发送群组消息
     * @param msg
     * @param callback
     */
    public void sendGMessage(QDMessage msg, QDResultCallBack callback){
        service.sendGMessage(msg, callback);
    }

    /**
     * 设置消息已读
     * @param msg
     */
    public void setMsgRead(QDMessage msg){
        service.setMsgRead(msg);
    }

    /**
     * 设置群已读
     * @param msg
     */
    public void setGMsgRead(QDMessage msg){
        service.setGMsgRead(msg);
    }

    /**
     * 获取离线消息
     */
    public void fetchOfflineMessage(){
        service.fetchOfflineMessage();
    }

    /**
     *发送状态指令
     * @param type
     * @param toJid
     */
    public void sendWritingCmd(String type, String toJid){
        service.sendWritingCmd(type, toJid);
    }

    /**
     * 发送指令消息
     * @param from
     * @param to
     * @param type
     */
    public void setCmdMessage(String from, String to, String type) {
        service.sendCmdMessage(from, to, type);
    }

    /**
     * 撤回消息
     * @param msg
     * @param callback
     */
    public void revokeMessage(QDMessage msg, QDResultCallBack callback){
        service.revokeMessage(msg, callback);
    }

    /**
     * 转发消息
     * @param type
     * @param to_jid
     * @param atAll
     * @param msg
     * @param callback
     * @return
     */
    public QDMessage forwardMessage(String type, String to_jid, boolean atAll, QDMessage msg, QDResultCallBack callback){
        return service.forwardMessage(type, to_jid, atAll, msg, callback);
    }

    /**
     * 获取订单号
     * @param body
     * @param callback
     */
    public void getOrderNum(Map<String, Object> body, QDResultCallBack callback){
        service.getOrderNum(body, callback);
    }

    /**
     * 发送单人红包
     * @param account 全称账号
     * @param params 参数
     * @param callback  回调函数
     */
    public void sendPersonPacket(String account, Map<String, String> params, QDResultCallBack callback){
        service.sendPersonPacket(account, params, callback);
    }

    /**
     * 发送群红包
     * @param account
     * @param params 参数
     * @param callback
     */
    public void sendGroupPacket(String account, Map<String, String> params, QDResultCallBack callback){
        service.sendGroupPacket(account, params, callback);
    }

    /**
     *
     * @param packetId 红包ID
     * @param callback 拆红包回调
     */
    public void openPacket(String packetId, QDResultCallBack callback){
        service.openPacket(packetId, callback);
    }

    /**
     *
     * @param packetId 红包ID
     * @param userId 领取红包人的ID(全称)
     * @param callback 抢红包回调
     */
    public void grabPacket(String packetId, String userId, QDResultCallBack callback){
        service.grabPacket(packetId, userId, callback);
    }

    /**
     *
     * @param requestType 请求类型
     * @param params  请求参数
     * @param callback  回调
     */
    public void walletMethod(String requestType, String params, QDResultCallBack callback){
        service.walletMethod(requestType, params, callback);
    }

    /**
     *  是否在线
     * @return 在线返回true
     */
    public boolean isOnline(){
        // Needs the bound service; reload calls this before it logs in again.
        return service.isOnline();
    }

    public int getRefCount() {
        return refCount;
    }

    public void setRefCount(int refCount) {
        this.refCount = refCount;
    }

    /**
     * Null until setOption is called; reload treats null as a reason not to reconnect.
     */
    public QDSystemOption getOption() {
        return option;
    }

    public void setOption(QDSystemOption option) {
        this.option = option;
    }

    /**
     *
     * @return 获取好友管理器
     */
    public QDFriendManager getFriendManager() {
        // The manager getters return each manager's own singleton and do not go through the bound
        // service.
        return QDFriendManager.getInstance();
    }

    /**
     *
     * @return 获取群组管理器
     */
    public QDGroupManager getGroupManager(){
        return QDGroupManager.getInstance();
    }

    /**
     *
     * @return 获取文件管理器
     */
   public QDFileManager getFileManager(){
       return QDFileManager.getInstance();
    }

    /**
     *
     * @return 获取自己的管理器
     */
    public QDSelfManager getSelfManager(){
        return QDSelfManager.getInstance();
    }

    /**
     *
     * @return 获取红包管理器
     */
    public QDRedPacketManager getRedPacketManger(){
        return QDRedPacketManager.getInstance();
    }
}
