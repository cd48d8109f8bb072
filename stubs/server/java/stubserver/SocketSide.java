/*
 * Stand-in for the app's servers (IM socket server, HTTP API, wallet), used by the tests and by the README's start
 * command. Not part of the app. This file: the IM socket server. Frames are built and parsed with the app's own
 * classes (QDCmdHead/QDDataBuffer, QDResponse, QDAES256/QDEncryptUtil), so both sides share one layout.
 *
 * Session key: QDEncryptUtil is a process-wide singleton. The login reply sends "msgsecret" (msgentype 1), and this
 * server encrypts/decrypts session frames with the key derived from that same secret, which is one value per JVM
 * (MSG_SECRET). So when tests run the app and the server in one JVM, the client's init(msgsecret) and the server's
 * ensureKey() put the same key into the shared singleton and can never disagree; in two JVMs each side derives the
 * same key from the same secret. A client logout resets the singleton: the server then puts the key back before it
 * next encrypts or decrypts a session frame. Frames to a connection that has not logged in go plain (type 0),
 * login (5) and SMS-code (32) frames use the built-in key (type 3).
 */
package stubserver;

import com.eldanix.base.command.cmdbase.QDCmdHead;
import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.util.QDUtil;
import com.eldanix.base.util.encrypt.QDAES256;
import com.eldanix.base.util.encrypt.QDEncryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store.Account;
import stubserver.Store.Conv;
import stubserver.Store.Entry;
import stubserver.Store.Group;
import stubserver.Store.Member;
import stubserver.Store.Packet;

final class SocketSide {
    static final String MSG_SECRET = QDAES256.encryptPwd(Store.randomText(32));
    static final int STATUS_ONLINE = 1, STATUS_OFFLINE = 2;

    final Store store;
    final WalletSide wallet;
    private final ServerSocket server;
    private final Map<String, Conn> online = new HashMap<>();
    private final Set<Conn> conns = new HashSet<>();
    int httpPort;
    private volatile boolean stopped;

