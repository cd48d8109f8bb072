/*
 * Stand-in for the app's servers (IM socket server, HTTP API, wallet), used by the tests and by the README's start
 * command. Not part of the app. In memory only, on 127.0.0.1 only.
 *
 * Command line: java stubserver.StubServer [socketPort=5661] [httpPort=8001] [account:password ...]
 * In a test:    StubServer s = StubServer.start(0, 0); s.socketPort(); s.httpPort(); ... s.stop();
 * The app reaches it through its login settings (server 127.0.0.1, port socketPort()); the login reply's
 * "serverinfo" points the app's HTTP clients at http://127.0.0.1:httpPort().
 */
package stubserver;

import java.io.IOException;

import stubserver.Store.Account;
import stubserver.Store.Card;
import stubserver.Store.FileRec;
import stubserver.Store.Group;
import stubserver.Store.Member;
import stubserver.Store.Sms;

public final class StubServer {
    /** Login reply param0 for an unknown account or a wrong password (29..32 are the SMS codes of QDLoginInfo). */
    public static final int LOGIN_BAD_ACCOUNT = 1;
    /**
     * Answer to anything that would move money while payments are not accepted: wallet ret_code, and param0 of a
     * failed red-packet reply (673/674/675/676).
     */
    public static final String DECLINED = "9901";
    /** Presence status in push 802 (param0). */
    public static final int STATUS_ONLINE = SocketSide.STATUS_ONLINE, STATUS_OFFLINE = SocketSide.STATUS_OFFLINE;

    private final Store store = new Store();
    private final SocketSide socket;
    private final HttpSide http;

    private StubServer(int socketPort, int httpPort) throws IOException {
        socket = new SocketSide(store, socketPort);
        try {
            http = new HttpSide(store, socket, httpPort);
        } catch (IOException e) {
            socket.stop();
            throw e;
        }
        socket.httpPort = http.port();
    }

    /** Starts both sides on 127.0.0.1; 0 picks a free port (read it back with socketPort() / httpPort()). */
    public static StubServer start(int socketPort, int httpPort) throws IOException {
        return new StubServer(socketPort, httpPort);
    }

    public int socketPort() {
        return socket.port();
    }

    public int httpPort() {
        return http.port();
    }

    public void stop() {
        http.stop();
        socket.stop();
    }

    // ---- fixtures for tests ----

    /** An account whose display name is the account and which has no mobile number. */
    public void addAccount(String account, String password) {
        addAccount(account, password, account, "");
    }

    public void addAccount(String account, String password, String name, String mobile) {
        synchronized (store) {
            store.addAccount(account, password, name, mobile);
        }
    }

    /** Makes two existing accounts friends, as if a request had been accepted (no notices are sent). */
    public void makeFriends(String a, String b) {
        synchronized (store) {
            Account x = need(a), y = need(b);
            x.friends.add(y.account);
            y.friends.add(x.account);
        }
    }

    /** Creates a group owned by owner with the given members (no notices are sent); returns its id. */
    public String createGroup(String owner, String name, String... members) {
        synchronized (store) {
            Group g = new Group();
            g.gid = store.next("g");
            g.name = name;
            g.owner = need(owner).account;
            g.members.put(g.owner, new Member(g.owner, 2));
            for (String m : members) {
                String k = need(m).account;
                if (!g.members.containsKey(k)) {
                    g.members.put(k, new Member(k, 0));
                }
            }
            store.groups.put(g.gid, g);
            return g.gid;
        }
    }

    /** The last SMS code sent to this mobile (login, register, card binding ...), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            Sms s = store.sms.get(mobile);
            return s == null ? null : s.code;
        }
    }

    /** Off by default: recharges, cash-outs and red packets are declined until a test turns this on. */
    public void setAcceptPayments(boolean accept) {
        synchronized (store) {
            store.acceptPayments = accept;
            CashierSide.acceptPayments = accept;
        }
    }

    /** Opens the wallet account with a real name, as envelope/openaccount does (isopenaccount 1 at next login). */
    public void openWalletAccount(String account, String fullName, String idNo) {
        synchronized (store) {
            Account a = need(account);
            a.opened = true;
            a.fullName = fullName;
            a.idNo = idNo;
            a.bindPhone = a.mobile;
        }
    }

    public void setPayPassword(String account, String payPassword) {
        synchronized (store) {
            need(account).payPwd = payPassword;
        }
    }

    /**
     * Account "from" sends a paid red packet of fen to the friend "to" (one packet), as its own client's
     * 673 would; returns the packet id.
     */
    public String sendRedPacket(String from, String to, long fen, String subject) {
        synchronized (store) {
            need(to);
            return socket.sendPacketAs(need(from).account, to, "", 0, 1, fen, subject);
        }
    }

    /** Account "from" sends a paid group red packet (type 1 random, 2 fixed) of fen in count parts, as 674 would. */
    public String sendGroupRedPacket(String from, String groupId, int type, int count, long fen, String subject) {
        synchronized (store) {
            need(from);
            return socket.sendPacketAs(from, "", groupId, type, count, fen, subject);
        }
    }

