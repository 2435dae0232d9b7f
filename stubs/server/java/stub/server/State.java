// The app server stand-in's data, kept in memory: accounts and sessions, profiles, rooms and who is in them, follows,
// blacklist, photos and comments, gifts with balances and backpacks, guilds, notices, store items, unpaid orders and the game hall.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public class State {
    /** A session lasts this long from its last use (ms); an older one answers -100. */
    public static long SESSION_MS = Long.getLong("server.session.ms", 24 * 3600 * 1000L);
    /** Coins a new account starts with; recharge stays unpaid, so this is all the money there is. */
    public static int START_MONEY = 10000;
    /** The Find tab's entries that a login switches on (activity, user search, store, guild, service center). */
    public static String DISCOVERY = System.getProperty("server.discovery", "1,4,5,5508,5509");
    /** The other switches that a login sends (1 registration by account name, 2 tasks, 3 songs, 4 gold ingots, 5311 service). */
    public static String OTHER = System.getProperty("server.other", "1");

    public static class User {
        public int uid, showid, gender, money, vip, vehicle, cloth, pretty;
        public String account = "", password = "", nickname, avatar = "", intro = "", mobile = "", xmppPass;
        public boolean visitor, anonymous, chatLimit, white, unfinished;
        public int pushSwitch = 1, wardSwitch = 1, armyId;
        public final Set<Integer> follows = new LinkedHashSet<>(), blocked = new LinkedHashSet<>(), top = new LinkedHashSet<>(), muted = new LinkedHashSet<>();
        public final Map<Integer, Integer> bag = new TreeMap<>();
        public final Map<Integer, Long> owned = new TreeMap<>();   // store item id -> deadline (s)
        public final List<Integer> history = new ArrayList<>();     // rooms visited, newest last
        public final Map<Integer, String> remarks = new HashMap<>();
        public final Map<Integer, Long> blockTimes = new HashMap<>();  // blocked uid -> when (s)
        public final Map<String, String> profile = new HashMap<>();    // the other profile fields (location, job ...), as sent
        public final Set<Integer> partners = new LinkedHashSet<>(), partnerAsks = new LinkedHashSet<>();
        public String superPass;                                     // juvenile mode password, null when off
        public int signDays, callStatus, callRate = 1;
        public long spent, received, lastSign;
        public long diamond;                                         // 蜜金: the gifts received, at their gift_diamond value; converted into coins
        public double lat, lon;                                      // the last position the client sent with a nearby request
        public int inRoom;                                           // the room last entered, which the next-room recommendation skips
        public int speakGroups, groups;                              // the anchor's speech reports (3011): sample groups with speech, all groups
        public long created = now();                                 // when the account was made (ms); the login's cr_hours
        User(int uid) { this.uid = uid; showid = uid; nickname = "user" + uid; }
    }

    public static class Room {
        public final int roomid; public final User anchor;
        public int liveStatus = 3, tag = 1, flowers, flyCount;
        public long startTime, hostValue;
        public String notice = "";                                          // the anchor's room notice
        public final Map<Integer, String> members = new LinkedHashMap<>();  // uid -> full XMPP JID
        public final Map<Integer, Long> contrib = new LinkedHashMap<>();
        public final List<JSONObject> chat = new ArrayList<>();              // public chat lines, oldest first
        public final Set<Integer> managers = new HashSet<>(), silent = new HashSet<>(), kicked = new HashSet<>();
        Room(User a) { anchor = a; roomid = a.uid; }
    }

    public static class Gift { public int id, price, category; public String name; }
    public static class GiftEvent { public int from, to, roomid, giftId, num; public long value, time; }
    public static class Photo { public int id, uid, praise; public String url, note; public long time; public final List<JSONObject> comments = new ArrayList<>(); }
    public static class Item { public int id, price, days; public String kind, name, tab = ""; }
    public static class Guild {
        public int id, owner; public String name, icon = "", announcement = "";
        public final Map<Integer, Integer> members = new LinkedHashMap<>();  // uid -> role (1 owner, 2 manager, 3 member)
        public final Set<Integer> applies = new LinkedHashSet<>(), signed = new HashSet<>();
    }
    public static class Packet { public int id, roomid, from, amount, copies; public long time; public final Map<Integer, Integer> got = new LinkedHashMap<>(); }
    public static class Pk { public int id, roomA, roomB, status = 1; public long start; public boolean link; }   // status 0/1 invited, 2 running, 5 its result shown, 8 over; link: a co-mic

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Object[]> sessions = new HashMap<>();   // token -> {uid, last use}
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> resetTokens = new HashMap<>();   // token of a checked SMS code -> the account whose password it may set
    public final List<JSONObject> quickReplies = new ArrayList<>();   // the chat's quick replies (QuickReply: type 1, by gender)
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    public final List<GiftEvent> giftLog = new ArrayList<>();
    public final Map<Integer, Photo> photos = new LinkedHashMap<>();
    public final List<String> chatPictures = new ArrayList<>();   // pictures sent in private chat, newest last (the hot stickers)
    public final Map<Integer, Item> items = new LinkedHashMap<>();
    public final Map<Integer, Guild> guilds = new LinkedHashMap<>();
    public final Map<Integer, Packet> packets = new LinkedHashMap<>();
    public final Map<Integer, Pk> pks = new LinkedHashMap<>();
    public final List<JSONObject> notices = new ArrayList<>();       // {to, from, type, text, dateline}
    public final List<JSONObject> orders = new ArrayList<>();
    public final List<JSONObject> auctionBids = new ArrayList<>();     // auction bids {auctor.., target_.., gid, cost, dateline}, newest last
    public final Map<String, List<JSONObject>> comments = new HashMap<>();   // "act:ID", "hall:ID", "family:ID" -> comments
    public final List<JSONObject> games = new ArrayList<>();                  // the game hall: {game_id, prompt, download_url, package_name, action, category, downloads}
    public final Map<Integer, JSONObject> activities = new LinkedHashMap<>();
    public final int[] hallThemes = {1, 2, 3};                                // the hall's (tag 8) themes: room tags
    public final List<JSONObject> posters = new ArrayList<>();                // room posters {id, title, has_banner}; each has a page
    public final List<JSONObject> h5Notices = new ArrayList<>();              // H5 notices {id, title, location, validTime (s), got: uids that acked it}
    public final List<JSONObject> songs = new ArrayList<>();                  // the song catalogue {songId, name, singer}
    public final List<JSONObject> songRequests = new ArrayList<>();           // songs requested in rooms {roomid, songId, songName, nickname, dataline, status}
    public final List<JSONObject> chats = new ArrayList<>();                  // private messages: {from, to, message, type, dateline}
    public final AtomicInteger ids = new AtomicInteger(5000);
    public User service;                                                      // the customer-service account (客服): none of the users listed
    public final JSONArray tags = new JSONArray();
    public int resourceVersion = 2;
    private final Random random = new Random();
    /** The live SDK account that the constants hand out, encrypted (mic.link.app.id, mic.link.app.key): an app id and its 32-byte sign. */
    public final long liveAppId = 1 + random.nextInt(Integer.MAX_VALUE - 1);
    public final byte[] liveAppSign = new byte[32];
    { random.nextBytes(liveAppSign); }

    State() {
        String[][] g = {{"1", "玫瑰", "10", "1"}, {"2", "爱心", "100", "1"}, {"3", "跑车", "1000", "2"}, {"4", "火箭", "5000", "2"}};
        for (String[] a : g) { Gift x = new Gift(); x.id = Integer.parseInt(a[0]); x.name = a[1]; x.price = Integer.parseInt(a[2]); x.category = Integer.parseInt(a[3]); gifts.put(x.id, x); }
        String[][] it = {{"101", "vip", "VIP会员", "3000", "30"}, {"103", "vip", "VIP会员", "6000", "90"}, {"102", "vip", "超级VIP", "8000", "30"}, {"104", "vip", "超级VIP", "16000", "90"},   // VIP: odd ids level 1, even 2
                {"201", "vehicle", "单车", "500", "30"},
                {"202", "vehicle", "轿跑", "2000", "30"}, {"301", "cloth", "披风", "300", "30"}, {"401", "pretty", "888888", "6000", "365"},
                {"501", "ward", "守护", "1500", "30"}, {"601", "prop", "喇叭", "50", "1"}};
        for (String[] a : it) { Item x = new Item(); x.id = Integer.parseInt(a[0]); x.kind = a[1]; x.name = a[2]; x.price = Integer.parseInt(a[3]); x.days = Integer.parseInt(a[4]); items.put(x.id, x); }
        String[] tagNames = {"热门", "音乐", "舞蹈", "最新"};
        for (int i = 0; i < tagNames.length; i++) tags.put(AppServer.o("tag_id", i + 1, "tag_name", tagNames[i]));
        // Three anchors with their rooms, the first two live: accounts 13800000001..3, password 123456.
        for (int i = 1; i <= 3; i++) {
            User a = newUser("1380000000" + i, "123456");
            a.nickname = "anchor" + i; a.gender = i % 2;
            a.created = now() - 30 * 86400000L;   // existing accounts, made before the server started
            a.profile.put("birthday", String.valueOf(java.time.LocalDate.of(1994 + i, i, 15).toEpochDay() * 86400));   // s, as the profile edit sends it
            Room r = room(a); r.tag = i; if (i < 3) { r.liveStatus = 1; r.startTime = now(); }
            if (i == 2) a.bag.put(3, 2);   // anchor2 has a small gift bag: two 跑车
        }
        service = new User(ids.incrementAndGet()); service.nickname = "客服";
        tags.put(AppServer.o("tag_id", 8, "tag_name", "大厅"));
        // Pretty numbers by the panel's tabs, a game ticket for each anchor, a poster, an H5 notice, three songs and a game of the game hall.
        items.get(401).tab = "热门";
        Item p = new Item(); p.id = 402; p.kind = "pretty"; p.name = "520520"; p.price = 9000; p.days = 365; p.tab = "奢华"; items.put(p.id, p);
        Item t = new Item(); t.id = 701; t.kind = "ticket"; t.name = "骰子券"; t.price = 100; t.days = 30; items.put(t.id, t);
        for (User a : users.values()) a.owned.put(t.id, now() / 1000 + t.days * 86400L);
        posters.add(AppServer.o("id", 1, "title", "夏日派对", "has_banner", 1));
        h5Notices.add(AppServer.o("id", 1, "title", "欢迎来到直播间", "location", "room", "validTime", now() / 1000 + 7 * 86400, "got", new JSONArray()));
        String[][] sg = {{"1", "月光", "歌手甲"}, {"2", "晨曲", "歌手乙"}, {"3", "夜车", "歌手甲"}};
        for (String[] a : sg) songs.add(AppServer.o("songId", a[0], "name", a[1], "singer", a[2]));
        String[] replies = {"你好！", "很高兴认识你", "来我的直播间坐坐吧"};
        for (int i = 0; i < replies.length; i++) quickReplies.add(AppServer.o("id", i + 1, "type", 1, "subtype", 0, "gender", 0, "key", "reply" + (i + 1), "content", replies[i]));
        games.add(AppServer.o("game_id", 7, "prompt", "安装纸牌游戏？", "download_url", "games/cards.apk", "package_name", "org.example.cards",   // the url: on this server
                "action", "org.example.cards.PLAY", "category", "android.intent.category.DEFAULT", "downloads", 0));
        activities.put(1, AppServer.o("aid", 1, "title", "摄影大赛", "status", 1, "jointype", 1, "has_photo", 1, "max_photo_num", 3, "min_photo_num", 1,
                "activity_start_date", now() / 1000 - 86400, "activity_end_date", now() / 1000 + 30 * 86400L));   // s, as the list shows them
    }

    /** How far the server's clock runs ahead of the machine's (ms): a test moves the server's time on with it. */
    public static volatile long ahead;

    public static long now() { return System.currentTimeMillis() + ahead; }

    public synchronized User newUser(String account, String password) {
        User u = new User(ids.incrementAndGet());
        u.account = account; u.password = password; u.money = START_MONEY;
        if (account.matches("1\\d{10}")) u.mobile = account;
        users.put(u.uid, u);
        return u;
    }

    public User byAccount(String account) {
        for (User u : users.values()) if (account != null && account.equals(u.account)) return u;
        return null;
    }

    public synchronized Room room(User a) { return rooms.computeIfAbsent(a.uid, k -> new Room(a)); }

    public synchronized String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Object[]{u.uid, now()});
        return token;
    }

    /** The session's user; null for no token; -100 for an unknown or expired one. */
    public synchronized User session(String token) {
        if (token == null || token.isEmpty() || "null".equals(token)) return null;
        Object[] s = sessions.get(token);
        if (s == null || now() - (Long) s[1] > SESSION_MS) { sessions.remove(token); throw new AppServer.Fail(-100, "登录已过期，请重新登录"); }
        s[1] = now();
        return users.get((Integer) s[0]);
    }

    public synchronized String smsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return code;
    }

    public synchronized boolean checkCode(String phone, String code) { return code != null && code.equals(smsCodes.get(phone)); }

    /** Sends a gift: debits the sender (bag first), credits the receiver (its value and as much 蜜金) and the room. */
    public synchronized GiftEvent give(User from, User to, int roomid, int giftId, int num) {
        Gift g = gifts.get(giftId);
        if (g == null) throw new AppServer.Fail(-1, "礼物不存在");
        if (num <= 0) num = 1;
        int inBag = from.bag.getOrDefault(giftId, 0), fromBag = Math.min(inBag, num);
        long cost = (long) g.price * (num - fromBag);
        if (cost > from.money) throw new AppServer.Fail(-300, "余额不足");
        from.money -= cost;
        if (fromBag > 0) { if (inBag == fromBag) from.bag.remove(giftId); else from.bag.put(giftId, inBag - fromBag); }
        GiftEvent e = new GiftEvent();
        e.from = from.uid; e.to = to.uid; e.roomid = roomid; e.giftId = giftId; e.num = num; e.value = (long) g.price * num; e.time = now();
        from.spent += e.value; to.received += e.value; to.diamond += e.value;
        giftLog.add(e);
        Room r = rooms.get(roomid);
        if (r != null) { r.hostValue += e.value; r.contrib.merge(from.uid, e.value, Long::sum); }
        return e;
    }

    /** Spends coins on a store item; it lasts its days from now (or from its current deadline). */
    public synchronized long buy(User u, int itemId, String kind) {
        Item it = items.get(itemId);
        if (it == null || (kind != null && !kind.equals(it.kind))) throw new AppServer.Fail(-1, "商品不存在");
        if (it.price > u.money) throw new AppServer.Fail(-300, "余额不足");
        u.money -= it.price; u.spent += it.price;
        if ("vip".equals(it.kind)) itemId = itemId % 2 == 0 ? 102 : 101;   // either product of a VIP level lengthens its one membership
        long base = Math.max(now() / 1000, u.owned.getOrDefault(itemId, 0L));
        u.owned.put(itemId, base + it.days * 86400L);
        if ("vip".equals(it.kind)) u.vip = itemId == 102 ? 2 : Math.max(u.vip, 1);
        return u.owned.get(itemId);
    }

    /** Sum of gift values per user, filtered; sorted high first. */
    public synchronized List<Map.Entry<Integer, Long>> rank(boolean bySender, Integer toUid, Integer roomid, long since) {
        Map<Integer, Long> sum = new HashMap<>();
        for (GiftEvent e : giftLog)
            if (e.time >= since && (toUid == null || e.to == toUid) && (roomid == null || e.roomid == roomid))
                sum.merge(bySender ? e.from : e.to, e.value, Long::sum);
        List<Map.Entry<Integer, Long>> l = new ArrayList<>(sum.entrySet());
        l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return l;
    }

    public synchronized void notice(int to, int from, int type, String text) {
        notices.add(AppServer.o("to", to, "from", from, "type", type, "text", text, "dateline", now() / 1000));
    }
}
