// The shop backend's state (seeded from seed.json) and its answers to the app's requests, in the app's envelopes.
package com.obvovex.cha.server;

import com.google.gson.*;

import java.io.InputStreamReader;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Simulates the shop backend in memory. The constructor reads seed.json from the classpath,
 * indexes products, members and regions, and turns the seed's day offsets into times relative to
 * startup. It then replays the seeded orders through make and led. The entry point is api: it
 * stores the request's query map and JSON body in q and b, cancels overdue unpaid orders,
 * dispatches the key through route, and wraps the result in a code/msg/data envelope under
 * "result". The helpers s, i, d, arr and who read q and b, so they only give meaningful values
 * while api is handling a request. upload and file store multipart uploads and serve them back,
 * along with HTML pages generated from products and news.
 */
class Shop {
    static final String B = "http://www.shop-backend.example/", IMG = B + "img/", RT = "http://www.xgtea.net/api/services/app/", ME = RT + "mobileAppMeService/";
    /**
     * K holds the query names of the five dimension filters, in the same order as P.dim and
     * s.dims. TYPES is indexed by order type 1 to 3, and its index 0 is never produced by make. PA
     * is indexed by the parent-audit state 0 to 3 of Ord.pa.
     */
    static final String[] K = {"shapeId", "technicsId", "seriesId", "brandId", "salesModeId"}, TYPES = {"", "茶币订单", "普通订单", "抢购订单"}, PA = {"无需审核", "未审核", "已审核", "已拒绝"};
    /**
     * PAY_WAIT is the 30-minute window (1,800,000 ms) an order in status 102 has before expire
     * cancels it.
     */
    static final long DAY = 86400000L, PAY_WAIT = 1800000L;
    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class T { int id; String typeName; }
    static class Opt { int value; String name; }
    static class Dim { String name; List<Opt> list; }
    /**
     * kind 0 is a normal product, 1 a tea-coin product and 2 a flash sale, as route and make show.
     * mp, the member price, is what orders charge, and price is only displayed. For flash sales,
     * hours sets end and max caps each purchase. q marks quota-limited products. dim holds one
     * option value per entry of K.
     */
    static class P { String id, name, unit, std, date, remark; int kind, type, stock, sold, max, hours, imgs; int[] dim; double price, mp; boolean q; long end; }
    static class A { String name, phone, address; }
    /**
     * A null pay means no payment password is set yet. parent is the id of the member who audits
     * this one's orders. balance is money and integral is tea coins. Only members with a non-null
     * location appear in the store search.
     */
    static class M { String id, user, pwd, pay, name, link, sex, mobile, phone = "", email = "", img = "", address, location, parent; int level, region; double balance, frozen, integral; List<A> addrs; }
    /**
     * up is transient, so Gson neither reads nor writes it; link fills it after loading.
     */
    static class Reg { int id; String name; List<Reg> sub; transient Reg up; }
    static class News { String id, title, img, author, content; int d; long t; }
    static class Floor { int id; boolean interval; String title = ""; List<Map<String, String>> items; }
    /**
     * Each inner list of items is a pair: product id, then count as a string. d is how many days
     * before startup the order was placed.
     */
    static class SO { String m, remark = "", audit = ""; List<List<String>> items; int status, pa, d; }
    /**
     * type 1 is the money balance and type 2 tea coins. amt is signed: spending is negative and
     * refunds or rebates are positive.
     */
    static class Led { String m, label, num = ""; int type, d; double amt; long t; transient M u; }
    static class Msg { String id, m, title, content; boolean read; int d; long t; }
    /**
     * r is the product id and q the remaining count. exp is the number of days after startup when
     * the record expires, and type indexes s.quotaTypes.
     */
    static class Q { String id, m, r; int type, q, d, exp; long t, end; }
    static class Fav { String id, m, r; long t; }
    /**
     * Rows with id 0 and no member are built for one-off use and are never added to carts.
     */
    static class Cart { int id; M u; P p; int n; Cart(int id, M u, P p, int n) { this.id = id; this.u = u; this.p = p; this.n = n; } }
    static class Item { P p; int n; double price; }
    /**
     * status is 101 awaiting audit, 102 awaiting payment, 103 paid, 100 completed or 90 cancelled.
     * paid and coins record what has been paid so far, and ret and pret are the rebates to the
     * buyer and to the parent. t is creation time, pt payment time and due the payment deadline.
     */
    static class Ord { String id, num, remark, audit = ""; M u; A c; int type, status, pa; double total, paid, coins, ret, pret; long t, pt, due; List<Item> items = new ArrayList<>(); List<String> appeals = new ArrayList<>(); }
    static class Seed {
        String launch; double[] rebate; List<String> levels, quotaTypes; List<T> types; List<Dim> dims; List<P> products; List<Reg> regions; List<M> members;
        List<SO> orders; List<Led> ledger; List<Msg> messages; List<Q> quotas; List<Fav> favs; List<News> news; List<Floor> floors;
    }
    /**
     * code goes into the envelope: err uses 0 for ordinary refusals and me uses 10 for an unknown
     * or missing login token.
     */
    static class Fail extends RuntimeException { final int code; Fail(int code, String msg) { super(msg); this.code = code; } }

    final Gson g = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Every seeded time is an offset from t0, so the data always sits around the moment the server
     * started.
     */
    final long t0 = System.currentTimeMillis();
    final Seed s;
    final Map<String, P> prods = new LinkedHashMap<>();
    final Map<String, M> mems = new LinkedHashMap<>();
    final Map<Integer, Reg> regs = new HashMap<>();
    /**
     * Maps a login token to its member; AppLogin fills it and AppLogout removes entries.
     */
    final Map<String, M> ses = new HashMap<>();
    final Map<String, byte[]> up = new HashMap<>();
    final List<Cart> carts = new ArrayList<>();
    final List<Ord> orders = new ArrayList<>();
    final List<Object> apps = new ArrayList<>();
    /**
     * One counter supplies the ids of messages, quotas, favourites, orders, cart rows, uploads and
     * payment numbers. Ids are therefore unique across all of these but not contiguous within any
     * one kind.
     */
    int seq = 1;
    Map<String, String> q;
    JsonObject b;

