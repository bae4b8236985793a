/*
 * Paths of the stand-in backend for the wallet: the user's balance (kept on the account, "balance") and a shop's
 * cashier balance (kept on the seed workshop, "balance"), their records, the pay password, withdrawals, the
 * withdrawal accounts (Alipay and bank card) and transfers to a chat contact. A balance changes only through what is
 * really moved, and each change leaves a record in the store's balanceLogs (owner the account's or the shop's id;
 * type 1 transfer received, 2 transfer sent, 3 balance payment (busId the order, parent order, contract or ad package
 * paid), 5 points swapped for cash (des the points), 8 withdrawal, 15 transfer expired, 18 transfer returned; outgoing
 * amounts negative); a record's detail names the number of the goods or inquiry orders it paid. A withdrawal takes its amount at once and waits for review (status 0). A transfer (the store's
 * transfers) is paid from the balance with the pay password (pay2.rm, busType POT_8); its receiver takes it or
 * returns it to the payer, and after a day untaken it goes back to the payer. Alipay (pay.rm) and WeChat (payWx.rm)
 * only hand back what their stand-ins need and pay nothing. An account added for withdrawals is reviewed at once: an
 * Alipay account must be a mobile number or an e-mail address, a bank card number 16 to 19 digits; a rejected one
 * (status 2) can be corrected. Cashier calls (cashier=1) work on the shop named by groupId/shopId where the user
 * works, or else on the shop whose cashier the user opened last. The withdrawal fee rate is the seed's sysConfigs
 * withdraw_ratio (percent).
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

class WalletRoutes {
    private final StandInServer s;
    /** The records of every balance change, in the store as "balanceLogs" where any area that moves money adds its own. */
    private final List<Map<String, Object>> logs;
    private final List<Map<String, Object>> cashouts = new ArrayList<>();
    private final List<Map<String, Object>> alipayAccounts = new ArrayList<>();
    private final List<Map<String, Object>> bankCards = new ArrayList<>();
    /** The transfers, in the store as "transfers". */
    private final List<Map<String, Object>> transfers;

    WalletRoutes(StandInServer s) {
        this.s = s;
        logs = s.list("balanceLogs");
        transfers = s.list("transfers");
        s.auth("getPurseAmount.rm", r -> {
            expire();
            return ok("获取成功", map("accountId", r.user.get("accountInfoId"), "balance", r.user.get("balance"), "cent", r.user.get("cent")));
        });
        s.auth("getShopAmount.rm", r -> {
            Map<String, Object> shop = cashier(r);
            if (shop == null) return fail(104, "无权查看该门店收银台");
            return ok("获取成功", map("groupId", shop.get("groupId"), "shopId", shop.get("shopId"), "balance", balance(shop).toPlainString()));
        });
        s.auth("groupBanlanceList.rm", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> shop : s.list("workshops")) {
                if (shop.get("groupId").equals(r.get("groupId")) && works(r, shop)) rows.add(map("groupId", shop.get("groupId"),
                        "shopId", shop.get("shopId"), "shopName", shop.get("shopName"), "balance", balance(shop).toPlainString()));
            }
            return ok("获取成功", rows);
        });
        s.auth("getAmountRecord.rm", r -> {
            expire();
            return ok("获取成功", page(r, records(logs, (String) r.user.get("accountInfoId"), r)));
        });
        s.auth("getCashierRecord.rm", r -> {
            Map<String, Object> shop = cashier(r);
            return shop == null ? fail(104, "无权查看该门店收银台") : ok("获取成功", page(r, records(logs, (String) shop.get("shopId"), r)));
        });
        s.auth("getPurseRecordDetail.rm", this::recordDetail);
        s.auth("had_set_pay_pwd.rm", r -> ok("获取成功", map("hadSet", r.user.get("payPwd") == null ? "2" : "1")));
        s.auth("update_pay_pwd.rm", r -> {
            if (!r.get("mobile").equals(r.user.get("telephone"))) return fail(104, "请输入本账号的手机号");
            if (!s.takeCode(r.get("mobile"), r.get("smscode"))) return fail(104, "验证码错误");
            if (!r.get("newpwd").matches("\\d{6}")) return fail(104, "请输入六位数字密码");
            r.user.put("payPwd", r.get("newpwd"));
            return ok("交易密码设置成功", null);
        });

        s.auth("getWithdrawRatio.rm", r -> ok("获取成功", map("ratioNumber", ratio().toPlainString())));
        s.auth("withdraw.rm", this::withdraw);
        s.auth("myCashoutList.rm", r -> {
            String owner = owner(r);
            return owner == null ? fail(104, "无权查看该门店收银台") : ok("获取成功", page(r, records(cashouts, owner, r)));
        });
        s.auth("getMyLastCashOutType.rm", r -> {
            List<Map<String, Object>> mine = records(cashouts, owner(r), r);
            Map<String, Object> last = mine.isEmpty() ? map("type", "") : mine.get(0);
            return ok("获取成功", map("type", last.get("type"), "busId", last.get("busId"), "realName", last.get("realName"),
                    "alipayAccount", last.get("alipayAccount"), "bankName", last.get("bankName"), "cardNo", last.get("cardNo")));
        });

        s.auth("getMyZFBAmount.rm", r -> accounts(alipayAccounts, r, false));
        s.auth("getMyZFBCashier.rm", r -> accounts(alipayAccounts, cashierReq(r), false));
        s.auth("getMyZFBAmount2.rm", r -> accounts(alipayAccounts, r, true));
        s.auth("addZFBAmount.rm", this::addAlipay);
        s.auth("addZFBCashierAmount.rm", r -> addAlipay(cashierReq(r)));
        s.auth("deleteZFBAmount.rm", r -> delete(alipayAccounts, "alipayAccountId", r));
        s.auth("deleteZFBCashier.rm", r -> delete(alipayAccounts, "alipayAccountId", cashierReq(r)));
        s.auth("getBankCardList.rm", r -> accounts(bankCards, r, false));
        s.auth("getBankCardList2.rm", r -> accounts(bankCards, r, true));
        s.auth("addBankCard.rm", this::addBankCard);
        s.auth("deleteBankCard.rm", r -> delete(bankCards, "bankCardId", r));

        s.auth("createTransfer.rm", this::createTransfer);
        s.auth("transferDetail.rm", r -> {
            Map<String, Object> t = transfer(r, null);
            return t == null ? fail(104, "转账不存在") : ok("获取成功", t);
        });
        s.auth("receiptTransfer.rm", r -> settle(r, "2", "已收款"));
        s.auth("receiptReturn.rm", r -> settle(r, "4", "已退还"));
        StandInServer.Route pay = s.routes.get("pay.rm"), pay2 = s.routes.get("pay2.rm"), payWx = s.routes.get("payWx.rm");
        s.auth("pay.rm", r -> {
            if (!"POT_8".equals(r.get("busType"))) return pay.handle(r);
            Map<String, Object> t = payable(r);
            if (t == null) return fail(104, "转账不存在或已支付");
            if (!"PT_Alipay".equals(r.get("payType"))) return fail(104, "不支持的支付方式");
            return ok("获取成功", "out_trade_no=" + t.get("transferId") + "&subject=transfer&total_amount=" + t.get("amount"));
        });
        s.auth("payWx.rm", r -> {
            if (!"POT_8".equals(r.get("busType"))) return payWx.handle(r);
            Map<String, Object> t = payable(r);
            if (t == null) return fail(104, "转账不存在或已支付");
            String nonce = UUID.randomUUID().toString().replace("-", "");
            return ok("获取成功", map("appId", "wx-stand-in", "partnerId", "stand-in", "nonceStr", nonce, "sign", nonce,
                    "prepayId", "wx" + t.get("transferId"), "packageValue", "Sign=WXPay", "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
        });
        s.auth("pay2.rm", r -> "POT_8".equals(r.get("busType")) ? payTransfer(r) : pay2.handle(r));
    }

    // ---- balances and their records ----

    private static BigDecimal balance(Map<String, Object> holder) {
        Object b = holder.get("balance");
        return new BigDecimal(b == null ? "0" : (String) b).setScale(2, RoundingMode.HALF_UP);
    }

    /** The user's or the shop's id the records are kept under. */
    private static String ownerOf(Map<String, Object> holder) {
        return (String) (holder.get("accountInfoId") != null ? holder.get("accountInfoId") : holder.get("shopId"));
    }

    /** Changes the holder's balance by amount and keeps the record of it; the other areas that move a balance call it too. */
    static void move(StandInServer s, Map<String, Object> holder, BigDecimal amount, int type, String busId, String title, String des) {
        BigDecimal after = balance(holder).add(amount);
        holder.put("balance", after.toPlainString());
        s.list("balanceLogs").add(map("balanceLogId", UUID.randomUUID().toString().replace("-", ""), "owner", ownerOf(holder), "groupId", holder.get("groupId"),
                "type", type, "busId", busId, "amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "balance", after.toPlainString(),
                "title", title, "des", des, "createDate", now()));
    }

    /** The rows of the owner created within startTime..endTime (days, either may be empty), newest first. */
    private static List<Map<String, Object>> records(List<Map<String, Object>> rows, String owner, StandInServer.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            String day = ((String) row.get("createDate")).substring(0, 10);
            if (row.get("owner").equals(owner) && (r.get("startTime").isEmpty() || day.compareTo(r.get("startTime")) >= 0)
                    && (r.get("endTime").isEmpty() || day.compareTo(r.get("endTime")) <= 0)) found.add(0, row);
        }
        return found;
    }

    private static List<Map<String, Object>> page(StandInServer.Req r, List<Map<String, Object>> rows) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        return new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10)));
    }

    private Map<String, Object> recordDetail(StandInServer.Req r) {
        for (Map<String, Object> log : logs) {
            if (!log.get("balanceLogId").equals(r.get("balanceLogId"))) continue;
            Map<String, Object> shop = shop(r, null, (String) log.get("owner"));
            if (!log.get("owner").equals(r.user.get("accountInfoId")) && shop == null) break;
            String no = "";
            for (Map<String, Object> o : s.list("orders")) {
                if (o.get("orderId").equals(log.get("busId")) || o.get("parentOrderId").equals(log.get("busId"))) no += (no.isEmpty() ? "" : "、") + o.get("orderNo");
            }
            Map<String, Object> detail = map("balanceLog", log, "orderInfo", map("orderNo", no), "workOrderInfo", map("workOrderNo", ""));
            for (Map<String, Object> c : cashouts) if (c.get("cashOutId").equals(log.get("busId"))) detail.put("cashOutInfo", c);
            for (Map<String, Object> t : transfers) if (t.get("transferId").equals(log.get("busId"))) detail.put("transfer", t);
            return ok("获取成功", detail);
        }
        return fail(104, "记录不存在");
    }

    // ---- the shop's cashier ----

    private boolean works(StandInServer.Req r, Map<String, Object> shop) {
        for (Map<String, Object> e : MallRoutes.list(shop.get("employees"))) if (e.get("telephone").equals(r.user.get("telephone"))) return true;
        return false;
    }

    /** The seed workshop with this shopId (and groupId, when given) where the user works, or null. */
    private Map<String, Object> shop(StandInServer.Req r, String groupId, String shopId) {
        for (Map<String, Object> shop : s.list("workshops")) {
            if (shop.get("shopId").equals(shopId) && (groupId == null || shop.get("groupId").equals(groupId)) && works(r, shop)) return shop;
        }
        return null;
    }

    /** The shop the request names, kept as the user's cashier; without one, the cashier the user opened last. */
    private Map<String, Object> cashier(StandInServer.Req r) {
        if (r.get("shopId").isEmpty()) return shop(r, null, (String) r.user.get("cashierShopId"));
        Map<String, Object> shop = shop(r, r.get("groupId"), r.get("shopId"));
        if (shop != null) r.user.put("cashierShopId", shop.get("shopId"));
        return shop;
    }

    private static StandInServer.Req cashierReq(StandInServer.Req r) {
        r.form.put("cashier", "1");
        return r;
    }

    /** The account or the shop a request with the cashier flag works on, or null. */
    private Map<String, Object> holder(StandInServer.Req r) {
        return "1".equals(r.get("cashier")) ? cashier(r) : r.user;
    }

    private String owner(StandInServer.Req r) {
        Map<String, Object> h = holder(r);
        return h == null ? null : ownerOf(h);
    }

    // ---- withdrawals and their accounts ----

    private BigDecimal ratio() {
        for (Map<String, Object> c : s.list("sysConfigs")) {
            if ("withdraw_ratio".equals(c.get("configName"))) return new BigDecimal((String) c.get("configVal"));
        }
        return BigDecimal.ZERO;
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text);
            return a.signum() > 0 && a.scale() <= 2 ? a.setScale(2) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Map<String, Object> withdraw(StandInServer.Req r) {
        Map<String, Object> holder = holder(r);
        if (holder == null) return fail(104, "无权操作该门店收银台");
        BigDecimal amount = amount(r.get("amount"));
        if (amount == null) return fail(104, "提现金额有误");
        if (amount.compareTo(balance(holder)) > 0) return fail(104, "余额不足");
        String owner = ownerOf(holder), type = r.get("type");
        Map<String, Object> c = map("cashOutId", UUID.randomUUID().toString().replace("-", ""), "owner", owner, "type", type,
                "busId", r.get("busId"), "realName", "", "alipayAccount", "", "nickName", "", "bankName", "", "cardNo", "");
        if ("1".equals(type) || "3".equals(type)) {
            Map<String, Object> account = null;
            for (Map<String, Object> a : "1".equals(type) ? alipayAccounts : bankCards) {
                if (a.get("owner").equals(owner) && "1".equals(a.get("status")) && r.get("busId").equals(a.get("1".equals(type) ? "alipayAccountId" : "bankCardId"))) account = a;
            }
            if (account == null) return fail(104, "1".equals(type) ? "请选择审核通过的支付宝账户" : "请选择审核通过的银行卡");
            for (String k : new String[]{"realName", "alipayAccount", "bankName", "cardNo"}) if (account.get(k) != null) c.put(k, account.get(k));
        } else if ("2".equals(type) || "4".equals(type)) {
            if (r.get("wxOpenId").isEmpty()) return fail(104, "请先获取微信授权");
            c.put("nickName", r.get("nickName"));
        } else return fail(104, "不支持的提现方式");
        BigDecimal charge = amount.multiply(ratio()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        c.put("amount", amount.toPlainString());
        c.put("serviceCharge", charge.toPlainString());
        c.put("realAmount", amount.subtract(charge).toPlainString());
        c.put("status", "0");
        c.put("reason", "");
        c.put("createDate", now());
        cashouts.add(c);
        move(s, holder, amount.negate(), 8, (String) c.get("cashOutId"), "提现", "提现申请审核中");
        return ok("提现申请已提交，请等待审核", null);
    }

    /** The owner's accounts; the withdrawal pickers (usable) get the approved ones only. */
    private Map<String, Object> accounts(List<Map<String, Object>> all, StandInServer.Req r, boolean usable) {
        String owner = owner(r);
        if (owner == null) return fail(104, "无权查看该门店收银台");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> a : all) if (a.get("owner").equals(owner) && (!usable || "1".equals(a.get("status")))) mine.add(a);
        return ok("获取成功", mine);
    }

    private Map<String, Object> delete(List<Map<String, Object>> all, String idKey, StandInServer.Req r) {
        String owner = owner(r);
        for (Map<String, Object> a : all) {
            if (a.get("owner").equals(owner) && a.get(idKey).equals(r.get(idKey))) {
                all.remove(a);
                return ok("删除成功", null);
            }
        }
        return fail(104, "账户不存在");
    }

    /** Adds the account, or corrects the rejected one idKey names, and reviews it: number matches or is refused with reason. */
    private Map<String, Object> save(List<Map<String, Object>> all, String idKey, StandInServer.Req r, String[] keys, String numberKey,
                                     String pattern, String reason) {
        String owner = owner(r);
        if (owner == null) return fail(104, "无权操作该门店收银台");
        for (String k : keys) if (r.get(k).trim().isEmpty()) return fail(104, "请填写完整的账户信息");
        Map<String, Object> a = null;
        for (Map<String, Object> o : all) {
            if (!o.get("owner").equals(owner)) continue;
            if (o.get(idKey).equals(r.get(idKey))) a = o;
            else if (o.get(numberKey).equals(r.get(numberKey).trim())) return fail(104, "该账户已添加");
        }
        if (a == null && !r.get(idKey).isEmpty() || a != null && !"2".equals(a.get("status"))) return fail(104, "该账户不能修改");
        if (a == null) {
            a = map(idKey, UUID.randomUUID().toString().replace("-", ""), "owner", owner, "createDate", now());
            all.add(a);
        }
        for (String k : keys) a.put(k, r.get(k).trim());
        if (r.form.containsKey("IDCard3")) a.put("IDCard3", r.get("IDCard3"));
        boolean fine = r.get(numberKey).trim().matches(pattern);
        a.put("status", fine ? "1" : "2");
        a.put("reason", fine ? "" : reason);
        return ok(fine ? "添加成功，审核已通过" : "提交成功，审核未通过：" + reason, null);
    }

    private Map<String, Object> addAlipay(StandInServer.Req r) {
        return save(alipayAccounts, "alipayAccountId", r, new String[]{"alipayAccount", "realName", "IDCard1"}, "alipayAccount",
                "1\\d{10}|[^@\\s]+@[^@\\s]+\\.[^@\\s]+", "支付宝账号有误");
    }

    private Map<String, Object> addBankCard(StandInServer.Req r) {
        return save(bankCards, "bankCardId", r, new String[]{"realName", "bankName", "cardNo", "bankArea", "IDCard1", "IDCard2", "bankCard"},
                "cardNo", "\\d{16,19}", "银行卡号有误");
    }

    // ---- transfers ----

    private Map<String, Object> createTransfer(StandInServer.Req r) {
        Map<String, Object> to = user(r.get("toAccountId"));
        if (to == null || to == r.user) return fail(104, "收款人不存在");
        BigDecimal amount = amount(r.get("amount"));
        if (amount == null) return fail(104, "转账金额有误");
        Map<String, Object> t = map("transferId", UUID.randomUUID().toString().replace("-", ""), "fromAccountId", r.user.get("accountInfoId"),
                "toAccountId", to.get("accountInfoId"), "amount", amount.toPlainString(), "remark", r.get("remark"), "status", "0",
                "payType", "", "offlinePay", "0", "transferTime", now(), "receiptTime", "", "returnTime", "");
        transfers.add(t);
        return ok("获取成功", t);
    }

    private Map<String, Object> user(Object accountInfoId) {
        for (Map<String, Object> u : s.users.values()) if (u.get("accountInfoId").equals(accountInfoId)) return u;
        return null;
    }

    /** Gives each paid transfer that nobody took within a day back to its payer (status 3). */
    private void expire() {
        String dayAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        for (Map<String, Object> t : transfers) {
            if (!"1".equals(t.get("status")) || ((String) t.get("transferTime")).compareTo(dayAgo) > 0) continue;
            t.put("status", "3");
            t.put("returnTime", now());
            move(s, user(t.get("fromAccountId")), new BigDecimal((String) t.get("amount")), 15, (String) t.get("transferId"), "转账过期退还",
                    (String) t.get("remark"));
        }
    }

    /** The transfer named by transferId that the user sent or receives (side "from"/"to" to ask for one), or null. */
    private Map<String, Object> transfer(StandInServer.Req r, String side) {
        expire();
        for (Map<String, Object> t : transfers) {
            if (!t.get("transferId").equals(r.get("transferId"))) continue;
            Object me = r.user.get("accountInfoId");
            boolean from = me.equals(t.get("fromAccountId")), to = me.equals(t.get("toAccountId"));
            if (side == null ? from || to : "from".equals(side) ? from : to) return t;
        }
        return null;
    }

    /** The user's unpaid transfer named by targetId when the amount sent is its amount, or null. */
    private Map<String, Object> payable(StandInServer.Req r) {
        r.form.put("transferId", r.get("targetId"));
        Map<String, Object> t = transfer(r, "from");
        BigDecimal amount = amount(r.get("amount"));
        return t == null || !"0".equals(t.get("status")) || amount == null || amount.compareTo(new BigDecimal((String) t.get("amount"))) != 0 ? null : t;
    }

    private Map<String, Object> payTransfer(StandInServer.Req r) {
        Map<String, Object> t = payable(r);
        if (t == null) return fail(104, "转账不存在或已支付");
        if (!"PT_Balance".equals(r.get("payType"))) return fail(104, "不支持的支付方式");
        if (r.user.get("payPwd") == null) return fail(104, "请先设置支付密码");
        if (!r.get("payPwd").equals(r.user.get("payPwd"))) return fail(104, "支付密码错误");
        BigDecimal amount = new BigDecimal((String) t.get("amount"));
        if (amount.compareTo(balance(r.user)) > 0) return fail(104, "余额不足");
        t.put("status", "1");
        t.put("payType", "PT_Balance");
        t.put("transferTime", now());
        move(s, r.user, amount.negate(), 2, (String) t.get("transferId"), "转账", (String) t.get("remark"));
        return ok("转账成功", null);
    }

    /** The receiver takes (status 2) or returns (status 4) a paid transfer; the amount goes to the one or back to the payer. */
    private Map<String, Object> settle(StandInServer.Req r, String status, String info) {
        Map<String, Object> t = transfer(r, "to");
        if (t == null) return fail(104, "转账不存在");
        if (!"1".equals(t.get("status"))) return fail(104, "该转账不是待收款状态");
        t.put("status", status);
        BigDecimal amount = new BigDecimal((String) t.get("amount"));
        if ("2".equals(status)) {
            t.put("receiptTime", now());
            move(s, r.user, amount, 1, (String) t.get("transferId"), "收到转账", (String) t.get("remark"));
        } else {
            t.put("returnTime", now());
            move(s, user(t.get("fromAccountId")), amount, 18, (String) t.get("transferId"), "转账退还", (String) t.get("remark"));
        }
        return ok(info, null);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
