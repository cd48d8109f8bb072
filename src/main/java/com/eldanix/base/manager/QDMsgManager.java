/*
 * Sends chat, read-receipt, typing, revoke and red-packet requests, and turns the server's
 * responses into database writes and listener notifications. Outgoing sends record their callback
 * under the message id and map the request's command order to that id, so `process` can resolve a
 * success or failure back to the right message and callback. `process` switches on the command
 * code: acknowledgements update stored messages, and incoming batches go through `onReceiveMsg` or
 * `onReceiveGMsg`. Those two build `QDMessage`, apply and friend records, store them, rebuild the
 * session row for the newest message, and may play a sound or vibrate.
 */
package com.eldanix.base.manager;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDApply;
import com.eldanix.base.bean.QDConversation;
import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.bean.QDGroupMember;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.callback.QDContactCallBackManager;
import com.eldanix.base.callback.QDGroupCallBackManager;
import com.eldanix.base.callback.QDMessageCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.callback.QDSessionCallBackManager;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestGMSG;
import com.eldanix.base.command.request.QDRequestGOLF;
import com.eldanix.base.command.request.QDRequestGON;
import com.eldanix.base.command.request.QDRequestGP;
import com.eldanix.base.command.request.QDRequestGRM;
import com.eldanix.base.command.request.QDRequestGSR;
import com.eldanix.base.command.request.QDRequestMSG;
import com.eldanix.base.command.request.QDRequestOLF;
import com.eldanix.base.command.request.QDRequestOP;
import com.eldanix.base.command.request.QDRequestRCM;
import com.eldanix.base.command.request.QDRequestRGM;
import com.eldanix.base.command.request.QDRequestRM;
import com.eldanix.base.command.request.QDRequestSGP;
import com.eldanix.base.command.request.QDRequestSMR;
import com.eldanix.base.command.request.QDRequestSPP;
import com.eldanix.base.command.request.QDRequestSWRT;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.command.response.QDResponseGMSG;
import com.eldanix.base.command.response.QDResponseMSG;
import com.eldanix.base.command.response.QDResponseNTE_MSG;
import com.eldanix.base.command.response.QDResponseRCM;
import com.eldanix.base.command.response.QDResponseRCM.ListBean;
import com.eldanix.base.command.response.QDResponseRCM.ListBean.UBean;
import com.eldanix.base.config.QDSDKConfig;
import com.eldanix.base.database.QDApplyDao;
import com.eldanix.base.database.QDConversationDao;
import com.eldanix.base.database.QDDbHelper;
import com.eldanix.base.database.QDFriendDao;
import com.eldanix.base.database.QDGroupDao;
import com.eldanix.base.database.QDGroupMemberDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDCmdUtil;
import com.eldanix.base.util.QDSoundHelper;
import com.eldanix.base.util.QDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

public class QDMsgManager extends QDBaseManager {
    public static final String TAG = "QDMsgManager";
    /**
     * Maps the command order of an outgoing request to the message id it carries. `sendMessage`,
     * `sendGMessage` and the packet sends fill it. A response or failure that only knows its order
     * number uses it to find the message. Entries are removed when a matching response arrives or
     * in `onSendFailed`.
     */
    private Map<Integer, String> msgOrderMap = new HashMap<>();
    /**
     * One-shot result callbacks for `sendMessage` and `sendGMessage`, keyed by message id. An
     * entry is removed once `onSuccess` or `onError` has been called on it. A second send with the
     * same id replaces the earlier callback.
     */
    private Map<String, QDResultCallBack> callBackMap = new HashMap<>();
    /**
     * Callbacks for revoke requests, keyed by the id of the message being revoked. The code 419,
     * 450 and 617 branches of `process` look them up and remove them after calling `onSuccess`.
     */
    private Map<String, QDResultCallBack> revokeCallBackMap = new HashMap<>();
    /**
     * A single shared slot for the order-number, packet-send, open-packet and grab-packet calls.
     * Each of those calls overwrites it and nothing clears it. With two such requests pending,
     * both responses go to whichever callback was set last.
     */
    private QDResultCallBack callBack;
    private QDSoundHelper soundHelper;

    /**
     * The base manager gets null as its first argument. The context is kept by the base class, and
     * `doVibrateAndRing` later reads it as `this.context`.
     */
    public QDMsgManager(Context context) {
        super(null, context);
        this.soundHelper = new QDSoundHelper(context);
    }

    /**
     * Empties and drops both callback maps and stops any sound before dropping the helper.
     * `msgOrderMap` and `callBack` are left as they are. After this, the send, revoke and
     * notification paths that touch the nulled fields throw `NullPointerException`, so the
     * instance is not meant to be used again.
     */
    public void reset() {
        this.callBackMap.clear();
        this.callBackMap = null;
        this.revokeCallBackMap.clear();
        this.revokeCallBackMap = null;
        this.soundHelper.stopAll();
        this.soundHelper = null;
    }

    public void exit() {
        this.reset();
    }

    /**
     * The callback is registered before the request goes out, so a response that comes back at
     * once still finds it. The command order is read from the built request's head and mapped to
     * the message id. A failure reported only by order can then be traced to this message.
     */
    public void sendMessage(QDMessage message, QDResultCallBack back) {
        this.callBackMap.put(message.getMsgId(), back);
        QDRequestMSG request = new QDRequestMSG(message);
        this.msgOrderMap.put(request.getHead().getCmdOrder(), message.getMsgId());
        this.sendRequest(request);
    }

    /**
     * The group counterpart of `sendMessage`. It uses the same callback and order maps, so the
     * code 419 response and failure branches in `process` resolve it the same way.
     */
    public void sendGMessage(QDMessage message, QDResultCallBack back) {
        this.callBackMap.put(message.getMsgId(), back);
        QDRequestGMSG request = new QDRequestGMSG(message);
        this.msgOrderMap.put(request.getHead().getCmdOrder(), message.getMsgId());
        this.sendRequest(request);
    }

    /**
     * Sends a read mark for one single-chat message. No callback is kept and `process` takes no
     * action on a reply.
     */
    public void setMsgRead(QDMessage message) {
        this.sendRequest(new QDRequestSMR(message));
    }

    /**
     * Group form of `setMsgRead`, sent as a `QDRequestGSR`.
     */
    public void setGMsgRead(QDMessage message) {
        this.sendRequest(new QDRequestGSR(message));
    }

    /**
     * Called from the code 800 branch of `process`: the notice is wrapped in a `QDRequestRCM` and
     * sent back.
     */
    private void readMsg(QDResponseNTE_MSG notice) {
        this.sendRequest(new QDRequestRCM(notice));
    }

    /**
     * Called from the code 804 branch with the group id taken from that notice.
     */
    private void readGMsg(String groupId) {
        this.sendRequest(new QDRequestGRM(groupId));
    }

    /**
     * Acknowledges a received single-chat batch by its last entry. The JSON carries that entry's
     * cid and msgnum, and it is sent through the base class's `replyMsgAck` with command code 604.
     */
    private void replyMsgRead(ListBean bean) {
        JsonObject node = new JsonObject();
        node.addProperty("cid", bean.getCid());
        node.addProperty("msgnum", bean.getMsgNum());
        this.replyMsgAck(node.toString(), (short)604);
    }

    /**
     * Group counterpart of `replyMsgRead`. The JSON holds groupid and msgnum and is sent with
     * command code 449.
     */
    private void replyGMsgRead(String groupId, int msgNum) {
        JsonObject node = new JsonObject();
        node.addProperty("groupid", groupId);
        node.addProperty("msgnum", msgNum);
        this.replyMsgAck(node.toString(), (short)449);
    }

    public void fetchOfflineMsg() {
        this.sendRequest(new QDRequestOLF());
    }

    /**
     * An empty group id is passed, so the request carries no particular group.
     */
    public void fetchOfflineGMsg() {
        this.sendRequest(new QDRequestGOLF(""));
    }

