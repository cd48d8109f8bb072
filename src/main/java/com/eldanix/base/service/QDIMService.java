/*
 * Android bound service that fronts the IM client singleton and is its service listener, so
 * connection and login events come back here. The first bind registers a connectivity and
 * screen-on receiver and initializes the client. Outgoing messages are built from a shared
 * template stamped with server-offset time, stored through the message DAO, and mirrored into a
 * session row. Sending goes through the client's message manager only when the device has a
 * network and the login manager reports online. Lost connections schedule a delayed reconnect task
 * whose attempt counter is reset by a successful login.
 */
package com.eldanix.base.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDConversation;
import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.callback.QDLoginCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.request.QDRequestGMC;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.database.QDConversationDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.manager.QDSocketExManager;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.receiver.QDNetWorkChangeReceiver;
import com.eldanix.base.util.QDAtClickSpan;
import com.eldanix.base.util.QDUtil;
import com.eldanix.base.util.encrypt.QDAES256;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonObject;

public class QDIMService extends Service implements QIServiceListener{
    /**
     * Set on the first bind so the receiver and client initialization run once per service
     * instance; a sticky restart creates a new instance with this false again.
     */
    private boolean isStart = false;
    private QDNetWorkChangeReceiver receiver;
    /**
     * Tracks whether the receiver is currently registered, so register and unregisger can each be
     * called repeatedly without double-registering or unregistering a receiver that is not
     * registered.
     */
    private boolean isRegister;
    /**
     * Counts reconnect runs since the last successful login or the last give-up; onLoginOk and the
     * fifth run both reset it to zero.
     */
    private int reconnectCount;
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that constructs
     * the service, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Runs once per posting and does not re-post itself; each new attempt is scheduled by
     * onLostConnection. It returns without counting when already online, when a reconnect is in
     * progress, or when no user is logged in.
     */
    Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            if(QDIMClient.getInstance().getLoginManager().isOnline()){
                return;
            }
            if(QDIMClient.getInstance().getLoginManager().isReconnecting()){
                return;
            }
            if(!QDLoginInfo.getInstance().isLogin()){
                return;
            }
            // The reconnecting flag is raised before the attempt so that a second posting arriving
            // meanwhile hits the guard above; onLoginOk or the give-up branch clears it.
            QDIMClient.getInstance().getLoginManager().setReconnecting(true);
            reconnectCount++;
            // The fifth counted run does not reconnect: it resets the counter, clears the flag and
            // reports the lost connection, so runs one to four attempt a reconnect and every fifth
            // one gives up.
            if(reconnectCount==5){
                reconnectCount=0;
                QDIMClient.getInstance().getLoginManager().setReconnecting(false);
                QDLoginCallBackManager.getInstance().onLostConnect();
                return;
            }
            // The client's network state is reset before reconnecting, so every attempt starts
            // from fresh network state.
            QDIMClient.getInstance().resetNetwork();
            QDIMClient.getInstance().reconnect();
        }
    };

    /**
     * Returned from onBind so a bound caller can reach this service instance directly and call its
     * public methods.
     */
    public class MyBind extends Binder {
        public QDIMService getService() {
            return QDIMService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void register() {
        if (isRegister) {
            return;
        }
        // Listens for connectivity changes and screen-on events; what the receiver does with them
        // is handled in its own class.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
        isRegister = true;
    }

    public void unregisger() {
        if (isRegister) {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, which is why the flag is checked first.
            unregisterReceiver(receiver);
            isRegister = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisger();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but only the first bind on this instance creates the
        // receiver, registers it and initializes the client with this service as its listener.
        if(!isStart) {
            receiver = new QDNetWorkChangeReceiver();
            register();
            QDIMClient.getInstance().init(getApplicationContext(),this);
            isStart = true;
        }
        return new MyBind();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // instance initializes again on its next bind.
        return START_STICKY;
    }

    /**
     * Stores the login parameters in the shared system option and login info, then starts a
     * connection; the result arrives later through the callback registered here.
     */
    public void login(String account,String pwd,QDLoginCallBack callBack){
        QDSystemOption option = QDClient.getInstance().getOption();
        // The callback is registered before anything else so that the offline failure at the end
        // of this method can reach it.
        QDLoginCallBackManager.getInstance().setLoginCallBack(callBack);
        option.setAccount(account);
        // The numeric password mode passed along depends on the option's entry setting: 2 when it
        // is set, 0 otherwise.
        if(option.isEntry()){
            option.setPassword(pwd, 2);
        }else{
            option.setPassword(pwd, 0);
        }
        option.setPlatform(5);
        option.setSelfIp(QDUtil.getIPAddress(getApplicationContext()));
        String serial = android.os.Build.SERIAL;
        option.setDeviceInfo(serial+","+Build.MANUFACTURER+" "+Build.MODEL+","+"android"+Build.VERSION.RELEASE);
        String ver = "";
        try {
            // If the package lookup fails, the client version stays as the empty string.
            ver = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        option.setClientVer(ver);
        // The account is lowercased before saving, except when the login flag is 3, in which case
        // the stored account is left as it was.
        if(option.getLoginFlag()!=3) {
            QDLoginInfo.getInstance().setAccount(option.getAccount().toLowerCase());
        }
        QDLoginInfo.getInstance().setLoginServer(option.getServer());
        QDLoginInfo.getInstance().setDomain(option.getDomain());
        QDLoginInfo.getInstance().setLoginPort(option.getPort());
        // Login info is saved before the network check, so server, domain and port are persisted
        // even when the login fails offline; getMobileCode later reads the server and port from
        // here.
        QDLoginInfo.getInstance().save();
        // With no network the connection is never attempted and failure code 10087 is reported
        // with an empty message.
        if(QDUtil.isNetworkAvailable(getApplicationContext())) {
            QDIMClient.getInstance().getLoginManager().setLoginParams(option);
            QDIMClient.getInstance().connectServer(new QDServerInfo(option.getServer(), option.getPort()));
        }else{
            QDLoginCallBackManager.getInstance().onLoginFailed(10087, "");
        }

    }

    public void signOut(){
        QDIMClient.getInstance().getLoginManager().loginOut();
    }

    public void subscribeUserStatus(List<String> users){
        QDIMClient.getInstance().getStatusManager().subscribeStatus(users);
    }

    public void subscribeUserStatus(String user){
        QDIMClient.getInstance().getStatusManager().subscribeStatus(user);
    }

    public void cancelSubscribeStatus(String user){
    }

    public int getUserStatus(String user){
        return QDIMClient.getInstance().getStatusManager().getUserStatus(user);
    }

    public void getBadWord(){
        QDIMClient.getInstance().getStatusManager().getBadWord();
    }

    /**
     * Shared template for every outgoing message: a new GUID id, the sender taken from the login
     * info, and fixed defaults of status 0, read 1, file status 0, direction 0 and flag 0.
     */
    private QDMessage createMessage(){
        QDMessage msg = new QDMessage();
        msg.setMsgId(QDUtil.newGuid());
        // Local milliseconds plus the server offset, multiplied by 1000. For example, a clock of
        // 1000 ms and an offset of 200 give 1,200,000.
        long time = (System.currentTimeMillis()+QDLoginInfo.getInstance().getOffsetTime())*1000;
        msg.setCreateTime(time);
        msg.setStatus(0);
        msg.setSenderAccount(QDLoginInfo.getInstance().getAccount());
        msg.setSenderName(QDLoginInfo.getInstance().getUserName());
        msg.setIsRead(1);
        msg.setFileStatus(0);
        msg.setDirection(0);
        msg.setFlag(0);
        return msg;
    }

    /**
     * Builds a one-to-one text message, stores it, and updates the session keyed by the receiver
     * account. The content must be non-null, because its length is read.
     */
    public QDMessage createTextMessage(String account, String name, String content){
        QDMessage msg = createMessage();
        msg.setCtype(0);
        msg.setReceiverAccount(account);
        msg.setReceiverName(name);
        msg.setText(content);
        // The subject is the first 80 characters of the content. A 100-character text gives an
        // 80-character subject, while text of 80 characters or fewer is used whole.
        if(content.length()>80) {
            msg.setSubject(content.substring(0,80));
        }else{
            msg.setSubject(content);
        }
        msg.setType("text");
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,account,name);
        return msg;
    }

    /**
     * Group counterpart of createTextMessage: it sets the group id instead of a receiver, and the
     * session is keyed by the group id and named after the group.
     */
    public QDMessage createGTextMessage(String groupId,String groupName,String content){
        QDMessage msg = createMessage();
        msg.setGroupId(groupId);
        msg.setCtype(1);
        msg.setText(content);
        if(content.length()>80) {
            msg.setSubject(content.substring(0,80));
        }else{
            msg.setSubject(content);
        }
        msg.setType("text");
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,groupId,groupName);
        return msg;
    }

    /**
     * A group text that also records mentions. Each span becomes an entry with userid, username,
     * start_position and length, stored as JSON of the form {"at":[...]} in the message content.
     * An empty array gives {"at":[]}, and a null array throws.
     */
    public QDMessage createGAtMessage(String groupId,String groupName,String content,QDAtClickSpan[] atSpan){
        QDMessage msg = createMessage();
        msg.setGroupId(groupId);
        msg.setCtype(1);
        msg.setText(content);
        if(content.length()>80) {
            msg.setSubject(content.substring(0,80));
        }else{
            msg.setSubject(content);
        }
        msg.setType("text");
        List<Map<String,Object>> alist = new ArrayList<Map<String,Object>>();
        for(QDAtClickSpan span : atSpan){
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("userid",span.getUserId());
            map.put("username",span.getUserName());
            map.put("start_position",span.getStartIndex());
            map.put("length",span.getLength());
            alist.add(map);
        }
        JsonObject jsonNode = new JsonObject();
        jsonNode.add("at", QDGson.getGson().toJsonTree(alist));
        msg.setContent(jsonNode.toString());
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,groupId,groupName);
        return msg;
    }

    /**
     * The coordinates are stored as decimal strings, and the scale argument is written under the
     * key "title" next to the address, in the content JSON.
     */
    public QDMessage createLocationMessage(String account,String name,double lat,double lon,String scale,String addr,String subject){
        QDMessage msg = createMessage();
        msg.setCtype(0);
        msg.setReceiverAccount(account);
        msg.setReceiverName(name);
        msg.setSubject(subject);
        msg.setType("location");
        JsonObject jsonNode = new JsonObject();
        jsonNode.addProperty("title",scale);
        jsonNode.addProperty("addr",addr);
        jsonNode.addProperty("longitude",String.valueOf(lon));
        jsonNode.addProperty("latitude",String.valueOf(lat));
        msg.setContent(jsonNode.toString());
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,account,name);
        return msg;
    }

    /**
     * Same content layout as createLocationMessage, but it is addressed to a group and the session
     * is keyed by the group id.
     */
    public QDMessage createGLocationMessage(String groupId,String groupName,double lat,double lon,String scale,String addr,String subject){
        QDMessage msg = createMessage();
        msg.setCtype(1);
        msg.setGroupId(groupId);
        msg.setSubject(subject);
        msg.setType("location");
        JsonObject jsonNode = new JsonObject();
        jsonNode.addProperty("title",scale);
        jsonNode.addProperty("addr",addr);
        jsonNode.addProperty("longitude",String.valueOf(lon));
        jsonNode.addProperty("latitude",String.valueOf(lat));
        msg.setContent(jsonNode.toString());
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,groupId,groupName);
        return msg;
    }

    /**
     * Records the local path and a JSON file body with the file's name and size. File.length
     * returns 0 for a path that does not exist, so a missing file is stored with size 0 rather
     * than failing.
     */
    public QDMessage createFileMessage(String account,String name,String type,String subject,String path){
        QDMessage msg = createMessage();
        msg.setCtype(0);
        msg.setReceiverAccount(account);
        msg.setReceiverName(name);
        msg.setSubject(subject);
        msg.setType(type);
        msg.setFilePath(path);
        QDFileBody body = new QDFileBody();
        File file = new File(path);
        body.setName(file.getName());
        body.setSize(file.length());
        msg.setFileInfo(QDGson.getGson().toJson(body));
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,account,name);
        return  msg;
    }

    /**
     * Group form of createFileMessage, with the same file body and path handling.
     */
    public QDMessage createGFileMessage(String groupId,String groupName,String type,String subject,String path){
        QDMessage msg = createMessage();
        msg.setCtype(1);
        msg.setGroupId(groupId);
        msg.setSubject(subject);
        msg.setType(type);
        msg.setFilePath(path);
        QDFileBody body = new QDFileBody();
        File file = new File(path);
        body.setName(file.getName());
        body.setSize(file.length());
        msg.setFileInfo(QDGson.getGson().toJson(body));
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,groupId,groupName);
        return  msg;
    }

    /**
     * Like createFileMessage with the fixed type "audio", and the duration added to the file body.
     */
    public QDMessage createAudioMessage(String account,String name,String subject,String path,long duration){
        QDMessage msg = createMessage();
        msg.setCtype(0);
        msg.setReceiverAccount(account);
        msg.setReceiverName(name);
        msg.setSubject(subject);
        msg.setType("audio");
        msg.setFilePath(path);
        QDFileBody body = new QDFileBody();
        File file = new File(path);
        body.setName(file.getName());
        body.setSize(file.length());
        body.setDuration(duration);
        msg.setFileInfo(QDGson.getGson().toJson(body));
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,account,name);
        return  msg;
    }

    /**
     * Group form of createAudioMessage.
     */
    public QDMessage createGAudioMessage(String groupId,String groupName,String subject,String path,long duration){
        QDMessage msg = createMessage();
        msg.setCtype(1);
        msg.setGroupId(groupId);
        msg.setSubject(subject);
        msg.setType("audio");
        msg.setFilePath(path);
        QDFileBody body = new QDFileBody();
        File file = new File(path);
        body.setName(file.getName());
        body.setSize(file.length());
        body.setDuration(duration);
        msg.setFileInfo(QDGson.getGson().toJson(body));
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,groupId,groupName);
        return  msg;
    }

    /**
     * Records both the video path and the thumbnail path. The file body (name, size, duration) is
     * computed from the video file only.
     */
    public QDMessage createVideoMessage(String account,String name,String subject,String filePath,String thumbPath,long duration){
        QDMessage msg = createMessage();
        msg.setCtype(0);
        msg.setReceiverAccount(account);
        msg.setReceiverName(name);
        msg.setSubject(subject);
        msg.setType("video");
        msg.setFilePath(filePath);
        msg.setThumbPath(thumbPath);
        QDFileBody body = new QDFileBody();
        File file = new File(filePath);
        body.setName(file.getName());
        body.setSize(file.length());
        body.setDuration(duration);
        msg.setFileInfo(QDGson.getGson().toJson(body));
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,account,name);
        return  msg;
    }

    /**
     * Group form of createVideoMessage.
     */
    public QDMessage createGVideoMessage(String groupId,String groupName,String subject,String filePath,String thumbPath,long duration){
        QDMessage msg = createMessage();
        msg.setCtype(1);
        msg.setGroupId(groupId);
        msg.setSubject(subject);
        msg.setType("video");
        msg.setFilePath(filePath);
        msg.setThumbPath(thumbPath);
        QDFileBody body = new QDFileBody();
        File file = new File(filePath);
        body.setName(file.getName());
        body.setSize(file.length());
        body.setDuration(duration);
        msg.setFileInfo(QDGson.getGson().toJson(body));
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,groupId,groupName);
        return  msg;
    }

    /**
     * The extData must parse to a JSON object with a string "type" member, or parsing or the get
     * call throws. A type equal to "envelope", ignoring case, sets packet status 1.
     */
    public QDMessage createCustomMessage(String account,String name,String extData,String subject){
        QDMessage msg = createMessage();
        msg.setCtype(0);
        msg.setReceiverAccount(account);
        msg.setReceiverName(name);
        msg.setSubject(subject);
        msg.setType("custom");
        msg.setExtData(extData);
        JsonObject jsonNode = QDGson.getGson().fromJson(extData,JsonObject.class);
        String type = jsonNode.get("type").getAsString();
        if(type.equalsIgnoreCase("envelope")){
            msg.setPacketStatus(1);
        }
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,account,name);
        return  msg;
    }

    /**
     * Builds the same custom message as createCustomMessage, but it neither stores it nor touches
     * any session; the caller receives only the built object.
     */
    public QDMessage createShareCustomMessage(String account,String name,String extData,String subject){
        QDMessage msg = createMessage();
        msg.setCtype(0);
        msg.setReceiverAccount(account);
        msg.setReceiverName(name);
        msg.setSubject(subject);
        msg.setType("custom");
        msg.setExtData(extData);
        JsonObject jsonNode = QDGson.getGson().fromJson(extData,JsonObject.class);
        String type = jsonNode.get("type").getAsString();
        if(type.equalsIgnoreCase("envelope")){
            msg.setPacketStatus(1);
        }
        return  msg;
    }

    /**
     * Group form of createCustomMessage, with the same extData requirements.
     */
    public QDMessage createGCustomMessage(String groupId,String groupName,String extData,String subject){
        QDMessage msg = createMessage();
        msg.setGroupId(groupId);
        msg.setCtype(1);
        msg.setSubject(subject);
        msg.setType("custom");
        msg.setExtData(extData);
        JsonObject jsonNode = QDGson.getGson().fromJson(extData,JsonObject.class);
        String type = jsonNode.get("type").getAsString();
        if(type.equalsIgnoreCase("envelope")){
            msg.setPacketStatus(1);
        }
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg,groupId,groupName);
        return  msg;
    }

    /**
     * Creates and stores a session without a message. Type 0 is one-to-one: the session becomes
     * type 1 when the id matches the logged-in account, ignoring case, and type 0 otherwise. Any
     * other type looks up a group conversation and gives session type 2.
     */
    public QDSession createSession(String id,String name,int type){
        QDSession session = new QDSession();
        QDConversation conversation = null;
        if(type==0){
            conversation = QDConversationDao.getInstance().getConversationByIdAndType(id,0);
            if(id.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())){
                session.setType(1);
            }else{
                session.setType(0);
            }
        }else{
            conversation = QDConversationDao.getInstance().getConversationByIdAndType(id,1);
            session.setType(2);
        }
        session.setId(id);
        // The pinned flag is copied only when a conversation record exists; otherwise the new
        // session keeps its default.
        if(conversation!=null){
            session.setIsTop(conversation.getIsTop());
        }
        // Unlike replaceSession, this time keeps the server offset, using the same formula as
        // createMessage.
        long time = (System.currentTimeMillis()+QDLoginInfo.getInstance().getOffsetTime())*1000;
        session.setName(name);
        session.setCreateTime(time);
        QDSessionDao.getInstance().insertSession(session);
        return session;
    }

    /**
     * Upserts the session for a message. The id passed in is the peer account or the group id, not
     * the logged-in account. The session type is 1 when sender and receiver match ignoring case, 0
     * for other one-to-one chats, and 2 for group messages.
     */
    private void replaceSession(QDMessage msg,String myAccount,String myName){
        int ctype = msg.getCtype();
        QDSession session = new QDSession();
        QDConversation conversation = null;
        if(ctype==0){
            conversation = QDConversationDao.getInstance().getConversationByIdAndType(myAccount,0);
            if(msg.getSenderAccount().equalsIgnoreCase(msg.getReceiverAccount())){
                session.setType(1);
            }else{
                session.setType(0);
            }
        }else{
            conversation = QDConversationDao.getInstance().getConversationByIdAndType(myAccount,1);
            session.setType(2);
        }
        session.setId(myAccount);
        if(conversation!=null) {
            session.setIsTop(conversation.getIsTop());
        }
        // Removes the offset added in createMessage. For example, 1,200,000 becomes (1200 - 200) *
        // 1000 = 1,000,000, the local clock scaled by 1000.
        long time = (msg.getCreateTime()/1000-QDLoginInfo.getInstance().getOffsetTime())*1000;
        session.setName(myName);
        session.setSubject(msg.getSubject());
        session.setMsgId(msg.getMsgId());
        session.setMsgType(msg.getType());
        session.setCreateTime(time);
        QDSessionDao.getInstance().insertSession(session);
    }

    /**
     * Requires both a device network and an online login; otherwise onError("Network error") is
     * called synchronously on the caller's thread, so the callback must be non-null.
     */
    public void sendMessage(QDMessage msg,QDResultCallBack callBack){
        if(QDUtil.isNetworkAvailable(getApplicationContext()) && isOnline()) {
            QDIMClient.getInstance().getMsgManager().sendMessage(msg, callBack);
        }else{
            callBack.onError("Network error");
        }
    }

    public void resendMessage(QDMessage msg,QDResultCallBack callBack){
        // The timestamp is refreshed and written back to the store before dispatch, so the stored
        // row reflects the resend time even if sending fails.
        long time = (System.currentTimeMillis()+QDLoginInfo.getInstance().getOffsetTime())*1000;
        msg.setCreateTime(time);
        QDMessageDao.getInstance().updateMessage(msg);
        // TextUtils.isEmpty treats null and "" alike, so a message without a group id takes the
        // one-to-one path.
        if(TextUtils.isEmpty(msg.getGroupId())){
            sendMessage(msg, callBack);
        }else{
            sendGMessage(msg, callBack);
        }
    }

    public void sendGMessage(QDMessage msg,QDResultCallBack callBack){
        if(QDUtil.isNetworkAvailable(getApplicationContext()) && isOnline()) {
            QDIMClient.getInstance().getMsgManager().sendGMessage(msg, callBack);
        }else{
            callBack.onError("Network error");
        }
    }

    public void setMsgRead(QDMessage msg){
        QDIMClient.getInstance().getMsgManager().setMsgRead(msg);
    }

    public void setGMsgRead(QDMessage msg){
        QDIMClient.getInstance().getMsgManager().setGMsgRead(msg);
    }

    /**
     * Requests one-to-one offline messages first, then group ones.
     */
    public void fetchOfflineMessage(){
        QDIMClient.getInstance().getMsgManager().fetchOfflineMsg();
        QDIMClient.getInstance().getMsgManager().fetchOfflineGMsg();
    }

    public void sendWritingCmd(String account,String name){
        QDIMClient.getInstance().getMsgManager().sendWritingCmd(account,name);
    }

    public void sendCmdMessage(String account,String name,String content){
        QDIMClient.getInstance().getMsgManager().sendCmdMessage(account,name,content);
    }

    /**
     * Chooses the one-to-one or the group revoke request with the same empty-group-id test as
     * resendMessage.
     */
    public void revokeMessage(QDMessage msg,QDResultCallBack callBack){
        if(TextUtils.isEmpty(msg.getGroupId())) {
            QDIMClient.getInstance().getMsgManager().revokeMessage(msg, callBack);
        }else{
            QDIMClient.getInstance().getMsgManager().revokeGMessage(msg, callBack);
        }
    }

    /**
     * Reuses the passed message object in place: it gets a new id, fresh time and sender, and file
     * status 1 where createMessage uses 0. For a group, account becomes the group id and the
     * receiver fields are cleared.
     */
    public QDMessage forwardMessage(String account,String name,boolean isGroup,QDMessage msg,QDResultCallBack callBack){
        if(!isGroup) {
            msg.setMsgId(QDUtil.newGuid());
            msg.setCtype(0);
            long time = (System.currentTimeMillis() + QDLoginInfo.getInstance().getOffsetTime()) * 1000;
            msg.setCreateTime(time);
            msg.setStatus(0);
            msg.setSenderAccount(QDLoginInfo.getInstance().getAccount());
            msg.setSenderName(QDLoginInfo.getInstance().getUserName());
            msg.setIsRead(1);
            msg.setFileStatus(1);
            msg.setDirection(0);
            msg.setGroupId("");
            msg.setReceiverAccount(account);
            msg.setReceiverName(name);
            sendMessage(msg, callBack);
        }else{
            msg.setMsgId(QDUtil.newGuid());
            msg.setCtype(1);
            long time = (System.currentTimeMillis() + QDLoginInfo.getInstance().getOffsetTime()) * 1000;
            msg.setCreateTime(time);
            msg.setStatus(0);
            msg.setSenderAccount(QDLoginInfo.getInstance().getAccount());
            msg.setSenderName(QDLoginInfo.getInstance().getUserName());
            msg.setIsRead(1);
            msg.setFileStatus(1);
            msg.setDirection(0);
            msg.setGroupId(account);
            msg.setReceiverAccount("");
            msg.setReceiverName("");
            sendGMessage(msg, callBack);
        }
        // Insertion happens after the send call whatever its outcome, so an offline forward is
        // still stored and its session updated after onError has already fired.
        QDMessageDao.getInstance().insertMessage(msg);
        replaceSession(msg, account, name);
        return msg;
    }

    public void getOrderNum(Map<String,Object> param,QDResultCallBack callBack){
        QDIMClient.getInstance().getMsgManager().getOrderNum(param,callBack);
    }

    public void sendPersonPacket(String account,Map<String,String> param,QDResultCallBack callBack){
        QDIMClient.getInstance().getMsgManager().sendPersonPacket(account,param,callBack);
    }

    public void sendGroupPacket(String groupId,Map<String,String> param,QDResultCallBack callBack){
        QDIMClient.getInstance().getMsgManager().sendGroupPacket(groupId,param,callBack);
    }

    public void openPacket(String packetId,QDResultCallBack callBack){
        QDIMClient.getInstance().getMsgManager().openPacket(packetId,callBack);
    }

    public void grabPacket(String sender,String packetId,QDResultCallBack callBack){
        QDIMClient.getInstance().getMsgManager().grabPacket(sender,packetId,callBack);
    }

    public void walletMethod(String myAccount,String method,QDResultCallBack callBack){
        QDIMClient.getInstance().getStatusManager().walletMethod(myAccount,method,callBack);
    }

    public boolean isOnline(){
        return QDIMClient.getInstance().getLoginManager().isOnline();
    }


    /**
     * Status changes delivered by the client are ignored here.
     */
    @Override
    public void onUserStatusChanged(String userAccount,int status) {

    }

    @Override
    public void onLostConnection() {
        // Callers are told about the loss at once; a reconnect is scheduled only when the device
        // has a network.
        QDLoginCallBackManager.getInstance().onLostConnect();
        if(QDUtil.isNetworkAvailable(getApplicationContext())) {
            // Removing the callback first leaves at most one pending reconnect, so repeated loss
            // events within five seconds push the attempt back instead of stacking runs.
            handler.removeCallbacks(reconnect);
            handler.postDelayed(reconnect, 5 * 1000);
        }
    }

    @Override
    public void onLoginOk() {
        // Clears the reconnecting flag, cancels any pending attempt and resets the counter, so a
        // later loss gets a full set of runs.
        QDIMClient.getInstance().getLoginManager().setReconnecting(false);
        handler.removeCallbacks(reconnect);
        reconnectCount = 0;
    }

    @Override
    public void onLoginOut(int type) {
        // Turns a logout event into a broadcast with action com.qtc.loginOut, carrying the type as
        // extra_platform.
        Intent intent = new Intent();
        intent.setAction("com.qtc.loginOut");
        intent.putExtra("extra_platform",type);
        sendBroadcast(intent);
    }

    /**
     * Runs on its own single-thread pool, so the callback fires on that worker thread, not on the
     * caller's thread.
     */
    public void getMobileCode(final String phone,final  QDResultCallBack callBack){
        ExecutorService threadPool = Executors.newFixedThreadPool(1);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Uses a separate socket to the login server and port saved by login, independent
                // of the main client connection.
                QDSocketExManager socketExManager = new QDSocketExManager();
                QDServerInfo server = new QDServerInfo();
                server.setIp(QDLoginInfo.getInstance().getLoginServer());
                server.setPort(QDLoginInfo.getInstance().getLoginPort());
                if(socketExManager.connectServerEx(server)){
                    QDRequestGMC requestGMC = new QDRequestGMC(phone);
                    try {
                        QDResponse response = socketExManager.getSingleResponse(requestGMC);
                        // Only command code 32 reaches the callback. On success, param 2 is
                        // decrypted and decoded as UTF-8; otherwise param 0 is passed to onError.
                        // Any other code returns without calling the callback at all.
                        if(response.getCmdCode()==32){
                            if(response.isCollect()){
                                byte[] msg = QDAES256.decryptPwd(response.getParam(2));
                                String ret = new String(msg,"UTF-8");
                                callBack.onSuccess(ret);
                            }else{
                                callBack.onError(response.getParam(0));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError(e.toString());
                    }
                }else{
                    callBack.onError("Connect failed");
                }
                // The side socket is closed after both the success and the failure branches,
                // including after a caught exception.
                socketExManager.closeSocketEx();
            }
        });
        // shutdown lets the submitted task finish and then lets the pool's thread end, so the pool
        // is not reused.
        threadPool.shutdown();
    }
}
