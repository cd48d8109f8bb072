/*
 * Stand-in for the app's servers (IM socket server, HTTP API, wallet), used by the tests and by the README's start
 * command. Not part of the app. This file: the in-memory state (accounts, friends, conversations, groups, files,
 * SMS codes, red packets, wallet) and the JSON shapes the app's beans read. Nothing is persisted.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Store {
    static final SecureRandom RANDOM = new SecureRandom();
    /** SMS codes stay valid this long. */
    static final long SMS_VALID_MS = 5 * 60 * 1000L;

    static final class Account {
        String account, pwd, name, avatar = "", mobile = "", intro = "", email = "", userId, token = "";
        int sex, level, disturbStyle;
        String disturbStart = "2300", disturbEnd = "0800";
        long createTime = nowSec();
        boolean opened;
        String fullName = "", idNo = "", bindPhone = "";
        final Set<String> friends = new LinkedHashSet<>();
        final Map<String, String> remarks = new HashMap<>();
        final Set<String> blocks = new LinkedHashSet<>();
        final Set<String> invitedBy = new LinkedHashSet<>();
        final Map<String, JsonObject> conversations = new LinkedHashMap<>();
        final List<Entry> inbox = new ArrayList<>();
        long balance;
        String payPwd;
        final List<Card> cards = new ArrayList<>();
        final List<JsonObject> bills = new ArrayList<>();
    }

    /** One stored 1:1 entry (message or notice) for its receiver; state 0 pending, 1 sent, 2 acknowledged. */
    static final class Entry {
        final String cid;
        final int num;
        final JsonObject bean;
        int state;

        Entry(String cid, int num, JsonObject bean) {
            this.cid = cid;
            this.num = num;
            this.bean = bean;
        }
    }

    /** A 1:1 conversation: numbering and each side's read mark. */
    static final class Conv {
        final String cid, a, b;
        int next;
        final Map<String, Integer> read = new HashMap<>();

        Conv(String cid, String a, String b) {
            this.cid = cid;
            this.a = a;
            this.b = b;
        }

        String other(String account) {
            return a.equals(account) ? b : a;
        }

        int readOf(String account) {
            Integer n = read.get(account);
            return n == null ? 0 : n;
        }
    }

    static final class Member {
        final String account;
        int role, mute, isTop, disturb;
        String nickname = "";
        int delivered, sent, read;

        Member(String account, int role) {
            this.account = account;
            this.role = role;
        }
    }

    static final class Group {
        String gid, name, description = "", avatar = "", owner;
        int isPublic, isRequest, isMute, userLimit = 500, userVer = 1, groupVer = 1;
        long createTime = nowSec();
        final Map<String, Member> members = new LinkedHashMap<>();
        /** Message number n is entries.get(n - 1). */
        final List<JsonObject> entries = new ArrayList<>();
        final List<JsonObject> notices = new ArrayList<>();
        final Set<String> blocks = new LinkedHashSet<>();
        final Set<String> applicants = new LinkedHashSet<>();
    }

    static final class FileRec {
        String id, name, groupId = "", account = "", contentType;
        byte[] data;
        long createTime = nowSec();
    }

    static final class Card {
        String noAgree, cardNo, bindMob, bankName = "测试银行";
        int cardType = 2;
    }

    static final class Packet {
        String gid, sender, groupId = "", subject = "", icon = "", msgId = "", paybill = "";
        int type, count;
        long money;
        boolean paid;
        long createTime = nowSec();
        final List<JsonObject> receives = new ArrayList<>();
    }

    static final class Sms {
        String code;
        long time;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Conv> convs = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, FileRec> files = new LinkedHashMap<>();
    final Map<String, Packet> packets = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Set<String> verifiedMobiles = new LinkedHashSet<>();
    /**
     * The server id of the login reply (param1). It names the client's local store (database, settings, folders),
     * so it stays the same for every login to this server.
     */
    final String ssid = randomText(16);
    final List<JsonObject> badWords = new ArrayList<>();
    int badWordVersion = 1;
    /** The sync id of the last bad-word request (GBW 280 param0). */
    String lastBadWordSyncId;
    /** Largest file the login reply allows (imace filesize, bytes). */
    int fileLimit = 50 * 1024 * 1024;
    boolean acceptPayments;
    private int seq = 1000;
    private int nextUserId = 10001;

    String next(String prefix) {
        return prefix + (++seq);
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    /** Message times are milliseconds x 1000, as the app stamps its own messages. */
    static long nowMicros() {
        return System.currentTimeMillis() * 1000;
    }

    static String gmtNow() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    static String localTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static String randomText(int len) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String key(String account) {
        return account == null ? "" : account.trim().toLowerCase(Locale.US);
    }

    Account account(String account) {
        return accounts.get(key(account));
    }

    Account accountByMobile(String mobile) {
        Account a = account(mobile);
        if (a != null) {
            return a;
        }
        for (Account x : accounts.values()) {
            if (x.mobile.equals(mobile)) {
                return x;
            }
        }
        return null;
    }

    Account addAccount(String account, String pwd, String name, String mobile) {
        Account a = new Account();
        a.account = key(account);
        a.pwd = pwd;
        a.name = name == null || name.isEmpty() ? account : name;
        a.mobile = mobile == null ? "" : mobile;
        a.userId = String.valueOf(nextUserId++);
        accounts.put(a.account, a);
        return a;
    }

    String newSmsCode(String mobile) {
        Sms s = new Sms();
        s.code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        s.time = System.currentTimeMillis();
        sms.put(mobile, s);
        System.out.println("[stub] sms code for " + mobile + ": " + s.code);
        return s.code;
    }

    /** 0 ok, 29 no code sent, 31 wrong code, 32 expired (the login codes of QDLoginInfo). */
    int checkSms(String mobile, String code) {
        Sms s = sms.get(mobile);
        if (s == null) {
            return 29;
        }
        if (!s.code.equals(code)) {
            return 31;
        }
        if (System.currentTimeMillis() - s.time > SMS_VALID_MS) {
            return 32;
        }
        return 0;
    }

    Conv conv(String a, String b) {
        String x = key(a), y = key(b);
        String cid = x.compareTo(y) <= 0 ? x + "|" + y : y + "|" + x;
        Conv c = convs.get(cid);
        if (c == null) {
            c = new Conv(cid, x, y);
            convs.put(cid, c);
        }
        return c;
    }

    static String pyFirst(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    // ---- JSON shapes read by the app's beans ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else {
            o.addProperty(k, v == null ? "" : v.toString());
        }
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Yuan text ("12.5") to fen; -1 when not a number. */
    static long fen(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan.trim()) * 100);
        } catch (Exception e) {
            return -1;
        }
    }

    static String yuan(long fen) {
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }

    /** QDFriend keys (linkmans/list, users/search, deal_request); nickname is the viewer's remark. */
    static JsonObject friendJson(Account a, Account viewer) {
        String remark = viewer == null ? null : viewer.remarks.get(a.account);
        JsonObject o = obj("account", a.account, "name", a.name, "nickname", remark == null ? "" : remark,
                "avatar", a.avatar, "intro", a.intro, "py_first", pyFirst(remark == null || remark.isEmpty() ? a.name : remark),
                "mobile", a.mobile, "email", a.email, "level", a.level);
        if (viewer != null) {
            JsonObject c = viewer.conversations.get("0:" + a.account);
            o.addProperty("is_top", c == null ? 0 : c.get("is_top").getAsInt());
            o.addProperty("no_disturbing_style", c == null ? 0 : c.get("no_disturbing_style").getAsInt());
        }
        return o;
    }

    /** QDGroup keys; is_top / no_disturbing_style are the viewer's own settings. */
    static JsonObject groupJson(Group g, String viewer) {
        Member m = g.members.get(key(viewer));
        return obj("gid", g.gid, "name", g.name, "description", g.description, "avatar", g.avatar,
                "py_first", pyFirst(g.name), "user_limit", g.userLimit, "user_count", g.members.size(),
                "blocks_count", g.blocks.size(), "is_public", g.isPublic, "is_request", g.isRequest,
                "invite_type", 0, "is_need_confirm", g.isRequest, "status", 1, "owner", g.owner,
                "create_time", g.createTime, "user_ver", String.valueOf(g.userVer), "group_ver", String.valueOf(g.groupVer),
                "is_mute", g.isMute, "is_top", m == null ? 0 : m.isTop, "no_disturbing_style", m == null ? 0 : m.disturb);
    }

    /** QDGroupMember keys. */
    JsonObject memberJson(Group g, Member m) {
        Account a = account(m.account);
        String name = a == null ? m.account : a.name;
        return obj("account", m.account, "group_id", g.gid, "name", name, "py_first", pyFirst(name),
                "nickname", m.nickname, "avatar", a == null ? "" : a.avatar, "role", m.role, "is_mute", m.mute);
    }

    /** "acct;name" (the userinfo format of the group notices). */
    String userInfo(String account) {
        Account a = account(account);
        return key(account) + ";" + (a == null ? account : a.name);
    }

    /** UBean keys of QDResponseRCM. */
    JsonObject user(String account, int platform, long date) {
        Account a = account(account);
        return obj("id", key(account), "name", a == null ? account : a.name, "platform", platform, "date", date,
                "avatar", a == null ? "" : a.avatar);
    }

    /** ListBean keys of QDResponseRCM. */
    JsonObject bean(String cid, int ctype, String msgid, int num, String type, String subject, int flag, String text,
                    JsonElement content, JsonElement extdata, JsonElement file, String from, int platform, String to) {
        long date = nowMicros();
        JsonObject b = obj("cid", cid, "ctype", ctype, "msgid", msgid, "msgnum", num, "type", type,
                "subject", subject, "flag", flag, "text", text,
                "content", content == null ? new JsonPrimitive("") : content,
                "extdata", extdata == null ? new JsonPrimitive("") : extdata,
                "from", user(from, platform, date), "to", user(to, 0, date));
        if (file != null && file.isJsonObject() && file.getAsJsonObject().size() > 0) {
            b.add("file", file);
        }
        return b;
    }

    /** A notice entry: type "notify", content {optype, ...}. */
    JsonObject notice(String cid, int ctype, int num, String from, String to, String subject, JsonObject content) {
        return bean(cid, ctype, next("n"), num, "notify", subject, 0, "", content, null, null, from, 0, to);
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
