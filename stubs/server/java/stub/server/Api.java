// The app server stand-in's handlers: one route per request path that the client code builds (PHP tasks, Java v2,
// TaltaTec calls), each computing its reply from State; plus the room IQs that the chat server hands over.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.server.AppServer.Fail;
import stub.server.AppServer.Req;
import stub.server.State.*;

import java.util.*;

import static stub.server.AppServer.arr;
import static stub.server.AppServer.o;
import static stub.server.AppServer.put;

class Api {
    private final AppServer s;
    private final State st;

    /**
     * st is taken from the AppServer, so every Api built over the same server, including the one
     * iq makes for each room IQ, works on one shared State.
     */
    Api(AppServer s) { this.s = s; this.st = s.st; }

    // ---- how users, rooms and lists look in replies ----

    int relation(User me, User u) {
        // The result is a two-bit value: 2 when me follows u, plus 1 when u follows me. Mutual
        // follows give 3 and no link gives 0. A null on either side, such as a request made
        // without a session, also gives 0.
        if (me == null || u == null) return 0;
        return (me.follows.contains(u.uid) ? 2 : 0) | (u.follows.contains(me.uid) ? 1 : 0);
    }

    /**
     * Counts the fans by scanning every user's follow set, so its cost grows with the number of
     * users. A user nobody follows gets 0.
     */
    int fans(User u) { int n = 0; for (User x : st.users.values()) if (x.follows.contains(u.uid)) n++; return n; }

    /**
     * Rooms are keyed by their anchor's uid, so a user owns a room exactly when its uid is a key
     * of st.rooms.
     */
    Room roomOf(User u) { return st.rooms.get(u.uid); }

    /** A user as the client's beans read one (the keys of UserInfo, FriendInfo, UserBaseInfo, SearchUserInfo …). */
    JSONObject user(User u, User me) {
        // A user without a room is reported as live_status 3, the value the room code uses for a
        // room that is not live.
        Room r = roomOf(u);
        int live = r == null ? 3 : r.liveStatus;
        // The same value goes out under several key names (nickname, nick_name, username, name,
        // and the avatar variants) because the client's beans each read their own key. relation is
        // seen from me, so a null me gives 0. online is 1 when onlineIn finds the user in any
        // room's member map.
        return o("uid", u.uid, "showid", u.showid, "nickname", u.nickname, "nick_name", u.nickname, "username", u.nickname, "name", u.nickname,
                "avatar", u.avatar, "big_avatar", u.avatar, "bigAvatar", u.avatar, "thumb_avatar", u.avatar, "thumbAvatar", u.avatar, "l_avatar", u.avatar,
                "gender", u.gender, "intro", u.intro, "relation", relation(me, u), "roomid", r == null ? 0 : r.roomid, "live_status", live,
                "followers", fans(u), "followings", u.follows.size(), "photonum", count(u), "photoNum", count(u), "vip", u.vip,
                "is_anchor", r == null ? 0 : 1, "spendmoney", u.spent, "wealthValue", u.spent, "level_url", "", "levelUrl", "",
                "online", onlineIn(u) > 0 ? 1 : 0, "mobile", u.mobile, "anonymous", u.anonymous, "referee_showid", u.showid);   // the cards show it as the user's ID
    }

