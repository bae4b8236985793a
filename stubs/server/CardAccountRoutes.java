/*
 * Stand-in backend paths of the workshop's member and stored-value cards and of its on-account (挂账) companies,
 * records and payments. Card templates (seed cardModels) are added to a shop (shopCards); a card order for a car
 * owner (seed carers) becomes a sold card (memberCards) once paid offline, and the sale lands in cardSales, with its
 * seller and kind (cardType 2 stored-value, 1 member card), for the daily report and the employee performance. A
 * stored-value card keeps its balance, a set card its services with their remaining counts, which a manual write-off
 * lowers and records, as a settled work order does for each of its projects the card holds. An owner's records are
 * the paid card orders and the settled work orders, newest first. Companies (accountCompanies) keep their credit
 * limit; what a company owes is computed from its records (onAccountRecords: creditAmount less settledAmount), and a
 * payment (accountPayments) spreads its settled amount over the records it names; a work order whose record it pays
 * off is marked so (onTickStatus 2). Paying a card order or a settlement online (payType 2) hands back a QR code (a
 * Base64 PNG made with ZXing) of the payment; the customer's Alipay/WeChat scan is not stood in for, so paystatus
 * answers it unpaid (PAY_0) and nothing is issued or settled. WorkOrderRoutes registers its online work-order
 * settlements (POT_6) here too.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class CardAccountRoutes {
    private static final int PAGE = 10;
    private final StandInServer s;
    private final List<Map<String, Object>> cardOrders = new ArrayList<>();
    private final List<Map<String, Object>> usages = new ArrayList<>();
    private final List<Map<String, Object>> onlinePays = new ArrayList<>();

    CardAccountRoutes(StandInServer s) {
        this.s = s;
        // ---- cards ----
        s.auth("getModelValueCardList.rm", r -> ok("获取成功", page(cards(s.list("cardModels"), "valueCardId", null, ""), r)));
        s.auth("getModelSetCardList.rm", r -> ok("获取成功", page(cards(s.list("cardModels"), "clubCardId", null, r.get("cardType")), r)));
        s.auth("getMyValueCardList.rm", r -> ok("获取成功", page(cards(s.list("shopCards"), "valueCardId", r.get("shopId"), ""), r)));
        s.auth("getMySetCardList.rm", r -> ok("获取成功", page(cards(s.list("shopCards"), "clubCardId", r.get("shopId"), r.get("cardType")), r)));
        s.auth("add2MyValueCard.rm", r -> add2Shop(r, "valueCardId"));
        s.auth("add2MySetCard.rm", r -> add2Shop(r, "clubCardId"));
        s.auth("commitVIPCardOrder.rm", this::commitOrder);
        s.auth("getCardOrderInfo.rm", r -> {
            Map<String, Object> o = find(cardOrders, "cardOrderId", r.get("cardOrderId"));
            return o == null ? fail(104, "订单不存在") : ok("获取成功", orderResult(o));
        });
        s.auth("payVipCard.rm", this::payCard);
        s.auth("getCarersVipCardsList.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> c : s.list("memberCards")) {
                if (c.get("clubCardId") != null && c.get("carOwnerId").equals(r.get("carOwnerId"))) found.add(card(c));
            }
            return ok("获取成功", found);
        });
        s.auth("getCarerVipCardDetail.rm", r -> {
            Map<String, Object> c = find(s.list("memberCards"), "clubCardUserId", r.get("clubCardUserId"));
            return c == null ? fail(104, "会员卡不存在") : ok("获取成功", card(c));
        });
        s.auth("handleCalcVipCardCount.rm", this::writeOff);
        s.auth("getVipCardCastRecordList.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> u : usages) if (u.get("clubCardUserId").equals(r.get("clubCardUserId"))) found.add(0, u);
            return ok("获取成功", found);
        });
        s.auth("getCarerCastRecordList.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> o : cardOrders) {
                if (!o.get("carOwnerId").equals(r.get("carOwnerId")) || !"1".equals(o.get("status"))) continue;
                boolean value = "1".equals(o.get("orderType"));
                found.add(0, map("type", value ? "2" : "3", "busId", o.get("cardOrderId"), "title", value ? "办理储值卡" : "办理会员卡",
                        "content", o.get("cardName"), "amount", o.get("amount"), "createDate", o.get("doTime"), "plateNoAll", o.get("plateNoAll")));
            }
            for (Map<String, Object> o : s.list("workOrders")) {
                if (!r.get("carOwnerId").equals(o.get("carOwnerId")) || !"1".equals(o.get("settleStatus"))) continue;
                found.add(0, map("type", "1", "busId", o.get("workOrderId"), "title", "工单结算", "content", o.get("workOrderNo"),
                        "amount", o.get("amount"), "createDate", o.get("settleDate"), "plateNoAll", o.get("plateNoAll")));
            }
            found.sort((a, b) -> String.valueOf(b.get("createDate")).compareTo(String.valueOf(a.get("createDate"))));
            return ok("获取成功", page(found, r));
        });
        s.auth("getValueCardBuyRecordDetail.rm", r -> buyRecord(r, "1"));
        s.auth("getMemberCardBuyRecordDetail.rm", r -> buyRecord(r, "2"));
        s.auth("getMyValueCardMoney.rm", r -> {
            BigDecimal balance = BigDecimal.ZERO;
            for (Map<String, Object> c : s.list("memberCards")) {
                if (c.get("valueCardId") != null && c.get("carOwnerId").equals(r.get("carOwnerId"))) balance = balance.add(dec(c.get("balance")));
            }
            return ok("获取成功", map("carOwnerId", r.get("carOwnerId"), "balance", money(balance)));
        });
        s.auth("getMemberServiceProjectList.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> c : s.list("memberCards")) {
                if (c.get("clubCardId") == null || !c.get("carOwnerId").equals(r.get("carOwnerId"))) continue;
                for (Map<String, Object> v : listOf(c, "serviceList")) if (dec(v.get("remainTimes")).signum() > 0) found.add(v);
            }
            return ok("获取成功", page(found, r));
        });
        // ---- on-account companies, records and payments ----
        s.auth("createBorrowCompany.rm", this::saveCompany);
        s.auth("getBorrowCompanyList.rm", r -> ok("获取成功", page(companies(r, false), r)));
        s.auth("getBorrowRecordLogList.rm", r -> ok("获取成功", page(companies(r, true), r)));
        s.auth("getBorrowRecordLogRecordList.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> rec : s.list("onAccountRecords")) {
                Map<String, Object> o = record(rec);
                if (o.get("creditorCompanyId").equals(r.get("creditorCompanyId")) && o.get("status").equals(r.get("status"))
                        && within((String) o.get("creditTime"), r.get("startTime"), r.get("endTime"))) found.add(o);
            }
            return ok("获取成功", page(found, r));
        });
        s.auth("getTotalBorrowMoney.rm", r -> {
            BigDecimal total = BigDecimal.ZERO, owed = BigDecimal.ZERO;
            for (Map<String, Object> rec : s.list("onAccountRecords")) {
                if (!rec.get("creditorCompanyId").equals(r.get("creditorCompanyId"))) continue;
                total = total.add(dec(rec.get("creditAmount")));
                owed = owed.add(owed(rec));
            }
            return ok("获取成功", map("totalCreditAmount", money(total), "noSettleAmount", money(owed)));
        });
        s.auth("getBorrowRecordDetail.rm", r -> {
            Map<String, Object> rec = find(s.list("onAccountRecords"), "creditorLogId", r.get("creditorLogId"));
            return rec == null ? fail(104, "挂账记录不存在") : ok("获取成功", record(rec));
        });
        s.auth("editBorrowRecordLog.rm", r -> {
            Map<String, Object> rec = find(s.list("onAccountRecords"), "creditorLogId", r.get("creditorLogId"));
            if (rec == null) return fail(104, "挂账记录不存在");
            rec.put("remark", r.get("remark"));
            return ok("修改成功", null);
        });
        s.auth("payForBorrowOrder.rm", this::pay);
        s.auth("payForBorrowOrderOnLine.rm", this::pay);
        s.auth("paystatus.rm", r -> {
            for (Map<String, Object> p : onlinePays) {
                if (p.get("targetId").equals(r.get("targetId")) && p.get("busType").equals(r.get("busType"))) return ok("获取成功", map("payStatus", p.get("payStatus")));
            }
            return fail(104, "支付单不存在");
        });
        s.auth("getPayRecordList.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : s.list("accountPayments")) {
                if (p.get("shopId").equals(r.get("shopId")) && within((String) p.get("createDate"), r.get("startTime"), r.get("endTime"))) found.add(0, p);
            }
            return ok("获取成功", page(found, r));
        });
        s.auth("getPayRecordDetailInfo.rm", r -> {
            Map<String, Object> p = find(s.list("accountPayments"), "settleLogId", r.get("settleLogId"));
            return p == null ? fail(104, "结款记录不存在") : ok("获取成功", p);
        });
        s.auth("editPayRecordRemark.rm", r -> {
            Map<String, Object> p = find(s.list("accountPayments"), "settleLogId", r.get("settleLogId"));
            if (p == null) return fail(104, "结款记录不存在");
            p.put("remark", r.get("remark"));
            return ok("修改成功", null);
        });
    }

    // ---- cards ----

    /** The cards of one kind (the id key it holds), of the shop (null: templates), of the set-card type if one is asked. */
    private static List<Map<String, Object>> cards(List<Map<String, Object>> from, String idKey, String shopId, String cardType) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : from) {
            if (c.get(idKey) == null || (shopId != null && !shopId.equals(c.get("shopId")))) continue;
            if (!cardType.isEmpty() && !cardType.equals(c.get("cardType"))) continue;
            found.add(c);
        }
        return found;
    }

    private Map<String, Object> add2Shop(StandInServer.Req r, String idKey) {
        Map<String, Object> model = find(s.list("cardModels"), idKey, r.get(idKey));
        if (model == null) return fail(104, "请选择会员卡");
        for (Map<String, Object> c : s.list("shopCards")) {
            if (model.get(idKey).equals(c.get(idKey)) && r.get("shopId").equals(c.get("shopId"))) return fail(104, "该会员卡已添加到门店");
        }
        Map<String, Object> c = copy(model);
        c.put("groupId", r.get("groupId"));
        c.put("shopId", r.get("shopId"));
        s.list("shopCards").add(c);
        return ok("添加成功", null);
    }

    private Map<String, Object> commitOrder(StandInServer.Req r) {
        boolean value = "1".equals(r.get("orderType"));
        Map<String, Object> card = null;
        for (Map<String, Object> c : cards(s.list("shopCards"), value ? "valueCardId" : "clubCardId", r.get("shopId"), "")) {
            if (c.get(value ? "valueCardId" : "clubCardId").equals(r.get("cardId"))) card = c;
        }
        if (card == null) return fail(104, "请选择会员卡");
        Map<String, Object> carer = find(s.list("carers"), "carOwnerId", r.get("carOwnerId"));
        if (carer == null) return fail(104, "车主不存在");
        Object plate = "";
        for (Map<String, Object> car : listOf(carer, "carList")) {
            if (!car.get("carId").equals(r.get("carId"))) continue;
            plate = car.get("plateNoAll") != null ? car.get("plateNoAll") : "" + car.get("provinceCode") + car.get("plateNo");
        }
        Map<String, Object> employee = employee(r);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("cardOrderId", id());
        o.put("orderType", value ? "1" : "2");
        o.put("card", card);
        o.put("cardName", card.get("cardName"));
        for (String k : new String[]{"carOwnerId", "carId", "groupId", "shopId"}) o.put(k, r.get(k));
        o.put("ownerName", carer.get("name"));
        o.put("ownerMobile", carer.get("mobile"));
        o.put("plateNoAll", plate);
        o.put("salesAmount", money(dec(card.get(value ? "rechargeAmount" : "price"))));
        o.put("amount", o.get("salesAmount"));
        o.put("doTime", now());
        o.put("shopName", shopName(r.get("shopId")));
        o.put("employeeName", employee == null ? "" : employee.get("employeeName"));
        o.put("salesEmployeeId", employee == null ? "" : employee.get("employeeId"));
        o.put("salesEmployeeName", o.get("employeeName"));
        o.put("remark", "");
        o.put("status", "0");
        cardOrders.add(o);
        return ok("下单成功", orderResult(o));
    }

    /** The order as VIPCardResult: orderInfo and the card it sells (valueCard or clubCard), and the sold card once paid. */
    private Map<String, Object> orderResult(Map<String, Object> o) {
        Map<String, Object> info = copy(o);
        info.remove("card");
        info.put("name", o.get("ownerName"));
        info.put("mobile", o.get("ownerMobile"));
        Map<String, Object> result = map("orderInfo", info);
        result.put("1".equals(o.get("orderType")) ? "valueCard" : "clubCard", o.get("card"));
        Map<String, Object> sold = find(s.list("memberCards"), "cardOrderId", o.get("cardOrderId"));
        if (sold != null) result.put("clubCardUser", card(sold));
        return result;
    }

    /** Offline payment of a card order: the amount is the price less the discount; the card is issued. */
    private Map<String, Object> payCard(StandInServer.Req r) {
        Map<String, Object> o = find(cardOrders, "cardOrderId", r.get("cardOrderId"));
        if (o == null) return fail(104, "订单不存在");
        if (!"0".equals(o.get("status"))) return fail(104, "该订单已支付");
        BigDecimal sales = dec(o.get("salesAmount")), discount = dec(r.get("discountAmount"));
        if (discount.signum() < 0 || discount.compareTo(sales) > 0) return fail(104, "折让金额有误");
        if (dec(r.get("amount")).compareTo(sales.subtract(discount)) != 0) return fail(104, "实收金额有误");
        if ("2".equals(r.get("payType"))) {
            return online((String) o.get("cardOrderId"), "1".equals(o.get("orderType")) ? "POT_5" : "POT_4", sales.subtract(discount), map());
        }
        if (!"1".equals(r.get("payType"))) return fail(104, "不支持的支付方式");
        o.put("status", "1");
        o.put("amount", money(sales.subtract(discount)));
        for (String k : new String[]{"discountAmount", "salesEmployeeName", "payeeEmployeeName", "remark", "payWay", "otherPayWay"}) o.put(k, r.get(k));
        if (!r.get("salesEmployeeId").isEmpty()) o.put("salesEmployeeId", r.get("salesEmployeeId"));
        Map<String, Object> card = copy(castMap(o.get("card")));
        String id = id();
        card.put("clubCardUserId", id);
        for (String k : new String[]{"cardOrderId", "carOwnerId", "carId", "groupId", "shopId", "shopName", "plateNoAll"}) card.put(k, o.get(k));
        card.put("carOwnerName", o.get("ownerName"));
        card.put("carOwnerMobile", o.get("ownerMobile"));
        card.put("status", "1");
        if ("1".equals(o.get("orderType"))) {
            card.put("balance", money(dec(card.get("rechargeAmount")).add(dec(card.get("giveAmount")))));
        } else {
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, dec(card.get("effectiveDays")).intValue());
            card.put("endDate", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
            List<Map<String, Object>> services = new ArrayList<>();
            for (String k : new String[]{"mainService", "giveService"}) {
                for (Map<String, Object> v : listOf(card, k)) services.add(map("cardUserServiceId", id(), "clubCardUserId", id,
                        "cardName", v.get("projectName"), "serviceName", v.get("projectName"), "projectName", v.get("projectName"),
                        "times", v.get("times"), "remainTimes", v.get("times"), "deduction", v.get("deduction")));
            }
            card.put("serviceList", services);
        }
        s.list("memberCards").add(card);
        s.list("cardSales").add(map("shopId", o.get("shopId"), "date", now(), "amount", o.get("amount"), "cardOrderId", o.get("cardOrderId"),
                "employeeId", o.get("salesEmployeeId"), "cardType", "1".equals(o.get("orderType")) ? "2" : "1"));
        return ok("支付成功", map("cardOrderId", o.get("cardOrderId")));
    }

    /** A sold card as VipCardBean; a set card's remaining count is the sum of its services'. */
    private static Map<String, Object> card(Map<String, Object> c) {
        Map<String, Object> out = copy(c);
        if (c.get("serviceList") != null) {
            BigDecimal left = BigDecimal.ZERO;
            for (Map<String, Object> v : listOf(c, "serviceList")) left = left.add(dec(v.get("remainTimes")));
            out.put("remainTimes", left.toPlainString());
        }
        return out;
    }

    /** Manual write-off: items [{cardUserServiceId, times}] each lower a service's remaining count, and are recorded. */
    private Map<String, Object> writeOff(StandInServer.Req r) {
        List<Map<String, Object>> items = new Gson().fromJson(r.get("items"), new TypeToken<List<Map<String, Object>>>() {}.getType());
        if (items == null || items.isEmpty()) return fail(104, "请选择要强制核销的项目");
        List<Object[]> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            int times = dec(item.get("times")).intValue();
            Object[] hit = null;
            for (Map<String, Object> c : s.list("memberCards")) {
                if (c.get("serviceList") != null) for (Map<String, Object> v : listOf(c, "serviceList")) {
                    if (v.get("cardUserServiceId").equals(item.get("cardUserServiceId"))) hit = new Object[]{c, v, times};
                }
            }
            if (hit == null) return fail(104, "服务项目不存在");
            if (times < 1 || times > dec(((Map<?, ?>) hit[1]).get("remainTimes")).intValue()) return fail(104, "剩余次数不足");
            found.add(hit);
        }
        for (Object[] hit : found) {
            Map<String, Object> c = castMap(hit[0]), v = castMap(hit[1]);
            int times = (Integer) hit[2];
            v.put("remainTimes", String.valueOf(dec(v.get("remainTimes")).intValue() - times));
            String remark = r.get("remark");
            usages.add(map("clubCardUserId", c.get("clubCardUserId"), "desp", "手动核销：" + v.get("serviceName") + (remark.isEmpty() ? "" : "（" + remark + "）"),
                    "createDate", now(), "title", c.get("plateNoAll"), "times", String.valueOf(times)));
        }
        return ok("核销成功", null);
    }

    /** The first service of the owner's member cards for the project that still has times left, or null. */
    Map<String, Object> service(String carOwnerId, Object projectName) {
        for (Map<String, Object> c : s.list("memberCards")) {
            if (c.get("clubCardId") == null || !c.get("carOwnerId").equals(carOwnerId)) continue;
            for (Map<String, Object> v : listOf(c, "serviceList")) if (v.get("projectName").equals(projectName) && dec(v.get("remainTimes")).signum() > 0) return v;
        }
        return null;
    }

    /** A settled work order's member-card project takes one use off the owner's card service for it, recorded as the write-off is. */
    void use(Map<String, Object> order, Object projectName) {
        Map<String, Object> v = service((String) order.get("carOwnerId"), projectName);
        if (v == null) return;
        v.put("remainTimes", String.valueOf(dec(v.get("remainTimes")).intValue() - 1));
        usages.add(map("clubCardUserId", v.get("clubCardUserId"), "desp", "工单核销：" + v.get("serviceName") + "（" + order.get("workOrderNo") + "）",
                "createDate", now(), "title", order.get("plateNoAll"), "times", "1"));
    }

    private Map<String, Object> buyRecord(StandInServer.Req r, String orderType) {
        Map<String, Object> o = find(cardOrders, "cardOrderId", r.get("busId"));
        if (o == null || !orderType.equals(o.get("orderType")) || !"1".equals(o.get("status"))) return fail(104, "购买记录不存在");
        return ok("获取成功", orderResult(o));
    }

    // ---- on-account ----

    private Map<String, Object> saveCompany(StandInServer.Req r) {
        if (r.get("companyName").trim().isEmpty()) return fail(104, "请输入单位或个人名称");
        if (r.get("phone").trim().isEmpty()) return fail(104, "请输入联系电话");
        String credit = r.get("creditAomunt").trim();
        if (!credit.isEmpty() && !credit.matches("\\d+(\\.\\d{1,2})?")) return fail(104, "挂账额度有误");
        Map<String, Object> c;
        if (r.get("creditorCompanyId").isEmpty()) {
            c = map("creditorCompanyId", id(), "groupId", r.get("groupId"), "shopId", r.get("shopId"));
            s.list("accountCompanies").add(c);
        } else {
            c = find(s.list("accountCompanies"), "creditorCompanyId", r.get("creditorCompanyId"));
            if (c == null) return fail(104, "挂账单位不存在");
        }
        for (String k : new String[]{"companyName", "phone", "linkman", "remark"}) c.put(k, r.get(k).trim());
        c.put("creditAmount", credit.isEmpty() ? "" : money(dec(credit)));
        return ok("保存成功", null);
    }

    /** The shop's companies (only those with records if asked), by name, phone or contact, with what each owes. */
    private List<Map<String, Object>> companies(StandInServer.Req r, boolean withRecords) {
        List<Map<String, Object>> found = new ArrayList<>();
        String q = r.get("searchContent").trim();
        for (Map<String, Object> c : s.list("accountCompanies")) {
            if (!c.get("shopId").equals(r.get("shopId"))) continue;
            if (!q.isEmpty() && !(c.get("companyName") + " " + c.get("phone") + " " + c.get("linkman")).contains(q)) continue;
            if (withRecords && find(s.list("onAccountRecords"), "creditorCompanyId", c.get("creditorCompanyId")) == null) continue;
            found.add(company(c));
        }
        return found;
    }

    /** A company as BusinessInfo: noSettleAmount owed on its records, remainAmount left of its limit ("" without one). */
    private Map<String, Object> company(Map<String, Object> c) {
        BigDecimal owed = BigDecimal.ZERO;
        for (Map<String, Object> rec : s.list("onAccountRecords")) if (rec.get("creditorCompanyId").equals(c.get("creditorCompanyId"))) owed = owed.add(owed(rec));
        Map<String, Object> out = copy(c);
        out.put("noSettleAmount", money(owed));
        String credit = (String) c.get("creditAmount");
        out.put("remainAmount", credit == null || credit.isEmpty() ? "" : money(dec(credit).subtract(owed)));
        return out;
    }

    private static BigDecimal owed(Map<String, Object> rec) {
        return dec(rec.get("creditAmount")).subtract(dec(rec.get("settledAmount")));
    }

    /** A record as RecordBean: amount still owed, status 0 owing / 1 paid off, and its company's name, phone and room left. */
    private Map<String, Object> record(Map<String, Object> rec) {
        Map<String, Object> out = copy(rec);
        out.put("settledAmount", money(dec(rec.get("settledAmount"))));
        out.put("amount", money(owed(rec)));
        out.put("status", owed(rec).signum() > 0 ? "0" : "1");
        Map<String, Object> c = find(s.list("accountCompanies"), "creditorCompanyId", rec.get("creditorCompanyId"));
        if (c != null) {
            Map<String, Object> info = company(c);
            for (String k : new String[]{"companyName", "phone", "linkman"}) out.put(k, info.get(k));
            out.put("companyRemainAmount", info.get("remainAmount"));
        }
        return out;
    }

    /** 结款: settledAmount (at most what the named records owe) is spread over them in order; the discount is not received. */
    private Map<String, Object> pay(StandInServer.Req r) {
        Map<String, Object> c = find(s.list("accountCompanies"), "creditorCompanyId", r.get("creditorCompanyId"));
        if (c == null) return fail(104, "挂账单位不存在");
        List<Map<String, Object>> recs = new ArrayList<>();
        BigDecimal owed = BigDecimal.ZERO;
        for (String id : r.get("creditorLogIds").split(",")) {
            Map<String, Object> rec = find(s.list("onAccountRecords"), "creditorLogId", id);
            if (rec == null || !rec.get("creditorCompanyId").equals(c.get("creditorCompanyId"))) return fail(104, "挂账记录不存在");
            recs.add(rec);
            owed = owed.add(owed(rec));
        }
        BigDecimal settled = dec(r.get("settledAmount")), discount = dec(r.get("discountAmount"));
        if (settled.signum() <= 0) return fail(104, "请输入要结算的金额");
        if (settled.compareTo(owed) > 0) return fail(104, "结算金额不能大于未结款金额");
        if (discount.signum() < 0 || discount.compareTo(settled) > 0) return fail(104, "优惠金额有误");
        if ("2".equals(r.get("payType"))) {
            String settleLogId = id();
            return online(settleLogId, "POT_10", settled.subtract(discount), map("settleLog", map("settleLogId", settleLogId)));
        }
        if (!"1".equals(r.get("payType"))) return fail(104, "不支持的支付方式");
        List<Map<String, Object>> settles = new ArrayList<>();
        BigDecimal left = settled;
        for (Map<String, Object> rec : recs) {
            BigDecimal part = left.min(owed(rec));
            if (part.signum() <= 0) continue;
            left = left.subtract(part);
            rec.put("settledAmount", money(dec(rec.get("settledAmount")).add(part)));
            rec.put("payTime", now());
            Map<String, Object> order = find(s.list("workOrders"), "workOrderId", rec.get("workOrderId"));
            if (order != null && owed(rec).signum() == 0) order.put("onTickStatus", "2");
            settles.add(map("workOrderNo", rec.get("workOrderNo"), "carOwnerName", rec.get("carOwnerName"), "carOwnerMobile", rec.get("carOwnerMobile"),
                    "plateNoAll", rec.get("plateNoAll"), "settledAmount", money(part)));
        }
        Map<String, Object> employee = employee(r);
        Map<String, Object> p = map("settleLogId", id(), "creditorCompanyId", c.get("creditorCompanyId"), "companyName", c.get("companyName"),
                "phone", c.get("phone"), "linkman", c.get("linkman"), "groupId", r.get("groupId"), "shopId", r.get("shopId"),
                "settledAmount", money(settled), "discountAmount", money(discount), "amount", money(settled.subtract(discount)),
                "payType", r.get("payType"), "payWay", r.get("payWay"), "otherWay", r.get("otherPayWay"), "serialNo", r.get("serialNo"),
                "payProof", r.get("payProof"), "remark", r.get("remark"), "payTime", now(), "createDate", now(),
                "payeeEmployeeName", !r.get("payeeEmployeeName").isEmpty() ? r.get("payeeEmployeeName") : employee == null ? "" : employee.get("employeeName"),
                "creditorSettleList", settles);
        s.list("accountPayments").add(p);
        return ok("结款成功", map("settleLog", map("settleLogId", p.get("settleLogId"))));
    }

    /** An online payment of the amount: kept unpaid under its target and business type, answered with its QR code. */
    Map<String, Object> online(String targetId, String busType, BigDecimal amount, Map<String, Object> answer) {
        onlinePays.removeIf(p -> p.get("targetId").equals(targetId) && p.get("busType").equals(busType));
        onlinePays.add(map("targetId", targetId, "busType", busType, "amount", money(amount), "payStatus", "PAY_0"));
        try {
            answer.put("qrCode", qrCode("busType=" + busType + "&targetId=" + targetId + "&amount=" + money(amount)));
        } catch (WriterException | IOException e) {
            return fail(104, "收款码生成失败");
        }
        return ok("获取成功", answer);
    }

    /** The text as a QR code: a Base64 PNG, as the app's screens decode it. */
    static String qrCode(String text) throws WriterException, IOException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static Map<String, Object> copy(Map<String, Object> m) {
        return new LinkedHashMap<>(m);
    }

    private static Map<String, Object> find(List<Map<String, Object>> from, String key, Object value) {
        for (Map<String, Object> m : from) if (value != null && value.equals(m.get(key))) return m;
        return null;
    }

    /** The page asked for (from 1) of PAGE rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, StandInServer.Req r) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** The user's own employee entry in the shop asked for, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> employee(StandInServer.Req r) {
        for (Map<String, Object> shop : s.list("workshops")) {
            if (!shop.get("shopId").equals(r.get("shopId"))) continue;
            for (Map<String, Object> e : (List<Map<String, Object>>) shop.get("employees")) if (e.get("telephone").equals(r.user.get("telephone"))) return e;
        }
        return null;
    }

    private String shopName(String shopId) {
        Map<String, Object> shop = find(s.list("workshops"), "shopId", shopId);
        return shop == null ? "" : (String) shop.get("shopName");
    }

    private static boolean within(String date, String from, String to) {
        String d = date == null || date.length() < 10 ? "" : date.substring(0, 10);
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
    }

    private static BigDecimal dec(Object v) {
        try {
            return v == null || v.toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.toString());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
