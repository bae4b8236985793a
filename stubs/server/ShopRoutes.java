/*
 * Stand-in backend, merchants: the detail of a merchant's advert (getShopDetail.rm), joined from seed.json's adverts
 * and shops. Each request counts as a page view of the advert.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ShopRoutes {
    private final StandInServer s;
    private final Map<String, Integer> pageViews = new HashMap<>();     // advertisementId -> views

    ShopRoutes(StandInServer s) {
        this.s = s;
        s.routes.put("getShopDetail.rm", this::shopDetail);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        Object l = s.seed.get(key);
        return l == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) l;
    }

    private Map<String, Object> find(String key, String field, String value) {
        for (Map<String, Object> m : list(key)) if (value.equals(m.get(field))) return m;
        return null;
    }

    private static String str(Map<String, Object> m, String key, String def) {
        Object v = m.get(key);
        return v == null ? def : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    /** advertisementId names an advert, or (from lists without adverts) a shop's own advert. */
    private Map<String, Object> shopDetail(StandInServer.Req r) {
        Map<String, Object> ad = find("adverts", "advertisementId", r.get("advertisementId"));
        if (ad == null) ad = find("adverts", "shopId", r.get("advertisementId"));
        Map<String, Object> shop = ad == null ? null : find("shops", "shopId", str(ad, "shopId", ""));
        if (shop == null) return StandInServer.fail(104, "商家不存在");
        String id = str(ad, "advertisementId", "");
        int views = pageViews.merge(id, 1, Integer::sum);
        List<Map<String, Object>> phones = new ArrayList<>();
        for (Object p : (List<Object>) shop.getOrDefault("phones", new ArrayList<>())) phones.add(StandInServer.map("phoneNo", p));
        Map<String, Object> info = StandInServer.map("advertisementId", id,
                "accountInfo", StandInServer.map("accountInfoId", str(shop, "accountInfoId", "")),
                "shopName", str(shop, "shopName", ""), "starLevel", str(shop, "starLevel", "0"),
                "pageViews", String.valueOf(views), "callTimes", "0", "mobile", str(shop, "mobile", ""), "phones", phones,
                "pictures", new ArrayList<>());
        for (String k : new String[]{"mainBusiness", "businessScope", "remark", "areaAddress", "addressInfo", "activity"}) {
            info.put(k, str(shop, k, ""));
        }
        return StandInServer.ok("获取成功", StandInServer.map("isCollect", "0", "advertisementInfo", info,
                "slogan", StandInServer.map("content", str(shop, "slogan", "")),
                "weixin", StandInServer.map("wxNo", str(shop, "wxNo", ""), "step1", "", "step2", "", "step3", "", "wxqrcode", "")));
    }
}