    Shop() {
        s = g.fromJson(new InputStreamReader(Shop.class.getResourceAsStream("seed.json"), UTF_8), Seed.class);
        // A flash sale ends its hours after startup; for example, hours 2 puts end at t0 +
        // 7,200,000 ms.
        for (P p : s.products) { prods.put(p.id, p); p.end = t0 + p.hours * 3600000L; }
        for (M u : s.members) mems.put(u.id, u);
        link(s.regions, null);
        for (News n : s.news) n.t = t0 - n.d * DAY;
        for (Led e : s.ledger) { e.u = mems.get(e.m); e.t = t0 - e.d * DAY; }
        // Messages, quotas and favourites take their ids here, before the seeded orders do, so
        // their ids are all lower.
        for (Msg m : s.messages) { m.id = "" + seq++; m.t = t0 - m.d * DAY; }
        for (Q x : s.quotas) { x.id = "" + seq++; x.t = t0 - x.d * DAY; x.end = t0 + x.exp * DAY; }
        for (Fav f : s.favs) { f.id = "" + seq++; f.t = t0; }
        // Each seeded order is rebuilt with make one hour before its day offset. Paid orders get a
        // payment 10 minutes after creation, and completed ones get their rebates a day after
        // payment, all written to the ledger. Stock, balances and coins keep their seeded values,
        // because neither make nor led changes them.
        for (SO so : s.orders) {
            List<Cart> rows = new ArrayList<>();
            for (List<String> it : so.items) rows.add(new Cart(0, null, prods.get(it.get(0)), Integer.parseInt(it.get(1))));
            Ord o = make(mems.get(so.m), rows, so.remark, t0 - so.d * DAY - 3600000L);
            o.status = so.status;
            o.pa = so.pa;
            o.audit = so.audit;
            // A seeded order awaiting payment gets the full 30-minute window, counted from
            // startup.
            if (o.status == 102) o.due = t0 + PAY_WAIT;
            // Completed and paid orders count as fully paid: tea-coin orders by coins and all
            // others by balance. Each payment is logged as a negative ledger entry.
            if (o.status == 100 || o.status == 103) {
                o.pt = o.t + 600000L;
                if (o.type == 1) { o.coins = o.total; led(o.u, 2, -o.total, "茶币支付", o.num, o.pt); }
                else { o.paid = o.total; led(o.u, 1, -o.total, "订单支付", o.num, o.pt); }
            }
            if (o.status == 100) {
                // Rebates are rounded down. With a rate of 0.05, a total of 199 gives 9.95, which
                // floors to 9. Tea-coin orders earn no buyer rebate, members without a parent pass
                // nothing up, and zero rebates write no ledger entry.
                o.ret = o.type == 1 ? 0 : Math.floor(o.total * s.rebate[0]);
                o.pret = o.u.parent == null ? 0 : Math.floor(o.total * s.rebate[1]);
                if (o.ret > 0) led(o.u, 2, o.ret, "购物返茶币", o.num, o.pt + DAY);
                if (o.pret > 0) led(mems.get(o.u.parent), 2, o.pret, "下级消费返利", o.num, o.pt + DAY);
            }
        }
        // make puts each order at the front, so replaying in seed order leaves them unsorted; this
        // sorts them newest first. Messages and the ledger are sorted oldest first, and the
        // endpoints that list them walk backwards to show the newest first.
        orders.sort((x, y) -> Long.compare(y.t, x.t));
        s.messages.sort((x, y) -> Long.compare(x.t, y.t));
        s.ledger.sort((x, y) -> Long.compare(x.t, y.t));
    }

    /**
     * Recurses through the region tree, giving each node its parent and indexing it by id; a
     * region with a duplicate id replaces the earlier one in regs. A null sub list ends the
     * branch.
     */
    void link(List<Reg> l, Reg up) {
        if (l != null) for (Reg r : l) { r.up = up; regs.put(r.id, r); link(r.sub, r); }
    }

    // ---- request plumbing ----

    String api(String key, Map<String, String> query, String body) {
        q = query;
        JsonElement e = null;
        // A missing body, one that is not JSON, or JSON that is not an object all leave b as an
        // empty object, so parameters then come only from the query.
        try { e = JsonParser.parseString(body); } catch (Exception ignored) { }
        b = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        Map<String, Object> r = new LinkedHashMap<>();
        try {
            // Overdue orders are cancelled lazily, at the start of every request, before the
            // endpoint sees them.
            expire();
            Object out = route(key);
            r.put("code", 1);
            // An endpoint that returns a String has it used as msg, with null data. Any other
            // result becomes data under a fixed success message.
            r.put("msg", out instanceof String ? out : "操作成功");
            r.put("data", out instanceof String ? null : out);
        } catch (Fail f) {
            r.put("code", f.code);
            r.put("msg", f.getMessage());
        } catch (RuntimeException x) {
            x.printStackTrace();
            r.put("code", 0);
            r.put("msg", "服务器错误：" + x);
        }
        return g.toJson(m("result", r));
    }

    String s(String k) {
        String v = q.get(k);
        // The query string wins over the body. A JSON primitive is read as its text, and an object
        // or array as its JSON. A missing or JSON-null key gives "", and every value is trimmed.
        if (v == null && b.has(k) && !b.get(k).isJsonNull()) v = b.get(k).isJsonPrimitive() ? b.get(k).getAsString() : b.get(k).toString();
        return v == null ? "" : v.trim();
    }