    /** Account takes its share of a red packet, as its own client's 676 would; returns it in fen. */
    public long grabRedPacket(String account, String gid) {
        synchronized (store) {
            return socket.grab(store.packets.get(gid), need(account));
        }
    }

    /** Sets the wallet balance (fen), as if money had come in earlier. */
    public void setBalance(String account, long fen) {
        synchronized (store) {
            need(account).balance = fen;
        }
    }

    /** Binds a bank card to the wallet, as a finished card binding does; returns its agreement number. */
    public String addBankCard(String account, String cardNo, String mobile) {
        synchronized (store) {
            Card c = new Card();
            c.noAgree = store.next("AG");
            c.cardNo = cardNo;
            c.bindMob = mobile;
            need(account).cards.add(c);
            return c.noAgree;
        }
    }

    /** Sets the cashier balance (fen) of a host's user_id (the cashier SDK's payer), as setBalance does for a wallet. */
    public void setCashierBalance(String userId, long fen) {
        CashierSide.setBalance(userId, fen);
    }

    /** Binds a bank card to a host's user_id in the cashier, as addBankCard does for a wallet. */
    public void addCashierCard(String userId, String cardNo, String mobile) {
        CashierSide.addCard(userId, cardNo, mobile);
    }

    /** The numbers of the cards bound to the wallet, in binding order. */
    public java.util.List<String> bankCards(String account) {
        synchronized (store) {
            java.util.List<String> list = new java.util.ArrayList<>();
            for (Card c : need(account).cards) {
                list.add(c.cardNo);
            }
            return list;
        }
    }

    /** The wallet's pay password as the wallet keeps it, or null. */
    public String payPassword(String account) {
        synchronized (store) {
            return need(account).payPwd;
        }
    }

    /** A bill in the wallet's statement, dated now (biz as oid_biz, e.g. 110001 recharge, 202000 cash out). */
    public void addBill(String account, String biz, String memo, long fen, boolean in) {
        synchronized (store) {
            Account a = need(account);
            a.bills.add(socket.wallet.bill(store.next("PB"), biz, memo, fen, in));
        }
    }

    /** Wallet balance in fen. */
    public long balance(String account) {
        synchronized (store) {
            return need(account).balance;
        }
    }

    public boolean isOnline(String account) {
        synchronized (store) {
            return socket.isOnline(account);
        }
    }

    // ---- chat fixtures ----

    /** Adds a word to the bad-word list; the list gets a new version (GBW 280 / push 852). */
    public void addBadWord(String word, int level) {
        synchronized (store) {
            store.badWords.add(Store.obj("type", "1", "word", word, "level", level));
            store.badWordVersion++;
        }
    }

    /** The sync id the client sent with its last bad-word request, or null before any. */
    public String lastBadWordSyncId() {
        synchronized (store) {
            return store.lastBadWordSyncId;
        }
    }

    /** who blocks (true) or unblocks (false) blocked: the server then refuses blocked's messages to who. */
    public void setBlocked(String who, String blocked, boolean on) {
        synchronized (store) {
            Account a = need(who);
            if (on) {
                a.blocks.add(need(blocked).account);
            } else {
                a.blocks.remove(need(blocked).account);
            }
        }
    }

    /** The largest file (bytes) the next login replies allow. */
    public void setFileLimit(int bytes) {
        synchronized (store) {
            store.fileLimit = bytes;
        }
    }

    /** The bytes stored for an uploaded file, by the URL the upload returned ("/files/<id>"), or null. */
    public byte[] fileData(String url) {
        synchronized (store) {
            FileRec f = store.files.get(url.substring(url.lastIndexOf('/') + 1));
            return f == null ? null : f.data;
        }
    }

    // ---- contacts, profile and groups fixtures ----

    /** Tells the subscribers of this account that it came online (or went offline) on another device (push 802). */
    public void setPresence(String account, boolean online) {
        synchronized (store) {
            need(account);
            socket.announcePresence(account, online);
        }
    }

    /** Whether a logged-in client subscribed to this account's presence (SSB 768). */
    public boolean isPresenceSubscribed(String account) {
        synchronized (store) {
            return socket.isSubscribed(account);
        }
    }

