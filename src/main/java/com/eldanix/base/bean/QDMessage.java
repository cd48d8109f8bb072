/*
 * Carries one chat message, its local file paths and its send, file and packet states, and
 * declares the int and string codes those fields take. It moves between Android components as a
 * Parcelable: writeToParcel flattens the 26 fields in a fixed order, and CREATOR rebuilds a
 * message through the Parcel constructor, which reads them back in that same order. The state
 * fields are bare ints, so nothing stops a value outside the declared constants, and one number
 * means different things per field: 0 is SENDING for status, UPLOADING for fileStatus, OUT for
 * direction, UNREAD for isRead and INVALID for packetStatus.
 */
package com.eldanix.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Type codes are compared by their string value, so a message whose type is "video" matches
 * MSG_TYPE_SHOOT and one whose type is "audio" matches MSG_TYPE_VOICE, whatever the constant names
 * say.
 */
public class QDMessage implements Parcelable {

    // 会话类型： 0: u2u
    public static final int CTYPE_USER = 0;
    // 会话类型:  1: group
    public static final int CTYPE_GROUP = 1;
    // 会话类型:  2: muser
    public static final int CTYPE_MUSER = 2;
    // 会话类型:  3: app
    public static final int CTYPE_APP = 3;
    // 会话类型:  4: notify
    public static final int CTYPE_NOTIFY = 4;

    // 消息类型：text
    public static final String MSG_TYPE_TEXT = "text";
    // image
    public static final String MSG_TYPE_IMAGE = "image";
    // 地图
    public static final String MSG_TYPE_LOCATION = "location";
    // 视频
    public static final String MSG_TYPE_SHOOT = "video";
    // 音讯
    public static final String MSG_TYPE_VOICE = "audio";
    // 文件
    public static final String MSG_TYPE_FILE = "file";
    /**
     * 【撤销消息】
     */
    public static final String MSG_TYPE_CANCEL = "cancel";
    /**
     * 【通知】
     */
    public static final String MSG_TYPE_NOTIFY = "notify";
    /**
     * 【透传】
     */
    public static final String MSG_TYPE_CUSTOM = "custom";
    //消息未读
    public static final int UNREAD = 0;
    //消息已读
    public static final int READ = 1;
    // 消息发送中
    public static final int MSG_STATUS_SENDING = 0;
    // 消息成功已被服务器端收到
    public static final int MSG_STATUS_SEND_OK = 1;
    // 消息发送失败
    public static final int MSG_STATUS_SEND_FAILED = 2;
    // 消息被接收方已读标记
    public static final int MSG_STATUS_READ_ACK = 3;
    // 消息被接收
    public static final int MSG_STATUS_RECEIVE = 4;
    // 消息接收方向：出
    public static final int DIRECTION_OUT = 0;
    // 消息接收方向：入
    public static final int DIRECTION_IN = 1;

    // 消息中的文件上传中
    public static final int MSG_FILE_STATUS_UPLOADING = 0;
    // 消息中的文件上传成功
    public static final int MSG_FILE_STATUS_UPLOADED = 1;
    // 消息中的文件上传失败
    public static final int MSG_FILE_STATUS_UPLOAD_FAILED = 2;
    // 消息中的文件未下载
    public static final int MSG_FILE_STATUS_UNDOWNLOAD = 3;
    // 消息中的文件下载成功
    public static final int MSG_FILE_STATUS_DOWNLOADED = 4;
    // 消息中的文件下载失败
    public static final int MSG_FILE_STATUS_DOWNLOAD_FAILED = 5;

    // 包状态：0 无效
    public static final int PACKET_STATUS_INVALID = 0;
    // 包状态：1 待执行
    public static final int PACKET_STATUS_DO = 1;
    // 包状态：2 未执行
    public static final int PACKET_STATUS_UNDO = 2;
    // 包状态：3 已超时
    public static final int PACKET_STATUS_TIMEOUT = 3;
    // 包状态：4 重复发送
    public static final int PACKET_STATUS_REPEAT = 4;

    // 会话id conversion_id
    private String cid;
    // 会话类型：0:单聊, 1:群，2:多客户端单聊, 3:应用, 4:通知帐号
    private int ctype;
    // 消息id
    private String msgId;
    // 序列号
    private int msgNum;
    // 消息类型：text, image, location, video, audio, file, cancel, notify, custom
    private String type;
    // 消息主题
    private String subject;
    // 消息标志
    private int flag;
    // 消息发送者
    private String senderAccount;
    // 消息发送者昵称
    private String senderName;
    // 发送者信息
    private String senderInfo;
    // 文本消息
    private String text;
    // 扩展字段
    private String extData;
    // 消息内容
    private String content;
    // 文件信息
    private String fileInfo;
    // 本地文件路径
    private String filePath;
    //本地视频第一帧图片，仅用作视频消息显示
    private String thumbPath;
    // 消息状态：0发送中,1发送成功,2发送失败, 3已读, 4已接收
    private int status;
    // 文件状态：0上传中，1上传成功，2上传失败，3未下载，4下载成功，5下载失败
    private int fileStatus;
    // 消息接收者
    private String receiverAccount;
    // 消息接收者昵称
    private String receiverName;
    // 消息创建时间
    private long createTime;
    // 消息方向：0出，1入
    private int direction;
    // 是否已读(用来标明是否已读)
    private int isRead;
    // 扩展字段
    private String extData1;
    // 群消息接收者
    private String groupId;
    // 包状态：0 无效，1 待执行，2 未执行，3 已超时，4 重复发送
    private int packetStatus;