    int i(String k, int d) {
        // The value is parsed as a double and truncated, so "2.9" gives 2 and "-1.5" gives -1; an
        // empty or non-numeric value gives the default d.
        try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return d; }
    }

    double d(String k) {
        // Rounded to cents, so "12.3456" gives 12.35; an empty or bad value gives 0.
        try { return r2(Double.parseDouble(s(k))); } catch (NumberFormatException e) { return 0; }
    }

    JsonArray arr(String k) { return b.has(k) && b.get(k).isJsonArray() ? b.getAsJsonArray(k) : new JsonArray(); }

    M who() {
        // The token is looked for under three names, in this order. An unknown or empty token
        // yields null, which endpoints that allow anonymous callers treat as no member.
        String t = s("GUID");
        if (t.isEmpty()) t = s("input.guid");
        if (t.isEmpty()) t = s("guid");
        return ses.get(t);
    }

    M me() {
        M u = who();
        if (u == null) throw new Fail(10, "登录过期，请重新登录");
        return u;
    }

    static Fail err(String msg) { return new Fail(0, msg); }

    /**
     * Arguments alternate key and value, and the map keeps their order, which is the field order
     * Gson writes.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /**
     * Builds the name/url/detailedInfo triple that detail screens show as labelled lines; a null
     * value becomes "".
     */
    static Map<String, Object> row(String name, Object v) { return m("name", name, "url", "", "detailedInfo", v == null ? "" : "" + v); }

    List<Object> page(List<Object> l) {
        // pageIndex is 1-based and pageSize is at least 1, defaulting to 20. The start is clamped
        // to the list size, so a page past the end is empty. For example, with 45 rows, size 20
        // and index 3, a is 40 and the page holds rows 40 to 44.
        int z = Math.max(1, i("input.pageSize", 20)), a = Math.min(l.size(), (Math.max(1, i("input.pageIndex", 1)) - 1) * z);
        return new ArrayList<>(l.subList(a, Math.min(l.size(), a + z)));
    }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static String money(double v) { return String.format("%.2f", v); }

    /**
     * Formats in the server's default time zone, so the "yyyy-MM" prefix filters used below depend
     * on it too.
     */
    static String time(long t) { return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault()).format(F); }

    long now() { return System.currentTimeMillis(); }

    // ---- derived values ----

    P prod(String id) {
        P p = prods.get(id);
        if (p == null) throw err("商品不存在");
        return p;
    }

    List<P> kind(int k) {
        List<P> l = new ArrayList<>();
        for (P p : s.products) if (p.kind == k) l.add(p);
        return l;
    }

    static String img(P p) { return IMG + "p" + p.id + "_1.jpg"; }

    static String head(M u) { return u.img.startsWith("http") ? u.img : IMG + u.img; }

    static String route(P p) {
        return RT + (p.kind == 1 ? "mobileAppCBProductService/GetCBProductRelease" : p.kind == 2 ? "mobileAppQGProductService/GetQGProductRelease" : "mobileAppIndexService/GetProductRelease") + "?id=" + p.id;
    }

    String typeName(P p) {
        for (T t : s.types) if (t.id == p.type) return t.typeName;
        return "";
    }

    String dimName(P p, int j) {
        for (Opt o : s.dims.get(j).list) if (p.dim != null && o.value == p.dim[j]) return o.name;
        return "";
    }

    /**
     * Gives whole seconds remaining, truncated, and 0 once a flash sale has ended or for any other
     * kind.
     */
    long left(P p) { return p.kind == 2 ? Math.max(0, (p.end - now()) / 1000) : 0; }

    boolean onSale(P p) { return p.stock > 0 && (p.kind != 2 || left(p) > 0); }

    /**
     * "Sold out" is checked before time, so an exhausted sale reads as sold out even after its
     * end.
     */
    String qg(P p) { return p.kind != 2 ? "" : p.stock <= 0 ? "已抢光" : left(p) > 0 ? "抢购中" : "已结束"; }

    Q quotaRec(M u, P p) {
        // Returns the first record that is still unexpired. Expired records are skipped, even when
        // their count remains.
        for (Q x : s.quotas) if (x.m.equals(u.id) && x.r.equals(p.id) && x.end > now()) return x;
        return null;
    }

    /** How many the member may buy: 99999 unlimited, 0 none. */
    int quota(P p, M u) {
        // Flash sales cap every buyer at max, whoever they are. Quota products need an unexpired
        // record, so an anonymous caller or one without a record gets 0, and a negative remaining
        // count also reads as 0.
        if (p.kind == 2) return p.max;
        if (!p.q) return 99999;
        Q x = u == null ? null : quotaRec(u, p);
        return x == null ? 0 : Math.max(0, x.q);
    }

    Fav fav(M u, P p) {
        for (Fav f : s.favs) if (f.m.equals(u.id) && f.r.equals(p.id)) return f;
        return null;
    }

    A addr(M u) {
        // Falls back to an address built from the member's contact, mobile, region path and
        // street. That address is recomputed on each call and never stored.
        if (!u.addrs.isEmpty()) return u.addrs.get(0);
        A a = new A();
        a.name = u.link;
        a.phone = u.mobile;
        a.address = area(u) + u.address;
        return a;
    }

    String area(M u) {
        String r = "";
        // Walks up the region chain, putting each parent's name in front, so the result reads from
        // the top level down. An unknown region id gives "".
        for (Reg x = regs.get(u.region); x != null; x = x.up) r = x.name + r;
        return r;
    }

    boolean under(int region, int id) {
        // True when id is the region itself or any of its ancestors.
        for (Reg x = regs.get(region); x != null; x = x.up) if (x.id == id) return true;
        return false;
    }

    int unread(M u) {
        int n = 0;
        for (Msg x : s.messages) if (x.m.equals(u.id) && !x.read) n++;
        return n;
    }

    /**
     * Only direct children count: a parent's parent sees none of these orders.
     */
    boolean lower(Ord o, M u) { return u.id.equals(o.u.parent); }

    int audits(M u) {
        int n = 0;
        // Counts the direct lower members' orders that still wait for u's audit (pa 1).
        for (Ord o : orders) if (lower(o, u) && o.pa == 1) n++;
        return n;
    }

    static String st(int status) {
        switch (status) {
            case 101: return "待审核";
            case 102: return "待付款";
            case 103: return "待发货";
            case 100: return "已完成";
            // Every status not listed, including 90, reads as cancelled.
            default: return "已取消";
        }
    }

    /**
     * The amount still owed: a total of 100 with 30 paid from balance and 20 in coins leaves 50.
     */
    double due(Ord o) { return r2(o.total - o.paid - o.coins); }

    long payLeft(Ord o) { return o.status == 102 ? Math.max(0, (o.due - now()) / 1000) : 0; }

    Ord ord(String id, M u) {
        // Matches either the internal id or the order number. The order is visible to its buyer
        // and to the buyer's direct parent; anyone else gets the same error as for a missing
        // order.
        for (Ord o : orders) if ((o.id.equals(id) || o.num.equals(id)) && (o.u == u || lower(o, u))) return o;
        throw err("订单不存在");
    }

    Ord mine(String id, M u) {
        Ord o = ord(id, u);
        // Payment, cancellation and appeals are for the buyer only, so a parent's access is
        // refused here with the not-found error.
        if (o.u != u) throw err("订单不存在");
        return o;
    }

    void led(M u, int type, double amt, String label, String num, long t) {
        Led e = new Led();
        e.u = u;
        e.type = type;
        e.amt = r2(amt);
        e.label = label;
        e.num = num;
        e.t = t;
        // Entries are appended in call order, and the endpoints that list the ledger newest first
        // read it from the end.
        s.ledger.add(e);
    }

    void msg(M u, String title, String content) {
        Msg x = new Msg();
        x.id = "" + seq++;
        x.m = u.id;
        x.title = title;
        x.content = content;
        x.t = now();
        s.messages.add(x);
    }

    // ---- orders ----

    Ord make(M u, List<Cart> rows, String remark, long t) {
        Ord o = new Ord();
        o.id = "" + seq++;
        // The order number is "SO", the creation day written as yyyyMMdd, and the id padded to
        // five digits, so id 7 ends in "00007".
        o.num = "SO" + time(t).substring(0, 10).replace("-", "") + String.format("%05d", Integer.parseInt(o.id));
        o.u = u;
        o.c = addr(u);
        o.remark = remark;
        o.t = t;
        int k = rows.get(0).p.kind;
        // The type comes from the first row's kind: tea coin gives 1, flash sale 3 and normal 2.
        // order() only forbids mixing coin and non-coin rows, so flash and normal rows can share
        // an order.
        o.type = k == 1 ? 1 : k == 2 ? 3 : 2;
        for (Cart c : rows) {
            Item it = new Item();
            it.p = c.p;
            it.n = c.n;
            // Each item stores the member price at order time. The total is summed unrounded and
            // then rounded once to cents.
            it.price = c.p.mp;
            o.items.add(it);
            o.total += c.n * c.p.mp;
        }
        o.total = r2(o.total);
        // New orders go to the front, which keeps the list newest first.
        orders.add(0, o);
        return o;
    }

    Ord order(M u, List<Cart> rows, String remark) {
        // Every row is checked before anything changes, so a refusal leaves stock, quotas and the
        // cart as they were.
        if (rows.isEmpty()) throw err("请选择商品");
        for (Cart c : rows) {
            P p = c.p;
            int q = quota(p, u);
            if ((p.kind == 1) != (rows.get(0).p.kind == 1)) throw err("茶币商品请单独结算");
            if (!onSale(p) || c.n < 1) throw err(p.name + "暂不能购买");
            if (c.n > p.stock) throw err(p.name + "库存不足");
            // With a quota of 0 the message says there is no quota; otherwise it names the limit
            // and the unit.
            if (c.n > q) throw err(p.name + (q == 0 ? "没有配额，不能购买" : "最多可购买" + q + p.unit));
        }
        Ord o = make(u, rows, remark, now());
        for (Item it : o.items) stock(it, u, -it.n);
        // Members with a parent must be approved first (status 101, pa 1); all others go straight
        // to the payment window.
        if (u.parent != null) { o.status = 101; o.pa = 1; }
        else toPay(o);
        return o;
    }

    void stock(Item it, M u, int n) {
        // A negative n reserves stock and a positive n returns it; sold moves the opposite way.
        // The quota record changes with stock only for quota products that still have an unexpired
        // record.
        it.p.stock += n;
        it.p.sold -= n;
        Q x = it.p.q ? quotaRec(u, it.p) : null;
        if (x != null) x.q += n;
    }

    void toPay(Ord o) {
        o.status = 102;
        o.due = now() + PAY_WAIT;
    }

    void cancel(Ord o) {
        o.status = 90;
        // Money and coins paid so far are refunded and logged, then zeroed. Stock and quota go
        // back through stock() with positive counts.
        if (o.paid > 0) { o.u.balance = r2(o.u.balance + o.paid); led(o.u, 1, o.paid, "订单取消退款", o.num, now()); }
        if (o.coins > 0) { o.u.integral = r2(o.u.integral + o.coins); led(o.u, 2, o.coins, "订单取消退茶币", o.num, now()); }
        o.paid = o.coins = 0;
        for (Item it : o.items) stock(it, o.u, it.n);
    }

    void expire() {
        // Orders unpaid past their due time are cancelled, with stock returned, the next time any
        // request arrives.
        for (Ord o : orders) if (o.status == 102 && o.due < now()) cancel(o);
    }

    String ordered(Ord o) { return "下单成功，订单号：" + o.num + (o.status == 101 ? "，等待上级审核" : "，请尽快付款"); }

    List<Cart> rows(M u, List<String> ids) {
        List<Cart> l = new ArrayList<>();
        // Finds the caller's cart rows in the order the ids are given. Ids of other members' rows
        // are ignored, and a repeated id gives the row twice.
        for (String id : ids) for (Cart c : carts) if (c.u == u && ("" + c.id).equals(id.trim())) l.add(c);
        return l;
    }

    /**
     * Previews a checkout without changing any state. amount is the unrounded sum, rounded once to
     * cents at the end.
     */
    Object confirm(M u, List<Cart> rows) {
        if (rows.isEmpty()) throw err("请选择商品");
        List<Object> l = new ArrayList<>();
        double sum = 0;
        for (Cart c : rows) {
            int q = quota(c.p, u);
            l.add(m("shopcartid", c.id, "productName", c.p.name, "productPrice", c.p.mp, "productCount", c.n, "unit", c.p.unit,
                    "productImgUrl", img(c.p), "quota", q, "isQuota", q != 99999));
            sum += c.p.mp * c.n;
        }
        A a = addr(u);
        return m("name", a.name, "phone", a.phone, "address", a.address, "productInfo", l, "amount", r2(sum), "balance", u.balance, "integral", u.integral);
    }

    Map<String, Object> orderRow(Ord o) {
        List<Object> l = new ArrayList<>();
        for (Item it : o.items)
            l.add(m("id", o.id + "-" + it.p.id, "orderId", o.id, "releaseId", it.p.id, "productId", it.p.id, "productName", it.p.name, "productImage", img(it.p),
                    "count", it.n, "productPrice", it.price, "price", it.p.price, "totalAmount", r2(it.price * it.n), "creationTime", time(o.t)));
        // Remaining minutes round up: 0 to 59 seconds left shows 1 minute, and the full 1,800
        // seconds shows 31.
        long left = payLeft(o);
        return m("id", o.id, "orderNum", o.num, "orderType", o.type, "orderTypeStr", TYPES[o.type], "status", o.status, "statusStr", st(o.status),
                "totalAmount", o.total, "payAmount", o.paid, "integral", o.coins, "parentAuditStatus", o.pa, "returnIntegral", o.ret,
                "parentReturnIntegral", o.pret, "creationTime", time(o.t), "productReleaseList", l,
                "payTimeEnd", o.status == 102 ? "剩余付款时间" + (left / 60 + 1) + "分钟" : "");
    }

    Map<String, Object> nextRow(Ord o) {
        List<Object> l = new ArrayList<>();
        for (Item it : o.items) l.add(m("productName", it.p.name, "count", it.n, "productPrice", it.price, "productImg", img(it.p), "productThumImg", img(it.p)));
        return m("orderId", o.id, "orderNum", o.num, "orderType", o.type, "orderTypeName", TYPES[o.type], "memberId", o.u.id, "memberName", o.u.name,
                "creationTime", time(o.t), "totalAmount", o.total, "payAmount", o.paid, "integral", o.coins, "status", o.status, "statusStr", st(o.status),
                "parentReturnIntegral", (int) o.pret, "returnIntegral", (int) o.ret, "parentAuditStatus", o.pa, "parentAuditContent", o.audit, "listGoods", l);
    }

    Object detail(int kind) {
        // Anonymous callers are allowed, so u may be null. They see isAttention as false and a
        // quota of 0 for quota products, and a product of another kind is reported as not found.
        M u = who();
        P p = prod(s("input.id"));
        if (p.kind != kind) throw err("商品不存在");
        int q = quota(p, u);
        List<Object> ps = new ArrayList<>(Arrays.asList(row("品名", p.name), row("规格", p.std), row("生产日期", p.date)));
        // A dimension row is added only when the product's value matches an option. Its label
        // drops the first character of the dimension's name.
        for (int j = 0; j < K.length; j++) if (!dimName(p, j).isEmpty()) ps.add(row(s.dims.get(j).name.substring(1), dimName(p, j)));
        ps.add(row("库存", p.stock + p.unit));
        List<String> imgs = new ArrayList<>();
        // Image URLs are numbered from 1 to imgs; img(p) always names image 1.
        for (int j = 1; j <= p.imgs; j++) imgs.add(IMG + "p" + p.id + "_" + j + ".jpg");
        return m("id", p.id, "imgs", imgs, "productName", p.name, "standard", p.std, "price", p.price, "memberPrice", p.mp, "quota", q, "isQuota", q != 99999,
                "unit", p.unit, "params", ps, "productionDate", p.date, "retailPrice", money(p.price), "productType", typeName(p), "shapeName", dimName(p, 0),
                "technologyName", dimName(p, 1), "seriesName", dimName(p, 2), "brandName", dimName(p, 3), "salesTypeName", dimName(p, 4),
                "url", B + "page/p" + p.id + ".html", "isAttention", u != null && fav(u, p) != null, "isBuy", onSale(p), "maxCount", p.max,
                "qgStatusStr", qg(p), "deadline", "" + left(p), "remark", p.remark);
    }

    List<Object> regions(List<Reg> l, int parent, int layer) {
        List<Object> o = new ArrayList<>();
        // Builds the region tree recursively. Top-level children go under cityList and deeper ones
        // under regionList, and leaves get an empty list.
        for (Reg r : l) o.add(m("id", r.id, "parentId", parent, "name", r.name, "fullName", r.name, "layer", layer, "code", "" + r.id,
                layer == 1 ? "cityList" : "regionList", r.sub == null ? new ArrayList<>() : regions(r.sub, r.id, layer + 1)));
        return o;
    }

    String submit(String kind, M u) {
        // The whole request body is kept with the application. The receipt number comes from the
        // count, so the third application gets A0003.
        apps.add(m("kind", kind, "member", u == null ? "" : u.id, "time", time(now()), "body", b));
        return "提交成功，受理编号" + String.format("A%04d", apps.size()) + "，我们会尽快处理";
    }

    // ---- endpoints ----

    Object route(String k) {
        M u;
        List<Object> l = new ArrayList<>();
        switch (k) {
            case "Index/GetLaunchImg":
                return m("id", 1, "bannerType", 1, "bannerImg", s.launch.isEmpty() ? "" : IMG + s.launch, "url", "", "sortId", 1, "creationTime", time(t0), "imgs", l);
            case "Index/GetIndex":
                for (Floor f : s.floors) {
                    List<Object> st = new ArrayList<>();
                    // Floor 4 shows the first three news items and floor 5 every flash sale. Other
                    // floors use their seeded items: an item with "rel" links to that product and
                    // borrows its name when none is given, and an unknown rel fails the request.
                    if (f.id == 4) for (News n : s.news.subList(0, Math.min(3, s.news.size())))
                        st.add(m("pic", IMG + n.img, "name", n.title, "productName", n.content, "creatorUser", n.author, "releaseTime", time(n.t).substring(0, 10), "url", B + "page/n" + n.id + ".html"));
                    else if (f.id == 5) for (P p : kind(2))
                        st.add(m("pic", img(p), "productName", p.name, "price", p.mp, "count", p.sold, "unit", p.unit, "statusStr", qg(p), "url", route(p)));
                    else for (Map<String, String> it : f.items) {
                        P p = it.containsKey("rel") ? prod(it.get("rel")) : null;
                        st.add(m("name", it.getOrDefault("name", p == null ? "" : p.name), "pic", IMG + it.get("pic"), "url", p == null ? it.get("url") : route(p), "productName", p == null ? "" : p.name));
                    }
                    l.add(m("id", f.id, "interval", f.interval, "title", f.title, "styleList", st));
                }
                return l;
            case "Index/AppLogin":
                for (M x : s.members)
                    if (x.pwd != null && x.user.equals(s("username")) && x.pwd.equals(s("pwd"))) {
                        String t = UUID.randomUUID().toString().replace("-", "");
                        ses.put(t, x);
                        return m("guid", t, "memberId", x.id, "memberName", x.name, "isSet", x.pay == null);
                    }
                throw err("用户名或密码错误");
            case "Index/AppLogout":
                u = ses.remove(s("guid"));
                return u == null ? "已退出" : u.link + "已退出登录";
            case "Index/GetProductTypeAll":
                return s.types;
            case "Index/GetProductScreen": {
                Map<String, TreeSet<String>> y = new TreeMap<>(Comparator.reverseOrder());
                // Dates are assumed to start with "yyyy-MM". Years are listed newest first, and
                // each year's months in ascending string order.
                for (P p : kind(0)) y.computeIfAbsent(p.date.substring(0, 4), x -> new TreeSet<>()).add(p.date.substring(5, 7));
                y.forEach((a, v) -> l.add(m("name", a, "value", v)));
                return m("canBuy", m("name", "可购买", "value", 1), "result", s.dims, "dateList", l);
            }
            case "Index/GetProductReleaseAll": {
                u = who();
                int t = i("input.productTypeId", 0);
                next:
                for (P p : kind(0)) {
                    // A type of 0 matches any product. Empty name and date filters match
                    // everything, because every string contains and starts with "".
                    if (t != 0 && p.type != t || !p.name.contains(s("input.productName")) || !p.date.startsWith(s("input.date"))) continue;
                    // With isBuy "true", products that are off sale or have no quota for the
                    // caller are dropped.
                    if (s("input.isBuy").equals("true") && (!onSale(p) || quota(p, u) == 0)) continue;
                    // Each non-empty dimension filter must equal the product's value as text; one
                    // mismatch skips the product.
                    for (int j = 0; j < K.length; j++) if (!s("input." + K[j]).isEmpty() && !s("input." + K[j]).equals("" + p.dim[j])) continue next;
                    l.add(m("id", p.id, "productName", p.name, "productImage", img(p), "unit", p.unit, "price", p.price, "memberPrice", p.mp, "productTypeName", typeName(p), "url", route(p)));
                }
                return page(l);
            }
            case "Index/GetProductRelease":
                return detail(0);
            case "CBProduct/GetCBProductRelease":
                return detail(1);
            case "QGProduct/GetQGProductRelease":
                return detail(2);
            case "Index/AddMemberCollect": {
                u = me();
                P p = prod(s("releaseId"));
                // Following is idempotent: a product already followed is left as it is and still
                // reports success.
                if (fav(u, p) == null) {
                    Fav f = new Fav();
                    f.id = "" + seq++;
                    f.m = u.id;
                    f.r = p.id;
                    f.t = now();
                    s.favs.add(f);
                }
                return "加入我的关注成功";
            }
            case "Index/DelMemberCollect":
                u = me();
                // When the product is not followed, fav returns null and removing it changes
                // nothing.
                s.favs.remove(fav(u, prod(s("releaseId"))));
                return "取消关注成功";
            case "Index/GetCityAll":
            case "Index/GetRegionAll":
                l.add(m("id", 1, "parentId", 0, "name", "全国", "fullName", "全国", "layer", 0, "code", "1", "cityList", new ArrayList<>())); // the row the provinces' parentId 1 names
                l.addAll(regions(s.regions, 1, 1));
                return l;
            case "Index/GetMemberInfoAll": {
                int r = i("input.regionId", 0);
                String n = s("input.name");
                // Only members with a location are listed. A region filter also matches its
                // sub-regions, and the name filter matches either the store name or the address.
                for (M x : s.members)
                    if (x.location != null && (r == 0 || under(x.region, r)) && (x.name.contains(n) || x.address.contains(n)))
                        l.add(m("id", Integer.parseInt(x.id), "memberName", x.name, "address", area(x) + x.address, "linkMan", x.link, "mobile", x.mobile, "location", x.location));
                return page(l);
            }
            case "Index/GetNewsAll":
                for (News n : s.news)
                    l.add(m("id", n.id, "newsTitle", n.title, "newsImage", IMG + n.img, "url", B + "page/n" + n.id + ".html", "creatorUser", n.author, "releaseTime", time(n.t).substring(0, 10)));
                return page(l);
            case "Index/OnlineRetailers":
                return submit("网店加盟", who());
            case "Index/SpecialCounter":
                return submit("专柜申请", who());
            case "Index/MonopolyStore":
                return submit("专卖店申请", who());
            case "CBProduct/GetCBProductReleaseAll": {
                me();
                // An empty bound is open: the minimum falls back to 0 and the maximum to no limit.
                // Both bounds are inclusive.
                double lo = s("input.minPrice").isEmpty() ? 0 : d("input.minPrice"), hi = s("input.maxPrice").isEmpty() ? Double.MAX_VALUE : d("input.maxPrice");
                for (P p : kind(1))
                    if (p.mp >= lo && p.mp <= hi && p.name.contains(s("input.productName")))
                        l.add(m("id", p.id, "productName", p.name, "productImage", img(p), "unit", p.unit, "memberPrice", p.mp, "url", route(p)));
                return page(l);
            }
            case "QGProduct/GetQGProductReleaseAll":
                for (P p : kind(2))
                    l.add(m("id", p.id, "productName", p.name, "productImage", img(p), "unit", p.unit, "price", Math.round(p.price), "memberPrice", p.mp,
                            "productTypeName", typeName(p), "url", route(p), "qgStatusStr", qg(p)));
                return page(l);
            case "ShopCart/AddShopCart": {
                u = me();
                P p = prod(s("releaseId"));
                if (!onSale(p)) throw err("该商品暂不能购买");
                if (quota(p, u) == 0) throw err("没有配额，不能购买");
                // Adding a product that is already in the cart adds one to its row; otherwise a
                // new row of 1 gets an id from seq.
                for (Cart c : carts) if (c.u == u && c.p == p) { c.n++; return "已加入购物车，共" + c.n + p.unit; }
                carts.add(new Cart(seq++, u, p, 1));
                return "已加入购物车";
            }
            case "ShopCart/GetShopCart": {
                u = me();
                List<Object> cb = new ArrayList<>();
                for (Cart c : carts)
                    if (c.u == u) {
                        int q = quota(c.p, u);
                        (c.p.kind == 1 ? cb : l).add(m("id", c.id, "shopType", c.p.kind, "count", c.n, "productImg", img(c.p), "productName", c.p.name, "price", c.p.price,
                                "memberPrice", c.p.mp, "unit", c.p.unit, "quota", q, "isQuota", q != 99999));
                    }
                return m("sPshopCartList", l, "cBshopCartList", cb);
            }
            case "ShopCart/DelShopCart": {
                u = me();
                int n = carts.size();
                for (JsonElement e : arr("ids")) rows(u, Collections.singletonList(e.getAsString())).forEach(carts::remove);
                // The count is taken from the list sizes, so ids that match no row of the caller's
                // add nothing.
                return "已删除" + (n - carts.size()) + "件商品";
            }
            case "ShopCart/GetShopCartNumber": {
                u = me();
                int n = 0, o = 0;
                for (Cart c : carts) if (c.u == u) n += c.n;
                for (Ord x : orders) if (x.u == u && x.status == 102) o++;
                // meCount adds unread messages to orders waiting for the caller's audit.
                return m("shopCartCount", n, "orderCount", o, "meCount", unread(u) + audits(u));
            }
            case "ShopCart/UpdateShopCart":
                u = me();
                // Rows are updated one by one, so when a later entry fails, the earlier ones stay
                // changed.
                for (JsonElement e : arr("shopCartList")) {
                    JsonObject x = e.getAsJsonObject();
                    List<Cart> r = rows(u, Collections.singletonList(x.get("shopCartId").getAsString()));
                    if (r.isEmpty()) throw err("购物车中没有该商品");
                    if (x.get("count").getAsInt() < 1) throw err("数量不正确");
                    r.get(0).n = x.get("count").getAsInt();
                }
                return "修改成功";
            case "ShopCart/GetSubmitOneOrder":
                u = me();
                // Buy-now confirmation uses a one-off row of count 1 that is not in the cart.
                return confirm(u, Collections.singletonList(new Cart(0, u, prod(s("ProductId")), 1)));
            case "ShopCart/GetSubmitOrder":
                u = me();
                return confirm(u, rows(u, Arrays.asList(s("ShopCartId").split(","))));
            case "ShopCart/BuyProductAll": {
                u = me();
                List<String> ids = new ArrayList<>();
                for (JsonElement e : arr("shopCarts")) ids.add(e.getAsJsonObject().get("shopCartId").getAsString());
                List<Cart> r = rows(u, ids);
                Ord o = order(u, r, s("remark"));
                // The cart rows are removed only after order() succeeds; a refused order leaves
                // the cart intact.
                carts.removeAll(r);
                return ordered(o);
            }
            case "Order/BuyProduct":
                u = me();
                return ordered(order(u, Collections.singletonList(new Cart(0, u, prod(s("id")), i("count", 1))), s("remark")));
            case "Order/GetOrderAll": {
                u = me();
                int st = i("input.status", 0);
                // A status of 0 lists every order; any other value must match exactly.
                for (Ord o : orders) if (o.u == u && (st == 0 || o.status == st)) l.add(orderRow(o));
                return page(l);
            }
            case "Order/GetOrderId": {
                u = me();
                // A parent can open a lower member's order as well as their own.
                Ord o = ord(s("id"), u);
                double due = due(o);
                List<Object> a = new ArrayList<>(Arrays.asList(row("订单编号", o.num), row("下单时间", time(o.t)), row("订单类型", TYPES[o.type]),
                        row("订单状态", st(o.status)), row("审核状态", PA[o.pa])));
                if (!o.audit.isEmpty()) a.add(row("审核意见", o.audit));
                a.add(row("订单金额", money(o.total)));
                if (o.paid > 0) a.add(row("余额支付", money(o.paid)));
                if (o.coins > 0) a.add(row("茶币支付", money(o.coins)));
                if (o.pt > 0) a.add(row("付款时间", time(o.pt)));
                a.add(row("订单备注", o.remark));
                List<Object> gs = new ArrayList<>();
                for (Item it : o.items) {
                    gs.add(m("name", "", "url", img(it.p), "detailedInfo", ""));
                    gs.addAll(Arrays.asList(row("商品名称", it.p.name), row("单价", money(it.price)), row("数量", it.n + it.p.unit), row("小计", money(it.price * it.n))));
                }
                l.add(m("name", "订单信息", "detailedInfo", a));
                l.add(m("name", "商品信息", "detailedInfo", gs));
                l.add(m("name", "收货信息", "detailedInfo", Arrays.asList(row("收货人", o.c.name), row("联系电话", o.c.phone), row("收货地址", o.c.address))));
                // totalAmount is the amount still owed. balance and integral are capped at it, so
                // with 50 owed and a balance of 80 the page offers 50.
                return m("statues", st(o.status), "orderTypeStr", TYPES[o.type], "parentAuditStatus", PA[o.pa], "orderType", o.type, "totalAmount", due,
                        "balance", Math.min(u.balance, due), "integral", Math.min(u.integral, due), "payTimeEnd", payLeft(o), "result", l);
            }
            case "Order/Pay": {
                u = me();
                Ord o = mine(s("orderId"), u);
                if (o.status != 102) throw err("该订单当前不能付款");
                if (u.pay == null) throw err("请先设置支付密码");
                if (!u.pay.equals(s("payPwd"))) throw err("支付密码错误");
                // Both amounts are rounded to cents. Their sum may exceed what is owed by at most
                // 0.001, to absorb rounding.
                double a = d("payAmount"), c = d("integral"), due = due(o);
                if (a < 0 || c < 0 || a > u.balance || c > u.integral) throw err("余额或茶币不足");
                if (a + c > due + 0.001) throw err("支付金额不能大于订单总金额");
                if (a > 0) { u.balance = r2(u.balance - a); o.paid = r2(o.paid + a); led(u, 1, -a, "订单支付", o.num, now()); }
                if (c > 0) { u.integral = r2(u.integral - c); o.coins = r2(o.coins + c); led(u, 2, -c, "茶币支付", o.num, now()); }
                // Once nothing is owed, the order moves to 103 with its payment time. A partial
                // payment leaves it at 102, and priceDifference reports the rest: owing 100,
                // paying 60 and 30 coins leaves 10.
                if (due(o) <= 0) { o.status = 103; o.pt = now(); }
                return m("priceDifference", Math.max(0, due(o)), "orderNum", o.num);
            }
            case "Order/Cancle": {
                u = me();
                Ord o = mine(s("orderid"), u);
                // Only orders awaiting audit or payment can be cancelled.
                if (o.status != 101 && o.status != 102) throw err("该订单当前不能取消");
                cancel(o);
                return "订单" + o.num + "已取消";
            }
            case "Order/OrderAppeal": {
                u = me();
                Ord o = mine(s("orderId"), u);
                if (o.status != 100) throw err("只有已完成的订单可以申诉");
                if (s("content").isEmpty()) throw err("请填写申诉内容");
                o.appeals.add(s("content"));
                return "订单" + o.num + "的申诉已提交";
            }
            case "Order/Payment": {
                u = me();
                double a = d("amount");
                if (a <= 0) throw err("支付金额不正确");
                // The payment number is "PAY", the digits of the current time, then seq.
                String no = "PAY" + time(now()).replaceAll("\\D", "") + seq++, on = s("orderNum");
                // Only signs the request: the money moves when the payment service confirms it, which no stand-in does.
                if (!on.isEmpty()) {
                    Ord o = mine(on, u);
                    if (o.status != 102) throw err("该订单当前不能付款");
                    // When it names an order, the amount must cover everything still owed, less
                    // the 0.001 rounding margin.
                    if (a + 0.001 < due(o)) throw err("支付金额不足");
                }
                String sign = Integer.toHexString((no + a).hashCode());
                // Type 2 gets the parameter map shape; any other type, 3 by default, gets a
                // query-string shape.
                if (i("type", 3) == 2)
                    return m("appid", "shop", "partnerid", "shop", "prepayid", no, "package", "Sign=WXPay", "noncestr", no, "timestamp", "" + now() / 1000, "sign", sign);
                return "out_trade_no=" + no + "&total_amount=" + money(a) + "&subject=" + (on.isEmpty() ? "账户充值" : on) + "&sign=" + sign;
            }
            case "Me/GetPersonalInfo": {
                u = me();
                // The first row carries the avatar, with the full profile merged into it for the
                // header.
                Map<String, Object> h = row("头像", head(u));
                h.putAll(m("balance", money(u.balance), "frozenAmount", money(u.frozen), "integral", money(u.integral), "linkMan", u.link, "memberLevel", u.level,
                        "memberName", u.name, "headPortrait", head(u), "mobile", u.mobile, "address", u.address, "memberCode", "M" + u.id, "sex", u.sex,
                        "phone", u.phone, "email", u.email, "areaName", area(u), "userName", u.user));
                return Arrays.asList(h, row("用户名", u.user), row("会员名称", u.name), row("联系人", u.link), row("性别", u.sex),
                        row("联系电话", u.mobile), row("电子邮箱", u.email), row("所在地区", area(u)));
            }
            case "Me/GetMobileIndex": {
                u = me();
                Map<String, Object> h = m("balance", money(u.balance), "frozenAmount", money(u.frozen), "integral", money(u.integral), "linkMan", u.link,
                        "levelImg", IMG + "level" + u.level + ".png", "memberLevel", s.levels.get(u.level - 1), "memberName", u.name, "headPortrait", head(u), "infoCount", unread(u));
                String[] menu = {"我的资金", ME + "GetYearBankroll", "我的关注", ME + "GetMemberCollect", "我的店铺", "", "个人信息", ME + "GetPersonalInfo",
                        "下级订单审核", ME + "GetLowerOrderAudit", "下级会员", ME + "GetLowerMemberDetail", "我的配额", ME + "GetMemberQuota",
                        "意见反馈", ME + "AddUptOpinion", "加盟申请", "http://www.xgtea.net/ApplyG3", "门店查询", RT + "mobileAppIndexService/GetMemberInfoAll", "关于", ""};
                for (int j = 0; j < menu.length; j += 2)
                    l.add(m("name", menu[j], "url", menu[j + 1], "detailedInfo", j == 0 ? "余额" + money(u.balance) : j == 8 ? "" + audits(u) : ""));
                return m("head", Collections.singletonList(h), "mainBody", l);
            }
            case "Me/UptShopInfo":
                u = me();
                // The avatar changes only when a new one is given. The other fields are
                // overwritten even with empty values.
                if (!s("headImg").isEmpty()) u.img = s("headImg");
                u.link = s("linkMan");
                u.sex = s("sex");
                u.email = s("email");
                u.mobile = s("mobile");
                return "个人信息修改成功";
            case "Me/Getaddress":
                u = me();
                for (A a : u.addrs) l.add(m("name", a.name + " " + a.phone, "url", "", "detailedInfo", a.address));
                return l;
            case "Me/UptLoginPassword":
                u = me();
                if (!u.pwd.equals(s("primaryPassword"))) throw err("原密码错误");
                if (s("newPassword").isEmpty()) throw err("新密码不能为空");
                u.pwd = s("newPassword");
                return "登录密码修改成功";
            case "Me/UptPayPassword":
                u = me();
                // Setting the first payment password needs no old one.
                if (u.pay != null && !u.pay.equals(s("primaryPassword"))) throw err("原支付密码错误");
                if (s("newPassword").isEmpty()) throw err("新支付密码不能为空");
                u.pay = s("newPassword");
                return "支付密码设置成功";
            case "Me/GetYearBankroll": {
                u = me();
                // The year comes from the first four characters of Year, or is the current year
                // when Year is shorter.
                String y = s("Year").length() >= 4 ? s("Year").substring(0, 4) : time(now()).substring(0, 4);
                double[] tot = new double[4];
                for (int mo = 1; mo <= 12; mo++) {
                    double[] v = new double[4];
                    String pre = y + String.format("-%02d", mo);
                    // Each entry goes to bucket (type-1)*2, plus 1 when it is spending: balance
                    // in, balance out, coins in, coins out. A coin payment of -30 adds 30 to
                    // bucket 3.
                    for (Led e : s.ledger) if (e.u == u && time(e.t).startsWith(pre)) v[(e.type - 1) * 2 + (e.amt < 0 ? 1 : 0)] += Math.abs(e.amt);
                    for (int j = 0; j < 4; j++) tot[j] += v[j];
                    l.add(m("month", mo + "月份", "bankrollRecharge", money(v[0]), "bankrollConsume", money(v[1]), "integralRecharge", money(v[2]), "integralConsume", money(v[3])));
                }
                return m("data", l, "grandTotalBankrollRecharge", r2(tot[0]), "grandTotalBankrollConsume", r2(tot[1]), "grandTotalIntegralRecharge", r2(tot[2]), "grandTotalIntegralConsume", r2(tot[3]));
            }
            case "Me/GetCapitalDetail":
                u = me();
                for (int j = s.ledger.size() - 1; j >= 0; j--) {
                    Led e = s.ledger.get(j);
                    // Filtered by CapitalType (1 by default) and by a Month prefix, where an empty
                    // Month matches every entry; results are newest first.
                    if (e.u == u && e.type == i("CapitalType", 1) && time(e.t).startsWith(s("Month")))
                        l.add(m("orderNum", e.num, "capital", e.amt, "creationTime", time(e.t), "capitalType", e.label, "integral", e.type == 2 ? e.amt : 0));
                }
                return l;
            case "Me/GetMonthBankroll":
                u = me();
                for (Led e : s.ledger)
                    if (e.u == u && e.type == i("Type", 2) && e.amt > 0 && time(e.t).startsWith(s("Month"))) l.add(m("balance", e.amt, "creationTime", time(e.t)));
                return l;
            case "Me/GetMemberCollect":
                u = me();
                for (int j = s.favs.size() - 1; j >= 0; j--) {
                    Fav f = s.favs.get(j);
                    P p = prods.get(f.r);
                    if (f.m.equals(u.id))
                        l.add(m("id", f.id, "memberId", u.id, "productId", p.id, "productName", p.name, "productImg", img(p), "price", p.price, "unit", p.unit,
                                "memberPrice", p.mp, "creationTime", time(f.t), "url", route(p)));
                }
                return page(l);
            case "Me/DelMemberCollect": {
                u = me();
                int n = s.favs.size();
                String id = u.id;
                // Only the caller's own favourites can be removed, whatever ids are sent.
                for (JsonElement e : arr("ids")) s.favs.removeIf(f -> f.id.equals(e.getAsString()) && f.m.equals(id));
                return "已删除" + (n - s.favs.size()) + "个关注";
            }
            case "Me/GetMemberMessage":
                u = me();
                for (int j = s.messages.size() - 1; j >= 0; j--) {
                    Msg x = s.messages.get(j);
                    if (x.m.equals(u.id))
                        l.add(m("id", x.id, "memberId", u.id, "memberName", u.name, "title", x.title, "content", x.content, "status", x.read ? 1 : 0,
                                "statusText", x.read ? "已读" : "未读", "isDeleted", false, "creationTime", time(x.t), "lastModificationTime", time(x.t)));
                }
                return page(l);
            case "Me/ReadMemberMessage": {
                u = me();
                int n = unread(u);
                // Every one of the caller's messages is marked read, and the reply counts those
                // that were unread before.
                for (Msg x : s.messages) if (x.m.equals(u.id)) x.read = true;
                return n + "条消息已标记为已读";
            }
            case "Me/GetLowerMemberInfo": {
                u = me();
                // Only the "yyyy-MM" part of date is used; a shorter date gives "", which matches
                // all time. Cancelled orders are left out of the totals.
                String pre = s("input.date").length() >= 7 ? s("input.date").substring(0, 7) : "";
                for (M x : s.members)
                    if (u.id.equals(x.parent)) {
                        double tot = 0, ret = 0, pret = 0;
                        for (Ord o : orders) if (o.u == x && o.status != 90 && time(o.t).startsWith(pre)) { tot += o.total; ret += o.ret; pret += o.pret; }
                        l.add(m("lowerMemberId", x.id, "memberName", x.name, "getIntegral", money(ret), "contributeIntegral", money(pret), "orederTotal", money(tot)));
                    }
                return page(l);
            }
            case "Me/GetLowerMemberDetail": {
                u = me();
                String id = s("input.memeberId");
                for (Ord o : orders)
                    if (lower(o, u) && (id.isEmpty() || o.u.id.equals(id)) && time(o.t).startsWith(s("input.date"))) l.add(nextRow(o));
                return page(l);
            }
            case "Me/GetLowerOrderAudit": {
                u = me();
                int f = i("input.orderType", 0);
                // Lists lower orders that need an audit in any state; a non-zero orderType narrows
                // the list to that pa value.
                for (Ord o : orders) if (lower(o, u) && o.pa != 0 && (f == 0 || o.pa == f)) l.add(nextRow(o));
                return page(l);
            }
            case "Me/UptLowerOrderAudit": {
                u = me();
                Ord o = ord(s("orderId"), u);
                int a = i("parentAuditStatus", 0);
                // Only a direct lower member's order, still in 101 with pa 1, can be audited.
                if (!lower(o, u) || o.pa != 1 || o.status != 101) throw err("该订单无需审核");
                if (a != 2 && a != 3) throw err("审核状态不正确");
                if (s("auditContent").isEmpty()) throw err("请填写审核意见");
                o.pa = a;
                o.audit = s("auditContent");
                // Approval opens the 30-minute payment window from now. Rejection cancels the
                // order, returning stock and quota, and the buyer is sent a message either way.
                if (a == 2) toPay(o);
                else cancel(o);
                msg(o.u, a == 2 ? "订单审核通过" : "订单审核未通过", "您的订单" + o.num + (a == 2 ? "已通过审核，请尽快付款。" : "未通过审核：" + o.audit));
                return a == 2 ? "订单" + o.num + "审核通过" : "订单" + o.num + "已拒绝";
            }
            case "Me/GetMemberQuota": {
                u = me();
                int t = i("input.memberQuotaType", 0);
                for (Q x : s.quotas) {
                    P p = prods.get(x.r);
                    if (x.m.equals(u.id) && (t == 0 || x.type == t) && p.name.contains(s("input.goodsName")))
                        l.add(m("memberQuotaId", x.id, "productName", p.name, "productionDate", p.date, "quotaTypeName", s.quotaTypes.get(x.type),
                                "statusName", x.end < now() ? "已过期" : x.q <= 0 ? "已用完" : "有效", "quota", "" + x.q, "creationTime", time(x.t), "expiryDate", time(x.end).substring(0, 10)));
                }
                return page(l);
            }
            case "Me/UptMemberQuota": {
                u = me();
                int n = i("uptQuota", 0);
                for (Q x : s.quotas)
                    if (x.id.equals(s("memberQuotaId")) && x.m.equals(u.id)) {
                        // Returns part of a quota: the count must lie between 1 and what remains,
                        // and it is subtracted from the record.
                        if (n < 1 || n > x.q) throw err("退回数量不正确，当前配额" + x.q);
                        x.q -= n;
                        return "已退回配额" + n + "，剩余" + x.q;
                    }
                throw err("配额不存在");
            }
            case "Me/GetShopInfo":
                u = me();
                return Arrays.asList(row("店铺名称", u.name), row("会员编号", "M" + u.id), row("会员等级", s.levels.get(u.level - 1)), row("联系人", u.link),
                        row("联系电话", u.mobile), row("固定电话", u.phone), row("所在地区", area(u)), row("详细地址", u.address), row("门店坐标", u.location));
            case "Me/ChangeApply":
                return submit("店铺变更", me());
            case "Me/AttornApply":
                return submit("店铺转让", me());
            case "Me/AddUptOpinion":
                return submit("意见反馈", me());
        }
        throw err("未知接口：" + k);
    }

    // ---- files ----

    String upload(String host, String type, byte[] in) {
        List<Object> files = new ArrayList<>();
        // The boundary is taken from the Content-Type. A CRLF is put in front of the body so that
        // the first boundary matches the same "\r\n--boundary" pattern as the later ones.
        byte[] sep = ("\r\n--" + (type == null ? "" : type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))).getBytes(ISO_8859_1), all = new byte[in.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(in, 0, all, 2, in.length);
        // Each pass takes a part from its boundary to the end of its headers, and from there to
        // the next boundary. The loop stops when any of the three markers is missing.
        for (int at = find(all, sep, 0), he, next; at >= 0 && (he = find(all, "\r\n\r\n".getBytes(), at)) > 0 && (next = find(all, sep, he)) > 0; at = next) {
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(all, at, he - at, UTF_8));
            // Parts without a filename, such as plain form fields, are skipped.
            if (!f.find()) continue;
            // Each file is stored under a new path that keeps its extension, or uses .jpg when the
            // name has none.
            String name = f.group(1), path = "/up/" + seq++ + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
            up.put(path, Arrays.copyOfRange(all, he + 4, next));
            files.add(m("state", 0, "url", "http://" + host + path, "fileSize", next - he - 4, "thumUrl", "http://" + host + path + "?s=1", "fileName", name));
        }
        return g.toJson(m("result", m("state", files.isEmpty() ? 1 : 0, "errorMessage", files.isEmpty() ? "没有收到文件" : "", "files", files)));
    }

    /**
     * Plain byte-by-byte search from from; it returns -1 when the pattern is absent or longer than
     * what remains.
     */
    static int find(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Uploaded files, and the HTML pages for product descriptions and news. */
    byte[] file(String path) {
        // Uploaded files are served first. Otherwise "/page/p<id>.html" builds a product page and
        // "/page/n<id>.html" a news page.
        if (up.containsKey(path)) return up.get(path);
        // When the path does not match, replaceAll leaves it unchanged, so the id lookups fail and
        // the method returns null.
        String id = path.replaceAll("^/page/[pn](\\w+)\\.html$", "$1"), h = null;
        if (path.startsWith("/page/p") && prods.containsKey(id)) {
            P p = prods.get(id);
            h = "<h3>" + p.name + "</h3><p>" + p.std + " · " + p.date + "</p><p>" + p.remark + "</p><img src=\"" + img(p) + "\" width=\"100%\">";
        }
        if (path.startsWith("/page/n")) for (News n : s.news)
            if (n.id.equals(id)) h = "<h3>" + n.title + "</h3><p>" + n.author + " " + time(n.t).substring(0, 10) + "</p><img src=\"" + IMG + n.img + "\" width=\"100%\"><p>" + n.content + "</p>";
        return h == null ? null : ("<html><head><meta charset=\"utf-8\"></head><body>" + h + "</body></html>").getBytes(UTF_8);
    }
}
