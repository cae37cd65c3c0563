/*
 * Stands in for the outside hosts the app calls: haodanku (v2.api.haodanku.com), zhetaoke
 * (api.zhetaoke.com), jingtuitui (japi.jingtuitui.com), dapinke (openapi.dapinke.com), haojingke
 * (api-gw.haojingke.com), Taobao's suggest.taobao.com, h5api.m.taobao.com and tcc.taobao.com.
 * Each answer is built from the request parameters and the goods of StubServer's goods.json.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.Goods;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.Res;
import static stubserver.StubServer.dec;
import static stubserver.StubServer.list;
import static stubserver.StubServer.map;
import static stubserver.StubServer.num;
import static stubserver.StubServer.page;
import static stubserver.StubServer.sort;

class OutsideApi {

    private final StubServer s;

    OutsideApi(StubServer s) {
        this.s = s;
    }

    /** Sort codes as numbers (haodanku style) or words (zhetaoke, JD): key and direction. */
    static Object[] sortKey(String sort) {
        if (sort == null || sort.isEmpty()) {
            return new Object[]{"", true};
        }
        String k = sort.toLowerCase();
        if (k.matches("\\d+")) {
            switch (Integer.parseInt(k)) {
                // The app's haodanku lists send 1 and 2 for price up and down, 4 for sales.
                case 1: return new Object[]{"price", false};
                case 2: return new Object[]{"price", true};
                case 3: case 4: return new Object[]{"sales", true};
                case 5: return new Object[]{"rate", true};
                case 6: return new Object[]{"coupon", true};
                case 7: return new Object[]{"price", false};
                case 8: return new Object[]{"price", true};
                case 9: return new Object[]{"commission", true};
                default: return new Object[]{"", true};
            }
        }
        boolean asc = k.contains("asc");
        if (k.contains("price")) {
            return new Object[]{"price", k.contains("des")};
        } else if (k.contains("sale") || k.contains("volume") || k.contains("ordercount")) {
            return new Object[]{"sales", !asc};
        } else if (k.contains("rate") || k.contains("share")) {
            return new Object[]{"rate", !asc};
        } else if (k.contains("commi")) {
            return new Object[]{"commission", !asc};
        } else if (k.contains("coupon")) {
            return new Object[]{"coupon", !asc};
        } else if (k.contains("new")) {
            return new Object[]{"new", true};
        }
        return new Object[]{"", true};
    }

    private static List<Goods> sorted(List<Goods> l, String sort) {
        Object[] k = sortKey(sort);
        return sort(l, (String) k[0], (Boolean) k[1]);
    }

    private List<Goods> coupons(List<Goods> l, String flag) {
        if ("1".equals(flag) || "true".equals(flag)) {
            l.removeIf(g -> g.coupon <= 0);
        }
        return l;
    }

    // ---------------------------------------------------------------- haodanku

    Res haodanku(Req r) {
        String api = r.seg(0) == null ? "" : r.seg(0);
        r.pathPairs(1);
        String keyword = r.p("keyword", "q");
        String cid = r.p("cid", "cat_id", "fqcat");
        int minId = Math.max(1, num(r.p("min_id"), 1));
        int back = num(r.p("back"), 20);
        List<Goods> l;
        switch (api) {
            case "super_classify":
                return Res.json(200, map("code", 1, "msg", "SUCCESS", "general_classify", classify()));
            case "supersearch":
            case "get_keyword_items":
                if (keyword == null || keyword.trim().isEmpty()) {
                    return hdkError("关键词不能为空");
                }
                l = coupons(s.select("tb", keyword, cid), r.p("is_coupon"));
                if ("1".equals(r.p("is_tmall"))) {
                    l.removeIf(g -> g.tmall != 1);
                }
                break;
            case "get_similar_info": {
                Goods g = s.find(r.p("itemid"));
                if (g == null) {
                    return hdkError("商品不存在");
                }
                l = s.select("tb", null, String.valueOf(g.cid));
                l.remove(g);
                break;
            }
            case "item_detail": {
                Goods g = s.find(r.p("itemid"));
                return g == null ? hdkError("商品不存在") : Res.json(200, map("code", 1, "msg", "SUCCESS", "data", hdkItem(g)));
            }
            case "get_trill_data":
                l = s.select("tb", keyword, cid);
                l.removeIf(g -> !g.video);
                break;
            case "selected_item":
                return hdkPage(selected(), minId, back);
            case "subject_hot":
                return hdkPage(subjects(), minId, back);
            case "fastbuy":
                // hour_type picks the hour slot; each slot sells the goods whose order falls in it.
                l = s.select("tb", null, null);
                int slot = num(r.p("hour_type"), 0);
                l.removeIf(g -> g.order % 3 != Math.floorMod(slot, 3));
                break;
            case "sales_list":
                l = sort(s.select("tb", null, cid), "sales", true);
                break;
            default:
                // itemlist, column and the other list endpoints share these filters.
                l = coupons(s.select("tb", keyword, cid), r.p("is_coupon"));
                double min = dec(r.p("price_min", "startprice"));
                double max = dec(r.p("price_max"));
                l.removeIf(g -> g.finalPrice() < min || (max > 0 && g.finalPrice() > max));
                break;
        }
        List<Object> items = new ArrayList<>();
        for (Goods g : sorted(l, r.p("sort"))) {
            items.add(hdkItem(g));
        }
        return hdkPage(items, minId, back);
    }

    private Res hdkPage(List<Object> items, int minId, int back) {
        return Res.json(200, map("code", 1, "msg", "SUCCESS", "min_id", minId + 1, "data", page(items, minId, back)));
    }

    private static Res hdkError(String msg) {
        return Res.json(200, map("code", 0, "msg", msg, "min_id", 1, "data", list()));
    }

    Map<String, Object> hdkItem(Goods g) {
        long time = System.currentTimeMillis() / 1000;
        return map("itemid", g.id, "itemtitle", g.title, "itemshorttitle", g.shortTitle, "itemdesc", g.title,
                "itemprice", g.price, "itemendprice", g.finalPrice(), "itemsale", g.sales, "itemsale2", g.sales / 30,
                "itempic", g.pic(), "fqcat", g.cid, "cid", g.cid, "couponmoney", g.coupon,
                "couponurl", g.buyUrl(null), "couponstarttime", time - 86400, "couponendtime", time + 7 * 86400,
                "tkrates", g.rate, "tkmoney", g.commission(), "shoptype", g.tmall == 1 ? "B" : "C",
                "shopname", g.shop, "seller_id", g.seller, "videoid", g.video ? g.id : "0",
                "dy_video_url", g.videoUrl(), "dynamic_image", g.pic(), "first_frame", g.pic(),
                "dy_video_like_count", g.sales / 10, "itempic2", g.images);
    }

    private List<Object> classify() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            List<Object> info = new ArrayList<>();
            for (JsonElement son : c.getAsJsonArray("son")) {
                info.add(map("son_name", son.getAsString(), "imgurl", s.base + "/static/img/cat_" + c.get("cid").getAsInt() + "_" + info.size() + ".png"));
            }
            out.add(map("cid", c.get("cid").getAsInt(), "main_name", c.get("name").getAsString(),
                    "data", list(map("next_name", c.get("next").getAsString(), "info", info))));
        }
        return out;
    }

    /** The "moments" feed: one post per goods, newest first. */
    private List<Object> selected() {
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (Goods g : sort(s.select("tb", null, null), "new", true)) {
            Map<String, Object> m = hdkItem(g);
            m.put("copy_content", g.title + "<br>券后价 " + g.finalPrice() + " 元");
            m.put("copy_comment", "领券立减 " + g.coupon + " 元|" + g.shortTitle + " 复制$淘口令$打开手淘");
            m.put("show_time", String.valueOf(now - g.order * 3600L));
            m.put("addtime", now - g.order * 3600L);
            m.put("sola_image", g.pic());
            m.put("share_times", g.sales / 100);
            m.put("dummy_click_statistics", g.sales / 5);
            m.put("title", g.shortTitle);
            out.add(m);
        }
        return out;
    }

    /** One subject per category holding that category's goods. */
    private List<Object> subjects() {
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : s.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            List<Object> items = new ArrayList<>();
            for (Goods g : s.select("tb", null, c.get("cid").getAsString())) {
                items.add(hdkItem(g));
            }
            String name = c.get("name").getAsString();
            out.add(map("id", c.get("cid").getAsInt(), "subject_id", c.get("cid").getAsInt(), "name", name,
                    "title", name + "精选", "app_hot_image", s.base + "/static/img/subject_" + c.get("cid").getAsInt() + ".png",
                    "itempic", s.base + "/static/img/subject_" + c.get("cid").getAsInt() + ".png",
                    "copy_text", name + "精选 " + items.size() + " 款", "content", name + "精选",
                    "copy_comment", name + "好物推荐", "show_time", String.valueOf(now), "item_data", items,
                    "addtime", now - out.size() * 3600L, "share_times", items.size() * 10,
                    "itemid", items.isEmpty() ? null : ((Map<?, ?>) items.get(0)).get("itemid")));
        }
        return out;
    }

    // ---------------------------------------------------------------- zhetaoke

    Res zhetaoke(Req r) {
        String api = String.join("/", r.segs);
        if (api.contains("qrpic") || api.contains("zhuanlian") || api.contains("tkl")) {
            Goods g = findIn(r.p("content", "num_iid", "tao_id", "code"));
            if (g == null) {
                return Res.json(200, map("status", 301, "content", list(), "msg", "内容无法识别"));
            }
            String link = g.buyUrl(null);
            return Res.json(200, map("status", 200, "copy_tkl_url", link, "url", link,
                    "content", list(map("tao_id", g.id, "coupon_click_url", link, "tkl", "￥" + g.id + "￥"))));
        }
        String keyword = r.p("q");
        if (api.contains("quanwang") && (keyword == null || keyword.trim().isEmpty())) {
            return Res.json(200, map("status", 301, "content", list(), "msg", "关键词不能为空"));
        }
        List<Goods> l = coupons(s.select("tb", keyword, r.p("cid", "cat")), r.p("youquan"));
        if (api.contains("video")) {
            l.removeIf(g -> !g.video);
        }
        int min = num(r.p("start_price"), 0);
        int max = num(r.p("end_price"), 0);
        l.removeIf(g -> g.finalPrice() < min || (max > 0 && g.finalPrice() > max));
        List<Object> items = new ArrayList<>();
        for (Goods g : page(sorted(l, r.p("sort")), num(r.p("page"), 1), num(r.p("page_size"), 20))) {
            items.add(ztkItem(g));
        }
        return Res.json(200, map("status", 200, "content", items));
    }

    private Map<String, Object> ztkItem(Goods g) {
        return map("tao_id", g.id, "title", g.title, "tao_title", g.title, "jianjie", g.shortTitle,
                "pict_url", g.pic(), "white_image", g.pic(), "small_images", String.join("|", g.images),
                "user_type", String.valueOf(g.tmall), "seller_id", g.seller, "shop_title", g.shop, "nick", g.shop,
                "volume", g.sales, "size", g.price, "quanhou_jiage", g.finalPrice(), "tkrate3", g.rate,
                "coupon_info_money", g.coupon, "coupon_info", "满" + (int) g.price + "元减" + g.coupon + "元",
                "coupon_click_url", g.buyUrl(null), "item_url", g.itemUrl(), "category_id", g.cid,
                "category_name", g.catName(), "level_one_category_id", g.cid, "level_one_category_name", g.catName(),
                "tk_sale_count", g.sales, "shopIcon", s.base + "/static/img/shop_" + g.seller + ".png");
    }

    private Goods findIn(String text) {
        if (text == null) {
            return null;
        }
        for (Goods g : s.goods) {
            if (text.contains(g.id)) {
                return g;
            }
        }
        return s.ownApi.sharedGoods(text);
    }

    // ---------------------------------------------------------------- jingtuitui

    Res jingtuitui(Req r) {
        String api = String.join("/", r.segs);
        String keyword = r.p("keyword", "so");
        if (r.params.containsKey("keyword") && keyword.trim().isEmpty()) {
            return Res.json(200, map("return", 1, "message", "关键词不能为空", "result", map("data", list(), "goods", list())));
        }
        if (api.contains("banner")) {
            List<Object> banners = new ArrayList<>();
            for (Goods g : sort(s.select("jd", null, null), "sales", true).subList(0, 3)) {
                banners.add(map("banner_img", g.pic(), "background_color", "#" + g.id.substring(g.id.length() - 6),
                        "goods_info", jdItem(g)));
            }
            return Res.json(200, map("return", 0, "message", "success", "result", banners));
        }
        List<Goods> l = s.select("jd", keyword, r.p("type", "cid", "cat_id"));
        String goodsId = r.p("goods_id", "gid", "skuId", "id");
        if (goodsId != null) {
            Goods g = s.find(goodsId);
            if (g == null) {
                return Res.json(200, map("return", 1, "message", "商品不存在", "result", list()));
            }
            l = s.select("jd", null, String.valueOf(g.cid));
            l.remove(g);
        }
        coupons(l, r.p("isCoupon", "is_coupon"));
        if (api.contains("9_9")) {
            l.removeIf(g -> g.finalPrice() > 30);
        }
        int min = num(r.p("price_start"), 0);
        int max = num(r.p("price_end"), 0);
        l.removeIf(g -> g.finalPrice() < min || (max > 0 && g.finalPrice() > max));
        String sortName = r.p("sortName", "rank");
        String dir = r.p("sort");
        l = sorted(l, sortName == null || sortName.isEmpty() ? dir : sortName + ("asc".equals(dir) ? "_asc" : "_desc"));
        String pageParam = r.p("page", "pageIndex", "pageindex");
        if (pageParam == null) {
            // Lists without paging (hot list, related goods) answer with the bare array.
            List<Object> items = new ArrayList<>();
            for (Goods g : l) {
                items.add(jdItem(g));
            }
            return Res.json(200, map("return", 0, "message", "success", "result", items));
        }
        int size = num(r.p("num", "pageSize", "pagesize"), 20);
        List<Object> data = new ArrayList<>();
        List<Object> union = new ArrayList<>();
        for (Goods g : page(l, num(pageParam, 1), size)) {
            data.add(jdItem(g));
            union.add(jdUnionItem(g));
        }
        return Res.json(200, map("return", 0, "message", "success", "result", map("current_page", num(pageParam, 1),
                "total_page", (l.size() + size - 1) / Math.max(1, size), "data", data, "goods", union)));
    }

    Map<String, Object> jdItem(Goods g) {
        List<Object> urls = new ArrayList<>();
        for (String i : g.images) {
            urls.add(map("url", i));
        }
        long now = System.currentTimeMillis();
        return map("goods_id", Long.parseLong(g.id), "goods_name", g.title, "goods_content", g.shortTitle,
                "goods_img", g.pic(), "img_list", StubServer.GSON.toJson(g.images),
                "jd_imageList", StubServer.GSON.toJson(urls), "goods_price", g.price, "discount_price", g.coupon,
                "coupon_price", g.finalPrice(), "commission", g.commission(), "commission_share", g.rate,
                "goods_link", g.itemUrl(), "discount_link", g.coupon > 0 ? g.buyUrl(null) : "",
                "discount_start", now - 86400000L, "discount_end", now + 7 * 86400000L,
                "inOrderCount30Days", g.sales, "shop_name", g.shop, "shopid", num(g.seller, 0), "cid1", g.cid,
                "cid1Name", g.catName(), "owner", g.tmall == 1 ? "g" : "p", "goods_type", 1, "isHot", g.sales > 5000 ? 1 : 0);
    }

    private Map<String, Object> jdUnionItem(Goods g) {
        List<Object> urls = new ArrayList<>();
        for (String i : g.images) {
            urls.add(map("url", i));
        }
        long now = System.currentTimeMillis();
        List<Object> coupons = g.coupon > 0 ? list(map("link", g.buyUrl(null), "discount", g.coupon, "quota", g.price,
                "useStartTime", now - 86400000L, "useEndTime", now + 7 * 86400000L)) : list();
        return map("skuId", Long.parseLong(g.id), "skuName", g.title, "materialUrl", g.itemUrl(),
                "inOrderCount30Days", g.sales, "imageInfo", map("imageList", urls),
                "priceInfo", map("price", g.price, "lowestPrice", g.price, "lowestCouponPrice", g.coupon > 0 ? g.finalPrice() : 0),
                "couponInfo", map("couponList", coupons),
                "commissionInfo", map("commission", g.commission(), "commissionShare", g.rate),
                "shopInfo", map("shopName", g.shop, "shopId", num(g.seller, 0)),
                "categoryInfo", map("cid1", g.cid, "cid1Name", g.catName()));
    }

    // ---------------------------------------------------------------- dapinke and haojingke (PDD, JD)

    Res dapinke(Req r) {
        String type = String.join("/", r.segs);
        List<Goods> l = s.select("pdd", r.p("keyword"), r.p("categoryId", "cat_id", "cid", "opt_id"));
        if (type.contains("commision") || type.contains("commission")) {
            sort(l, "commission", true);
        } else if (type.contains("rank") || type.contains("hot")) {
            sort(l, "sales", true);
        } else if (type.contains("boutique")) {
            sort(l, "rate", true);
        } else {
            l = pddSorted(l, r.p("sort_type", "sort"));
        }
        return pddList(l, num(r.p("page"), 1), num(r.p("pageSize", "page_size"), 20));
    }

    Res haojingke(Req r) {
        String path = String.join("/", r.segs);
        String platform = path.contains("/jd/") ? "jd" : "pdd";
        if (path.endsWith("detail")) {
            Goods g = s.find(r.p("goods_id"));
            if (g == null || !g.platform.equals(platform)) {
                return Res.json(200, map("status_code", 404, "code", 404, "message", "商品不存在"));
            }
            return Res.json(200, map("status_code", 200, "code", 200, "message", "success", "data", pddItem(g)));
        }
        String keyword = r.p("keyword");
        if (keyword != null && keyword.trim().isEmpty()) {
            return Res.json(200, map("status_code", 400, "code", 400, "message", "关键词不能为空"));
        }
        List<Goods> l = pddSorted(s.select(platform, keyword, r.p("cat_id", "cid")), r.p("sort_type"));
        coupons(l, r.p("with_coupon"));
        return pddList(l, num(r.p("page", "pageindex"), 1), num(r.p("page_size", "pagesize"), 20));
    }

    private static List<Goods> pddSorted(List<Goods> l, String sortType) {
        switch (num(sortType, 0)) {
            case 1: return sort(l, "rate", false);
            case 2: return sort(l, "rate", true);
            case 3: return sort(l, "price", false);
            case 4: return sort(l, "price", true);
            case 5: return sort(l, "sales", false);
            case 6: return sort(l, "sales", true);
            default: return l;
        }
    }

    private Res pddList(List<Goods> l, int page, int size) {
        List<Object> items = new ArrayList<>();
        for (Goods g : page(l, page, size)) {
            items.add(pddItem(g));
        }
        return Res.json(200, map("status_code", 200, "code", 200, "message", "success",
                "data", map("total", l.size(), "dataList", items, "goods_list", items)));
    }

    Map<String, Object> pddItem(Goods g) {
        long now = System.currentTimeMillis() / 1000;
        String pics = String.join(",", g.images);
        return map("goods_id", Long.parseLong(g.id), "pdd_goods_id", g.id, "goods_name", g.title,
                "goods_title", g.shortTitle, "goods_desc", g.title, "wx_description", g.title,
                "price", g.price, "price_pg", g.price, "price_after", g.finalPrice(), "after_coupon_price", g.finalPrice(),
                "coupon_discount", g.coupon, "discount", g.coupon, "picurl", g.pic(), "img_show", g.images,
                "index_image", g.pic(), "picurls", pics, "commissionshare", g.rate, "percent", g.rate,
                "commission", g.commission(), "sales", g.sales, "sale_count", g.sales, "shopname", g.shop,
                "mall_name", g.shop, "mall_id", g.seller, "shopid", g.seller, "cid", g.cid,
                "couponurl", g.coupon > 0 ? g.buyUrl(null) : "", "coupon_click_url", g.buyUrl(null),
                "coupon_start_time", now - 86400, "coupon_end_time", now + 7 * 86400,
                "start_time", now - 86400, "end_time", now + 7 * 86400);
    }

    // ---------------------------------------------------------------- Taobao

    /** Suggestions: short titles, titles and category names containing the typed text. */
    Res suggest(Req r) {
        String q = r.p("q");
        List<Object> result = new ArrayList<>();
        if (q != null && !q.trim().isEmpty()) {
            Set<String> words = new LinkedHashSet<>();
            for (Goods g : s.goods) {
                if (g.catName().contains(q.trim())) {
                    words.add(g.catName());
                }
                if (g.shortTitle.contains(q.trim())) {
                    words.add(g.shortTitle);
                }
                if (g.title.contains(q.trim())) {
                    words.add(g.title);
                }
            }
            for (String w : words) {
                result.add(list(w, String.valueOf(s.select(null, w, null).size())));
            }
        }
        return Res.json(200, map("result", result));
    }

    /** Description pictures of an item: JSONP for h5api, plain JSON for cache/desc. */
    Res description(Req r) {
        String id = r.p("id", "itemNumId", "item_id", "itemId");
        String data = r.p("data");
        if (id == null && data != null && data.trim().startsWith("{")) {
            JsonObject o = new JsonParser().parse(data).getAsJsonObject();
            for (String k : new String[]{"id", "itemNumId", "item_id", "itemId"}) {
                if (o.has(k)) {
                    id = o.get(k).getAsString();
                }
            }
        }
        Goods g = s.find(id);
        Map<String, Object> body;
        if (g == null) {
            body = map("api", "mtop.taobao.detail.getdesc", "v", "6.0", "ret", list("FAIL_SYS_ITEM_NOT_FOUND::商品不存在"), "data", map());
        } else {
            List<Object> pages = new ArrayList<>();
            for (String img : g.images) {
                pages.add("<img size=750x750>" + img + "</img>");
            }
            Map<String, Object> desc = map("summary", list(), "pages", pages, "audios", list(), "live", list());
            body = map("api", "mtop.taobao.detail.getdesc", "v", "6.0", "ret", list("SUCCESS::调用成功"),
                    "sellerId", g.seller, "wdescContent", desc, "data", map("sellerId", g.seller, "wdescContent", desc));
        }
        if ("cache".equals(r.seg(0))) {
            return Res.json(200, body);
        }
        String callback = r.p("callback") == null ? "mtopjsonp3" : r.p("callback");
        return Res.text(200, "application/javascript", callback + "(" + StubServer.GSON.toJson(body) + ")");
    }

    /** Carrier of a mobile number from its prefix, JSONP-wrapped in the callback asked for. */
    Res phoneSegment(Req r) {
        String tel = r.p("tel") == null ? "" : r.p("tel").trim();
        String callback = r.p("callback") == null ? "phone" : r.p("callback");
        String p3 = tel.length() < 3 ? "" : tel.substring(0, 3);
        String carrier = "134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198".contains(p3)
                ? "中国移动" : "130 131 132 145 155 156 166 171 175 176 185 186 196".contains(p3) ? "中国联通"
                : "133 149 153 173 177 180 181 189 190 191 193 199".contains(p3) ? "中国电信" : null;
        if (!tel.matches("1\\d{10}") || carrier == null) {
            return Res.text(200, "application/javascript", callback + "(" + StubServer.GSON.toJson(map("telString", tel, "error", "号码格式错误")) + ")");
        }
        return Res.text(200, "application/javascript", callback + "(" + StubServer.GSON.toJson(
                map("mts", tel.substring(0, 7), "telString", tel, "catName", carrier, "carrier", carrier)) + ")");
    }
}
