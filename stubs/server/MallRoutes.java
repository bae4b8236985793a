/*
 * Paths of the stand-in backend for the mall's goods and the shopping cart: goods come from seed.json's goods
 * (each with its qualities and prices), the cart is kept on the user's account ("cart": its lines), and every
 * amount is summed from the checked lines. buyNow keeps one line apart ("buyNow") that stands for the checked
 * lines until it is ordered or the cart is shown again. confirmOrder hands the checked lines with the default
 * address, and with the invoice amount when one is asked for (PayRoutes' invoice of each shop's lines, as addOrder's
 * orders carry it); PayRoutes' addOrder turns them into an order. The goods detail counts the goods' reviews, the
 * share of good ones (4 or 5 stars) and the number sold in paid orders (PayRoutes). A store page lists its shop's goods (new: put on sale in
 * the last 30 days; seed.json gives each goods' putting on sale in days before the server starts, putawayDays, so new goods stay new),
 * counts its sales and share of good reviews from the goods (the quote list's good rate too) and shows the shop's business, activity and pictures;
 * both say whether the user collected them (HomeRoutes keeps the collections); the points mall lists seed.json's centProducts against
 * the user's points ("cent"); delivery methods and pickup sites come from seed.json too. The mall's goods list
 * filters the goods by the car types they fit (seed.json's goodsCarTypes, also the adaptable cars of the detail and the goods lists, "全部车型" when none; a model fits its series and brand), year,
 * name and city, and sorts them by price
 * (S_2 rising, S_3 falling; S_1 as stored); its banner shows seed.json's mallSliders of the city and those of every city ("").
 */
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class MallRoutes {
    private final StandInServer s;
    private final PayRoutes pay;

    MallRoutes(StandInServer s, PayRoutes pay, HomeRoutes home) {
        this.s = s;
        this.pay = pay;
        for (Map<String, Object> g : s.list("goods")) g.put("putawayDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                new java.util.Date(System.currentTimeMillis() - ((Number) g.remove("putawayDays")).longValue() * 86400000)));
        s.auth("getProductDetail.rm", r -> {
            Map<String, Object> g = find("goods", "productId", r.get("productId"));
            if (g == null) return fail(104, "商品不存在");
            Map<String, Object> shop = find("shops", "shopId", (String) g.get("shopId"));
            Map<String, Object> info = new LinkedHashMap<>();
            for (String k : new String[]{"createDate", "goodRate", "expectedPrice", "fullMoney", "inventory", "minusMoney", "oemNo",
                    "productImg", "productInfo", "productStatus", "productionPlace", "putawayDate", "quality", "qualityText", "remark",
                    "removeDate", "sales", "isCollect"}) info.put(k, "");
            info.putAll(g);
            List<Map<String, Object>> evaluates = list(g.getOrDefault("evaluates", new ArrayList<>()));
            info.put("evaluateNumber", evaluates.size());
            info.put("goodRate", goodRate(evaluates));
            info.put("sales", String.valueOf(pay.sold(g.get("productId"))));
            info.put("isCollect", home.collected(r, "PRODUCT", (String) g.get("productId")) ? "1" : "0");
            info.put("isDel", 0);
            info.put("isEnable", 1);
            Object urls = ((Map<?, ?>) s.seed.get("goodsPictures")).get(g.get("productId"));
            info.put("productSliderList", slider(urls == null ? new ArrayList<>() : (List<?>) urls, g.get("productId"), "PRODUCT"));
            info.put("qualityList", g.get("qualities"));
            info.put("adaptableCarList", cars(s, g.get("productId")));
            info.put("accountInfo", map("accountInfoId", shop.get("accountInfoId"), "companyName", shop.get("shopName"),
                    "telephone", shop.get("mobile"), "nickName", shop.get("shopName"), "userhead", "", "openareaId", shop.get("openareaId"),
                    "address", "", "balance", "0", "rongToken", "", "lastViewInteraction", "", "cent", "0", "createDate", "",
                    "isOpenAd", 0, "isOpenShop", 1, "isOpenQuote", 0));
            return ok("获取成功", map("productInfo", info));
        });
        s.routes.put("getProductComments.rm", r -> {
            Map<String, Object> g = find("goods", "productId", r.get("productId"));
            List<Map<String, Object>> all = g == null ? new ArrayList<>() : list(g.getOrDefault("evaluates", new ArrayList<>()));
            return ok("获取成功", map("evaluateList", page(all, r)));
        });
        s.auth("getSortType.rm", r -> ok("获取成功", map("sortTypeList", s.seed.get("sortTypes"))));
        s.auth("getShopBannar.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> b : s.list("mallSliders")) {
                if (!"".equals(b.get("openareaId")) && !r.get("openareaId").equals(b.get("openareaId"))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"accountInfoId", "companyName", "content", "jumpType", "miniAppId", "miniPath", "merchantId",
                        "telephone", "iosUrlSchemes", "androidPackage", "jumpUrl", "jumpWay", "moduleType", "rongToken", "sliderType"}) row.put(k, "");
                row.putAll(b);
                row.put("sendStatus", 1);
                row.put("isOnline", 1);
                found.add(row);
            }
            return ok("获取成功", map("mallSlider", found));
        });
        s.routes.put("getProductList.rm", r -> {
            Map<?, ?> carTypes = (Map<?, ?>) s.seed.get("goodsCarTypes");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> g : s.list("goods")) {
                Object types = carTypes.get(g.get("productId"));
                boolean fits = r.get("productTypeId").isEmpty();
                for (Object type : types == null ? new ArrayList<>() : (List<?>) types) fits |= fits((String) type, r.get("productTypeId"), r.get("year"));
                if (!fits) continue;
                if (!((String) g.get("productName")).contains(r.get("productName").trim())) continue;
                Map<String, Object> shop = find("shops", "shopId", (String) g.get("shopId"));
                if (!r.get("openareaId").isEmpty() && !r.get("openareaId").equals(shop.get("openareaId"))) continue;
                found.add(product(s, g));
            }
            Comparator<Map<String, Object>> byPrice = Comparator.comparing(p -> new BigDecimal((String) p.get("price")));
            if ("S_2".equals(r.get("sortTypeCode"))) found.sort(byPrice);
            if ("S_3".equals(r.get("sortTypeCode"))) found.sort(byPrice.reversed());
            return ok("获取成功", map("productList", page(found, r)));
        });
        s.auth("buyNow.rm", r -> {
            Map<String, Object> line = newLine(r);
            if (line == null) return fail(104, "商品不存在");
            if (number(r) < 1) return fail(104, "数量有误");
            r.user.put("buyNow", line);
            return ok("获取成功", null);
        });
        s.routes.put("getStoreDetail.rm", r -> {
            Map<String, Object> shop = find("shops", "shopId", r.get("shopId"));
            if (shop == null) return fail(104, "店铺不存在");
            int sales = 0;
            for (Map<String, Object> g : s.list("goods")) if (g.get("shopId").equals(shop.get("shopId"))) sales += pay.sold(g.get("productId"));
            Map<String, Object> info = new LinkedHashMap<>();
            for (String k : new String[]{"activity", "ararAddress", "areaId", "businessScope", "callTimes", "createDare", "dealTimes",
                    "doorTop", "goodRate", "identityCard1", "identityCard2", "legalman", "license", "linkman", "pageViews", "passStatus",
                    "remark", "telephone", "isCollect"}) info.put(k, "");
            info.putAll(map("accountId", shop.get("accountInfoId"), "addressInfo", shop.get("addressInfo"), "isDel", 0, "isEnable", 1,
                    "mainBusiness", shop.get("mainBusiness"), "businessScope", shop.get("mainBusiness"), "mobile", shop.get("mobile"), "shopId", shop.get("shopId"),
                    "shopName", shop.get("shopName"), "shopSlider", slider((List<?>) shop.get("pictures"), shop.get("shopId"), "SHOP"),
                    "totalSales", String.valueOf(sales), "activity", shop.get("activity"), "goodRate", goodRate(s, shop.get("shopId")), "isCollect",
                    home.collected(r, "SHOP", (String) shop.get("shopId")) ? "1" : "0"));
            return ok("获取成功", map("shopInfo", info));
        });
        s.routes.put("getStoreGoods.rm", r -> {
            String since = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 30L * 86400000));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> g : s.list("goods")) {
                if (!g.get("shopId").equals(r.get("shopId")) || !((String) g.get("productName")).contains(r.get("searchContent").trim())) continue;
                if ("1".equals(r.get("isNew")) && ((String) g.getOrDefault("putawayDate", "")).compareTo(since) < 0) continue;
                found.add(product(s, g));
            }
            return ok("获取成功", map("shopProducts", page(found, r), "total", found.size()));
        });
        s.auth("getScoreShop.rm", r -> {
            @SuppressWarnings("unchecked") Map<String, Object> mall = (Map<String, Object>) s.seed.get("centMall");
            return ok("获取成功", map("centMall", map("centProductList", page(list(mall.get("centProducts")), r),
                    "giftPhoneLine", mall.get("giftPhoneLine"), "myCent", String.valueOf(r.user.getOrDefault("cent", "0")))));
        });
        s.routes.put("getSendType.rm", r -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> t : s.list("distributionTypes")) {
                Map<String, Object> row = new LinkedHashMap<>(t);
                row.putAll(map("createDate", "", "isEnable", 1, "isChecked", false));
                types.add(row);
            }
            return ok("获取成功", map("list", types));
        });
        s.routes.put("getSendAddress.rm", r -> {
            List<Map<String, Object>> sites = new ArrayList<>();
            for (Map<String, Object> t : s.list("sendSites")) {
                if (!t.get("areaId").equals(r.get("areaId"))) continue;
                Map<String, Object> row = new LinkedHashMap<>(t);
                row.putAll(map("createDate", "", "modifyDate", "", "isChecked", false));
                sites.add(row);
            }
            return ok("获取成功", map("list", sites));
        });
        s.auth("getShoppingCarNum.rm", r -> ok("获取成功", map("number", cart(r).size())));
        s.auth("addShoppingCar.rm", r -> {
            Map<String, Object> added = newLine(r);
            if (added == null) return fail(104, "商品不存在");
            int n = number(r);
            if (n < 1) return fail(104, "数量有误");
            for (Map<String, Object> line : cart(r)) {
                if (line.get("productQualityId").equals(added.get("productQualityId"))) {
                    line.put("number", String.valueOf(Integer.parseInt((String) line.get("number")) + n));
                    return ok("加入购物车成功", null);
                }
            }
            cart(r).add(added);
            return ok("加入购物车成功", null);
        });
        s.auth("getShoppingCar.rm", r -> {
            r.user.remove("buyNow");
            return ok("获取成功", map("cartList", byShop(cart(r)), "isCheckedAll", checkedAll(r),
                    "productAmount", amount(checked(r)).toPlainString(), "productNumber", cart(r).size()));
        });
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
            Map<String, Object> answer = map("cartList", byShop(checked(r)), "defAddress", def, "needInvioce", "1".equals(r.get("needInvioce")) ? 1 : 0);
            answer.putAll(amounts(r));
            return ok("获取成功", answer);
        });
        s.auth("updateOrderConfirmMoney.rm", r -> ok("获取成功", amounts(r)));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }

    /** A cart line for the goods and quality sent, or null. */
    private Map<String, Object> newLine(StandInServer.Req r) {
        Map<String, Object> g = find("goods", "productId", r.get("product.productId"));
        Map<String, Object> q = null;
        if (g != null) for (Map<String, Object> o : list(g.get("qualities"))) {
            if (o.get("productQualityId").equals(r.get("productQuality.productQualityId"))) q = o;
        }
        if (q == null) return null;
        return map("accountId", r.user.get("accountInfoId"), "cartId", UUID.randomUUID().toString().replace("-", ""),
                "isChecked", 1, "number", String.valueOf(number(r)), "price", q.get("price"), "productId", g.get("productId"),
                "productImg", "", "productName", g.get("productName"), "productQualityId", q.get("productQualityId"),
                "qualityName", q.get("qualityName"), "shopId", g.get("shopId"),
                "shopName", find("shops", "shopId", (String) g.get("shopId")).get("shopName"));
    }

    /** Whether goods made for the car type fit the type (or series, or brand) wanted, of the year wanted if one is sent. */
    private boolean fits(String type, String wanted, String year) {
        Map<String, Object> t = find("carTypes", "productTypeId", type);
        if (!year.isEmpty() && (t == null || !year.equals(t.get("year")))) return false;
        for (; t != null; t = find("carTypes", "productTypeId", (String) t.get("parentId"))) if (t.get("productTypeId").equals(wanted)) return true;
        return false;
    }

    /** The car types the goods fit (seed.json's goodsCarTypes) as the detail and the goods lists show them; "全部车型" when none. */
    private static List<Map<String, Object>> cars(StandInServer s, Object productId) {
        List<Map<String, Object>> cars = new ArrayList<>();
        Object types = ((Map<?, ?>) s.seed.get("goodsCarTypes")).get(productId);
        for (Object type : types == null ? new ArrayList<>() : (List<?>) types) {
            for (Map<String, Object> t : s.list("carTypes")) if (t.get("productTypeId").equals(type)) cars.add(map("adaptableCarId", type,
                    "adaptableCarName", t.get("productTypeName"), "createDate", "", "productId", productId, "productTypeId", type));
        }
        if (cars.isEmpty()) cars.add(map("adaptableCarId", "", "adaptableCarName", "全部车型", "createDate", "", "productId", productId,
                "productTypeId", ""));
        return cars;
    }

    /** Goods as the goods lists show them (ProductBean), with the car types they fit. */
    static Map<String, Object> product(StandInServer s, Map<?, ?> g) {
        return map("adaptableCarList", cars(s, g.get("productId")), "price", g.get("price"), "productId", g.get("productId"), "isEvaluate", "",
                "orderId", "", "orderProductId", "", "productImg", "", "productQualityImg", "", "productName", g.get("productName"));
    }

    /** The page asked for ("page", from 1) of ten rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StandInServer.Req r) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        return new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10)));
    }

    private Map<String, Object> find(String table, String key, String id) {
        for (Map<String, Object> o : s.list(table)) if (o.get(key).equals(id)) return o;
        return null;
    }

    /** The user's cart lines, kept on the account. */
    static List<Map<String, Object>> cart(StandInServer.Req r) {
        return list(r.user.computeIfAbsent("cart", k -> new ArrayList<Map<String, Object>>()));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> checked(StandInServer.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        if (r.user.get("buyNow") != null) found.add((Map<String, Object>) r.user.get("buyNow"));
        if (!found.isEmpty()) return found;
        for (Map<String, Object> line : cart(r)) if (Integer.valueOf(1).equals(line.get("isChecked"))) found.add(line);
        return found;
    }

    /** The checked lines' amount, invoice amount (addOrder's: one a shop) and total. */
    private Map<String, Object> amounts(StandInServer.Req r) {
        List<Map<String, Object>> lines = checked(r);
        BigDecimal amount = amount(lines), invoice = BigDecimal.ZERO.setScale(2);
        for (Map<String, Object> shop : byShop(lines)) invoice = invoice.add(pay.invoice(r, amount(list(shop.get("productList")))));
        return map("invioceAmount", invoice, "productAmount", amount, "totalAmount", amount.add(invoice));
    }

    /** The share of good reviews (4 or 5 stars) as a percentage, or "" with none. */
    private static String goodRate(List<Map<String, Object>> evaluates) {
        int good = 0;
        for (Map<String, Object> e : evaluates) if (((Number) e.get("qualityStar")).floatValue() >= 4) good++;
        return evaluates.isEmpty() ? "" : Math.round(good * 100f / evaluates.size()) + "%";
    }

    /** The share of good reviews of the shop's goods (the store page's, the quote list's). */
    static String goodRate(StandInServer s, Object shopId) {
        List<Map<String, Object>> reviews = new ArrayList<>();
        for (Map<String, Object> g : s.list("goods")) if (g.get("shopId").equals(shopId)) reviews.addAll(list(g.getOrDefault("evaluates", new ArrayList<>())));
        return goodRate(reviews);
    }

    /** The pictures at these urls as the banners show them (ProductAdBean) for the goods or shop (targetType PRODUCT, SHOP). */
    private static List<Map<String, Object>> slider(List<?> urls, Object targetId, String targetType) {
        List<Map<String, Object>> slider = new ArrayList<>();
        for (Object url : urls) {
            slider.add(map("createDate", "", "isDel", "0", "pictureId", url, "remark", "", "targetId", targetId, "targetType", targetType, "url", url));
        }
        return slider;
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
        for (Map<String, Object> line : checked(r)) if (line.get("cartId").equals(cartId)) return line;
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