    /** The great-circle distance between two users' last positions. */
    static double km(User a, User b) {
        // This is the haversine term: h = sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2), with
        // the degrees turned into radians through p = π/180.
        double p = Math.PI / 180, h = Math.pow(Math.sin((b.lat - a.lat) * p / 2), 2) + Math.cos(a.lat * p) * Math.cos(b.lat * p) * Math.pow(Math.sin((b.lon - a.lon) * p / 2), 2);
        // 12742 is used as the sphere's diameter in km, so the result is diameter · asin(√h). Two
        // equal positions give h = 0 and therefore 0 km.
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** A row of the activity feed (MyAttentionInfo keys): who did it, when (s) and what. */
    static JSONObject feed(User u, long dateline, String what) {
        // The caller passes the dateline in seconds; photos and gift events divide their
        // millisecond times by 1000 first. what is the row's text (str1), such as a photo note or
        // "送给 <name>".
        return o("follow_uid", u.uid, "follow_nickname", u.nickname, "follow_avatar", u.avatar, "owner_gender", u.gender, "str1", what, "dateline", dateline);
    }

    /** A gift notice row (GiftNotice keys): the other side of the gift, the gift, the time in ms. */
    JSONObject notice(GiftEvent e, User u) {
        // The gift's name and price come from st.gifts by id. e.time goes out unchanged, in
        // milliseconds, unlike the second-based datelines of most other rows.
        Gift g = st.gifts.get(e.giftId);
        return o("fuid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender, "anonymous", false, "name", g.name, "num", e.num,
                "pic_url", "", "price", g.price, "dateline", e.time);
    }

    /**
     * Counts a user's photos by scanning every stored photo; 0 when the user has none.
     */
    int count(User u) { int n = 0; for (Photo p : st.photos.values()) if (p.uid == u.uid) n++; return n; }

    /**
     * Returns the first room whose member map holds the uid, or 0 when there is none. user() turns
     * any non-zero result into online = 1.
     */
    int onlineIn(User u) { for (Room r : st.rooms.values()) if (r.members.containsKey(u.uid)) return r.roomid; return 0; }

    /** A room card (AttentionRoomInfo keys). */
    JSONObject room(Room r) {
        // Built on the anchor's own user card with me = null, so the card's relation is always 0;
        // the history and search routes put the asker's relation back in. The room keys replace
        // the user card's keys of the same name. tag and category carry the same tag as a string,
        // and end_dt is the start time in seconds.
        return put(user(r.anchor, null), "roomid", r.roomid, "live_status", r.liveStatus, "member_num", r.members.size(), "tag", String.valueOf(r.tag),
                "category", String.valueOf(r.tag), "greeting", r.anchor.intro, "end_dt", r.startTime / 1000, "recommend", 0);
    }

    JSONArray rooms(Integer tag, Collection<Integer> anchors) {
        List<Room> l = new ArrayList<>(st.rooms.values());
        // Sorts by liveStatus ascending, so live rooms (1) come before ended ones (3). Within a
        // status, rooms with the larger hostValue come first.
        l.sort((a, b) -> a.liveStatus != b.liveStatus ? a.liveStatus - b.liveStatus : Long.compare(b.hostValue, a.hostValue));
        JSONArray a = new JSONArray();
        // A null tag or a null anchors set leaves that filter off. With both null, every room is
        // listed in the sorted order.
        for (Room r : l) if ((tag == null || r.tag == tag) && (anchors == null || anchors.contains(r.anchor.uid))) a.put(room(r));
        return a;
    }

    /** Two other live rooms to go to when a show ends. */
    JSONArray recommend() {
        // Reuses the sorted room list and keeps at most two live rooms. Ended rooms are skipped,
        // and the list can hold fewer than two or none.
        JSONArray all = rooms(null, null), a = new JSONArray();
        // visitor is a copy of member_num, which the end-of-show list reads under that name.
        for (int i = 0; i < all.length() && a.length() < 2; i++) if (all.optJSONObject(i).optInt("live_status") == 1) a.put(put(all.optJSONObject(i), "visitor", all.optJSONObject(i).optInt("member_num")));
        return a;
    }

    static JSONArray page(JSONArray all, Req r) {
        // The start comes from startindex, or else start, or else 0. The size comes from
        // recordnum, or else count, or else 20. For example, startindex=20 and recordnum=10 over
        // 25 rows give rows 20 to 24, five rows in all.
        int start = r.i("startindex", r.i("start", 0)), n = r.i("recordnum", r.i("count", 20));
        JSONArray a = new JSONArray();
        // A negative start is raised to 0. A start past the end gives an empty array, not a
        // failure.
        for (int i = Math.max(0, start); i < all.length() && a.length() < n; i++) a.put(all.opt(i));
        return a;
    }

    JSONArray users(Collection<Integer> uids, User me) {
        JSONArray a = new JSONArray();
        // Uids with no user are skipped, so the array can be shorter than uids. Its order is the
        // collection's iteration order.
        for (int uid : uids) if (st.users.containsKey(uid)) a.put(user(st.users.get(uid), me));
        return a;
    }

    User other(Req r, String key) {
        int uid = r.i(key);
        // A missing key or a key of 0 means the signed-in user (r.me()); any other uid must exist
        // or the request fails.
        User u = uid == 0 ? r.me() : st.users.get(uid);
        if (u == null) throw new Fail(-1, "用户不存在");
        return u;
    }

    Room roomArg(int roomid) {
        // Rooms are looked up by the id given, which is the anchor's uid; an unknown id fails the
        // request.
        Room r = st.rooms.get(roomid);
        if (r == null) throw new Fail(-1, "直播间不存在");
        return r;
    }

    /** The ranking rows of a gift sum (FansConsumInfo / RankListInfo / ContributionBean keys). */
    JSONArray ranks(List<Map.Entry<Integer, Long>> l, User me) {
        JSONArray a = new JSONArray();
        int n = 0;
        // Keeps the order of the list st.rank gives and numbers the rows from 1. contribute,
        // rank_value, value and coin all carry the same sum. role_type is 2 for users who own a
        // room and 1 for all others.
        for (Map.Entry<Integer, Long> e : l) {
            User u = st.users.get(e.getKey());
            a.put(put(user(u, me), "rank", ++n, "contribute", String.valueOf(e.getValue()), "rank_value", String.valueOf(e.getValue()),
                    "value", e.getValue(), "coin", e.getValue(), "role_type", roomOf(u) == null ? 1 : 2));
        }
        return a;
    }

    JSONObject giftJson(Gift g) {
        // The id and price go out both as strings and as numbers under different keys, and type
        // and categoryId both carry the gift's category.
        return o("id", String.valueOf(g.id), "giftid", g.id, "name", g.name, "giftname", g.name, "price", String.valueOf(g.price), "pic_url", "",
                "type", g.category, "categoryId", g.category, "tag", "gift");
    }

    /** The gift rows of serv_getsysgifts.php (GiftInfo): ids and values as integer strings; a gift's price is its beauty and wealth value. */
    JSONArray sysGifts() {
        JSONArray a = new JSONArray();
        // A gift's single price stands in for its money, its beauty value and its wealth value
        // ("weathvalue" as the client spells it), all as integer strings.
        for (Gift g : st.gifts.values()) a.put(put(giftJson(g), "admingiftid", String.valueOf(g.id), "money", String.valueOf(g.price), "beautyvalue", String.valueOf(g.price),
                "weathvalue", String.valueOf(g.price), "image", "", "vip_level", 0, "category", String.valueOf(g.category)));
        return a;
    }

    JSONArray giftList() { JSONArray a = new JSONArray(); for (Gift g : st.gifts.values()) a.put(giftJson(g)); return a; }

    JSONArray bag(User u) {
        JSONArray a = new JSONArray();
        // A bag entry is a gift id mapped to how many the user holds. The count is sent under
        // three key names, and the gift's details come from st.gifts.
        for (Map.Entry<Integer, Integer> e : u.bag.entrySet()) a.put(put(giftJson(st.gifts.get(e.getKey())), "giftNum", e.getValue(), "gift_num", e.getValue(), "num", e.getValue()));
        return a;
    }

    JSONObject login(User u, int isnew) {
        // st.login gives the session token, which also goes out as accessToken; both name the same
        // session.
        String token = st.login(u);
        ChatServer.account(u.uid, u.password);   // the legacy chat logs in with it
        // mobilestatus is 1 only when a mobile number is bound; an empty string counts as unbound.
        // loginType 4 marks a visitor account, and spvswitch reports whether a supervision
        // password is set.
        return o("sessionId", token, "accessToken", token, "userId", u.uid, "userName", u.nickname, "showid", u.showid, "gender", u.gender,
                "avatar", u.avatar, "mobile", u.mobile, "mobilestatus", u.mobile.isEmpty() ? 0 : 1, "intro", u.intro, "xmppServer", ChatServer.HOST,
                "xmppPort", ChatServer.PORT, "client_timeout", 15, "client_retry_times", 1, "isnewreg", isnew, "downroom", 0,
                "loginType", u.visitor ? 4 : 0, "whiteUser", u.white, "spvswitch", u.superPass == null ? 0 : 1, "recommend_users", new JSONArray(), "md5check", true,
                "shall_discovery_switch", State.DISCOVERY, "shall_other_switch", State.OTHER, "fly_screen_words", 30,
                "cr_hours", (State.now() - u.created) / 3600000);   // hours since the account was made: younger than 24 starts with fly screens off
    }

    /** A private message from a system account (1000042 praise, 1000038 comments: their rows open those lists). */
    void notify(int from, String name, int to, String text) {
        // The same timestamp gives both datelines, in seconds.
        long now = State.now();
        // messageKey reads the counter right after _seq has incremented it, so both carry the same
        // number, for example _seq "57" and messageKey "sys57".
        JSONObject m = o("type", 1, "message", text, "name", name, "dateline", now / 1000, "sysdateline", now / 1000, "_seq", String.valueOf(st.ids.incrementAndGet()),
                "messageKey", "sys" + st.ids.get());
        // The message goes to the bare uid, with the system account's JID as its sender. The
        // praise and comment routes pass 1000042 and 1000038 as from.
        ChatServer.send(new JSONArray().put(o("to", String.valueOf(to), "from", from + "@" + ChatServer.HOST, "body", m.toString())));
    }

    // ---- room events, sent through the chat server to everyone in the room ----

    JSONArray toRoom(Room r, JSONObject ev) {
        JSONArray a = new JSONArray();
        // toRoom changes the event it is given by adding roomid, so callers build a fresh event
        // for each room they address.
        put(ev, "roomid", r.roomid);
        // One outgoing message per member JID, each carrying the same body. A room with no members
        // gives an empty array, so nothing is sent.
        for (String jid : r.members.values()) a.put(o("to", jid, "body", ev.toString()));
        return a;
    }

    JSONObject giftEvent(GiftEvent e, User from) {
        // The gift's name is looked up by id. coinAmount and gift_add_hostvalue both carry the
        // event's value.
        Gift g = st.gifts.get(e.giftId);
        return o("type", 209, "uid", from.uid, "fromUid", from.uid, "nickname", from.nickname, "avatar", from.avatar, "to_uid", String.valueOf(e.to),
                "giftid", e.giftId, "giftname", g.name, "num", e.num, "realnum", e.num, "coinAmount", e.value, "gift_add_hostvalue", e.value);
    }

    /** Sends a gift in a room (or none) and tells the room; answers the new balance. */
    JSONObject sendGift(Req r, int roomid, int toUid, int giftId, int num) {
        // The sender must be signed in (r.me()). The receiver is the uid given; when that user is
        // unknown but the room exists, the gift goes to the room's anchor.
        User me = r.me(), to = st.users.get(toUid);
        Room room = st.rooms.get(roomid);
        if (to == null && room != null) to = room.anchor;
        if (to == null) throw new Fail(-1, "用户不存在");
        // The sender's level is read before the gift so that a level-up it causes can be announced
        // afterwards.
        int before = level(me.spent);
        // A room id of 0 records a gift given outside any room.
        GiftEvent e = st.give(me, to, room == null ? 0 : roomid, giftId, num);
        Gift g = st.gifts.get(giftId);
        if (room != null) {
            JSONArray out = toRoom(room, giftEvent(e, me));
            // For example, spent going from 900 to 1100 crosses 1000, so level goes from 1 to 2
            // and the room gets event 223/41 with newlevel 2.
            if (level(me.spent) > before) merge(out, toRoom(room, o("type", 223, "subtype", 41, "uid", me.uid, "newlevel", level(me.spent), "normal_level_url", "")));
            // The 5000 threshold is checked against the event's value, not the gift's unit price.
            // The banner is queued for every room, the current one included.
            if (e.value >= 5000) for (Room other : st.rooms.values())   // a big gift is a banner in every room
                merge(out, toRoom(other, o("type", 222, "richtext", me.nickname + " 送给 " + to.nickname + " " + g.name + " x" + e.num)));
            // onPk finds a PK of this room whose status is still below 8, whether the room is side
            // A or side B.
            Pk pk = onPk(roomid);
            if (pk != null && pk.status == 2 && !pk.link) pkEvent(pk, 7);   // the PK's score
            // All the room messages queued above go out in one call.
            ChatServer.send(out);
        } else {
            // Without a room, the gift arrives as private message type 25 addressed to the
            // receiver alone. _seq reuses the gift's time in milliseconds.
            JSONObject msg = o("type", 25, "message", g.name + " x" + e.num, "name", me.nickname, "avatar", me.avatar, "giftnote", g.name,
                    "dateline", e.time / 1000, "_seq", String.valueOf(e.time), "userId", me.uid, "to", to.uid);
            ChatServer.send(new JSONArray().put(o("to", String.valueOf(to.uid), "from", me.uid + "@" + ChatServer.HOST, "body", msg.toString())));
        }
        // gift_list and gifts carry the same list, and bag and packagegifts both show the sender's
        // bag after the gift. The lottery fields are always zero.
        return o("money", me.money, "giftname", g.name, "giftimage", "", "gift_list", giftList(), "gifts", giftList(), "bag", bag(me),
                "coinAmount", e.value, "lotteryinfo", o("lotterycount", 0, "lotterygold", 0), "packagegifts", bag(me));
    }

    /** The room IQs (jabber:iq:showspace) from the chat server: {from: full JID, json} -> {reply, send[]}. */
    static JSONObject iq(AppServer s, JSONObject req) {
        // Takes the State's monitor while a fresh Api handles the IQ. The reply holds the answer
        // for the sender and the messages for the chat server to send.
        synchronized (s.st) { return new Api(s).iq(req.optString("from"), AppServer.parse(req.optString("json"))); }
    }

    JSONObject iq(String jid, JSONObject j) {
        // A JID starting with "im" belongs to a mini-game connection; the digits between "im" and
        // '@' are the uid, for example "im1234@host" gives 1234.
        if (jid.startsWith("im")) return game(Integer.parseInt(jid.substring(2, jid.indexOf('@'))), j);
        // Any other JID's node is the numeric uid. The resource after '/' is kept in jid itself,
        // which the member maps store.
        int uid = Integer.parseInt(jid.substring(0, jid.indexOf('@')));
        User u = st.users.get(uid);
        JSONArray send = new JSONArray();
        // The default reply is status 0. The branches below replace its status or add fields to
        // it.
        JSONObject ok = o("status", o("statuscode", 0, "message", ""));
        if (j.optString("type").equals("chat")) {   // a private message went through: {to, body}
            JSONObject m = j.optJSONObject("body");
            String to = j.optString("to");
            // A private message is logged only when it has a body and a numeric "to" node.
            // serv_getnotif builds its conversation list from these records.
            if (m != null && to.matches("\\d+@.*")) st.chats.add(o("from", uid, "to", Integer.parseInt(to.substring(0, to.indexOf('@'))), "message", m.optString("message"),
                    "type", m.optInt("type"), "dateline", State.now() / 1000));
            return o("reply", ok.toString(), "send", send);
        }
        if (j.optString("type").equals("ack")) {   // the app took a message of the server's (_res): an H5 notice is not sent again
            // An H5 notice is acked by the _seq "h5-<id>". The uid is added to the notice's got
            // list once, and h5Notices skips that notice for this user from then on.
            for (JSONObject n : st.h5Notices) if (j.optString("id").equals("h5-" + n.optInt("id")) && !got(n, uid)) n.optJSONArray("got").put(uid);
            return o("reply", ok.toString(), "send", send);
        }
        if (j.optString("type").equals("leave")) {
            // Only rooms whose member entry for this uid holds this exact full JID lose the
            // member, so the same uid connected from another resource stays in its rooms.
            for (Room r : st.rooms.values())
                if (jid.equals(r.members.get(uid))) {
                    r.members.remove(uid);
                    merge(send, toRoom(r, o("type", 252, "uid", uid)));
                    merge(send, toRoom(r, o("type", 220, "vnum_plus_guest", r.members.size(), "guest", 0)));
                    if (r.anchor.uid == uid && r.liveStatus == 1) {   // the anchor's room connection is gone: the show ends
                        r.liveStatus = 3;
                        merge(send, toRoom(r, o("type", 221, "liveStatus", 3, "visitCount", r.members.size(), "money", r.hostValue, "roomlist", recommend())));
                    }
                }
            return o("reply", ok.toString(), "send", send);
        }
        // Every remaining IQ names a room; an unknown room or an unknown user gets status -1 and
        // no messages.
        Room r = st.rooms.get(j.optInt("roomid"));
        if (r == null || u == null) return o("reply", o("status", o("statuscode", -1, "message", "直播间不存在")).toString(), "send", send);
        if (j.optInt("type") != 104 && !r.kicked.contains(uid)) r.members.putIfAbsent(uid, jid);   // visitors join by their heartbeat
        switch (j.optInt("type")) {
            case 104:
                // A kicked user's join (104) is refused with status -1. The user stays out of the
                // member map and nothing is sent to the room.
                if (r.kicked.contains(uid)) { put(ok, "status", o("statuscode", -1, "message", "你已被踢出直播间")); break; }
                r.members.put(uid, jid);
                // History keeps the latest room last and drops an immediate repeat. For example,
                // [A, B] becomes [A, B, A] after entering A again, but [A] stays [A].
                if (!u.history.isEmpty() && u.history.get(u.history.size() - 1) == r.roomid) u.history.remove(u.history.size() - 1);
                u.history.add(r.roomid);
                // The room is told with event 202, which carries the member count twice and the
                // joining user both at the top level and in users.
                send = toRoom(r, put(user(u, null), "type", 202, "vnum_plus_guest", r.members.size(), "guest", 0, "totalCount", r.members.size(), "subtype", 2, "users", new JSONArray().put(user(u, null))));
                break;
            // The heartbeat (109) only reports the member count back to the sender.
            case 109: put(ok, "vnum_plus_guest", r.members.size()); break;
            case 107:
                // A muted user's message (107) is refused and neither stored nor sent.
                if (r.silent.contains(uid)) { put(ok, "status", o("statuscode", -1, "message", "你已被禁言")); break; }
                // The message id comes from the shared counter, so it is unique across every kind
                // of id that counter hands out.
                put(ok, "msgid", st.ids.incrementAndGet());
                // The stored copy is what serv_getoldmsg_shall pages through later.
                r.chat.add(o("msgid", ok.optInt("msgid"), "uid", uid, "nickname", u.nickname, "avatar", u.avatar, "text", j.optString("text"), "dateline", State.now() / 1000));
                send = toRoom(r, o("type", 107, "subtype", j.optInt("subtype"), "uid", uid, "from_uid", uid, "nickname", u.nickname, "from_avatar", u.avatar,
                        "text", j.optString("text"), "vnum_plus_guest", r.members.size(), "guest", 0,
                        "templates", o("PublicMessage", o("messageParts", new JSONArray().put(o("type", "Text", "value", "$nickname: $text"))))));   // the room shows template messages
                break;
            case 105: case 115:
                // A count of 0, a negative count or a missing count still adds 1 to the stored
                // total, but the event echoes the count as sent (1 when it is missing).
                r.flowers += Math.max(1, j.optInt("count", 1));
                send = toRoom(r, o("type", 105, "uid", uid, "avatar", u.avatar, "count", j.optInt("count", 1), "subtype", j.optInt("subtype", 1), "flowerCount", r.flowers));
                break;
            case 221:
                // Only the room's own anchor can change its live status; anyone else gets the
                // plain ok reply and no event.
                if (r.anchor.uid == uid) {
                    // A request status of 3 puts the room live (1), and any other value ends it
                    // (3). Going live also restarts startTime.
                    r.liveStatus = j.optInt("status") == 3 ? 1 : 3;
                    if (r.liveStatus == 1) r.startTime = State.now();
                    send = toRoom(r, o("type", 221, "liveStatus", r.liveStatus, "visitCount", r.members.size(), "money", r.hostValue, "roomlist", recommend()));
                }
                break;
            // Types not listed, such as the 215 acks, get the plain ok reply. They still joined
            // the room through the heartbeat rule above.
            default: break;   // 215 acks and the rest
        }
        return o("reply", ok.toString(), "send", send);
    }

    /** The mini-game connection's messages to its game server (im0): the heartbeat (type -1) gets its type 400 answer; the
     *  anchor's speech reports (type 3011: mouth samples in groups, the groups with speech) add to its speech rate. */
    JSONObject game(int uid, JSONObject j) {
        JSONArray send = new JSONArray();
        // The heartbeat's answer is type 400, echoing its messageId with the server time in ms,
        // and has no "to" field.
        if (j.optInt("type") == -1) send.put(o("body", o("type", 400, "messageId", j.opt("messageId"), "timestamp", State.now()).toString()));
        // The speech figures sit under data.result; either level missing leaves result null, and
        // the report is then ignored.
        JSONObject result = j.optJSONObject("data") == null ? null : j.optJSONObject("data").optJSONObject("result");
        User u = st.users.get(uid);
        // Both counters only grow. show/info turns them into a percentage: speakGroups out of
        // groups.
        if (j.optInt("type") == 3011 && result != null && u != null) { u.speakGroups += result.optInt("speaking_group_cnt"); u.groups += result.optInt("group_num"); }
        return o("send", send);
    }

    /** The H5 notices (type 1003) that the user has not taken yet (acked by its _seq, "h5-" and the notice id), to the user's chat account (kept until it signs in). */
    JSONArray h5Notices(User u) {
        JSONArray a = new JSONArray();
        for (JSONObject n : st.h5Notices) {
            // A notice is skipped once this user has acked it, or when its validTime in seconds is
            // already past.
            if (got(n, u.uid) || n.optLong("validTime") < State.now() / 1000) continue;
            // The notice's page URL is built on the server's base address. Its _seq is what the
            // ack branch of iq matches.
            a.put(o("to", String.valueOf(u.uid), "body", o("type", 1003, "h5url", s.base + "/h5/notice/" + n.optInt("id"), "validTime", n.optLong("validTime"),
                    "location", n.optString("location"), "closeable", true, "_seq", "h5-" + n.optInt("id"), "sysdateline", State.now() / 1000).toString()));
        }
        return a;
    }

    static boolean got(JSONObject notice, int uid) {
        // Each stored H5 notice carries a "got" array of the uids that acked it.
        JSONArray got = notice.optJSONArray("got");
        for (int i = 0; i < got.length(); i++) if (got.optInt(i) == uid) return true;
        return false;
    }

    /**
     * Appends b's items to a in order and leaves b as it was.
     */
    static void merge(JSONArray a, JSONArray b) { for (int i = 0; i < b.length(); i++) a.put(b.opt(i)); }

    // ---- the routes ----

    void register() {
        // Start: address list, logins, resources, white user.
        s.on("site_portal.json", r -> o("e1", s.base, "e2", s.base, "domain", s.base, "h5", s.base));
        // Activation always succeeds with an empty object.
        s.on("serv_activate.php", r -> o());
        s.on("test.json", r -> o("urls", new JSONArray().put(s.base)));   // the hosts the network diagnosis checks
        s.on("serv_get_notif_medium.php", r -> o("web_address", s.base, "pk_web_address", s.base));
        s.on("serv_login.php", r -> {
            // The user is found by account, and the password may come as pass or as password. An
            // unknown account and a wrong password give the same failure.
            User u = st.byAccount(r.s("account"));
            String pass = r.s("pass", r.s("password"));
            if (u == null || !u.password.equals(pass)) throw new Fail(-1, "账号或密码错误");
            return login(u, 0);
        });
        // The code is made and kept by State for the mobile number (or the account when no mobile
        // is given). The reply is empty either way.
        s.on("serv_getcode.php", r -> { st.smsCode(r.s("mobile", r.s("account"))); return o(); });
        s.on("serv_check_code.php", r -> {   // a good code gives the token that sets a new password (serv_edit_password)
            if (!st.checkCode(r.s("mobile", r.s("account")), r.s("yz"))) throw new Fail(-1, "验证码错误");
            // The reset token is a dash-free random UUID that maps to the account until
            // serv_edit_password uses it.
            String token = UUID.randomUUID().toString().replace("-", "");
            st.resetTokens.put(token, r.s("account", r.s("mobile")));
            return o("token", token);
        });
        s.on("serv_loginmobile.php", r -> {   // account + SMS pin (pass); later logins use "mb" + token + pin
            String account = r.s("account");
            if (!st.checkCode(account, r.s("pass"))) throw new Fail(-1, "验证码错误");
            User u = st.byAccount(account);
            int isnew = u == null || u.unfinished ? 1 : 0;
            if (u == null) { u = st.newUser(account, ""); u.unfinished = true; }   // registration completes with serv_reg_mobile
            // The password becomes "mb", then the client's token (empty when missing), then the
            // pin; for example, token "abc" and pin "1234" give "mb" + "abc1234".
            u.password = "mb" + r.s("token", "") + r.s("pass");
            // The code is dropped once it has been used, so the same pin cannot sign in a second
            // time.
            st.smsCodes.remove(account);
            return login(u, isnew);
        });
        s.on("serv_reg_mobile.php", r -> {
            User u = st.byAccount(r.s("account"));   // a number that the SMS login just made finishes its registration with its password
            // The request fails for an empty account, or for an existing account unless that
            // account is still unfinished and the given pass equals its stored password.
            if (r.s("account", "").isEmpty() || u != null && !(u.unfinished && u.password.equals(r.s("pass", "")))) throw new Fail(-1, "账号已存在");
            if (u == null) u = st.newUser(r.s("account"), r.s("pass", ""));
            u.unfinished = false;
            // gender is read as an int, so a missing gender becomes whatever r.i gives by default.
            u.nickname = r.s("nickname", u.nickname); u.gender = r.i("gender");
            if (r.has("birthday")) u.profile.put("birthday", r.s("birthday"));
            // An uploaded file replaces the avatar, stored under the name avatar-<uid>.
            if (!r.files.isEmpty()) u.avatar = s.save(r, "image", "avatar-" + u.uid);
            return o("uid", u.uid);
        });
        // Only checks whether an account with that key exists; a free key gets an empty success.
        s.on("serv_verifyaccount.php", r -> { if (st.byAccount(r.s("key")) != null) throw new Fail(-1, "账号已存在"); return o(); });
        s.on("serv_edit_password.php", r -> {
            User u = st.byAccount(r.s("account"));
            // The token must map to this exact account; any other token, or a missing one, fails
            // with the code-error message.
            if (u == null || !r.s("account").equals(st.resetTokens.get(r.s("token", "")))) throw new Fail(-1, "验证码错误");
            // The token is removed before the password changes, so a reset token works once.
            st.resetTokens.remove(r.s("token"));
            u.password = r.s("password"); ChatServer.account(u.uid, u.password); return o();
        });
        s.on("serv_bindmobile.php", r -> {
            if (!st.checkCode(r.s("mobile"), r.s("yz"))) throw new Fail(-1, "验证码错误");
            // The code must match the new mobile number. Type 4 clears the binding instead of
            // setting it.
            r.me().mobile = r.i("type") == 4 ? "" : r.s("mobile"); return o();   // type 4 removes the binding
        });
        // A visitor has an empty account and password, and its nickname is built from its new uid,
        // such as visitor1234.
        s.on("serv_reg_visitor.php", r -> { User u = st.newUser("", ""); u.visitor = true; u.nickname = "visitor" + u.uid; return login(u, 1); });
        s.on("serv_login(weibo|qq|renren|weixin|dypns).php", r -> {   // the sign-in SDK stand-ins hand over account + token
            // r.g[0] is the provider matched by the group, so a WeChat-style sign-in with account
            // "x" is stored as "weixin:x". When no account is sent, the code is used instead.
            String account = r.g[0] + ":" + r.s("account", r.s("code"));
            User u = st.byAccount(account);
            int isnew = u == null ? 1 : 0;
            if (u == null) { u = st.newUser(account, ""); u.nickname = r.s("nickname", u.nickname); }
            return login(u, isnew);
        });
        s.on("serv_rapidlogin.php", r -> o("uid", r.me().uid));
        // Removes every session whose first element is this uid, so logging out ends all of the
        // user's tokens, not only the current one.
        s.on("serv_logout.php", r -> { st.sessions.values().removeIf(x -> (Integer) x[0] == r.me().uid); return o(); });
        // Always answers with a failure status; its message says the account is not banned.
        s.on("v2/users/login/loginBlock", r -> { throw new Fail(-1, "账号未被封禁"); });
        s.on("v2/resource/version", r -> o("version", st.resourceVersion));
        // The resource data is rebuilt from State on every request; the path segment after
        // v2/resource/ is not read.
        s.on("v2/resource/{}", r -> resources());
        s.on("v2/pcsuiteservice/resource/version", r -> o("version", st.resourceVersion));
        s.on("v2/pcsuiteservice/resource/{}", r -> o("version", st.resourceVersion, "locale", "CN", "dataLists", o("arResources", new JSONArray())));
        // A request without a session is never a white user.
        s.on("v2/homepage/isGovernmentWhiteUser", r -> o("success", r.user != null && r.user.white));
        s.on("v2/homepage/versionInfo", r -> o("version_str", r.s("version_str", ""), "update", 0));
        s.on("v2/openfire/admin/token/{}", r -> {
            // The uid in the path must be the signed-in user's own; anyone else is refused.
            User u = st.users.get(r.g(0));
            if (u == null || u != r.me()) throw new Fail(-1, "不是你的账号");
            // made once and kept (rebuild too): a new one would lock out the user's other chat connections
            if (u.xmppPass == null) { u.xmppPass = UUID.randomUUID().toString().substring(0, 12); ChatServer.register(u.uid, u.xmppPass); }
            // Signing in to chat also queues the user's pending H5 notices.
            ChatServer.send(h5Notices(u));   // the chat sign-in brings the user's new H5 notices
            return o("str", u.xmppPass);
        });
        s.on("v2/users/pcoftoken(?:/{})?", r -> o("entities", new JSONArray().put(o("token", r.me().xmppPass == null ? "" : r.me().xmppPass))));

        // Home: room lists, tags, search, history, rankings.
        s.on("v2/homepage/alltags", r -> o("roomTags", st.tags));
        // Only the part of the tag before the first comma counts, so "3,x" is read as "3".
        s.on("v2/homepage/rooms/{}", r -> {
            String t = r.g[0].replaceAll(",.*", "");
            if ("8".equals(t)) return hall();   // the hall: its themes with their rooms
            // A numeric tag no greater than the number of known tags filters by tag. "4" or any
            // other value lists every room.
            Integer tag = t.matches("\\d+") && Integer.parseInt(t) <= st.tags.length() && !"4".equals(t) ? Integer.valueOf(t) : null;
            JSONArray all = rooms(tag, null);
            // "4" gets every room in reverse order: ended rooms first, and within a status the
            // lowest hostValue first.
            if ("4".equals(t)) { JSONArray rev = new JSONArray(); for (int i = all.length() - 1; i >= 0; i--) rev.put(all.opt(i)); all = rev; }
            return o("posters", new JSONArray(), "poster", new JSONArray(), "location", 0, "rooms", page(all, r), "posterMap", o("ANCHOR", new JSONArray()),
                    "themelist", new JSONArray(), "posterPosition", 0);
        });
        // The theme id is taken as a room tag.
        s.on("v2/homepage/themerooms/{}", r -> o("posters", new JSONArray(), "rooms", page(rooms(r.g(0), null), r)));   // a theme is a room tag
        // Lists only the rooms of anchors the signed-in user follows.
        s.on("serv_get_shalllist.php", r -> o("posters", new JSONArray(), "rooms", page(rooms(null, r.me().follows), r)));
        s.on("v2/homepage/getLeftSlideData", r -> o("rooms", rooms(null, null)));
        s.on("v2/homepage/guessyoulike", r -> o("rooms", rooms(null, null)));
        s.on("v2/homepage/scrollUpRecommendRoom", r -> {
            User me = st.users.get(r.i("uid"));
            // Gives the first live room that is neither the asker's own nor the room the asker is
            // in; with none, the request fails.
            for (Room x : st.rooms.values()) if (x.liveStatus == 1 && x.anchor.uid != r.i("uid") && (me == null || x.roomid != me.inRoom)) return o("roomId", x.roomid, "bigAvatar", x.anchor.avatar);
            throw new Fail(-1, "暂无正在直播的直播间");
        });
        s.on("v2/homepage/searchroom|serv_searchuser.php", r -> {
            // The keyword is matched without regard to case against nicknames, or exactly against
            // the showid. An empty keyword matches every nickname.
            String k = r.s("keyword", "").toLowerCase();
            JSONArray found = new JSONArray();
            for (User u : st.users.values())
                if (!u.visitor && (u.nickname.toLowerCase().contains(k) || String.valueOf(u.showid).equals(k)) && (r.path.contains("php") || roomOf(u) != null))
                    found.put(r.path.contains("php") ? user(u, r.user) : put(room(roomOf(u)), "relation", relation(r.user, u)));   // the asker's follow state, which the rows show
            JSONArray p = page(found, r);
            // is_next is 1 when rows remain after this page; for example, 25 matches with
            // startindex 0 and 20 rows gives 1.
            return o("rooms", p, "members", p, "is_next", found.length() > r.i("startindex") + p.length() ? 1 : 0);
        });
        s.on("v2/homepage/viewHistorygroupbydate|v2/rooms/roomViewHistory/viewHistory", r -> {
            JSONArray a = new JSONArray();
            // History is walked from its end, so the newest room comes first; rooms that no longer
            // exist are skipped.
            for (int i = r.me().history.size() - 1; i >= 0; i--) {
                Room x = st.rooms.get(r.me().history.get(i));
                if (x != null) a.put(put(room(x), "relation", relation(r.me(), x.anchor)));   // the asker's follow state, which the rows show
            }
            // All history is put under one day, today's date in the yyyy-MM-dd form of %tF.
            JSONArray days = a.length() == 0 ? new JSONArray() : new JSONArray().put(o("date", String.format("%tF", new Date()), "rooms", a));   // no history: no day
            return o("entities", days, "rooms", page(a, r), "posters", new JSONArray());
        });
        s.on("v2/homepage/viewHistory/del", r -> { r.me().history.clear(); return o(); });
        s.on("v2/homepage/ranks/rankDef", r -> {   // category 1 anchors (received), 2 wealth (sent); subcategory 1 day, 2 all
            JSONArray subs = new JSONArray().put(o("subcategory", 1, "category_name", "日榜")).put(o("subcategory", 2, "category_name", "总榜"));
            return o("entities", new JSONArray().put(o("category", 1, "category_name", "主播榜", "style_type", 1, "subCategorys", subs))
                    .put(o("category", 2, "category_name", "财富榜", "style_type", 1, "subCategorys", subs)));
        });
        s.on("v2/homepage/ranks/rankInfo", r -> {
            // Subcategory 1 counts only the last 24 hours (86400000 ms); any other value counts
            // everything.
            long since = r.i("subcategory") == 1 ? State.now() - 86400000L : 0;
            // category 2 passes true to st.rank; the rankDef route names category 2 as the wealth
            // list and category 1 as the anchor list.
            return o("entities", page(ranks(st.rank(r.i("category") == 2, null, null, since), r.user), r));   // one entity per ranked row
        });

        // Room entry and life.
        s.on("v2/yrooms/{}/initialRooms", r -> {
            // The room is found by the id in the path.
            Room room = roomArg(r.g(0));
            if (r.i("way") == 1) {   // the anchor starts pushing
                // Only the room's anchor can start the push with way 1; the push marks the room
                // live and restarts its clock.
                if (room.anchor != r.me()) throw new Fail(-1, "不是你的直播间");
                room.liveStatus = 1; room.startTime = State.now();
            }
            // The media URL always points at a local RTMP path ending in the room id. playBoxCodes
            // and treasureBoxes split the BOXES ids by category 2 versus the rest.
            return put(room(room), "media_url_app", "rtmp://127.0.0.1/live/" + room.roomid, "param_quality", "", "dataJson", "{}",
                    "playBoxCodes", boxIds(true), "treasureBoxes", boxIds(false), "shall_serv_ip", ChatServer.HOST,
                    "shall_serv_port", String.valueOf(ChatServer.PORT), "landscapeEnabled", false,
                    "remarkName", r.user == null ? "" : r.user.remarks.getOrDefault(room.anchor.uid, ""));
        });
        s.on("serv_enterroom_shall.php", r -> {
            // The room must exist. A user kicked from it is refused before becoming a member or
            // being recorded as in the room.
            Room room = roomArg(r.i("roomid"));
            User me = r.user;
            if (me != null && room.kicked.contains(me.uid)) throw new Fail(-1, "你已被踢出直播间");
            // inRoom is what scrollUpRecommendRoom reads to avoid recommending the room the user
            // is already in.
            if (me != null) me.inRoom = room.roomid;
            // The anchor is sent as an AnchorBean inside anchors. A request without a session gets
            // money 0, role 0, silent 0 and vip 0.
            JSONObject d = o("anchors", new JSONArray().put(put(user(room.anchor, me), "anchor_uid", room.anchor.uid, "anchor_nickname", room.anchor.nickname,   // AnchorBean keys
                    "anchor_avatar", room.anchor.avatar, "anchor_gander", room.anchor.gender, "greetings", room.anchor.intro, "showId", room.anchor.showid, "media_url", "rtmp://127.0.0.1/live/" + room.roomid)), "member_num", String.valueOf(room.members.size()), "money", me == null ? 0 : me.money,
                    "relation", relation(me, room.anchor), "role", me == null ? 0 : role(room, me),
                    "silent", me != null && room.silent.contains(me.uid) ? 1 : 0, "kick", 0, "category", 2, "notice", room.notice, "msg", "",
                    "gift_list", giftList(), "flower_num", room.flowers, "flower_total_num", room.flowers, "grade", 0, "vip", me == null ? 0 : me.vip,
                    "has_subscribed", me != null && me.follows.contains(room.anchor.uid) ? 1 : 0, "live_status", room.liveStatus);
            if (me == null || me.visitor) {   // visitors get an XMPP account of their own
                // A request with no session gets a brand-new visitor user each time; a signed-in
                // visitor reuses its own account.
                User v = me != null ? me : st.newUser("", "");
                v.visitor = true;
                // The visitor's chat password is replaced on every entry, unlike the account token
                // route, which keeps the one it made.
                v.xmppPass = UUID.randomUUID().toString().substring(0, 12);
                ChatServer.register(v.uid, v.xmppPass);
                put(d, "visitor_uid", v.uid, "visitor_pass", v.xmppPass, "resource_id", String.valueOf(v.uid));
            }
            return d;
        });
        s.on("v2/rooms/{}/pushStatus|v2/rooms/switchToHorizontal|v2/yrooms/{}/anchorBeautyParam|v2/yrooms/{}/arAnimation|v2/share/shareResult", r -> o());
        s.on("serv_update_livestatus.php", r -> {
            // Ends the signed-in user's own room and tells its members with event 221, along with
            // two live rooms to go to.
            Room room = roomArg(r.me().uid);
            room.liveStatus = 3;
            ChatServer.send(toRoom(room, o("type", 221, "liveStatus", 3, "visitCount", room.members.size(), "money", room.hostValue, "roomlist", recommend())));
            return o("ticketCount", room.hostValue, "visitCount", room.members.size(), "roomlist", recommend());
        });
        s.on("serv_interact_shall.php", r -> interact(r));
        s.on("v2/yrooms/{}/user/{}", r -> {
            // Both path numbers are read: the room first, then the user.
            Room room = roomArg(r.g(0)); User u = st.users.get(r.g(1));
            if (u == null) throw new Fail(-1, "用户不存在");
            // The role is the user's role in this room. oldRankBeauty carries what the user has
            // received.
            return put(user(u, r.user), "role", role(room, u), "province", "", "wards", 0,
                    "managers", room.managers.size(), "oldRankBeauty", u.received, "medals", new JSONArray(), "anonymousUser", u.anonymous, "currentProp", o("CLOTHES", ""));
        });
        s.on("v2/yrooms/{}/visitors/{}", r -> {   // the audience list's tab is the second number: 3 all, 0 the managers, 2 the guards (none kept)
            Room room = roomArg(r.g(0));
            // A copy of the member keys, so the set can be trimmed without touching the room.
            Set<Integer> in = new LinkedHashSet<>(room.members.keySet());
            // The anchor is always taken out of the user list; it comes back under "anchor" only
            // on tab 3 at startindex 0 and only when the anchor is present.
            boolean anchorIn = in.remove(room.anchor.uid) && r.g(1) == 3 && r.i("startindex") == 0;
            // Tab 0 keeps only the managers who are present; tab 2 keeps nobody, since no guards
            // are kept.
            if (r.g(1) != 3) in.retainAll(r.g(1) == 0 ? room.managers : Collections.emptySet());
            // entities always pages the whole member set, anchor included, whatever the tab.
            return o("entities", page(viewers(room, room.members.keySet(), r.user), r), "anchor", viewers(room, anchorIn ? List.of(room.anchor.uid) : List.of(), r.user),
                    "user", page(viewers(room, in, r.user), r), "guest", 0, "hasNext", 0, "admin_num", room.managers.size(), "wand_num", 0,
                    "total_admin_num", room.managers.size(), "wand_online_num", 0, "vnum_plus_guest", room.members.size(), "visitor_avatar", 0);
        });
        // Lists every member, unpaged, with the count beside it.
        s.on("v2/rooms/{}/members/users", r -> o("totalCount", roomArg(r.g(0)).members.size(), "entities", users(roomArg(r.g(0)).members.keySet(), r.user)));
        s.on("serv_getvisiters_shall.php", r -> {
            Room room = roomArg(r.i("roomid"));
            // The numbers are all strings here; online_num and total_num are both the member
            // count.
            return o("admin", users(room.managers, r.user), "wand", new JSONArray(), "admin_num", String.valueOf(room.managers.size()), "total_num", String.valueOf(room.members.size()),
                    "online_num", String.valueOf(room.members.size()), "vnum_plus_guest", String.valueOf(room.members.size()), "guest", "0", "noble_num", "0", "wand_num", "0");
        });
        s.on("v2/yrooms/{}/flyscreen", r -> {
            Room room = roomArg(r.g(0));
            // Only a POST sends a fly screen; any other method just reads the count.
            if (r.method.equals("POST")) {
                User me = r.me();
                // A fly screen costs 100 coins; the cost adds to the sender's spent and to the
                // room's host value.
                if (me.money < 100) throw new Fail(-300, "余额不足");
                me.money -= 100; me.spent += 100; room.flyCount++; room.hostValue += 100;
                ChatServer.send(toRoom(room, o("type", 241, "subtype", 1, "uid", me.uid, "nickname", me.nickname, "text", r.s("text", ""), "gift_add_hostvalue", 100,
                        "templates", o("FlyingMessage", o("messageParts", new JSONArray().put(o("type", "Text", "value", "$nickname: $text")))))));   // the banner
                return o("money", me.money, "count", room.flyCount);
            }
            return o("count", room.flyCount);
        });
        // Mutes every current member except the anchor. Users who join later are not muted.
        s.on("v2/yrooms/{}/silentall", r -> { Room room = roomArg(r.g(0)); room.silent.addAll(room.members.keySet()); room.silent.remove(room.anchor.uid); return o(); });
        // can reports whether the asker is the anchor or one of the room's managers; the other
        // figures are fixed.
        s.on("v2/yrooms/{}/attack", r -> o("can", canManage(roomArg(r.g(0)), r.me()), "success", true, "operatorAttack", 1, "targetAttack", 0, "remainTotal", 10, "reason", ""));
        s.on("v2/yrooms/(\\d+)", r -> {   // mute (type 1) / kick (type 2) a member
            Room room = roomArg(r.g(0));
            // Only the anchor or a manager may mute or kick.
            if (!canManage(room, r.me())) throw new Fail(-1, "你不是管理员");
            int fuid = r.i("fuid"), type = r.i("type");
            // The kick event is addressed before the member is removed, so the kicked user's own
            // connection receives it too. The kicked set then bars rejoining.
            if (type == 2) { room.kicked.add(fuid); ChatServer.send(toRoom(room, o("type", 204, "uid", fuid))); room.members.remove(fuid); }
            else { room.silent.add(fuid); ChatServer.send(toRoom(room, o("type", 203, "uid", fuid, "responseid", String.valueOf(st.ids.incrementAndGet())))); }
            // Returned as a string, with the status message and the data already wrapped.
            return o("status", o("statuscode", 0, "message", type == 2 ? "已踢出直播间" : "已禁言"), "data", o("success", true)).toString();
        });
        s.on("serv_getnotif_shall.php", r -> {
            Room room = roomArg(r.i("roomid"));
            User me = r.user;
            // Tells a user whether it is kicked or muted in the room; without a session both are
            // 0.
            return o("res_ver", st.resourceVersion, "kick", me != null && room.kicked.contains(me.uid) ? 1 : 0, "silent", me != null && room.silent.contains(me.uid) ? 1 : 0,
                    "live_status", room.liveStatus, "room_status", room.liveStatus, "msg", "");
        });

        // Gifts and backpacks.
        s.on("serv_getsysgifts.php", r -> o("gifts", page(sysGifts(), r), "vip", new JSONArray(), "money", String.valueOf(r.me().money), "prop", bag(r.me())));
        s.on("serv_getgift_detail.php|serv_getprop_shall.php", r -> o("money", r.me().money, "gift_list", giftList(), "prop_list", bag(r.me())));
        // gids may list several ids separated by commas; only the first is sent, with giftcount
        // defaulting to 1.
        s.on("serv_givegift_shall.php", r -> sendGift(r, r.i("roomid"), r.i("fuid"), Integer.parseInt(r.s("gids", "0").split(",")[0]), r.i("giftcount", 1)));
        // These paths send with room 0, so the gift becomes a private message.
        s.on("serv_sendgiftwithoutroom.php|serv_givegifts.php", r -> sendGift(r, 0, r.i("fuid"), Integer.parseInt(r.s("gids", "0").split(",")[0]), r.i("giftcount", 1)));
        s.on("v2/yrooms/{}/sendGift", r -> sendGift(r, r.g(0), r.i("fuid"), r.i("giftId"), r.i("giftNum", 1)));
        s.on("v2/yrooms/bag", r -> o("bag", bag(r.me()), "money", r.me().money));
        // Every call adds 10 of gift 1 to the caller's bag and records a notice of type 3.
        s.on("serv_get_giftpackages.php", r -> { User me = r.me(); me.bag.merge(1, 10, Integer::sum); st.notice(me.uid, 0, 3, "礼物包"); return o("bag", bag(me)); });
        s.on("serv_rcvgift_shall.php|v2/users/{}/sendedgifts|serv_getusergiftsbyrank.php", r -> {
            // On sendedgifts the path uid is the sender whose gifts are listed. Otherwise
            // anchor_uid, or else fuid, names the receiver.
            int anchor = r.i("anchor_uid", r.i("fuid")), mine = r.g.length > 0 ? Integer.parseInt(r.g[0]) : 0;
            JSONArray a = new JSONArray();
            // Type 1 on serv_rcvgift_shall lists the caller's bag instead of the gift log.
            if (r.path.contains("serv_rcvgift_shall") && r.i("type", 0) == 1) {   // the gift pack: the gifts in the user's bag
                for (Map.Entry<Integer, Integer> e : r.me().bag.entrySet()) {
                    Gift g = st.gifts.get(e.getKey());
                    a.put(o("name", g.name, "num", String.valueOf(e.getValue()), "pic_url", "", "price", g.price, "add_value", g.price, "gift_diamond", String.valueOf(g.price)));
                }
                return o("list", page(a, r));
            }
            JSONArray n = new JSONArray();
            // The log is walked from its end, so the newest gift comes first.
            for (int i = st.giftLog.size() - 1; i >= 0; i--) {
                GiftEvent e = st.giftLog.get(i);
                // Filters by the path sender when given, else by the receiver when given, else by
                // the room from the request.
                if (mine != 0 ? e.from == mine : anchor != 0 ? e.to == anchor : e.roomid == r.i("roomid")) {
                    Gift g = st.gifts.get(e.giftId);
                    a.put(put(user(st.users.get(e.from), r.user), "gift_name", g.name, "gift_image", "", "gift_num", e.num, "gift_price", g.price, "wealthvalue", e.value,
                            "beautyvalue", e.value, "dateline", e.time / 1000, "to_uid", e.to, "giftid", e.giftId));
                    // The notice row names the receiver when listing a sender's gifts, and the
                    // sender otherwise.
                    n.put(notice(e, st.users.get(mine != 0 ? e.to : e.from)));   // the user's sent gifts name who got them
                }
            }
            // senders ranks the givers to the anchor, or across all anchors when none is given,
            // since no start time is set.
            return o("entities", page(a, r), "gifts", page(a, r), "list", page(n, r), "senders", ranks(st.rank(true, anchor == 0 ? null : anchor, null, 0), r.user));
        });
        s.on("v2/yrooms/this/show/(contribute|gift/detail)", r -> {
            // "this" is the caller's own room, looked up by the caller's uid, so only an anchor
            // can ask.
            Room room = roomArg(r.me().uid);
            long total = 0;
            // The total is the sum of every value in the room's contrib map.
            for (long v : room.contrib.values()) total += v;
            // showTime is the time since startTime in seconds, sent as a string; both rankings
            // count only gifts in this room since the show started.
            return o("totalContribute", total, "totalGift", total, "showTime", String.valueOf((State.now() - room.startTime) / 1000),
                    "giftList", ranks(st.rank(false, room.anchor.uid, room.roomid, room.startTime), r.user), "fansList", ranks(st.rank(true, null, room.roomid, room.startTime), r.user));
        });
        s.on("v2/users/{}/rankinfo|v2/users/{}/fansrank/{}", r -> {
            int uid = r.g(0);
            // Ranks who sent to the uid in the path, over all time; hiddenRank is always "0".
            return o("fansRanks", page(ranks(st.rank(true, uid, null, 0), r.user), r), "hiddenRank", "0");
        });
        s.on("v2/yrooms/{}/rvg/money", r -> { Room room = roomArg(r.g(0)); return o("str", String.valueOf(room.hostValue)); });
        s.on("v2/yrooms/setGiftTrackDisable", r -> o());
        // An unknown gift id gives an empty name instead of a failure.
        s.on("v2/yrooms/banner/{}", r -> o("giftName", st.gifts.containsKey(r.g(0)) ? st.gifts.get(r.g(0)).name : ""));   // what a gift's banner template fills in

        // Profiles.
        s.on("serv_getprofile.php|v2/users/{}/app/baseinfo", r -> {
            // The v2 path names the user by uid; the php path uses fuid, or the signed-in user
            // when fuid is missing.
            User u = r.g.length > 0 ? st.users.get(r.g(0)) : other(r, "fuid");
            if (u == null) throw new Fail(-1, "用户不存在");
            // money is shown only when the user asks about itself; everyone else sees 0.
            JSONObject p = put(user(u, r.user), "money", u == r.user ? u.money : 0, "v_url", "", "beauty_propid", 0, "exp_url", "", "tags", "", "location", "");
            // The free-form profile values go in last, so they override any user-card key of the
            // same name.
            for (Map.Entry<String, String> e : u.profile.entrySet()) put(p, e.getKey(), e.getValue());
            return p;
        });
        s.on("v2/users/baseInfo", r -> {
            List<Integer> ids = new ArrayList<>();
            // Brackets are stripped and the rest is split on commas, so "[1, 2,x]" gives 1 and 2;
            // entries that are not numbers are skipped.
            for (String x : r.s("uids", "").replaceAll("[\\[\\]]", "").split(",")) if (x.trim().matches("\\d+")) ids.add(Integer.parseInt(x.trim()));
            return o("entities", users(ids, r.user));
        });
        s.on("serv_updateprofile.php", r -> {
            User me = r.me();
            String field = r.s("field");
            // field holds either a JSON object of new values or a comma list naming the request
            // parameters that hold them.
            if (field != null && field.startsWith("{")) {
                JSONObject f = AppServer.parse(field);
                // username wins over nickname; values that are missing keep the old ones.
                me.nickname = f.optString("username", f.optString("nickname", me.nickname)); me.intro = f.optString("intro", me.intro); me.gender = f.optInt("gender", me.gender);
                // A new password is also pushed to the chat account.
                if (f.has("pass")) { me.password = f.optString("pass"); ChatServer.account(me.uid, me.password); }
            } else if (field != null) for (String k : field.split(",")) {   // the names of the fields sent beside it
                // Names other than nickname, username, intro and pass go into the free-form
                // profile, but only when the request carries that parameter.
                if (k.equals("nickname") || k.equals("username")) me.nickname = r.s(k, me.nickname); else if (k.equals("intro")) me.intro = r.s(k, me.intro);
                else if (k.equals("pass")) { me.password = r.s(k, me.password); ChatServer.account(me.uid, me.password); } else if (!k.isEmpty() && r.has(k)) me.profile.put(k, r.s(k));
            }
            // Each upload gets a fresh name from the counter, so a new avatar gets a URL distinct
            // from the old one.
            if (!r.files.isEmpty()) me.avatar = s.save(r, "image", "avatar-" + me.uid + "-" + st.ids.incrementAndGet());
            return o("avatar", me.avatar);
        });
        s.on("v2/image/upload(Avatar|Cover)/{}", r -> {
            User me = r.me();
            // Both the avatar and the cover path replace the avatar; with no file, the current
            // avatar is returned.
            if (!r.files.isEmpty()) me.avatar = s.save(r, "image", "avatar-" + me.uid + "-" + st.ids.incrementAndGet());
            return o("avatar", me.avatar, "str", me.avatar);
        });
        s.on("v2/users/{}/anonymous", r -> o("success", st.users.get(r.g(0)) != null && st.users.get(r.g(0)).anonymous));
        // Path value 1 turns anonymity on; any other value turns it off.
        s.on("v2/users/{}/anonymous/{}", r -> { r.me().anonymous = r.g(1) == 1; return o("success", true); });   // 1: the user is shown and hides, else shows again
        s.on("v2/users/privateMessage/{}/status", r -> o("success", st.users.get(r.g(0)) != null && st.users.get(r.g(0)).chatLimit));
        // The status query parameter is parsed as a boolean; anything other than "true", in any
        // case, clears the limit.
        s.on("v2/users/privateMessage/{}/block", r -> { r.me().chatLimit = Boolean.parseBoolean(r.q.get("status")); return o("success", true); });
        s.on("v2/users/customerServiceInfo", r -> {
            User c = st.service;
            // The service account's uid is both the minimum and the maximum, so the range holds
            // one uid.
            return o("uid", c.uid, "customerNickName", c.nickname, "customerAvatar", c.avatar, "customerMinUid", c.uid, "customerMaxUid", c.uid);
        });
        s.on("v2/users/achievement/{}", r -> {
            User u = st.users.get(r.g(0));
            if (u == null) throw new Fail(-1, "用户不存在");
            // largeConsumer is 1 once spent exceeds 100000.
            return o("userWandCredits", new JSONArray(), "hasPrettyNo", owns(u, "pretty") ? 1 : 0, "vip", String.valueOf(u.vip), "clothes", "", "largeConsumer", u.spent > 100000 ? 1 : 0);
        });
        s.on("serv_getprofile_achieve.php|serv_getprofile_prop.php", r -> {
            User u = other(r, "fuid");
            JSONArray vips = new JSONArray(), vehicles = new JSONArray(), manage = new JSONArray();
            // Owned items are sorted by kind: vip rows and vehicle rows; other kinds are left out
            // here.
            for (Map.Entry<Integer, Long> e : u.owned.entrySet()) {
                Item it = st.items.get(e.getKey());
                JSONObject row = ownedRow(u, it, e.getValue());
                if ("vip".equals(it.kind)) vips.put(row); else if ("vehicle".equals(it.kind)) vehicles.put(row);
            }
            for (Room room : st.rooms.values()) if (room.managers.contains(u.uid)) manage.put(room(room));
            // money and diamond are shown only to the user itself.
            return o("money", String.valueOf(u == r.user ? u.money : 0), "vips", vips, "vehicle_props", vehicles, "ward_props", new JSONArray(), "luck_number_props", new JSONArray(),
                    "manage_rooms", manage, "user_medal", new JSONArray(), "anchor_medal", new JSONArray(), "ward_switch", u.wardSwitch, "total", String.valueOf(u.spent), "diamond", String.valueOf(u == r.user ? u.diamond : 0),
                    "exp_info", levelInfo(u.spent), "anchor_info", put(levelInfo(u.received), "image", r.url("anchorlevel_" + level(u.received) + ".png")));   // the level page reads the level from its name
        });

        // Follows, fans, blacklist.
        s.on("serv_updatefriendship.php", r -> {
            User me = r.me(), u = other(r, "fuid");
            // A push parameter only changes the mute state and returns at once; the follow is left
            // as it was.
            if (r.has("push")) { if (r.i("push") == 0) me.muted.remove(u.uid); else me.muted.add(u.uid); return o(); }   // written 0 = on, 1 = off
            // Type 1 follows, unless either side has blocked the other; the followed user gets a
            // notice of type 2. Any other type unfollows.
            if (r.i("type") == 1) { if (me.blocked.contains(u.uid) || u.blocked.contains(me.uid)) throw new Fail(-1, "你们之间有拉黑关系"); me.follows.add(u.uid); st.notice(u.uid, me.uid, 2, "关注了你"); }
            else me.follows.remove(u.uid);
            return o("relation", relation(me, u), "avatar", u.avatar, "animation_message", "");
        });
        s.on("serv_getfriends.php|v2/users/followswithtop/{}", r -> {
            // The path uid wins, then fuid, then the signed-in user.
            User u = r.g.length > 0 ? st.users.get(r.g(0)) : r.has("fuid") ? other(r, "fuid") : r.me();
            if (u == null) throw new Fail(-1, "用户不存在");
            List<Integer> ids = new ArrayList<>();
            // On the v2 path type 2 lists fans; on the php path type 1 lists fans (its default is
            // 2). Otherwise the list is the follows.
            if (r.g.length > 0 ? r.i("type", 1) == 2 : r.i("type", 2) == 1) { for (User x : st.users.values()) if (x.follows.contains(u.uid)) ids.add(x.uid); }   // v2: 1 follows, 2 fans
            else { ids.addAll(u.top); for (int f : u.follows) if (!ids.contains(f)) ids.add(f); }
            JSONArray all = users(ids, r.user);
            // Each row's push flag is read from the uid at the same index in ids.
            for (int i = 0; i < all.length(); i++) put(all.optJSONObject(i), "push", u.muted.contains(ids.get(i)) ? 0 : 1);   // read 1 = on
            JSONArray p = page(all, r);
            // For example, 25 rows, startindex 0 and a page of 20 give php hasNext 1 and v2
            // hasNext 20; a last page gives v2 -1.
            int more = all.length() > r.i("startindex") + p.length() ? 1 : 0;   // v2 reads it as the next start index, -1 = no more
            return o("members", p, "users", p, "hasNext", r.g.length == 0 ? more : more == 1 ? r.i("startindex") + p.length() : -1, "push_switch", u.pushSwitch);
        });
        s.on("v2/users/top/{}", r -> { if (r.i("add") == 1) r.me().top.add(r.g(0)); else r.me().top.remove(r.g(0)); return o("success", true); });
        // Writes 0 as on and stores 1 as on, so request 0 stores 1 and any other value stores 0.
        s.on("serv_update_pushswitch.php", r -> { r.me().pushSwitch = r.i("push_switch") == 0 ? 1 : 0; return o(); });   // written 0 = on, read 1 = on
        s.on("serv_manageblacklist.php", r -> {
            User me = r.me(), u = other(r, "fuid");
            // Blocking also drops the follow and records the time in seconds for the blacklist
            // view; type other than 1 unblocks.
            if (r.i("type") == 1) { me.blocked.add(u.uid); me.follows.remove(u.uid); me.blockTimes.put(u.uid, State.now() / 1000); } else me.blocked.remove(u.uid);
            return o("relation", relation(me, u));
        });
        // The activity feed of the ones I follow (MyFollowFragment), newest first: 1 their photos, 2 their gifts,
        // 3 whom they followed, 4 their honours (none are kept here).
        s.on("serv_user_attention.php", r -> {
            User me = r.me();
            List<JSONObject> l = new ArrayList<>();
            // Type 1 lists the photos of followed users, each with its praise and comment counts.
            if (r.i("type") == 1) for (Photo p : st.photos.values()) {
                User u = st.users.get(p.uid);
                if (me.follows.contains(p.uid)) l.add(put(feed(u, p.time / 1000, p.note), "type", 1, "img1", p.url, "photo_bigurl", p.url, "photo_id", p.id,
                        "owner_uid", u.uid, "owner_nickname", u.nickname, "praise_num", p.praise, "comment_num", p.comments.size()));
            }
            // Type 2 lists gifts sent by followed users to users who still exist.
            if (r.i("type") == 2) for (GiftEvent e : st.giftLog) {
                User to = st.users.get(e.to); Gift g = st.gifts.get(e.giftId);
                if (me.follows.contains(e.from) && to != null) l.add(put(feed(st.users.get(e.from), e.time / 1000, "送给 " + to.nickname),
                        "relation_uid", to.uid, "relation_avatar", to.avatar, "str2", (g == null ? "礼物" : g.name) + " x" + e.num, "img1", ""));
            }
            // Type 3 lists the follow notices (type 2) whose follower the caller follows.
            if (r.i("type") == 3) for (JSONObject n : st.notices) {
                User to = st.users.get(n.optInt("to"));
                if (n.optInt("type") == 2 && me.follows.contains(n.optInt("from")) && to != null)
                    l.add(put(feed(st.users.get(n.optInt("from")), n.optLong("dateline"), "关注了 " + to.nickname), "relation_uid", to.uid, "relation_avatar", to.avatar));
            }
            // Sorted by dateline in seconds, newest first, then paged.
            l.sort((a, b) -> Long.compare(b.optLong("dateline"), a.optLong("dateline")));
            return o("users", page(new JSONArray(l), r));
        });
        s.on("serv_getblacklist.php", r -> {   // BlockUserInfo: when blocked and the birthday (s), as the profile holds it
            JSONArray a = users(r.me().blocked, r.me());
            for (int i = 0; i < a.length(); i++) {
                User u = st.users.get(a.optJSONObject(i).optInt("uid"));
                // The birthday is sent as a number only when the stored value is an integer
                // string; anything else gives 0.
                String birthday = u.profile.getOrDefault("birthday", "");
                put(a.optJSONObject(i), "dateline", r.me().blockTimes.getOrDefault(u.uid, 0L), "birthday", birthday.matches("-?\\d+") ? Long.parseLong(birthday) : 0);
            }
            return o("users", page(a, r));
        });
        s.on("serv_getinteractusers.php", r -> {
            // A type containing "praise" lists praise notices (type 1); every other type, "love"
            // included, lists type 2 rows.
            int kind = r.s("type", "").contains("praise") ? 1 : 2;   // photo praisers (rows of type 1 with the photo), else new fans
            List<JSONObject> notices = new ArrayList<>(st.notices);
            // "love" replaces the notices with one row per logged gift, each with kind 2 and the
            // gift's value as its change.
            if (r.s("type", "").equals("love")) {   // 美丽值: the gifts received, each raising it by its value
                notices.clear();
                for (GiftEvent e : st.giftLog) notices.add(o("to", e.to, "from", e.from, "type", kind, "dateline", e.time / 1000, "change", e.value));
            }
            JSONArray a = new JSONArray();
            for (JSONObject n : notices) {
                User u = st.users.get(n.optInt("from"));
                // Only rows addressed to the caller, of the kind asked, with a known sender are
                // kept.
                if (n.optInt("to") != r.me().uid || n.optInt("type") != kind || u == null) continue;
                String birthday = u.profile.getOrDefault("birthday", "");   // s, as the profile holds it
                // A birthday that is not an integer string goes out as null here, unlike the
                // blacklist, which sends 0.
                JSONObject row = put(user(u, r.me()), "dateline", String.valueOf(n.optLong("dateline")), "birthday", birthday.matches("-?\\d+") ? birthday : null,
                        "beautychange", String.valueOf(n.optLong("change")));
                // A praise notice's text holds the photo id, so the row can link the photo; a
                // deleted photo gives "0" and empty URLs.
                Photo p = st.photos.get(n.optInt("text"));
                if (kind == 1) put(row, "type", 1, "rid", p == null ? "0" : String.valueOf(p.id), "url", p == null ? "" : p.url, "big_url", p == null ? "" : p.url);
                a.put(row);
            }
            return o("members", page(a, r));
        });

        // Photos and comments.
        s.on("v2/image/uploadPhoto/{}", r -> {
            Photo p = new Photo();
            // The photo id comes from the shared counter, and its time is in ms.
            p.id = st.ids.incrementAndGet(); p.uid = r.me().uid; p.note = r.s("note", ""); p.time = State.now();
            p.url = s.save(r, "image", "photo-" + p.id);
            st.photos.put(p.id, p);
            return photo(p);
        });
        s.on("v2/image/uploadMsgPic/{}|v2/image/uploadMsgVideo|v2/sys/uploadErrorLog|v2/analytics/files", r -> {
            // Every path except the analytics upload needs a session; r.me() is called only for
            // that check.
            if (!r.path.equals("v2/analytics/files")) r.me();   // the tracker uploads its events signed in or not (from the login page on; each names its uid)
            String url = s.save(r, "image", "upload-" + st.ids.incrementAndGet());
            // Only message pictures join the list that the hot-sticker route serves.
            if (r.path.startsWith("v2/image/uploadMsgPic")) st.chatPictures.add(url);
            return o("str", url);
        });
        // The sticker service's hot list (chat library, SJChatModel.getSMEmoji): the pictures sent in private chat,
        // newest first, paged by offset/limit; signed md5(openid#secret#timestamp) with the client's own values.
        s.on("1.0/hot", r -> {
            // The expected sign is the MD5 of openid, the fixed secret and timestamp joined with
            // '#'; a mismatch answers status 403 with no data.
            String sign = AppServer.md5(r.q.get("openid") + "#YOUR_SM_SECRET#" + r.q.get("timestamp"));
            if (!sign.equals(r.q.get("sign"))) return o("meta", o("status", 403, "msg", "bad sign")).toString();
            int offset = Integer.parseInt(r.q.getOrDefault("offset", "0")), limit = Integer.parseInt(r.q.getOrDefault("limit", "20"));
            JSONArray data = new JSONArray();
            // Walks from the newest picture, skipping offset of them. For example, 5 pictures with
            // offset 2 give indices 2, 1, 0, and the next offset is 5.
            for (int i = st.chatPictures.size() - 1 - offset; i >= 0 && data.length() < limit; i--) {
                JSONObject pic = o("gif", st.chatPictures.get(i), "gif_still", st.chatPictures.get(i), "w", 120, "h", 120);
                data.put(o("thumb", pic, "origin", pic));
            }
            return o("meta", o("status", 200, "msg", "ok"), "data", data,
                    "pagination", o("offset", offset + data.length(), "totalCount", st.chatPictures.size(), "count", data.length())).toString();
        });
        // The chat emoji list (EmojiUtil, the constant emoji.json.url): code, still picture and animation of each emoji.
        s.on("emoji.json", r -> {
            JSONArray a = new JSONArray();
            // Each code is wrapped in brackets, such as "[smile]"; the files are made on first use
            // by emojiFile.
            for (String[] e : EMOJI) a.put(o("code", "[" + e[0] + "]", "static_url", r.url(emojiFile(e, "png")), "url", r.url(emojiFile(e, "gif"))));
            return o("statuscode", 0, "data", o("emoji_list", new JSONArray().put(o("emoji", a)))).toString();
        });
        s.on("serv_getalbum.php|serv_gethot.php", r -> {
            JSONArray a = new JSONArray();
            int uid = r.i("fuid");
            // fuid 0 lists every user's photos.
            for (Photo p : st.photos.values()) if (uid == 0 || p.uid == uid) a.put(photo(p));
            return o("album", page(a, r), "media", new JSONArray(), "number", String.valueOf(a.length()), "category_lists", new JSONArray(), "default_category", "");
        });
        s.on("serv_commentalbum.php", r -> {
            Photo p = st.photos.get(r.i("rid"));
            if (p == null) throw new Fail(-1, "照片不存在");
            User me = r.me();
            // buid and bnickname name the user being replied to, if any.
            p.comments.add(o("mid", st.ids.incrementAndGet(), "auid", me.uid, "anickname", me.nickname, "aavatar", me.avatar, "buid", r.i("buid"),
                    "bnickname", r.s("bnickname", ""), "bavatar", "", "note", r.s("note", ""), "dateline", State.now() / 1000, "rid", p.id));
            // The owner gets a notice of type 4 and a system message from account 1000038, which
            // opens the comment list.
            st.notice(p.uid, me.uid, 4, r.s("note", ""));
            notify(1000038, "评论", p.uid, me.nickname + ": " + r.s("note", ""));
            return o();
        });
        s.on("serv_getalbumcomment.php", r -> {
            Photo p = st.photos.get(r.i("rid"));
            if (p == null) throw new Fail(-1, "照片不存在");
            return o("msgnum", String.valueOf(p.comments.size()), "comment", page(arr(p.comments), r));
        });
        s.on("serv_user_comment_lists.php", r -> {
            JSONArray a = new JSONArray();
            User me = r.me();   // the comments on one's photos, in the keys of CommentInfo
            // Each comment is copied through parse(toString()) before keys are added, so the
            // stored comment keeps its original keys.
            for (Photo p : st.photos.values()) if (p.uid == me.uid) for (JSONObject c : p.comments)
                a.put(put(AppServer.parse(c.toString()), "comment_id", c.optInt("mid"), "a_uid", c.optInt("auid"), "a_nickname", c.optString("anickname"),
                        "a_avatar", c.optString("aavatar"), "b_nickname", c.optString("bnickname"), "comment", c.optString("note"), "photo_id", p.id,
                        "photo_url", p.url, "photo_bigurl", p.url, "owner_uid", me.uid, "owner_nickname", me.nickname, "owner_avatar", me.avatar,
                        "owner_gender", me.gender, "praise_num", p.praise, "comment_num", p.comments.size(), "type", 1));
            return o("comment", page(a, r), "comments", page(a, r));
        });
        s.on("serv_delete_usercomment.php", r -> {
            // A comment is removed only when its id matches and the caller wrote it or owns the
            // photo.
            for (Photo p : st.photos.values()) p.comments.removeIf(c -> c.optInt("mid") == r.i("comment_id") && (c.optInt("auid") == r.me().uid || p.uid == r.me().uid));
            return o();
        });
        s.on("serv_interact.php", r -> {   // praise, delete, report a photo
            Photo p = st.photos.get(r.i("objectid"));
            if (p == null) throw new Fail(-1, "照片不存在");
            String type = r.s("type", "");   // the client's words: praisephoto, deleteimage / delete_act_image, reportimage
            // Only the owner can delete. A delete asked by anyone else falls through to the praise
            // or report checks below.
            if (type.contains("delete") && p.uid == r.me().uid) st.photos.remove(p.id);
            else if (type.contains("praise") || r.i("type") == 1) { p.praise++; st.notice(p.uid, r.me().uid, 1, String.valueOf(p.id)); notify(1000042, "赞", p.uid, r.me().nickname + " 赞了你的照片"); }
            else st.notice(0, r.me().uid, 9, "report " + p.id + ": " + r.s("note", ""));
            return o();
        });
        s.on("v2/rooms/replay/{}", r -> o("entities", new JSONArray()));

        // Chat, notices.
        s.on("serv_getnotif.php", r -> {
            User me = r.me();
            // dateline is in seconds; only notices at or after it are counted.
            long since = r.i("dateline");
            JSONArray groups = new JSONArray(), fox = new JSONArray();
            int fansN = 0, praise = 0, comment = 0;
            for (JSONObject n : st.notices) {
                if (n.optInt("to") != me.uid || n.optLong("dateline") < since) continue;
                int t = n.optInt("type");
                // Types 2, 1 and 4 are only counted; every other type becomes a system message row
                // whose foxid is its dateline.
                if (t == 2) fansN++; else if (t == 1) praise++; else if (t == 4) comment++;
                else fox.put(put(AppServer.parse(n.toString()), "foxid", n.optLong("dateline"), "content", n.optString("text")));
            }
            Map<Integer, JSONObject> last = new LinkedHashMap<>();   // the conversations, newest message each
            // Keyed by the other user, so each conversation keeps its last logged message; the map
            // keeps the order in which each conversation first appeared.
            for (JSONObject c : st.chats) if (c.optInt("to") == me.uid || c.optInt("from") == me.uid) last.put(c.optInt("to") == me.uid ? c.optInt("from") : c.optInt("to"), c);
            for (Map.Entry<Integer, JSONObject> e : last.entrySet()) {
                User peer = st.users.get(e.getKey());
                if (peer == null || me.blocked.contains(peer.uid)) continue;
                // hasNewMessage is 1 only when that last message was to the caller and is no older
                // than dateline.
                groups.put(o("fuid", peer.uid, "messages", e.getValue().optString("message"), "lastupdatedate", e.getValue().optLong("dateline"), "avatar", peer.avatar,
                        "name", peer.nickname, "hasNewMessage", e.getValue().optInt("to") == me.uid && e.getValue().optLong("dateline") >= since ? 1 : 0, "is_vip", peer.vip, "isOfficial", "0"));
            }
            // sys_resource is filled only when the client's resource_version is below the
            // server's.
            return o("fans", fansN, "praise", praise, "comment", comment, "foxmessage", fox, "msgroups", groups, "dateline", State.now() / 1000,
                    "sync_time", State.now() / 1000, "sysresource_version", st.resourceVersion, "vip", me.vip, "perms", new JSONArray(),
                    "sys_resource", r.i("resource_version") < st.resourceVersion ? sysResource() : new JSONArray());
        });
        // A system message's id is its dateline, so every notice to the caller with that same
        // second is removed.
        s.on("serv_deal_sysmessage.php", r -> { st.notices.removeIf(n -> n.optInt("to") == r.me().uid && n.optLong("dateline") == r.i("foxid")); return o(); });
        s.on("v2/analytics/logs|v2/analytics/setting", r -> o());

        // Store, VIP, props, clothes, pretty numbers: bought with the balance.
        s.on("v2/mall/{}", r -> {
            String kind = r.g[0];
            // "buy" followed by a kind buys that kind, for example buyvip buys as "vip"; st.buy
            // returns the new deadline.
            if (kind.startsWith("buy")) { int id = r.i("adminPropId", r.i("productId")); long d = st.buy(r.me(), id, kind.substring(3)); return bought(id, o("money", r.me().money, "deadline", d)); }
            // A number as the path segment gets the whole store.
            if (kind.matches("\\d+")) {   // v2/mall/<uid>: the whole store as the store screen reads it
                JSONObject store = o("money", r.me().money, "props", new JSONArray(), "vehiclePropsBean", new JSONArray(), "vips", new JSONArray(), "wardPropsBean", new JSONArray());
                for (Item it : st.items.values()) {
                    // remain is the days left on the caller's copy, or empty when the caller does
                    // not own the item.
                    String remain = r.me().owned.containsKey(it.id) ? String.valueOf(daysLeft(r.me().owned.get(it.id))) : "";
                    JSONObject row = o("admin_pid", it.id, "productid", it.id, "name", it.name, "price", it.price, "spend", it.price, "renew_price", it.price, "duration", it.days,
                            "remain", remain, "unit", "", "pic_url", "", "image", "", "descr", it.name, "desc", it.name);
                    // A vip row's level is 2 for even item ids and 1 for odd ones.
                    if ("vip".equals(it.kind)) store.getJSONArray("vips").put(o("vip", it.id % 2 == 0 ? 2 : 1, "name", it.name, "vimage", "", "perms", new JSONArray().put(o("p_image", "", "p_des", it.name + "专属徽章", "p_name", "徽章")), "products", new JSONArray().put(row)));
                    else if ("vehicle".equals(it.kind)) store.getJSONArray("vehiclePropsBean").put(row);
                    else if ("ward".equals(it.kind)) store.getJSONArray("wardPropsBean").put(row);
                    else if ("prop".equals(it.kind)) store.getJSONArray("props").put(row);
                }
                return store;
            }
            // Any other segment lists items by kind, matched as a prefix: "vehicles" lists the
            // "vehicle" items.
            return o("entities", items(kind, r.user), "money", r.user == null ? 0 : r.user.money);
        });
        s.on("v2/users/clothes(/buyclothes)?", r -> {
            // The reply gives the days left on the new deadline.
            if (r.path.endsWith("buyclothes")) { long d = st.buy(r.me(), r.i("adminPropId"), "cloth"); return o("money", r.me().money, "days", daysLeft(d)); }
            return o("entities", items("cloth", r.user));
        });
        s.on("v2/users/clothes/my/{}", r -> o("entities", owned(st.users.get(r.g(0)), "cloth")));
        // use wears the cloth given and cancel clears it to 0.
        s.on("v2/users/clothes/(use|cancel)clothes", r -> { r.me().cloth = r.g[0].equals("use") ? r.i("adminPropId") : 0; return o("entities", owned(r.me(), "cloth")); });
        s.on("v2/prettyno(/my)?", r -> {
            if (r.path.endsWith("my")) return o("entities", owned(r.me(), "pretty"));
            JSONArray a = items("pretty", r.user);   // each under its tab (RoomPrettySignView), a number someone holds is sold (status 2)
            // A pretty number held by anyone, unexpired, is marked sold (status 2).
            for (int i = 0; i < a.length(); i++) put(a.optJSONObject(i), "admin_pid", a.optJSONObject(i).optInt("adminPropId"), "tab", st.items.get(a.optJSONObject(i).optInt("adminPropId")).tab,
                    "status", heldBy(a.optJSONObject(i).optInt("adminPropId")) != null ? 2 : 1);
            return o("entities", a);
        });
        s.on("v2/prettyno/buyprettyno", r -> {
            User holder = heldBy(r.i("adminPropId"));
            // A number held by someone else cannot be bought; the holder itself may renew it.
            if (holder != null && holder != r.me()) throw new Fail(-1, "该靓号已售出");
            return o("money", r.me().money, "deadline", st.buy(r.me(), r.i("adminPropId"), "pretty"));
        });
        s.on("v2/prettyno/(use|cancel)no", r -> { r.me().pretty = r.g[0].equals("use") ? r.i("adminPropId") : 0; return o("entities", owned(r.me(), "pretty")); });
        s.on("v2/prettyno/my/ind", r -> o("has", owns(r.me(), "pretty")));
        s.on("serv_getprops.php", r -> o("money", r.me().money, "current_pid", r.me().vehicle, "props", items(null, r.me())));
        s.on("serv_buyprop.php", r -> { st.buy(r.me(), r.i("admin_pid"), null); return bought(r.i("admin_pid"), o("money", r.me().money)); });
        s.on("serv_buy_vip.php", r -> {   // type 1: bought; 2: not enough money (retmsg offers the recharge)
            User me = r.me();
            // Too little money answers type 2 with the current vip and money rather than failing.
            if (st.items.containsKey(r.i("product_id")) && st.items.get(r.i("product_id")).price > me.money) return o("type", 2, "retmsg", "余额不足", "vip", me.vip, "money", me.money);
            st.buy(me, r.i("product_id"), "vip");
            return o("type", 1, "retmsg", "", "vip", me.vip, "money", me.money);
        });
        s.on("serv_update_wardswitch.php", r -> { r.me().wardSwitch = r.i("ward_switch"); return o(); });

        // Recharge goes through the payment stand-ins: orders are made and stay unpaid.
        s.on("v2/ypay/products/newAndroid|serv_getsysproducts.php|serv_getandroid_rechargelist.php|serv_smspay_products.php", r -> {
            JSONArray p = new JSONArray();
            // Each product costs its number in yuan and gives 100 coins per yuan, for example 30
            // gives 3000; both pay-channel entries carry the same product id.
            for (int rmb : new int[]{6, 30, 100, 298}) p.put(o("productid", rmb, "productId", rmb, "price", rmb, "money", rmb * 100, "gold", rmb, "name", rmb * 100 + "金币",
                    "products", new JSONArray().put(o("type", 116, "productId", rmb)).put(o("type", 131, "productId", rmb))));   // the pay channels (Alipay, WeChat)
            JSONArray convert = new JSONArray();   // 蜜金 into coins (蜜钻): c_id, the coins it gives, the 蜜金 it costs
            // Option c costs c·100 of the exchange currency and gives c·10 coins.
            for (int c = 1; c <= 3; c++) convert.put(o("c_id", c, "money", c * 10, "diamond", String.valueOf(c * 100)));
            return o("money", r.me().money, "diamond", r.me().diamond, "product_list", p, "products", p, "recharge_list", p, "recharge_list1", p, "recharge_list2", new JSONArray(),
                    "card_products", new JSONArray(), "frees", new JSONArray(), "convert", convert, "goldingot_convert", new JSONArray());
        });
        s.on("serv_exchangediamond.php", r -> {
            User me = r.me();
            int c = r.i("c_id");
            if (c < 1 || c > 3) throw new Fail(-1, "兑换选项不存在");
            // For example, c_id 2 needs at least 200 and turns 200 into 20 coins.
            if (me.diamond < c * 100) throw new Fail(-1, "您的蜜金数量不够");
            me.diamond -= c * 100; me.money += c * 10;
            return o("money", me.money, "diamonds", me.diamond);
        });
        s.on("serv_android_recharge.php|serv_order.php|v2/ypay/order(/lakala)?|v2/mlpay/(alipay|weixin)/app/channel|coreservice/system/(qqPayment|payment)/saveOrder.do", r -> {
            // Every order is stored unpaid, its id coming from the shared counter.
            JSONObject order = o("orderid", String.valueOf(st.ids.incrementAndGet()), "uid", r.me().uid, "productid", r.s("productid", r.s("productId", "")), "paid", false);
            String id = order.optString("orderid");   // the v2 order as the client reads it: the Alipay order string, the WeChat prepay fields
            put(order, "orderId", id, "ret", 0, "retMsg", "out_trade_no=" + id + "&total_amount=" + r.s("fee", "0"), "mchId", "stand-in", "prepayId", "prepay" + id,
                    "nonceStr", id, "timeStamp", String.valueOf(State.now() / 1000), "sign", "unsigned");
            st.orders.add(order);
            // v2 paths get the order wrapped in a status envelope as a string; the others get the
            // bare order.
            return r.path.startsWith("v2/") ? o("status", o("statuscode", 0, "message", ""), "data", order).toString() : order;
        });
        s.on("serv_get_androidrecharge_result.php", r -> {
            // A stored order always answers as unpaid, since nothing marks orders paid; an unknown
            // id answers as not found.
            for (JSONObject x : st.orders) if (x.optString("orderid").equals(r.s("orderid"))) throw new Fail(-1, "订单未支付");
            throw new Fail(-1, "订单不存在");
        });
        s.on("v2/ypay/islakalarecharge", r -> o("status", o("statuscode", 0, "message", ""), "data", o("success", false)).toString());

        // Guilds (army).
        s.on("armyservice11/armygroupinfo/config", r -> o("armyConfigData", o("createArmyCoin", 1000)));
        s.on("armyservice11/armygroupinfo/saveCustArmyGroupInfo.do", r -> {
            User me = r.me();
            // A user in a guild cannot found another, and founding costs 1000 coins.
            if (me.armyId != 0) throw new Fail(-1, "你已经加入了军团");
            if (me.money < 1000) throw new Fail(-300, "余额不足");
            me.money -= 1000;
            Guild g = new Guild();
            g.id = st.ids.incrementAndGet(); g.owner = me.uid; g.name = r.s("armyName", "guild"); g.icon = r.s("armyIconUrl", ""); g.announcement = r.s("announcement", "");
            // Stored roles are 1 leader, 2 manager, 3 member; the founder gets 1.
            g.members.put(me.uid, 1); me.armyId = g.id; st.guilds.put(g.id, g);
            return guild(g, me);
        });
        s.on("armyservice11/custarmygrouprank/weekrank/{}", r -> {   // this or last week (7 days), by the value of the gifts that the members sent
            // "this" covers the 7 days up to now, and any other value the 7 days before those.
            // Gifts are counted when from ≤ time < to.
            long to = State.now() - (r.g[0].equals("this") ? 0 : 7 * 86400000L), from = to - 7 * 86400000L;
            List<Object[]> l = new ArrayList<>();
            for (Guild g : st.guilds.values()) {
                long v = 0;
                for (GiftEvent e : st.giftLog) if (e.time >= from && e.time < to && g.members.containsKey(e.from)) v += e.value;
                l.add(new Object[]{g, v});
            }
            // Guilds are ranked by the value of gifts their current members sent in the window,
            // highest first.
            l.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
            JSONArray a = new JSONArray();
            for (Object[] x : l) a.put(put(guild((Guild) x[0], r.user), "conValue", x[1], "rank", a.length() + 1));
            return o("list", page(a, r));
        });
        s.on("armyservice11/armygroupinfo/(searcharmygroup|getarmygrouplist).do", r -> {
            JSONArray a = new JSONArray();
            // An empty searchtext matches every guild.
            for (Guild g : st.guilds.values()) if (g.name.contains(r.s("searchtext", ""))) a.put(guild(g, r.user));
            return o("result", page(a, r), "entities", page(a, r));
        });
        s.on("armyservice11/armygroupinfo/(getarmygroupjoin.do|updatearmygroupname.do|updateCustArmyGroupInfoAnnouncement.do)|armyservice11/armygroupmemberinfo/baseinfo", r -> {
            // armyGroupId names the guild; without it, the caller's own guild is used.
            Guild g = st.guilds.get(r.i("armyGroupId", r.user == null ? 0 : r.user.armyId));
            // baseinfo for someone in no guild answers all zeros instead of failing.
            if (g == null && r.path.contains("baseinfo")) return o("userStatus", 0, "armyRole", 0, "memberCount", 0);   // in no guild
            if (g == null) throw new Fail(-1, "军团不存在");
            if (!r.path.contains("join") && !r.path.contains("baseinfo")) {
                // Renaming or editing the announcement needs a stored role of 2 or less;
                // non-members count as 3.
                if (g.members.getOrDefault(r.me().uid, 3) > 2) throw new Fail(-1, "你不是军团管理员");
                g.name = r.s("armyGroupName", g.name); g.icon = r.s("armyIconUrl", g.icon); g.announcement = r.s("armyAnnouncement", g.announcement);
            }
            if (!r.path.contains("join")) return guild(g, r.user);
            JSONArray anchors = guarded(g);
            int onshow = 0;
            for (int i = 0; i < anchors.length(); i++) if (anchors.optJSONObject(i).optInt("liveStatus") == 1) onshow++;
            return put(guild(g, r.user), "teamperson", guild(g, r.user), "memberList", members(g, r.user, false), "anchorMemberList", anchors,
                    "memberCount", g.applies.size(), "totalAnchorNum", anchors.length(), "onshowAnchorNum", onshow);
        });
        s.on("armyservice11/armygroupmemberinfo/getArmyGroupMemberInfo.do", r -> {
            User u = other(r, "uid");
            Guild g = st.guilds.get(u.armyId);
            // role here is the stored value (1 leader, 2 manager, 3 member), not the 3-minus form
            // guild() sends.
            return g == null ? o("isJoin", 0) : put(guild(g, u), "isJoin", 1, "role", g.members.get(u.uid));
        });
        s.on("armyservice11/custarmygroupmemberapply/savearmygroupmemberapply.do", r -> {
            Guild g = st.guilds.get(r.i("armyGroupId"));
            // The guild must exist and the caller must be in no guild; a repeated apply is stored
            // again.
            if (g == null || r.me().armyId != 0) throw new Fail(-1, "无法加入");
            g.applies.add(r.me().uid); return o();
        });
        s.on("armyservice11/custarmygroupmemberapply/armyGroupMemberApply.do", r -> {   // the pending applicants (ArmyApproveAddBean)
            JSONArray a = new JSONArray();
            // applyDate is the current time, since apply times are not stored.
            for (int uid : guildOf(r).applies) { User u = st.users.get(uid); a.put(o("userUid", uid, "userNickName", u.nickname, "avatar", u.avatar, "status", 0, "type", 0, "applyDate", State.now() / 1000)); }
            return o("entities", users(guildOf(r).applies, r.user), "list", page(a, r));
        });
        s.on("armyservice11/custarmygroupmemberapply/updatearmygroupmemberapplystatus.do", r -> {
            Guild g = guildOf(r);
            if (g.members.getOrDefault(r.me().uid, 3) > 2) throw new Fail(-1, "你不是军团管理员");
            for (String x : r.s("uids", "").split(",")) {
                // Only uids that had applied are handled, and each application is removed whether
                // accepted or not.
                if (!x.matches("\\d+") || !g.applies.remove(Integer.parseInt(x))) continue;
                User u = st.users.get(Integer.parseInt(x));
                // Status 1 accepts an applicant who is still in no guild, as a member (3).
                if (r.i("status") == 1 && u.armyId == 0) { g.members.put(u.uid, 3); u.armyId = g.id; }
            }
            return o();
        });
        s.on("armyservice11/armygroupmemberinfo/(getArmyGroupMeberList.do|updatearmygroupmemberarmyrole.do)|armyservice11/custarmygrouprank/(memberrank|memberrank/top|anchormember/page)", r -> {
            Guild g = guildOf(r);
            if (r.path.contains("armyrole")) {
                if (g.members.getOrDefault(r.me().uid, 3) > 1) throw new Fail(-1, "你不是军团长");
                // The stored role becomes 3 - armyRole, so armyRole 1 stores 2 (manager) and 0
                // stores 3 (member); only current members change.
                for (String x : r.s("uids", "").split(",")) if (x.matches("\\d+") && g.members.containsKey(Integer.parseInt(x))) g.members.put(Integer.parseInt(x), 3 - r.i("armyRole", 0));
            }
            // The armygroupmemberinfo paths sort the leader and managers first; the rank paths
            // sort by spending alone.
            JSONArray a = members(g, r.user, r.path.contains("armygroupmemberinfo"));   // the member list: leader and managers first, as its headers expect
            for (int i = 0; i < a.length(); i++) put(a.optJSONObject(i), "isSign", g.signed.contains(a.optJSONObject(i).optInt("uid")) ? 1 : 0);
            return o("entities", a, "anchorMemberList", r.path.contains("anchormember") ? guarded(g) : a, "list", a,
                    "memberList", page(a, r), "teamperson", guild(g, r.user));   // GetTeamManagerParser: a page of members and the viewer's guild record
        });
        s.on("armyservice11/armygroupinfo/(exitarmygroup|updatearmygroupstatus|saveCustArmyGroupSignIn|updateisShowBadge).do", r -> {
            Guild g = guildOf(r); User me = r.me();
            // Sign-in fails when the caller is already in the signed set.
            if (r.g[0].equals("saveCustArmyGroupSignIn")) { if (!g.signed.add(me.uid)) throw new Fail(-1, "今天已经签到过了"); return o(); }
            if (r.g[0].equals("updateisShowBadge")) return o();
            // The leader cannot leave; a member leaving gets armyId 0.
            if (r.g[0].equals("exitarmygroup")) { if (g.owner == me.uid) throw new Fail(-1, "军团长只能解散军团"); g.members.remove(me.uid); me.armyId = 0; return o(); }
            if (g.owner != me.uid) throw new Fail(-1, "你不是军团长");
            // Dissolving, which only the leader may do, frees every member before the guild is
            // removed.
            for (int uid : g.members.keySet()) st.users.get(uid).armyId = 0;
            st.guilds.remove(g.id); return o();
        });

        // Red packets.
        s.on("v2/ygames/redpacket/setting", r -> o("gameConf", o("min_packet", "100", "max_packet", "100000", "min_share", "1", "max_share", "100",
                "margin_cust_share", String.valueOf(MIN_SHARE), "min_althletic_track_packet", "5000", "red_packet_mount_list", "100 500 1000 5000", "red_packet_copies", "5 10 20 50",
                "currentMoney", String.valueOf(r.me().money),
                "open_seconds", "0", "display_seconds", "60", "invalid_seconds", "300")));
        s.on("v2/ygames/redpacket/{}/packetgames", r -> {
            Room room = roomArg(r.g(0)); User me = r.me();
            // copies is at least 1.
            int amount = r.i("coinAmount"), copies = Math.max(1, r.i("copies", 1));
            // For example, 5 copies need at least 5 · MIN_SHARE = 5000 coins.
            if (amount < copies * MIN_SHARE) throw new Fail(-1, "每个红包平均不低于" + MIN_SHARE + "蜜钻");   // the rule the send dialog shows
            if (amount > me.money) throw new Fail(-300, "余额不足");
            // The whole amount leaves the sender at once and counts as spent.
            me.money -= amount; me.spent += amount;
            Packet p = new Packet();
            p.id = st.ids.incrementAndGet(); p.roomid = room.roomid; p.from = me.uid; p.amount = amount; p.copies = copies; p.time = State.now();
            st.packets.put(p.id, p);
            JSONArray list = new JSONArray();
            // The event lists every packet in this room that still has shares left, the new one
            // included.
            for (Packet x : st.packets.values()) if (x.roomid == room.roomid && x.got.size() < x.copies)
                list.put(put(user(st.users.get(x.from), null), "gameId", x.id, "dateline", x.time / 1000));
            ChatServer.send(toRoom(room, o("type", 235, "productId", 7612, "dataJson", o("basetime", State.now() / 1000).toString(), "packetList", list)));
            return o("gameId", p.id, "money", me.money);
        });
        s.on("v2/ygames/redpacket/{}/packetgames/{}(/close)?", r -> {
            Packet p = st.packets.get(r.g(1)); User me = r.me();
            if (p == null) throw new Fail(-1, "红包不存在");
            if (r.path.endsWith("close")) return o();
            // A user who already took a share gets the list again without taking another.
            if (!p.got.containsKey(me.uid)) {
                int left = p.amount; for (int v : p.got.values()) left -= v;
                int n = p.copies - p.got.size();
                if (n <= 0) throw new Fail(-2000, "红包已被抢完");   // RedPacketGetDialog: -2000 = all taken
                // Each taker gets the remaining amount divided by the shares left, at least 1, and
                // the last taker gets what is left. For example, 5000 in 3 shares gives 1666, 1667
                // and 1667.
                int share = n == 1 ? left : Math.max(1, left / n);
                p.got.put(me.uid, share); me.money += share;
            }
            JSONArray got = new JSONArray();
            User from = st.users.get(p.from);
            List<Map.Entry<Integer, Integer>> rows = new ArrayList<>(p.got.entrySet());
            rows.sort((x, y) -> Boolean.compare(x.getKey() != me.uid, y.getKey() != me.uid));   // the user's own share first: the dialog shows packets[0]
            for (Map.Entry<Integer, Integer> e : rows) {
                User u = st.users.get(e.getKey());
                got.put(o("id", p.id, "uid", u.uid, "gameId", p.id, "amount", e.getValue(), "status", 1, "avatar", u.avatar, "nickName", u.nickname,
                        "sendAvatar", from.avatar, "sendNickName", from.nickname, "datelineStr", ""));
            }
            return o("game", o("packets", got), "isFollowed", me.follows.contains(p.from) ? 1 : 0);
        });
        s.on("v2/users/{}/coupons", r -> {   // the game tickets that the user holds (GameTicketBean)
            JSONArray a = new JSONArray();
            User u = st.users.get(r.g(0));
            if (u != null) for (Map.Entry<Integer, Long> e : u.owned.entrySet()) {
                Item it = st.items.get(e.getKey());
                // Only unexpired items of kind ticket are listed; a deadline is in seconds.
                if ("ticket".equals(it.kind) && e.getValue() > State.now() / 1000) a.put(o("name", it.name, "icon", "", "num", 1, "price", it.price, "note", it.name + "，" + it.days + "天"));
            }
            return o("coupons", a);
        });

        // PK between two live rooms; the rooms are told with type 234.
        s.on("v2/ygames/pk/create", r -> {
            Room a = roomArg(r.i("roomId"));
            // Only the room's own anchor can start a PK.
            if (a.anchor != r.me()) throw new Fail(-1, "不是你的直播间");
            Room b = null;
            // The last numeric id in roomIds is used.
            for (String x : r.s("roomIds", "").split(",")) if (x.matches("\\d+")) b = st.rooms.get(Integer.parseInt(x));
            // Without a named room, the first other live room is taken.
            if (b == null) for (Room x : st.rooms.values()) if (x != a && x.liveStatus == 1) { b = x; break; }
            if (b == null) throw new Fail(-1, "暂无可以PK的直播间");
            Pk pk = new Pk();
            // The PK's start is now; accepting resets it.
            pk.id = st.ids.incrementAndGet(); pk.roomA = a.roomid; pk.roomB = b.roomid; pk.start = State.now();
            st.pks.put(pk.id, pk);
            pkEvent(pk, 1);
            return pk(pk);
        });
        s.on("v2/ygames/pk/accept|v2/ygames/pk/cancel|v2/ygames/pk/anchorquit", r -> {
            Pk pk = st.pks.get(r.i("pkId"));
            if (pk == null) throw new Fail(-1, "PK不存在");
            boolean accept = r.path.endsWith("accept");
            // accepted: the PK starts (4) and runs PK_SECONDS; withdrawn: the invitation goes (9); quit: refused (3) or ended (6)
            int subtype = accept ? 4 : r.path.endsWith("cancel") ? 9 : pk.status == 1 ? 3 : 6;
            // Any answer other than accept sets status 8, which ends the PK for onPk and pkClock.
            if (accept) { pk.status = 2; pk.start = State.now(); } else pk.status = 8;
            pkEvent(pk, subtype);
            return o();
        });
        s.on("v2/ygames/pk/(\\d+)|v2/ygames/cm/info/(\\d+)", r -> {
            Pk pk = st.pks.get(r.g(0));
            // The number is tried as a PK id first and then as a room id, where the last matching
            // PK wins.
            if (pk == null) for (Pk x : st.pks.values()) if (x.roomA == r.g(0) || x.roomB == r.g(0)) pk = x;
            if (pk == null) throw new Fail(-1, "PK不存在");
            return pk(pk);
        });
        s.on("v2/yrooms/{}/pk/status|games/pkgame/room/{}/status", r -> {
            // Only a PK that is not yet over (status below 8) counts as the room's PK.
            for (Pk x : st.pks.values()) if ((x.roomA == r.g(0) || x.roomB == r.g(0)) && x.status < 8) return put(pk(x), "pk", pk(x).optJSONObject("basedata"));
            return o("onPK", false, "pushMediaUrl", "rtmp://127.0.0.1/live/" + r.g(0), "linkMicType", "", "roomIds", new JSONArray());   // the anchor's push address
        });
        s.on("v2/ygames/banned/room/{}/info", r -> o("inBlackList", 0, "bannedDuration", 0));
        // Ranks over all time with false, the choice that rankDef's anchor list uses.
        s.on("v2/ygames/pkrank", r -> o("entities", ranks(st.rank(false, null, null, 0), r.user)));
        // The second half of the routes is bound after these, on the same server.
        register2();
    }

    /** The rest: families (the same guilds), activities, closeness, medals and levels, PK details, account care. */
    void register2() {
        // Families are the guilds under their older requests.
        s.on("serv_getfamilyposters.php|serv_searchfamily.php|serv_getfamilyboard.php", r -> {
            JSONArray a = new JSONArray();
            // An empty keyword lists every guild as a family.
            for (Guild g : st.guilds.values()) if (g.name.contains(r.s("keyword", ""))) a.put(family(g, r.user));
            Guild mine = r.user == null ? null : st.guilds.get(r.user.armyId);
            // The caller's own family comes first in the reply; a caller in no family sees
            // is_family_member 0.
            return put(mine == null ? o("is_family_member", 0) : family(mine, r.user), "familyposters", new JSONArray().put(o("content", page(a, r))),
                    "family", page(a, r), "board", page(a, r));
        });
        s.on("serv_checkmyfamily.php", r -> { Guild g = st.guilds.get(r.me().armyId); return g == null ? o("status", 0) : put(family(g, r.me()), "status", 1, "family_verify_result", 1); });
        s.on("serv_getfamilyinfo.php|serv_getfamilymembers.php", r -> {
            Guild g = st.guilds.get(r.i("family_id"));
            if (g == null) throw new Fail(-1, "家族不存在");
            JSONArray persons = users(g.members.keySet(), r.user);
            // my_class is the stored guild role (1 leader, 2 manager, 3 member).
            for (int i = 0; i < persons.length(); i++) put(persons.optJSONObject(i), "my_class", g.members.get(persons.optJSONObject(i).optInt("uid")));
            return put(family(g, r.user), "persons", page(persons, r));
        });
        s.on("serv_joinfamily.php", r -> {
            Guild g = st.guilds.get(r.i("family_id"));
            // The same rules as a guild apply: the family must exist and the caller must be in
            // none.
            if (g == null || r.me().armyId != 0) throw new Fail(-1, "无法加入");
            g.applies.add(r.me().uid); return family(g, r.me());
        });
        s.on("serv_getfamilyapplyinfo.php", r -> o("applicant", users(familyOf(r).applies, r.user)));
        // The applicant is named by id and removed without joining.
        s.on("serv_deletefamilyapplyinfo.php", r -> { familyOf(r).applies.remove(r.i("id")); return o(); });
        s.on("serv_managefamilymembers.php", r -> {   // type 1 accept an applicant, 2 remove a member
            Guild g = familyOf(r);
            if (g.members.getOrDefault(r.me().uid, 3) > 2) throw new Fail(-1, "你不是家族管理员");
            User u = other(r, "fuid");
            // Type 1 accepts only an uid that had applied and is in no guild; type 2 removes
            // anyone but the owner.
            if (r.i("type") == 1 && g.applies.remove(u.uid) && u.armyId == 0) { g.members.put(u.uid, 3); u.armyId = g.id; }
            else if (r.i("type") == 2 && u.uid != g.owner && g.members.remove(u.uid) != null) u.armyId = 0;
            return o();
        });
        s.on("serv_editfamily.php", r -> {   // request_type 1 create, else edit
            User me = r.me();
            Guild g = st.guilds.get(r.i("family_id"));
            // A missing or unknown family_id founds a new family with the caller as leader;
            // founding is free here, unlike the guild route.
            if (g == null) {
                if (me.armyId != 0) throw new Fail(-1, "你已经加入了家族");
                g = new Guild(); g.id = st.ids.incrementAndGet(); g.owner = me.uid; g.members.put(me.uid, 1); me.armyId = g.id; st.guilds.put(g.id, g);
            } else if (g.owner != me.uid) throw new Fail(-1, "你不是族长");
            // A new family with no name sent is called 家族; the notice falls back to the
            // introduction.
            g.name = r.s("family_name", g.name == null ? "家族" : g.name); g.announcement = r.s("family_notice", r.s("family_introduction", g.announcement));
            if (!r.files.isEmpty()) g.icon = s.save(r, "poster", "family-" + g.id);
            return put(family(g, me), "family_class", 1, "upgrade_desc", "");
        });

        // Activities and the comment boards (activity, hall, family).
        s.on("serv_getactivities.php", r -> {
            JSONArray a = new JSONArray();
            // Type 2 lists only the activities the caller joined; each copy gets its join count
            // and page.
            for (JSONObject x : st.activities.values())
                if (r.i("type") != 2 || joined(x, r.me())) a.put(put(AppServer.parse(x.toString()), "joinnum", x.optJSONArray("joins") == null ? 0 : x.optJSONArray("joins").length(), "activity_status", x.optInt("status"),
                        "app_url", s.base + "/h5/activity/" + x.optInt("aid")));   // the activity's page
            return o("posters", page(a, r), "take_turn_time", 5, "has_recommend", 0, "recommend_hotact_title", "");
        });
        s.on("serv_getactdetail.php|serv_getactuserinfo.php", r -> {
            JSONObject x = activity(r.i("aid"));
            JSONArray partner = new JSONArray(), joins = x.optJSONArray("joins");
            // Each joined uid becomes a user card.
            for (int i = 0; joins != null && i < joins.length(); i++) partner.put(user(st.users.get(joins.optInt(i)), r.user));
            return put(AppServer.parse(x.toString()), "joinflag", joined(x, r.user) ? 1 : 0, "partner", page(partner, r), "ruleurl", "");
        });
        s.on("serv_applyact.php", r -> {
            JSONObject x = activity(r.i("aid"));
            if (joined(x, r.me())) throw new Fail(-1, "你已经参加了");
            JSONArray joins = x.optJSONArray("joins");
            // The joins array is made on the first apply.
            if (joins == null) put(x, "joins", joins = new JSONArray());
            joins.put(r.me().uid);
            // Each participant's intro is stored on the activity under intro_<uid>.
            put(x, "intro_" + r.me().uid, r.s("intro", ""));
            return o();
        });
        s.on("serv_updateactintro.php", r -> { JSONObject x = activity(r.i("aid")); if (!joined(x, r.me())) throw new Fail(-1, "你还没有参加"); put(x, "intro_" + r.me().uid, r.s("note", "")); return o(); });
        s.on("serv_getactvoters.php", r -> o("voters", new JSONArray()));
        s.on("serv_commentact.php|serv_commenthall.php", r -> {
            // Hall comments are keyed by act_id; with category present the board is a family's;
            // otherwise an activity's.
            String key = (r.path.contains("hall") ? "hall:" + r.i("act_id") : r.has("category") ? "family:" + r.i("aid") : "act:" + r.i("aid"));
            User me = r.me();
            // mid and id share one counter value, one as a number and one as a string.
            JSONObject c = o("mid", st.ids.incrementAndGet(), "id", String.valueOf(st.ids.get()), "auid", me.uid, "anickname", me.nickname, "aavatar", me.avatar,
                    "buid", r.i("buid"), "bnickname", r.s("bnickname", ""), "bavatar", "", "note", r.s("note", ""), "dateline", State.now() / 1000);
            st.comments.computeIfAbsent(key, k -> new ArrayList<>()).add(c);
            return o("id", c.optString("id"), "dateline", String.valueOf(c.optLong("dateline")), "join_flog", "1");
        });
        s.on("serv_getactcomment.php|serv_gethallactcomment.php", r -> {
            // Reads the same keys serv_commentact writes, so a board with no comments answers an
            // empty list.
            String key = r.path.contains("hall") ? "hall:" + r.i("act_id") : r.has("category") ? "family:" + r.i("aid") : "act:" + r.i("aid");
            List<JSONObject> l = st.comments.getOrDefault(key, new ArrayList<>());
            return o("msgnum", String.valueOf(l.size()), "comment", page(arr(l), r), "comments", page(arr(l), r));
        });

        // Closeness: the value of the gifts between two users.
        s.on("v2/closenessservices/rules", r -> o("entities", new JSONArray().put(o("id", 1, "eventTypeId", 1, "eventSubtype", "gift", "desc", "送出1金币的礼物 = 1亲密度", "value", 1, "limit", 0))));
        s.on("v2/closenessservices/users/{}/closeness", r -> {
            User u = st.users.get(r.g(0));
            if (u == null) throw new Fail(-1, "用户不存在");
            JSONArray to = closeness(u, true), me = closeness(u, false);
            return o("closeTo", page(to, r), "closeToMe", page(me, r), "closeToCount", to.length(), "closeToMeCount", me.length());
        });
        s.on("v2/closenessservices/users/{}/closeness/{}", r -> {
            long v = 0;
            // Closeness is the total value of gifts from the first uid to the second.
            for (GiftEvent e : st.giftLog) if (e.from == r.g(0) && e.to == r.g(1)) v += e.value;
            // For example, 1500 gives level 2, next level 3, 500 to upgrade and progress 75.
            return o("closeness", o("closeness", v, "currentLevel", level(v), "nextLevel", level(v) + 1, "closenessToUpgrade", next(v) - v, "progress", 100 * v / next(v), "rank", 0));
        });

        // Medals and levels, computed from what a user spent and received.
        s.on("v2/medalservice/medals/{}(/manage)?|serv_getusermedals.php", r -> {
            // A numeric path uid of a known user is used; otherwise fuid, or the caller.
            User u = r.g.length > 0 && r.g[0].matches("\\d+") && st.users.containsKey(r.g(0)) ? st.users.get(r.g(0)) : other(r, "fuid");
            return o("level", level(u.spent), "user_level", level(u.spent), "anchor_level", level(u.received), "can_show", 1, "user_max_show", 3, "anchor_max_show", 3,
                    "user_level_url", "", "anchor_level_url", "", "userMedal", new JSONArray(), "anchorMedal", new JSONArray(), "rcv_medals", new JSONArray(), "wanted_medals", new JSONArray());
        });
        s.on("serv_getuserlevel.php", r -> {
            User u = other(r, "fuid");
            JSONArray levels = new JSONArray();
            // The table lists 1000, 2000, 4000 … for i = 1 to 10, the same doubling steps that
            // level() counts.
            for (int i = 1; i <= 10; i++) levels.put(o("level", i, "value", next(0) * (1L << (i - 1))));
            // Type 2 reports the level of what was received, anything else the level of what was
            // spent.
            return o("user_level_id", String.valueOf(level(r.i("type") == 2 ? u.received : u.spent)), "user_level_image", "", "levels", levels);
        });
        s.on("serv_getrankdetail.php", r -> {   // the value card: coins, coins spent, the value with its change over the last day and its rank
            User u = other(r, "fuid");
            boolean anchor = r.i("category") == 2;
            // change sums the gifts of the last 24 hours on the chosen side.
            long total = anchor ? u.received : u.spent, now = State.now(), change = 0;
            for (State.GiftEvent e : st.giftLog) if ((anchor ? e.to : e.from) == u.uid && e.time > now - 86400000L) change += e.value;
            List<Map.Entry<Integer, Long>> rank = st.rank(!anchor, null, null, 0);
            int pos = 0;
            while (pos < rank.size() && rank.get(pos).getKey() != u.uid) pos++;
            // lasttotalscore is the value before that day's change; an unranked user's rank is
            // "-".
            return o("money", u.money, "spendmoney", u.spent, "totalscore", total, "changescore", change, "lasttotalscore", total - change,
                    "totalrankdesc", pos < rank.size() ? String.valueOf(pos + 1) : "-", "dateline", now / 1000);
        });
        s.on("serv_getletterusers.php", r -> {
            JSONArray a = new JSONArray();
            for (Map.Entry<Integer, Long> e : st.rank(true, null, null, 0)) a.put(o("uid", e.getKey(), "wealthvalue", e.getValue()));
            return o("users", a);
        });
        s.on("serv_get_achievement_profile.php|serv_getprofile_info.php", r -> { User u = other(r, "fuid"); return put(user(u, r.user), "level", level(u.spent), "anchor_level", level(u.received)); });
        s.on("serv_getsystags.php", r -> {   // type 4, the profile's interests, each by its title
            JSONArray a = new JSONArray();
            for (String t : new String[]{"音乐", "舞蹈", "旅行", "美食", "运动", "电影"}) a.put(o("title", t));
            return o("tags", a);
        });
        s.on("serv_getnearby.php", r -> {
            JSONArray a = new JSONArray();
            User me = r.me();
            // The caller's position is replaced by the request's; missing values are 0.
            me.lat = Double.parseDouble(r.s("latitude", "0")); me.lon = Double.parseDouble(r.s("longitude", "0"));
            List<User> near = new ArrayList<>();
            for (User u : st.users.values()) if (!u.visitor && u != me) near.add(u);
            // Every other non-visitor user is sorted by distance from the caller, nearest first.
            near.sort(Comparator.comparingDouble(u -> km(me, u)));
            // Locale.US keeps the decimal point a dot, for example "12.3".
            for (User u : near) a.put(put(user(u, me), "distance", String.format(Locale.US, "%.1f", km(me, u)), "location", "", "longitude", String.valueOf(u.lon), "latitude", String.valueOf(u.lat)));
            return o("nearby", new JSONArray().put(o("persons", page(a, r))));   // the client reads the persons of the first group
        });
        s.on("serv_getvipdetail.php", r -> {   // the VIP levels with their products, and the ones I own
            JSONArray vips = new JSONArray(), owns = new JSONArray();
            for (Item it : st.items.values()) {
                if (!"vip".equals(it.kind)) continue;
                JSONObject product = o("productid", it.id, "name", it.name + " " + it.days + "d", "spend", it.price, "renew_price", it.price, "iap_product_id", "", "duration", it.days);
                // A product over 30 days is added to the last level row made. This needs st.items
                // to list each level's month product just before its longer ones.
                if (it.days > 30) vips.optJSONObject(vips.length() - 1).optJSONArray("products").put(product);   // the level's longer product, listed after its month
                else vips.put(o("vip", it.id % 2 == 0 ? 2 : 1, "name", it.name, "vimage", "", "perms", new JSONArray().put(o("p_image", "", "p_des", it.name + "专属徽章", "p_name", "徽章")), "products", new JSONArray().put(product)));
                // Owned rows are added for every owned vip item, the longer ones included.
                if (r.me().owned.containsKey(it.id)) owns.put(o("vip", it.id % 2 == 0 ? 2 : 1, "left", daysLeft(r.me().owned.get(it.id)), "vimage", "", "vdes", it.name, "btn_des", "", "alert_des", ""));
            }
            return o("vips", vips, "owns", owns, "btn_show", 2, "curr_desc", r.me().vip > 0 ? "VIP" + r.me().vip : "", "info", "", "money", r.me().money, "vip", r.me().vip);
        });
        s.on("serv_vip_exchange_gold.php", r -> { throw new Fail(-1, "没有可兑换的金币"); });
        s.on("serv_getprop_detail.php", r -> {
            Item it = st.items.get(r.i("admin_pid"));
            if (it == null) throw new Fail(-1, "商品不存在");
            List<Integer> ids = new ArrayList<>();
            // persons lists every user who has ever had the item, whether or not it has expired.
            for (User u : st.users.values()) if (u.owned.containsKey(it.id)) ids.add(u.uid);
            return o("prop", o("admin_pid", it.id, "name", it.name, "price", it.price), "persons", users(ids, r.user));
        });
        s.on("v2/users/{}/receivedgifts", r -> {
            JSONArray a = new JSONArray();
            for (int i = st.giftLog.size() - 1; i >= 0; i--) {   // the newest first, each naming its sender
                GiftEvent e = st.giftLog.get(i);
                // Each row names the sender, newest first.
                if (e.to == r.g(0)) a.put(notice(e, st.users.get(e.from)));
            }
            return o("list", page(a, r));
        });
        s.on("v2/yrooms/posters", r -> {   // the room's posters, each opening its page
            JSONArray a = new JSONArray();
            // Each poster is copied before the image and page URL are added.
            for (JSONObject p : st.posters) a.put(put(AppServer.parse(p.toString()), "image", "", "app_url", s.base + "/h5/poster/" + p.optInt("id")));
            return o("posters", a, "take_turn_time", 5);
        });
        s.on("h5/(poster|notice|activity|box)/(\\d+)", r -> {   // the pages of posters, H5 notices, activities and the room's page item
            int id = Integer.parseInt(r.g[1]);
            // Notices and posters match on id; activities match on id or, when that is missing,
            // aid.
            List<JSONObject> l = r.g[0].equals("poster") ? st.posters : r.g[0].equals("notice") ? st.h5Notices : r.g[0].equals("activity") ? new ArrayList<>(st.activities.values()) : new ArrayList<>();
            for (JSONObject x : l) if (x.optInt("id", x.optInt("aid")) == id) return page(x.optString("title"));
            // The box pages come from BOXES, and only under the box path.
            for (Object[] b : BOXES) if (r.g[0].equals("box") && (Integer) b[0] == id) return page((String) b[2]);
            throw new Fail(-1, "页面不存在");
        });
        s.on("games/(\\d+).zip", r -> {   // a room game's files, zipped
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            JSONObject g = game(Integer.parseInt(r.g[0]));
            // A code that no box game carries has an empty name and is refused.
            if (g.optString("gameName").isEmpty()) throw new Fail(-1, "游戏不存在");
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                out.putNextEntry(new java.util.zip.ZipEntry("main.js"));
                // The zip holds a single main.js whose only line names the game and its version.
                out.write(("// " + g.optString("gameName") + " " + g.optInt("gameVersion") + "\n").getBytes("UTF-8"));
            }
            return zip.toByteArray();
        });
        // The caller's own room; live time counts only while the room is live.
        s.on("v2/yrooms/show/info", r -> { Room room = roomArg(r.me().uid); long live = room.liveStatus == 1 ? (State.now() - room.startTime) / 1000 : 0;
            // AnchorSpeechRateDialog: the speaking share (%) of the sample groups that the anchor's speech reports counted
            String ratio = String.valueOf(r.me().groups == 0 ? 0 : Math.round(100f * r.me().speakGroups / r.me().groups));
            return o("members", room.members.size(), "hostValue", room.hostValue, "liveStatus", room.liveStatus, "speakingRatio", ratio, "totalSeconds", live, "remark", "开口率"); });
        s.on("v2/yrooms/sales/buy", r -> { throw new Fail(-1, "暂无可购买的商品"); });
        s.on("serv_getoldmsg_shall.php", r -> {
            Room room = roomArg(r.i("roomid"));
            JSONArray a = new JSONArray();
            // msgid 0 takes all stored messages; otherwise only older ones.
            for (JSONObject m : room.chat) if (r.i("msgid") == 0 || m.optInt("msgid") < r.i("msgid")) a.put(m);
            JSONArray last = new JSONArray();
            // Keeps the last recordnum (default 20) of them, oldest first.
            for (int i = Math.max(0, a.length() - r.i("recordnum", 20)); i < a.length(); i++) last.put(a.opt(i));
            return o("message", last);
        });

        // Daily rewards (a grid of days), tasks, shares, reports.
        s.on("serv_gethalltaskext.php", r -> {
            JSONArray rewards = new JSONArray();
            // Day d of the grid rewards 10·d coins.
            for (int d = 1; d <= 7; d++) rewards.put(o("rewardid", d, "category", 1, "icon", "", "value", 10 * d));
            return o("days", r.me().signDays, "rewards", rewards, "extra_rewards", new JSONArray());
        });
        s.on("serv_rewardhalltaskext.php|serv_rewardhalltask.php", r -> {
            User me = r.me();
            // Days are counted as whole UTC days since the epoch; a second claim the same day
            // fails.
            if (State.now() / 86400000L == me.lastSign / 86400000L) throw new Fail(-1, "今天已经领取过了");
            // The day runs 1 to 7 and then back to 1; for example, day 7 is followed by day 1 with
            // 10 coins.
            me.signDays = me.signDays % 7 + 1; me.lastSign = State.now(); me.money += 10 * me.signDays;
            return o("money", me.money, "status_code", 0, "title", "第" + me.signDays + "天", "detail", "+" + 10 * me.signDays);
        });
        s.on("serv_gethalltask_detail.php", r -> o("tasks", new JSONArray().put(o("task_id", 1, "title", "每日签到", "status", State.now() / 86400000L == r.me().lastSign / 86400000L ? 1 : 0, "reward", "10", "descr", "", "icon", "", "help", "", "task_type", "1"))));
        s.on("serv_completetask.php|serv_report_uploadmedia_status.php", r -> o());
        s.on("serv_syssetup.php", r -> { st.notice(0, r.user == null ? 0 : r.user.uid, 9, "feedback: " + r.s("note", "")); return o("version", r.s("currver", "")); });
        s.on("serv_get_sharedetail.php", r -> o("shares", new JSONArray(), "pic_url", "", "url", s.base));
        s.on("serv_getadlist.php|serv_fatetoday_get.php", r -> o("posters", new JSONArray(), "ads", new JSONArray(), "persons", new JSONArray()));
        // The game hall (GameHall): type 1 asks for the games (the one game_id when given), type 2 counts a download of game_id.
        s.on("serv_recommend_game.php", r -> {
            JSONArray a = new JSONArray();
            // game_id 0 lists every game.
            for (JSONObject g : st.games) if (r.i("game_id") == 0 || g.optInt("game_id") == r.i("game_id")) {
                // Type 2 counts a download on the stored game before the copy is sent.
                if (r.i("type") == 2) put(g, "downloads", g.optInt("downloads") + 1);
                a.put(put(AppServer.parse(g.toString()), "download_url", s.base + "/" + g.optString("download_url")));
            }
            return o("games", a);
        });
        // A code is accepted when it is empty or starts with the server's base address.
        s.on("v2/code/check/result", r -> o("status", o("statuscode", 0, "message", ""), "data", o("success", r.s("code", "").startsWith(s.base) || r.s("code", "").isEmpty())).toString());
        s.on("v2/users/setting", r -> o("userResources", new JSONArray()));
        s.on("serv_get_specialnews.php", r -> {   // the newest notice for me
            // Walks from the newest notice to find the newest one for the caller.
            for (int i = st.notices.size() - 1; i >= 0; i--) {
                JSONObject n = st.notices.get(i);
                if (n.optInt("to") == r.me().uid) return o("pushid", n.optLong("dateline"), "show_type", n.optInt("type"), "content", n.optString("text"), "title_image", "", "bg_image", "", "user", new JSONArray());
            }
            throw new Fail(-1, "暂无新消息");
        });
        s.on("v2/users/remark/name", r -> { r.me().remarks.put(r.i("fuid", r.i("uid")), r.s("remarkName", r.s("name", ""))); return o(); });
        s.on("v2/users/customerUser", r -> o("uid", st.service.uid));

        // Dance partners and private calls between users.
        s.on("serv_dp_update_relation.php|serv_dp_reply_request.php", r -> {   // type 1 ask / accept, 2 end
            User me = r.me(), u = other(r, "fuid");
            // Type 2 ends the partnership on both sides.
            if (r.i("type") == 2) { me.partners.remove(u.uid); u.partners.remove(me.uid); }
            else if (me.partnerAsks.remove(u.uid)) { me.partners.add(u.uid); u.partners.add(me.uid); }
            else u.partnerAsks.add(me.uid);
            return o("relation", me.partners.contains(u.uid) ? 1 : 0);
        });
        s.on("serv_dp_mine_get.php", r -> {
            User u = other(r, "fuid");
            return o("dp_count", u.partners.size(), "avatar", u.avatar, "is_myself", u == r.user ? 1 : 0, "follow_relation_status", relation(r.user, u),
                    "dp_relation_status", r.user != null && u.partners.contains(r.user.uid) ? 1 : 0, "persons", users(r.i("type") == 2 ? u.partnerAsks : u.partners, r.user));
        });
        // rateid defaults to 1.
        s.on("serv_ppcall_usersetup.php", r -> { r.me().callStatus = r.i("status"); r.me().callRate = r.i("rateid", 1); return o(); });
        s.on("serv_ppcall_userdetail.php|serv_check_ppcall.php", r -> {
            User u = r.has("fuid") ? other(r, "fuid") : r.me();
            // The price is callRate · 10; max_time is the caller's money divided by it, for
            // example 500 coins at rate 2 give 25.
            return o("status", u.callStatus, "rateid", u.callRate, "price", String.valueOf(u.callRate * 10), "max_time", String.valueOf(u.callStatus == 1 ? r.me().money / (u.callRate * 10) : 0), "notice", "");
        });
        s.on("serv_ppcall.php", r -> {
            User me = r.me(), u = other(r, "fuid");
            if (u.callStatus != 1) throw new Fail(-1, "对方未开启通话");
            return o("token", UUID.randomUUID().toString(), "money", me.money, "relation", relation(me, u), "avatar", u.avatar);
        });
        s.on("serv_ppcall_userlist.php", r -> o("records", new JSONArray()));

        // Account care: deleting an account (SMS code), juvenile mode.
        s.on("v2/users/delete/smsVerify/send", r -> { st.smsCode(r.s("phone", r.me().mobile)); return o(); });
        s.on("v2/users/delete/{}/userWealth", r -> o("wealth", r.me().money));
        s.on("v2/users/delete/{}/delete", r -> {
            User me = r.me();
            // The SMS code is checked against the phone given, or else the bound mobile.
            if (!st.checkCode(r.s("phone", me.mobile), r.s("code"))) throw new Fail(-1, "验证码错误");
            // Removes the user, the user's room and all of its sessions.
            st.users.remove(me.uid); st.rooms.remove(me.uid); st.sessions.values().removeIf(x -> (Integer) x[0] == me.uid);
            return o();
        });
        s.on("v2/users/usersupervisions/(supervise|cancelSupervision|changePassword|authentation)", r -> {
            User me = r.me();
            String op = r.g[0], pass = r.s("password", "");
            // supervise sets the password; every other operation needs the current one, and
            // changePassword reads it from oldPassword.
            if (op.equals("supervise")) me.superPass = pass;
            else if (me.superPass == null || !me.superPass.equals(op.equals("changePassword") ? r.s("oldPassword", "") : pass)) return o("success", false);
            else if (op.equals("cancelSupervision")) me.superPass = null;
            else if (op.equals("changePassword")) me.superPass = pass;
            return o("success", true);
        });

        // PK details and co-mic links between two rooms.
        s.on("v2/ygames/anchor/info", r -> {
            // The anchor is found by showId, and only among users with a room; roomId is the uid,
            // which keys the room.
            for (User u : st.users.values()) if (String.valueOf(u.showid).equals(r.s("showId")) && roomOf(u) != null) return put(user(u, r.user), "roomId", u.uid, "onPK", onPk(u.uid) != null);
            throw new Fail(-1, "主播不存在");
        });
        s.on("v2/ygames/pk/(\\d+)/anchorInfo", r -> { Room room = roomArg(r.g(0)); return put(user(room.anchor, r.user), "roomId", room.roomid, "onPK", onPk(room.roomid) != null, "winTimes", 0); });
        s.on("v2/ygames/pk/(\\d+)/(pks/cm|pkhistory|detailAndCm)", r -> {
            JSONArray a = new JSONArray();
            JSONArray invited = new JSONArray();   // the invitations to this room that wait for its answer (pkWebType 0 a PK, 1 a link)
            for (Pk pk : st.pks.values()) {
                // Lists PKs with this room on either side, or with this id.
                if (pk.roomA == r.g(0) || pk.roomB == r.g(0) || pk.id == r.g(0)) a.put(pk(pk));
                // Invitations are PKs where this room is side B and the status is below 2.
                if (pk.roomB == r.g(0) && pk.status < 2) invited.put(put(pk(pk).optJSONObject("basedata"), "pkWebType", pk.link ? 1 : 0));
            }
            return o("entities", page(a, r), "list", page(a, r), "pks", invited);
        });
        s.on("v2/ygames/pk/(\\d+)/pkhistory/(\\d+)", r -> { Pk pk = st.pks.get(r.g(1)); if (pk == null) throw new Fail(-1, "PK不存在"); return pk(pk); });
        s.on("v2/ygames/pk/operateCmBeforePk|v2/ygames/pk/cancel/autosearch|v2/ygames/score", r -> { r.me(); return o(); });
        s.on("v2/ygames/cm/(\\d+)/create/coomic/(\\d+)", r -> {
            Room a = roomArg(r.g(0)), b = roomArg(r.g(1));
            if (a.anchor != r.me()) throw new Fail(-1, "不是你的直播间");
            Pk pk = new Pk();
            // A link is a PK with link set and status 0. pkClock skips links, so a link runs until
            // cancelled.
            pk.id = st.ids.incrementAndGet(); pk.roomA = a.roomid; pk.roomB = b.roomid; pk.start = State.now(); pk.status = 0; pk.link = true;
            st.pks.put(pk.id, pk);
            pkEvent(pk, 31);   // the invited room is told
            return pk(pk);
        });
        s.on("v2/ygames/cm/(\\d+)/accept/(\\d+)|v2/ygames/cm/cancel/(\\d+)", r -> {   // the link's id is the last number
            // The link's id is the last path number, whichever of the two paths matched.
            Pk pk = st.pks.get(r.g(r.g.length - 1));
            if (pk == null) throw new Fail(-1, "连麦不存在");
            boolean accept = r.path.contains("accept");
            // Accepting starts the link (2); cancelling ends it (8).
            pk.status = accept ? 2 : 8;
            pkEvent(pk, accept ? 36 : 35);   // the link starts in both rooms, or ends
            return o();
        });
        s.on("v2/ygames/(\\d+)/punishGift/(\\d+)", r -> { Pk pk = st.pks.get(r.g(0)); if (pk == null) throw new Fail(-1, "PK不存在"); pkEvent(pk, 6); return o(); });

        // Songs: the catalogue, searched by name or singer; a song's mp3 and lyrics; the songs requested in a room (each costs SONG_PRICE).
        s.on("v2/song/search|v2/song/(\\d+)", r -> {
            String k = r.s("searchTxt", "").toLowerCase();
            JSONArray a = new JSONArray();
            for (JSONObject x : st.songs)
                if (r.g.length > 0 ? x.optString("songId").equals(r.g[0]) : (x.optString("name") + " " + x.optString("singer")).toLowerCase().contains(k))
                    a.put(put(AppServer.parse(x.toString()), "mp3Url", s.base + "/songs/" + x.optString("songId") + ".mp3", "lrcUrl", s.base + "/songs/" + x.optString("songId") + ".lrc"));
            return o("entities", a);
        });
        s.on("songs/(\\d+).(mp3|lrc)", r -> {
            for (JSONObject x : st.songs) if (x.optString("songId").equals(r.g[0]))
                return r.g[1].equals("lrc") ? "[00:00.00]" + x.optString("name") + " - " + x.optString("singer") + "\n" : new byte[4 * 417];   // silence
            throw new Fail(-1, "歌曲不存在");
        });
        s.on("coreservice/(adminAnchorSong|custAnchorSong)/song/(getSongListByRoomid|custPointSongsList).do", r -> {
            // Only checks that the room exists.
            roomArg(r.i("roomid"));
            JSONArray songs = new JSONArray(), asked = new JSONArray();
            for (JSONObject x : st.songs) songs.put(o("id", x.optInt("songId"), "songName", x.optString("name"), "authorName", x.optString("singer")));
            for (JSONObject x : st.songRequests) if (x.optInt("roomid") == r.i("roomid")) asked.put(x);
            return o("pointCoin", SONG_PRICE, "songStatus", "0", "pointSongs", page(asked, r), "entities", page(songs, r));
        });
        s.on("coreservice/custAnchorSong/song/custPointSong.do", r -> {
            User me = r.me();
            roomArg(r.i("roomid"));
            String name = r.s("pointName");
            // With a songId the catalogue's name wins; without one the pointName sent is used.
            for (JSONObject x : st.songs) if (r.has("songId") && x.optString("songId").equals(r.s("songId"))) name = x.optString("name");
            if (name == null || name.isEmpty()) throw new Fail(-1, "歌曲不存在");
            // A request costs SONG_PRICE, which counts as spent.
            if (me.money < SONG_PRICE) throw new Fail(-300, "余额不足");
            me.money -= SONG_PRICE; me.spent += SONG_PRICE;
            st.songRequests.add(o("roomid", r.i("roomid"), "songId", r.i("songId", -1), "songName", name, "nickname", me.nickname, "dataline", String.valueOf(State.now() / 1000), "status", 0));
            return o("nowMoney", me.money);
        });
        s.on("coreservice/system/qqPayment/deduct.do", r -> { throw new Fail(-2, "余额不足"); });
        // Auction of a host's gift: a bid (money + addrate) above the last one is paid at once, the outbid bidder gets
        // his back; the glory list holds every bid, newest first.
        s.on("serv_getauctiongift.php", r -> {
            // The latest bid on this user's gift, or null.
            JSONObject b = lastBid(r.i("fuid"), r.i("gid"));
            return o("cost", b == null ? 0 : b.optInt("cost"), "duration", 86400L, "auctor", b == null ? 0 : b.optInt("auctor"),
                    "auctor_avatar", b == null ? "" : b.optString("auctor_avatar"), "auctor_nickname", b == null ? "" : b.optString("auctor_nickname"),
                    "rate", new JSONArray().put(o("rate", "10")).put(o("rate", "100")).put(o("rate", "1000")));
        });
        s.on("serv_auctiongift.php", r -> {
            User me = r.me(), to = st.users.get(r.i("fuid"));
            if (to == null) throw new Fail(-1, "用户不存在");
            JSONObject b = lastBid(to.uid, r.i("gid"));
            int price = r.i("money") + r.i("addrate");
            // A bid must be greater than the last; for example, after 500 a bid of 400 + 100 is
            // refused with -1500.
            if (b != null && price <= b.optInt("cost")) throw new Fail(-1500, "出价已被超过");
            if (price > me.money) throw new Fail(-300, "余额不足");
            me.money -= price;
            // The outbid bidder gets the cost back, when still a user.
            if (b != null && st.users.containsKey(b.optInt("auctor"))) st.users.get(b.optInt("auctor")).money += b.optInt("cost");
            st.auctionBids.add(o("auctor", me.uid, "auctor_avatar", me.avatar, "auctor_nickname", me.nickname, "cost", price, "gid", r.i("gid"),
                    "target_uid", to.uid, "target_avatar", to.avatar, "target_nickname", to.nickname, "roomid", 0, "dateline", State.now() / 1000));
            return o();
        });
        s.on("serv_get_auctionlist.php", r -> {
            JSONArray a = new JSONArray();
            for (int i = st.auctionBids.size() - 1; i >= 0; i--) a.put(st.auctionBids.get(i));
            return o("auctionlist", page(a, r));
        });
        s.on("armyservice11/custarmygroupreward/custarmygrouprewardlist.do", r -> o("CustArmyGroupRewardlist", new JSONArray()));
        // Sends one gift outside any room; the gift reply itself is dropped.
        s.on("armyservice11/custarmygroupreward/updatecustarmyrewardsentgift.do", r -> { sendGift(r, 0, r.i("reciveUid"), r.i("giftId"), 1); return o(); });
    }

