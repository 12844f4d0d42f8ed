/*
 * Stand-in backend (stubs/server): the app's backend logic. Routes on the request path and the
 * method/action fields, keeps each user's state in memory (login by account+type, coins, VIP,
 * owned pets, favourites, chips, stage slots, sign-in days, time-box counts, magic-box keys and
 * adoptions, lottery counts and spins, gift bags, push texts, orders) and answers in the app's
 * envelope: statuscode "200", or an error code with errmsg. Orders stay unpaid; only markPaid
 * (called by a test) pays one; only passTime (called by a test) moves the time box's and the sign-in's clock on.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

final class Backend {

    /** An answer with an error code. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        final long userid;
        String sessionkey;
        String nickname = "";
        String headimg = "";
        int coin;
        long vipSince;
        long vipUntil;
        /** The VIP plan bought last (1, 3 or 9, the permanent one). */
        String vipLevel = "0";
        int logincount;
        final Set<String> own = new LinkedHashSet<>();
        final Set<String> fav = new LinkedHashSet<>();
        final Map<String, Integer> chips = new LinkedHashMap<>();
        /** Pets won again while already owned, kept until sold. */
        final Map<String, Integer> duplicates = new HashMap<>();
        final Set<String> adoptedBoxes = new LinkedHashSet<>();
        final List<String> log = new ArrayList<>();
        /** advshowtai: reward ads watched towards stage slot 1, which opens at maxslots (5). */
        int stageSlots;
        LocalDate lastCheckin;
        int daynum;
        int lastReward;
        boolean doubled;
        int shoppraise;
        LocalDate day;
        int timedClaimed;
        long lastTimed;
        /** Where the next "suggest" answer starts in the catalogue's pets. */
        int suggested;
        int keynum;
        LocalDate lastAdopt;
        int freeLottery;
        int coinLottery;
        int adDouble;

        User(long userid) {
            this.userid = userid;
        }
    }

    static final class Order {
        final String orderid;
        final long userid;
        final Map<String, String> request;
        boolean paid;
        boolean delivered;

        Order(String orderid, long userid, Map<String, String> request) {
            this.orderid = orderid;
            this.userid = userid;
            this.request = request;
        }
    }

    private final Catalogue cat;
    private final Assets assets;
    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, User> visitors = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> likes = new HashMap<>();
    /** The expiry of a permanent VIP plan. */
    private static final long FOREVER = LocalDate.of(2099, 12, 31).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    /** Time a test said has passed, added to the time box's clock. */
    private long passed;

    Backend(Catalogue cat, Assets assets) {
        this.cat = cat;
        this.assets = assets;
    }

    // ---- entry points ----

    /** Answers one request: path is the last segment, form the decoded fields, headers upper-case keys. */
    synchronized JsonObject handle(String path, Map<String, String> form, Map<String, String> headers) {
        try {
            JsonObject answer = route(path, form, headers);
            answer.addProperty("statuscode", "200");
            answer.addProperty("errmsg", "");
            return answer;
        } catch (Fail f) {
            JsonObject answer = new JsonObject();
            answer.addProperty("statuscode", f.code);
            answer.addProperty("errmsg", f.getMessage());
            return answer;
        }
    }

    synchronized JsonObject upload(String fileName, byte[] data, Map<String, String> headers) {
        User u = user(headers, false);
        String name = u.userid + "_" + fileName;
        assets.putUpload(name, data);
        u.log.add("upload:" + name + ":" + data.length);
        JsonObject answer = data(new JsonPrimitive(name));
        answer.addProperty("statuscode", "200");
        answer.addProperty("errmsg", "");
        return answer;
    }

    /** The test's own call that a payment went through. */
    synchronized void markPaid(String orderid) {
        Order o = orders.get(orderid);
        if (o == null) throw new IllegalArgumentException("no order " + orderid);
        o.paid = true;
    }

    /** The test's own call that gives a user chips (as a lottery win does). */
    synchronized void giveChips(long userid, String petid, int num) {
        users.get(userid).chips.merge(petid, num, Integer::sum);
    }

    /** The test's own call that time has passed (the time box's waits, the sign-in's days). */
    synchronized void passTime(long seconds) {
        passed += seconds * 1000;
    }

    synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    /** What the app reported (editownpet, closepet, notice, ...), every user's and visitor's log in turn. */
    synchronized List<String> reports() {
        List<String> all = new ArrayList<>();
        for (User u : users.values()) all.addAll(u.log);
        for (User u : visitors.values()) all.addAll(u.log);
        return all;
    }

    synchronized List<String> log(long userid) {
        return new ArrayList<>(users.get(userid).log);
    }

    private JsonObject route(String path, Map<String, String> f, Map<String, String> h) {
        String method = f.getOrDefault("method", "");
        switch (path) {
            case "user":
                return userCall(method, f, h);
            case "pet":
                return petCall(method, f, user(h, false));
            case "push":
                return push(f, user(h, false));
            case "paradise":
                return paradise(method, f, user(h, false));
            case "magicbox":
                return magicBox(method, f, user(h, false));
            case "pay":
                return pay(method, f, user(h, true));
            case "wallpaper":
                return wallpaper(method, f);
            case "collect":
            case "share": {
                User u = user(h, false);
                u.log.add(path + ":" + f);
                return new JsonObject();
            }
            case "wp_video.php":
            case "wp_pic.php": {
                JsonObject w = cat.wallpaper(f.getOrDefault("id", ""));
                if (w == null) throw new Fail("404", "壁纸不存在");
                likes.merge(f.get("id"), 1, Integer::sum);
                return new JsonObject();
            }
            default:
                throw new Fail("404", "未知接口 " + path);
        }
    }

    private User user(Map<String, String> h, boolean mustLogin) {
        String uid = h.getOrDefault("USERID", "");
        if (uid.isEmpty()) {
            if (mustLogin) throw new Fail("401", "请先登录");
            return today(visitors.computeIfAbsent(h.getOrDefault("DEVICEID", ""), d -> new User(0)));
        }
        User u;
        try {
            u = users.get(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) throw new Fail("401", "请先登录");
        if (u.sessionkey == null || !u.sessionkey.equals(h.get("SESSIONKEY"))) {
            throw new Fail("408", "您的账号已在其他设备登录");
        }
        return today(u);
    }

    /** Starts a new day's counters. */
    private User today(User u) {
        LocalDate now = LocalDate.now();
        if (!now.equals(u.day)) {
            u.day = now;
            u.timedClaimed = 0;
            u.freeLottery = Catalogue.num(cat.obj("lottery"), "freecount");
            u.coinLottery = 0;
            u.adDouble = Catalogue.num(cat.obj("lottery"), "adlotterydouble");
        }
        return u;
    }

    // ---- user ----

    private JsonObject userCall(String method, Map<String, String> f, Map<String, String> h) {
        if ("signin".equals(method)) {
            String account = f.getOrDefault("account", "");
            String type = f.getOrDefault("type", "");
            if (account.isEmpty() || type.isEmpty()) throw new Fail("402", "缺少账号");
            User u = accounts.get(type + ":" + account);
            if (u == null) {
                u = new User(ids.incrementAndGet());
                JsonObject signup = cat.obj("signup");
                u.coin = Catalogue.num(signup, "coin");
                u.own.add(Catalogue.str(signup, "petid"));
                u.stageSlots = Catalogue.num(cat.obj("stage"), "slots");
                accounts.put(type + ":" + account, u);
                users.put(u.userid, u);
            }
            today(u);
            u.logincount++;
            u.sessionkey = UUID.randomUUID().toString().replace("-", "");
            if (!f.getOrDefault("nickname", "").isEmpty()) u.nickname = f.get("nickname");
            if (!f.getOrDefault("headimg", "").isEmpty()) u.headimg = f.get("headimg");
            JsonObject d = new JsonObject();
            d.addProperty("userid", u.userid);
            d.addProperty("sessionkey", u.sessionkey);
            d.addProperty("coin", String.valueOf(u.coin));
            d.addProperty("vip", vip(u));
            d.addProperty("vipExpiredTime", vipExpired(u));
            d.addProperty("nickname", u.nickname);
            d.addProperty("headimg", u.headimg);
            d.addProperty("logincount", u.logincount);
            d.addProperty("signupcoin", Catalogue.num(cat.obj("signup"), "coin"));
            d.add("signuppet", pet(u, Catalogue.str(cat.obj("signup"), "petid")));
            return data(d);
        }
        if ("logout".equals(method)) {
            user(h, true).sessionkey = null;
            return new JsonObject();
        }
        throw new Fail("404", "未知操作 " + method);
    }

    // ---- pets, coins, sign-in, tasks ----

    private JsonObject petCall(String method, Map<String, String> f, User u) {
        String petid = f.getOrDefault("petid", "");
        String action = f.getOrDefault("action", "");
        JsonObject d = new JsonObject();
        switch (method) {
            case "feedback":
            case "openscene":
            case "closepet":
                u.log.add(method + ":" + f);
                return new JsonObject();
            case "editownpet":
                if (!u.own.contains(petid) && cat.pet(petid) == null) throw new Fail("404", "宠物不存在");
                u.log.add(method + ":" + petid);
                return new JsonObject();
            case "shoppraise":
                if ("praise".equals(action)) {
                    if (u.shoppraise == 1) throw new Fail("300", "已经领取过好评奖励");
                    u.shoppraise = 1;
                    u.coin += cat.root.get("praisecoin").getAsInt();
                    d.addProperty("coin", String.valueOf(u.coin));
                    d.addProperty("praisecoin", cat.root.get("praisecoin").getAsString());
                }
                d.addProperty("shoppraise", u.shoppraise);
                return data(d);
            case "dailyreward":
                return data(dailyReward(u, action));
            case "vipinfo":
                return data(vipInfo(u));
            case "petinfo":
                return data(pet(u, petid));
            case "suggest": {
                List<String> ids = cat.petIds();
                ids.remove(petid);
                JsonArray list = new JsonArray();
                for (int i = 0; i < cat.obj("suggest").get("count").getAsInt() && i < ids.size(); i++) {
                    list.add(pet(u, ids.get((u.suggested + i) % ids.size())));
                }
                u.suggested += list.size();
                return data(list);
            }
            case "editfavpet":
                pet(u, petid);
                if ("del".equals(action)) u.fav.remove(petid);
                else u.fav.add(petid);
                return new JsonObject();
            case "coininfo":
                d.addProperty("coin", String.valueOf(u.coin));
                d.addProperty("signupcoin", cat.obj("signup").get("coin").getAsString());
                return data(d);
            case "timedcoin":
                return data(timedCoin(u, action));
            case "sellpet": {
                if (u.duplicates.getOrDefault(petid, 0) <= 0) throw new Fail("300", "没有可出售的宠物");
                u.duplicates.merge(petid, -1, Integer::sum);
                String sell = Catalogue.str(cat.pet(petid), "sellcoin");
                u.coin += Integer.parseInt(sell);
                d.addProperty("coin", u.coin);
                d.addProperty("sellcoin", sell);
                return data(d);
            }
            case "sellpatch": {
                int n = parseInt(f.get("patchnum"));
                int have = u.chips.getOrDefault(petid, 0);
                if (n <= 0 || n > have) throw new Fail("300", "碎片数量不足");
                u.chips.put(petid, have - n);
                int each = chipCoin(petid);
                u.coin += n * each;
                d.addProperty("coin", String.valueOf(u.coin));
                d.addProperty("patchnum", have - n);
                d.addProperty("petid", petid);
                d.addProperty("sellcoin", String.valueOf(n * each));
                return data(d);
            }
            case "advxiutai":
                if ("add".equals(action)) {
                    if (u.stageSlots >= Catalogue.num(cat.obj("stage"), "maxslots")) throw new Fail("300", "秀台已全部开启");
                    u.stageSlots++;
                }
                d.addProperty("advshowtai", u.stageSlots);
                return data(d);
            case "ownchip": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Integer> e : u.chips.entrySet()) {
                    if (e.getValue() <= 0) continue;
                    JsonObject chip = new JsonObject();
                    chip.addProperty("petid", e.getKey());
                    chip.addProperty("num", String.valueOf(e.getValue()));
                    chip.addProperty("ownpet", u.own.contains(e.getKey()) ? 1 : 0);
                    chip.addProperty("patchurl", Catalogue.str(cat.pet(e.getKey()), "patchurl"));
                    chip.add("pet", pet(u, e.getKey()));
                    list.add(chip);
                }
                return data(page(list, f));
            }
            case "hatchpet": {
                int need = parseInt(Catalogue.str(pet(u, petid), "needpatch"));
                int have = u.chips.getOrDefault(petid, 0);
                if (have < need) throw new Fail("300", "碎片不足");
                u.chips.put(petid, have - need);
                give(u, petid);
                return data(pet(u, petid));
            }
            case "favpet":
                return data(pets(u, u.fav));
            case "ownpet":
                return data(pets(u, u.own));
            case "userinfo":
                return data(userInfo(u));
            case "cfginfo": {
                JsonObject cfg = cat.obj("cfginfo").deepCopy();
                cfg.addProperty("servertime", String.valueOf(System.currentTimeMillis() / 1000));
                return data(cfg);
            }
            default:
                throw new Fail("404", "未知操作 " + method);
        }
    }

    private JsonObject dailyReward(User u, String action) {
        LocalDate now = LocalDate.now().plusDays(passed / 86_400_000);
        JsonObject signin = cat.obj("signin");
        boolean checked = now.equals(u.lastCheckin);
        if (u.lastCheckin != null && u.lastCheckin.isBefore(now.minusDays(1))) u.daynum = 0;
        JsonObject d = new JsonObject();
        if ("checkin".equals(action)) {
            if (checked) throw new Fail("300", "今天已经签到");
            u.daynum = u.daynum % 7 + 1;
            u.lastCheckin = now;
            u.lastReward = signin.getAsJsonArray("coins").get(u.daynum - 1).getAsInt();
            u.doubled = false;
            u.coin += u.lastReward;
            if (u.daynum == 7) d.add("rewardpet", give(u, Catalogue.str(signin, "rewardpet")));
            checked = true;
        } else if ("doubles".equals(action)) {
            if (!checked || u.doubled) throw new Fail("300", "不能再领取双倍奖励");
            u.doubled = true;
            u.coin += u.lastReward;
        }
        d.addProperty("checkin", checked ? 1 : 0);
        d.addProperty("daynum", u.daynum);
        d.addProperty("coin", String.valueOf(u.coin));
        d.addProperty("rewardcoin", checked ? u.lastReward : 0);
        d.addProperty("cfg", Catalogue.str(signin, "cfg"));
        return d;
    }

    private JsonObject timedCoin(User u, String action) {
        JsonObject t = cat.obj("timedcoin");
        String[] amounts = Catalogue.str(t, "cfg").split("&");
        int max = Catalogue.num(t, "maxcount");
        int reward = 0;
        if ("receive".equals(action)) {
            if (u.timedClaimed >= max) throw new Fail("300", "今天的金币已领完");
            String[] waits = Catalogue.str(cat.obj("cfginfo"), "cointimedintervaltime").split("&");
            long now = System.currentTimeMillis() + passed;
            long wait = Long.parseLong(waits[Math.min(u.timedClaimed, waits.length - 1)]) * 1000 - (now - u.lastTimed);
            if (wait > 0) throw new Fail("300", "时间未到,还需等待" + (wait + 999) / 1000 + "秒");
            u.lastTimed = now;
            reward = Integer.parseInt(amounts[u.timedClaimed]);
            u.timedClaimed++;
            u.coin += reward;
        }
        JsonObject d = new JsonObject();
        d.addProperty("cfg", Catalogue.str(t, "cfg"));
        d.addProperty("coin", u.coin);
        d.addProperty("lastcount", max - u.timedClaimed);
        d.addProperty("maxcount", max);
        d.addProperty("rewardcoin", reward);
        return d;
    }

    private JsonObject vipInfo(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("vip", vip(u));
        d.addProperty("lasttime", u.vipUntil > System.currentTimeMillis() ? (u.vipUntil - System.currentTimeMillis()) / 1000 : -1);
        d.addProperty("expiredtime", u.vipUntil == 0 ? "" : date(u.vipUntil, "yyyyMMdd"));
        d.addProperty("createtime", u.vipSince == 0 ? "" : date(u.vipSince, "yyyyMMdd"));
        return d;
    }

    private JsonObject userInfo(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("coin", String.valueOf(u.coin));
        d.add("vip", vipInfo(u));
        d.addProperty("advshowtai", u.stageSlots);
        d.add("dailyreward", dailyReward(u, "info"));
        d.get("dailyreward").getAsJsonObject().addProperty("daynum", String.valueOf(u.daynum));
        d.addProperty("lotterycount", String.valueOf(u.freeLottery));
        d.addProperty("coinlotterycount", String.valueOf(u.coinLottery));
        d.addProperty("adlotterydouble", String.valueOf(u.adDouble));
        d.addProperty("shoppraise", String.valueOf(u.shoppraise));
        d.addProperty("signupcoin", cat.obj("signup").get("coin").getAsString());
        d.addProperty("signuppet", Catalogue.str(cat.obj("signup"), "petid"));
        d.addProperty("timedcoincount", String.valueOf(u.timedClaimed));
        return d;
    }

    // ---- push texts ----

    private JsonObject push(Map<String, String> f, User u) {
        String action = f.getOrDefault("action", "");
        JsonObject texts = cat.obj("push");
        JsonObject d = new JsonObject();
        d.addProperty("action", action);
        switch (action) {
            case "notice":
                u.log.add("notice:" + f.getOrDefault("data", ""));
                d.add("textarr", texts.get("notice"));
                break;
            case "allpet":
                d.add("textarr", texts.get("allpet"));
                break;
            case "pet": {
                String petid = f.getOrDefault("petid", "");
                JsonObject pet = texts.getAsJsonObject("pets").getAsJsonObject(petid);
                d.addProperty("petid", petid);
                boolean fresh = pet != null && !pet.get("version").getAsString().equals(f.get("version"));
                d.addProperty("version", pet == null ? "" : pet.get("version").getAsString());
                d.add("textarr", fresh ? pet.get("textarr") : new JsonArray());
                break;
            }
            default:
                throw new Fail("404", "未知操作 " + action);
        }
        return data(d);
    }

    // ---- store ----

    private JsonObject paradise(String method, Map<String, String> f, User u) {
        String action = f.getOrDefault("action", "");
        JsonObject lottery = cat.obj("lottery");
        JsonObject d = new JsonObject();
        switch (method) {
            case "topiclist": {
                JsonArray list = new JsonArray();
                for (JsonElement e : cat.arr("topics")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject topic = new JsonObject();
                    topic.addProperty("topicid", Catalogue.str(t, "topicid"));
                    topic.addProperty("topicname", Catalogue.str(t, "topicname"));
                    Map<String, String> first = new HashMap<>();
                    first.put("num", "15");
                    topic.add("petarr", page(pets(u, ids(t.getAsJsonArray("petids"))), first));
                    list.add(topic);
                }
                return data(list);
            }
            case "petlist": {
                for (JsonElement e : cat.arr("topics")) {
                    JsonObject t = e.getAsJsonObject();
                    if (Catalogue.str(t, "topicid").equals(f.get("topicid"))) {
                        d.add("petarr", page(pets(u, ids(t.getAsJsonArray("petids"))), f));
                        return data(d);
                    }
                }
                throw new Fail("404", "专题不存在");
            }
            case "search": {
                String word = f.getOrDefault("word", "").trim();
                List<String> found = new ArrayList<>();
                for (String id : cat.petIds()) {
                    JsonObject p = cat.pet(id);
                    if (!word.isEmpty() && (p.get("petname").getAsString().contains(word)
                            || p.get("tag").getAsString().contains(word))) found.add(id);
                }
                return data(page(pets(u, found), f));
            }
            case "petgiftbag": {
                JsonObject bag = giftBag(f.getOrDefault("bagtype", ""));
                d.addProperty("price", Catalogue.str(bag, "price"));
                d.add("petarr", pets(u, ids(bag.getAsJsonArray("petids"))));
                return data(d);
            }
            case "turntable":
                d.addProperty("coinlotterycount", u.coinLottery);
                d.addProperty("expendcoin", Catalogue.str(lottery, "expendcoin"));
                d.addProperty("lotterycount", u.freeLottery);
                d.addProperty("adlotterydouble", u.adDouble);
                return data(d);
            case "lotterycount":
                if ("addouble".equals(action)) {
                    if (u.adDouble <= 0) throw new Fail("300", "今天的次数已用完");
                    u.adDouble--;
                }
                u.freeLottery++;
                d.addProperty("lotterycount", u.freeLottery);
                return data(d);
            case "lottery":
                return data(spin(u, action));
            default:
                throw new Fail("404", "未知操作 " + method);
        }
    }

    private JsonObject spin(User u, String action) {
        JsonObject lottery = cat.obj("lottery");
        if ("free".equals(action)) {
            if (u.freeLottery <= 0) throw new Fail("300", "没有免费次数");
            u.freeLottery--;
        } else {
            String[] costs = Catalogue.str(lottery, "expendcoin").split("&");
            int cost = Integer.parseInt(costs[Math.min(u.coinLottery, costs.length - 1)]);
            if (u.coin < cost) throw new Fail("300", "金币不足");
            u.coin -= cost;
            u.coinLottery++;
        }
        JsonArray slots = lottery.getAsJsonArray("slots");
        JsonObject slot = slots.get((int) (Math.random() * slots.size())).getAsJsonObject();
        JsonObject won = new JsonObject();
        int type = Catalogue.num(slot, "type");
        won.addProperty("num", Catalogue.str(slot, "num"));
        won.addProperty("txt", Catalogue.str(slot, "txt"));
        won.addProperty("type", type);
        won.addProperty("pos", Catalogue.str(slot, "pos"));
        int num = parseInt(Catalogue.str(slot, "num"));
        if (type == 1) {
            u.chips.merge(Catalogue.str(slot, "petid"), num, Integer::sum);
            won.add("pet", pet(u, Catalogue.str(slot, "petid")));
        } else if (type == 3) {
            won.add("pet", give(u, Catalogue.str(slot, "petid")));
        } else if (type == 4) {
            u.coin += num;
        }
        JsonObject d = new JsonObject();
        d.add("lottery", won);
        d.addProperty("coin", String.valueOf(u.coin));
        d.addProperty("coinlotterycount", u.coinLottery);
        d.addProperty("lotterycount", u.freeLottery);
        return d;
    }

    private JsonObject magicBox(String method, Map<String, String> f, User u) {
        JsonObject box = cat.obj("magicbox");
        int keymax = Catalogue.num(box, "keymax");
        JsonObject d = new JsonObject();
        switch (method) {
            case "boxlist": {
                d.addProperty("keymax", keymax);
                d.addProperty("keynum", u.keynum);
                d.addProperty("isadopt", LocalDate.now().equals(u.lastAdopt) ? 1 : 0);
                JsonArray arr = new JsonArray();
                for (JsonElement e : box.getAsJsonArray("boxes")) {
                    JsonObject b = new JsonObject();
                    b.addProperty("boxid", Catalogue.str(e.getAsJsonObject(), "boxid"));
                    b.add("pet", pet(u, Catalogue.str(e.getAsJsonObject(), "petid")));
                    arr.add(b);
                }
                d.add("boxarr", arr);
                JsonArray owned = new JsonArray();
                for (String id : u.adoptedBoxes) owned.add(id);
                d.add("ownboxlist", owned);
                return data(d);
            }
            case "addkey":
                if (u.keynum >= keymax) throw new Fail("300", "钥匙已满");
                u.keynum++;
                d.addProperty("keynum", u.keynum);
                return data(d);
            case "adopt": {
                String boxid = f.getOrDefault("boxid", "");
                String petid = null;
                for (JsonElement e : box.getAsJsonArray("boxes")) {
                    if (Catalogue.str(e.getAsJsonObject(), "boxid").equals(boxid)) petid = Catalogue.str(e.getAsJsonObject(), "petid");
                }
                if (petid == null) throw new Fail("404", "魔盒不存在");
                if (u.adoptedBoxes.contains(boxid)) throw new Fail("300", "这个魔盒已经打开过");
                if (u.keynum < keymax) throw new Fail("300", "钥匙不足");
                if (LocalDate.now().equals(u.lastAdopt)) throw new Fail("300", "今日已领养,明日再来");
                u.keynum = 0;
                u.adoptedBoxes.add(boxid);
                u.lastAdopt = LocalDate.now();
                JsonObject pet = give(u, petid);
                d.addProperty("isrepeat", pet.get("isrepeat").getAsInt());
                d.add("pet", pet);
                return data(d);
            }
            default:
                throw new Fail("404", "未知操作 " + method);
        }
    }

    // ---- orders ----

    private JsonObject pay(String method, Map<String, String> f, User u) {
        int payment = parseInt(f.getOrDefault("payment", "0"));
        if ("orderquery".equals(method)) {
            Order o = orders.get(f.getOrDefault("orderid", ""));
            if (o == null || o.userid != u.userid) throw new Fail("404", "订单不存在");
            if (!o.paid) throw new Fail("301", "订单未支付");
            if (!o.delivered) {
                o.delivered = true;
                deliver(u, o.request);
            }
            JsonObject d = new JsonObject();
            d.addProperty("orderid", o.orderid);
            d.addProperty("coin", String.valueOf(u.coin));
            return data(d);
        }
        String rmb;
        switch (method) {
            case "buypet": {
                JsonObject pet = pet(u, f.getOrDefault("petid", ""));
                if (u.own.contains(f.get("petid"))) throw new Fail("300", "已经拥有这只宠物");
                if (payment == 3) {
                    int need = pet.get("needcoin").getAsInt();
                    if (u.coin < need) throw new Fail("300", "金币不足");
                    u.coin -= need;
                    JsonObject response = new JsonObject();
                    response.addProperty("coin", u.coin);
                    response.addProperty("own", 1);
                    response.add("pet", give(u, f.get("petid")));
                    JsonObject d = new JsonObject();
                    d.add("response", response);
                    return data(d);
                }
                rmb = yuan(Catalogue.str(pet, "needrmb"));
                break;
            }
            case "buyvip": {
                JsonObject plan = cat.obj("vip").getAsJsonObject(f.getOrDefault("viptype", ""));
                if (plan == null) throw new Fail("402", "会员类型错误");
                rmb = Catalogue.str(plan, "rmb");
                break;
            }
            case "topup":
                if (!cat.obj("topup").has(f.getOrDefault("topuptype", ""))) throw new Fail("402", "充值金额错误");
                rmb = f.get("topuptype");
                break;
            case "buypetgiftbag":
                rmb = yuan(Catalogue.str(giftBag(f.getOrDefault("bagtype", "")), "price"));
                break;
            default:
                throw new Fail("404", "未知操作 " + method);
        }
        if (payment != 1 && payment != 2) throw new Fail("402", "支付方式错误");
        String orderid = "SO" + (orders.size() + 1) + "_" + u.userid;
        orders.put(orderid, new Order(orderid, u.userid, new HashMap<>(f)));
        JsonObject d = new JsonObject();
        d.addProperty("orderid", orderid);
        // The WeChat Pay fields are fixed values with the sign "unsigned". The app gets a request
        // shaped like WeChat Pay's PayReq, but WeChat Pay would not accept it, because a real
        // merchant server signs these fields with its own key first.
        if (payment == 1) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "stand-in-appid");
            wx.addProperty("partnerid", "stand-in-partner");
            wx.addProperty("prepayid", "prepay_" + orderid);
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", System.currentTimeMillis() / 1000);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("sign", "unsigned");
            d.add("response", wx);
        } else {
            // The Alipay order string holds only the trade number, amount and subject,
            // Base64-encoded, with no app_id or sign. Alipay requires the order strings that real
            // merchant servers send to apps to be signed.
            String order = "out_trade_no=" + orderid + "&total_amount=" + rmb + "&subject=" + method;
            d.addProperty("response", Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8)));
        }
        return data(d);
    }

    private void deliver(User u, Map<String, String> req) {
        switch (req.get("method")) {
            case "buypet":
                give(u, req.get("petid"));
                break;
            case "buyvip": {
                long now = System.currentTimeMillis();
                int days = cat.obj("vip").getAsJsonObject(req.get("viptype")).get("days").getAsInt();
                if (u.vipSince == 0) u.vipSince = now;
                if (u.vipUntil == FOREVER) break;
                u.vipLevel = req.get("viptype");
                u.vipUntil = days == 0 ? FOREVER : Math.max(u.vipUntil, now) + days * 86400000L;
                break;
            }
            case "topup":
                u.coin += cat.obj("topup").get(req.get("topuptype")).getAsInt();
                break;
            case "buypetgiftbag": {
                String picked = req.getOrDefault("selectpets", "");
                List<String> ids = picked.isEmpty() ? ids(giftBag(req.get("bagtype")).getAsJsonArray("petids"))
                        : java.util.Arrays.asList(picked.split("_"));
                for (String id : ids) give(u, id);
                break;
            }
            default:
                break;
        }
    }

    // ---- wallpapers ----

    private JsonObject wallpaper(String method, Map<String, String> f) {
        JsonObject answer = new JsonObject();
        switch (method) {
            case "searchforpet": {
                String word = f.getOrDefault("keyword", "");
                JsonArray pic = new JsonArray();
                JsonArray video = new JsonArray();
                for (JsonElement e : cat.arr("wallpapers")) {
                    JsonObject w = e.getAsJsonObject();
                    if (!word.isEmpty() && (w.get("tag").getAsString().contains(word) || w.get("name").getAsString().contains(word))) {
                        (w.has("pk_video_id") ? video : pic).add(wallpaperItem(w));
                    }
                }
                answer.add("pic", page(pic, f));
                answer.add("video", page(video, f));
                answer.addProperty("has_guess", 0);
                return answer;
            }
            case "topiclist": {
                JsonArray list = new JsonArray();
                for (JsonElement e : cat.arr("wallpapers")) {
                    if (Catalogue.str(e.getAsJsonObject(), "topicid").equals(f.get("topicid"))) list.add(wallpaperItem(e.getAsJsonObject()));
                }
                return data(page(list, f));
            }
            case "topicforpet": {
                JsonArray topics = page(cat.arr("wallpapertopics"), f);
                answer.add("topics", topics);
                for (JsonElement t : topics) {
                    String id = Catalogue.str(t.getAsJsonObject(), "pk_recommtopic_id");
                    JsonArray list = new JsonArray();
                    for (JsonElement e : cat.arr("wallpapers")) {
                        if (Catalogue.str(e.getAsJsonObject(), "topicid").equals(id)) list.add(wallpaperItem(e.getAsJsonObject()));
                    }
                    answer.add(id, list);
                }
                return answer;
            }
            default:
                throw new Fail("404", "未知操作 " + method);
        }
    }

    private JsonObject wallpaperItem(JsonObject w) {
        JsonObject item = w.deepCopy();
        String id = item.has("pk_video_id") ? Catalogue.str(item, "pk_video_id") : Catalogue.str(item, "pk_pic_id");
        item.addProperty("favnum", String.valueOf(parseInt(Catalogue.str(w, "favnum")) + likes.getOrDefault(id, 0)));
        item.remove("topicid");
        return item;
    }

    // ---- helpers ----

    /** Adds the pet to the user's pets, or counts it as a duplicate; returns it with isrepeat. */
    private JsonObject give(User u, String petid) {
        boolean repeat = u.own.contains(petid);
        if (repeat) u.duplicates.merge(petid, 1, Integer::sum);
        else u.own.add(petid);
        JsonObject pet = pet(u, petid);
        pet.addProperty("isrepeat", repeat ? 1 : 0);
        return pet;
    }

    private JsonObject pet(User u, String petid) {
        JsonObject pet = cat.pet(petid);
        if (pet == null) throw new Fail("404", "宠物不存在");
        pet.remove("color");
        pet.addProperty("own", u.own.contains(petid) ? 1 : 0);
        pet.addProperty("isfav", u.fav.contains(petid) ? 1 : 0);
        return pet;
    }

    private JsonArray pets(User u, Iterable<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) list.add(pet(u, id));
        return list;
    }

    private JsonObject giftBag(String bagtype) {
        for (JsonElement e : cat.arr("giftbags")) {
            if (Catalogue.str(e.getAsJsonObject(), "bagtype").equals(bagtype)) return e.getAsJsonObject();
        }
        throw new Fail("404", "礼包不存在");
    }

    private int chipCoin(String petid) {
        JsonObject pet = cat.pet(petid);
        return Math.max(1, parseInt(Catalogue.str(pet, "sellcoin")) / Math.max(1, parseInt(Catalogue.str(pet, "needpatch"))));
    }

    private static List<String> ids(JsonArray arr) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : arr) list.add(e.getAsString());
        return list;
    }

    /** Rows begin..begin+num-1 (begin is 1-based; missing begin means 1, missing num means all). */
    private static JsonArray page(JsonArray all, Map<String, String> f) {
        int begin = Math.max(1, parseInt(f.getOrDefault("begin", "1")));
        int num = f.containsKey("num") ? parseInt(f.get("num")) : all.size();
        JsonArray out = new JsonArray();
        for (int i = begin - 1; i < all.size() && out.size() < num; i++) out.add(all.get(i));
        return out;
    }

    private static JsonObject data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Fen as the yuan an order charges, e.g. "1200" as "12", "990" as "9.9". */
    private static String yuan(String fen) {
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    private static String vip(User u) {
        return u.vipUntil > System.currentTimeMillis() ? u.vipLevel : "0";
    }

    private static String vipExpired(User u) {
        return u.vipUntil == 0 ? "" : date(u.vipUntil, "yyyy-MM-dd");
    }

    private static String date(long millis, String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(millis));
    }
}