    /**
     * Also called from `onReceiveMsg` right after a joined group is stored, to pull that group's
     * pending messages.
     */
    public void fetchOfflineGMsg(String groupId) {
        this.sendRequest(new QDRequestGOLF(groupId));
    }

    /**
     * Builds `{"to":[{"id":id,"name":name}],"flag":0,"content":{"optype":"writing"}}` and sends it
     * as a `QDRequestSWRT`. The receiver list always has exactly one entry. The code 805 branch of
     * `process` reads the same shape on the other side.
     */
    public void sendWritingCmd(String id, String name) {
        List receivers = new ArrayList();
        Map receiver = new HashMap();
        receiver.put("id", id);
        receiver.put("name", name);
        receivers.add(receiver);
        JsonObject node = new JsonObject();
        node.add("to", QDGson.getGson().toJsonTree(receivers));
        node.addProperty("flag", 0);
        JsonObject content = new JsonObject();
        content.addProperty("optype", "writing");
        node.add("content", content);
        this.sendRequest(new QDRequestSWRT(node));
    }

    /**
     * Same JSON as `sendWritingCmd`, but with a caller-chosen optype. On receipt, `process` only
     * forwards optype "writing"; any other value is parsed and then dropped.
     */
    public void sendCmdMessage(String id, String name, String optype) {
        List receivers = new ArrayList();
        Map receiver = new HashMap();
        receiver.put("id", id);
        receiver.put("name", name);
        receivers.add(receiver);
        JsonObject node = new JsonObject();
        node.add("to", QDGson.getGson().toJsonTree(receivers));
        node.addProperty("flag", 0);
        JsonObject content = new JsonObject();
        content.addProperty("optype", optype);
        node.add("content", content);
        this.sendRequest(new QDRequestSWRT(node));
    }

    /**
     * The callback is stored under the id of the message being revoked. The code 617 branch of
     * `process` marks that message revoked in the database and then calls the callback with
     * `true`.
     */
    public void revokeMessage(QDMessage message, QDResultCallBack back) {
        this.revokeCallBackMap.put(message.getMsgId(), back);
        this.sendRequest(new QDRequestRM(message));
    }

    /**
     * Group revoke. Its callback can be completed by the code 450 branch. It can also be completed
     * by the code 419 branch, which hands over the parsed `QDResponseGMSG` and skips the database
     * update.
     */
    public void revokeGMessage(QDMessage message, QDResultCallBack back) {
        this.revokeCallBackMap.put(message.getMsgId(), back);
        this.sendRequest(new QDRequestRGM(message));
    }

    /**
     * The map is serialized with the shared Gson instance. The reply reaches the shared `callBack`
     * field, replacing any callback set earlier.
     */
    public void getOrderNum(Map<String, Object> map, QDResultCallBack callBack) {
        this.callBack = callBack;
        this.sendRequest(new QDRequestGON(QDGson.getGson().toJson(map)));
    }

    /**
     * The caller's map is changed in place: "msgid" is added before serialization. The order-to-id
     * entry is recorded like a normal send.
     */
    public void sendPersonPacket(String msgId, Map<String, String> map, QDResultCallBack callBack) {
        this.callBack = callBack;
        map.put("msgid", msgId);
        QDRequestSPP request = new QDRequestSPP(QDGson.getGson().toJson(map));
        this.msgOrderMap.put(request.getHead().getCmdOrder(), msgId);
        this.sendRequest(request);
    }

    /**
     * Same steps as `sendPersonPacket`, sent as a `QDRequestSGP`. In the code 674 branch, a
     * failure looks up the message id by command order and passes it to `onError`.
     */
    public void sendGroupPacket(String msgId, Map<String, String> map, QDResultCallBack callBack) {
        this.callBack = callBack;
        map.put("msgid", msgId);
        QDRequestSGP request = new QDRequestSGP(QDGson.getGson().toJson(map));
        this.msgOrderMap.put(request.getHead().getCmdOrder(), msgId);
        this.sendRequest(request);
    }

    public void openPacket(String packetId, QDResultCallBack callBack) {
        this.callBack = callBack;
        this.sendRequest(new QDRequestOP(packetId));
    }

    /**
     * The request body is `{"gid":gid,"envelope_msgid":envelopeMsgId}`. In the code 676 branch,
     * the integer receive_status from the reply is given to `onSuccess`.
     */
    public void grabPacket(String gid, String envelopeMsgId, QDResultCallBack callBack) {
        this.callBack = callBack;
        JsonObject node = new JsonObject();
        node.addProperty("gid", gid);
        node.addProperty("envelope_msgid", envelopeMsgId);
        this.sendRequest(new QDRequestGP(node.toString()));
    }