    SocketSide(Store store, int port) throws IOException {
        this.store = store;
        this.wallet = new WalletSide(store);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "stub-socket-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        stopped = true;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        List<Conn> all;
        synchronized (store) {
            all = new ArrayList<>(conns);
        }
        for (Conn c : all) {
            c.close();
        }
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket s = server.accept();
                Conn c = new Conn(s);
                synchronized (store) {
                    conns.add(c);
                }
                Thread t = new Thread(c, "stub-socket-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!stopped) {
                    System.out.println("[stub] accept failed: " + e);
                }
            }
        }
    }

    static synchronized void ensureKey() {
        if (QDEncryptUtil.getInstance().getEncryptMode() != QDCmdHead.ENCRYPT_TYPE_AES256) {
            QDEncryptUtil.getInstance().init(MSG_SECRET, QDCmdHead.ENCRYPT_TYPE_AES256);
        }
    }

    /** A server frame: the encryption type follows this connection's state, not the process-wide singleton. */
    static final class Frame extends QDResponse {
        private final boolean session;

        Frame(int code, int order, boolean session) {
            this.session = session;
            setCmdCode((short) code);
            setCmdOrder(order);
        }

        @Override
        protected byte chooseEncryptType() {
            if (getCmdCode() == 5 || getCmdCode() == 32) {
                return QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN;
            }
            if (session) {
                ensureKey();
                return QDCmdHead.ENCRYPT_TYPE_AES256;
            }
            return 0;
        }
    }

    final class Conn implements Runnable {
        final Socket socket;
        Account acct;
        int platform;
        boolean session;
        final Set<String> subs = new HashSet<>();
        private boolean closed;

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            QDDataBuffer buffer = new QDDataBuffer();
            byte[] buf = new byte[8192];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buf)) != -1) {
                    buffer.writeByteArray(buf, 0, n);
                    while (buffer.checkCommand()) {
                        QDDataBuffer frame = buffer.readFirstCmd();
                        byte[] raw = frame.getBytes();
                        if (raw.length > 13 && raw[13] == QDCmdHead.ENCRYPT_TYPE_AES256) {
                            ensureKey();
                        }
                        QDResponse request;
                        try {
                            request = new QDResponse(frame);
                        } catch (IOException e) {
                            System.out.println("[stub] bad frame dropped: " + e.getMessage());
                            continue;
                        }
                        synchronized (store) {
                            try {
                                handle(this, request);
                            } catch (RuntimeException e) {
                                System.out.println("[stub] command " + request.getCmdCode() + " failed: " + e);
                                error(this, request, "500");
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                close();
            }
        }

        void send(QDResponse frame) {
            synchronized (this) {
                if (closed) {
                    return;
                }
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(frame.toBytes());
                    out.flush();
                    return;
                } catch (IOException e) {
                    // fall through to close
                }
            }
            close();
        }

        void close() {
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            synchronized (store) {
                conns.remove(this);
                detach();
            }
        }

        /** Takes the account off this connection (it goes offline unless a newer connection holds it). */
        void detach() {
            if (acct != null && online.get(acct.account) == this) {
                online.remove(acct.account);
                System.out.println("[stub] " + acct.account + " offline");
                presence(acct.account, STATUS_OFFLINE);
            }
            acct = null;
        }

        /** Ends the output after the last frame; the socket closes once the client closes its side. */
        void finish() {
            synchronized (this) {
                try {
                    socket.shutdownOutput();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ---- helpers ----

    Frame reply(Conn c, QDResponse r) {
        return new Frame(r.getCmdCode(), r.getCmdOrder(), c.session);
    }

    void error(Conn c, QDResponse r, String code) {
        Frame f = reply(c, r);
        f.getHead().setCmdStatus((byte) 1);
        f.setParam(code);
        c.send(f);
    }

    void push(String account, int code, JsonObject content) {
        Conn c = online.get(Store.key(account));
        if (c != null) {
            Frame f = new Frame(code, 0, c.session);
            f.setContent(content.toString());
            c.send(f);
        }
    }

    boolean isOnline(String account) {
        return online.containsKey(Store.key(account));
    }

    static JsonObject json(String text) {
        try {
            JsonElement e = new JsonParser().parse(text == null ? "" : text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A JSON string holding JSON (the app nests "to", "msginfo", "list", "content" that way), or the node itself. */
    static JsonElement inner(JsonElement e) {
        if (e != null && e.isJsonPrimitive()) {
            String s = e.getAsString().trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                try {
                    return new JsonParser().parse(s);
                } catch (RuntimeException ignored) {
                }
            }
        }
        return e;
    }

    /** First receiver id of a "to" field: [{"id":..}] (as text or node), {"id":..} or a plain account. */
    static String firstId(JsonElement to) {
        JsonElement e = inner(to);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            return a.size() == 0 ? "" : firstId(a.get(0));
        }
        if (e.isJsonObject()) {
            return Store.str(e.getAsJsonObject(), "id");
        }
        return e.getAsString();
    }

    /** Stores a 1:1 entry for its receiver and tells the receiver (push 800) if online. */
    void deliver(Account to, Conv conv, int num, JsonObject bean) {
        to.inbox.add(new Entry(conv.cid, num, bean));
        push(to.account, 800, Store.obj("cid", conv.cid, "msgnum", num));
    }

    /** A notice into the personal queue of "to" (friend_invite, group_apply, envelope_receive ...). */
    void personalNotice(String from, Account to, String subject, JsonObject content) {
        Conv conv = store.conv(from, to.account);
        int num = ++conv.next;
        deliver(to, conv, num, store.notice(conv.cid, 0, num, from, to.account, subject, content));
    }

    /** Appends an entry to a group and tells the online members (push 804), except "except". */
    void groupPost(Group g, JsonObject bean, String except) {
        g.entries.add(bean);
        for (Member m : g.members.values()) {
            if (!m.account.equals(except)) {
                push(m.account, 804, Store.obj("groupid", g.gid));
            }
        }
    }

    void groupNotice(Group g, String from, String subject, JsonObject content) {
        groupPost(g, store.notice(g.gid, 1, g.entries.size() + 1, from, g.gid, subject, content), null);
    }

    /** Profile push 807 to the account itself and its online friends. */
    void profileChanged(Account a, JsonObject content) {
        push(a.account, 807, content);
        for (String f : a.friends) {
            push(f, 807, content);
        }
    }

    private void presence(String account, int status) {
        for (Conn c : conns) {
            if (c.acct != null && c.subs.contains(account)) {
                sendStatus(c, account);
            }
        }
    }

    private void sendStatus(Conn c, String account) {
        Conn target = online.get(account);
        Frame f = new Frame(802, 0, c.session);
        f.setParam(String.valueOf(target != null ? STATUS_ONLINE : STATUS_OFFLINE));
        f.setParam(account);
        f.setParam("");
        f.setParam("");
        f.setParam(String.valueOf(target != null ? target.platform : 0));
        f.setProp("ack", store.next("ack"));
        c.send(f);
    }

    private JsonObject rcm(String groupId, int cur, int toCur, List<JsonObject> list) {
        JsonObject o = Store.obj("curmsgnum", cur, "tocurmsgnum", toCur, "list", Store.array(list));
        if (groupId != null) {
            o.addProperty("groupid", groupId);
        }
        return o;
    }

    // ---- commands ----

    private void handle(Conn c, QDResponse r) {
        int code = r.getCmdCode();
        if (code == 5) {
            login(c, r);
            return;
        }
        if (code == 32) {
            smsCode(c, r);
            return;
        }
        if (code == 113 || code == 114) {
            c.send(reply(c, r));
            return;
        }
        if (c.acct == null) {
            error(c, r, "not logged in");
            return;
        }
        JsonObject body = json(r.getContent());
        switch (code) {
            case 11:
                c.send(reply(c, r));
                System.out.println("[stub] " + c.acct.account + " logged out");
                c.detach();
                c.finish();
                return;
            case 601:
                sendPersonal(c, r, body, null);
                return;
            case 419:
                sendGroup(c, r, body, null);
                return;
            case 602:
                fetchPersonal(c, r, Store.str(body, "cid"));
                return;
            case 600:
                fetchPersonal(c, r, null);
                return;
            case 604:
                if (body.has("cid")) {
                    for (Entry e : c.acct.inbox) {
                        if (e.cid.equals(Store.str(body, "cid")) && e.num <= body.get("msgnum").getAsInt()) {
                            e.state = 2;
                        }
                    }
                }
                return;
            case 420:
                fetchGroup(c, r, Store.str(body, "groupid"), false);
                return;
            case 464: {
                JsonElement list = inner(body.get("list"));
                boolean any = false;
                if (list != null && list.isJsonArray()) {
                    for (JsonElement e : list.getAsJsonArray()) {
                        any |= fetchGroup(c, r, Store.str(e.getAsJsonObject(), "groupid"), true);
                    }
                }
                if (!any) {
                    c.send(reply(c, r));
                }
                return;
            }
            case 449: {
                Member m = member(Store.str(body, "groupid"), c.acct.account);
                if (m != null) {
                    m.delivered = Math.max(m.delivered, body.get("msgnum").getAsInt());
                }
                return;
            }
            case 603: {
                String sender = Store.key(Store.str(body, "sender"));
                int num = (int) Store.num(Store.str(body, "msgnum"));
                Conv conv = store.conv(c.acct.account, sender);
                conv.read.put(c.acct.account, Math.max(conv.readOf(c.acct.account), num));
                c.send(reply(c, r));
                push(sender, 801, Store.obj("recvid", c.acct.account, "msgnum", num));
                push(c.acct.account, 811, Store.obj("senderid", sender, "msgnum", num));
                return;
            }
            case 448: {
                String gid = Store.str(body, "groupid");
                int num = (int) Store.num(Store.str(body, "msgnum"));
                Member m = member(gid, c.acct.account);
                if (m == null) {
                    error(c, r, "not a member");
                    return;
                }
                m.read = Math.max(m.read, num);
                c.send(reply(c, r));
                push(c.acct.account, 812, Store.obj("groupid", gid, "msgnum", num));
                return;
            }
            case 128: {
                JsonElement content = inner(body.get("content"));
                JsonElement to = inner(body.get("to"));
                if (to != null && to.isJsonArray()) {
                    for (JsonElement e : to.getAsJsonArray()) {
                        push(firstId(e), 805, Store.obj("content", content == null ? new JsonObject() : content,
                                "from", Store.obj("id", c.acct.account, "name", c.acct.name), "flag", 0));
                    }
                }
                return;
            }
            case 617:
            case 450:
                revoke(c, r, body);
                return;
            case 768:
                c.send(reply(c, r));
                for (String a : r.getParam(0).split(";")) {
                    if (!a.trim().isEmpty()) {
                        c.subs.add(Store.key(a));
                        sendStatus(c, Store.key(a));
                    }
                }
                return;
            case 280: {
                store.lastBadWordSyncId = r.getParam(0);
                Frame f = new Frame(852, 0, c.session);
                String version = String.valueOf(store.badWordVersion);
                f.setParam(version);
                boolean change = !version.equals(r.getParam(0));
                f.setProp("ischange", change ? "1" : "0");
                if (change) {
                    f.setContent(Store.array(store.badWords).toString());
                }
                c.send(f);
                return;
            }
            case 672:
                orderNumber(c, r, body);
                return;
            case 673:
            case 674:
                sendPacket(c, r, body);
                return;
            case 675:
            case 676:
                openOrGrab(c, r, body);
                return;
            case 677: {
                Frame f = reply(c, r);
                f.setContent(wallet.call(c.acct, r.getParam(0), json(r.getContent())).toString());
                c.send(f);
                return;
            }
            default:
                System.out.println("[stub] command " + code + " not handled");
        }
    }

    private void login(Conn c, QDResponse r) {
        String account = Store.key(r.getParam(0));
        String pwd;
        try {
            pwd = new String(QDAES256.decryptPwd(r.getParam(1)), Charset.forName("UTF-8")).replace("\0", "");
        } catch (Exception e) {
            pwd = "";
        }
        int flag = r.getPropToInt("loginflag");
        Account a;
        int err;
        if (flag == 3) {
            // mobile login: password is "<mobile>_<sms code>"
            a = store.accountByMobile(account);
            String code = pwd.startsWith(account + "_") ? pwd.substring(account.length() + 1) : pwd;
            err = a == null ? StubServer.LOGIN_BAD_ACCOUNT : store.checkSms(account, code);
            if (err == 0) {
                store.sms.remove(account);
            }
        } else {
            a = store.account(account);
            boolean ok = a != null && (a.pwd.equals(pwd) || (flag == 2 && !a.token.isEmpty() && a.token.equals(pwd)));
            err = ok ? 0 : StubServer.LOGIN_BAD_ACCOUNT;
        }
        if (err != 0) {
            System.out.println("[stub] login " + account + " refused (" + err + ")");
            error(c, r, String.valueOf(err));
            return;
        }
        Conn old = online.get(a.account);
        if (old != null && old != c) {
            Frame kick = new Frame(810, 0, old.session);
            kick.setParam(String.valueOf(r.getPropToInt("platform")));
            kick.setProp("desc", "1");
            old.send(kick);
            online.remove(a.account);
            old.acct = null;
            old.finish();
            System.out.println("[stub] " + a.account + " kicked from its older connection");
        }
        c.acct = a;
        pushRegistrations.put(a.account, r.getProp("pushid") + "/" + r.getProp("pushtype"));
        c.platform = r.getPropToInt("platform");
        online.put(a.account, c);
        a.token = Store.randomText(32);
        for (Entry e : a.inbox) {
            if (e.state == 1) {
                e.state = 0;
            }
        }
        for (Group g : store.groups.values()) {
            Member m = g.members.get(a.account);
            if (m != null) {
                m.sent = m.delivered;
            }
        }
        ensureKey();

        Frame f = reply(c, r);
        f.setParam(a.userId);
        f.setParam(store.ssid);
        f.setParam(a.name);
        String http = "http://127.0.0.1:" + httpPort;
        f.setProp("loginname", a.account);
        f.setProp("stime", Store.gmtNow());
        f.setProp("scname", a.name);
        f.setProp("uavatar", a.avatar);
        f.setProp("umobile", a.mobile);
        f.setProp("usex", String.valueOf(a.sex));
        f.setProp("isopenaccount", a.opened ? "1" : "0");
        f.setProp("serverinfo", Store.obj("7", http, "20", http, "21", http).toString());
        f.setProp("imace", Store.obj("filesize", store.fileLimit).toString());
        f.setProp("appsecret", QDAES256.encryptPwd(Store.randomText(32)));
        f.setProp("logintoken", a.token);
        f.setProp("no_disturbing_style", String.valueOf(a.disturbStyle));
        f.setProp("no_disturbing_start", a.disturbStart);
        f.setProp("no_disturbing_end", a.disturbEnd);
        f.setProp("level", String.valueOf(a.level));
        StringBuilder info = new StringBuilder();
        // QDResponseLGN splits each part on '=' and reads [1]: parts with empty values are left out
        appendInfo(info, "full_name", a.fullName);
        appendInfo(info, "id_no", a.idNo);
        appendInfo(info, "bind_phone", a.bindPhone);
        f.setProp("uuserinfo", info.toString());
        f.setProp("msgsecret", MSG_SECRET);
        f.setProp("msgentype", String.valueOf(QDCmdHead.ENCRYPT_TYPE_AES256));
        f.setProp("ucreatetime", String.valueOf(a.createTime));
        f.setProp("envelope_limit_count", "100");
        f.setProp("envelope_limit_gonemoney", "200");
        f.setProp("envelope_limit_onemoney", "200");
        f.setProp("wallet_withdrawal_rate", "60");
        f.setProp("wallet_cashoutrated_limit", "200");
        c.send(f);
        c.session = true;
        System.out.println("[stub] login " + a.account + " ok (flag " + flag + ")");
        presence(a.account, STATUS_ONLINE);
    }

    private static void appendInfo(StringBuilder sb, String key, String value) {
        if (value != null && !value.isEmpty()) {
            sb.append(sb.length() == 0 ? "" : ";").append(key).append('=').append(value);
        }
    }

    private void smsCode(Conn c, QDResponse r) {
        String mobile = r.getParam(1).trim();
        if (mobile.isEmpty()) {
            error(c, r, "30");
            return;
        }
        String code = store.newSmsCode(mobile);
        Frame f = reply(c, r);
        f.setParam(r.getParam(0));
        f.setParam(mobile);
        f.setParam(QDAES256.encryptPwd(code));
        c.send(f);
    }

    /** MSG 601, or SPP 673 when packet != null: stored for the receiver, answered {cid,msgid,senddate,msgnum}. */
    private void sendPersonal(Conn c, QDResponse r, JsonObject m, Packet packet) {
        String toId = firstId(m.get("to"));
        if (toId.isEmpty()) {
            toId = Store.str(m, "account");
        }
        Account to = store.account(toId);
        if (to == null) {
            error(c, r, "no such account");
            return;
        }
        if (to != c.acct && !c.acct.friends.contains(to.account)) {
            error(c, r, "not friends");
            return;
        }
        if (to.blocks.contains(c.acct.account)) {
            error(c, r, "blocked");
            return;
        }
        Conv conv = store.conv(c.acct.account, to.account);
        int num = ++conv.next;
        JsonObject bean = store.bean(conv.cid, 0, Store.str(m, "msgid"), num, type(m, packet), subject(m, packet),
                (int) Store.num(Store.str(m, "flag")), Store.str(m, "text"), inner(m.get("content")),
                extdata(m, packet), inner(m.get("file")), c.acct.account, c.platform, to.account);
        deliver(to, conv, num, bean);
        System.out.println("[stub] msg " + c.acct.account + " -> " + to.account + " #" + num);
        Frame f = reply(c, r);
        f.setContent(Store.obj("cid", conv.cid, "msgid", Store.str(m, "msgid"),
                "senddate", bean.getAsJsonObject("from").get("date").getAsLong(), "msgnum", num).toString());
        c.send(f);
    }

    /** GMSG 419, or SGP 674 when packet != null: appended to the group, answered {groupid,msgid,senddate,msgnum}. */
    private void sendGroup(Conn c, QDResponse r, JsonObject m, Packet packet) {
        Group g = store.groups.get(Store.str(m, "groupid"));
        Member me = g == null ? null : g.members.get(c.acct.account);
        if (me == null) {
            error(c, r, "not a member");
            return;
        }
        if (me.role == 0 && (g.isMute != 0 || me.mute != 0)) {
            error(c, r, "muted");
            return;
        }
        int num = g.entries.size() + 1;
        JsonObject bean = store.bean(g.gid, 1, Store.str(m, "msgid"), num, type(m, packet), subject(m, packet),
                (int) Store.num(Store.str(m, "flag")), Store.str(m, "text"), inner(m.get("content")),
                extdata(m, packet), inner(m.get("file")), c.acct.account, c.platform, g.gid);
        groupPost(g, bean, c.acct.account);
        System.out.println("[stub] group msg " + c.acct.account + " -> " + g.gid + " #" + num);
        Frame f = reply(c, r);
        f.setContent(Store.obj("groupid", g.gid, "msgid", Store.str(m, "msgid"),
                "senddate", bean.getAsJsonObject("from").get("date").getAsLong(), "msgnum", num).toString());
        c.send(f);
    }

    private static String type(JsonObject m, Packet p) {
        String t = Store.str(m, "type");
        return t.isEmpty() && p != null ? "custom" : t;
    }

    private static String subject(JsonObject m, Packet p) {
        String s = Store.str(m, "subject");
        return s.isEmpty() && p != null ? "[红包]" + p.subject : s;
    }

    /** extdata as sent; for a packet sent without one, the envelope card the chat view reads. */
    private static JsonElement extdata(JsonObject m, Packet p) {
        String e = Store.str(m, "extdata");
        if (e.isEmpty() && p != null) {
            e = QDUtil.encoderString(Store.obj("type", "envelope", "data",
                    Store.obj("gid", p.gid, "subject", p.subject, "type", p.type)).toString());
        }
        return new com.google.gson.JsonPrimitive(e);
    }

    /** RCM 602 (one conversation) or OLF 600 (all, one reply per conversation): entries not yet sent. */
    private void fetchPersonal(Conn c, QDResponse r, String cid) {
        Map<String, List<Entry>> byCid = new LinkedHashMap<>();
        for (Entry e : c.acct.inbox) {
            if (e.state == 0 && (cid == null || cid.equals(e.cid))) {
                List<Entry> l = byCid.get(e.cid);
                if (l == null) {
                    l = new ArrayList<>();
                    byCid.put(e.cid, l);
                }
                l.add(e);
            }
        }
        if (byCid.isEmpty()) {
            Frame f = reply(c, r);
            f.setContent(rcm(null, 0, 0, new ArrayList<JsonObject>()).toString());
            c.send(f);
            return;
        }
        for (Map.Entry<String, List<Entry>> group : byCid.entrySet()) {
            Conv conv = store.convs.get(group.getKey());
            List<JsonObject> list = new ArrayList<>();
            for (Entry e : group.getValue()) {
                e.state = 1;
                list.add(e.bean);
            }
            Frame f = reply(c, r);
            f.setContent(rcm(null, conv.readOf(c.acct.account), conv.readOf(conv.other(c.acct.account)), list).toString());
            c.send(f);
        }
    }

    /** GRM 420 / GOLF 464 for one group: entries after the member's last sent one (own messages left out). */
    private boolean fetchGroup(Conn c, QDResponse r, String gid, boolean offline) {
        Group g = store.groups.get(gid);
        Member m = g == null ? null : g.members.get(c.acct.account);
        if (m == null) {
            if (!offline) {
                error(c, r, "not a member");
            }
            return false;
        }
        List<JsonObject> list = new ArrayList<>();
        for (int i = m.sent; i < g.entries.size(); i++) {
            JsonObject b = g.entries.get(i);
            if (!"notify".equals(Store.str(b, "type"))
                    && c.acct.account.equals(b.getAsJsonObject("from").get("id").getAsString())) {
                continue;
            }
            list.add(b);
        }
        m.sent = g.entries.size();
        if (offline && list.isEmpty()) {
            return false;
        }
        Frame f = reply(c, r);
        f.setContent(rcm(g.gid, m.read, 0, list).toString());
        c.send(f);
        return true;
    }

    private Member member(String gid, String account) {
        Group g = store.groups.get(gid);
        return g == null ? null : g.members.get(account);
    }

    /** RM 617 / RGM 450: only the sender revokes; the other side gets user_cancelmsg / group_cancelmsg. */
    private void revoke(Conn c, QDResponse r, JsonObject body) {
        JsonObject info = json(inner(body.get("msginfo")).toString());
        String msgid = Store.str(info, "msgid");
        if (!c.acct.account.equals(Store.key(Store.str(info, "sender")))) {
            error(c, r, "not the sender");
            return;
        }
        String subject = "\"" + c.acct.name + "\"撤回了一条消息";
        if (r.getCmdCode() == 617) {
            Conv conv = store.convs.get(Store.str(body, "cid"));
            if (conv == null) {
                error(c, r, "no such conversation");
                return;
            }
            Account other = store.account(conv.other(c.acct.account));
            personalNotice(c.acct.account, other, subject, Store.obj("optype", "user_cancelmsg", "msgid", msgid));
        } else {
            Group g = store.groups.get(Store.str(body, "groupid"));
            if (g == null || !g.members.containsKey(c.acct.account)) {
                error(c, r, "not a member");
                return;
            }
            groupNotice(g, c.acct.account, subject, Store.obj("optype", "group_cancelmsg", "msgid", msgid));
        }
        Frame f = reply(c, r);
        f.setContent(Store.obj("msgid", msgid).toString());
        c.send(f);
    }

    // ---- red packets ----

    /** GON 672 {subject, type 0 single / 1 random / 2 fixed, count, money (fen), icon, groupid} -> {gid}. */
    private void orderNumber(Conn c, QDResponse r, JsonObject m) {
        Packet p = new Packet();
        p.sender = c.acct.account;
        p.subject = Store.str(m, "subject");
        p.type = (int) Store.num(Store.str(m, "type"));
        p.count = (int) Store.num(Store.str(m, "count"));
        p.money = Store.num(Store.str(m, "money"));
        p.icon = Store.str(m, "icon");
        p.groupId = Store.str(m, "groupid");
        if (p.count < 1 || p.money < p.count) {
            error(c, r, "bad amount");
            return;
        }
        if (!p.groupId.isEmpty() && member(p.groupId, c.acct.account) == null) {
            error(c, r, "not a member");
            return;
        }
        p.gid = store.next("RP");
        store.packets.put(p.gid, p);
        Frame f = reply(c, r);
        f.setContent(Store.obj("gid", p.gid, "money", p.money, "count", p.count).toString());
        c.send(f);
    }

    /** SPP 673 / SGP 674: the 601 / 419 body plus "gid"; paid only while the accept switch is on. */
    private void sendPacket(Conn c, QDResponse r, JsonObject m) {
        String gid = Store.str(m, "gid");
        if (gid.isEmpty()) {
            JsonObject ext = json(QDUtil.decodeString(Store.str(m, "extdata")));
            gid = Store.str(ext.getAsJsonObject("data"), "gid");
        }
        Packet p = store.packets.get(gid);
        if (p == null || !p.sender.equals(c.acct.account)) {
            error(c, r, "no such packet");
            return;
        }
        if (!store.acceptPayments) {
            System.out.println("[stub] packet " + p.gid + " not paid: payments are not accepted");
            error(c, r, StubServer.DECLINED);
            return;
        }
        p.paid = true;
        p.paybill = store.next("PB");
        p.msgId = Store.str(m, "msgid");
        if (r.getCmdCode() == 673) {
            sendPersonal(c, r, m, p);
        } else {
            if (!m.has("groupid")) {
                m.addProperty("groupid", p.groupId);
            }
            sendGroup(c, r, m, p);
        }
    }

    /**
     * A paid packet that account "from" sends (test fixture): to the account "to" (type 0, count 1) when groupId is
     * empty, else into the group (type 1 random / 2 fixed); delivered as SPP 673 / SGP 674 deliver it. Returns its gid.
     */
    String sendPacketAs(String from, String to, String groupId, int type, int count, long fen, String subject) {
        Packet p = new Packet();
        p.gid = store.next("RP");
        p.sender = store.account(from).account;
        p.groupId = groupId;
        p.type = type;
        p.count = count;
        p.money = fen;
        p.subject = subject;
        p.paid = true;
        p.paybill = store.next("PB");
        p.msgId = QDUtil.newGuid();
        store.packets.put(p.gid, p);
        JsonObject m = new JsonObject();
        if (groupId.isEmpty()) {
            Account a = store.account(to);
            Conv conv = store.conv(p.sender, a.account);
            int num = ++conv.next;
            deliver(a, conv, num, store.bean(conv.cid, 0, p.msgId, num, type(m, p), subject(m, p), 0, "", null,
                    extdata(m, p), null, p.sender, 1, a.account));
        } else {
            Group g = store.groups.get(groupId);
            groupPost(g, store.bean(g.gid, 1, p.msgId, g.entries.size() + 1, type(m, p), subject(m, p), 0, "", null,
                    extdata(m, p), null, p.sender, 1, g.gid), p.sender);
        }
        return p.gid;
    }

    /** 0..4 as the chat view reads it: 1 can be grabbed, 2 all taken, 3 expired, 4 already yours. */
    private int packetStatus(Packet p, String account) {
        for (JsonObject rc : p.receives) {
            if (Store.str(rc, "receive_account").equals(account)) {
                return 4;
            }
        }
        if (p.receives.size() >= p.count) {
            return 2;
        }
        if (Store.nowSec() - p.createTime > 24 * 3600) {
            return 3;
        }
        return 1;
    }

    /** Takes the next share of a paid packet for account a (random for type 1, equal parts otherwise); returns it in fen. */
    long grab(Packet p, Account a) {
        String me = a.account;
        long taken = 0;
        for (JsonObject rc : p.receives) {
            taken += rc.get("receive_money").getAsLong();
        }
        long left = p.money - taken;
        int leftCount = p.count - p.receives.size();
        long amount;
        if (leftCount == 1) {
            amount = left;
        } else if (p.type == 1) {
            // random split, at least 1 fen for every packet still to take
            long max = left - (leftCount - 1);
            amount = 1 + (long) (Store.RANDOM.nextDouble() * Math.min(max - 1, 2 * left / leftCount));
        } else {
            amount = p.money / p.count;
        }
        JsonObject rc = Store.obj("gid", p.gid, "paybill", p.paybill, "receive_account", me, "receive_id", a.userId,
                "receive_money", amount, "receive_name", a.name, "receive_time", Store.nowSec(), "trans_status", 1,
                "receive_avatar", a.avatar);
        p.receives.add(rc);
        a.balance += amount;
        a.bills.add(wallet.bill(store.next("PB"), "101001", "领取红包", amount, true));
        System.out.println("[stub] " + me + " grabbed " + amount + " fen from packet " + p.gid);
        Account sender = store.account(p.sender);
        personalNotice(me, sender, a.name + "领取了你的红包", Store.obj("optype", "envelope_receive",
                "groupid", p.groupId, "envelope_msgid", p.msgId, "gid", p.gid));
        return amount;
    }

    /** OP 675 {gid} / GP 676 {gid, envelope_msgid} -> {receive_status[, receive_money]}. */
    private void openOrGrab(Conn c, QDResponse r, JsonObject m) {
        Packet p = store.packets.get(Store.str(m, "gid"));
        if (p == null || !p.paid) {
            error(c, r, p == null ? "no such packet" : StubServer.DECLINED);
            return;
        }
        String me = c.acct.account;
        boolean mine = p.groupId.isEmpty() ? !p.sender.equals(me) : member(p.groupId, me) != null;
        if (!mine) {
            error(c, r, "not your packet");
            return;
        }
        int status = packetStatus(p, me);
        Frame f = reply(c, r);
        if (r.getCmdCode() == 675 || status != 1) {
            f.setContent(Store.obj("receive_status", status).toString());
            c.send(f);
            return;
        }
        if (!store.acceptPayments) {
            error(c, r, StubServer.DECLINED);
            return;
        }
        long amount = grab(p, c.acct);
        f.setContent(Store.obj("receive_status", 1, "receive_money", amount).toString());
        c.send(f);
    }

    // ---- presence of an account that logs in elsewhere (contacts tests) ----

    /**
     * Push 802 to every connection that subscribed to this account, as if it had logged in (or out) on another
     * device: status 1 online / 2 offline, platform 5 while online.
     */
    void announcePresence(String account, boolean isOnline) {
        String key = Store.key(account);
        for (Conn c : conns) {
            if (c.acct != null && c.subs.contains(key)) {
                Frame f = new Frame(802, 0, c.session);
                f.setParam(String.valueOf(isOnline ? STATUS_ONLINE : STATUS_OFFLINE));
                f.setParam(key);
                f.setParam("");
                f.setParam("");
                f.setParam(isOnline ? "5" : "0");
                f.setProp("ack", store.next("ack"));
                c.send(f);
            }
        }
    }

    // ---- start and account ----

    /** pushid/pushtype of each account's last login request (key: account). */
    final Map<String, String> pushRegistrations = new HashMap<>();

    /** Closes the account's connection without a frame, as a broken network would. */
    void drop(String account) {
        Conn c = online.get(Store.key(account));
        if (c != null) {
            System.out.println("[stub] " + c.acct.account + " connection dropped");
            c.close();
        }
    }

    boolean isSubscribed(String account) {
        String key = Store.key(account);
        for (Conn c : conns) {
            if (c.acct != null && c.subs.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
