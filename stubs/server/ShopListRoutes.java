/*
 * Stand-in backend paths of the shop list (ShopListActivity): getShopList.rm and getShopList2.rm list the stored
 * shops (seed "shops") of a classify, city and name, ten a page, as HomeAdListBean rows.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ShopListRoutes {
    private static final int PAGE_SIZE = 10;
    private static final String[] FIELDS = {"accountInfoId", "addressInfo", "advertisementId", "shopId", "areaAddress",
            "doorTop", "mainBusiness", "mobile", "jumpUrl", "jumpWay", "rongToken", "starLevel", "miniAppId", "miniPath",
            "iosUrlSchemes", "androidPackage", "shopName"};

    private final StandInServer s;

    ShopListRoutes(StandInServer s) {
        this.s = s;
        s.routes.put("getShopList.rm", r -> ok(r, "classifyId"));
        s.routes.put("getShopList2.rm", r -> ok(r, "classifyCode"));
    }

    /** Shops whose classifyKey field equals the request's (when sent), in its city, whose name holds shopName. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> ok(StandInServer.Req r, String classifyKey) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> shop : (List<Map<String, Object>>) s.seed.get("shops")) {
            if (!r.get(classifyKey).isEmpty() && !r.get(classifyKey).equals(shop.get(classifyKey))) continue;
            if (!r.get("openareaId").isEmpty() && !r.get("openareaId").equals(shop.get("openareaId"))) continue;
            if (!String.valueOf(shop.get("shopName")).contains(r.get("shopName"))) continue;
            found.add(row(shop));
        }
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        return StandInServer.ok("获取成功", found.subList(from, Math.min(found.size(), from + PAGE_SIZE)));
    }

    private static Map<String, Object> row(Map<String, Object> shop) {
        Map<String, Object> row = StandInServer.map("isOnline", shop.containsKey("isOnline") ? shop.get("isOnline") : 0);
        for (String f : FIELDS) row.put(f, shop.containsKey(f) ? shop.get(f) : "");
        return row;
    }
}
