/*
 * Paths of the stand-in backend for orders and their payment: addOrder makes an unpaid goods order (OS_2) per shop
 * (its merchant and phone: seed.json's shop's) from the receiver sent and the cart's checked lines (MallRoutes), which
 * leave the cart, its amount summed from them, all under one parent order (with no checked lines, one order of the amount sent and with no goods); an invoice asked for adds its
 * amount (seed sysConfigs invoice_ratio, percent) to each order's total; InquiryRoutes hands on the inquiry orders (OT_2) it
 * makes from a quotation, so both kinds are listed, paid and reviewed here; cancleOrder cancels an unpaid order (OS_1);
 * getMyOrder lists the user's orders,
 * payZfb hands back an Alipay order string for unpaid orders and marks nothing paid (the Alipay stand-in never
 * pays), payWx its WeChat prepay parameters alike (WorkshopRoutes hands on to it what is not a contract), pay2 pays
 * from the user's balance with the pay password. A payment names either a parent order (POT_1,
 * as addOrder returns it) or one order (POT_2).
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class PayRoutes {
    /** The goods and inquiry orders, in the store as "orders" (the wallet's records name their numbers). */
    private final List<Map<String, Object>> orders;
    private final StandInServer s;

    PayRoutes(StandInServer s) {
        this.s = s;
        orders = s.list("orders");
        s.auth("addOrder.rm", this::addOrder);
        s.auth("getMyOrder.rm", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> o : orders) {
                if (o.get("accountInfoId").equals(r.user.get("accountInfoId"))
                        && (r.get("orderStatus").isEmpty() || r.get("orderStatus").equals(o.get("orderStatus")))
                        && (r.get("shopId").isEmpty() || r.get("shopId").equals(o.get("shopId")))) mine.add(0, o);
            }
            int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
            return ok("获取成功", map("orderList", mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10))));
        });
        s.auth("cancleOrder.rm", r -> {
            for (Map<String, Object> o : orders) {
                if (o.get("accountInfoId").equals(r.user.get("accountInfoId")) && o.get("orderId").equals(r.get("orderId"))) {
                    if (!"OS_2".equals(o.get("orderStatus"))) return fail(104, "订单不是待付款状态");
                    o.put("orderStatus", "OS_1");
                    o.put("orderStatustText", "已取消");
                    return ok("取消成功", null);
                }
            }
            return fail(104, "订单不存在");
        });
        s.auth("payZfb.rm", r -> {
            List<Map<String, Object>> target = target(r);
            String bad = check(target, r);
            if (bad != null) return fail(104, bad);
            return ok("获取成功", "out_trade_no=" + UUID.randomUUID().toString().replace("-", "") + "&subject=" + r.get("targetId")
                    + "&total_amount=" + new BigDecimal(r.get("amount")).setScale(2));
        });
        s.auth("payWx.rm", r -> {
            List<Map<String, Object>> target = target(r);
            String bad = check(target, r);
            if (bad != null) return fail(104, bad);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            return ok("获取成功", map("appId", "wx-stand-in", "partnerId", "stand-in", "nonceStr", nonce, "sign", nonce,
                    "prepayId", "wx" + r.get("targetId"), "packageValue", "Sign=WXPay", "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
        });
        s.auth("pay2.rm", r -> {
            List<Map<String, Object>> target = target(r);
            String bad = check(target, r);
            if (bad != null) return fail(104, bad);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            if ("PT_Offline".equals(r.get("payType"))) {
                for (Map<String, Object> o : target) paid(o, "PT_Offline", "线下支付", now);
                return ok("提交成功", null);
            }
            String unpaid = s.payFromBalance(r, r.get("targetId"), "购买" + target.get(0).get("orderTypetText"));
            if (unpaid != null) return fail(104, unpaid);
            for (Map<String, Object> o : target) paid(o, "PT_Balance", "余额支付", now);
            return ok("支付成功", null);
        });
        s.auth("searchOrder.rm", r -> {
            String word = r.get("searchContent").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> o : orders) {
                if (!mine(r, o) || !(r.get("shopId").isEmpty() || r.get("shopId").equals(o.get("shopId")))) continue;
                boolean hit = ((String) o.get("orderNo")).contains(word) || ((String) o.get("shopName")).contains(word);
                for (Map<String, Object> g : MallRoutes.list(o.get("productList"))) hit |= ((String) g.get("productName")).contains(word);
                if (hit) found.add(0, o);
            }
            return ok("获取成功", map("orderList", found));
        });
        s.auth("getOrderDetail.rm", r -> {
            Map<String, Object> o = order(r, r.get("orderId"));
            return o == null ? fail(104, "订单不存在") : ok("获取成功", map("orderDetail", o));
        });
        s.auth("delOrder.rm", r -> {
            Map<String, Object> o = order(r, r.get("orderId"));
            if (o == null) return fail(104, "订单不存在");
            if (!"OS_1".equals(o.get("orderStatus"))) return fail(104, "只能删除已取消的订单");
            orders.remove(o);
            return ok("删除成功", null);
        });
        s.auth("confirmReceive.rm", r -> {
            Map<String, Object> o = order(r, r.get("orderId"));
            if (o == null) return fail(104, "订单不存在");
            if (!"OS_3".equals(o.get("orderStatus")) && !"OS_4".equals(o.get("orderStatus"))) return fail(104, "订单不是待收货状态");
            status(o, "OS_5", "待评价");
            return ok("确认收货成功", null);
        });
        s.auth("getOrderGoodsList.rm", r -> {
            Map<String, Object> o = order(r, r.get("orderId"));
            if (o == null) return fail(104, "订单不存在");
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : MallRoutes.list(o.get("productList"))) {
                goods.add(map("adaptableCarList", new ArrayList<>(), "price", g.get("price"), "productId", g.get("productId"),
                        "isEvaluate", g.get("isEvaluate"), "orderId", o.get("orderId"), "orderProductId", g.get("orderProductId"),
                        "productImg", g.get("productImg"), "productQualityImg", "", "productName", g.get("productName")));
            }
            return ok("获取成功", goods);
        });
        s.auth("orderGoodsComment.rm", r -> {
            for (Map<String, Object> o : orders) {
                if (!mine(r, o)) continue;
                for (Map<String, Object> g : MallRoutes.list(o.get("productList"))) {
                    if (!g.get("orderProductId").equals(r.get("targetId"))) continue;
                    if (!"OS_5".equals(o.get("orderStatus")) || "1".equals(g.get("isEvaluate"))) return fail(104, "该商品不能评价");
                    String bad = evaluate(r, o, (String) g.get("productId"));
                    if (bad != null) return fail(104, bad);
                    g.put("isEvaluate", "1");
                    boolean all = true;
                    for (Map<String, Object> h : MallRoutes.list(o.get("productList"))) all &= "1".equals(h.get("isEvaluate"));
                    if (all) status(o, "OS_6", "已完成");
                    return ok("评价成功", map("productId", g.get("productId")));
                }
            }
            return fail(104, "订单商品不存在");
        });
        s.auth("orderComment.rm", r -> {
            Map<String, Object> o = order(r, r.get("order.orderId"));
            if (o == null) return fail(104, "订单不存在");
            if (!"OS_5".equals(o.get("orderStatus"))) return fail(104, "该订单不能评价");
            String bad = evaluate(r, o, null);
            if (bad != null) return fail(104, bad);
            status(o, "OS_6", "已完成");
            return ok("评价成功", map("productId", ""));
        });
    }

    private static boolean mine(StandInServer.Req r, Map<String, Object> o) {
        return o.get("accountInfoId").equals(r.user.get("accountInfoId"));
    }

    private Map<String, Object> order(StandInServer.Req r, String orderId) {
        for (Map<String, Object> o : orders) if (mine(r, o) && o.get("orderId").equals(orderId)) return o;
        return null;
    }

    private static void status(Map<String, Object> o, String status, String text) {
        o.put("orderStatus", status);
        o.put("orderStatustText", text);
    }

    private static void paid(Map<String, Object> o, String payType, String text, String now) {
        status(o, "OS_3", "待发货");
        o.put("payType", payType);
        o.put("payTypeText", text);
        o.put("payTypeInfo", text);
        o.put("payDate", now);
    }

    /** Checks a review's words and stars (1..5) and keeps it on the goods reviewed, or why it can't be kept. */
    private String evaluate(StandInServer.Req r, Map<String, Object> o, String productId) {
        if (r.get("content").trim().isEmpty()) return "请输入评价内容";
        float star;
        try {
            star = Float.parseFloat(r.get("qualityStar"));
        } catch (NumberFormatException e) {
            star = 0;
        }
        if (star < 1 || star > 5) return "评分有误";
        if (productId == null) return null;
        for (Map<String, Object> g : s.list("goods")) {
            if (!g.get("productId").equals(productId)) continue;
            List<Map<String, Object>> evaluates = MallRoutes.list(g.computeIfAbsent("evaluates", k -> new ArrayList<Map<String, Object>>()));
            evaluates.add(0, map("companyName", r.user.get("companyName"), "content", r.get("content").trim(),
                    "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                    "evaluateId", UUID.randomUUID().toString().replace("-", ""), "orderId", o.get("orderId"), "qualityStar", star,
                    "userhead", ""));
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> addOrder(StandInServer.Req r) {
        if (r.get("receiverName").isEmpty() || r.get("receiverPhone").isEmpty() || r.get("addressArea").isEmpty()) {
            return fail(104, "请选择收货地址");
        }
        List<Map<String, Object>> lines = MallRoutes.checked(r);
        BigDecimal total, due = BigDecimal.ZERO;
        try {
            total = lines.isEmpty() ? new BigDecimal(r.get("totalAmount")).setScale(2) : MallRoutes.amount(lines);
        } catch (NumberFormatException | ArithmeticException e) {
            total = BigDecimal.ZERO;
        }
        if (total.signum() <= 0) return fail(104, "订单金额有误");
        Map<Object, List<Map<String, Object>>> byShop = new LinkedHashMap<>();
        for (Map<String, Object> l : lines) byShop.computeIfAbsent(l.get("shopId"), k -> new ArrayList<>()).add(l);
        if (byShop.isEmpty()) byShop.put("", new ArrayList<>());
        Map<String, Object> first = null;
        for (List<Map<String, Object>> shopLines : byShop.values()) {
            List<Map<String, Object>> goods = new ArrayList<>();
            Map<String, Object> shop = map();
            for (Map<String, Object> l : shopLines) {
                goods.add(map("productId", l.get("productId"), "productName", l.get("productName"), "productImg", l.get("productImg"),
                        "qualityName", l.get("qualityName"), "price", l.get("price"), "buyNumber", l.get("number"),
                        "orderProductId", UUID.randomUUID().toString().replace("-", ""), "isEvaluate", "0"));
                shop = map("shopId", l.get("shopId"), "shopName", l.get("shopName"));
            }
            for (Map<String, Object> m : s.list("shops")) {
                if (m.get("shopId").equals(shop.get("shopId"))) shop.putAll(map("merchantId", m.get("accountInfoId"), "telephone", m.get("mobile")));
            }
            Map<String, Object> o = place(r, "OT_1", shopLines.isEmpty() ? total : MallRoutes.amount(shopLines), shop, goods,
                    map("enquiryId", "", "enquiryWay", "", "enquiryWayText", "", "listImgs", new ArrayList<>(), "listPrice", "", "listQuality", "",
                            "listQualityText", "", "quotationId", "", "partsList", new ArrayList<>()));
            due = due.add(new BigDecimal((String) o.get("totalAmount")));
            if (first == null) first = o;
            else o.put("parentOrderId", first.get("parentOrderId"));
        }
        MallRoutes.cart(r).removeAll(lines);
        r.user.remove("buyNow");
        Map<String, Object> answer = added(first);
        ((Map<String, Object>) answer.get("object")).put("totalAmount", due.toPlainString());
        return answer;
    }

    /**
     * Keeps a new unpaid order (OS_2) of the receiver sent: a goods order (OT_1, its goods listed) or an inquiry order
     * (OT_2, made by InquiryRoutes from a quotation, its enquiry listing the parts), made by the user (employeeName); shop
     * holds shopId, shopName and the seed shop's merchantId and telephone. Its total is the amount given and, when an
     * invoice is asked for, the invoice amount of it. Answers the order kept.
     */
    Map<String, Object> place(StandInServer.Req r, String type, BigDecimal total, Map<String, Object> shop,
                              List<Map<String, Object>> goods, Map<String, Object> enquiry) {
        Date date = new Date();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        String parentId = UUID.randomUUID().toString().replace("-", "");
        BigDecimal invoice = invoice(r, total);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("accountInfoId", r.user.get("accountInfoId"));
        o.put("parentOrderId", parentId);
        o.put("orderId", UUID.randomUUID().toString().replace("-", ""));
        o.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(date) + String.format("%04d", orders.size() + 1));
        o.put("createDate", now);
        o.put("orderStatus", "OS_2");
        o.put("orderStatustText", "待付款");
        o.put("orderType", type);
        o.put("orderTypetText", "OT_1".equals(type) ? "配件订单" : "询价订单");
        o.put("totalAmount", total.add(invoice).toPlainString());
        o.put("needInvioce", "1".equals(r.get("needInvioce")) ? 1 : 0);
        o.put("invioceAmount", invoice.toPlainString());
        o.put("payType", r.get("payType"));
        o.put("payTypeText", "");
        o.put("payTypeInfo", "");
        o.put("payDate", "");
        for (String k : new String[]{"receiverName", "receiverPhone", "addressArea", "addressInfo", "remark"}) o.put(k, r.get(k));
        for (String k : new String[]{"shopId", "shopName", "merchantId", "telephone"}) o.put(k, shop.containsKey(k) ? shop.get(k) : "");
        o.put("employeeName", s.employeeName(r.user));
        for (String k : new String[]{"logisticsName", "logisticsNo"}) o.put(k, "");
        o.put("logisticsImg", new ArrayList<>());
        o.put("productList", goods);
        o.put("enquiry", enquiry);
        orders.add(o);
        return o;
    }

    /** The invoice amount of an order's amount: seed sysConfigs invoice_ratio (percent) of it when the request asks for an invoice, else 0. */
    BigDecimal invoice(StandInServer.Req r, BigDecimal amount) {
        BigDecimal ratio = BigDecimal.ZERO;
        for (Map<String, Object> c : s.list("sysConfigs")) if ("invoice_ratio".equals(c.get("configName"))) ratio = new BigDecimal((String) c.get("configVal"));
        return "1".equals(r.get("needInvioce")) ? amount.multiply(ratio).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(2);
    }

    /** How many of the goods the paid orders hold. */
    int sold(Object productId) {
        int n = 0;
        for (Map<String, Object> o : orders) {
            if (((String) o.get("payDate")).isEmpty()) continue;
            for (Map<String, Object> g : MallRoutes.list(o.get("productList"))) if (productId.equals(g.get("productId"))) n += Integer.parseInt((String) g.get("buyNumber"));
        }
        return n;
    }

    /** The answer to placing order o (InquiryOrderAddBean). */
    static Map<String, Object> added(Map<String, Object> o) {
        return ok("下单成功", map("createDate", o.get("createDate"), "parentOrderId", o.get("parentOrderId"), "orderType", o.get("orderType"),
                "orderStatus", o.get("orderStatus"), "totalAmount", o.get("totalAmount"), "needInvioce", o.get("needInvioce"),
                "invioceAmount", o.get("invioceAmount"), "payType", o.get("payType"), "quotationId", ((Map<?, ?>) o.get("enquiry")).get("quotationId"),
                "account", map("createDate", o.get("createDate"), "accountId", o.get("accountInfoId"))));
    }

    /** The user's orders a payment names: the parent order's for POT_1, the one order for POT_2. */
    private List<Map<String, Object>> target(StandInServer.Req r) {
        String key = "POT_1".equals(r.get("busType")) ? "parentOrderId" : "orderId";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (o.get("accountInfoId").equals(r.user.get("accountInfoId")) && o.get(key).equals(r.get("targetId"))) found.add(o);
        }
        return found;
    }

    /** Why the orders can't be paid with the amount sent, or null. */
    private static String check(List<Map<String, Object>> target, StandInServer.Req r) {
        if (target.isEmpty()) return "订单不存在";
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> o : target) {
            if (!"OS_2".equals(o.get("orderStatus"))) return "订单不是待付款状态";
            sum = sum.add(new BigDecimal((String) o.get("totalAmount")));
        }
        return StandInServer.amountIs(r, sum) ? null : "支付金额有误";
    }
}
