/*
 * Stand-in backend paths of the home tab and the merchant directory: home feed and repair types, merchant
 * search, merchant (advert) detail, collecting, call records, merchant lists by category (also the dismantled-parts
 * and used-car lists: categories DISMANTLE_PART, SECOND_CAR), the category, brand
 * and wear-part lists, version check and report, and the workshop-management entry. Computed from seed.json's
 * areas, shops (with their online flag), adverts, sliderTypes, classifies and versions, and from what the app stored
 * (among the adverts, those users applied for: PointsAdRoutes).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class HomeRoutes {
    private static final int PAGE_SIZE = 10;

    private final StandInServer s;
    /** Collections: accountInfoId, targetType, targetId. */
    private final List<Map<String, Object>> collects = new ArrayList<>();
    /** Call records: accountInfoId, advertisementId, phoneNo, touserId, createDate. */
    private final List<Map<String, Object>> calls = new ArrayList<>();
    private final Map<String, Integer> pageViews = new HashMap<>();

    HomeRoutes(StandInServer s) {
        this.s = s;
        s.routes.put("getHomeType.rm", r -> ok("获取成功", map("sliderTypeList", s.list("sliderTypes"))));
        s.auth("getHome.rm", this::getHome);
        s.auth("getHomeBannar.rm", r -> ok("获取成功", map("sliderList", sliders(cityOf(r), r.get("sliderType")))));
        s.auth("uploadVersion.rm", r -> {
            r.user.put("version", r.get("version"));
            return ok("上传成功", null);
        });
        s.routes.put("checkUpdate.rm", r -> {
            Map<String, Object> latest = null;
            for (Map<String, Object> v : s.list("versions")) if (v.get("type").equals(r.get("type"))) latest = v;
            return latest == null ? fail(104, "暂无版本信息") : ok("获取成功", latest);
        });
        s.auth("searchHome.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> a : s.list("adverts")) {
                if (a.get("openareaId").equals(cityOf(r)) && listed(a, "首页推荐") && ((String) a.get("shopName")).contains(r.get("shopName"))) found.add(advert(a));
            }
            return ok("获取成功", map("advertisementList", page(found, r.get("page"))));
        });
        s.routes.put("getShopDetail.rm", this::getShopDetail);
        s.auth("collectAll.rm", this::collect);
        s.auth("getMyCollection.rm", this::getMyCollection);
        s.auth("addPhoneRecord.rm", r -> {
            if (byId("adverts", "advertisementId", r.get("advertisement.advertisementId")) == null) return fail(104, "商家不存在");
            calls.add(map("accountInfoId", r.user.get("accountInfoId"), "advertisementId", r.get("advertisement.advertisementId"),
                    "phoneNo", r.get("phoneNo"), "touserId", r.get("touserId"),
                    "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return ok("记录成功", null);
        });
        s.routes.put("getShopList.rm", r -> shopList(r, "classifyId", r.get("classifyId")));
        s.routes.put("getShopList2.rm", r -> shopList(r, "code", r.get("classifyCode")));
        s.routes.put("getClassifyCom.rm", r -> classifies(r, "list", "com", "parentId", ""));
        s.routes.put("getClassifyComDetail.rm", r -> classifies(r, "parentId", r.get("classifyId")));
        s.routes.put("getBrand.rm", r -> classifies(r, "list", "brand", "code", "CAR"));
        s.routes.put("getCarDecoration.rm", r -> classifies(r, "list", "brand", "code", "CAR_TRIM"));
        s.routes.put("getHeavyTruck.rm", r -> classifies(r, "list", "brand", "code", "TRUCK"));
        s.routes.put("getRisk.rm", r -> classifies(r, "list", "risk"));
    }

    private Map<String, Object> byId(String key, String idKey, String id) {
        for (Map<String, Object> m : s.list(key)) if (id.equals(m.get(idKey))) return m;
        return null;
    }

    /** The city asked for, else the user's usual one. */
    private static String cityOf(StandInServer.Req r) {
        return r.get("openareaId").isEmpty() && r.user != null ? String.valueOf(r.user.get("openareaId")) : r.get("openareaId");
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String page) {
        int p = page.isEmpty() ? 1 : Integer.parseInt(page);
        int from = Math.min((p - 1) * PAGE_SIZE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }

    /** The cities (second level of areas) as HomeCityBean rows. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> cities() {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : s.list("areas")) {
            for (Map<String, Object> c : (List<Map<String, Object>>) p.get("children")) {
                found.add(map("areaId", c.get("areaId"), "areaName", c.get("areaName"), "firstLetter", c.get("firstLetter"),
                        "areaCode", c.get("areaId"), "parentId", p.get("areaId"), "areaLevel", 2, "fullLetter", c.get("firstLetter"), "enabled", 1));
            }
        }
        return found;
    }

    private Map<String, Object> city(String areaId) {
        for (Map<String, Object> c : cities()) if (c.get("areaId").equals(areaId)) return c;
        return null;
    }

    /** The shop of a seed advert; an advert a user applied for (PointsAdRoutes: it names its accountInfoId) is its own. */
    private Map<String, Object> shopOf(Map<String, Object> a) {
        return a.containsKey("accountInfoId") ? a : byId("shops", "shopId", (String) a.get("shopId"));
    }

    /** Whether a list shows the advert: a seed one always, an applied one while its package of that name runs. */
    private boolean listed(Map<String, Object> a, String combo) {
        if (!a.containsKey("accountInfoId")) return true;
        Map<String, Object> o = PointsAdRoutes.running(s, a);
        return o != null && combo.equals(o.get("comboName"));
    }

    /** An advert as the lists show it (HomeAdListBean), with its shop's contact, address, star level and online flag, and
     *  its own jump (jumpWay, jumpUrl, androidPackage; jumpWay "1", straight to the merchant detail, when the seed gives none). */
    private Map<String, Object> advert(Map<String, Object> a) {
        Map<String, Object> shop = shopOf(a);
        Map<String, Object> c = city((String) a.get("openareaId"));
        return map("accountInfoId", shop.containsKey("accountInfoId") ? shop.get("accountInfoId") : shop.get("shopId"), "addressInfo", shop.get("addressInfo"), "advertisementId", a.get("advertisementId"),
                "shopId", shop.get("shopId"), "areaAddress", c == null ? "" : c.get("areaName"), "doorTop", "",
                "mainBusiness", shop.get("mainBusiness"), "mobile", shop.get("mobile"), "isOnline", shop.getOrDefault("isOnline", 0), "jumpUrl", a.getOrDefault("jumpUrl", ""),
                "jumpWay", a.getOrDefault("jumpWay", "1"), "rongToken", "", "starLevel", shop.getOrDefault("starLevel", "5"), "miniAppId", "",
                "miniPath", "", "iosUrlSchemes", "", "androidPackage", a.getOrDefault("androidPackage", ""),
                "shopName", a.get("shopName"));
    }

    /** The adverts of the city and type (an applied one has no type), with the applied ones of the package named. */
    private List<Map<String, Object>> adverts(String cityId, String sliderType, String combo) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : s.list("adverts")) {
            if (a.get("openareaId").equals(cityId) && (sliderType.isEmpty() || sliderType.equals(a.getOrDefault("sliderType", sliderType)))
                    && listed(a, combo)) found.add(advert(a));
        }
        return found;
    }

    /** Each seed advert of the city and type is also a banner (HomeBannarBean) that opens its detail, and so is an applied
     *  one while its 首页轮播 package runs. */
    private List<Map<String, Object>> sliders(String cityId, String sliderType) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : adverts(cityId, sliderType, "首页轮播")) {
            found.add(map("accountInfoId", a.get("accountInfoId"), "companyName", a.get("shopName"), "content", a.get("mainBusiness"),
                    "sliderId", a.get("advertisementId"), "sliderTitle", a.get("shopName"), "sliderImg", "", "jumpType", "",
                    "miniAppId", "", "miniPath", "", "merchantId", a.get("shopId"), "telephone", a.get("mobile"), "iosUrlSchemes", "",
                    "androidPackage", a.get("androidPackage"), "jumpUrl", a.get("jumpUrl"), "jumpWay", a.get("jumpWay"), "sendStatus", 0, "isOnline", a.get("isOnline"), "moduleType", "", "rongToken", "",
                    "openareaId", cityId, "sliderType", sliderType, "targetId", a.get("advertisementId")));
        }
        return found;
    }

    private Map<String, Object> getHome(StandInServer.Req r) {
        Map<String, Object> c = city(cityOf(r));
        if (c == null) return fail(104, "请选择城市");
        Map<String, Object> type = byId("sliderTypes", "code", r.get("sliderType"));
        return ok("获取成功", map("advertisements", adverts(cityOf(r), r.get("sliderType"), "首页推荐"), "msgNoRead", 0, "newInteractions", 0,
                "openareas", cities(), "selectedOpenarea", c, "selectedSliderType", type == null ? map("code", "", "text", "") : type,
                "sliderTypes", s.list("sliderTypes"), "sliders", sliders(cityOf(r), r.get("sliderType"))));
    }

    boolean collected(StandInServer.Req r, String type, String id) {
        return findCollect(r, type, id) != null;
    }

    private Map<String, Object> findCollect(StandInServer.Req r, String type, String id) {
        for (Map<String, Object> c : collects) {
            if (r.user != null && c.get("accountInfoId").equals(r.user.get("accountInfoId")) && c.get("targetType").equals(type) && c.get("targetId").equals(id)) return c;
        }
        return null;
    }

    /** Views and calls are counted from what was stored; each detail request is one more view. Slogan, activity, remark, pictures
     *  and WeChat (number, steps, QR code) are the shop's own. */
    private Map<String, Object> getShopDetail(StandInServer.Req r) {
        String id = r.get("advertisementId");
        Map<String, Object> a = byId("adverts", "advertisementId", id);
        if (a == null) return fail(104, "商家不存在");
        Map<String, Object> row = advert(a);
        Map<String, Object> shop = shopOf(a);
        pageViews.merge(id, 1, Integer::sum);
        int callTimes = 0;
        for (Map<String, Object> c : calls) if (c.get("advertisementId").equals(id)) callTimes++;
        List<Map<String, Object>> phones = new ArrayList<>();
        for (Object p : (List<?>) shop.get("phones")) phones.add(map("phoneNo", p));
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Object p : (List<?>) shop.get("pictures")) pictures.add(map("url", p));
        Map<String, Object> info = map("advertisementId", id, "accountInfo", map("accountInfoId", row.get("accountInfoId")),
                "shopName", row.get("shopName"), "starLevel", row.get("starLevel"), "pageViews", String.valueOf(pageViews.get(id)),
                "callTimes", String.valueOf(callTimes), "mobile", row.get("mobile"), "phones", phones, "mainBusiness", row.get("mainBusiness"),
                "businessScope", row.get("mainBusiness"), "remark", shop.get("remark"), "areaAddress", row.get("areaAddress"), "addressInfo", row.get("addressInfo"),
                "activity", shop.get("activity"), "pictures", pictures);
        return ok("获取成功", map("isCollect", collected(r, "ADVERTISEMENT", id) ? "1" : "0", "advertisementInfo", info,
                "slogan", map("content", shop.get("slogan")), "weixin", shop.get("weixin")));
    }

    /** Collects the target, or drops it when it is already collected. */
    private Map<String, Object> collect(StandInServer.Req r) {
        String type = r.get("targetType"), id = r.get("targetId");
        Map<String, Object> c = findCollect(r, type, id);
        if (c != null) {
            collects.remove(c);
            return ok("取消收藏成功", map("targetId", id, "url", ""));
        }
        String[] kinds = {"ADVERTISEMENT", "adverts", "advertisementId", "PRODUCT", "goods", "productId", "SHOP", "shops", "shopId"};
        for (int i = 0; i < kinds.length; i += 3) {
            if (kinds[i].equals(type) && byId(kinds[i + 1], kinds[i + 2], id) != null) {
                collects.add(map("accountInfoId", r.user.get("accountInfoId"), "targetType", type, "targetId", id));
                return ok("收藏成功", map("targetId", id, "url", ""));
            }
        }
        return fail(104, "收藏对象不存在");
    }

    /** Collected merchants (ADVERTISEMENT) or shops (SHOP, as rows of one of their adverts), newest first. */
    private Map<String, Object> getMyCollection(StandInServer.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = collects.size() - 1; i >= 0; i--) {
            Map<String, Object> c = collects.get(i);
            if (!c.get("accountInfoId").equals(r.user.get("accountInfoId")) || !c.get("targetType").equals(r.get("targetType"))) continue;
            Map<String, Object> a = "SHOP".equals(c.get("targetType")) ? byId("adverts", "shopId", (String) c.get("targetId"))
                    : byId("adverts", "advertisementId", (String) c.get("targetId"));
            if (a == null) continue;
            Map<String, Object> row = advert(a);
            if ("SHOP".equals(c.get("targetType"))) row.put("shopName", byId("shops", "shopId", (String) c.get("targetId")).get("shopName"));
            if (((String) row.get("shopName")).contains(r.get("searchContent"))) found.add(row);
        }
        return ok("获取成功", page(found, r.get("page")));
    }

    /** Adverts of the city whose shop is in a category with the given key (classifyId or code). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> shopList(StandInServer.Req r, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : s.list("adverts")) {
            if (a.containsKey("accountInfoId") || !a.get("openareaId").equals(cityOf(r)) || !((String) a.get("shopName")).contains(r.get("shopName"))) continue;
            Map<String, Object> shop = byId("shops", "shopId", (String) a.get("shopId"));
            for (Object cid : (List<Object>) shop.get("classifyIds")) {
                Map<String, Object> c = byId("classifies", "classifyId", (String) cid);
                if (c != null && (value.equals(c.get(key)) || value.equals(c.get("parentId")) && "classifyId".equals(key))) {
                    found.add(advert(a));
                    break;
                }
            }
        }
        return ok("获取成功", page(found, r.get("page")));
    }

    /** Categories matching every key/value pair given, whose name holds classifyName, as BrandBean rows. */
    private Map<String, Object> classifies(StandInServer.Req r, String... kv) {
        List<Map<String, Object>> found = new ArrayList<>();
        next:
        for (Map<String, Object> c : s.list("classifies")) {
            for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].equals(c.get(kv[i]))) continue next;
            if (!((String) c.get("classifyName")).contains(r.get("classifyName"))) continue;
            found.add(map("isHead", false, "firstLetter", c.get("firstLetter"), "classifyIcon", "", "classifyId", c.get("classifyId"),
                    "classifyLevel", ((String) c.get("parentId")).isEmpty() ? "1" : "2", "classifyName", c.get("classifyName")));
        }
        return ok("获取成功", map("classifyList", found));
    }
}
