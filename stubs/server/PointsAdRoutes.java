/*
 * Stand-in backend paths of the account's points, the My tab's daily sign-in, its sale bills and the merchant services
 * (online shop and quote, the advertising service and its packages). Points are the account's "cent"; every change of
 * them here is kept as a points record (type 1 earned by a sign-in, 6 swapped for cash, 7 spent on goods, 8 earned by
 * a sale bill) for getScoreRecord.
 * Where the app leaves a decision to the server, the stand-in keeps to these plain rules:
 * - a sale bill is reviewed as it is uploaded: with a sale amount of at least 1 yuan it passes and earns one point
 *   per whole yuan, otherwise it fails for want of an amount;
 * - points are swapped for cash at ratioNumber yuan per 100 points (seed sysConfigs score_exchange_ratio), rounded
 *   down to the fen, into the balance (with its wallet record); goods of the points mall (seed centMall) are
 *   redeemed only with enough points, to one of the user's addresses, and then wait for delivery;
 * - the user's online shop is the seed shop of their phone (shops.mobile): isOpenShop when there is one, isOpenQuote
 *   as the shop's openQuote;
 * - an ad application (apply4Ad) opens the applicant's advertisement from the form, without a package, among the
 *   store's adverts (in the city its area names), where HomeRoutes lists it while a package runs. A package
 *   (seed adCombos, priced per month; durations adTimes with their discount) is ordered unpaid with buyAd; Alipay
 *   (pay.rm, busType POT_9) and WeChat (payWx.rm) only hand back their order data and pay nothing; only a balance
 *   payment (pay2.rm) with the pay password pays it. A paid package runs from today, or from the end of the
 *   advertisement's paid packages. Other busTypes of the pay paths are handed on to the classes before this one.
 * Tips (getTipsInfo by code) and the points rule come from seed sysConfigs.
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class PointsAdRoutes {
    private static final int PAGE = 10;
    private static final int SIGN_POINTS = 5;
    private final StandInServer s;
    private final List<Map<String, Object>> saleBills = new ArrayList<>();
    private final List<Map<String, Object>> centLogs = new ArrayList<>();
    private final List<Map<String, Object>> scoreOrders = new ArrayList<>();
    private final List<Map<String, Object>> adOrders;

    PointsAdRoutes(StandInServer s) {
        this.s = s;
        adOrders = s.list("adOrders");
        s.auth("getTipsInfo.rm", r -> {
            Map<String, Object> c = config(r.get("code"));
            return c == null ? fail(104, "提示信息不存在") : ok("获取成功", map("tips", c.get("configVal")));
        });
        // ---- sale bills ----
        s.auth("uploadSaleBill.rm", this::uploadSaleBill);
        s.auth("getSaleBillUploadRecord.rm", r -> ok("获取成功", page(mine(saleBills, r), r)));
        s.auth("getSaleBillRecordDetail.rm", r -> {
            Map<String, Object> b = one(saleBills, "saleBillId", r.get("saleBillId"), r);
            return b == null ? fail(104, "销售清单不存在") : ok("获取成功", b);
        });
        // ---- points ----
        s.auth("userSign2.rm", r -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.equals(r.user.get("signDate"))) return fail(104, "今天已经签到过了");
            r.user.put("signDate", today);
            cent(r, SIGN_POINTS, "1", "每日签到", null, null);
            return ok("签到成功", map("point", String.valueOf(SIGN_POINTS), "pointSum", r.user.get("cent")));
        });
        s.auth("getScoreAmount.rm", r -> ok("获取成功", map("accountId", r.user.get("accountInfoId"), "cent", r.user.get("cent"),
                "balance", r.user.get("balance"))));
        s.auth("getScoreRecord.rm", r -> ok("获取成功", page(mine(centLogs, r), r)));
        s.auth("getScoreRule.rm", r -> ok("获取成功", config("score_rule")));
        s.auth("getScoreExchangeRatio.rm", r -> ok("获取成功", map("ratioNumber", config("score_exchange_ratio").get("configVal"))));
        s.auth("exchangeCommit.rm", this::exchange);
        s.auth("getScoreGoodsDetail.rm", r -> {
            Map<String, Object> p = product(r.get("centProductId"));
            if (p == null) return fail(104, "商品不存在");
            List<Map<String, Object>> pictures = new ArrayList<>();
            for (Object url : (List<?>) p.get("pictures")) pictures.add(map("pictureId", p.get("centProductId") + "_" + pictures.size(), "url", url));
            return ok("获取成功", map("centProductId", p.get("centProductId"), "productName", p.get("productName"), "needCents", p.get("needCents"),
                    "productImage", p.get("productImage"), "productDesc", p.get("productDesc"), "pictureList", pictures));
        });
        s.auth("confirmScoreOrder.rm", this::redeem);
        s.auth("getScoreOrderDetail.rm", r -> {
            Map<String, Object> o = one(scoreOrders, "id", r.get("id"), r);
            return o == null ? fail(104, "订单不存在") : ok("获取成功", o);
        });
        // ---- merchant services ----
        s.auth("getLineShopInfo.rm", r -> {
            Map<String, Object> shop = null;
            for (Map<String, Object> sh : s.list("shops")) if (r.user.get("telephone").equals(sh.get("mobile"))) shop = sh;
            if (shop == null) return ok("获取成功", map("status", map("isOpenShop", "0", "isOpenQuote", "0")));
            return ok("获取成功", map("status", map("isOpenShop", "1", "isOpenQuote", "1".equals(shop.get("openQuote")) ? "1" : "0"),
                    "shopInfo", map("shopName", shop.get("shopName"), "mainBusiness", shop.get("mainBusiness"), "license", "",
                            "ararAddress", s.areaName((String) shop.get("openareaId")), "addressInfo", shop.get("addressInfo"))));
        });
        s.auth("getAdApplyInfo.rm", r -> ok("获取成功", map("status", ad(r) == null ? "" : ad(r).get("applyStatus"))));
        s.auth("apply4Ad.rm", r -> {
            if (r.get("companyName").trim().isEmpty() || r.get("phone").trim().isEmpty()) return fail(104, "请填写公司名称和联系电话");
            if (ad(r) != null) return fail(104, "已经提交过申请");
            String city = "";
            for (Map<String, Object> c : s.level(1)) if (r.get("address").contains((String) c.get("areaName"))) city = (String) c.get("areaId");
            s.list("adverts").add(map("accountInfoId", r.user.get("accountInfoId"), "advertisementId", id(), "shopName", r.get("companyName"),
                    "mobile", r.get("phone"), "areaAddress", r.get("address"), "addressInfo", r.get("addressInfo"), "openareaId", city,
                    "mainBusiness", r.get("mainBusiness"), "pictures", new ArrayList<>(), "phones", new ArrayList<>(), "weixin", map(),
                    "applyStatus", "1", "createDate", now()));
            return ok("申请已提交", null);
        });
        s.auth("getMyAdInfo.rm", r -> ok("获取成功", map("advertisementInfo", ad(r), "advertisementStatus", ad(r) == null ? null : running(s, ad(r)))));
        s.auth("getAdProductList.rm", r -> ok("获取成功", s.list("adCombos")));
        s.auth("getAdTimeProductList.rm", r -> ok("获取成功", s.list("adTimes")));
        s.auth("getAdPrice.rm", r -> {
            Map<String, Object> combo = find("adCombos", "advertisementComboId", r.get("advertisementComboId")), time = find("adTimes", "timeSelectId", r.get("timeSelectId"));
            if (combo == null || time == null) return fail(104, "请选择广告套餐和时长");
            return ok("获取成功", map("originalPrice", money(price(combo, time, false)), "price", money(price(combo, time, true))));
        });
        s.auth("buyAd.rm", this::buyAd);
        s.auth("getAdBuyRecord.rm", r -> {
            List<Map<String, Object>> paid = new ArrayList<>();
            for (Map<String, Object> o : mine(adOrders, r)) if ("1".equals(o.get("payStatus"))) paid.add(o);
            return ok("获取成功", paid);
        });
        StandInServer.Route pay = s.routes.get("pay.rm"), pay2 = s.routes.get("pay2.rm"), payWx = s.routes.get("payWx.rm");
        s.auth("pay.rm", r -> {
            if (!"POT_9".equals(r.get("busType"))) return pay.handle(r);
            String bad = check(r);
            if (bad != null) return fail(104, bad);
            if (!"PT_Alipay".equals(r.get("payType"))) return fail(104, "不支持的支付方式");
            return ok("获取成功", "out_trade_no=" + id() + "&subject=" + r.get("targetId") + "&total_amount=" + r.get("amount"));
        });
        s.auth("payWx.rm", r -> {
            if (!"POT_9".equals(r.get("busType"))) return payWx.handle(r);
            String bad = check(r);
            if (bad != null) return fail(104, bad);
            String nonce = id();
            return ok("获取成功", map("appId", "wx-stand-in", "partnerId", "stand-in", "nonceStr", nonce, "sign", nonce,
                    "prepayId", "wx" + r.get("targetId"), "packageValue", "Sign=WXPay", "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
        });
        s.auth("pay2.rm", r -> "POT_9".equals(r.get("busType")) ? payAdByBalance(r) : pay2.handle(r));
    }

    // ---- sale bills and points ----

    private Map<String, Object> uploadSaleBill(StandInServer.Req r) {
        List<?> pictures;
        try {
            pictures = new com.google.gson.Gson().fromJson(r.get("pictures"), List.class);
        } catch (RuntimeException e) {
            pictures = null;
        }
        if (pictures == null || pictures.isEmpty()) return fail(104, "请上传销售清单图片");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        int points = amount.setScale(0, RoundingMode.DOWN).intValue();
        String id = id();
        Map<String, Object> bill = map("accountInfoId", r.user.get("accountInfoId"), "saleBillId", id, "message", r.get("message"),
                "companyName", r.get("companyName"), "amount", r.get("amount"), "pictureList", pictures, "createDate", now(),
                "status", points >= 1 ? "1" : "2", "quantity", String.valueOf(Math.max(points, 0)), "reason", points >= 1 ? "" : "未填写销售金额");
        saleBills.add(bill);
        if (points >= 1) cent(r, points, "8", "上传销售清单", id, null);
        return ok("上传成功", null);
    }

    private Map<String, Object> exchange(StandInServer.Req r) {
        int points;
        try {
            points = Integer.parseInt(r.get("amount"));
        } catch (NumberFormatException e) {
            points = 0;
        }
        if (points <= 0) return fail(104, "要兑换的积分不能为0");
        if (points > Integer.parseInt((String) r.user.get("cent"))) return fail(104, "积分不足");
        BigDecimal cash = new BigDecimal(points).multiply(new BigDecimal((String) config("score_exchange_ratio").get("configVal")))
                .divide(new BigDecimal(100), 2, RoundingMode.DOWN);
        if (cash.signum() <= 0) return fail(104, "兑换金额不足0.01元");
        WalletRoutes.move(s, r.user, cash, 5, null, "积分兑现", String.valueOf(points));
        cent(r, -points, "6", "积分兑换现金", null, money(cash));
        return ok("兑换成功", null);
    }

    private Map<String, Object> redeem(StandInServer.Req r) {
        Map<String, Object> p = product(r.get("centProductId"));
        if (p == null) return fail(104, "商品不存在");
        Map<String, Object> address = null;
        for (Map<String, Object> a : s.addressesOf(r.user)) if (a.get("addressId").equals(r.get("addressId"))) address = a;
        if (address == null) return fail(104, "请设置收货地址");
        int need = Integer.parseInt((String) p.get("needCents"));
        if (Integer.parseInt((String) r.user.get("cent")) < need) return fail(104, "积分不足");
        String id = id();
        scoreOrders.add(map("accountInfoId", r.user.get("accountInfoId"), "id", id, "orderNo", "JF" + System.currentTimeMillis(),
                "orderStatus", "1", "createDate", now(), "productName", p.get("productName"), "productImage", p.get("productImage"),
                "needCents", p.get("needCents"), "receiverName", address.get("userName"), "receiverPhone", address.get("mobile"),
                "addressArea", address.get("addressArea"), "addressInfo", address.get("addressInfo"), "remark", r.get("remark"),
                "logisticsName", "", "logisticsNo", ""));
        cent(r, -need, "7", "积分兑换商品", id, null);
        return ok("兑换成功", null);
    }

    /** Adds (or takes) points from the account and records it. */
    private void cent(StandInServer.Req r, int points, String type, String title, String busId, String amount) {
        r.user.put("cent", String.valueOf(Integer.parseInt((String) r.user.get("cent")) + points));
        centLogs.add(map("accountInfoId", r.user.get("accountInfoId"), "cent", String.valueOf(points), "type", type, "title", title,
                "busId", busId, "amount", amount, "createDate", now()));
    }

    private Map<String, Object> product(String id) {
        @SuppressWarnings("unchecked") Map<String, Object> mall = (Map<String, Object>) s.seed.get("centMall");
        for (Object p : (List<?>) mall.get("centProducts")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) p;
            if (m.get("centProductId").equals(id)) return m;
        }
        return null;
    }

    // ---- advertising ----

    private Map<String, Object> ad(StandInServer.Req r) {
        for (Map<String, Object> a : s.list("adverts")) if (r.user.get("accountInfoId").equals(a.get("accountInfoId"))) return a;
        return null;
    }

    /** The paid package of the advertisement whose period holds today, or null. */
    static Map<String, Object> running(StandInServer s, Map<String, Object> ad) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Map<String, Object> o : s.list("adOrders")) {
            if (o.get("advertisementId").equals(ad.get("advertisementId")) && "1".equals(o.get("payStatus"))
                    && ((String) o.get("startTime")).compareTo(today) <= 0 && ((String) o.get("endTime")).compareTo(today) >= 0) return o;
        }
        return null;
    }

    /** A combo's monthly price times the duration's months (unit 4 = year), with the duration's discount if asked. */
    private static BigDecimal price(Map<String, Object> combo, Map<String, Object> time, boolean discounted) {
        int months = Integer.parseInt((String) time.get("quantity")) * ("4".equals(time.get("timeUnit")) ? 12 : 1);
        BigDecimal price = new BigDecimal((String) combo.get("price")).multiply(new BigDecimal(months));
        return discounted ? price.multiply(new BigDecimal((String) time.get("discount"))) : price;
    }

    private Map<String, Object> buyAd(StandInServer.Req r) {
        Map<String, Object> ad = ad(r);
        if (ad == null || !ad.get("advertisementId").equals(r.get("advertisementId"))) return fail(104, "广告不存在");
        Map<String, Object> combo = find("adCombos", "advertisementComboId", r.get("advertisementComboId")), time = find("adTimes", "timeSelectId", r.get("timeSelectId"));
        if (combo == null || time == null) return fail(104, "请选择广告套餐和时长");
        String amount = money(price(combo, time, true));
        if (!StandInServer.amountIs(r, new BigDecimal(amount))) return fail(104, "支付金额有误");
        String id = id();
        adOrders.add(map("accountInfoId", r.user.get("accountInfoId"), "advertisementComboOrderId", id, "advertisementId", ad.get("advertisementId"),
                "advertisementComboId", combo.get("advertisementComboId"), "comboName", combo.get("comboName"), "introduce", combo.get("introduce"),
                "detail", combo.get("detail"), "timeSelectId", time.get("timeSelectId"), "days", time.get("days"), "amount", amount,
                "payStatus", "0", "createDate", now()));
        return ok("下单成功", map("advertisementComboOrderId", id, "amount", amount));
    }

    private Map<String, Object> order(StandInServer.Req r) {
        return one(adOrders, "advertisementComboOrderId", r.get("targetId"), r);
    }

    private String check(StandInServer.Req r) {
        Map<String, Object> o = order(r);
        if (o == null) return "订单不存在";
        if (!"0".equals(o.get("payStatus"))) return "订单不是待支付状态";
        return StandInServer.amountIs(r, new BigDecimal((String) o.get("amount"))) ? null : "支付金额有误";
    }

    /** Pays the ad order from the balance; its period starts today or where the advertisement's paid ones end. */
    private Map<String, Object> payAdByBalance(StandInServer.Req r) throws Exception {
        String bad = check(r);
        if (bad != null) return fail(104, bad);
        Map<String, Object> o = order(r);
        String unpaid = s.payFromBalance(r, r.get("targetId"), "购买广告套餐（" + o.get("comboName") + "）");
        if (unpaid != null) return fail(104, unpaid);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar start = Calendar.getInstance();
        for (Map<String, Object> p : adOrders) {
            if (!p.get("advertisementId").equals(o.get("advertisementId")) || !"1".equals(p.get("payStatus"))) continue;
            Calendar after = Calendar.getInstance();
            after.setTime(day.parse((String) p.get("endTime")));
            after.add(Calendar.DAY_OF_MONTH, 1);
            if (after.after(start)) start = after;
        }
        o.put("startTime", day.format(start.getTime()));
        start.add(Calendar.DAY_OF_MONTH, Integer.parseInt((String) o.get("days")) - 1);
        o.put("endTime", day.format(start.getTime()));
        o.put("payStatus", "1");
        return ok("支付成功", null);
    }

    // ---- helpers ----

    private Map<String, Object> config(String name) {
        for (Map<String, Object> c : s.list("sysConfigs")) if (c.get("configName").equals(name)) return c;
        return null;
    }

    private Map<String, Object> find(String key, String idKey, String id) {
        for (Map<String, Object> m : s.list(key)) if (m.get(idKey).equals(id)) return m;
        return null;
    }

    /** The user's rows of a store, newest first. */
    private static List<Map<String, Object>> mine(List<Map<String, Object>> rows, StandInServer.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : rows) if (m.get("accountInfoId").equals(r.user.get("accountInfoId"))) found.add(0, m);
        return found;
    }

    private static Map<String, Object> one(List<Map<String, Object>> rows, String idKey, String id, StandInServer.Req r) {
        for (Map<String, Object> m : mine(rows, r)) if (m.get(idKey).equals(id)) return m;
        return null;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StandInServer.Req r) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        return rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