    /**
     * Returns true for some codes and false for others, including several it does act on: 450,
     * 464, 600, 617, 672 to 676, 805 and 812 all fall through to the final `return false`. Codes
     * 448, 603, 610, 822 and 823 are consumed with no action.
     */
    @Override
    public boolean process(QDBaseCommand command) {
        if (command instanceof QDResponse) {
            QDResponse response = (QDResponse)command;
            switch(response.getCmdCode()) {
                // Result of a group send. When `isCollect()` is true, the order entry is dropped
                // and the content is parsed as `QDResponseGMSG`. A pending revoke callback for the
                // same message id is served first and returns early, without touching the stored
                // message. Otherwise the stored message is updated and the send callback is
                // completed and removed.
                case 419:
                    int gmsgOrder = response.getHead().getCmdOrder();
                    if(response.isCollect()) {
                        this.msgOrderMap.remove(gmsgOrder);
                        QDResponseGMSG gmsg = QDGson.getGson().fromJson(response.getContent(), QDResponseGMSG.class);
                        if(this.revokeCallBackMap.get(gmsg.getMsgId()) != null) {
                            this.revokeCallBackMap.get(gmsg.getMsgId()).onSuccess(gmsg);
                            this.revokeCallBackMap.remove(gmsg.getMsgId());
                            return true;
                        }

                        QDDbHelper.getInstance().updateMessage(gmsg);
                        if(this.callBackMap.get(gmsg.getMsgId()) != null) {
                            this.callBackMap.get(gmsg.getMsgId()).onSuccess(gmsg);
                            this.callBackMap.remove(gmsg.getMsgId());
                        }
                    } else {
                        // On failure the message id comes only from `msgOrderMap` via the
                        // response's order. If no entry exists, `onSendFailed` receives null.
                        this.onSendFailed(this.msgOrderMap.get(gmsgOrder));
                    }
                    return true;
                // Content is handed to `QDCmdUtil.parseCmdContent`. Its callback parses a
                // `QDResponseRCM` and processes it as an online group batch, so member, owner,
                // mute and group-table changes are applied.
                case 420:
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {
                        @Override
                        public void parseJson(String json) {
                            QDResponseRCM rcm = QDGson.getGson().fromJson(json, QDResponseRCM.class);
                            QDMsgManager.this.onReceiveGMsg(rcm, false);
                        }
                    });
                    return true;
                case 448:
                    return true;
                // The revoked id is read from the content's "msgid". The database is marked first,
                // then any revoke callback receives `true` and is removed. A notice for a message
                // this client did not revoke still updates the database.
                case 450:
                    String revokedGMsgId = QDGson.getGson().fromJson(response.getContent(), JsonObject.class).get("msgid").getAsString();
                    QDMessageDao.getInstance().changeMessageRevoke(revokedGMsgId);
                    if(this.revokeCallBackMap.containsKey(revokedGMsgId)) {
                        this.revokeCallBackMap.get(revokedGMsgId).onSuccess(true);
                        this.revokeCallBackMap.remove(revokedGMsgId);
                    }
                    break;
                // Offline group batch: `offline=true` makes `onReceiveGMsg` store the notification
                // messages but skip member, owner and mute updates. Empty content is ignored
                // before parsing.
                case 464:
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {
                        @Override
                        public void parseJson(String json) {
                            if(TextUtils.isEmpty(json)) {
                                return;
                            }

                            QDResponseRCM rcm = QDGson.getGson().fromJson(json, QDResponseRCM.class);
                            QDMsgManager.this.onReceiveGMsg(rcm, true);
                        }
                    });
                    break;
                // Codes 600 and 602 both feed parsed batches into `onReceiveMsg`. They differ only
                // in the boolean returned from `process`.
                case 600:
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {
                        @Override
                        public void parseJson(String json) {
                            QDResponseRCM rcm = QDGson.getGson().fromJson(json, QDResponseRCM.class);
                            QDMsgManager.this.onReceiveMsg(rcm);
                        }
                    });
                    break;
                // Result of a single-chat send. It mirrors the group case but has no revoke check,
                // so a revoke callback is never completed here.
                case 601:
                    int msgOrder = response.getHead().getCmdOrder();
                    if(response.isCollect()) {
                        this.msgOrderMap.remove(msgOrder);
                        QDResponseMSG msg = QDGson.getGson().fromJson(response.getContent(), QDResponseMSG.class);
                        QDDbHelper.getInstance().updateMessage(msg);
                        if(this.callBackMap.get(msg.getMsgId()) != null) {
                            this.callBackMap.get(msg.getMsgId()).onSuccess(msg);
                            this.callBackMap.remove(msg.getMsgId());
                        }
                    } else {
                        response.getParam(0);
                        this.onSendFailed(this.msgOrderMap.get(msgOrder));
                    }
                    return true;
                case 602:
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {
                        @Override
                        public void parseJson(String json) {
                            QDResponseRCM rcm = QDGson.getGson().fromJson(json, QDResponseRCM.class);
                            QDMsgManager.this.onReceiveMsg(rcm);
                        }
                    });
                    return true;
                case 603:
                    return true;
                case 610:
                    return true;
                case 617:
                    String revokedMsgId = QDGson.getGson().fromJson(response.getContent(), JsonObject.class).get("msgid").getAsString();
                    QDMessageDao.getInstance().changeMessageRevoke(revokedMsgId);
                    if(this.revokeCallBackMap.containsKey(revokedMsgId)) {
                        this.revokeCallBackMap.get(revokedMsgId).onSuccess(true);
                        this.revokeCallBackMap.remove(revokedMsgId);
                    }
                    break;
                // Shared-callback reply. Success passes the raw content string and failure passes
                // the response's first parameter. Nothing is done if no callback has been set.
                case 672:
                    if(this.callBack != null) {
                        if(response.isCollect()) {
                            this.callBack.onSuccess(response.getContent());
                        } else {
                            this.callBack.onError(response.getParam(0));
                        }
                    }
                    break;
                // The order entry is removed whether the reply succeeded or not. On success the
                // content becomes a `QDResponseMSG`, is written to the database and passed to the
                // callback.
                case 673:
                    if(this.callBack != null) {
                        String personPacketMsgId = this.msgOrderMap.get(response.getCmdOrder());
                        this.msgOrderMap.remove(response.getCmdOrder());
                        if(response.isCollect()) {
                            QDResponseMSG packetMsg = QDGson.getGson().fromJson(response.getContent(), QDResponseMSG.class);
                            QDDbHelper.getInstance().updateMessage(packetMsg);
                            this.callBack.onSuccess(packetMsg);
                        } else {
                            this.callBack.onError(response.getParam(0));
                        }
                    }
                    break;
                // On failure the message id recorded by `sendGroupPacket` is taken from
                // `msgOrderMap`. Its stored status is set to 2, and the id, not a server
                // parameter, goes to `onError`.
                case 674:
                    if(this.callBack != null) {
                        String groupPacketMsgId = this.msgOrderMap.get(response.getCmdOrder());
                        this.msgOrderMap.remove(response.getCmdOrder());
                        if(response.isCollect()) {
                            QDResponseGMSG packetGMsg = QDGson.getGson().fromJson(response.getContent(), QDResponseGMSG.class);
                            QDDbHelper.getInstance().updateMessage(packetGMsg);
                            this.callBack.onSuccess(packetGMsg);
                        } else {
                            QDDbHelper.getInstance().updateMessageStatus(groupPacketMsgId, 2);
                            this.callBack.onError(groupPacketMsgId);
                        }
                    }
                    break;
                // Only the integer "receive_status" from the content is passed on. The rest of the
                // reply is discarded.
                case 675:
                    if(this.callBack != null) {
                        if(response.isCollect()) {
                            JsonObject openResult = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                            int openStatus = openResult.get("receive_status").getAsInt();
                            this.callBack.onSuccess(openStatus);
                        } else {
                            this.callBack.onError(response.getParam(0));
                        }
                    }
                    break;
                case 676:
                    if(this.callBack != null) {
                        if(response.isCollect()) {
                            JsonObject grabResult = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                            int grabStatus = grabResult.get("receive_status").getAsInt();
                            this.callBack.onSuccess(grabStatus);
                        } else {
                            this.callBack.onError(response.getParam(0));
                        }
                    }
                    break;
                // A notice is answered straight away through `readMsg`, and its content is parsed
                // into `QDResponseNTE_MSG` first.
                case 800:
                    QDResponseNTE_MSG notice = QDGson.getGson().fromJson(response.getContent(), QDResponseNTE_MSG.class);
                    this.readMsg(notice);
                    return true;
                // Read by the other side. The DAO receives the receiver id and msgnum to update
                // send-acknowledged state. The message listener then gets the same pair so open
                // chat screens can refresh.
                case 801:
                    JsonObject ackNode = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    String recvId = ackNode.get("recvid").getAsString();
                    int ackMsgNum = ackNode.get("msgnum").getAsInt();
                    QDMessageDao.getInstance().setMessageSendAckLessNum(recvId, ackMsgNum);
                    QDMessageCallBackManager.getInstance().onMessageRead(recvId, ackMsgNum);
                    return true;
                // The group id from the notice is answered with a `QDRequestGRM` via `readGMsg`.
                case 804:
                    String readGroupId = QDGson.getGson().fromJson(response.getContent(), JsonObject.class).get("groupid").getAsString();
                    this.readGMsg(readGroupId);
                    return true;
                // Only optype "writing" is forwarded, together with the sender id from the "from"
                // object. Content without "content" or "optype" fails on the lookups, since the
                // Gson accessors are called without checks.
                case 805:
                    JsonObject cmdNode = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    JsonObject cmdContent = cmdNode.getAsJsonObject("content");
                    String optype = cmdContent.get("optype").getAsString();
                    if(optype.equalsIgnoreCase("writing")) {
                        JsonObject fromNode = cmdNode.getAsJsonObject("from");
                        String fromId = fromNode.get("id").getAsString();
                        QDMessageCallBackManager.getInstance().onCmdMessageRead("writing", fromId);
                    }
                    break;
                // The read mark is stored before the unread count is recomputed, so the count
                // written into the session's point already excludes the newly read messages.
                // Listeners are refreshed afterwards.
                case 811:
                    JsonObject readNode = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    String senderId = readNode.get("senderid").getAsString();
                    int readMsgNum = readNode.get("msgnum").getAsInt();
                    QDMessageDao.getInstance().setMessageReadLessNum(senderId, readMsgNum);
                    int unreadCountByAccount = QDMessageDao.getInstance().getUnreadCountByAccount(senderId);
                    QDSessionDao.getInstance().updateSessionPoint(senderId, unreadCountByAccount);
                    QDSessionCallBackManager.getInstance().onRefresh();
                    return true;
                // Group form of code 811: the read mark, unread recount and session point are
                // keyed by group id.
                case 812:
                    JsonObject groupReadNode = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    String groupId = groupReadNode.get("groupid").getAsString();
                    int groupReadMsgNum = groupReadNode.get("msgnum").getAsInt();
                    QDMessageDao.getInstance().setGMessageReadLessNum(groupId, groupReadMsgNum);
                    int unreadCountByGroupId = QDMessageDao.getInstance().getUnreadCountByGroupId(groupId);
                    QDSessionDao.getInstance().updateSessionPoint(groupId, unreadCountByGroupId);
                    QDSessionCallBackManager.getInstance().onRefresh();
                    break;
                case 822:
                    return true;
                case 823:
                    return true;
                default:
                    break;
            }
        } else if(command instanceof QDRequest) {
            QDRequest request = (QDRequest)command;
            short cmdCode = request.getCmdCode();
            switch(cmdCode) {
                case 419:
                    String failedGMsgId = ((QDRequestGMSG)request).getMsgId();
                    this.onSendFailed(failedGMsgId);
                    return true;
                case 420:
                    return true;
                case 601:
                    String failedMsgId = ((QDRequestMSG)request).getMsgId();
                    this.onSendFailed(failedMsgId);
                    return true;
                case 602:
                    return true;
                case 603:
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * `values().remove` deletes only the first entry whose value equals `msgId`. A null id removes
     * an entry mapped to null, if there is one. The stored status is then set to 2 and any send
     * callback receives the id through `onError` and is removed.
     */
    private void onSendFailed(String msgId) {
        // the map is keyed by command order, so drop the entry holding this message id
        this.msgOrderMap.values().remove(msgId);
        QDDbHelper.getInstance().updateMessageStatus(msgId, 2);
        if(this.callBackMap.get(msgId) != null) {
            this.callBackMap.get(msgId).onError(msgId);
            this.callBackMap.remove(msgId);
        }

    }

    /**
     * Handles one single-chat batch in three steps: acknowledge the last entry, sort each entry
     * into messages, applies or friends (or apply its side effect at once), then batch-insert and
     * notify. The batch's `curMsgnum` and `toCurMsgNum` decide which ordinary messages arrive
     * already read or with status 3.
     */
    private void onReceiveMsg(QDResponseRCM rcm) {
        int curMsgNum = rcm.getCurMsgnum();
        int toCurMsgNum = rcm.getToCurMsgNum();
        List<ListBean> list = rcm.getList();
        // An empty or missing list returns before the acknowledgement, so nothing is sent back for
        // it.
        if(list == null || list.size() == 0) {
            return;
        }

        int size = list.size();
        ListBean last = list.get(size - 1);
        // The acknowledgement uses the list's last element, so it assumes the server lists entries
        // in msgnum order. It is sent before any entry is processed, so it goes out even if a
        // later entry throws.
        this.replyMsgRead(last);
        List<QDMessage> messages = new ArrayList<>();
        List<QDApply> applies = new ArrayList<>();
        List<QDFriend> friends = new ArrayList<>();

        for(ListBean bean : list) {
            UBean from = bean.getFrom();
            UBean to = bean.getTo();
            // "notify" entries carry a JSON content object with an optype. Everything else is
            // treated as an ordinary chat message in the final else branch.
            if(bean.getType().equalsIgnoreCase("notify")) {
                JsonObject content = (JsonObject)bean.getContent();
                String optype = content.get("optype").getAsString();
                // An invite whose id equals the logged-in account is skipped, so an invite this
                // user sent is not listed as an incoming apply.
                if(optype.equalsIgnoreCase("friend_invite")) {
                    String inviterId = content.get("id").getAsString();
                    if(!inviterId.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                        QDApply apply = this.createApply(content);
                        applies.add(apply);
                    }
                } else if(optype.equalsIgnoreCase("friend_reply")) {
                    int replyStatus = content.get("replystatus").getAsInt();
                    String replierId = content.get("id").getAsString();
                    if(replierId.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                        String toId = to.getId();
                        if(replyStatus == 1) {
                            QDApplyDao.getInstance().setFriendApplyStatusAndRead(toId, 1);
                            QDFriend friend = this.createFriend(content);
                            friend.setAccount(to.getId());
                            QDClient.getInstance().subscribeStatus(to.getId());
                            friend.setName(to.getName());
                            friends.add(friend);
                            QDMessage message = this.createMessage(bean);
                            message.setIsRead(1);
                            messages.add(message);
                        } else if(replyStatus == 2) {
                            QDApplyDao.getInstance().setFriendApplyStatusAndRead(toId, 2);
                        }

                        QDContactCallBackManager.getInstance().onRefresh();
                    } else if(replyStatus == 1) {
                        QDFriend friend = this.createFriend(content);
                        friends.add(friend);
                        QDMessage message = this.createMessage(bean);
                        message.setIsRead(1);
                        messages.add(message);
                    }
                } else if(optype.equalsIgnoreCase("friend_removed")) {
                    String removedId = content.get("id").getAsString();
                    if(removedId.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                        this.deleteFriend(to.getId());
                    } else {
                        this.deleteFriend(removedId);
                    }

                    QDSessionCallBackManager.getInstance().onRefresh();
                    QDContactCallBackManager.getInstance().onRefresh();
                } else if(optype.equalsIgnoreCase("friend_nick")) {
                    String friendId = content.get("id").getAsString();
                    String nick = content.get("nick").getAsString();
                    String pyFirst = content.get("py_first").getAsString();
                    QDFriendDao.getInstance().updateFriendInfo(friendId, nick, pyFirst);
                    QDContactCallBackManager.getInstance().onRefresh();
                } else if(optype.equalsIgnoreCase("group_apply")) {
                    QDApply groupApply = this.createGroupApply(content);
                    applies.add(groupApply);
                } else if(optype.equalsIgnoreCase("group_removeduser") || optype.equalsIgnoreCase("group_delete")) {
                    String groupId = content.get("id").getAsString();
                    QDGroupDao.getInstance().deleteGroup(groupId);
                    QDSessionDao.getInstance().deleteSessionById(groupId);
                    QDMessageDao.getInstance().deleteMessageByGroupId(groupId);
                    List<String> removedAccounts = new ArrayList<>(1);
                    removedAccounts.add(QDLoginInfo.getInstance().getAccount());
                    QDMessage message = this.createMessage(bean);
                    message.setIsRead(1);
                    messages.add(message);
                    QDGroupCallBackManager.getInstance().memberRemoved(groupId, removedAccounts);
                } else if(!optype.equalsIgnoreCase("group_joineduser") && !optype.equalsIgnoreCase("group_apply_join")) {
                    // The session is only touched when its last message is the cancelled one. Its
                    // point is lowered by one only if that message was still unread, e.g. point 3
                    // becomes 2. If the cancelled message is not stored locally, `canceledMessage`
                    // is null when `getIsRead` is read.
                    if(optype.equalsIgnoreCase("user_cancelmsg")) {
                        String canceledMsgId = content.get("msgid").getAsString();
                        QDMessage canceledMessage = QDMessageDao.getInstance().getMessageByMsgId(canceledMsgId);
                        QDMessageDao.getInstance().changeMessageRevoke(canceledMsgId);
                        String senderId = bean.getFrom().getId();
                        QDSession session = QDSessionDao.getInstance().getSessionById(senderId);
                        if(session != null && session.getMsgId().equalsIgnoreCase(canceledMsgId)) {
                            session.setMsgType("cancel");
                            if(canceledMessage.getIsRead() == 0) {
                                session.setPoint(session.getPoint() - 1);
                            }

                            QDSessionDao.getInstance().updateSession(session);
                            QDSessionCallBackManager.getInstance().onRefresh();
                        }

                        QDMessageCallBackManager.getInstance().onMessageCanceled(senderId, canceledMsgId);
                    } else if(optype.equalsIgnoreCase("group_apply_reject")) {
                        if(from.getId().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                            String groupId = content.get("id").getAsString();
                            QDApplyDao.getInstance().setGroupApplyStatusAndRead(to.getId(), groupId, 2);
                            QDContactCallBackManager.getInstance().onRefresh();
                        }
                    } else if(optype.equalsIgnoreCase("envelope_receive")) {
                        String groupId = content.get("groupid").getAsString();
                        QDMessage message;
                        if(TextUtils.isEmpty(groupId)) {
                            String envelopeMsgId = content.get("envelope_msgid").getAsString();
                            QDMessageDao.getInstance().updateMessagePacketStatus(envelopeMsgId, 4);
                            message = this.createMessage(bean);
                        } else {
                            message = this.createGMessage(groupId, bean);
                        }

                        if(message.getSenderAccount().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                            message.setSubject("你领取了自己的红包");
                        } else {
                            message.setSubject(message.getSenderName() + "领取了你的红包");
                        }

                        message.setIsRead(1);
                        message.setExtData1(optype);
                        messages.add(message);
                    } else if(optype.equalsIgnoreCase("cashoutcombineapply")) {
                        int status = content.get("status").getAsInt();
                        QDMessage message = this.createMessage(bean);
                        String ratedMoney = content.get("rated_money").getAsString();
                        String gid = content.get("gid").getAsString();
                        if(status == 1) {
                            message.setSubject("提现金额已到账，支付订单号:\n" + gid + ",\n提现金额：" + ratedMoney + "(扣费后金额）");
                        } else {
                            message.setSubject("提现失败，支付订单号:\n" + gid + ",\n提现金额：" + ratedMoney);
                        }

                        message.setIsRead(1);
                        message.setExtData1(optype);
                        messages.add(message);
                    } else if(optype.equalsIgnoreCase("balancepwdpay")) {
                        int status = content.get("status").getAsInt();
                        QDMessage message = this.createMessage(bean);
                        String gid = content.get("gid").getAsString();
                        String money = content.get("money").getAsString();
                        if(status == 1) {
                            message.setSubject("支付成功，支付订单号:\n" + gid + ",\n支付金额:" + money);
                            message.setIsRead(1);
                            message.setExtData1(optype);
                            messages.add(message);
                        }
                    } else if(optype.equalsIgnoreCase("refundquery")) {
                        int status = content.get("status").getAsInt();
                        QDMessage message = this.createMessage(bean);
                        String gid = content.get("gid").getAsString();
                        String money = content.get("money").getAsString();
                        if(status == 1) {
                            message.setSubject("退款成功，支付订单号:\n" + gid + ",\n退款金额：" + money);
                        } else {
                            message.setSubject("退款失败，支付订单号:\n" + gid + ",\n退款金额：" + money);
                        }

                        message.setIsRead(1);
                        message.setExtData1(optype);
                        messages.add(message);
                    }
                } else {
                    QDGroup group = QDGson.getGson().fromJson(content.toString(), QDGroup.class);
                    group.setId(content.get("id").getAsString());
                    QDGroupDao.getInstance().insertGroup(group);
                    this.fetchOfflineGMsg(group.getId());
                    QDMessage message = this.createGMessage(group.getId(), bean);
                    message.setIsRead(1);
                    QDMessageDao.getInstance().insertMessage(message);
                    int unreadCount = QDMessageDao.getInstance().getUnreadCountByGroupId(group.getId());
                    QDConversation conversation = QDConversationDao.getInstance().getConversationByIdAndType(group.getId(), 1);
                    this.replaceGroupSession(conversation, message, group.getName(), unreadCount);
                    QDSessionCallBackManager.getInstance().onRefresh();
                    if(optype.equalsIgnoreCase("group_apply_join")
                            && from.getId().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                        String groupId = content.get("id").getAsString();
                        QDApplyDao.getInstance().setGroupApplyStatusAndRead(to.getId(), groupId, 1);
                        QDContactCallBackManager.getInstance().onRefresh();
                    }
                }
            } else {
                // Ordinary message. Incoming messages (direction 1) up to `curMsgNum` arrive
                // already read, and outgoing ones (direction 0) up to `toCurMsgNum` get status 3.
                // Example: `curMsgNum` 10 and an incoming msgNum 8 give `isRead` 1, while msgNum
                // 12 keeps the unread state set in `createMessage`.
                QDMessage message = this.createMessage(bean);
                int msgNum = message.getMsgNum();
                if(msgNum <= curMsgNum && message.getDirection() == 1) {
                    message.setIsRead(1);
                }

                if(msgNum <= toCurMsgNum && message.getDirection() == 0) {
                    message.setStatus(3);
                }

                messages.add(message);
            }
        }

        // Notification messages and ordinary ones are inserted together. Only the newest message's
        // peer gets its session rebuilt, so a batch spanning several peers refreshes a single
        // session row.
        if(messages.size() != 0) {
            QDMessageDao.getInstance().insertMessageList(messages);

            // get max time message, refresh session
            Map<String, Object> dataMap = this.getMaxTimeMessage(messages);
            QDMessage latest = (QDMessage)dataMap.get("msg");
            boolean isNotify = (boolean)dataMap.get("isHave");

            // The session belongs to the other party: when the newest message was sent by the
            // logged-in account, the receiver account is used instead.
            String account = latest.getSenderAccount();
            String receiverAccount = latest.getReceiverAccount();
            if(account.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                account = receiverAccount;
            }

            int unreadCount;
            // For ctype 3, the unread count is looked up by app code under the same account value.
            // The conversation lookup below still uses type 0.
            if(latest.getCtype() == 3) {
                unreadCount = QDMessageDao.getInstance().getUnreadCountByAppCode(account);
            } else {
                unreadCount = QDMessageDao.getInstance().getUnreadCountByAccount(account);
            }

            QDConversation conversation = QDConversationDao.getInstance().getConversationByIdAndType(account, 0);
            this.replacePersonSession(conversation, latest, unreadCount);
            boolean noDisturb = conversation != null && conversation.getNoDisturbingStyle() == 1;
            // Sound and vibration need at least one unread message in the batch, no no-disturb
            // style 1 on the conversation, and `QDUtil.isDisturb()` returning false.
            if(isNotify && !noDisturb && !QDUtil.isDisturb()) {
                this.doVibrateAndRing();
            }

            QDMessageCallBackManager.getInstance().onReceiveMsg(messages, account);
        }

        // Applies and friends are stored after the messages. This path rings and vibrates under
        // the global disturb check alone, with no per-conversation setting and no unread test.
        if(applies.size() != 0 || friends.size() != 0) {
            if(applies.size() != 0) {
                QDApplyDao.getInstance().insertApplyList(applies);
            }

            if(friends.size() != 0) {
                QDFriendDao.getInstance().insertFriends(friends);
            }

            if(!QDUtil.isDisturb()) {
                this.doVibrateAndRing();
            }

            QDContactCallBackManager.getInstance().onRefresh();
        }
    }

    /**
     * Handles one group batch. The group row is looked up once before the loop, so a
     * "group_create" stored here does not make later ordinary entries in the same batch pass the
     * null check at the bottom. `groupName` is only filled by create and rename notices and names
     * the session when the group is unknown.
     */
    private void onReceiveGMsg(QDResponseRCM rcm, boolean offline) {
        String groupId = rcm.getGroupId();
        QDGroup group = QDGroupDao.getInstance().getGroupById(groupId);
        String groupName = "";
        int curMsgNum = rcm.getCurMsgnum();
        List<ListBean> list = rcm.getList();
        if(list == null || list.size() == 0) {
            return;
        }

        int size = list.size();
        ListBean last = list.get(size - 1);
        int lastMsgNum = last.getMsgNum();
        // Acknowledges the group batch by the last entry's msgnum before any entry is processed,
        // so an exception later in the loop does not stop the reply.
        this.replyGMsgRead(groupId, lastMsgNum);
        List<QDMessage> messages = new ArrayList<>();

        for(ListBean bean : list) {
            if(bean.getType().equalsIgnoreCase("notify")) {
                JsonObject content = (JsonObject)bean.getContent();
                String optype = content.get("optype").getAsString();
                // Notices for a group with no local row are dropped, except "group_create", which
                // is what creates the row.
                if(!optype.equalsIgnoreCase("group_create") && group == null) {
                    continue;
                }

                switch(optype) {
                    case "group_create": {
                        groupName = content.get("name").getAsString();
                        QDMessage message = this.createGMessage(groupId, bean);
                        message.setIsRead(1);
                        messages.add(message);
                        // For offline batches, only the notice message is kept. The group row is
                        // written only when the notice arrives live.
                        if(!offline) {
                            QDGroup newGroup = QDGson.getGson().fromJson(content.toString(), QDGroup.class);
                            newGroup.setId(groupId);
                            QDGroupDao.getInstance().insertGroup(newGroup);
                        }
                        continue;
                    }
                    // "userinfo" is one "account;name" pair or several joined by "|". For example,
                    // "a;Ann|b;Bob" gives accounts [a, b]. The group id is inserted at index 0 for
                    // `deleteGroupMembers`, giving [gid, a, b].
                    case "group_removeuser": {
                        QDMessage message = this.createGMessage(groupId, bean);
                        message.setIsRead(1);
                        messages.add(message);
                        if(!offline) {
                            String userInfo = content.get("userinfo").getAsString();
                            List<String> accounts = new ArrayList<>();
                            if(userInfo.contains("|")) {
                                String[] users = userInfo.split("\\|");
                                for(String user : users) {
                                    accounts.add(user.split(";")[0]);
                                }
                            } else {
                                accounts.add(userInfo.split(";")[0]);
                            }

                            // group id goes first for the database call
                            accounts.add(0, groupId);
                            String[] args = accounts.toArray(new String[accounts.size()]);
                            QDDbHelper.getInstance().deleteGroupMembers(args);
                            // The group id is taken back out so listeners receive only the removed
                            // accounts.
                            accounts.remove(0);
                            QDGroupCallBackManager.getInstance().memberRemoved(groupId, accounts);
                        }
                        continue;
                    }
                    // Each "account;name" pair becomes a member with role 0. A pair without ";"
                    // makes `parts[1]` throw `ArrayIndexOutOfBoundsException`.
                    case "group_joinuser": {
                        QDMessage message = this.createGMessage(groupId, bean);
                        message.setIsRead(1);
                        messages.add(message);
                        if(!offline) {
                            String userInfo = content.get("userinfo").getAsString();
                            List<QDGroupMember> members = new ArrayList<>();
                            if(userInfo.contains("|")) {
                                String[] users = userInfo.split("\\|");
                                for(String user : users) {
                                    String[] parts = user.split(";");
                                    members.add(this.createMember(parts[0], parts[1], groupId));
                                }
                            } else {
                                String[] parts = userInfo.split(";");
                                members.add(this.createMember(parts[0], parts[1], groupId));
                            }

                            QDGroupMemberDao.getInstance().insertMemberList(members);
                            QDGroupCallBackManager.getInstance().memberJoined(groupId, members);
                        }
                        continue;
                    }
                    // The local group object is renamed for both live and offline batches, so the
                    // session rebuilt below shows the new name. A message is kept only when the
                    // notice carries a subject.
                    case "group_rename": {
                        groupName = content.get("name").getAsString();
                        group.setName(groupName);
                        if(!TextUtils.isEmpty(bean.getSubject())) {
                            QDMessage message = this.createGMessage(groupId, bean);
                            message.setIsRead(1);
                            messages.add(message);
                        }

                        if(!offline) {
                            QDGroup renamedGroup = QDGson.getGson().fromJson(content.toString(), QDGroup.class);
                            renamedGroup.setId(groupId);
                            QDGroupDao.getInstance().insertGroup(renamedGroup);
                        }
                        continue;
                    }
                    // Only the account before the first ";" in "userinfo" is used. The role is
                    // stored and then reported to the group listener.
                    case "group_setmanager": {
                        QDMessage message = this.createGMessage(groupId, bean);
                        message.setIsRead(1);
                        messages.add(message);
                        if(!offline) {
                            String[] parts = content.get("userinfo").getAsString().split(";");
                            int role = content.get("role").getAsInt();
                            QDDbHelper.getInstance().updateMemberRole(groupId, parts[0], role);
                            QDGroupCallBackManager.getInstance().managerChange(groupId, parts[0], role);
                        }
                        continue;
                    }
                    // Nickname changes produce no chat message. When offline they are dropped
                    // entirely.
                    case "group_setnickname": {
                        if(!offline) {
                            String user = content.get("user").getAsString();
                            String nickName = content.get("nickname").getAsString();
                            QDDbHelper.getInstance().updateMemberNickName(groupId, user, nickName);
                            QDGroupCallBackManager.getInstance().updateNickName(groupId, user, nickName);
                        }
                        continue;
                    }
                    // The current owner is demoted to member before the new owner gets role 2. In
                    // the opposite order, the demotion could overwrite the new owner's role.
                    case "group_changeowner": {
                        QDMessage message = this.createGMessage(groupId, bean);
                        message.setIsRead(1);
                        messages.add(message);
                        if(!offline) {
                            String owner = content.get("owner").getAsString();
                            QDDbHelper.getInstance().changeOwnerToMember(groupId);
                            QDDbHelper.getInstance().updateMemberRole(groupId, owner, 2);
                            QDGroupCallBackManager.getInstance().ownerChange(groupId, owner);
                        }
                        continue;
                    }
                    case "group_createnotice": {
                        QDMessage message = this.createGMessage(groupId, bean);
                        message.setIsRead(1);
                        messages.add(message);
                        continue;
                    }
                    // An empty "userinfo" means a whole-group mute, stored on the group with
                    // "mute_expire". For several users, the arguments are the accounts with the
                    // group id last; "a;Ann|b;Bob" gives [a, b, gid], the reverse of the removal
                    // case. A single user goes through the member DAO instead.
                    case "group_modifymute": {
                        if(!TextUtils.isEmpty(bean.getSubject())) {
                            QDMessage message = this.createGMessage(groupId, bean);
                            message.setIsRead(1);
                            messages.add(message);
                        }

                        if(!offline) {
                            String userInfo = content.get("userinfo").getAsString();
                            if(TextUtils.isEmpty(userInfo)) {
                                QDDbHelper.getInstance().updateGroupMute(groupId, content.get("mute_expire").getAsInt());
                                QDGroupCallBackManager.getInstance().muteChange(groupId, content.get("mute_expire").getAsInt());
                                continue;
                            }

                            List<String> accounts = new ArrayList<>();
                            if(userInfo.contains("|")) {
                                String[] users = userInfo.split("\\|");
                                String[] args = new String[users.length + 1];

                                for(int i = 0; i < users.length; ++i) {
                                    args[i] = users[i].split(";")[0];
                                    accounts.add(users[i].split(";")[0]);
                                }

                                args[users.length] = groupId;
                                QDDbHelper.getInstance().updateMemberMute(args, content.get("mute_expire").getAsInt());
                            } else {
                                String account = userInfo.split(";")[0];
                                QDGroupMemberDao.getInstance().updateMemberMute(groupId, account, content.get("mute_expire").getAsInt());
                                accounts.add(userInfo.split(";")[0]);
                            }

                            QDGroupCallBackManager.getInstance().memberMuteChange(groupId, accounts, content.get("mute_expire").getAsInt());
                        }
                        continue;
                    }
                    // Unlike the other member changes, this deletion has no offline check and also
                    // runs for offline batches.
                    case "group_userleave": {
                        QDMessage message = this.createGMessage(groupId, bean);
                        message.setIsRead(1);
                        messages.add(message);
                        String[] parts = content.get("userinfo").getAsString().split(";");
                        QDGroupMemberDao.getInstance().deleteGroupMember(parts[0], groupId);
                        continue;
                    }
                    // Same session handling as single-chat cancellation, keyed by group id: the
                    // point drops by one only when the cancelled message was unread.
                    case "group_cancelmsg": {
                        String canceledMsgId = content.get("msgid").getAsString();
                        QDMessage canceledMessage = QDMessageDao.getInstance().getMessageByMsgId(canceledMsgId);
                        QDMessageDao.getInstance().changeMessageRevoke(canceledMsgId);
                        QDSession session = QDSessionDao.getInstance().getSessionById(groupId);
                        if(session != null && session.getMsgId().equalsIgnoreCase(canceledMsgId)) {
                            session.setMsgType("cancel");
                            if(canceledMessage.getIsRead() == 0) {
                                session.setPoint(session.getPoint() - 1);
                            }

                            QDSessionDao.getInstance().updateSession(session);
                            QDSessionCallBackManager.getInstance().onRefresh();
                        }

                        QDMessageCallBackManager.getInstance().onMessageCanceled(groupId, canceledMsgId);
                        continue;
                    }
                    // The subject is always the sender's name followed by a fixed text, with no
                    // check for the logged-in account.
                    case "envelope_receive": {
                        QDMessage message = this.createGMessage(groupId, bean);
                        message.setSubject(message.getSenderName() + "领取了你的红包");
                        message.setIsRead(1);
                        message.setExtData1(optype);
                        messages.add(message);
                        continue;
                    }
                    // Any other notify optype is skipped without a message.
                    default:
                        continue;
                }
            }

            // Ordinary messages for a group with no local row are not stored.
            if(group == null) {
                continue;
            }

            QDMessage message = this.createGMessage(groupId, bean);
            // Groups use only `curMsgNum`: incoming messages at or below it are marked read.
            // Outgoing group messages get no status change here.
            if(message.getMsgNum() <= curMsgNum && message.getDirection() == 1) {
                message.setIsRead(1);
            }

            messages.add(message);
        }

        if(messages.size() != 0) {
            QDMessageDao.getInstance().insertMessageList(messages);

            // get max time message, refresh session
            Map<String, Object> dataMap = this.getMaxTimeMessage(messages);
            QDMessage latest = (QDMessage)dataMap.get("msg");
            boolean isNotify = (boolean)dataMap.get("isHave");

            // The unread count is recomputed from the database after the batch insert, so it
            // already includes the new messages.
            int unreadCount = QDMessageDao.getInstance().getUnreadCountByGroupId(groupId);
            String sessionName;
            if(group != null) {
                sessionName = group.getName();
            } else {
                sessionName = groupName;
            }

            QDConversation conversation = QDConversationDao.getInstance().getConversationByIdAndType(groupId, 1);
            this.replaceGroupSession(conversation, latest, sessionName, unreadCount);
            boolean noDisturb = conversation != null && conversation.getNoDisturbingStyle() == 1;
            if(isNotify && !noDisturb && !QDUtil.isDisturb()) {
                this.doVibrateAndRing();
            }

            QDMessageCallBackManager.getInstance().onReceiveMsg(messages, groupId);
        }
    }

    /**
     * Returns a map with "msg" for the message with the greatest `createTime` and "isHave" for
     * whether any message has `isRead` 0. The strict comparison keeps the earliest listed on ties.
     * Example: times [5, 9, 9] pick index 1. An empty list gives a null "msg" and false, but both
     * callers check for a non-empty list first.
     */
    public Map<String, Object> getMaxTimeMessage(List<QDMessage> messages) {
        long latestTime = 0L;
        boolean hasUnread = false;
        int size = messages.size();
        QDMessage latest = null;
        Map<String, Object> dataMap = new HashMap<>();
        for(int i = 0; i < size; ++i) {
            QDMessage message = messages.get(i);
            if(message.getIsRead() == 0) {
                hasUnread = true;
            }

            if(i == 0) {
                latestTime = message.getCreateTime();
                latest = message;
            } else if(latestTime < message.getCreateTime()) {
                latestTime = message.getCreateTime();
                latest = message;
            }
        }
        dataMap.put("msg", latest);
        dataMap.put("isHave", hasUnread);
        return dataMap;
    }

    /**
     * Builds a new session from the newest message and inserts it, carrying over only `isTop` from
     * the conversation. The type is 3 for ctype 3, 1 when sender and receiver are the same
     * account, and 0 otherwise. The id and name are those of the party that is not the logged-in
     * account.
     */
    private QDSession replacePersonSession(QDConversation conversation, QDMessage message, int point) {
        QDSession session = new QDSession();
        if(message.getCtype() == 3) {
            session.setType(3);
        } else if(message.getSenderAccount().equalsIgnoreCase(message.getReceiverAccount())) {
            session.setType(1);
        } else {
            session.setType(0);
        }
        // The avatar is read from the sender's JSON stored by `createMessage`. Without it the
        // session icon stays unset, even when the other party is the receiver.
        String senderInfo = message.getSenderInfo();
        if(!TextUtils.isEmpty(senderInfo)) {
            JsonObject node = QDGson.getGson().fromJson(senderInfo, JsonObject.class);
            if(node.has("avatar")) {
                String icon = node.get("avatar").getAsString();
                session.setIcon(icon);
            }
        }

        if(conversation != null) {
            session.setIsTop(conversation.getIsTop());
        }

        String value;
        if(message.getSenderAccount().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
            value = message.getReceiverAccount();
            session.setId(value);
            value = message.getReceiverName();
            session.setName(value);
        } else {
            value = message.getSenderAccount();
            session.setId(value);
            value = message.getSenderName();
            session.setName(value);
        }

        session.setPoint(point);
        // Time is shifted in whole seconds. For example, 5,000,750 ms becomes 5,000 s, minus an
        // offset of 3 gives 4,997, then 4,997,000 ms, so sub-second digits are dropped. The offset
        // is therefore expected in seconds.
        long createTime = message.getCreateTime() / 1000L;
        createTime -= QDLoginInfo.getInstance().getOffsetTime();
        createTime *= 1000L;
        session.setCreateTime(createTime);
        session.setSubject(message.getSubject());
        session.setMsgId(message.getMsgId());
        session.setMsgType(message.getType());
        QDSessionDao.getInstance().insertSession(session);
        return session;
    }

    /**
     * Group sessions are type 2, with the id taken from the message's group id and the name
     * supplied by the caller. Unlike person sessions, no icon is set. The time uses the same
     * seconds-offset conversion as `replacePersonSession`.
     */
    private QDSession replaceGroupSession(QDConversation conversation, QDMessage message, String name, int point) {
        QDSession session = new QDSession();
        session.setType(2);
        if(conversation != null) {
            session.setIsTop(conversation.getIsTop());
        }

        String groupId = message.getGroupId();
        session.setId(groupId);
        session.setName(name);
        session.setPoint(point);
        long createTime = message.getCreateTime() / 1000L;
        createTime -= QDLoginInfo.getInstance().getOffsetTime();
        createTime *= 1000L;
        session.setCreateTime(createTime);
        session.setSubject(message.getSubject());
        session.setMsgId(message.getMsgId());
        session.setMsgType(message.getType());
        QDSessionDao.getInstance().insertSession(session);
        return session;
    }

    /**
     * Direction comes from the sender. When from and to are the same account, platform 5 counts as
     * outgoing. Otherwise the message is outgoing only when "from" is the logged-in account.
     * Outgoing messages are read, file status 1 and status 1. Incoming ones are unread, file
     * status 3 and status 4.
     */
    private QDMessage createMessage(ListBean bean) {
        QDMessage message = new QDMessage();
        message.setCid(bean.getCid());
        message.setCtype(bean.getCtype());
        message.setContent(bean.getContent().toString());
        // `extdata` is run through `QDUtil.decodeString` unless its string form is empty.
        // `toString()` is called on it directly, so a bean without extdata fails here.
        if(TextUtils.isEmpty(bean.getExtdata().toString())) {
            message.setExtData("");
        } else {
            message.setExtData(QDUtil.decodeString(bean.getExtdata().toString()));
        }

        message.setPacketStatus(1);
        message.setFlag(bean.getFlag());
        UBean from = bean.getFrom();
        UBean to = bean.getTo();
        String fromId = from.getId();
        String toId = to.getId();
        int platform = from.getPlatform();
        String value;
        if(fromId.equalsIgnoreCase(toId)) {
            if(platform == 5) {
                message.setDirection(0);
                message.setIsRead(1);
                message.setFileStatus(1);
                message.setStatus(1);
            } else {
                message.setDirection(1);
                message.setIsRead(0);
                message.setFileStatus(3);
                message.setStatus(4);
            }
        } else {
            value = QDLoginInfo.getInstance().getAccount();
            if(fromId.equalsIgnoreCase(value)) {
                message.setDirection(0);
                message.setIsRead(1);
                message.setFileStatus(1);
                message.setStatus(1);
            } else {
                message.setDirection(1);
                message.setIsRead(0);
                message.setFileStatus(3);
                message.setStatus(4);
            }
        }

        message.setSenderAccount(fromId);
        value = from.getName();
        message.setSenderName(value);
        message.setReceiverAccount(to.getId());
        value = to.getName();
        message.setReceiverName(value);
        message.setType(bean.getType());
        value = bean.getSubject();
        message.setSubject(value);
        value = bean.getText();
        message.setText(value);
        message.setMsgNum(bean.getMsgNum());
        message.setMsgId(bean.getMsgId());
        // The creation time comes from the "from" object's date, not from the entry itself. The
        // whole "from" object is also kept as JSON for later avatar lookups.
        long createTime = from.getDate();
        message.setCreateTime(createTime);
        value = QDGson.getGson().toJson(from);
        message.setSenderInfo(value);
        if(bean.getFile() != null) {
            value = bean.getFile().toString();
            message.setFileInfo(value);
        }

        return message;
    }

    /**
     * Group messages get ctype 1 and the group id, but no cid and no receiver fields. The same
     * direction, read, file-status and status rules as `createMessage` apply, except that there is
     * no self-chat or platform case.
     */
    private QDMessage createGMessage(String groupId, ListBean bean) {
        QDMessage message = new QDMessage();
        message.setGroupId(groupId);
        message.setCtype(1);
        message.setContent(bean.getContent().toString());
        message.setPacketStatus(1);
        if(TextUtils.isEmpty(bean.getExtdata().toString())) {
            message.setExtData("");
        } else {
            message.setExtData(QDUtil.decodeString(bean.getExtdata().toString()));
        }

        message.setFlag(bean.getFlag());
        UBean from = bean.getFrom();
        bean.getTo();
        String fromId = from.getId();
        String account = QDLoginInfo.getInstance().getAccount();
        if(fromId.equalsIgnoreCase(account)) {
            message.setDirection(0);
            message.setIsRead(1);
            message.setFileStatus(1);
            message.setStatus(1);
        } else {
            message.setDirection(1);
            message.setIsRead(0);
            message.setFileStatus(3);
            message.setStatus(4);
        }

        message.setSenderAccount(fromId);
        String value = from.getName();
        message.setSenderName(value);
        value = bean.getType();
        message.setType(value);
        value = bean.getSubject();
        message.setSubject(value);
        value = bean.getText();
        message.setText(value);
        message.setMsgNum(bean.getMsgNum());
        message.setMsgId(bean.getMsgId());
        long createTime = from.getDate();
        message.setCreateTime(createTime);
        String senderInfo = QDGson.getGson().toJson(from);
        message.setSenderInfo(senderInfo);
        if(bean.getFile() != null) {
            value = bean.getFile().toString();
            message.setFileInfo(value);
        }

        return message;
    }

    /**
     * Friend invite row with type 0, unread and status 0. The target is the logged-in account and
     * "desc" is kept as the validation text. "operadate" is in seconds and becomes milliseconds:
     * 1,234 gives 1,234,000.
     */
    private QDApply createApply(JsonObject node) {
        QDApply apply = new QDApply();
        String value = node.get("id").getAsString();
        apply.setId(value);
        value = node.get("name").getAsString();
        apply.setName(value);
        apply.setIsRead(0);
        apply.setStatus(0);
        apply.setType(0);
        value = node.get("desc").getAsString();
        apply.setValidation(value);
        value = QDLoginInfo.getInstance().getAccount();
        apply.setTargetId(value);
        long createTime = node.get("operadate").getAsLong();
        createTime *= 1000L;
        apply.setCreateTime(createTime);
        return apply;
    }

    /**
     * Group join apply with type 1. The applicant comes from "applyid" and "applyname", the target
     * is the group's "id", and the group's "name" is kept in `extData`. The time is again
     * converted from seconds to milliseconds.
     */
    private QDApply createGroupApply(JsonObject node) {
        QDApply apply = new QDApply();
        String value = node.get("applyid").getAsString();
        apply.setId(value);
        value = node.get("applyname").getAsString();
        apply.setName(value);
        apply.setIsRead(0);
        apply.setStatus(0);
        apply.setType(1);
        value = node.get("desc").getAsString();
        apply.setValidation(value);
        value = node.get("id").getAsString();
        apply.setTargetId(value);
        value = node.get("name").getAsString();
        apply.setExtData(value);
        long createTime = node.get("operadate").getAsLong();
        createTime *= 1000L;
        apply.setCreateTime(createTime);
        return apply;
    }

    /**
     * "nickname" is optional and becomes "" when absent. "id", "name", "avatar" and "py_first" are
     * read without checks. The other fields start empty or 0, and the account's status
     * subscription is started here as a side effect of building the object.
     */
    private QDFriend createFriend(JsonObject node) {
        QDFriend friend = new QDFriend();
        String value = node.get("id").getAsString();
        friend.setAccount(value);
        value = node.get("name").getAsString();
        friend.setName(value);
        if(node.has("nickname")) {
            value = node.get("nickname").getAsString();
            friend.setNickName(value);
        } else {
            friend.setNickName("");
        }

        value = node.get("avatar").getAsString();
        friend.setIcon(value);
        friend.setNote("");
        value = node.get("py_first").getAsString();
        friend.setNameSp(value);
        friend.setMobile("");
        friend.setEmail("");
        friend.setIsTop(0);
        friend.setDisturbStyle(0);
        friend.setIsBlack(0);
        friend.setExtData("");
        friend.setExtData1("");
        QDClient.getInstance().subscribeStatus(friend.getAccount());
        return friend;
    }

    /**
     * Joined members start with role 0. Owner (2) and manager roles are only set later by the
     * change-owner and set-manager notices.
     */
    private QDGroupMember createMember(String account, String name, String groupId) {
        QDGroupMember member = new QDGroupMember();
        member.setGroupId(groupId);
        member.setName(name);
        member.setRole(0);
        member.setAccount(account);
        return member;
    }

    /**
     * Removes the friend row, then the session and stored messages keyed by that account, so the
     * chat disappears along with the contact.
     */
    private void deleteFriend(String account) {
        QDFriendDao.getInstance().deleteFriendByAccount(account);
        QDSessionDao.getInstance().deleteSessionById(account);
        QDMessageDao.getInstance().deleteMessageByAccount(account);
    }

    /**
     * Sound and vibration are each gated by their own `QDSDKConfig` flag. The vibration lasts 400
     * ms and uses the context kept by the base class.
     */
    private void doVibrateAndRing() {
        if(QDSDKConfig.getInstance().isHaveSound()) {
            this.soundHelper.play();
        }

        if(QDSDKConfig.getInstance().isHaveVibrate()) {
            Vibrator vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(400L);
        }

    }
}
