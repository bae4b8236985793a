/*
 * Stand-in backend paths of the workshop's parts catalogue and service projects, stock, stock-in bills, purchases,
 * stock-takes and approvals. Parts (seed key serviceParts) and service projects (serviceProjects) are rows of a shop
 * shaped like the app's beans. Stock moves only through bills (stockBills: billType 1 in, 0 out); after each bill
 * every part's quantity is summed again from the bills, and a part whose quantity is under its warning level is
 * flagged isWarning. A purchase waits for an employee of the shop to approve it and only then goes into stock. A
 * stock-take snapshots the stock of its parts, takes the counts, and on confirming books the differences as
 * stock-take in/out bills. A part's sales of the last 30 days (its stock list row and getPartsSaleCalcTable's trend per
 * day) are its sale-out bills (开单出库): a finished work order's parts leave the shop's warehouse on one, its operator
 * the user who finished it (WorkOrderRoutes), those short of stock (即入即出) coming in first on an instant stock-in bill. netQuantity, the stock the work-order pickers read, is
 * the same summed quantity.
 * Suppliers (purchases name one) are kept per shop. Standard parts (seed key standardParts) and project templates
 * (projectTemplates) picked by a shop become rows of its parts and projects that keep the templateId; a template the
 * shop already holds is listed hadAdd "1" and is not added again. A line the app sends with an empty id (picked from the
 * templates: stock-in, a project's parts, work orders) names the request shop's row adopted from its templateId.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class StockRoutes {
    private static final int PAGE = 15;
    private static final Gson GSON = new Gson();
    private static final String[] PART_FIELDS = {"partsName", "oem", "cost", "price", "classifyId", "classifyName", "unit",
            "locationCode", "primaryServiceId", "primaryServiceName", "primaryServicePid", "primaryServicePname", "model",
            "brand", "carType", "remark", "warning", "barCode"};
    private static final String[] SUPPLIER_FIELDS = {"supplierName", "linkman", "phone", "mainBrand", "provinceId", "province", "cityId",
            "city", "districtId", "district", "address", "addressInfo", "openingBank", "openingName", "bankAccount", "alipay", "status", "remark"};
    private final StandInServer s;
    private final List<Map<String, Object>> purchases = new ArrayList<>();
    private final List<Map<String, Object>> approvals = new ArrayList<>();
    private final List<Map<String, Object>> stocktakings = new ArrayList<>();
    private int serial;

    StockRoutes(StandInServer s) {
        this.s = s;
        // ---- parts catalogue ----
        s.auth("getMyParts.rm", r -> {
            if (employee(r) == null) return fail(104, "无权查看该门店数据");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : shopRows("serviceParts", r)) {
                if (!r.get("status").isEmpty() && !r.get("status").equals(p.get("status"))) continue;
                if (matches(p, r.get("searchContent"), "partsName", "oem")) found.add(0, p);
            }
            return ok("获取成功", page(found, r));
        });
        s.auth("getPartsInfo.rm", r -> {
            Map<String, Object> p = find("serviceParts", "partsId", r.get("partsId"));
            return p == null ? fail(104, "配件不存在") : ok("获取成功", p);
        });
        s.auth("getPartsType.rm", r -> ok("获取成功", s.list("partsTypes")));
        s.auth("getStockTypeList.rm", r -> ok("获取成功", s.list("partsTypes")));
        s.auth("getPartCompanyList.rm", r -> {
            List<Map<String, Object>> units = new ArrayList<>();
            for (Object u : (List<?>) s.seed.get("partsUnits")) units.add(map("unitName", u));
            return ok("获取成功", units);
        });
        s.auth("saveUpdatePartsInfo.rm", this::savePart);
        s.auth("updatePartStatus.rm", r -> {
            Map<String, Object> p = find("serviceParts", "partsId", r.get("partsId"));
            if (p == null) return fail(104, "配件不存在");
            if (!"0".equals(r.get("status")) && !"1".equals(r.get("status"))) return fail(104, "状态有误");
            p.put("status", r.get("status"));
            return ok("1".equals(r.get("status")) ? "已启用" : "已停用", null);
        });
        s.auth("deletePart.rm", r -> {
            Map<String, Object> p = find("serviceParts", "partsId", r.get("partsId"));
            if (p == null) return fail(104, "配件不存在");
            s.list("serviceParts").remove(p);
            return ok("删除成功", null);
        });
        // ---- standard parts and project templates, picked into the shop's catalogue ----
        s.auth("getStandardSaleParts.rm", r -> ok("获取成功", page(templates("standardParts", "serviceParts", r, "", "partsName", "oem"), r)));
        s.auth("add2MyPartsList.rm", r -> adopt(r, "partsIds", "standardParts", "serviceParts"));
        s.auth("getProjectTemplateList.rm", r -> ok("获取成功", page(templates("projectTemplates", "serviceProjects", r, r.get("classifyId"), "projectName"), r)));
        s.auth("add2MyProjectList.rm", r -> adopt(r, "serviceProjectIds", "projectTemplates", "serviceProjects"));
        // ---- service projects ----
        s.auth("getCarServiceType.rm", r -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> t : s.list("serviceTypes")) {
                if (!t.get("parentId").equals(r.get("parentId"))) continue;
                types.add(map("serviceClassifyId", t.get("serviceClassifyId"), "classifyName", t.get("classifyName"), "childTypeList", new ArrayList<>()));
            }
            return ok("获取成功", types);
        });
        s.auth("getMyProject.rm", r -> {
            if (employee(r) == null) return fail(104, "无权查看该门店数据");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : shopRows("serviceProjects", r)) {
                if (!r.get("status").isEmpty() && !r.get("status").equals(p.get("status"))) continue;
                if (matches(p, r.get("searchContent"), "projectName", "classifyName")) found.add(0, p);
            }
            return ok("获取成功", page(found, r));
        });
        s.auth("getServiceProjectDetailInfo.rm", r -> {
            Map<String, Object> p = find("serviceProjects", "serviceProjectId", r.get("serviceProjectId"));
            return p == null ? fail(104, "项目不存在") : ok("获取成功", p);
        });
        s.auth("addServiceProject.rm", this::saveProject);
        s.auth("updateServiceProjectStatus.rm", r -> {
            Map<String, Object> p = find("serviceProjects", "serviceProjectId", r.get("serviceProjectId"));
            if (p == null) return fail(104, "项目不存在");
            if (!"0".equals(r.get("status")) && !"1".equals(r.get("status"))) return fail(104, "状态有误");
            p.put("status", r.get("status"));
            return ok("1".equals(r.get("status")) ? "已启用" : "已停用", null);
        });
        s.auth("deleteServiceProject.rm", r -> {
            Map<String, Object> p = find("serviceProjects", "serviceProjectId", r.get("serviceProjectId"));
            if (p == null) return fail(104, "项目不存在");
            s.list("serviceProjects").remove(p);
            return ok("删除成功", null);
        });
        // ---- stock and bills ----
        s.auth("getWarehouseList.rm", r -> ok("获取成功", shopRows("warehouses", r)));
        s.auth("getStockPartsList.rm", this::stockParts);
        s.auth("getPartsSaleCalcTable.rm", r -> {
            Map<String, Object> p = find("serviceParts", "partsId", r.get("partsId"));
            if (p == null) return fail(104, "配件不存在");
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -29);
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
            Map<String, Integer> sold = sold(r.get("partsId"), date.format(day.getTime()));
            List<Map<String, Object>> trend = new ArrayList<>();
            int total = 0;
            for (int i = 0; i < 30; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                int n = sold.getOrDefault(date.format(day.getTime()), 0);
                total += n;
                trend.add(map("quantity", String.valueOf(n), "outTime", new SimpleDateFormat("MM-dd").format(day.getTime())));
            }
            return ok("获取成功", map("quantity", String.valueOf(total), "trend", trend));
        });
        s.auth("createIntoWarehouseNoBuy.rm", r -> stockIn(r, false));
        s.auth("intoWarehouse.rm", r -> stockIn(r, true));
        s.auth("getStockOrderList.rm", r -> {
            if (employee(r) == null) return fail(104, "无权查看该门店数据");
            List<Map<String, Object>> found = new ArrayList<>();
            // the filter's in/out choice is 1 in, 2 out; out bills are billType 0
            String billType = "2".equals(r.get("billType")) ? "0" : r.get("billType");
            for (Map<String, Object> b : shopRows("stockBills", r)) {
                if (!r.get("billNo").isEmpty() && !((String) b.get("billNo")).contains(r.get("billNo"))) continue;
                boolean in = "1".equals(b.get("billType"));
                String day = ((String) b.get("createDate")).substring(0, 10);
                if (!billType.isEmpty() && !billType.equals(b.get("billType"))) continue;
                if (in && !r.get("inBillType").isEmpty() && !r.get("inBillType").equals(b.get("inBillType"))) continue;
                if (!in && !r.get("outBillType").isEmpty() && !r.get("outBillType").equals(b.get("outBillType"))) continue;
                if (in && !r.get("inBillStatus").isEmpty() && !r.get("inBillStatus").equals(b.get("inBillStatus"))) continue;
                if (!in && !r.get("outBillStatus").isEmpty() && !r.get("outBillStatus").equals(b.get("outBillStatus"))) continue;
                if (!matches(b, r.get("supplierName"), "supplierName")) continue;
                if (!r.get("startTime").isEmpty() && day.compareTo(r.get("startTime")) < 0) continue;
                if (!r.get("endTime").isEmpty() && day.compareTo(r.get("endTime")) > 0) continue;
                found.add(0, b);
            }
            return ok("获取成功", page(found, r));
        });
        s.auth("getInStockOrderType.rm", r -> ok("获取成功", dictionary("inBillTypes")));
        s.auth("getOutStockOrderType.rm", r -> ok("获取成功", dictionary("outBillTypes")));
        s.auth("getInStockOrderStatus.rm", r -> ok("获取成功", dictionary("inBillStatus")));
        s.auth("getOutStockOrderStatus.rm", r -> ok("获取成功", dictionary("outBillStatus")));
        s.auth("getStockOrderDetail.rm", r -> {
            Map<String, Object> b = find("stockBills", "billId", r.get("billId"));
            return b == null || !b.get("billType").equals(r.get("billType")) ? fail(104, "单据不存在") : ok("获取成功", b);
        });
        s.auth("getStockOrderDetailFromBuy.rm", r -> {
            for (Map<String, Object> b : purchases) if (b.get("billId").equals(r.get("billId"))) return ok("获取成功", b);
            return fail(104, "采购单不存在");
        });
        // ---- suppliers ----
        s.auth("getBusinessInfoList.rm", r -> {
            if (employee(r) == null) return fail(104, "无权查看该门店数据");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> b : shopRows("suppliers", r)) found.add(0, b);
            return ok("获取成功", page(found, r));
        });
        s.auth("createProductBusiness.rm", r -> {
            if (employee(r) == null) return fail(104, "无权操作该门店");
            if (r.get("supplierName").trim().isEmpty() || r.get("linkman").trim().isEmpty() || r.get("phone").trim().isEmpty()) {
                return fail(104, "请填写供应商名称、联系人和电话");
            }
            Map<String, Object> b = map("supplierId", id(), "groupId", r.get("groupId"), "shopId", r.get("shopId"));
            for (String k : SUPPLIER_FIELDS) b.put(k, r.get(k));
            s.list("suppliers").add(b);
            return ok("保存成功", null);
        });
        // ---- approvals ----
        s.auth("getOpprovalDataList.rm", r -> {
            Map<String, Object> me = employee(r);
            if (me == null) return fail(104, "无权查看该门店数据");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> a : approvals) {
                if (!a.get("shopId").equals(r.get("shopId"))) continue;
                boolean open = a.get("status").equals(0);
                if ("1".equals(r.get("nodeStatus")) ? open : !open && me.get("employeeName").equals(a.get("operatorName"))) found.add(0, a);
            }
            return ok("获取成功", page(found, r));
        });
        s.auth("getUnApprovalCheckCount.rm", r -> {
            if (employee(r) == null) return fail(104, "无权查看该门店数据");
            int n = 0;
            for (Map<String, Object> a : approvals) if (a.get("shopId").equals(r.get("shopId")) && a.get("status").equals(0)) n++;
            return ok("获取成功", map("auditNo", n == 0 ? "" : String.valueOf(n)));
        });
        s.auth("getApprovalOrderDetail.rm", r -> {
            Map<String, Object> a = approval(r);
            return a == null ? fail(104, "审批不存在") : ok("获取成功", a);
        });
        s.auth("doOperatorApproval.rm", this::decide);
        // ---- stock-takes ----
        s.auth("createCheckStockOrder.rm", this::createStocktaking);
        s.auth("getCheckStockList.rm", r -> {
            if (employee(r) == null) return fail(104, "无权查看该门店数据");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : stocktakings) {
                if (!t.get("shopId").equals(r.get("shopId"))) continue;
                if (!r.get("status").isEmpty() && !r.get("status").equals(t.get("status"))) continue;
                if (!r.get("warehouseId").isEmpty() && !r.get("warehouseId").equals(t.get("warehouseId"))) continue;
                if (!((String) t.get("stocktakingBillNo")).contains(r.get("billNo"))) continue;
                if (!matches(t, r.get("employeeName"), "madeByEmployeeName")) continue;
                String day = ((String) t.get("startTime")).substring(0, 10);
                if (!r.get("startTime").isEmpty() && day.compareTo(r.get("startTime")) < 0) continue;
                if (!r.get("endTime").isEmpty() && day.compareTo(r.get("endTime")) > 0) continue;
                found.add(0, top(t));
            }
            return ok("获取成功", page(found, r));
        });
        s.auth("getCheckStockStatusList.rm", r -> ok("获取成功", dictionary("checkStatus")));
        s.auth("getStockOrderTopDetail.rm", r -> {
            Map<String, Object> t = stocktaking(r);
            return t == null ? fail(104, "盘点单不存在") : ok("获取成功", top(t));
        });
        s.auth("getCheckStockOrderDetailPartsList.rm", r -> {
            Map<String, Object> t = stocktaking(r);
            if (t == null) return fail(104, "盘点单不存在");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> line : lines(t)) {
                Map<String, Object> row = lineRow(line);
                if (!matches(row, r.get("partsName"), "partsName") || !matches(row, r.get("oem"), "oem") || !matches(row, r.get("brand"), "brand")) continue;
                if (!matches(row, r.get("partsNo"), "partsNo") || !matches(row, r.get("locationCode"), "locationCode")) continue;
                if (!r.get("classifyId").isEmpty() && !r.get("classifyId").equals(row.get("classifyId"))) continue;
                // type 0 只看差值配件, 1 只看未盘点配件; status is the part's own (1 在售, 0 停售)
                if ("0".equals(r.get("type")) && difference(line) == 0 || "1".equals(r.get("type")) && !((String) line.get("afterQuantity")).isEmpty()) continue;
                if (!r.get("status").isEmpty() && !r.get("status").equals(row.get("status"))) continue;
                found.add(row);
            }
            return ok("获取成功", page(found, r));
        });
        s.auth("editCheckStockOrderPartsCount.rm", r -> {
            Map<String, Object> line = line(r.get("stocktakingBillPartsId"));
            if (line == null) return fail(104, "盘点配件不存在");
            if (!r.get("quantity").matches("\\d{1,6}")) return fail(104, "请输入正确的盘后数量");
            line.put("afterQuantity", String.valueOf(Integer.parseInt(r.get("quantity"))));
            return ok("修改成功", null);
        });
        s.auth("resetCheckStockOrderPartsCount.rm", r -> {
            Map<String, Object> t = stocktaking(r);
            if (t == null || !open(t)) return fail(104, "盘点单不可修改");
            for (Map<String, Object> line : lines(t)) line.put("afterQuantity", line.get("beforeQuantity"));
            return ok("回填成功", null);
        });
        s.auth("checkHasNoCheck.rm", r -> {
            Map<String, Object> t = stocktaking(r);
            if (t == null || !open(t)) return fail(104, "盘点单不可提交");
            if (lines(t).isEmpty()) return fail(104, "请先添加盘点配件");
            for (Map<String, Object> line : lines(t)) {
                if (((String) line.get("afterQuantity")).isEmpty()) return fail(104, "还有配件未盘点：" + part(line).get("partsName"));
            }
            return ok("盘点已完成", null);
        });
        s.auth("getCheckStockDifferentPartsList.rm", r -> {
            Map<String, Object> t = stocktaking(r);
            if (t == null) return fail(104, "盘点单不存在");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> line : lines(t)) if (difference(line) != 0) found.add(lineRow(line));
            return ok("获取成功", page(found, r));
        });
        s.auth("sure2ConfirmCheckStockOrderCommit.rm", this::confirmStocktaking);
        s.auth("cancelCheckStockOrder.rm", r -> {
            Map<String, Object> t = stocktaking(r);
            if (t == null || !open(t)) return fail(104, "该盘点单不能作废");
            t.put("status", "-1");
            return ok("已作废", null);
        });
        s.auth("getAddStockPartsList.rm", r -> {
            Map<String, Object> t = stocktaking(r);
            if (t == null) return fail(104, "盘点单不存在");
            List<Map<String, Object>> rows = new ArrayList<>();
            int left = 0;
            for (Map<String, Object> p : addable(t, r)) {
                Map<String, Object> row = new LinkedHashMap<>(p), line = lineOf(t, p);
                row.put("stocktakingBillPartsId", line == null ? "" : line.get("stocktakingBillPartsId"));
                if (line == null) left++;
                rows.add(row);
            }
            return ok("获取成功", map("partsList", page(rows, r), "noAddNo", String.valueOf(left)));
        });
        s.auth("add2MyCheckOrder.rm", r -> {
            Map<String, Object> t = stocktaking(r), p = find("serviceParts", "partsId", r.get("partsId"));
            if (t == null || !open(t)) return fail(104, "盘点单不可修改");
            if (p == null || !t.get("shopId").equals(p.get("shopId"))) return fail(104, "配件不存在");
            if (lineOf(t, p) != null) return fail(104, "该配件已在盘点单中");
            addLine(t, p);
            return ok("已添加", null);
        });
        s.auth("addAllCheckStockParts.rm", r -> {
            Map<String, Object> t = stocktaking(r);
            if (t == null || !open(t)) return fail(104, "盘点单不可修改");
            int n = 0;
            for (Map<String, Object> p : addable(t, r)) {
                if (lineOf(t, p) != null) continue;
                addLine(t, p);
                n++;
            }
            return ok("已添加" + n + "种配件", null);
        });
        s.auth("removeMyCheckOrderParts.rm", r -> {
            for (Map<String, Object> t : stocktakings) {
                for (Map<String, Object> line : lines(t)) {
                    if (!line.get("stocktakingBillPartsId").equals(r.get("stocktakingBillPartsId"))) continue;
                    if (!open(t)) return fail(104, "盘点单不可修改");
                    lines(t).remove(line);
                    return ok("已移除", null);
                }
            }
            return fail(104, "盘点配件不存在");
        });
        s.auth("getSinglePartsStockInfo.rm", r -> {
            Map<String, Object> line = line(r.get("stocktakingBillPartsId"));
            return line == null ? fail(104, "盘点配件不存在") : ok("获取成功", lineRow(line));
        });
        restock(); // the seed's parts hold what the seed's bills booked
    }

    // ---- catalogue ----

    private Map<String, Object> savePart(StandInServer.Req r) {
        Map<String, Object> p;
        if (r.get("partsId").isEmpty()) {
            if (employee(r) == null) return fail(104, "无权操作该门店");
            p = new LinkedHashMap<>();
            p.put("partsId", id());
            p.put("groupId", r.get("groupId"));
            p.put("shopId", r.get("shopId"));
            p.put("partsNo", "PJ" + String.format("%06d", ++serial));
            p.put("status", "1");
            p.put("isStandard", "0");
            p.put("templateId", "");
            p.put("quantity", 0);
            p.put("netQuantity", "0");
            p.put("isWarning", "0");
            p.put("sales30", "0");
        } else if ((p = find("serviceParts", "partsId", r.get("partsId"))) == null) {
            return fail(104, "配件不存在");
        }
        if (r.get("partsName").trim().isEmpty()) return fail(104, "请输入配件名称");
        if (!money(r.get("cost")) || !money(r.get("price"))) return fail(104, "请输入正确的成本和售价");
        if (!r.get("warning").matches("\\d{0,6}")) return fail(104, "库存预警请输入整数");
        for (String k : PART_FIELDS) p.put(k, r.get(k));
        p.put("newestCost", r.get("cost"));
        if (!s.list("serviceParts").contains(p)) s.list("serviceParts").add(p);
        restock();
        return ok("保存成功", null);
    }

    private Map<String, Object> saveProject(StandInServer.Req r) {
        Map<String, Object> p;
        if (r.get("serviceProjectId").isEmpty()) {
            if (employee(r) == null) return fail(104, "无权操作该门店");
            p = new LinkedHashMap<>();
            p.put("serviceProjectId", id());
            p.put("groupId", r.get("groupId"));
            p.put("shopId", r.get("shopId"));
            p.put("status", "1");
            p.put("isStandard", "0");
            p.put("templateId", "");
        } else if ((p = find("serviceProjects", "serviceProjectId", r.get("serviceProjectId"))) == null) {
            return fail(104, "项目不存在");
        }
        if (r.get("projectName").trim().isEmpty()) return fail(104, "请输入项目名称");
        if (!money(r.get("unitPrice")) || !money(r.get("manHour"))) return fail(104, "请输入正确的工时单价和工时");
        List<Map<String, Object>> parts = new ArrayList<>();
        BigDecimal partsAmount = BigDecimal.ZERO;
        List<Map<String, Object>> sent = r.get("parts").isEmpty() ? new ArrayList<>()
                : GSON.fromJson(r.get("parts"), new TypeToken<List<Map<String, Object>>>() {}.getType());
        for (Map<String, Object> line : sent) {
            Map<String, Object> part = picked("serviceParts", r, line);
            if (part == null) return fail(104, "配件不存在");
            int quantity = ((Number) line.get("quantity")).intValue();
            Map<String, Object> row = new LinkedHashMap<>(part);
            row.put("projectPartsId", id());
            row.put("serviceProjectId", p.get("serviceProjectId"));
            row.put("quantity", quantity);
            parts.add(row);
            partsAmount = partsAmount.add(new BigDecimal((String) part.get("price")).multiply(BigDecimal.valueOf(quantity)));
        }
        for (String k : new String[]{"projectName", "classifyId", "classifyName", "classifyPid", "classifyPname", "unitPrice", "manHour", "isOneKey", "isCommon"}) {
            p.put(k, r.get(k));
        }
        p.put("hourAmount", amount(new BigDecimal(r.get("unitPrice")).multiply(new BigDecimal(r.get("manHour")))));
        p.put("partsAmount", amount(partsAmount));
        p.put("parts", parts);
        p.put("partsList", parts);
        if (!s.list("serviceProjects").contains(p)) s.list("serviceProjects").add(p);
        return ok("保存成功", null);
    }

    /** The templates (of the class asked for, matching the text) each marked hadAdd "1" when the shop already holds a row made from it. */
    private List<Map<String, Object>> templates(String key, String store, StandInServer.Req r, String classifyId, String... names) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> t : s.list(key)) {
            if (!classifyId.isEmpty() && !classifyId.equals(t.get("classifyId"))) continue;
            if (!matches(t, r.get("searchContent"), names)) continue;
            Map<String, Object> item = new LinkedHashMap<>(t);
            item.put("isStandard", "1");
            Map<String, Object> row = adopted(store, r, t.get("templateId"));
            String idKey = store.equals("serviceParts") ? "partsId" : "serviceProjectId";
            item.put("hadAdd", row == null ? "0" : "1");
            item.put(idKey, row == null ? "" : row.get(idKey));
            if (store.equals("serviceProjects")) {
                item.put("hourAmount", amount(new BigDecimal((String) t.get("unitPrice")).multiply(new BigDecimal((String) t.get("manHour")))));
                item.put("partsAmount", "0.00");
                item.put("isClubService", "0");
            }
            found.add(item);
        }
        return found;
    }

    private Map<String, Object> adopted(String store, StandInServer.Req r, Object templateId) {
        for (Map<String, Object> m : shopRows(store, r)) if (templateId.equals(m.get("templateId"))) return m;
        return null;
    }

    /** The part or project a sent line names: by its id, or, its id empty, the request shop's row adopted from its templateId; null if none. */
    Map<String, Object> picked(String store, StandInServer.Req r, Map<String, Object> line) {
        String idKey = store.equals("serviceParts") ? "partsId" : "serviceProjectId";
        Object id = line.get(idKey), templateId = line.get("templateId");
        if (id != null && !id.toString().isEmpty()) return find(store, idKey, id.toString());
        return templateId == null || templateId.toString().isEmpty() ? null : adopted(store, r, templateId);
    }

    /** Each template named (comma-joined ids) becomes a row of the shop's parts or projects; one the shop already holds is left as it is. */
    private Map<String, Object> adopt(StandInServer.Req r, String idsKey, String key, String store) {
        if (employee(r) == null) return fail(104, "无权操作该门店");
        List<Map<String, Object>> picked = new ArrayList<>();
        for (String id : r.get(idsKey).split(",")) {
            Map<String, Object> t = find(key, "templateId", id.trim());
            if (t == null) return fail(104, "模板不存在");
            if (adopted(store, r, t.get("templateId")) == null && !picked.contains(t)) picked.add(t);
        }
        for (Map<String, Object> t : picked) {
            Map<String, Object> p = new LinkedHashMap<>(t);
            p.put("groupId", r.get("groupId"));
            p.put("shopId", r.get("shopId"));
            p.put("status", "1");
            p.put("isStandard", "1");
            if (store.equals("serviceParts")) {
                p.put("partsId", id());
                p.put("partsNo", "PJ" + String.format("%06d", ++serial));
                for (String k : PART_FIELDS) p.putIfAbsent(k, "");
                p.put("newestCost", t.get("cost"));
                p.put("quantity", 0);
                p.put("netQuantity", "0");
                p.put("isWarning", "0");
                p.put("sales30", "0");
            } else {
                p.put("serviceProjectId", id());
                p.put("isOneKey", "0");
                p.put("isCommon", "0");
                p.put("hourAmount", amount(new BigDecimal((String) t.get("unitPrice")).multiply(new BigDecimal((String) t.get("manHour")))));
                p.put("partsAmount", "0.00");
                p.put("parts", new ArrayList<>());
                p.put("partsList", new ArrayList<>());
            }
            s.list(store).add(p);
        }
        if (store.equals("serviceParts")) restock();
        return ok("添加成功", null);
    }

    // ---- stock ----

    /** Each part's quantity summed from the shop's bills in force, its warning flag and its sales of the last 30 days. */
    private void restock() {
        String since = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 29L * 24 * 3600 * 1000));
        for (Map<String, Object> p : s.list("serviceParts")) {
            int quantity = 0, sales = 0;
            for (Map<String, Object> b : s.list("stockBills")) {
                boolean in = "1".equals(b.get("billType"));
                if (!"1".equals(b.get(in ? "inBillStatus" : "outBillStatus"))) continue;
                for (Map<String, Object> line : listOf(b, "partsList")) {
                    if (!p.get("partsId").equals(line.get("partsId"))) continue;
                    int n = ((Number) line.get("quantity")).intValue();
                    quantity += in ? n : -n;
                }
            }
            for (int n : sold((String) p.get("partsId"), since).values()) sales += n;
            p.put("quantity", quantity);
            p.put("netQuantity", String.valueOf(quantity));
            String warning = String.valueOf(p.get("warning"));
            p.put("isWarning", warning.matches("\\d+") && quantity < Integer.parseInt(warning) ? "1" : "0");
            p.put("sales30", String.valueOf(sales));
        }
    }

    /** The part's sales per day (yyyy-MM-dd) from the day given: sale-out bills in force. */
    private Map<String, Integer> sold(String partsId, String since) {
        Map<String, Integer> days = new LinkedHashMap<>();
        for (Map<String, Object> b : s.list("stockBills")) {
            if (!"0".equals(b.get("billType")) || !"1".equals(b.get("outBillStatus")) || !"1".equals(b.get("outBillType"))) continue;
            for (Map<String, Object> line : listOf(b, "partsList")) {
                if (partsId.equals(line.get("partsId"))) days.merge(((String) b.get("createDate")).substring(0, 10), ((Number) line.get("quantity")).intValue(), Integer::sum);
            }
        }
        days.keySet().removeIf(day -> day.compareTo(since) < 0);
        return days;
    }

    /** Books the parts a finished work order issued on its 开单出库 bill (outBillType 1), those of intoOut first on a 即时入库 bill (inBillType 3). */
    void issue(Map<String, Object> order, Map<String, Object> user, List<Map<String, Object>> issued, List<Map<String, Object>> intoOut) {
        StandInServer.Req shop = in(order, user);
        List<Map<String, Object>> houses = shopRows("warehouses", shop);
        Map<String, Object> house = houses.isEmpty() ? map("warehouseId", "", "warehouseName", "") : houses.get(0);
        if (!intoOut.isEmpty()) s.list("stockBills").add(bill(shop, "1", "3", orderLines(intoOut), total(orderLines(intoOut)), house));
        s.list("stockBills").add(bill(shop, "0", "1", orderLines(issued), total(orderLines(issued)), house));
        restock();
    }

    /** A request of the user on the shop of the row (a work order): its groupId and shopId. */
    static StandInServer.Req in(Map<String, Object> row, Map<String, Object> user) {
        StandInServer.Req shop = new StandInServer.Req(new java.util.HashMap<>(), user);
        shop.form.put("groupId", (String) row.get("groupId"));
        shop.form.put("shopId", (String) row.get("shopId"));
        return shop;
    }

    private static List<Map<String, Object>> orderLines(List<Map<String, Object>> parts) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> p : parts) {
            int quantity = new BigDecimal(String.valueOf(p.get("quantity"))).intValue();
            lines.add(map("partsId", p.get("partsId"), "partsName", p.get("partsName"), "quantity", quantity, "price", p.get("price"),
                    "amount", amount(new BigDecimal((String) p.get("price")).multiply(BigDecimal.valueOf(quantity))), "taxRatio", ""));
        }
        return lines;
    }

    private Map<String, Object> stockParts(StandInServer.Req r) {
        if (employee(r) == null) return fail(104, "无权查看该门店数据");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : shopRows("serviceParts", r)) {
            if (!"1".equals(p.get("status")) || !matches(p, r.get("searchContent"), "partsName", "oem")) continue;
            if (!r.get("classifyId").isEmpty() && !r.get("classifyId").equals(p.get("classifyId"))) continue;
            if ("1".equals(r.get("isWarning")) && !"1".equals(p.get("isWarning"))) continue;
            found.add(0, p);
        }
        Comparator<Map<String, Object>> byStock = Comparator.comparingInt(p -> ((Number) p.get("quantity")).intValue());
        if ("2".equals(r.get("sortType"))) found.sort(byStock.reversed());
        if ("3".equals(r.get("sortType"))) found.sort(byStock);
        if ("4".equals(r.get("sortType"))) found.sort(Comparator.comparingInt((Map<String, Object> p) -> Integer.parseInt((String) p.get("sales30"))).reversed());
        return ok("获取成功", page(found, r));
    }

    /** The bill's lines from the partsList JSON sent, each with the part's name; null if a part or figure is wrong. */
    private List<Map<String, Object>> billLines(StandInServer.Req r) {
        List<Map<String, Object>> lines = new ArrayList<>();
        List<Map<String, Object>> sent = GSON.fromJson(r.get("partsList"), new TypeToken<List<Map<String, Object>>>() {}.getType());
        if (sent == null || sent.isEmpty()) return null;
        for (Map<String, Object> line : sent) {
            Map<String, Object> part = picked("serviceParts", r, line);
            int quantity = ((Number) line.get("quantity")).intValue();
            String price = String.valueOf(line.get("price"));
            if (part == null || !part.get("shopId").equals(r.get("shopId")) || quantity <= 0 || !money(price)) return null;
            lines.add(map("partsId", part.get("partsId"), "partsName", part.get("partsName"), "quantity", quantity, "price", price,
                    "amount", amount(new BigDecimal(price).multiply(BigDecimal.valueOf(quantity))), "taxRatio", line.containsKey("taxRatio") ? line.get("taxRatio") : ""));
        }
        return lines;
    }

    private Map<String, Object> stockIn(StandInServer.Req r, boolean purchase) {
        Map<String, Object> me = employee(r);
        if (me == null) return fail(104, "无权操作该门店");
        List<Map<String, Object>> lines = billLines(r);
        if (lines == null) return fail(104, "入库配件有误");
        Map<String, Object> house = null;
        for (Map<String, Object> w : shopRows("warehouses", r)) if (w.get("warehouseId").equals(r.get("warehouseId"))) house = w;
        if (house == null) return fail(104, "请选择入库仓库");
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> line : lines) total = total.add(new BigDecimal((String) line.get("amount")));
        if (!purchase) {
            Map<String, Object> b = bill(r, "1", "2", lines, amount(total), house);
            b.put("employeeName", r.get("inEmployeeName").isEmpty() ? me.get("employeeName") : r.get("inEmployeeName"));
            b.put("remark", r.get("remark"));
            s.list("stockBills").add(b);
            restock();
            return ok("入库成功", null);
        }
        if (!"1".equals(r.get("payType")) && !"2".equals(r.get("payType"))) return fail(104, "请选择支付方式");
        if (!money(r.get("amount"))) return fail(104, "请输入实付金额");
        for (String k : new String[]{"freight", "otherFee"}) if (!r.get(k).isEmpty() && !money(r.get(k))) return fail(104, "费用有误");
        Map<String, Object> b = bill(r, "2", "1", lines, r.get("amount"), house);
        b.put("purchaseBillNo", "CG" + b.get("billNo").toString().substring(2));
        b.put("status", "0");
        b.put("inBillStatus", "0");
        b.put("payType", r.get("payType"));
        b.put("purchaseEmployeeName", r.get("employeeName"));
        b.put("employeeName", r.get("inEmployeeName").isEmpty() ? me.get("employeeName") : r.get("inEmployeeName"));
        b.put("freight", r.get("freight"));
        b.put("otherFee", r.get("otherFee"));
        b.put("supplierName", r.get("supplierName"));
        purchases.add(b);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("approvalId", id());
        a.put("groupId", r.get("groupId"));
        a.put("shopId", r.get("shopId"));
        a.put("type", "1");
        a.put("typeName", "采购审批");
        a.put("busId", b.get("billId"));
        a.put("initiatorName", me.get("employeeName"));
        a.put("operatorName", "");
        a.put("doTime", b.get("createDate"));
        a.put("status", 0);
        a.put("remark", "");
        a.put("currentLevel", 1);
        a.put("approvalNode", new ArrayList<>(java.util.Collections.singletonList(map("level", 1, "employeeName", "", "status", 0, "doTime", ""))));
        a.put("purchaseBillNo", b.get("purchaseBillNo"));
        a.put("purchaseAmount", b.get("amount"));
        for (String k : new String[]{"inBillNo", "inAmount", "outBillNo", "outAmount", "stocktakingBillNo", "stockQuantity"}) a.put(k, "");
        approvals.add(a);
        return ok("提交成功，等待审批", null);
    }

    /** A bill of the shop: billType 1 in (inBillType), 0 out (outBillType), in force, with every field the bill screens read. */
    private Map<String, Object> bill(StandInServer.Req r, String billType, String kind, List<Map<String, Object>> lines, String amount, Map<String, Object> house) {
        Date now = new Date();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("billId", id());
        b.put("billNo", ("1".equals(billType) ? "RK" : "0".equals(billType) ? "CK" : "CG") + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%03d", ++serial % 1000));
        b.put("groupId", r.get("groupId"));
        b.put("shopId", r.get("shopId"));
        b.put("billType", billType);
        b.put("inBillType", "1".equals(billType) ? kind : "");
        b.put("inBillStatus", "1".equals(billType) ? "1" : "");
        b.put("outBillType", "0".equals(billType) ? kind : "");
        b.put("outBillStatus", "0".equals(billType) ? "1" : "");
        b.put("warehouseId", house.get("warehouseId"));
        b.put("warehouseName", house.get("warehouseName"));
        b.put("amount", amount);
        b.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        b.put("partsList", lines);
        Map<String, Object> me = employee(r);
        b.put("employeeName", me == null ? "" : me.get("employeeName"));
        for (String k : new String[]{"purchaseEmployeeName", "payType", "freight", "otherFee", "taxRatio", "purchaseBillNo", "status", "approvalId", "supplierName"}) {
            b.put(k, "");
        }
        return b;
    }

    // ---- approvals ----

    private Map<String, Object> approval(StandInServer.Req r) {
        for (Map<String, Object> a : approvals) if (a.get("approvalId").equals(r.get("approvalId")) && a.get("shopId").equals(r.get("shopId"))) return a;
        return null;
    }

    /** status 1 agrees (the purchase goes into stock), 2 refuses; an approval is decided once. */
    private Map<String, Object> decide(StandInServer.Req r) {
        Map<String, Object> me = employee(r), a = approval(r);
        if (me == null) return fail(104, "无权操作该门店");
        if (a == null) return fail(104, "审批不存在");
        if (!a.get("status").equals(0)) return fail(104, "该审批已处理");
        if (!"1".equals(r.get("status")) && !"2".equals(r.get("status"))) return fail(104, "请选择同意或拒绝");
        if ("2".equals(r.get("status")) && r.get("remark").trim().isEmpty()) return fail(104, "请填写拒绝理由");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int status = Integer.parseInt(r.get("status"));
        a.put("status", status);
        a.put("remark", r.get("remark"));
        a.put("operatorName", me.get("employeeName"));
        a.put("approvalNode", new ArrayList<>(java.util.Collections.singletonList(map("level", 1, "employeeName", me.get("employeeName"), "status", status, "doTime", now))));
        for (Map<String, Object> b : purchases) {
            if (!b.get("billId").equals(a.get("busId"))) continue;
            if (status == 2) {
                b.put("status", "-1");
                b.put("inBillStatus", "-1");
                continue;
            }
            b.put("status", "2");
            b.put("inBillStatus", "2");
            Map<String, Object> in = bill(r, "1", "1", listOf(b, "partsList"), (String) b.get("amount"), b);
            in.put("employeeName", b.get("employeeName"));
            in.put("purchaseEmployeeName", b.get("purchaseEmployeeName"));
            in.put("payType", b.get("payType"));
            in.put("freight", b.get("freight"));
            in.put("otherFee", b.get("otherFee"));
            in.put("supplierName", b.get("supplierName"));
            s.list("stockBills").add(in);
            restock();
        }
        return ok(status == 1 ? "已同意" : "已拒绝", null);
    }

    // ---- stock-takes ----

    private Map<String, Object> createStocktaking(StandInServer.Req r) {
        Map<String, Object> me = employee(r);
        if (me == null) return fail(104, "无权操作该门店");
        Map<String, Object> house = null;
        for (Map<String, Object> w : shopRows("warehouses", r)) if (w.get("warehouseId").equals(r.get("warehouseId"))) house = w;
        if (house == null) return fail(104, "请选择盘点仓库");
        if (!"1".equals(r.get("type")) && !"2".equals(r.get("type"))) return fail(104, "请选择盘点范围");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("stocktakingBillId", id());
        t.put("stocktakingBillNo", "PD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++serial % 1000));
        t.put("groupId", r.get("groupId"));
        t.put("shopId", r.get("shopId"));
        t.put("warehouseId", house.get("warehouseId"));
        t.put("warehouseName", house.get("warehouseName"));
        t.put("type", r.get("type"));
        t.put("status", "0");
        t.put("madeByEmployeeName", me.get("employeeName"));
        t.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        t.put("lines", new ArrayList<Map<String, Object>>());
        if ("1".equals(r.get("type"))) for (Map<String, Object> p : shopRows("serviceParts", r)) if ("1".equals(p.get("status"))) addLine(t, p);
        stocktakings.add(t);
        return ok("创建成功", top(t));
    }

    private void addLine(Map<String, Object> t, Map<String, Object> part) {
        lines(t).add(map("stocktakingBillPartsId", id(), "stocktakingBillId", t.get("stocktakingBillId"), "partsId", part.get("partsId"),
                "beforeQuantity", String.valueOf(part.get("quantity")), "afterQuantity", ""));
    }

    /** The parts of the stock-take's shop that the sent filters match (of the status sent, enabled ones if none), newest first. */
    private List<Map<String, Object>> addable(Map<String, Object> t, StandInServer.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        String status = r.get("status").isEmpty() ? "1" : r.get("status");
        for (Map<String, Object> p : s.list("serviceParts")) {
            if (!t.get("shopId").equals(p.get("shopId")) || !status.equals(p.get("status"))) continue;
            if (!r.get("classifyId").isEmpty() && !r.get("classifyId").equals(p.get("classifyId"))) continue;
            boolean all = true;
            for (String k : new String[]{"partsName", "oem", "brand", "partsNo", "locationCode", "model"}) all &= matches(p, r.get(k), k);
            if (all) found.add(0, p);
        }
        return found;
    }

    private static Map<String, Object> lineOf(Map<String, Object> t, Map<String, Object> part) {
        for (Map<String, Object> line : lines(t)) if (line.get("partsId").equals(part.get("partsId"))) return line;
        return null;
    }

    private static boolean open(Map<String, Object> t) {
        return "0".equals(t.get("status")) || "4".equals(t.get("status"));
    }

    private Map<String, Object> stocktaking(StandInServer.Req r) {
        for (Map<String, Object> t : stocktakings) if (t.get("stocktakingBillId").equals(r.get("stocktakingBillId"))) return t;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> t) {
        return (List<Map<String, Object>>) t.get("lines");
    }

    private Map<String, Object> line(String id) {
        for (Map<String, Object> t : stocktakings) for (Map<String, Object> line : lines(t)) if (line.get("stocktakingBillPartsId").equals(id)) return line;
        return null;
    }

    private Map<String, Object> part(Map<String, Object> line) {
        Map<String, Object> p = find("serviceParts", "partsId", (String) line.get("partsId"));
        return p == null ? map("partsName", "") : p;
    }

    /** The count less the stock before it, 0 while not counted. */
    private static int difference(Map<String, Object> line) {
        String after = (String) line.get("afterQuantity");
        return after.isEmpty() ? 0 : Integer.parseInt(after) - Integer.parseInt((String) line.get("beforeQuantity"));
    }

    /** The head of a stock-take as StockOrder (quantity = parts on it). */
    private static Map<String, Object> top(Map<String, Object> t) {
        Map<String, Object> o = new LinkedHashMap<>(t);
        o.remove("lines");
        o.put("quantity", String.valueOf(lines(t).size()));
        o.put("approvalId", "");
        return o;
    }

    /** A stock-take line as ServiceParts: the part's fields with the line's stock before, count and difference. */
    private Map<String, Object> lineRow(Map<String, Object> line) {
        Map<String, Object> row = new LinkedHashMap<>(part(line));
        row.putAll(line);
        row.put("difQuantity", String.valueOf(difference(line)));
        return row;
    }

    /** Books each counted difference as a stock-take in (inBillType 5) or out (outBillType 4) bill; the stock-take is done. */
    private Map<String, Object> confirmStocktaking(StandInServer.Req r) {
        Map<String, Object> t = stocktaking(r);
        if (t == null || !open(t)) return fail(104, "盘点单不可提交");
        List<Map<String, Object>> gains = new ArrayList<>(), losses = new ArrayList<>();
        for (Map<String, Object> line : lines(t)) {
            if (((String) line.get("afterQuantity")).isEmpty()) return fail(104, "还有配件未盘点：" + part(line).get("partsName"));
            int d = difference(line);
            Map<String, Object> part = part(line);
            String price = part.get("cost") == null ? "0" : (String) part.get("cost");
            Map<String, Object> l = map("partsId", line.get("partsId"), "partsName", part.get("partsName"), "quantity", Math.abs(d), "price", price,
                    "amount", amount(new BigDecimal(price).multiply(BigDecimal.valueOf(Math.abs(d)))), "taxRatio", "");
            if (d > 0) gains.add(l);
            if (d < 0) losses.add(l);
        }
        StandInServer.Req shop = new StandInServer.Req(new java.util.HashMap<>(), r.user);
        shop.form.put("groupId", (String) t.get("groupId"));
        shop.form.put("shopId", (String) t.get("shopId"));
        if (!gains.isEmpty()) s.list("stockBills").add(bill(shop, "1", "5", gains, total(gains), t));
        if (!losses.isEmpty()) s.list("stockBills").add(bill(shop, "0", "4", losses, total(losses), t));
        t.put("status", "1");
        restock();
        return ok("平库成功", null);
    }

    private static String total(List<Map<String, Object>> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> l : lines) sum = sum.add(new BigDecimal((String) l.get("amount")));
        return amount(sum);
    }

    // ---- helpers ----

    /** One of the code/text lists of seed key stockDictionaries, fresh rows each time (the dialogs mark their picks on them). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> dictionary(String name) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : ((Map<String, List<Map<String, Object>>>) s.seed.get("stockDictionaries")).get(name)) rows.add(new LinkedHashMap<>(m));
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    private List<Map<String, Object>> shopRows(String key, StandInServer.Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : s.list(key)) if (r.get("shopId").equals(m.get("shopId"))) rows.add(m);
        return rows;
    }

    private Map<String, Object> find(String key, String idKey, String id) {
        for (Map<String, Object> m : s.list(key)) if (id.equals(m.get(idKey))) return m;
        return null;
    }

    /** The user's employee row in the shop the request names, or null. */
    Map<String, Object> employee(StandInServer.Req r) {
        for (Map<String, Object> shop : s.list("workshops")) {
            if (!shop.get("shopId").equals(r.get("shopId")) || !shop.get("groupId").equals(r.get("groupId"))) continue;
            for (Map<String, Object> e : listOf(shop, "employees")) if (e.get("telephone").equals(r.user.get("telephone"))) return e;
        }
        return null;
    }

    private static boolean matches(Map<String, Object> row, String text, String... keys) {
        if (text.trim().isEmpty()) return true;
        for (String k : keys) if (row.get(k) != null && String.valueOf(row.get(k)).contains(text.trim())) return true;
        return false;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StandInServer.Req r) {
        int page = r.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("page"))) : 1;
        int from = Math.min(rows.size(), (page - 1) * PAGE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    private static boolean money(String v) {
        return v.matches("\\d{1,9}(\\.\\d{1,2})?");
    }

    private static String amount(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