    /**
     * Makes one HTTP API call as another client would (op as in the path, e.g. "linkmans/request"; fields as name,
     * value pairs); the notices it causes go out as for a real call. Returns the answer envelope as JSON text.
     */
    public String api(String op, String... fields) {
        java.util.Map<String, String> f = new java.util.HashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            f.put(fields[i], fields[i + 1]);
        }
        return http.call(op, f).toString();
    }

    public boolean areFriends(String a, String b) {
        synchronized (store) {
            return need(a).friends.contains(need(b).account) && need(b).friends.contains(need(a).account);
        }
    }

    /** Whether from has a friend request to "to" waiting (linkmans/request, not yet dealt). */
    public boolean hasPendingRequest(String from, String to) {
        synchronized (store) {
            return need(to).invitedBy.contains(need(from).account);
        }
    }

    /** The real name and ID number the wallet account was opened with ("name/idNo"), or null while not opened. */
    public String walletOwner(String account) {
        synchronized (store) {
            Account a = need(account);
            return a.opened ? a.fullName + "/" + a.idNo : null;
        }
    }

    /** The profile users/set keeps (and the login reply hands out as scname / uavatar / usex): "name|avatar|sex". */
    public String profile(String account) {
        synchronized (store) {
            Account a = need(account);
            return a.name + "|" + a.avatar + "|" + a.sex;
        }
    }

    /** The do-not-disturb setting users/set_notification keeps: "style start-end", e.g. "1 2300-0800". */
    public String disturb(String account) {
        synchronized (store) {
            Account a = need(account);
            return a.disturbStyle + " " + a.disturbStart + "-" + a.disturbEnd;
        }
    }

    public boolean hasPassword(String account, String password) {
        synchronized (store) {
            return need(account).pwd.equals(password);
        }
    }

    /** The id of the group with this name, or null. */
    public String groupIdOf(String name) {
        synchronized (store) {
            for (Group g : store.groups.values()) {
                if (g.name.equals(name)) {
                    return g.gid;
                }
            }
            return null;
        }
    }

    /** How many groups have this name. */
    public int groupCount(String name) {
        synchronized (store) {
            int n = 0;
            for (Group g : store.groups.values()) {
                if (g.name.equals(name)) {
                    n++;
                }
            }
            return n;
        }
    }

    /**
     * A group as the server keeps it, or null: "name|description|owner|public request mute|members", members as
     * account:role:mute:nickname joined by commas, in joining order.
     */
    public String group(String gid) {
        synchronized (store) {
            Group g = store.groups.get(gid);
            if (g == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder(g.name + "|" + g.description + "|" + g.owner + "|" + g.isPublic + " " + g.isRequest + " " + g.isMute + "|");
            String sep = "";
            for (Member m : g.members.values()) {
                sb.append(sep).append(m.account).append(':').append(m.role).append(':').append(m.mute).append(':').append(m.nickname);
                sep = ",";
            }
            return sb.toString();
        }
    }

    /** Whether joining the group needs the owner's approval (is_request 1, as created with it on). */
    public void setJoinApproval(String gid, boolean on) {
        synchronized (store) {
            store.groups.get(gid).isRequest = on ? 1 : 0;
        }
    }

    /** Whether account asked to join the group and waits for an answer (groups/request). */
    public boolean hasApplied(String gid, String account) {
        synchronized (store) {
            Group g = store.groups.get(gid);
            return g != null && g.applicants.contains(need(account).account);
        }
    }

    /** Whether account has blocked other (users/set_block). */
    public boolean hasBlocked(String account, String other) {
        synchronized (store) {
            return need(account).blocks.contains(need(other).account);
        }
    }

    /** The remark account gave to friend (linkmans/set), or null. */
    public String remark(String account, String friend) {
        synchronized (store) {
            return need(account).remarks.get(need(friend).account);
        }
    }

    /** The group message number up to which account has read (its last GSR 448), 0 before any. */
    public int groupReadMark(String gid, String account) {
        synchronized (store) {
            Group g = store.groups.get(gid);
            Member m = g == null ? null : g.members.get(Store.key(account));
            return m == null ? 0 : m.read;
        }
    }

    // ---- start and account fixtures ----

    /** Closes the account's connection without a word, as a broken network would (the account goes offline). */
    public void dropConnection(String account) {
        synchronized (store) {
            socket.drop(account);
        }
    }

    /** The pushid and pushtype props of the account's last login request, as "pushid/pushtype", or null. */
    public String lastPushRegistration(String account) {
        synchronized (store) {
            return socket.pushRegistrations.get(Store.key(account));
        }
    }

    /** A conversation setting of account (users/set_conversion: "is_top", "no_disturbing_style"), 0 when unset. */
    public int conversationSetting(String account, String id, int type, String key) {
        synchronized (store) {
            com.google.gson.JsonObject c = need(account).conversations.get(type + ":" + id);
            return c == null || !c.has(key) ? 0 : c.get(key).getAsInt();
        }
    }

    private Account need(String account) {
        Account a = store.account(account);
        if (a == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        return a;
    }

    public static void main(String[] args) throws Exception {
        int socketPort = args.length > 0 ? Integer.parseInt(args[0]) : 5661;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8001;
        final StubServer s = start(socketPort, httpPort);
        for (int i = 2; i < args.length; i++) {
            String[] ap = args[i].split(":", 2);
            s.addAccount(ap[0], ap.length > 1 ? ap[1] : "");
            System.out.println("[stub] account " + ap[0]);
        }
        System.out.println("[stub] IM socket on 127.0.0.1:" + s.socketPort() + ", HTTP on http://127.0.0.1:" + s.httpPort());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                s.stop();
            }
        }));
        Thread.sleep(Long.MAX_VALUE);
    }
}
