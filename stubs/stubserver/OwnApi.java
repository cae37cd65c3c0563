/*
 * Stands in for the app's own server (the api/... paths under ApiManager's base URL that
 * com.dalmenex.http.ApiService and com.veldaria.biji.service.ShopApi declare). It keeps users,
 * SMS codes, tokens, favourites, orders, withdrawals, feedback and avatars in memory and answers
 * in BaseObject form: {"code":0,"message":...,"data":...}; code 1 is a refused request, and a
 * missing, wrong or expired token gets HTTP 401 so the app's refresh path runs.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.Goods;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.Res;
import static stubserver.StubServer.list;
import static stubserver.StubServer.map;
import static stubserver.StubServer.num;
import static stubserver.StubServer.page;
import static stubserver.StubServer.round;
import static stubserver.StubServer.sort;

class OwnApi {

    /** The paths that need a valid token. */
    private static final Set<String> LOGGED_IN = new java.util.HashSet<>(java.util.Arrays.asList("profile", "collect",
            "addColl", "delColl", "putAlias", "putAliPay", "pc/bindAliPay", "beforePutMobile", "putMobile", "avatar",
            "cancelTBAuth", "tb/authorizeByApp", "tb/authorize", "pc/myOrder", "pc/teamOrder", "pc/findOrder", "pc/commission",
            "pc/fansAll", "whithDraw", "whithDrawRecord", "poster", "feeVerify", "feeGet", "userFeeInfo"));

    /** Share of a direct fan's commission that goes to the inviter. */
    private static final double TEAM_SHARE = 0.1;

    static class User {
        int id;
        String mobile;
        String name;
        String invitecode;
        int parent;
        long regTime = System.currentTimeMillis();
        int tbAuth;
        String realName = "";
        String aliPayNo = "";
        String avatar = "";
        byte[] avatarBytes;
        final Set<String> favourites = new LinkedHashSet<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        final List<String> freeClaims = new ArrayList<>();
        double withdrawn;
    }

    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new java.util.LinkedHashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, Integer> signs = new HashMap<>();
    private final Map<String, String> shares = new HashMap<>();
    private final Set<String> authCodes = new java.util.HashSet<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();

    OwnApi(StubServer s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("mobile").getAsString(), 0);
            u.name = o.get("name").getAsString();
        }
    }

    synchronized String smsCode(String mobile) {
        return sms.get(mobile);
    }

    synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    private User newUser(String mobile, int parent) {
        User u = new User();
        u.id = 10000 + users.size() + 1;
        u.mobile = mobile;
        u.name = "用户" + mobile.substring(mobile.length() - 4);
        u.parent = parent;
        u.invitecode = Integer.toString(u.id * 7919, 36).toUpperCase(Locale.ROOT);
        users.put(u.id, u);
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private User byInvite(String code) {
        for (User u : users.values()) {
            if (u.invitecode.equalsIgnoreCase(code) || ("S" + u.invitecode).equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    /** The logged-in user of the request, or null when the token is missing, wrong or expired. */
    private User user(Req r) {
        if (r.auth == null) {
            return null;
        }
        String t = r.auth.startsWith("Bearer ") ? r.auth.substring(7).trim() : r.auth.trim();
        Object[] session = tokens.get(t);
        if (session == null || (Long) session[1] < System.currentTimeMillis()) {
            return null;
        }
        return users.get((Integer) session[0]);
    }

    private Map<String, Object> issueTokens(User u) {
        long ttl = Long.getLong("stub.tokenTtl", 7200L);
        String access = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        String refresh = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(access, new Object[]{u.id, System.currentTimeMillis() + ttl * 1000});
        refreshTokens.put(refresh, u.id);
        return map("access_token", access, "refresh_token", refresh, "expires_in", ttl, "token_type", "Bearer");
    }

    private static Res ok(Object data) {
        return Res.json(200, map("code", 0, "message", "success", "data", data));
    }

    private static Res fail(String message) {
        return Res.json(200, map("code", 1, "message", message));
    }

    private static Res unauthorized() {
        return Res.json(401, map("code", 401, "message", "请先登录"));
    }

    /** Checks and uses up the SMS code last sent to a mobile. */
    private boolean useCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(sms.get(mobile))) {
            return false;
        }
        sms.remove(mobile);
        return true;
    }

    synchronized Res handle(Req r) {
        List<String> p = r.segs;
        if (p.isEmpty() || !"api".equals(p.get(0))) {
            return Res.json(404, map("code", 404, "message", "no such path /" + String.join("/", p)));
        }
        String name = p.size() > 1 ? p.get(1) : "";
        if (name.equals("pc") || name.equals("tb")) {
            name = name + "/" + (p.size() > 2 ? p.get(2) : "");
            p = new ArrayList<>(p.subList(1, p.size()));
        }
        String a1 = p.size() > 2 ? p.get(2) : null;
        String a2 = p.size() > 3 ? p.get(3) : null;
        String a3 = p.size() > 4 ? p.get(4) : null;
        switch (name) {
            case "index": return index(r);
            case "getCategorys": return ok(categories());
            case "getCateDataList": return cateList(a1, num(a2, 20), num(a3, 0), p.size() > 5 ? p.get(5) : null, p.size() > 6 ? p.get(6) : null);
            case "searchGoods": return search(r);
            case "supersearch": return superSearch(r);
            case "goodsDetail": return detail(r, a1);
            case "getTkLink": return tkLink(r, a1);
            case "goodsShare": return share(r);
            case "jdToLink": return link(r, r.p("goods_id"), "jd");
            case "pddToLink": return link(r, a1, "pdd");
            case "getShopLink": return shopLink(a1);
            case "sendmsg": return sendSms(a1);
            case "invite": return invite(a1);
            case "register": return register(r);
            case "login": return login(r);
            case "refresh": return refresh(a1);
            case "getAccount": return account(r);
            case "update": return ok(update());
            case "feeProduct": return ok(freeGoods(null));
            case "feedback": return feedback(r);
            case "eleme": return eleme(a1);
            case "tb/callAuthCode": return callAuthCode(r);
            default: break;
        }
        if (!LOGGED_IN.contains(name)) {
            return Res.json(404, map("code", 404, "message", "no such path /" + String.join("/", r.segs)));
        }
        User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        switch (name) {
            case "profile": return ok(userBean(u));
            case "collect": return collections(r, u);
            case "addColl": return addColl(u, a1);
            case "delColl": return u.favourites.remove(a1) ? ok(null) : fail("未收藏该商品");
            case "putAlias": return alias(r, u);
            case "putAliPay":
            case "pc/bindAliPay": return aliPay(r, u);
            case "beforePutMobile": return beforeMobile(r, u);
            case "putMobile": return putMobile(r, u);
            case "avatar": return avatar(r, u);
            case "cancelTBAuth": u.tbAuth = 0; return ok(null);
            case "tb/authorizeByApp": u.tbAuth = 1; return ok(userBean(u));
            case "tb/authorize": return Res.redirect("https://oauth.m.taobao.com/authorize?response_type=code&client_id=stub&redirect_uri="
                    + "http://" + r.host + "/api/tb/callAuthCode?uid=" + u.id + "&view=wap");
            case "pc/myOrder": return orders(ownOrders(u), num(a1, 0), num(a2, 20), a3);
            case "pc/teamOrder": return orders(teamOrders(u), num(a1, 0), num(a2, 20), a3);
            case "pc/findOrder": return findOrder(u, a1);
            case "pc/commission": return ok(commission(u));
            case "pc/fansAll": return ok(fans(u));
            case "whithDraw": return "GET".equals(r.method) ? ok(userBean(u)) : withdraw(r, u);
            case "whithDrawRecord": return ok(page(StubServer.reversed(u.withdrawals), num(a1, 0) / Math.max(1, num(a2, 20)) + 1, num(a2, 20)));
            case "poster": return ok(posters(u));
            case "feeVerify": return u.freeClaims.isEmpty() ? ok(map("user_id", String.valueOf(u.id))) : fail("您已领取过免单商品");
            case "feeGet": return feeGet(u, a1);
            case "userFeeInfo": return ok(freeGoods(u));
            default: return Res.json(404, map("code", 404, "message", "no such path /" + String.join("/", r.segs)));
        }
    }

    // ---------------------------------------------------------------- goods

    private Res index(Req r) {
        List<Object> banners = new ArrayList<>();
        for (Goods g : sort(s.select("tb", null, null), "sales", true).subList(0, 3)) {
            banners.add(map("img", g.pic(), "width", 750, "height", 300, "type", 1, "url", g.buyUrl(null), "name", g.shortTitle));
        }
        List<Object> topics = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            String n = t.get("name").getAsString();
            topics.add(map("name", n, "type", t.get("type").getAsInt(), "icon", s.base + "/static/img/topic_" + topics.size() + ".png",
                    "url", s.base + "/static/page/topic_" + topics.size()));
        }
        return ok(map("banner", banners, "topic", topics));
    }

    private List<Object> categories() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            String n = c.get("name").getAsString();
            out.add(map("id", c.get("cid").getAsInt(), "cid", c.get("cid").getAsString(), "name", n,
                    "icon", s.base + "/static/img/cat_" + c.get("cid").getAsInt() + ".png", "type", 0));
        }
        return out;
    }

    /** order_field names the app sends: volume, zk_price/jh_price/price, commission_rate, coupon_amount, id. */
    private static String orderKey(String field) {
        if (field == null) {
            return "";
        }
        if (field.contains("volume") || field.contains("sale")) {
            return "sales";
        } else if (field.contains("price")) {
            return "price";
        } else if (field.contains("rate")) {
            return "rate";
        } else if (field.contains("commission")) {
            return "commission";
        } else if (field.contains("coupon")) {
            return "coupon";
        }
        return field.contains("time") || field.contains("new") ? "new" : "";
    }

    private List<Object> goodsBeans(List<Goods> l, User u) {
        List<Object> out = new ArrayList<>();
        for (Goods g : l) {
            out.add(goodsBean(g, u));
        }
        return out;
    }

    private Res cateList(String cateId, int size, int skip, String field, String des) {
        List<Goods> l = sort(s.select("tb", null, cateId), orderKey(field), !"asc".equalsIgnoreCase(des));
        return ok(goodsBeans(page(l, skip / Math.max(1, size) + 1, size), null));
    }

    private Res search(Req r) {
        String title = r.p("title");
        if (title == null || title.trim().isEmpty()) {
            return fail("请输入搜索关键词");
        }
        List<Goods> l = s.select("tb", title, null);
        if ("1".equals(r.p("is_coupon"))) {
            l.removeIf(g -> g.coupon <= 0);
        }
        sort(l, orderKey(r.p("order_field")), !"asc".equalsIgnoreCase(r.p("des")));
        return ok(goodsBeans(page(l, num(r.p("pageNo"), 1), num(r.p("pageSize"), 20)), user(r)));
    }

    private Res superSearch(Req r) {
        String keyword = r.p("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return fail("请输入搜索关键词");
        }
        List<Goods> l = s.select("tb", keyword, null);
        if ("1".equals(r.p("is_coupon"))) {
            l.removeIf(g -> g.coupon <= 0);
        }
        if ("1".equals(r.p("is_tmall"))) {
            l.removeIf(g -> g.tmall != 1);
        }
        Object[] k = OutsideApi.sortKey(r.p("sort"));
        sort(l, (String) k[0], (Boolean) k[1]);
        int pageNo = num(r.p("pageNo"), 1);
        return ok(map("pageNo", pageNo + 1, "tb_p", num(r.p("tb_p"), 1) + 1,
                "list", goodsBeans(page(l, pageNo, num(r.p("pageSize"), 20)), user(r))));
    }

    Map<String, Object> goodsBean(Goods g, User u) {
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        String uid = u == null ? null : String.valueOf(u.id);
        return map("goods_id", Long.parseLong(g.id), "title", g.title, "pict_url", g.pic(), "white_image", g.pic(),
                "small_images", g.images, "zk_price", g.price, "jh_price", g.finalPrice(), "coupon_amount", g.coupon,
                "is_coupon", g.coupon > 0 ? 1 : 0, "user_type", g.tmall, "seller_id", g.seller, "shop_title", g.shop,
                "shop_icon", s.base + "/static/img/shop_" + g.seller + ".png", "volume", g.sales, "cat_id", g.cid,
                "cat_name", g.catName(), "cat_leaf_id", g.cid, "cat_leaf_name", g.catName(),
                "level_one_category_id", String.valueOf(g.cid), "level_one_category_name", g.catName(),
                "commission", String.valueOf(g.commission()), "commission_rate", String.valueOf(g.rate),
                "share_commission", String.valueOf(round(g.commission() * (1 - TEAM_SHARE))),
                "coupon_click_url", g.buyUrl(uid), "click_url", g.buyUrl(uid), "h5url", g.itemUrl(),
                "coupon_info", "满" + (int) g.price + "元减" + g.coupon + "元", "coupon_total", "10000",
                "coupon_remain", String.valueOf(10000 - g.sales % 10000),
                "coupon_start_time", day.format(new Date(now - 86400000L)), "coupon_end_time", day.format(new Date(now + 7 * 86400000L)),
                "shop_desc_score", 4.8, "shop_serv_score", 4.8, "shop_post_score", 4.7,
                "is_collect", u != null && u.favourites.contains(g.id) ? 1 : 0, "guide_article", g.shortTitle + "，券后" + g.finalPrice() + "元");
    }

    private Res detail(Req r, String id) {
        Goods g = s.find(id);
        if (g == null) {
            return fail("商品不存在");
        }
        User u = user(r);
        Map<String, Object> bean = goodsBean(g, u);
        List<Goods> like = s.select(g.platform, null, String.valueOf(g.cid));
        like.remove(g);
        bean.put("like_list", goodsBeans(like, u));
        return ok(bean);
    }

    private Res tkLink(Req r, String id) {
        Goods g = s.find(id);
        return g == null ? fail("商品不存在") : ok(goodsBean(g, user(r)));
    }

    private Res share(Req r) {
        Goods g = s.find(r.p("goods_id"));
        if (g == null) {
            return fail("商品不存在");
        }
        String token = "￥" + Integer.toString((g.id + r.p("link_url")).hashCode() & 0x7fffffff, 36).toUpperCase(Locale.ROOT) + "￥";
        shares.put(token, g.id);
        String title = r.p("title") == null ? g.title : r.p("title");
        return ok(map("share_token", token, "title", title,
                "zk_price", r.p("zk_price") == null ? String.valueOf(g.price) : r.p("zk_price"),
                "jh_price", r.p("jh_price") == null ? String.valueOf(g.finalPrice()) : r.p("jh_price"),
                "is_coupon", r.p("is_coupon") == null ? String.valueOf(g.coupon > 0 ? 1 : 0) : r.p("is_coupon")));
    }

    /** The goods a share token made by goodsShare stands for, found with or without its ￥ marks. */
    synchronized Goods sharedGoods(String text) {
        for (Map.Entry<String, String> e : shares.entrySet()) {
            if (text.contains(e.getKey().replace("￥", ""))) {
                return s.find(e.getValue());
            }
        }
        return null;
    }

    private Res link(Req r, String id, String platform) {
        Goods g = s.find(id);
        if (g == null || !g.platform.equals(platform)) {
            return fail("商品不存在");
        }
        User u = user(r);
        String url = g.buyUrl(u == null ? null : String.valueOf(u.id));
        return ok(map("goods_id", g.id, "click_url", url, "coupon_click_url", url, "we_app_web_view_short_url", url,
                "short_url", url, "url", url));
    }

    private Res shopLink(String sellerId) {
        for (Goods g : s.goods) {
            if (g.seller.equals(sellerId)) {
                return ok(map("seller_id", g.seller, "shop_title", g.shop, "click_url", s.base + "/static/shop/" + g.seller,
                        "shop_icon", s.base + "/static/img/shop_" + g.seller + ".png"));
            }
        }
        return fail("店铺不存在");
    }

    /** Opening an affiliate link buys the goods: an order for the user the link names, placed days ago if given. */
    synchronized Res buy(String id, String uid, String days) {
        Goods g = s.find(id);
        if (g == null) {
            return Res.text(404, "text/plain", "no goods " + id);
        }
        User u = uid == null ? null : users.get(num(uid, 0));
        if (u != null) {
            long now = System.currentTimeMillis() - num(days, 0) * 86400000L;
            u.orders.add(map("order_id", String.valueOf(now * 100 + u.orders.size()), "goods_id", Long.parseLong(g.id),
                    "goods_title", g.title, "item_img", g.pic(), "pay_price", String.valueOf(g.finalPrice()),
                    "commission", g.commission(), "commission_rate", String.valueOf(g.rate), "created", now));
        }
        return Res.text(200, "text/html", "<html><body><h1>" + g.title + "</h1><p>" + g.finalPrice() + "</p></body></html>");
    }

    // ---------------------------------------------------------------- users

    private Res sendSms(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码格式错误");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sms.put(mobile, code);
        System.out.println("stub sms " + mobile + " " + code);
        return ok(null);
    }

    private Res invite(String code) {
        User u = code == null ? null : byInvite(code);
        return u == null ? fail("邀请码不存在") : ok(map("user_id", String.valueOf(u.id), "secret", "S" + u.invitecode));
    }

    private Res register(Req r) {
        String mobile = r.p("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码格式错误");
        }
        if (byMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        String secret = r.p("secret");
        User inviter = secret == null || secret.isEmpty() ? null : byInvite(secret);
        if (secret != null && !secret.isEmpty() && inviter == null) {
            return fail("邀请码不存在");
        }
        if (!useCode(mobile, r.p("code"))) {
            return fail("验证码错误");
        }
        User u = newUser(mobile, inviter == null ? 0 : inviter.id);
        return ok(issueTokens(u));
    }

    /** Logs in with the SMS code last sent to the mobile. */
    private Res login(Req r) {
        String mobile = r.p("mobile", "account");
        User u = mobile == null ? null : byMobile(mobile);
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (useCode(mobile, r.p("code"))) {
            return ok(issueTokens(u));
        }
        return fail("验证码错误");
    }

    private Res refresh(String refreshToken) {
        Integer id = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        return id == null ? fail("登录已过期，请重新登录") : ok(issueTokens(users.get(id)));
    }

    private Res account(Req r) {
        User u = user(r);
        String uid = u == null ? "" : String.valueOf(u.id);
        return ok(map("user_id", uid, "pid", "mm_" + (u == null ? 0 : u.id) + "_1_1", "adzoneid", 1000 + (u == null ? 0 : u.id),
                "hdk_apikey", "stub", "ztk_apikey", "stub", "ztk_sid", 1, "jtt_appid", "stub", "jtt_appkey", "stub",
                "dpk_apikey", "stub", "operator_commission_rate", 0.9, "father_commission_rate", TEAM_SHARE));
    }

    private Map<String, Object> update() {
        int version = Integer.getInteger("stub.appVersion", 1);
        return map("id", version, "version", version, "type", Integer.getInteger("stub.appVersionType", 1), "dev_type", 1, "title", "版本 " + version,
                "excerpt", "版本 " + version + " 更新说明", "package_url", s.base + "/static/page/app-" + version + ".apk",
                "md5v", Integer.toHexString(("app-" + version).hashCode()), "logo_url", s.base + "/static/img/logo.png",
                "create_time", 0);
    }

    Map<String, Object> userBean(User u) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        Map<String, Object> c = commission(u);
        return map("id", u.id, "name", u.name, "mobile", u.mobile, "avatar", u.avatar, "invitecode", u.invitecode,
                "tb_auth", u.tbAuth, "relation_id", u.tbAuth == 1 ? u.id + 2000000 : 0, "special_id", 0,
                "real_name", u.realName, "ali_pay_no", u.aliPayNo, "account", c.get("account"),
                "all_balance_commission", c.get("all_balance_commission"), "user_fans_cnt", fansOf(u).size(),
                "user_score", u.orders.size(), "user_score_maxvalue", 100, "operator", 0, "status", 1, "user_rule", 1,
                "reg_time", f.format(new Date(u.regTime)), "desc", "", "commission", c);
    }

    /** The Eleme page for a Taobao relation id, which authorizeByApp gives a user. */
    private Res eleme(String relationId) {
        User u = users.get(num(relationId, 0) - 2000000);
        if (u == null || u.tbAuth != 1) {
            return fail("请先授权淘宝");
        }
        return ok(map("name", "饿了么", "url", s.base + "/static/page/eleme_" + relationId));
    }

    /**
     * Taobao's OAuth page (oauth.m.taobao.com/authorize): the Taobao user agrees at once and the
     * browser goes on to redirect_uri with a one-time code.
     */
    synchronized Res oauth(Req r) {
        // Only redirect_uri is read here: client_id, response_type and any other parameter are
        // ignored, and no Taobao login or consent step is shown. Taobao's real authorize endpoint
        // checks the app's client_id and response_type before it issues a code.
        String back = r.p("redirect_uri");
        if (back == null || back.isEmpty()) {
            return Res.text(400, "text/html", "<html><body>redirect_uri missing</body></html>");
        }
        String code = Long.toHexString(random.nextLong());
        authCodes.add(code);
        return Res.redirect(back + (back.contains("?") ? "&" : "?") + "code=" + code);
    }

    /** The OAuth callback: a valid code authorizes the user uid names; the page shows the user. */
    private Res callAuthCode(Req r) {
        User u = users.get(num(r.p("uid"), 0));
        if (u == null || !authCodes.remove(r.p("code") == null ? "" : r.p("code"))) {
            return fail("淘宝授权失败");
        }
        u.tbAuth = 1;
        return Res.json(200, userBean(u));
    }

    private Res alias(Req r, User u) {
        String alias = r.p("alias", "name");
        if (alias == null || alias.trim().isEmpty()) {
            return fail("昵称不能为空");
        }
        u.name = alias.trim();
        return ok(userBean(u));
    }

    /** Binds or changes the Alipay account; both need the SMS code last sent to the user. */
    private Res aliPay(Req r, User u) {
        String no = r.p("ali_pay_no", "account");
        if (no == null || no.trim().isEmpty()) {
            return fail("请输入支付宝账号");
        }
        if (!useCode(u.mobile, r.p("code"))) {
            return fail("验证码错误");
        }
        u.aliPayNo = no.trim();
        if (r.p("real_name") != null) {
            u.realName = r.p("real_name");
        }
        return ok(userBean(u));
    }

    private Res beforeMobile(Req r, User u) {
        if (!useCode(u.mobile, r.p("code"))) {
            return fail("验证码错误");
        }
        String sign = Long.toHexString(random.nextLong());
        signs.put(sign, u.id);
        return ok(map("user_id", String.valueOf(u.id), "sign", sign));
    }

    private Res putMobile(Req r, User u) {
        String mobile = r.p("new_mobile");
        Integer owner = signs.get(r.p("sign") == null ? "" : r.p("sign"));
        if (owner == null || owner != u.id) {
            return fail("请先验证原手机号");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码格式错误");
        }
        if (byMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        if (!useCode(mobile, r.p("code"))) {
            return fail("验证码错误");
        }
        signs.remove(r.p("sign"));
        u.mobile = mobile;
        return ok(userBean(u));
    }

    private Res avatar(Req r, User u) {
        if (r.files.isEmpty()) {
            return fail("请选择头像");
        }
        u.avatarBytes = r.files.values().iterator().next();
        u.avatar = s.base + "/static/avatar/" + u.id + "?v=" + (u.avatarBytes.length + System.currentTimeMillis() % 1000);
        return ok(userBean(u));
    }

    synchronized byte[] avatar(String id) {
        User u = users.get(num(id, 0));
        return u == null ? null : u.avatarBytes;
    }

    private Res feedback(Req r) {
        String content = r.p("content", "text", "desc", "message");
        if ((content == null || content.trim().isEmpty()) && r.files.isEmpty()) {
            return fail("请填写反馈内容");
        }
        User u = user(r);
        feedback.add(map("user_id", u == null ? 0 : u.id, "content", content, "contact", r.p("contact", "mobile"),
                "images", r.files.size(), "time", System.currentTimeMillis()));
        return ok(map("id", feedback.size()));
    }

    private Res collections(Req r, User u) {
        List<Object> out = new ArrayList<>();
        for (String id : StubServer.reversed(new ArrayList<>(u.favourites))) {
            out.add(goodsBean(s.find(id), u));
        }
        return ok(out);
    }

    private Res addColl(User u, String id) {
        if (s.find(id) == null) {
            return fail("商品不存在");
        }
        return u.favourites.add(id) ? ok(null) : fail("已收藏该商品");
    }

    // ---------------------------------------------------------------- orders, earnings, team

    /** Orders settle (status 3) stub.settleSeconds after they are paid (status 12); default at once. */
    private Map<String, Object> orderBean(Map<String, Object> o, double share, int father) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        long created = (Long) o.get("created");
        long settle = created + Long.getLong("stub.settleSeconds", 0L) * 1000;
        boolean settled = settle <= System.currentTimeMillis();
        Map<String, Object> m = new java.util.LinkedHashMap<>(o);
        m.remove("created");
        m.put("commission", round((Double) o.get("commission") * share));
        m.put("create_time", f.format(new Date(created)));
        m.put("pay_time", f.format(new Date(created)));
        m.put("earning_time", settled ? f.format(new Date(settle)) : "");
        m.put("status", settled ? 3 : 12);
        m.put("father", father);
        m.put("granfather", 0);
        m.put("operator", 0);
        m.put("alimama_share_fee", String.valueOf(m.get("commission")));
        m.put("created_ms", created);
        return m;
    }

    private List<Map<String, Object>> ownOrders(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : u.orders) {
            out.add(orderBean(o, 1, 0));
        }
        return StubServer.reversed(out);
    }

    private List<Map<String, Object>> teamOrders(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (User f : fansOf(u)) {
            for (Map<String, Object> o : f.orders) {
                out.add(orderBean(o, TEAM_SHARE, 1));
            }
        }
        out.sort((x, y) -> Long.compare((Long) y.get("created_ms"), (Long) x.get("created_ms")));
        return out;
    }

    /** The app's tab codes: 0 or empty all, 1 settled (status 3), 2 paid (12), 3 invalid (13). skip is an offset. */
    private Res orders(List<Map<String, Object>> all, int skip, int size, String status) {
        List<Object> out = new ArrayList<>();
        String want = "1".equals(status) ? "3" : "2".equals(status) ? "12" : "3".equals(status) ? "13" : status;
        for (Map<String, Object> o : all) {
            if (status == null || status.isEmpty() || status.equals("0") || want.equals(String.valueOf(o.get("status")))) {
                o.remove("created_ms");
                out.add(o);
            }
        }
        return ok(page(out, skip / Math.max(1, size) + 1, size));
    }

    private Res findOrder(User u, String orderId) {
        for (Map<String, Object> o : ownOrders(u)) {
            if (o.get("order_id").equals(orderId)) {
                o.remove("created_ms");
                return ok(o);
            }
        }
        for (Map<String, Object> o : teamOrders(u)) {
            if (o.get("order_id").equals(orderId)) {
                o.remove("created_ms");
                return ok(o);
            }
        }
        return fail("订单不存在");
    }

    private List<User> fansOf(User u) {
        List<User> out = new ArrayList<>();
        for (User f : users.values()) {
            if (f.parent == u.id) {
                out.add(f);
            }
        }
        return out;
    }

    private Map<String, Object> fans(User u) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        List<Object> first = new ArrayList<>();
        List<Object> recommend = new ArrayList<>();
        for (User a : fansOf(u)) {
            first.add(map("name", a.name, "mobile", a.mobile, "created_at", f.format(new Date(a.regTime)), "is_operator", 0));
            for (User b : fansOf(a)) {
                recommend.add(map("name", b.name, "mobile", b.mobile, "created_at", f.format(new Date(b.regTime)), "is_operator", 0));
            }
        }
        List<Object> all = new ArrayList<>(first);
        all.addAll(recommend);
        return map("all", all, "first", first, "recommend", recommend);
    }

    /** Earnings from the user's own orders and the team share of direct fans' orders. */
    private Map<String, Object> commission(User u) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        long yesterday = today - 86400000L;
        c.set(Calendar.DAY_OF_MONTH, 1);
        long month = c.getTimeInMillis();
        c.add(Calendar.MONTH, -1);
        long lastMonth = c.getTimeInMillis();
        double todayEst = 0, yEst = 0, monEst = 0, lmEst = 0, lmBal = 0, allBal = 0;
        int todayCnt = 0, yCnt = 0;
        List<Map<String, Object>> all = ownOrders(u);
        all.addAll(teamOrders(u));
        for (Map<String, Object> o : all) {
            long t = (Long) o.get("created_ms");
            double m = (Double) o.get("commission");
            boolean settled = (Integer) o.get("status") == 3;
            if (t >= today) {
                todayEst += m;
                todayCnt++;
            } else if (t >= yesterday) {
                yEst += m;
                yCnt++;
            }
            if (t >= month) {
                monEst += m;
            } else if (t >= lastMonth) {
                lmEst += m;
                lmBal += settled ? m : 0;
            }
            allBal += settled ? m : 0;
        }
        return map("user_id", u.id, "today_estimate_commission", round(todayEst), "today_pay_cnt", todayCnt,
                "today_other_commission", 0, "bef1d_estimate_commission", round(yEst), "bef1d_pay_cnt", yCnt,
                "bef1d_other_commission", 0, "mon_estimate_commission", round(monEst),
                "bef1m_estimate_commission", round(lmEst), "bef1m_balance_commission", round(lmBal),
                "all_balance_commission", round(allBal), "account", round(allBal - u.withdrawn));
    }

    /** Withdraws the amount sent as account to the bound Alipay account. */
    private Res withdraw(Req r, User u) {
        String no = u.aliPayNo;
        if (no == null || no.isEmpty()) {
            return fail("请先绑定支付宝");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.p("account", "amount"));
        } catch (RuntimeException e) {
            return fail("请输入提现金额");
        }
        if (amount <= 0 || amount > (Double) commission(u).get("account")) {
            return fail("可提现余额不足");
        }
        u.withdrawn = round(u.withdrawn + amount);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        u.withdrawals.add(map("sn", "W" + System.currentTimeMillis() + u.withdrawals.size(), "user_id", u.id,
                "account", String.valueOf(round(amount)), "created_at", now, "updated_at", now, "status", 1,
                "remark", "提现至支付宝 " + no));
        return ok(null);
    }

    private List<Object> posters(User u) {
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            out.add(map("id", i, "img_url", s.base + "/static/img/poster_" + i + ".png", "invite_code", u.invitecode,
                    "short_link", s.base + "/static/invite/" + u.invitecode, "description", u.name + " 邀请你一起省钱，邀请码 " + u.invitecode));
        }
        return out;
    }

    // ---------------------------------------------------------------- free goods

    /** The free-order goods are the cheapest Taobao goods; for a user, those the user claimed. */
    private List<Object> freeGoods(User u) {
        List<Goods> l = sort(s.select("tb", null, null), "price", false).subList(0, 4);
        List<Object> out = new ArrayList<>();
        long expire = System.currentTimeMillis() / 1000 + 7 * 86400;
        for (Goods g : l) {
            if (u != null && !u.freeClaims.contains(g.id)) {
                continue;
            }
            out.add(map("goods_id", g.id, "num_iid", g.id, "title", g.title, "pict_url", g.pic(), "zk_final_price", g.price,
                    "coupon_amount", g.coupon, "jh_price", g.finalPrice(), "volume", g.sales, "user_type", g.tmall,
                    "shop_title", g.shop, "coupon_click_url", g.buyUrl(u == null ? null : String.valueOf(u.id)),
                    "commission", g.finalPrice(), "status", u == null ? 0 : 1, "expire_at", expire, "type", 1,
                    "info", "首单免单，返 " + g.finalPrice() + " 元"));
        }
        return out;
    }

    private Res feeGet(User u, String id) {
        List<Goods> l = sort(s.select("tb", null, null), "price", false).subList(0, 4);
        Goods g = s.find(id);
        if (g == null || !l.contains(g)) {
            return fail("该商品不参与免单");
        }
        if (!u.freeClaims.isEmpty()) {
            return fail("您已领取过免单商品");
        }
        u.freeClaims.add(g.id);
        return ok(map("goods_id", g.id, "coupon_click_url", g.buyUrl(String.valueOf(u.id))));
    }
}
