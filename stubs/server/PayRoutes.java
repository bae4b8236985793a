/*
 * Paths of the stand-in backend for orders and their payment: addOrder makes an unpaid goods order (OS_2) from
 * the receiver sent and the cart's checked lines (MallRoutes), which leave the cart, its amount summed from them
 * (with no checked lines, from the amount sent and with no goods); cancleOrder cancels an unpaid order (OS_1);
 * getMyOrder lists the user's orders,
 * payZfb hands back an Alipay order string for unpaid orders and marks nothing paid (the Alipay stand-in never
 * pays), pay2 pays from the user's balance with the pay password. A payment names either a parent order (POT_1,
 * as addOrder returns it) or one order (POT_2).
 */
package server;

import java.math.BigDecimal;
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
    private final List<Map<String, Object>> orders = new ArrayList<>();

    PayRoutes(StandInServer s) {
        s.auth("addOrder.rm", this::addOrder);
        s.auth("getMyOrder.rm", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> o : orders) {
                if (o.get("accountInfoId").equals(r.user.get("accountInfoId"))
                        && (r.get("orderStatus").isEmpty() || r.get("orderStatus").equals(o.get("orderStatus")))) mine.add(0, o);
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
        s.auth("pay2.rm", r -> {
            List<Map<String, Object>> target = target(r);
            String bad = check(target, r);
            if (bad != null) return fail(104, bad);
            if (!"PT_Balance".equals(r.get("payType"))) return fail(104, "不支持的支付方式");
            if (r.user.get("payPwd") == null) return fail(104, "请先设置支付密码");
            if (!r.get("payPwd").equals(r.user.get("payPwd"))) return fail(104, "支付密码错误");
            BigDecimal balance = new BigDecimal((String) r.user.get("balance")), amount = new BigDecimal(r.get("amount"));
            if (balance.compareTo(amount) < 0) return fail(104, "余额不足");
            r.user.put("balance", balance.subtract(amount).setScale(2).toPlainString());
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (Map<String, Object> o : target) {
                o.put("orderStatus", "OS_3");
                o.put("orderStatustText", "待发货");
                o.put("payType", "PT_Balance");
                o.put("payTypeText", "余额支付");
                o.put("payTypeInfo", "余额支付");
                o.put("payDate", now);
            }
            return ok("支付成功", null);
        });
    }

    private Map<String, Object> addOrder(StandInServer.Req r) {
        if (r.get("receiverName").isEmpty() || r.get("receiverPhone").isEmpty() || r.get("addressArea").isEmpty()) {
            return fail(104, "请选择收货地址");
        }
        List<Map<String, Object>> lines = MallRoutes.checked(r);
        BigDecimal total;
        try {
            total = lines.isEmpty() ? new BigDecimal(r.get("totalAmount")).setScale(2) : MallRoutes.amount(lines);
        } catch (NumberFormatException | ArithmeticException e) {
            total = BigDecimal.ZERO;
        }
        if (total.signum() <= 0) return fail(104, "订单金额有误");
        Date date = new Date();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        String parentId = UUID.randomUUID().toString().replace("-", "");
        int needInvioce = "1".equals(r.get("needInvioce")) ? 1 : 0;
        String invioceAmount = needInvioce == 1 && !r.get("invioceAmount").isEmpty() ? r.get("invioceAmount") : "0";
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("accountInfoId", r.user.get("accountInfoId"));
        o.put("parentOrderId", parentId);
        o.put("orderId", UUID.randomUUID().toString().replace("-", ""));
        o.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(date) + String.format("%04d", orders.size() + 1));
        o.put("createDate", now);
        o.put("orderStatus", "OS_2");
        o.put("orderStatustText", "待付款");
        o.put("orderType", "OT_1");
        o.put("orderTypetText", "配件订单");
        o.put("totalAmount", total.toPlainString());
        o.put("needInvioce", needInvioce);
        o.put("invioceAmount", invioceAmount);
        o.put("payType", r.get("payType"));
        o.put("payTypeText", "");
        o.put("payTypeInfo", "");
        o.put("payDate", "");
        for (String k : new String[]{"receiverName", "receiverPhone", "addressArea", "addressInfo", "remark"}) o.put(k, r.get(k));
        for (String k : new String[]{"shopId", "shopName", "merchantId", "telephone", "employeeName", "logisticsName", "logisticsNo"}) o.put(k, "");
        o.put("logisticsImg", new ArrayList<>());
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> l : lines) {
            goods.add(map("productId", l.get("productId"), "productName", l.get("productName"), "productImg", l.get("productImg"),
                    "qualityName", l.get("qualityName"), "price", l.get("price"), "buyNumber", l.get("number")));
            o.put("shopId", l.get("shopId"));
            o.put("shopName", l.get("shopName"));
        }
        o.put("productList", goods);
        MallRoutes.cart(r).removeAll(lines);
        o.put("enquiry", map("enquiryId", "", "enquiryWay", "", "enquiryWayText", "", "listImgs", new ArrayList<>(), "listPrice", "",
                "listQuality", "", "listQualityText", "", "quotationId", "", "partsList", new ArrayList<>()));
        orders.add(o);
        return ok("下单成功", map("createDate", now, "parentOrderId", parentId, "orderType", "OT_1", "orderStatus", "OS_2",
                "totalAmount", total.toPlainString(), "needInvioce", needInvioce, "invioceAmount", invioceAmount,
                "payType", r.get("payType"), "quotationId", "", "account", map("createDate", now, "accountId", r.user.get("accountInfoId"))));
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
        try {
            if (new BigDecimal(r.get("amount")).compareTo(sum) != 0) return "支付金额有误";
        } catch (NumberFormatException e) {
            return "支付金额有误";
        }
        return null;
    }
}
