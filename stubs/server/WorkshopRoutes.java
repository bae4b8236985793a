/*
 * Stand-in backend paths of the workshop system's access, contracts, dashboard and data centre. A user buys a
 * package (seed systemCombos) with confirmManageSystem, which stores an unpaid contract; getMyManageSystemInfo
 * answers 103 while the user has none. Alipay (pay.rm, busType POT_3) only hands back an order string: the Alipay
 * stand-in never pays, so the contract stays unpaid. Only a balance payment (pay2.rm) with the pay password and
 * enough balance makes it active, and then opens a shop of the user's own. getManageMenu lists the roles of the
 * user's phone in the stored shops (seed workshops), getDailyReportData and getShopCalcData sum the shop's stored
 * work orders and card sales (seed workOrders, cardSales) of the period asked for.
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class WorkshopRoutes {
    private final StandInServer s;
    private final List<Map<String, Object>> contracts = new ArrayList<>();

    WorkshopRoutes(StandInServer s) {
        this.s = s;
        s.auth("getSystemComboList.rm", r -> {
            List<Map<String, Object>> combos = new ArrayList<>();
            for (Map<String, Object> c : list("systemCombos")) combos.add(map("systemComboId", c.get("systemComboId"),
                    "comboName", c.get("comboName"), "price", c.get("price"), "amount", c.get("price"), "introduce", c.get("introduce")));
            return ok("获取成功", combos);
        });
        s.auth("confirmManageSystem.rm", this::confirm);
        s.auth("getMyManageSystemInfo.rm", r -> {
            Map<String, Object> c = contractOf(r.user);
            if (c == null) return fail(103, "您还未开通管理系统");
            Map<String, Object> auth = new LinkedHashMap<>();
            for (String k : new String[]{"authType", "authStatus", "companyName", "address", "idCard1", "idCard2", "idCard3",
                    "reason", "license", "addressDetail", "linkman", "phone"}) auth.put(k, "");
            return ok("获取成功", map("auth", auth, "group", map("groupName", ""), "contract", c));
        });
        StandInServer.Route pay = s.routes.get("pay.rm"), pay2 = s.routes.get("pay2.rm");
        s.auth("pay.rm", r -> {
            if (!"POT_3".equals(r.get("busType"))) return pay == null ? fail(104, "不支持的支付业务") : pay.handle(r);
            String bad = check(r);
            if (bad != null) return fail(104, bad);
            if (!"PT_Alipay".equals(r.get("payType"))) return fail(104, "不支持的支付方式");
            return ok("获取成功", "out_trade_no=" + UUID.randomUUID().toString().replace("-", "") + "&subject=" + r.get("targetId")
                    + "&total_amount=" + r.get("amount"));
        });
        s.auth("pay2.rm", r -> "POT_3".equals(r.get("busType")) ? payByBalance(r) : pay2.handle(r));
        s.auth("getManageMenu.rm", r -> {
            List<Map<String, Object>> roles = new ArrayList<>();
            for (Map<String, Object> shop : list("workshops")) {
                for (Map<String, Object> e : listOf(shop, "employees")) {
                    if (!e.get("telephone").equals(r.user.get("telephone"))) continue;
                    List<Map<String, Object>> menu = new ArrayList<>();
                    for (Object code : (List<?>) e.get("menu")) menu.add(map("resCode", code, "resName", menus().get(code), "resType", "1", "icon", ""));
                    roles.add(map("systemRoleId", e.get("systemRoleId"), "groupId", shop.get("groupId"), "shopId", shop.get("shopId"),
                            "shopName", shop.get("shopName"), "roleName", e.get("roleName"), "roleType", e.get("roleType"),
                            "employeeId", e.get("employeeId"), "employeeName", e.get("employeeName"), "authList", menu));
                }
            }
            return ok("获取成功", roles);
        });
        s.auth("getDailyReportData.rm", this::report);
        s.auth("getShopCalcData.rm", this::report);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        Object v = s.seed.get(key);
        if (v == null) s.seed.put(key, v = new ArrayList<Map<String, Object>>());
        return (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> menus() {
        return (Map<String, Object>) s.seed.get("menus");
    }

    /** The user's latest contract, or null. */
    private Map<String, Object> contractOf(Map<String, Object> user) {
        Map<String, Object> found = null;
        for (Map<String, Object> c : contracts) if (c.get("accountInfoId").equals(user.get("accountInfoId"))) found = c;
        return found;
    }

    private Map<String, Object> confirm(StandInServer.Req r) {
        if (r.get("companyName").trim().isEmpty()) return fail(104, "请输入申请机构名称");
        Map<String, Object> combo = null;
        for (Map<String, Object> c : list("systemCombos")) if (c.get("systemComboId").equals(r.get("systemComboId"))) combo = c;
        if (combo == null) return fail(104, "请选择套餐");
        Date date = new Date();
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("accountInfoId", r.user.get("accountInfoId"));
        c.put("systemContractId", UUID.randomUUID().toString().replace("-", ""));
        c.put("contractNo", "HT" + new SimpleDateFormat("yyyyMMddHHmmss").format(date) + String.format("%03d", contracts.size() + 1));
        c.put("systemComboId", combo.get("systemComboId"));
        c.put("comboName", combo.get("comboName"));
        c.put("companyName", r.get("companyName"));
        c.put("shopNumber", combo.get("shopNumber"));
        c.put("price", combo.get("price"));
        c.put("amount", combo.get("price"));
        c.put("serviceAmount", combo.get("price"));
        c.put("status", "2");
        c.put("payStatus", "0");
        c.put("auditStatus", "0");
        c.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        for (String k : new String[]{"pdf", "serviceName", "returnNorm", "pointSum"}) c.put(k, "");
        c.put("hadReturn", "0");
        contracts.add(c);
        return ok("提交成功，请支付", c);
    }

    /** Why the user's contract named by targetId can't be paid with the amount sent, or null. */
    private String check(StandInServer.Req r) {
        Map<String, Object> c = contractOf(r.user);
        if (c == null || !c.get("systemContractId").equals(r.get("targetId"))) return "合同不存在";
        if (!"0".equals(c.get("payStatus"))) return "合同不是待支付状态";
        try {
            if (new BigDecimal(r.get("amount")).compareTo(new BigDecimal((String) c.get("amount"))) != 0) return "支付金额有误";
        } catch (NumberFormatException e) {
            return "支付金额有误";
        }
        return null;
    }

    /** Pays the contract from the balance; it becomes active and its buyer the owner of a new shop. */
    private Map<String, Object> payByBalance(StandInServer.Req r) {
        String bad = check(r);
        if (bad != null) return fail(104, bad);
        if (!"PT_Balance".equals(r.get("payType"))) return fail(104, "不支持的支付方式");
        if (r.user.get("payPwd") == null) return fail(104, "请先设置支付密码");
        if (!r.get("payPwd").equals(r.user.get("payPwd"))) return fail(104, "支付密码错误");
        BigDecimal balance = new BigDecimal((String) r.user.get("balance")), amount = new BigDecimal(r.get("amount"));
        if (balance.compareTo(amount) < 0) return fail(104, "余额不足");
        r.user.put("balance", balance.subtract(amount).setScale(2).toPlainString());
        Map<String, Object> c = contractOf(r.user);
        c.put("payStatus", "1");
        c.put("status", "1");
        String id = UUID.randomUUID().toString().replace("-", "");
        list("workshops").add(map("groupId", "g" + id, "groupName", c.get("companyName"), "shopId", "s" + id, "shopName", c.get("companyName"),
                "employees", new ArrayList<>(java.util.Collections.singletonList(map("employeeId", "e" + id, "employeeName", r.user.get("telephone"),
                        "telephone", r.user.get("telephone"), "systemRoleId", "r" + id, "roleName", "老板", "roleType", "0",
                        "menu", new ArrayList<>(menus().keySet()))))));
        return ok("支付成功", null);
    }

    /** Figures of the shop's work orders settled in the period: timeType 1 today, 2 this week, 3 this month, else the range. */
    private Map<String, Object> report(StandInServer.Req r) {
        boolean employee = false;
        for (Map<String, Object> shop : list("workshops")) {
            if (!shop.get("shopId").equals(r.get("shopId")) || !shop.get("groupId").equals(r.get("groupId"))) continue;
            for (Map<String, Object> e : listOf(shop, "employees")) employee |= e.get("telephone").equals(r.user.get("telephone"));
        }
        if (!employee) return fail(104, "无权查看该门店数据");
        String from, to;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        if (r.get("timeType").isEmpty()) {
            from = r.get("startTime");
            to = r.get("endTime");
        } else {
            Calendar cal = Calendar.getInstance();
            to = day.format(cal.getTime());
            if ("2".equals(r.get("timeType"))) cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            if ("3".equals(r.get("timeType"))) cal.set(Calendar.DAY_OF_MONTH, 1);
            from = day.format(cal.getTime());
        }
        BigDecimal settle = BigDecimal.ZERO, tick = BigDecimal.ZERO, card = BigDecimal.ZERO;
        int orders = 0, services = 0;
        Set<Object> cars = new LinkedHashSet<>();
        Map<String, BigDecimal> byProject = new LinkedHashMap<>();
        for (Map<String, Object> o : list("workOrders")) {
            if (!o.get("shopId").equals(r.get("shopId")) || !within((String) o.get("settleDate"), from, to)) continue;
            orders++;
            settle = settle.add(new BigDecimal((String) o.get("amount")));
            tick = tick.add(new BigDecimal((String) o.get("tickAmount")));
            cars.add(o.get("plateNo"));
            for (Map<String, Object> p : listOf(o, "services")) {
                services++;
                byProject.merge((String) p.get("projectName"), new BigDecimal((String) p.get("serviceAmount")), BigDecimal::add);
            }
        }
        for (Map<String, Object> c : list("cardSales")) {
            if (c.get("shopId").equals(r.get("shopId")) && within((String) c.get("date"), from, to)) card = card.add(new BigDecimal((String) c.get("amount")));
        }
        List<Map<String, Object>> projects = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : byProject.entrySet()) projects.add(map("projectName", e.getKey(), "serviceAmount", money(e.getValue())));
        BigDecimal n = BigDecimal.valueOf(Math.max(orders, 1));
        return ok("获取成功", map("settleNo", String.valueOf(orders), "settleAmount", money(settle), "tickAmount", money(tick),
                "receiveAmount", money(settle.subtract(tick)), "avgAmount", money(settle.divide(n, 2, RoundingMode.HALF_UP)),
                "avgServiceNo", BigDecimal.valueOf(services).divide(n, 1, RoundingMode.HALF_UP).toPlainString(),
                "cardAmount", money(card), "carNo", String.valueOf(cars.size()), "serviceAmountList", projects));
    }

    private static boolean within(String date, String from, String to) {
        if (date == null || date.length() < 10) return false; // not settled yet
        String d = date.substring(0, 10);
        return d.compareTo(from) >= 0 && d.compareTo(to) <= 0;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
