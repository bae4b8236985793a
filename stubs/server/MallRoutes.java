/*
 * Paths of the stand-in backend for the mall's goods and the shopping cart: goods come from seed.json's goods
 * (each with its qualities and prices), the cart is kept on the user's account ("cart": its lines), and every
 * amount is summed from the checked lines. confirmOrder hands the checked lines with the default address;
 * PayRoutes' addOrder turns them into an order.
 */
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class MallRoutes {
    private final StandInServer s;

    MallRoutes(StandInServer s) {
        this.s = s;
        s.auth("getProductDetail.rm", r -> {
            Map<String, Object> g = find("goods", "productId", r.get("productId"));
            if (g == null) return fail(104, "商品不存在");
            Map<String, Object> shop = find("shops", "shopId", (String) g.get("shopId"));
            Map<String, Object> info = new LinkedHashMap<>();
            for (String k : new String[]{"createDate", "goodRate", "expectedPrice", "fullMoney", "inventory", "minusMoney", "oemNo",
                    "productImg", "productInfo", "productStatus", "productionPlace", "putawayDate", "quality", "qualityText", "remark",
                    "removeDate", "sales", "isCollect"}) info.put(k, "");
            info.putAll(g);
            info.put("evaluateNumber", 0);
            info.put("isDel", 0);
            info.put("isEnable", 1);
            info.put("productSliderList", new ArrayList<>());
            info.put("qualityList", g.get("qualities"));
            info.put("adaptableCarList", java.util.Collections.singletonList(map("adaptableCarId", "", "adaptableCarName", "全部车型", "createDate", "",
                    "productId", g.get("productId"), "productTypeId", "")));
            info.put("accountInfo", map("accountInfoId", shop.get("accountInfoId"), "companyName", shop.get("shopName"),
                    "telephone", shop.get("mobile"), "nickName", shop.get("shopName"), "userhead", "", "openareaId", shop.get("openareaId"),
                    "address", "", "balance", "0", "rongToken", "", "lastViewInteraction", "", "cent", "0", "createDate", "",
                    "isOpenAd", 0, "isOpenShop", 1, "isOpenQuote", 0));
            return ok("获取成功", map("productInfo", info));
        });
        s.routes.put("getProductComments.rm", r -> ok("获取成功", map("evaluateList", new ArrayList<>())));
        s.auth("getShoppingCarNum.rm", r -> ok("获取成功", map("number", cart(r).size())));
        s.auth("addShoppingCar.rm", r -> {
            Map<String, Object> g = find("goods", "productId", r.get("product.productId"));
            Map<String, Object> q = null;
            if (g != null) for (Map<String, Object> o : list(g.get("qualities"))) {
                if (o.get("productQualityId").equals(r.get("productQuality.productQualityId"))) q = o;
            }
            if (q == null) return fail(104, "商品不存在");
            int n = number(r);
            if (n < 1) return fail(104, "数量有误");
            for (Map<String, Object> line : cart(r)) {
                if (line.get("productQualityId").equals(q.get("productQualityId"))) {
                    line.put("number", String.valueOf(Integer.parseInt((String) line.get("number")) + n));
                    return ok("加入购物车成功", null);
                }
            }
            cart(r).add(map("accountId", r.user.get("accountInfoId"), "cartId", UUID.randomUUID().toString().replace("-", ""),
                    "isChecked", 1, "number", String.valueOf(n), "price", q.get("price"), "productId", g.get("productId"),
                    "productImg", "", "productName", g.get("productName"), "productQualityId", q.get("productQualityId"),
                    "qualityName", q.get("qualityName"), "shopId", g.get("shopId"),
                    "shopName", find("shops", "shopId", (String) g.get("shopId")).get("shopName")));
            return ok("加入购物车成功", null);
        });
        s.auth("getShoppingCar.rm", r -> ok("获取成功", map("cartList", byShop(cart(r)), "isCheckedAll", checkedAll(r),
                "productAmount", amount(checked(r)).toPlainString(), "productNumber", cart(r).size())));
        s.auth("shoppingCarBottom.rm", r -> ok("获取成功", map("checkedNumber", checked(r).size(), "isCheckedAll", checkedAll(r),
                "productAmount", amount(checked(r)))));
        s.auth("modifyShoppingCarNum.rm", r -> {
            Map<String, Object> line = line(r, r.get("cartId"));
            if (line == null) return fail(104, "购物车中没有该商品");
            if (number(r) < 1) return fail(104, "数量有误");
            line.put("number", String.valueOf(number(r)));
            return ok("修改成功", null);
        });
        s.auth("shoppingCarChanged.rm", r -> {
            Map<String, Object> line = line(r, r.get("cartId"));
            if (line == null) return fail(104, "购物车中没有该商品");
            line.put("isChecked", "1".equals(r.get("isChecked")) ? 1 : 0);
            return ok("修改成功", null);
        });
        s.auth("shoppingCarCheckedAll.rm", r -> {
            for (Map<String, Object> line : cart(r)) line.put("isChecked", "1".equals(r.get("isCheckedAll")) ? 1 : 0);
            return ok("修改成功", null);
        });
        s.auth("delShoppingCar.rm", r -> {
            for (String id : r.get("cartIds").split(",")) cart(r).remove(line(r, id));
            return ok("删除成功", null);
        });
        s.auth("confirmOrder.rm", r -> {
            if (checked(r).isEmpty()) return fail(104, "您还没有选择商品");
            Map<String, Object> def = map("accountInfoId", "", "addressArea", "", "addressId", "", "addressInfo", "", "areaId", "",
                    "createDate", "", "defAddress", 0, "isDel", "0", "mobile", "", "modifyDate", "", "remark", "", "userName", "");
            for (Map<String, Object> a : s.addressesOf(r.user)) if (Integer.valueOf(1).equals(a.get("defAddress"))) def = a;
            BigDecimal amount = amount(checked(r));
            return ok("获取成功", map("cartList", byShop(checked(r)), "defAddress", def, "invioceAmount", 0, "needInvioce", 0,
                    "productAmount", amount, "totalAmount", amount));
        });
        s.auth("updateOrderConfirmMoney.rm", r -> {
            BigDecimal amount = amount(checked(r));
            return ok("获取成功", map("invioceAmount", 0, "productAmount", amount, "totalAmount", amount));
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }

    private Map<String, Object> find(String table, String key, String id) {
        for (Map<String, Object> o : list(s.seed.get(table))) if (o.get(key).equals(id)) return o;
        return null;
    }

    /** The user's cart lines, kept on the account. */
    static List<Map<String, Object>> cart(StandInServer.Req r) {
        return list(r.user.computeIfAbsent("cart", k -> new ArrayList<Map<String, Object>>()));
    }

    static List<Map<String, Object>> checked(StandInServer.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> line : cart(r)) if (Integer.valueOf(1).equals(line.get("isChecked"))) found.add(line);
        return found;
    }

    /** The sum of price × number over the lines. */
    static BigDecimal amount(List<Map<String, Object>> lines) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Map<String, Object> line : lines) {
            sum = sum.add(new BigDecimal((String) line.get("price")).multiply(new BigDecimal((String) line.get("number"))));
        }
        return sum;
    }

    private static int checkedAll(StandInServer.Req r) {
        return !cart(r).isEmpty() && checked(r).size() == cart(r).size() ? 1 : 0;
    }

    private static int number(StandInServer.Req r) {
        try {
            return Integer.parseInt(r.get("number"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> line(StandInServer.Req r, String cartId) {
        for (Map<String, Object> line : cart(r)) if (line.get("cartId").equals(cartId)) return line;
        return null;
    }

    /** The lines grouped by their goods' shop, as the cart and the order screens list them. */
    private List<Map<String, Object>> byShop(List<Map<String, Object>> lines) {
        Map<Object, Map<String, Object>> shops = new LinkedHashMap<>();
        for (Map<String, Object> line : lines) {
            Map<String, Object> shop = shops.computeIfAbsent(line.get("shopId"), id -> map("productList", new ArrayList<>(),
                    "shopId", id, "shopName", line.get("shopName")));
            list(shop.get("productList")).add(line);
        }
        return new ArrayList<>(shops.values());
    }
}