    JSONObject lastBid(int fuid, int gid) {
        JSONObject last = null;
        // Keeps the last match, the newest bid since bids are appended.
        for (JSONObject b : st.auctionBids) if (b.optInt("target_uid") == fuid && b.optInt("gid") == gid) last = b;
        return last;
    }

    Guild familyOf(Req r) {
        Guild g = st.guilds.get(r.i("family_id"));
        if (g == null) throw new Fail(-1, "家族不存在");
        return g;
    }

    JSONObject family(Guild g, User me) {
        User owner = st.users.get(g.owner);
        // Family fields read the same guild; family_popularity is the guild's value (its members'
        // spending) cut to an int.
        return o("family_id", g.id, "family_name", g.name, "family_introduction", g.announcement, "family_notice", g.announcement, "family_owner_id", g.owner,
                "family_owner_name", owner == null ? "" : owner.nickname, "family_image_url", g.icon, "family_medal_imgurl", "", "member_count", g.members.size(),
                "member_count_max", 100, "family_class", 1, "family_status", 1, "is_family_member", me != null && g.members.containsKey(me.uid) ? 1 : 0,
                "my_class", me == null ? 0 : g.members.getOrDefault(me.uid, 0), "family_popularity", (int) guild(g, me).optLong("value"));
    }