    /**
     * Leaves every field at its Java default. A new message therefore starts as an outgoing,
     * unread CTYPE_USER message with status MSG_STATUS_SENDING, fileStatus
     * MSG_FILE_STATUS_UPLOADING and packetStatus PACKET_STATUS_INVALID, with all strings null and
     * createTime 0 until set.
     */
    public QDMessage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel holds no field
     * names. If the orders drift, say receiverName is written before receiverAccount but read
     * after it, the two values swap silently. An int read where a string was written shifts every
     * later read.
     */
    protected QDMessage(Parcel in) {
        cid = in.readString();
        ctype = in.readInt();
        msgId = in.readString();
        msgNum = in.readInt();
        type = in.readString();
        subject = in.readString();
        flag = in.readInt();
        senderAccount = in.readString();
        senderName = in.readString();
        senderInfo = in.readString();
        text = in.readString();
        extData = in.readString();
        content = in.readString();
        fileInfo = in.readString();
        filePath = in.readString();
        thumbPath = in.readString();
        status = in.readInt();
        fileStatus = in.readInt();
        receiverAccount = in.readString();
        receiverName = in.readString();
        // createTime is the only long, so it needs readLong here and writeLong in writeToParcel.
        // Reading it with readInt would consume the wrong width and shift direction and every
        // field after it.
        createTime = in.readLong();
        direction = in.readInt();
        isRead = in.readInt();
        extData1 = in.readString();
        groupId = in.readString();
        // packetStatus is the last value read. A new field belongs after it here and after the
        // matching write, so both methods stay aligned.
        packetStatus = in.readInt();
    }

    /**
     * Android calls createFromParcel when unparcelling a single message and newArray when
     * unparcelling a typed array of them.
     */
    public static final Creator<QDMessage> CREATOR = new Creator<QDMessage>() {
        @Override
        public QDMessage createFromParcel(Parcel in) {
            return new QDMessage(in);
        }

        @Override
        public QDMessage[] newArray(int size) {
            // The array comes back with every slot null; the caller fills it.
            return new QDMessage[size];
        }
    };

    /**
     * Returns the raw conversation code. Only 0 to 4 have CTYPE_ constants, but any int set here
     * is kept and parcelled.
     */
    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSenderAccount() {
        return senderAccount;
    }

    public void setSenderAccount(String senderAccount) {
        this.senderAccount = senderAccount;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(String senderInfo) {
        this.senderInfo = senderInfo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(String fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * Holds a MSG_STATUS_ code from 0 to 4. fileStatus and packetStatus use their own separate
     * code sets, so values must not be compared across these fields.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Takes a MSG_FILE_STATUS_ code: 0 to 2 track an upload and 3 to 5 track a download, so
     * fileStatus >= 3 separates the download states from the upload states.
     */
    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getReceiverAccount() {
        return receiverAccount;
    }

    public void setReceiverAccount(String receiverAccount) {
        this.receiverAccount = receiverAccount;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Takes DIRECTION_OUT or DIRECTION_IN; since OUT is 0, an unset direction reads as outgoing.
     */
    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Takes UNREAD or READ. It is kept apart from status, even though status also has
     * MSG_STATUS_READ_ACK.
     */
    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getExtData1() {
        return extData1;
    }

    public void setExtData1(String extData1) {
        this.extData1 = extData1;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * thumbPath is parcelled along with filePath, so both local paths survive passing the message
     * to another component.
     */
    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, ints and a long, with no file
        // descriptors.
        return 0;
    }

    /**
     * flags is not consulted; the write order below is the format the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset string fields such as a missing thumbPath pass
        // through and come back null.
        dest.writeString(cid);
        dest.writeInt(ctype);
        dest.writeString(msgId);
        dest.writeInt(msgNum);
        dest.writeString(type);
        dest.writeString(subject);
        dest.writeInt(flag);
        dest.writeString(senderAccount);
        dest.writeString(senderName);
        dest.writeString(senderInfo);
        dest.writeString(text);
        dest.writeString(extData);
        dest.writeString(content);
        dest.writeString(fileInfo);
        dest.writeString(filePath);
        dest.writeString(thumbPath);
        dest.writeInt(status);
        dest.writeInt(fileStatus);
        dest.writeString(receiverAccount);
        dest.writeString(receiverName);
        dest.writeLong(createTime);
        dest.writeInt(direction);
        dest.writeInt(isRead);
        dest.writeString(extData1);
        dest.writeString(groupId);
        dest.writeInt(packetStatus);
    }

    /**
     * Takes a PACKET_STATUS_ code from 0 to 4. These accessors sit after writeToParcel, but
     * packetStatus is still parcelled as the last value written.
     */
    public int getPacketStatus() {
        return packetStatus;
    }

    public void setPacketStatus(int packetStatus) {
        this.packetStatus = packetStatus;
    }
}
