/*
 * Reads a batch of messages with Gson. ListBean holds each entry, and UBean describes the sender
 * and receiver. The content, extdata and file nodes are kept as raw JsonElements so that one shape
 * can carry an object, an array or a string. unwrap then turns each one into a String or
 * JsonElement when read.
 */
package com.eldanix.base.command.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 收取消息（602/420/600/464）返回的内容
 */
public class QDResponseRCM {

    /**
     * The JSON keys curmsgnum and tocurmsgnum fill two separate int counters.
     */
    @SerializedName("curmsgnum")
    private int curMsgnum;
    @SerializedName("tocurmsgnum")
    private int toCurMsgNum;
    @SerializedName("groupid")
    private String groupId;
    /**
     * This is null when the JSON has no list key, so callers must check before iterating.
     */
    @SerializedName("list")
    private List<ListBean> list;

    public int getCurMsgnum() {
        return curMsgnum;
    }

    public void setCurMsgnum(int curMsgnum) {
        this.curMsgnum = curMsgnum;
    }

    public int getToCurMsgNum() {
        return toCurMsgNum;
    }

    public void setToCurMsgNum(int toCurMsgNum) {
        this.toCurMsgNum = toCurMsgNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A JSON object or array is returned as it is; a JSON string as its text; null or absent as "".
     */
    private static Object unwrap(JsonElement element) {
        // Both a Java null (key absent) and an explicit JSON null give "".
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // Any primitive comes back as text: the string "hi" gives "hi", the number 5 gives "5",
        // and true gives "true".
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        // Objects and arrays are returned as the same JsonElement instance, so changes made to it
        // are visible here.
        return element;
    }

    /**
     * One message entry. Scalar fields map directly; content, extdata and file stay raw until read
     * through unwrap.
     */
    public static class ListBean {
        @SerializedName("cid")
        private String cid;
        /**
         * ctype is an int, while type below is a String; they are separate keys.
         */
        @SerializedName("ctype")
        private int ctype;
        @SerializedName("msgid")
        private String msgId;
        @SerializedName("msgnum")
        private int msgNum;
        @SerializedName("type")
        private String type;
        @SerializedName("subject")
        private String subject;
        @SerializedName("flag")
        private int flag;
        @SerializedName("text")
        private String text;
        /**
         * Typed as JsonElement so Gson accepts either an object or a string here without failing.
         */
        @SerializedName("content")
        private JsonElement content;
        /**
         * Raw like content; the getter turns an absent or null node into "".
         */
        @SerializedName("extdata")
        private JsonElement extdata;
        /**
         * Raw node; unlike content, its getter gives null when the node is absent.
         */
        @SerializedName("file")
        private JsonElement file;
        /**
         * The from and to nodes share the UBean shape.
         */
        @SerializedName("from")
        private UBean from;
        @SerializedName("to")
        private UBean to;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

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

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * A JSON object (notify messages carry one with "optype"), or the text of a JSON string.
         */
        public Object getContent() {
            // Returns a JsonElement for an object, a String for a string, or "" when the node is
            // missing, so callers must check the type before casting.
            return unwrap(content);
        }

        public void setContent(JsonElement content) {
            this.content = content;
        }

        /**
         * Never null: the encoded text, or "".
         */
        public Object getExtdata() {
            // For example, a node holding {"a":1} is returned as that JsonObject, not as its
            // encoded text.
            return unwrap(extdata);
        }

        public void setExtdata(JsonElement extdata) {
            this.extdata = extdata;
        }

        /**
         * Null when the entry has no file node.
         */
        public Object getFile() {
            // Both absent and JSON null give null here, unlike unwrap's ""; a string node comes
            // back as its text.
            return file == null || file.isJsonNull() ? null : unwrap(file);
        }

        public void setFile(JsonElement file) {
            this.file = file;
        }

        public UBean getFrom() {
            return from;
        }

        public void setFrom(UBean from) {
            this.from = from;
        }

        public UBean getTo() {
            return to;
        }

        public void setTo(UBean to) {
            this.to = to;
        }

        /**
         * Describes one party of a message, with an id, a name, an int platform, a long date and
         * an avatar.
         */
        public static class UBean {
            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;
            @SerializedName("platform")
            private int platform;
            /**
             * A long stored as read; its unit is not fixed here.
             */
            @SerializedName("date")
            private long date;
            @SerializedName("avatar")
            private String avatar;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPlatform() {
                return platform;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public long getDate() {
                return date;
            }

            public void setDate(long date) {
                this.date = date;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