    JSONObject activity(int aid) {
        JSONObject x = st.activities.get(aid);
        if (x == null) throw new Fail(-1, "活动不存在");
        return x;
    }

    boolean joined(JSONObject act, User u) {
        JSONArray j = act.optJSONArray("joins");
        // A null user or a missing joins array gives false.
        for (int i = 0; u != null && j != null && i < j.length(); i++) if (j.optInt(i) == u.uid) return true;
        return false;
    }

    /**
     * Counts how many doublings of 1000 v reaches: 0 gives 1, 1000 gives 2, 2500 gives 3.
     */
    static int level(long v) { int l = 1; for (long n = 1000; v >= n; n *= 2) l++; return l; }

    /**
     * The first doubling of 1000 above v: 2500 gives 4000, 0 gives 1000.
     */
    static long next(long v) { long n = 1000; while (v >= n) n *= 2; return n; }

    /** A level as the card reads it (WealthInfo): the value, its level, the next level's value and what is short of it. */
    static JSONObject levelInfo(long v) { return o("score", v, "grade", level(v), "score_up", next(v), "short_score", next(v) - v); }

    JSONArray closeness(User u, boolean fromU) {
        Map<Integer, Long> sum = new LinkedHashMap<>();
        // Sums values per other user; fromU sums gifts from u to each receiver, otherwise gifts to
        // u from each sender.
        for (GiftEvent e : st.giftLog) if ((fromU ? e.from : e.to) == u.uid) sum.merge(fromU ? e.to : e.from, e.value, Long::sum);
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, Long> e : sum.entrySet()) {
            User x = st.users.get(e.getKey());
            // Users who no longer exist are skipped.
            if (x != null) a.put(put(user(x, null), "targetUid", x.uid, "closeness", e.getValue(), "closenessLevel", level(e.getValue()), "nextLevel", level(e.getValue()) + 1,
                    "closenessToUpgrade", next(e.getValue()) - e.getValue(), "progress", 100 * e.getValue() / next(e.getValue()), "grade", level(e.getValue()), "gradeIconUrl", ""));
        }
        return a;
    }

    Pk onPk(int roomid) {
        // Returns the first unfinished PK, status below 8, with the room on either side.
        for (Pk x : st.pks.values()) if ((x.roomA == roomid || x.roomB == roomid) && x.status < 8) return x;
        return null;
    }

    // ---- smaller pieces ----

    boolean canManage(Room room, User u) { return u == room.anchor || room.managers.contains(u.uid); }

    /** A user's role in a room as the client reads it (RoleManageDialogView, ViewerListDialogAdapter): 2 the anchor, 1 场控, 0 the others. */
    int role(Room room, User u) { return u == room.anchor ? 2 : room.managers.contains(u.uid) ? 1 : 0; }

    /** Users of a room (ViewerListInfo), each with its role there. */
    JSONArray viewers(Room room, Collection<Integer> uids, User me) {
        // Each row gets its role in this room: 2 anchor, 1 manager, 0 the rest.
        JSONArray a = users(uids, me);
        for (int i = 0; i < a.length(); i++) put(a.optJSONObject(i), "role", role(room, st.users.get(a.optJSONObject(i).optInt("uid"))));
        return a;
    }

    boolean owns(User u, String kind) {
        // Only an unexpired item of that kind counts; deadlines are in seconds.
        for (Map.Entry<Integer, Long> e : u.owned.entrySet()) if (kind.equals(st.items.get(e.getKey()).kind) && e.getValue() > State.now() / 1000) return true;
        return false;
    }

    JSONArray items(String kind, User me) {
        JSONArray a = new JSONArray();
        for (Item it : st.items.values())
            if (kind == null || kind.startsWith(it.kind))
                a.put(o("adminPropId", it.id, "admin_pid", it.id, "productId", it.id, "name", it.name, "price", it.price, "days", it.days, "kind", it.kind,
                        "icon", "", "pic_url", "", "owned", me != null && me.owned.containsKey(it.id),
                        // the room's cloth and pretty-number panels (ShowProp): days, renewal price and the user's days left (GridClothAdapter)
                        "duration", String.valueOf(it.days), "renew_price", String.valueOf(it.price), "deadline", me == null || !me.owned.containsKey(it.id) ? 0 : daysLeft(me.owned.get(it.id))));
        return a;
    }

    /** One of a user's store items as its owned lists show it: days left, renewal, and (a vehicle) whether it is in use. */
    JSONObject ownedRow(User u, Item it, long deadline) {
        return o("admin_pid", it.id, "productid", it.id, "name", it.name, "price", it.price, "left", daysLeft(deadline),
                "remain", daysLeft(deadline), "status", it.id == u.vehicle ? 1 : 0, "vip", u.vip, "renew_pid", it.id, "renew_price", it.price, "duration", it.days + "d");
    }

    /** A purchase's reply, whose status message (the store screens show it) says what was bought. */
    String bought(int itemId, JSONObject data) {
        // The item's name goes into the success message, so the item must exist.
        return o("status", o("statuscode", 0, "message", "购买成功：" + st.items.get(itemId).name), "data", data).toString();
    }

    JSONArray owned(User u, String kind) {
        if (u == null) throw new Fail(-1, "用户不存在");
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, Long> e : u.owned.entrySet()) {
            Item it = st.items.get(e.getKey());
            // status is 1 for the cloth or pretty number in use.
            if (kind.equals(it.kind)) a.put(o("uid", u.uid, "adminPropId", it.id, "name", it.name, "icon", "", "deadline", e.getValue(), "useLevel", 0,
                    "status", it.id == u.cloth || it.id == u.pretty ? 1 : 0));
        }
        return a;
    }

    JSONObject photo(Photo p) {
        // The same values are sent under the php and v2 key names, counts both as strings and as
        // numbers.
        return o("id", p.id, "rid", String.valueOf(p.id), "uid", p.uid, "owner_id", String.valueOf(p.uid), "url", p.url, "big_url", p.url, "note", p.note,
                "praisenum", String.valueOf(p.praise), "commentnum", String.valueOf(p.comments.size()), "dateline", p.time / 1000,
                "pid", p.id, "bigUrl", p.url, "praiseNum", p.praise, "commentNum", p.comments.size(), "dateLine", p.time / 1000);   // PhotoInfo's keys
    }

    Guild guildOf(Req r) {
        // armyGroupId, or else the caller's own guild.
        Guild g = st.guilds.get(r.i("armyGroupId", r.user == null ? 0 : r.user.armyId));
        if (g == null) throw new Fail(-1, "军团不存在");
        return g;
    }

    JSONObject guild(Guild g, User me) {
        long value = 0;
        // The guild's value is the total spent by its current members.
        for (int uid : g.members.keySet()) value += st.users.get(uid).spent;
        // level is 1 + value/100000; for example, 250000 gives level 3.
        return o("armyGroupId", g.id, "showArmyGroupId", g.id, "armyId", g.id, "armyName", g.name, "armyIcon", g.icon, "armyIconUrl", g.icon,
                "announcement", g.announcement, "armyAnnouncement", g.announcement, "createUid", g.owner, "memberCount", g.members.size(),
                "isJoin", me != null && g.members.containsKey(me.uid) ? 1 : 0, "role", me == null ? 0 : g.members.getOrDefault(me.uid, 0),
                "level", 1 + (int) (value / 100000), "levelNumShow", 1 + (int) (value / 100000), "value", value, "badgeUrl", "", "appLevelBgImage", "",
                // as TeamPersonBean / ArmyHomeInfoBean read a guild: roles 2 owner, 1 manager, 0 member (3 none); status 2 member, 1 of another guild, 0 none
                "id", g.id, "armyLevel", 1 + (int) (value / 100000), "totalValue", value, "totalPerson", g.members.size(), "containPerson", 50,
                "armyMemberTotalNum", g.members.size(), "armyManagerTotalNum", g.members.values().stream().filter(x -> x <= 2).count(), "createArmyUserName", st.users.get(g.owner).nickname, "applyNum", g.applies.size(),
                "armyRole", me != null && g.members.containsKey(me.uid) ? 3 - g.members.get(me.uid) : 3,
                "userStatus", me == null || me.armyId == 0 ? 0 : me.armyId == g.id ? 2 : 1, "isApply", me != null && g.applies.contains(me.uid) ? 1 : 0,
                "isSign", me != null && g.signed.contains(me.uid) ? 1 : 0, "totalSignIn", g.signed.size());
    }

    /** Whole days left until a deadline (s), a part of a day counting as one: 30 right after buying 30 days. */
    static long daysLeft(long deadline) { return (deadline - State.now() / 1000 + 86399) / 86400; }

    /** A guild's members (TeamMemberListBean, ArmyContributionBean), by what they sent; rolesFirst: the leader, then the managers, first. */
    JSONArray members(Guild g, User me, boolean rolesFirst) {
        JSONArray a = new JSONArray();
        List<Integer> l = new ArrayList<>(g.members.keySet());
        // With rolesFirst, the lower stored role comes first (1, then 2, then 3); ties, or no
        // rolesFirst, go by spent, highest first.
        l.sort((x, y) -> rolesFirst && !g.members.get(x).equals(g.members.get(y)) ? g.members.get(x) - g.members.get(y)
                : Long.compare(st.users.get(y).spent, st.users.get(x).spent));
        for (int uid : l) {
            User u = st.users.get(uid);
            a.put(put(user(u, me), "nickName", u.nickname, "armyRole", 3 - g.members.get(uid), "toltalContribution", String.valueOf(u.spent), "totalContribution", String.valueOf(u.spent),
                    "rank", String.valueOf(a.length() + 1), "memberLevel", level(u.spent), "grade", String.valueOf(level(u.spent))));
        }
        return a;
    }

    /** The anchors that a guild guards (TeamProtectAnchorBean): those its members sent gifts to, by value. */
    JSONArray guarded(Guild g) {
        Map<Integer, Long> sum = new HashMap<>();
        // Only gifts from current members to users who own a room count.
        for (GiftEvent e : st.giftLog) if (g.members.containsKey(e.from) && roomOf(st.users.get(e.to)) != null) sum.merge(e.to, e.value, Long::sum);
        List<Map.Entry<Integer, Long>> l = new ArrayList<>(sum.entrySet());
        l.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, Long> e : l) {
            User u = st.users.get(e.getKey());
            // sn numbers the rows from 1, in order of value.
            a.put(o("uid", u.uid, "nickName", u.nickname, "nickname", u.nickname, "avatar", u.avatar, "levelUrl", "", "sn", a.length() + 1, "roomId", roomOf(u).roomid,
                    "roomid", roomOf(u).roomid, "liveStatus", roomOf(u).liveStatus, "occupyStatus", 1, "toltalContribution", e.getValue(), "value", e.getValue()));
        }
        return a;
    }

    JSONObject pk(Pk pk) {
        JSONArray anchors = new JSONArray();
        long[] money = new long[2];
        int i = 0;
        for (int roomid : new int[]{pk.roomA, pk.roomB}) {
            Room room = st.rooms.get(roomid);
            // Each side's money is the total received by its anchor in its own room since the PK
            // started.
            for (Map.Entry<Integer, Long> e : st.rank(false, room.anchor.uid, roomid, pk.start)) money[i] += e.getValue();
            anchors.put(put(user(room.anchor, null), "pkId", pk.id, "roomId", roomid, "status", pk.status, "onPK", pk.status < 8, "toRoomIds", i == 0 ? pk.roomB : pk.roomA,
                    "selfMoney", money[i], "money", money[i], "cmId", pk.link ? pk.id : 0, "time", 0,   // time: no PK count-down before a link
                    "pkRestTime", pk.link || pk.status != 2 ? 0 : Math.max(0, PK_SECONDS - (State.now() - pk.start) / 1000)));
            i++;
        }
        // basedata is side A's row with side B's money added as toMoney.
        JSONObject base = put(AppServer.parse(anchors.optJSONObject(0).toString()), "toMoney", money[1]);   // the room messages read it as pkData
        return o("basedata", base, "pkData", base, "roomId", pk.roomA, "anchors", anchors, "items", anchors, "pkId", pk.id, "onPK", pk.status < 8,
                "showTime", pk.status == 5 ? Math.max(0, PK_SECONDS + PK_SHOW_SECONDS - (State.now() - pk.start) / 1000) : 0);   // the result's time left
    }

    /**
     * more is key/value pairs added to each event, as pkClock adds mvpUid.
     */
    void pkEvent(Pk pk, int subtype, Object... more) {
        JSONArray out = new JSONArray();
        for (int roomid : new int[]{pk.roomA, pk.roomB})
            merge(out, toRoom(st.rooms.get(roomid), put(o("type", 234, "subtype", subtype, "pkId", pk.id, "roomId", roomid, "toRoomIds", roomid == pk.roomA ? pk.roomB : pk.roomA,
                    "isCm", pk.link ? 1 : 0, "dataJson", pk(pk).toString()), more)));
        ChatServer.send(out);
    }

    /**
     * Run every second: a PK whose PK_SECONDS are up shows its result (5, the scores decide the winner) for PK_SHOW_SECONDS,
     * then ends (6) with the winner's top sender as its MVP.
     */
    void pkClock() {
        for (Pk pk : st.pks.values()) {
            long gone = (State.now() - pk.start) / 1000;
            // Links are skipped, and so are PKs not active or showing a result, or still under
            // PK_SECONDS.
            if (pk.link || pk.status != 2 && pk.status != 5 || gone < PK_SECONDS) continue;
            // At 300 s an active PK turns to showing its result (5).
            if (pk.status == 2) { pk.status = 5; pkEvent(pk, 5); }
            else if (gone >= PK_SECONDS + PK_SHOW_SECONDS) { pk.status = 8; pkEvent(pk, 6, "mvpUid", mvp(pk)); }
        }
    }

    /** The top sender to the PK's winning side, 0 for a draw. */
    int mvp(Pk pk) {
        JSONArray anchors = pk(pk).optJSONArray("anchors");
        // The winner is the side with more money; equal money is a draw with no MVP.
        long a = anchors.optJSONObject(0).optLong("money"), b = anchors.optJSONObject(1).optLong("money");
        if (a == b) return 0;
        Room w = st.rooms.get(a > b ? pk.roomA : pk.roomB);
        // The MVP is the top sender to the winner's anchor in that room since the PK started.
        List<Map.Entry<Integer, Long>> top = st.rank(true, w.anchor.uid, w.roomid, pk.start);
        return top.isEmpty() ? 0 : top.get(0).getKey();
    }

    /** serv_interact_shall.php: the room actions, by number (3 report, 6/7 set a manager, 8 unset, 20 own room, 21 notice and greeting). */
    Object interact(Req r) {
        int action = r.i("action");
        User me = r.me();
        Room room = st.rooms.get(r.i("roomid"));
        JSONObject d = o("action", action, "money", me.money, "roomid", st.room(me).roomid, "big_avatar", me.avatar, "param_quality", "");
        // Actions 6 and 7 add a manager, 8 removes one, and only the room's anchor may do either;
        // the room hears 205 or 206.
        if (action == 6 || action == 7 || action == 8) {
            if (room == null || room.anchor != me) throw new Fail(-1, "不是你的直播间");
            int fuid = r.i("fuid");
            if (action == 8) room.managers.remove(fuid); else room.managers.add(fuid);
            ChatServer.send(toRoom(room, o("type", action == 8 ? 206 : 205, "uid", fuid, "responseid", String.valueOf(st.ids.incrementAndGet()))));
            return o("status", o("statuscode", 0, "message", action == 8 ? "已取消管理" : action == 7 ? "已设为场控" : "已设为管理员"), "data", d).toString();
        } else if (action == 3) {
            // A report is stored as a type 9 notice to uid 0.
            st.notice(0, me.uid, 9, "report " + r.i("fuid") + ": " + r.s("note", ""));
            return o("status", o("statuscode", 0, "message", "举报成功，我们会尽快处理"), "data", d).toString();
        } else if (action == 21) {   // the anchor's room notice (note) and greeting (note1)
            if (room == null || room.anchor != me) throw new Fail(-1, "不是你的直播间");
            room.notice = r.s("note", ""); me.intro = r.s("note1", "");
        } else if (action == 40) {   // one of my vehicles put to use (its status 0) or away (1); the reply lists my vehicles with the one in use
            Item used = st.items.get(r.i("admin_pid"));
            // Status 1, or an unknown item, puts the vehicle away (0).
            me.vehicle = r.i("status") == 1 || used == null ? 0 : used.id;
            JSONArray vehicles = new JSONArray();
            for (Map.Entry<Integer, Long> e : me.owned.entrySet()) {
                Item it = st.items.get(e.getKey());
                if ("vehicle".equals(it.kind)) vehicles.put(ownedRow(me, it, e.getValue()));
            }
            // The message names the item in use, or says use was cancelled.
            return o("status", o("statuscode", 0, "message", me.vehicle == 0 ? "已取消使用" : "正在使用" + used.name), "data", put(d, "vehicle_props", vehicles)).toString();
        }
        JSONArray manage = new JSONArray();
        // Every other action answers with the caller's room details and the rooms it manages.
        for (Room x : st.rooms.values()) if (x.managers.contains(me.uid)) manage.put(room(x));
        return put(d, "online", room == null ? 0 : room.members.size(), "user", new JSONArray(), "gifts", new JSONArray(), "gift_list", giftList(),
                "flower_num", room == null ? 0 : room.flowers, "manage_rooms", manage, "manage_room_num", manage.length());
    }

    /** What a song request costs. */
    static final int SONG_PRICE = 100;

    /** How long an accepted PK runs, in seconds. */
    static final int PK_SECONDS = 300;

    /** How long a PK's result (and its punishment) shows after its time, in seconds. */
    static final int PK_SHOW_SECONDS = 60;

    /** The least that each share of a red packet holds on average (margin_cust_share), in coins. */
    static final int MIN_SHARE = 1000;

    /** The user who holds a store item (a pretty number) now, or null. */
    User heldBy(int itemId) {
        // A pretty number is held while an owner's deadline is in the future.
        for (User u : st.users.values()) if (u.owned.getOrDefault(itemId, 0L) > State.now() / 1000) return u;
        return null;
    }

    /**
     * The room's items (BoxItemBean) for the 玩法 panel (ChestBoxView.getFuncView): id, the codeKey that it acts on, name,
     * category (2 the play list, 1 the function list, 4 the chest box), type, and the game code of a game (its zip is gameResources' code).
     */
    static final Object[][] BOXES = {{1, 18, "红包", 2, "NativeCode", 0}, {6, 0, "活动", 2, "H5Page", 0}, {7, 0, "骰子", 2, "Interaction", 7},
            {5, 11, "礼物包", 1, "NativeCode", 0}, {2, 5129, "靓号", 1, "NativeCode", 0}, {3, 5130, "游戏券", 1, "NativeCode", 0}, {4, 5131, "装扮", 1, "NativeCode", 0},
            {8, 26, "飞屏", 1, "NativeCode", 0}, {9, 9, "点歌", 2, "NativeCode", 0},
            {10, 0, "骰子", 4, "Interaction", 7}};   // the chest box (category 4) holds the game too

    /**
     * The gift whose pick in the gift panel shows a banner (template 1): its background links to a game that no room's
     * boxes hold, so its tap opens the chest box (GiftBannerView) to pick one of the room's games.
     */
    static final int BANNER_GIFT = 2;
    /**
     * The banner's background link names a game code that no box carries.
     */
    static final String BANNER = o("background", new JSONArray().put(o("type", "Image", "value", "", "url", "showself://startGame/8")),
            "text_up", new JSONArray().put(o("type", "Text", "value", "送$giftName，开宝箱")), "text_down", new JSONArray().put(o("type", "Text", "value", "点这里玩游戏"))).toString();

    /** The ids of the room's items in the play list (category 2) or the others. */
    static JSONArray boxIds(boolean play) { JSONArray a = new JSONArray(); for (Object[] b : BOXES) if (((Integer) b[3] == 2) == play) a.put(b[0]); return a; }

    /** The hall (tag 8): each theme (a room tag) with its rooms, as task 20017 reads them. */
    JSONObject hall() {
        JSONArray themes = new JSONArray();
        // Themes are listed in the order of hallThemes; a theme with no matching tag is skipped.
        for (int tag : st.hallThemes) for (int i = 0; i < st.tags.length(); i++)
            if (st.tags.optJSONObject(i).optInt("tag_id") == tag)
                themes.put(o("theme_id", tag, "theme_title", st.tags.optJSONObject(i).optString("tag_name"), "theme_color", "#333333", "theme_icon", "", "roominfolist", rooms(tag, null)));
        return o("poster", new JSONArray(), "posterMap", o("ANCHOR", new JSONArray()), "themelist", themes, "posterPosition", 0, "msg", "");
    }

    /** A page that the stand-in serves (posters, notices, activities, the room's H5 item), with its title. */
    static String page(String title) {
        // The page is built from its title alone.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    /** A room game's resource (GameResourceBean): its zip, code, name and version. */
    JSONObject game(int code) {
        String name = "";
        // The name comes from the last box with that code; both dice rows carry 7.
        for (Object[] b : BOXES) if ((Integer) b[5] == code) name = (String) b[2];
        return o("au", s.base + "/games/" + code + ".zip", "code", String.valueOf(code), "gameName", name, "gameVersion", 1);
    }

    /** The chat emoji: name and colour of its plain round picture. */
    static final String[][] EMOJI = {{"smile", "ffcc00"}, {"laugh", "ff9900"}, {"cry", "3399ff"}, {"heart", "ff3366"}};

    /** An emoji's picture under files/ (a filled circle in its colour, png or gif), made when first asked for. */
    String emojiFile(String[] e, String type) throws java.io.IOException {
        String name = "emoji-" + e[0] + "." + type;
        // The picture is made only when the file is missing, then kept.
        java.io.File f = new java.io.File(s.dir, "files/" + name);
        if (!f.isFile()) {
            // The gif is drawn opaque on white; the png keeps the corners outside the circle
            // transparent.
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, "gif".equals(type) ? java.awt.image.BufferedImage.TYPE_INT_RGB : java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = img.createGraphics();
            if ("gif".equals(type)) { g.setColor(java.awt.Color.WHITE); g.fillRect(0, 0, 48, 48); }
            // The colour is the emoji's six hex digits.
            g.setColor(new java.awt.Color(Integer.parseInt(e[1], 16)));
            g.fillOval(2, 2, 44, 44);
            g.dispose();
            javax.imageio.ImageIO.write(img, type, f);
        }
        return name;
    }

    /** serv_getnotif's system resources (QuickReply rows): the quick replies, and the store items' prices (type 134, by item id). */
    JSONArray sysResource() {
        JSONArray a = new JSONArray();
        for (JSONObject q : st.quickReplies) a.put(q);
        // Each price row's id is 1000 plus the item id, with the item id as its key.
        for (Item it : st.items.values()) a.put(o("id", 1000 + it.id, "type", 134, "subtype", 0, "gender", 0, "key", String.valueOf(it.id), "content", String.valueOf(it.price)));
        return a;
    }

    /** The resource data (ResourceData): version, locale and the lists the client reads (constants, gifts …). */
    JSONObject resources() {
        JSONArray constants = new JSONArray(), gifts = new JSONArray(), cats = new JSONArray();
        User service = st.service;
        String[][] c = {{"login.visitor.enable", "1"}, {"service.center.min.uid", String.valueOf(service.uid)}, {"service.center.max.uid", String.valueOf(service.uid)},
                {"service.center.nickname", service.nickname}, {"service.center.avatar", service.avatar}, {"chat.video.max.duration", "15"},
                {"emoji.json.url", s.base + "/emoji.json"}, {"preload.enable", "0"}, {"user.supervision.enable", "true"}, {"user.supervision.first.hour", "6"}, {"user.supervision.last.hour", "22"},
                {"user.supervision.max.mins", "40"}, {"user.supervision.tag.id", "1"}, {"user.supervision.min.credit", "0"}, {"fly.message.default.level", "0"},
                {"fly.message.run.seconds", "8"}, {"fly.message.expire.seconds", "60"}, {"user.recharge.use.h5", "0"}, {"h5.user.feedback.enabled", "0"}, {"h5.user.report.enabled", "0"},
                {"room.pc.of.ip", ChatServer.HOST}, {"room.pc.of.port", String.valueOf(ChatServer.PORT)}, {"public.topic.thesaurus.0", "音乐/聊天/舞蹈"}, {"public.topic.thesaurus.1", "游戏/运动/旅行"},
                {"limit.pk.start.time", "0000"}, {"limit.pk.end.time", "0000"}};
        for (String[] kv : c) constants.put(o("key", kv[0], "value", kv[1]));
        constants.put(o("key", "report.type", "value", "色情低俗,政治敏感,广告骚扰,辱骂攻击,其他"));   // the report reasons, as ReportTypeDialogView splits them
        StringBuilder sign = new StringBuilder();   // the sign as ShowSelfApp.initMedia reads it: "0x1a,0xff,…"
        // Each sign byte is written as 0x with two hex digits, joined by commas.
        for (byte b : st.liveAppSign) sign.append(sign.length() == 0 ? "" : ",").append(String.format("0x%02x", b & 0xff));
        // Both values are passed through AppServer.encrypt before they are sent.
        constants.put(o("key", "mic.link.app.id", "value", AppServer.encrypt(String.valueOf(st.liveAppId)))).put(o("key", "mic.link.app.key", "value", AppServer.encrypt(sign.toString())));
        JSONArray areas = new JSONArray();
        for (String[] a : new String[][]{{"中国", "86"}, {"香港", "852"}, {"澳门", "853"}, {"台湾", "886"}, {"日本", "81"}, {"韩国", "82"},
                {"新加坡", "65"}, {"马来西亚", "60"}, {"英国", "44"}, {"美国", "1"}}) areas.put(o("areaName", a[0], "area", Integer.parseInt(a[1])));
        for (Gift g : st.gifts.values()) gifts.put(o("giftid", g.id, "name", g.name, "price", g.price, "pic_url", "", "categoryId", g.category, "bannerTemplateId", g.id == BANNER_GIFT ? 1 : 0));
        cats.put(o("id", 1, "categoryId", 1, "name", "普通")).put(o("id", 2, "categoryId", 2, "name", "豪华"));
        JSONArray tpls = new JSONArray();   // the gift count templates: first the typed count (0), the last one caps it
        int[] counts = {0, 1, 10, 99, 520, 1314};
        // The first template (count 0) is the typed count.
        for (int i = 0; i < counts.length; i++) tpls.put(o("gifttpl_id", i + 1, "count", counts[i], "note", counts[i] == 0 ? "其他数量" : String.valueOf(counts[i]), "icon", ""));
        JSONArray wealth = new JSONArray();   // the wealth levels of level(spent); no level images are served
        for (int i = 0; i <= 40; i++) wealth.put(o("level", i, "url", "", "name", "Lv" + i));
        JSONArray boxes = new JSONArray();
        // Each box has two appearances, one for each state.
        for (Object[] b : BOXES) boxes.put(o("id", b[0], "codeKey", b[1], "category", b[3], "enabled", true, "seq", b[0], "type", b[4], "gameCode", b[5],
                "url", "H5Page".equals(b[4]) ? s.base + "/h5/box/" + b[0] : "", "appearances", new JSONArray().put(o("text", b[2], "icon", "", "state", 1))
                .put(o("text", b[2], "icon", "", "state", 2))));   // a switch (26) shows the second when on
        // The lists are read as dataLists; one game resource, code 7, is served.
        return o("version", st.resourceVersion, "locale", "CN", "dataLists", o("constants", constants, "countryAreas", areas, "gifts", gifts, "giftCategories", cats, "giftTpls", tpls, "wealthLevels", wealth,
                "giftBannerTemplates", new JSONArray().put(o("id", 1, "templateJson", BANNER)), "treasureBoxes", boxes, "preloads", new JSONArray(), "gameResources", new JSONArray().put(game(7))));
    }
}
