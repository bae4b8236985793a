/*
 * Stand-in backend paths of the workshop system's access, contracts, dashboard and data centre. A user buys a
 * package (seed systemCombos) with confirmManageSystem, which stores an unpaid contract; getMyManageSystemInfo
 * answers 103 while the user has none. Alipay (pay.rm, busType POT_3) only hands back an order string: the Alipay
 * stand-in never pays, so the contract stays unpaid. Only a balance payment (pay2.rm) with the pay password and
 * enough balance makes it active, and then opens a shop of the user's own. getManageMenu lists the roles of the
 * user's phone in the stored shops (seed workshops), getDailyReportData and getShopCalcData sum the shop's stored
 * work orders and card sales (seed workOrders, cardSales) of the period asked for; getPaySumData splits their takings
 * by payType/payWay, the employee performance paths sum each employee's part in them (salerList, fixerList, the
 * card sales' employeeId) with the rates stored on the employee. WeChat (payWx.rm, POT_3) only hands back prepay parameters: its stand-in never pays either.
 * The contract list, its invoices (makeTicket for paid contracts, once) and refund request (once, when paid); the
 * verification (systemAuth, photos uploaded through img_upload.rm) waits for review (authStatus 0); a web login is confirmed
 * by the user who scanned its QR code (login_scan, then login_accept). The package introduction and contract terms
 * are seed text (sysConfigs system_introduce, system_contract); a contract's pdf is the address of contractPdf.rm,
 * which writes the contract as a one-page PDF from its fields. The data centre's customer and car statistics
 * (data/html/owner.rm, car.rm, fetched by a web view) are HTML pages of the shop's owners, cars and work orders.
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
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
    /** Uploaded pictures by url, and the web logins by the id of their QR code. */
    private final Map<String, Map<String, Object>> qrLogins = new java.util.HashMap<>();

    WorkshopRoutes(StandInServer s) {
        this.s = s;
        s.auth("getSystemComboList.rm", r -> {
            List<Map<String, Object>> combos = new ArrayList<>();
            for (Map<String, Object> c : s.list("systemCombos")) combos.add(map("systemComboId", c.get("systemComboId"),
                    "comboName", c.get("comboName"), "price", c.get("price"), "amount", c.get("price"), "introduce", c.get("introduce")));
            return ok("获取成功", combos);
        });
        s.auth("confirmManageSystem.rm", this::confirm);
        s.routes.put("getSystemIntroduce.rm", r -> AccountJobsRoutes.config(s, "system_introduce"));
        s.routes.put("getSystemContract.rm", r -> AccountJobsRoutes.config(s, "system_contract"));
        s.routes.put("contractPdf.rm", r -> {
            for (Map<String, Object> c : contracts) if (c.get("systemContractId").equals(r.get("id"))) return StandInServer.file("application/pdf", pdf(c));
            return fail(104, "合同不存在");
        });
        s.routes.put("owner.rm", r -> statistics(r, true));
        s.routes.put("car.rm", r -> statistics(r, false));
        s.auth("getMyManageSystemInfo.rm", r -> {
            Map<String, Object> c = contractOf(r.user);
            if (c == null) return fail(103, "您还未开通管理系统");
            Object auth = r.user.get("auth");
            if (auth == null) {
                Map<String, Object> none = new LinkedHashMap<>();
                for (String k : new String[]{"authType", "authStatus", "companyName", "address", "idCard1", "idCard2", "idCard3",
                        "reason", "license", "addressDetail", "linkman", "phone"}) none.put(k, "");
                auth = none;
            }
            return ok("获取成功", map("auth", auth, "group", map("groupName", ""), "contract", c));
        });
        StandInServer.Route pay = s.routes.get("pay.rm"), pay2 = s.routes.get("pay2.rm");
        s.auth("pay.rm", r -> {
            if (!"POT_3".equals(r.get("busType"))) return pay == null ? fail(104, "不支持的支付业务") : pay.handle(r);
            String bad = check(r);
            if (bad != null) return fail(104, bad);
            if (!"PT_Alipay".equals(r.get("payType"))) return fail(104, "不支持的支付方式");
            // The order string carries only a trade number, the subject and the amount, with no
            // app id, method or signature, unlike an order string for Alipay's app payment, which
            // names the app and the method and is signed by the merchant's server.
            return ok("获取成功", "out_trade_no=" + UUID.randomUUID().toString().replace("-", "") + "&subject=" + r.get("targetId")
                    + "&total_amount=" + r.get("amount"));
        });
        s.auth("pay2.rm", r -> "POT_3".equals(r.get("busType")) ? payByBalance(r) : pay2.handle(r));
        s.auth("getManageMenu.rm", r -> {
            List<Map<String, Object>> roles = new ArrayList<>();
            for (Map<String, Object> shop : s.list("workshops")) {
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
        StandInServer.Route payWx = s.routes.get("payWx.rm");
        s.auth("payWx.rm", r -> {
            if (!"POT_3".equals(r.get("busType"))) return payWx == null ? fail(104, "不支持的支付业务") : payWx.handle(r);
            String bad = check(r);
            if (bad != null) return fail(104, bad);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            // The app id and partner id are fixed, the prepay id is just the contract id with a
            // prefix, and sign is only the nonce, unlike WeChat Pay, whose prepay id comes from
            // its unified order and whose sign is computed over these parameters with the
            // merchant's key.
            return ok("获取成功", map("appId", "wx-stand-in", "partnerId", "stand-in", "nonceStr", nonce, "sign", nonce,
                    "prepayId", "wx" + r.get("targetId"), "packageValue", "Sign=WXPay", "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
        });
        s.auth("getMyAgreementList.rm", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> c : contracts) if (c.get("accountInfoId").equals(r.user.get("accountInfoId"))) mine.add(0, c);
            int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
            return ok("获取成功", mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10)));
        });
        s.auth("getNoTAgreementList.rm", r -> ok("获取成功", unbilled(r.user)));
        s.auth("makeTicket.rm", this::makeTicket);
        s.auth("getBackMoneyDescription.rm", r -> {
            Map<String, Object> c = mine(r.user, r.get("contractId"));
            if (c == null) return fail(104, "合同不存在");
            return ok("获取成功", map("contractNo", c.get("contractNo"), "comboName", c.get("comboName"), "amount", c.get("amount"),
                    "startTime", c.get("startTime"), "endTime", c.get("endTime"), "pointSum", r.user.get("cent"), "returnNorm", c.get("returnNorm"),
                    "returnNormDesc", "服务期间累计积分达到" + c.get("returnNorm") + "积分，可申请返还服务费" + c.get("amount") + "元"));
        });
        s.auth("applyAgreementMoney.rm", r -> {
            Map<String, Object> c = mine(r.user, r.get("contractId"));
            if (c == null) return fail(104, "合同不存在");
            if (!"1".equals(c.get("payStatus"))) return fail(104, "合同未支付");
            if ("1".equals(c.get("hadReturn"))) return fail(104, "已经提交过返还申请");
            c.put("hadReturn", "1");
            c.put("pointSum", r.get("pointSum"));
            c.put("returnRemark", r.get("remark"));
            return ok("申请已提交", null);
        });
        s.auth("systemAuth.rm", this::systemAuth);
        s.auth("getPaySumData.rm", this::paySum);
        s.auth("getEmployeePerformanceData.rm", this::performance);
        s.auth("getEmpoyeePerFormanceInfoData.rm", this::performanceOf);
        s.auth("login_scan.rm", r -> {
            if (r.get("id").isEmpty()) return fail(104, "无效的二维码");
            if (qrLogins.containsKey(r.get("id")) && !"scanned".equals(qrLogins.get(r.get("id")).get("state"))) return fail(104, "二维码已失效");
            qrLogins.put(r.get("id"), map("accountInfoId", r.user.get("accountInfoId"), "state", "scanned"));
            return ok("扫码成功", null);
        });
        s.auth("login_accept.rm", r -> {
            Map<String, Object> q = qrLogins.get(r.get("id"));
            if (q == null || !q.get("accountInfoId").equals(r.user.get("accountInfoId"))) return fail(104, "请先扫描登录二维码");
            if (!"scanned".equals(q.get("state"))) return fail(104, "二维码已失效");
            q.put("state", "accepted");
            return ok("登录成功", null);
        });
    }

    /** The user's contract with that id, or null. */
    private Map<String, Object> mine(Map<String, Object> user, String id) {
        for (Map<String, Object> c : contracts) {
            if (c.get("accountInfoId").equals(user.get("accountInfoId")) && c.get("systemContractId").equals(id)) return c;
        }
        return null;
    }

    /** The user's paid contracts that no invoice has been asked for yet. */
    private List<Map<String, Object>> unbilled(Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : contracts) {
            if (c.get("accountInfoId").equals(user.get("accountInfoId")) && "1".equals(c.get("payStatus")) && !c.containsKey("ticket")) list.add(c);
        }
        return list;
    }

    private Map<String, Object> makeTicket(StandInServer.Req r) {
        List<Map<String, Object>> open = unbilled(r.user), chosen = new ArrayList<>();
        for (String id : r.get("contractIds").split(",")) {
            Map<String, Object> c = mine(r.user, id);
            if (c == null || !open.contains(c)) return fail(104, "合同不可开票");
            chosen.add(c);
        }
        for (String k : new String[]{"company", "taxpayerNo", "companyAddress", "phone", "openingBank", "bankCardNo", "consignee",
                "consigneePhone", "consigneeAddress", "consigneeAddressInfo"}) {
            if (r.get(k).trim().isEmpty()) return fail(104, "请填写完整的开票信息");
        }
        if (!"1".equals(r.get("invoiceType")) && !"2".equals(r.get("invoiceType"))) return fail(104, "请选择发票类型");
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> c : chosen) total = total.add(new BigDecimal((String) c.get("amount")));
        Map<String, Object> ticket = new LinkedHashMap<>(r.form);
        ticket.put("amount", money(total));
        for (Map<String, Object> c : chosen) c.put("ticket", ticket);
        return ok("开票申请已提交", null);
    }

    private Map<String, Object> systemAuth(StandInServer.Req r) {
        if (contractOf(r.user) == null) return fail(103, "您还未开通管理系统");
        Map<?, ?> old = (Map<?, ?>) r.user.get("auth");
        if (old != null && "1".equals(old.get("authStatus"))) return fail(104, "已认证成功，无需重复认证");
        if (!"1".equals(r.get("authType")) && !"2".equals(r.get("authType"))) return fail(104, "请选择认证类型");
        for (String k : new String[]{"companyName", "linkman", "phone", "address", "addressDetail", "idCard1", "idCard2", "idCard3"}) {
            if (r.get(k).trim().isEmpty()) return fail(104, k.startsWith("idCard") ? "请上传身份证照片" : "请填写完整的认证信息");
        }
        if ("2".equals(r.get("authType")) && r.get("license").isEmpty()) return fail(104, "请上传营业执照照片");
        Map<String, Object> auth = new LinkedHashMap<>();
        for (String k : new String[]{"authType", "companyName", "address", "idCard1", "idCard2", "idCard3", "license", "addressDetail",
                "linkman", "phone"}) auth.put(k, r.get(k));
        auth.put("authStatus", "0");
        auth.put("reason", "");
        r.user.put("auth", auth);
        return ok("提交成功，请等待审核", null);
    }

    /** The contract as a one-page PDF: its lines in STSong-Light (Adobe-GB1, UCS-2 codes), a font PDF readers supply. */
    private static byte[] pdf(Map<String, Object> c) {
        String[] lines = {"管理系统服务合同", "合同编号：" + c.get("contractNo"), "服务套餐：" + c.get("comboName"), "申请机构：" + c.get("companyName"),
                "合同金额：" + c.get("amount") + "元", "服务期限：" + ("".equals(c.get("startTime")) ? "支付后生效" : c.get("startTime") + " 至 " + c.get("endTime")),
                "签订日期：" + c.get("createDate")};
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 24 TL 72 770 Td");
        for (String line : lines) {
            text.append(" <");
            for (char ch : line.toCharArray()) text.append(String.format("%04X", (int) ch));
            text.append("> Tj T*");
        }
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + (text.length() + 3) + " >>\nstream\n" + text + " ET\nendstream",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                        + " /FontDescriptor 7 0 R /W [1 95 500 814 939 500] >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [0 -200 1000 900] /ItalicAngle 0 /Ascent 880 /Descent -120"
                        + " /CapHeight 880 /StemV 93 >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 8\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 8 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The customer (owners) or car statistics page of the shop named by groupId and shopId for the period asked for:
     *  its owners (new ones: created in the period) or cars, and its work orders settled in the period, by owner or car. */
    private Map<String, Object> statistics(StandInServer.Req r, boolean owners) {
        Map<String, Object> shop = null;
        for (Map<String, Object> w : s.list("workshops")) if (w.get("shopId").equals(r.get("shopId")) && w.get("groupId").equals(r.get("groupId"))) shop = w;
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        if (shop == null) html.append("<p>门店不存在</p>");
        else {
            String[] period = period(r);
            int total = 0, added = 0;
            for (Map<String, Object> c : s.list("carers")) {
                if (!c.get("shopId").equals(shop.get("shopId"))) continue;
                total += owners ? 1 : listOf(c, "carList").size();
                if (within((String) c.get("createDate"), period[0], period[1])) added++;
            }
            List<Map<String, Object>> orders = settled(shop.get("shopId"), period);
            Set<Object> came = new LinkedHashSet<>();
            BigDecimal amount = BigDecimal.ZERO;
            for (Map<String, Object> o : orders) {
                came.add(owners && o.get("carOwnerId") != null ? o.get("carOwnerId") : o.get("plateNo"));
                amount = amount.add(new BigDecimal((String) o.get("amount")));
            }
            String average = money(amount.divide(BigDecimal.valueOf(Math.max(came.size(), 1)), 2, RoundingMode.HALF_UP));
            Object[] rows = owners ? new Object[]{"客户总数", total, "新增客户", added, "到店客户", came.size(), "消费金额", money(amount), "客单价", average}
                    : new Object[]{"车辆总数", total, "到店车辆", came.size(), "进厂台次", orders.size(), "产值", money(amount), "单车产值", average};
            html.append("<h3>").append(shop.get("shopName")).append(owners ? " 客户统计" : " 车辆统计").append("</h3><p>")
                    .append(period[0]).append(" 至 ").append(period[1]).append("</p><table>");
            for (int i = 0; i < rows.length; i += 2) html.append("<tr><td>").append(rows[i]).append("</td><td>").append(rows[i + 1]).append("</td></tr>");
            html.append("</table>");
        }
        return StandInServer.file("text/html;charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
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
        for (Map<String, Object> c : s.list("systemCombos")) if (c.get("systemComboId").equals(r.get("systemComboId"))) combo = c;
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
        for (String k : new String[]{"serviceName", "pointSum", "startTime", "endTime"}) c.put(k, "");
        c.put("pdf", r.base + "contractPdf.rm?id=" + c.get("systemContractId"));
        c.put("returnNorm", combo.get("returnNorm"));
        c.put("hadReturn", "0");
        contracts.add(c);
        return ok("提交成功，请支付", c);
    }

    /** Why the user's contract named by targetId can't be paid with the amount sent, or null. */
    private String check(StandInServer.Req r) {
        Map<String, Object> c = contractOf(r.user);
        if (c == null || !c.get("systemContractId").equals(r.get("targetId"))) return "合同不存在";
        if (!"0".equals(c.get("payStatus"))) return "合同不是待支付状态";
        return StandInServer.amountIs(r, new BigDecimal((String) c.get("amount"))) ? null : "支付金额有误";
    }

    /** Pays the contract from the balance; it becomes active and its buyer the owner of a new shop. */
    private Map<String, Object> payByBalance(StandInServer.Req r) {
        String bad = check(r);
        if (bad != null) return fail(104, bad);
        Map<String, Object> c = contractOf(r.user);
        String unpaid = s.payFromBalance(r, r.get("targetId"), "购买管理系统（" + c.get("comboName") + "）");
        if (unpaid != null) return fail(104, unpaid);
        c.put("payStatus", "1");
        c.put("status", "1");
        Calendar cal = Calendar.getInstance();
        c.put("startTime", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        cal.add(Calendar.YEAR, 1);
        c.put("endTime", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        String id = UUID.randomUUID().toString().replace("-", "");
        s.list("workshops").add(map("groupId", "g" + id, "groupName", c.get("companyName"), "shopId", "s" + id, "shopName", c.get("companyName"),
                "employees", new ArrayList<>(java.util.Collections.singletonList(map("employeeId", "e" + id, "employeeName", r.user.get("telephone"),
                        "telephone", r.user.get("telephone"), "systemRoleId", "r" + id, "roleName", "老板", "roleType", "0",
                        "menu", new ArrayList<>(menus().keySet()))))));
        return ok("支付成功", null);
    }

    /** Figures of the shop's work orders settled in the period: timeType 1 today, 2 this week, 3 this month, else the range. */
    private Map<String, Object> report(StandInServer.Req r) {
        if (shopOf(r) == null) return fail(104, "无权查看该门店数据");
        String[] period = period(r);
        String from = period[0], to = period[1];
        BigDecimal settle = BigDecimal.ZERO, tick = BigDecimal.ZERO, card = BigDecimal.ZERO;
        int orders = 0, services = 0;
        Set<Object> cars = new LinkedHashSet<>();
        Map<String, BigDecimal> byProject = new LinkedHashMap<>();
        for (Map<String, Object> o : s.list("workOrders")) {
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
        for (Map<String, Object> c : s.list("cardSales")) {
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

    /** The shop named by groupId and shopId when the user works there, or null. */
    private Map<String, Object> shopOf(StandInServer.Req r) {
        for (Map<String, Object> shop : s.list("workshops")) {
            if (!shop.get("shopId").equals(r.get("shopId")) || !shop.get("groupId").equals(r.get("groupId"))) continue;
            for (Map<String, Object> e : listOf(shop, "employees")) if (e.get("telephone").equals(r.user.get("telephone"))) return shop;
        }
        return null;
    }

    /** First and last day asked for: timeType 1 today, 2 this week, 3 this month, else startTime to endTime. */
    private static String[] period(StandInServer.Req r) {
        if (r.get("timeType").isEmpty()) return new String[]{r.get("startTime"), r.get("endTime")};
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        String to = day.format(cal.getTime());
        if ("2".equals(r.get("timeType"))) cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        if ("3".equals(r.get("timeType"))) cal.set(Calendar.DAY_OF_MONTH, 1);
        return new String[]{day.format(cal.getTime()), to};
    }

    /** The shop's work orders settled in the period. */
    private List<Map<String, Object>> settled(Object shopId, String[] period) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : s.list("workOrders")) {
            if (o.get("shopId").equals(shopId) && within((String) o.get("settleDate"), period[0], period[1])) found.add(o);
        }
        return found;
    }

    /** What the shop's settled work orders of the period took in, online (payType 2) and offline by pay way, and on account. */
    private Map<String, Object> paySum(StandInServer.Req r) {
        if (shopOf(r) == null) return fail(104, "无权查看该门店数据");
        BigDecimal settle = BigDecimal.ZERO, online = BigDecimal.ZERO, offline = BigDecimal.ZERO, tick = BigDecimal.ZERO;
        Map<String, BigDecimal> byWay = new LinkedHashMap<>();
        String[] ways = {"", "微信", "支付宝", "现金支付", "银行卡支付"};
        for (Map<String, Object> o : settled(r.get("shopId"), period(r))) {
            BigDecimal amount = new BigDecimal((String) o.get("amount")), onAccount = new BigDecimal((String) o.get("tickAmount"));
            settle = settle.add(amount);
            tick = tick.add(onAccount);
            String way;
            if ("2".equals(o.get("payType"))) {
                online = online.add(amount.subtract(onAccount));
                way = "线上支付";
            } else if ("1".equals(o.get("payType"))) {
                offline = offline.add(amount.subtract(onAccount));
                String code = String.valueOf(o.get("payWay"));
                way = code.matches("[1-4]") ? ways[Integer.parseInt(code)] : String.valueOf(o.get("otherWay"));
            } else continue;
            byWay.merge(way, amount.subtract(onAccount), BigDecimal::add);
        }
        List<Map<String, Object>> payTypes = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : byWay.entrySet()) payTypes.add(map("payType", e.getKey(), "amount", money(e.getValue())));
        return ok("获取成功", map("settleAmount", money(settle), "onlineAmount", money(online), "offlineAmount", money(offline),
                "tickAmount", money(tick), "payTypeList", payTypes));
    }

    /**
     * What the employee sold (salerList) and worked on (fixerList) in the shop's settled work orders, projects and the
     * order's own parts lines (partsList), the employee's share (getRatio, a fraction; the whole line without one) of
     * each line, and the cards sold.
     */
    private static Map<String, Object> figures(Map<String, Object> e, List<Map<String, Object>> orders, List<Map<String, Object>> cards) {
        BigDecimal sale = BigDecimal.ZERO, work = BigDecimal.ZERO, parts = BigDecimal.ZERO, clubCard = BigDecimal.ZERO, valueCard = BigDecimal.ZERO;
        int workOrders = 0, fixOrders = 0, cardNo = 0;
        for (Map<String, Object> o : orders) {
            boolean any = false, fixed = false;
            for (Map<String, Object> p : listOf(o, "services")) {
                BigDecimal amount = new BigDecimal((String) p.get("serviceAmount"));
                BigDecimal sold = share(p.get("salerList"), e), worked = share(p.get("fixerList"), e);
                if (sold != null) { sale = sale.add(amount.multiply(sold)); any = true; }
                if (worked != null) { work = work.add(amount.multiply(worked)); any = fixed = true; }
            }
            if (o.get("partsList") != null) for (Map<String, Object> p : listOf(o, "partsList")) {
                BigDecimal sold = share(p.get("salerList"), e);
                if (sold != null) { parts = parts.add(new BigDecimal((String) p.get("amount")).multiply(sold)); any = true; }
            }
            if (any) workOrders++;
            if (fixed) fixOrders++;
        }
        for (Map<String, Object> c : cards) {
            if (!e.get("employeeId").equals(c.get("employeeId"))) continue;
            cardNo++;
            if ("2".equals(c.get("cardType"))) valueCard = valueCard.add(new BigDecimal((String) c.get("amount")));
            else clubCard = clubCard.add(new BigDecimal((String) c.get("amount")));
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("employeeId", e.get("employeeId"));
        f.put("employeeName", e.get("employeeName"));
        f.put("serviceSaleAmount", sale);
        f.put("serviceWorkAmount", work);
        f.put("partsSaleAmount", parts);
        f.put("clubCardAmount", clubCard);
        f.put("valueCardAmount", valueCard);
        f.put("workNo", workOrders);
        f.put("fixNo", fixOrders);
        f.put("clubCardNo", cardNo);
        return f;
    }

    /** The employee's share of a line with these workers, or null when the employee is not one of them. */
    private static BigDecimal share(Object workers, Map<String, Object> e) {
        if (workers == null) return null;
        for (Object w : (List<?>) workers) {
            if (!e.get("employeeId").equals(((Map<?, ?>) w).get("employeeId"))) continue;
            Object ratio = ((Map<?, ?>) w).get("getRatio");
            return ratio == null || "".equals(ratio) ? BigDecimal.ONE : new BigDecimal(ratio.toString());
        }
        return null;
    }

    private List<Map<String, Object>> cardsSold(Object shopId, String[] period) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : s.list("cardSales")) if (c.get("shopId").equals(shopId) && within((String) c.get("date"), period[0], period[1])) found.add(c);
        return found;
    }

    private Map<String, Object> performance(StandInServer.Req r) {
        Map<String, Object> shop = shopOf(r);
        if (shop == null) return fail(104, "无权查看该门店数据");
        String[] period = r.get("timeType").isEmpty() && r.get("startTime").isEmpty() ? new String[]{"0000-00-00", "9999-99-99"} : period(r);
        List<Map<String, Object>> orders = settled(shop.get("shopId"), period), cards = cardsSold(shop.get("shopId"), period), rows = new ArrayList<>();
        if (!r.get("page").isEmpty() && !"1".equals(r.get("page"))) return ok("获取成功", rows);
        for (Map<String, Object> e : listOf(shop, "employees")) {
            if (!r.get("employeeId").isEmpty() && !r.get("employeeId").equals(e.get("employeeId"))) continue;
            Map<String, Object> f = figures(e, orders, cards);
            BigDecimal sale = (BigDecimal) f.get("serviceSaleAmount"), work = (BigDecimal) f.get("serviceWorkAmount"),
                    parts = (BigDecimal) f.get("partsSaleAmount"), club = (BigDecimal) f.get("clubCardAmount"), value = (BigDecimal) f.get("valueCardAmount");
            rows.add(map("employeeId", e.get("employeeId"), "employeeName", e.get("employeeName"), "shopName", shop.get("shopName"),
                    "serviceSaleAmount", money(sale), "serviceWorkAmount", money(work), "partsSaleAmount", money(parts),
                    "clubCardAmount", money(club), "valueCardSaleAmount", money(value), "totalAmount", money(sale.add(work).add(parts).add(club).add(value))));
        }
        return ok("获取成功", rows);
    }

    /** One employee's figures of the period, with the commissions of the employee's rates (saleRate, workRate, partsRate, cardRate) and salary. */
    private Map<String, Object> performanceOf(StandInServer.Req r) {
        for (Map<String, Object> shop : s.list("workshops")) {
            boolean mine = false;
            for (Map<String, Object> e : listOf(shop, "employees")) mine |= e.get("telephone").equals(r.user.get("telephone"));
            for (Map<String, Object> e : listOf(shop, "employees")) {
                if (!mine || !e.get("employeeId").equals(r.get("employeeId"))) continue;
                String[] period = r.get("timeType").isEmpty() && r.get("startTime").isEmpty() ? new String[]{"0000-00-00", "9999-99-99"} : period(r);
                Map<String, Object> f = figures(e, settled(shop.get("shopId"), period), cardsSold(shop.get("shopId"), period));
                BigDecimal sale = (BigDecimal) f.get("serviceSaleAmount"), work = (BigDecimal) f.get("serviceWorkAmount"),
                        parts = (BigDecimal) f.get("partsSaleAmount"), club = (BigDecimal) f.get("clubCardAmount"), value = (BigDecimal) f.get("valueCardAmount");
                BigDecimal saleC = sale.multiply(rate(e, "saleRate")), workC = work.multiply(rate(e, "workRate")), partsC = parts.multiply(rate(e, "partsRate")),
                        clubC = club.multiply(rate(e, "cardRate")), valueC = value.multiply(rate(e, "cardRate"));
                BigDecimal total = saleC.add(workC).add(partsC).add(clubC).add(valueC), basic = rate(e, "basicSalary");
                int fixNo = (Integer) f.get("fixNo");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("employeeName", e.get("employeeName"));
                d.put("basicSalary", money(basic));
                d.put("workNo", String.valueOf(f.get("workNo")));
                d.put("clubCardNo", String.valueOf(f.get("clubCardNo")));
                d.put("dayWorkNo", String.valueOf(fixNo));
                d.put("dayWorkAmount", money(work));
                d.put("serviceSaleAmount", money(sale));
                d.put("serviceSaleCommission", money(saleC));
                d.put("partsAmount", money(parts));
                d.put("partsCommission", money(partsC));
                d.put("serviceWorkAmount", money(work));
                d.put("serviceWorkCommission", money(workC));
                d.put("clubCardAmount", money(club));
                d.put("clubCardCommission", money(clubC));
                d.put("valueCardAmount", money(value));
                d.put("valueCardCommission", money(valueC));
                d.put("totalCommission", money(total));
                d.put("totalSalary", money(basic.add(total)));
                return ok("获取成功", d);
            }
        }
        return fail(104, "员工不存在");
    }

    private static BigDecimal rate(Map<String, Object> e, String key) {
        Object v = e.get(key);
        return v == null ? BigDecimal.ZERO : new BigDecimal((String) v);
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
