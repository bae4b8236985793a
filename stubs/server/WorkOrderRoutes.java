/*
 * Stand-in backend paths of the workshop's car owners, cars and work orders. Owners live in the store "carers"
 * (each with its cars under carList), per shop; a car's plate is a province character and 6 or 7 letters and
 * digits, one plate per shop. The pickers list the shop's catalogue ("serviceProjects", "serviceParts" with the
 * stock in netQuantity, summed from the stock bills by StockRoutes; the parts classes of the user's shops), a project
 * that one of the owner's member cards still holds marked isClubService; settling takes a use of it off that card.
 * createWorkOrder stores a work order in "workOrders" with its projects and parts and computes its amounts from them:
 * each project's labour (unit price times hours, less its discount) and its parts, each other part (price times
 * quantity, less its discount), less the must-pick, member-card and order discounts; its projects, with their fixers
 * and salers, are the lines (services) the reports and the employee performance sum, as the performance does its own
 * parts lines with their salers. A work order goes 0 (待施工)
 * -> 1 (施工中) -> 2 (施工完成, its parts leave the stock on its 开单出库 bill, booked by StockRoutes) and is then
 * settled (settleStatus 1) offline, or put on account with a company of "accountCompanies", which writes a
 * record into "onAccountRecords"; paid online it answers a QR code and, the scan not stood in for, stays unsettled
 * (its payment kept by CardAccountRoutes, which answers paystatus). An owner's QR code names the owner. Settling
 * recomputes what is due from the stored order and the discount and stored-value amount sent ("memberCards"
 * balances of the owner), and refuses an amount that differs; it keeps the payee sent and adds to the owner's total
 * consumption, and the owner's last visit (recentlyInShop) is the arrival of the owner's latest settled order. Parts short
 * of stock go in and out at once (即入即出) when the work is finished. A discarded order is re-opened (返单) as a new
 * order with the lines sent (reorderStatus 1, 2 once discarded again); the original stays discarded, reorderStatus 3.
 * The whole-car lookup and oil recommendation read "epcVehicles": a vehicle by one of its VINs or its vehicleId, the
 * brand/series/group/model lists of the model picker. The plate recognition (plate/ocr.rm) reads the plate from a QR
 * code in the picture sent.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class WorkOrderRoutes {
    private static final Gson GSON = new Gson();
    private static final String CARER = "sex avatar clientFrom clientType remark isFollowWx name ownerType isBindingWx recentlyInShop"
            + " valueBalance carOwnerId birthday totalConsume addressDetail mobile createDate";
    private static final String CAR = "carId carOwnerId provinceCode plateNo vin brand series model brandId seriesId modelId year odo"
            + " runRegister engineNo seatNo insureCompany compulsoryExpire commercialExpire annualExpire engineType lastKeepKm"
            + " lastKeepDate nextKeepKm nextKeepDate emission color remark";
    private static final String ORDER = "toSendUser discountAmount arrivalTime amount isReorder reorderStatus enterKm createDate"
            + " nextUpkeepKm payTime nextUpkeepTime status pickEmployee workOrderNo carOwnerMobile toSendPhone carId payType"
            + " carOwnerId workOrderId partsAmount keyNo payWay payeeEmployeeId payeeEmployeeName plateNoAll pickEmployeeId"
            + " carOwnerName vin forceAmount serviceAmount totalAmount openRemark payAmount hasValuePay hasForceDiscount"
            + " clubCardAmount valueAmount settleStatus fromWorkOrderNo hasClubCardDiscount settleRemark shopId otherWay isOnTick"
            + " onTickStatus workOrderType groupId workStartTime workFinishTime toWorkOrderNo toWorkOrderId fromWorkOrderId faultDes"
            + " shopName settleDate tickAmount";
    private static final String VEHICLE = "vehicleId vehicleName brandId brandName brandInitial brandIcon familyId familyName groupId groupName"
            + " groupCode yearPattern engineModel displacement drivenType gearboxType oilType cylinderNum newClassNameTwo roz";
    private final StandInServer s;
    private final CardAccountRoutes cards;
    private final StockRoutes stock;

    WorkOrderRoutes(StandInServer s, CardAccountRoutes cards, StockRoutes stock) {
        this.s = s;
        this.cards = cards;
        this.stock = stock;
        s.auth("getSystemParams.rm", r -> {
            Map<String, Object> shop = shop(r.get("shopId"));
            Object params = shop == null ? null : shop.get("params");
            // When the shop has no params, fixed defaults are answered: every switch "0" and no
            // default province.
            return ok("获取成功", params != null ? params : map("orderWatermark", "0", "serviceman", "0", "salesman", "0",
                    "defaultProvince", "", "enterKm", "0", "settleSign", "0", "serviceSign", "0"));
        });
        s.auth("searchMyWorker.rm", r -> {
            Map<String, Object> shop = shop(r.get("shopId"));
            List<Map<String, Object>> found = new ArrayList<>();
            if (shop != null) for (Map<String, Object> e : listOf(shop, "employees")) {
                if (!str(e, "employeeName").contains(r.get("searchContent")) && !str(e, "telephone").contains(r.get("searchContent"))) continue;
                // getRatio is always empty, employeeNo repeats employeeId and accountId is the
                // employee's telephone, so no separate share ratio or employee number exists here.
                found.add(map("employeeId", e.get("employeeId"), "employeeName", e.get("employeeName"), "accountId", e.get("telephone"),
                        "shopId", shop.get("shopId"), "groupId", shop.get("groupId"), "employeeNo", e.get("employeeId"), "getRatio", ""));
            }
            return ok("获取成功", page(found, r));
        });
        // ---- owners and cars ----
        s.auth("saveCarer.rm", this::saveCarer);
        s.auth("searchCarerByPhone.rm", r -> {
            for (Map<String, Object> c : s.list("carers")) {
                if (c.get("shopId").equals(r.get("shopId")) && c.get("mobile").equals(r.get("mobile"))) return ok("获取成功", carer(c));
            }
            return ok("获取成功", map("carOwnerId", ""));
        });
        s.auth("getCarerInfoDetail.rm", r -> {
            Map<String, Object> c = find("carers", "carOwnerId", r.get("carOwnerId"));
            return c == null ? fail(104, "车主不存在") : ok("获取成功", carer(c));
        });
        s.auth("getCarerBinaryCode.rm", r -> {
            Map<String, Object> c = find("carers", "carOwnerId", r.get("carOwnerId"));
            return c == null ? fail(104, "车主不存在") : ok("获取成功", map("logoQRCode", CardAccountRoutes.qrCode("carOwnerId=" + c.get("carOwnerId"))));
        });
        s.auth("deleteCarer.rm", r -> s.list("carers").remove(find("carers", "carOwnerId", r.get("carOwnerId")))
                ? ok("删除成功", null) : fail(104, "车主不存在"));
        s.auth("searchCarer.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            String q = r.get("searchContent").trim().toUpperCase();
            for (Map<String, Object> c : s.list("carers")) {
                if (!c.get("shopId").equals(r.get("shopId"))) continue;
                boolean hit = str(c, "name").toUpperCase().contains(q) || str(c, "mobile").contains(q);
                for (Map<String, Object> car : listOf(c, "carList")) hit |= str(car, "plateNoAll").contains(q);
                if (hit) found.add(0, carer(c));
            }
            return ok("获取成功", page(found, r));
        });
        s.auth("createCar.rm", this::createCar);
        s.auth("getCarInfoDetail.rm", r -> {
            Map<String, Object> car = car(r.get("carId"));
            return car == null ? fail(104, "车辆不存在") : ok("获取成功", car);
        });
        s.auth("deleteCarersCar.rm", r -> {
            for (Map<String, Object> c : s.list("carers")) if (listOf(c, "carList").remove(car(r.get("carId")))) return ok("删除成功", null);
            return fail(104, "车辆不存在");
        });
        // plate/ocr.rm stands in for the plate recognition service: it reads the plate from a QR code in the picture.
        s.routes.put("ocr.rm", r -> {
            String plate = readCode(r.files.get("file")).toUpperCase();
            return plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}") ? ok("识别成功", map("number", plate)) : fail(104, "未识别到车牌");
        });
        s.auth("searchOwnerPlateNo.rm", r -> ownerOf("plateNoAll", r.get("plateNo").trim().toUpperCase(), r.get("shopId")));
        s.auth("searchOwnerVin.rm", r -> ownerOf("vin", r.get("vin").trim().toUpperCase(), r.get("shopId")));
        // ---- the pickers ----
        s.auth("getProjectsTypeList.rm", r -> ok("获取成功", types(s.list("serviceProjects"), "serviceClassifyId")));
        s.auth("getSalePartsTypeList.rm", r -> ok("获取成功", types(mine(r, "serviceParts"), "partsClassifyId")));
        s.auth("getSelectProjectList.rm", r -> ok("获取成功", page(catalogue("serviceProjects", r, r.get("classifyId"), ""), r)));
        s.auth("searchSelectProject.rm", r -> ok("获取成功", page(catalogue("serviceProjects", r, "", r.get("searchContent").trim()), r)));
        s.auth("getSelectSaleParts.rm", r -> ok("获取成功", page(catalogue("serviceParts", r, r.get("classifyId"), ""), r)));
        s.auth("searchSelectSaleParts.rm", r -> ok("获取成功", page(catalogue("serviceParts", r, "", r.get("searchContent").trim()), r)));
        // ---- work orders ----
        s.auth("createWorkOrder.rm", r -> createWorkOrder(r, false));
        s.auth("getWorkOrderList.rm", r -> ok("获取成功", page(orders(r, o -> (r.get("status").isEmpty() || r.get("status").equals(o.get("status")))
                && (r.get("settleStatus").isEmpty() || r.get("settleStatus").equals(o.get("settleStatus")))), r)));
        s.auth("getWorkOrderSearch.rm", r -> {
            String q = r.get("searchContent").trim().toUpperCase();
            return ok("获取成功", page(orders(r, o -> (r.get("carOwnerId").isEmpty() || r.get("carOwnerId").equals(o.get("carOwnerId")))
                    && (str(o, "plateNoAll").contains(q) || str(o, "carOwnerName").toUpperCase().contains(q) || str(o, "carOwnerMobile").contains(q)
                    || str(o, "workOrderNo").contains(q))), r));
        });
        s.auth("getWorkOrderInfo.rm", r -> {
            Map<String, Object> o = order(r);
            return o == null ? fail(104, "工单不存在") : ok("获取成功", o);
        });
        s.auth("startWorkWorkingOrder.rm", r -> move(r, "0", "1", "workStartTime", "已开始施工"));
        s.auth("checkPartsOutStock.rm", r -> {
            Map<String, Object> o = order(r);
            return o == null ? fail(104, "工单不存在") : ok("获取成功", unissued(o));
        });
        s.auth("checkPartsIntoOutStock.rm", r -> {
            Map<String, Object> o = order(r);
            if (o == null) return fail(104, "工单不存在");
            List<Map<String, Object>> short_ = new ArrayList<>();
            for (Map<String, Object> p : unissued(o)) if (dec(p.get("netQuantity")).compareTo(dec(p.get("quantity"))) < 0) short_.add(p);
            return ok("获取成功", short_);
        });
        s.auth("finishWorkingOrder.rm", this::finish);
        s.auth("rubbishWorkOrder.rm", r -> {
            Map<String, Object> o = order(r);
            if (o == null) return fail(104, "工单不存在");
            if ("1".equals(o.get("settleStatus")) || "-1".equals(o.get("status"))) return fail(104, "该工单不能废弃");
            o.put("status", "-1");
            if ("1".equals(o.get("reorderStatus"))) o.put("reorderStatus", "2");
            return ok("已废弃", null);
        });
        s.auth("deleteWorkingOrder.rm", r -> {
            Map<String, Object> o = order(r);
            if (o == null || !"-1".equals(o.get("status"))) return fail(104, "只能删除已废弃的工单");
            s.list("workOrders").remove(o);
            return ok("删除成功", null);
        });
        s.auth("signatureByState.rm", r -> {
            Map<String, Object> o = order(r);
            if (o == null) return fail(104, "工单不存在");
            int n = 0;
            for (Map<String, Object> g : listOf(o, "signatureList")) if (g.get("type").equals(r.get("type"))) n++;
            return ok("获取成功", map("hasSignature", n, "workOrderId", o.get("workOrderId"), "type", r.get("type")));
        });
        s.auth("commitSignature.rm", r -> {
            Map<String, Object> o = order(r);
            if (o == null) return fail(104, "工单不存在");
            if (r.get("signature").isEmpty()) return fail(104, "请签名");
            String type = "0".equals(o.get("status")) ? "2" : "4";
            listOf(o, "signatureList").add(map("workSignatureId", id(), "workOrderId", o.get("workOrderId"), "signature", r.get("signature"),
                    "type", type, "hasSignature", 1, "createDate", now()));
            return ok("签名成功", null);
        });
        s.auth("payWorkingOrderUnderline.rm", r -> settle(r, null));
        s.auth("payWorkingOrderOnline.rm", r -> settle(r, null));
        s.auth("borrowWorkingOrderMoney.rm", r -> {
            Map<String, Object> company = find("accountCompanies", "creditorCompanyId", r.get("creditorCompanyId"));
            return company == null ? fail(104, "请选择挂账单位") : settle(r, company);
        });
        s.auth("backWorkingOrder.rm", r -> createWorkOrder(r, true));
        s.auth("sendSignature.rm", r -> {
            Map<String, Object> o = order(r);
            if (o == null) return fail(104, "工单不存在");
            // Nothing reaches the owner: the route only stamps signRequestTime and then answers
            // that the request was sent.
            o.put("signRequestTime", now());
            return ok("已向车主" + str(o, "carOwnerMobile") + "发送签名请求", null);
        });
        s.auth("getSignatureHistoryList.rm", r -> {
            Map<String, Object> o = order(r);
            return o == null ? fail(104, "工单不存在") : ok("获取成功", listOf(o, "signatureList"));
        });
        s.auth("getOnKeyProject.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : catalogue("serviceProjects", r, "", "")) if ("1".equals(p.get("isOneKey"))) found.add(p);
            return ok("获取成功", found);
        });
        s.auth("getProvinceList.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> a : s.list("areas")) found.add(map("areaId", a.get("areaId"), "areaName", a.get("areaName"), "shortName", a.get("shortName")));
            return ok("获取成功", found);
        });
        s.auth("getWorkingOrderIconMean.rm", r -> {
            Map<String, Object> c = find("sysConfigs", "configName", "work_order_icon_mean");
            return c == null ? fail(104, "暂无说明") : ok("获取成功", c);
        });
        // ---- whole-car lookup and oils ("epcVehicles", each with its VINs and its engine and gearbox oils) ----
        s.auth("easyepcModelVin.rm", r -> oil(vehicle(r), null));
        s.auth("engineoilVin.rm", r -> oil(vehicle(r), "engineOil"));
        s.auth("engineoilVehicle.rm", r -> oil(vehicle(r), "engineOil"));
        s.auth("gearboxoilVin.rm", r -> oil(vehicle(r), "gearboxOil"));
        s.auth("gearboxoilVehicle.rm", r -> oil(vehicle(r), "gearboxOil"));
        s.auth("getEasyepcBrandList.rm", r -> ok("获取成功", vehicles(null, null, "brandId brandName brandInitial brandIcon")));
        s.auth("getEasyepcSeriesList.rm", r -> ok("获取成功", vehicles("brandId", r.get("brandId"), "brandId brandName familyId familyName")));
        s.auth("getEasyepcGroupList.rm", r -> ok("获取成功", vehicles("familyId", r.get("familyId"), "familyId familyName groupId groupName groupCode")));
        s.auth("getEasyepcModelList.rm", r -> ok("获取成功", vehicles("groupId", r.get("groupId"), VEHICLE)));
        s.auth("lastcreditorCompany.rm", r -> {
            Map<String, Object> last = null;
            for (Map<String, Object> c : s.list("onAccountRecords")) if (r.get("carOwnerId").equals(c.get("carOwnerId"))) last = c;
            return ok("获取成功", last == null ? map("creditorCompanyId", "", "companyName", "")
                    : map("creditorCompanyId", last.get("creditorCompanyId"), "companyName", last.get("companyName")));
        });
    }

    // ---- owners and cars ----

    private Map<String, Object> saveCarer(StandInServer.Req r) {
        if (!r.get("mobile").matches("1\\d{10}")) return fail(104, "请输入正确的手机号");
        if (r.get("name").trim().isEmpty()) return fail(104, "请输入车主姓名");
        for (Map<String, Object> c : s.list("carers")) {
            if (c.get("shopId").equals(r.get("shopId")) && c.get("mobile").equals(r.get("mobile")) && !c.get("carOwnerId").equals(r.get("carOwnerId"))) {
                return fail(104, "该手机号的车主已存在");
            }
        }
        Map<String, Object> c = r.get("carOwnerId").isEmpty() ? null : find("carers", "carOwnerId", r.get("carOwnerId"));
        if (c == null) {
            if (!r.get("carOwnerId").isEmpty()) return fail(104, "车主不存在");
            c = new LinkedHashMap<>();
            for (String k : CARER.split(" ")) c.put(k, "");
            c.put("carOwnerId", id());
            c.put("groupId", r.get("groupId"));
            c.put("shopId", r.get("shopId"));
            c.put("valueBalance", "0.00");
            c.put("totalConsume", "0.00");
            c.put("isFollowWx", "0");
            c.put("isBindingWx", "0");
            c.put("createDate", now());
            c.put("carList", new ArrayList<Map<String, Object>>());
            s.list("carers").add(c);
        }
        for (String k : "mobile name sex clientType clientFrom ownerType addressDetail birthday remark".split(" ")) c.put(k, r.get(k));
        c.put("pictureList", json(r.get("pictures")));
        return ok("保存成功", carer(c));
    }

    private Map<String, Object> carer(Map<String, Object> c) {
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.put("valueBalance", money(balance((String) c.get("carOwnerId"))));
        return out;
    }

    private Map<String, Object> createCar(StandInServer.Req r) {
        Map<String, Object> owner = find("carers", "carOwnerId", r.get("carOwnerId"));
        if (owner == null) return fail(104, "车主不存在");
        String plate = r.get("provinceCode") + r.get("plateNo").trim().toUpperCase();
        if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return fail(104, "车牌号格式不正确");
        String vin = r.get("vin").trim().toUpperCase();
        if (!vin.isEmpty() && !vin.matches("[A-HJ-NPR-Z0-9]{17}")) return fail(104, "车架号格式不正确");
        Map<String, Object> car = r.get("carId").isEmpty() ? null : car(r.get("carId"));
        if (car == null && !r.get("carId").isEmpty()) return fail(104, "车辆不存在");
        for (Map<String, Object> c : s.list("carers")) {
            if (!c.get("shopId").equals(owner.get("shopId"))) continue;
            for (Map<String, Object> other : listOf(c, "carList")) if (other != car && plate.equals(other.get("plateNoAll"))) return fail(104, "该车牌号已登记");
        }
        if (car == null) {
            car = new LinkedHashMap<>();
            car.put("carId", id());
            listOf(owner, "carList").add(car);
        }
        for (String k : CAR.split(" ")) if (!k.equals("carId")) car.put(k, r.get(k));
        car.put("plateNo", r.get("plateNo").trim().toUpperCase());
        car.put("vin", vin);
        car.put("plateNoAll", plate);
        car.put("name", owner.get("name"));
        car.put("mobile", owner.get("mobile"));
        // The brand icon is always left empty; none is looked up for the brand sent.
        car.put("brandIcon", "");
        car.put("pictureList", json(r.get("pictures")));
        return ok("保存成功", car);
    }

    private Map<String, Object> car(String carId) {
        for (Map<String, Object> c : s.list("carers")) for (Map<String, Object> car : listOf(c, "carList")) if (car.get("carId").equals(carId)) return car;
        return null;
    }

    /** The owner and car whose key (plateNoAll or vin) is value in the shop; either may be absent. */
    private Map<String, Object> ownerOf(String key, String value, String shopId) {
        if (value.isEmpty()) return fail(104, "plateNoAll".equals(key) ? "请输入车牌号" : "请输入车架号");
        for (Map<String, Object> c : s.list("carers")) {
            if (!c.get("shopId").equals(shopId)) continue;
            for (Map<String, Object> car : listOf(c, "carList")) if (value.equals(car.get(key))) return ok("获取成功", map("carOwner", carer(c), "car", car));
        }
        return ok("未找到该车辆", map());
    }

    // ---- the pickers ----

    private static List<Map<String, Object>> types(List<Map<String, Object>> rows, String idKey) {
        List<Map<String, Object>> types = new ArrayList<>();
        types.add(map("type", "1", "classifyName", "全部", idKey, "", "childTypeList", new ArrayList<>()));
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            if (seen.contains(m.get("classifyId"))) continue;
            seen.add(m.get("classifyId"));
            types.add(map("type", "1", "classifyName", m.get("classifyName"), idKey, m.get("classifyId"), "childTypeList", new ArrayList<>()));
        }
        return types;
    }

    /** The rows of the store that belong to the shops the user works in (the class lists are asked for without a shop). */
    private List<Map<String, Object>> mine(StandInServer.Req r, String store) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : s.list(store)) {
            Map<String, Object> shop = shop(str(m, "shopId"));
            if (shop == null) continue;
            for (Map<String, Object> e : listOf(shop, "employees")) if (e.get("telephone").equals(r.user.get("telephone"))) { found.add(m); break; }
        }
        return found;
    }

    /** The shop's projects or parts (status 1) in the class asked for, or whose name holds the text. */
    private List<Map<String, Object>> catalogue(String store, StandInServer.Req r, String classifyId, String text) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : s.list(store)) {
            if (!m.get("shopId").equals(r.get("shopId")) || "0".equals(m.get("status"))) continue;
            if (!classifyId.isEmpty() && !classifyId.equals(m.get("classifyId"))) continue;
            String name = str(m, store.equals("serviceParts") ? "partsName" : "projectName");
            if (!name.contains(text)) continue;
            Map<String, Object> item = new LinkedHashMap<>(m);
            if (store.equals("serviceProjects")) {
                BigDecimal parts = BigDecimal.ZERO;
                for (Map<String, Object> p : listOf(m, "partsList")) parts = parts.add(dec(p.get("price")).multiply(dec(p.get("quantity"))));
                item.put("hourAmount", money(dec(m.get("unitPrice")).multiply(dec(m.get("manHour")))));
                item.put("partsAmount", money(parts));
                item.put("isClubService", cards.service(r.get("carOwnerId"), m.get("projectName")) == null ? "0" : "1");
            }
            item.putIfAbsent("isStandard", "0");
            item.putIfAbsent("templateId", "");
            found.add(item);
        }
        return found;
    }

    // ---- work orders ----

    /** Opens or edits a work order; back re-opens (返单) a discarded one as a new order with the lines sent. */
    private Map<String, Object> createWorkOrder(StandInServer.Req r, boolean back) {
        Map<String, Object> car = car(r.get("carId"));
        if (car == null || !car.get("carOwnerId").equals(r.get("carOwnerId"))) return fail(104, "车辆不存在");
        List<Map<String, Object>> services = json(r.get("serviceList")), parts = json(r.get("partsList"));
        if (services.isEmpty() && parts.isEmpty()) return fail(104, "请选择项目或配件");
        Map<String, Object> o = r.get("workOrderId").isEmpty() ? null : order(r);
        if (back && (o == null || !"-1".equals(o.get("status")) || !"0".equals(o.get("isReorder")))) return fail(104, "该工单不能返单");
        Map<String, Object> original = back ? o : null;
        if (back) o = null;
        boolean fresh = o == null;
        if (fresh) {
            if (!back && !r.get("workOrderId").isEmpty()) return fail(104, "工单不存在");
            o = new LinkedHashMap<>();
            for (String k : ORDER.split(" ")) o.put(k, "");
            o.put("workOrderId", id());
            o.put("workOrderNo", "GD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", s.list("workOrders").size() + 1));
            o.put("status", "0");
            o.put("settleStatus", "0");
            o.put("isReorder", "0");
            o.put("reorderStatus", "0");
            o.put("onTickStatus", "0");
            o.put("createDate", now());
            o.put("arrivalTime", now());
            o.put("signatureList", new ArrayList<>());
            o.put("workImgList", new ArrayList<>());
        } else if (!back && !"0".equals(o.get("status")) && !"1".equals(o.get("status"))) return fail(104, "该工单不能修改");
        for (String k : ("groupId shopId shopName carOwnerId carOwnerName carOwnerMobile carId plateNoAll faultDes enterKm vin hasForceDiscount"
                + " hasClubCardDiscount pickEmployeeId pickEmployee workStartTime workOrderType keyNo nextUpkeepKm nextUpkeepTime toSendUser"
                + " toSendPhone openRemark isOnTick").split(" ")) o.put(k, r.get(k));
        o.put("plateNo", r.get("plateNoAll"));
        List<Map<String, Object>> items = new ArrayList<>(), report = new ArrayList<>(), serviceList = new ArrayList<>(), partsList = new ArrayList<>();
        BigDecimal serviceAmount = BigDecimal.ZERO, partsAmount = BigDecimal.ZERO;
        for (Map<String, Object> sv : services) {
            Map<String, Object> project = stock.picked("serviceProjects", r, sv);
            if (project == null) return fail(104, "服务项目不存在");
            BigDecimal hour = dec(sv.get("unitPrice")).multiply(dec(sv.get("manHour"))).subtract(dec(sv.get("discountAmount")));
            List<Map<String, Object>> own = lines(r, listOf(sv, "partsList"));
            if (own == null) return fail(104, "配件不存在");
            BigDecimal ownParts = BigDecimal.ZERO;
            for (Map<String, Object> p : own) ownParts = ownParts.add(dec(p.get("amount")));
            BigDecimal total = hour.add(ownParts);
            Map<String, Object> line = new LinkedHashMap<>(project);
            line.putAll(map("unitPrice", money(dec(sv.get("unitPrice"))), "manHour", str(sv, "manHour"), "discount", str(sv, "discount"),
                    "discountAmount", money(dec(sv.get("discountAmount"))), "hourAmount", money(dec(sv.get("unitPrice")).multiply(dec(sv.get("manHour")))),
                    "amount", money(hour), "partsAmount", money(ownParts), "totalAmount", money(total), "remark", str(sv, "remark"),
                    "isClubService", str(sv, "isClubService").isEmpty() ? "0" : sv.get("isClubService"), "partsList", own,
                    "fixerList", workers(listOf(sv, "workerList")), "salerList", workers(listOf(sv, "salerList"))));
            serviceList.add(line);
            serviceAmount = serviceAmount.add(total);
            items.add(map("itemName", project.get("projectName"), "itemAmount", money(total)));
            report.add(map("projectName", project.get("projectName"), "serviceAmount", money(total),
                    "salerList", line.get("salerList"), "fixerList", line.get("fixerList")));
        }
        List<Map<String, Object>> other = lines(r, parts);
        if (other == null) return fail(104, "配件不存在");
        for (Map<String, Object> p : other) {
            partsList.add(p);
            partsAmount = partsAmount.add(dec(p.get("amount")));
            items.add(map("itemName", p.get("partsName"), "itemAmount", p.get("amount")));
        }
        BigDecimal totalAmount = serviceAmount.add(partsAmount);
        BigDecimal force = "1".equals(r.get("hasForceDiscount")) ? dec(r.get("forceAmount")) : BigDecimal.ZERO;
        BigDecimal club = "1".equals(r.get("hasClubCardDiscount")) ? dec(r.get("clubCardAmount")) : BigDecimal.ZERO;
        BigDecimal discount = dec(r.get("discountAmount"));
        BigDecimal amount = totalAmount.subtract(force).subtract(club).subtract(discount);
        if (amount.signum() < 0) return fail(104, "优惠金额不能大于工单金额");
        o.putAll(map("serviceList", serviceList, "partsList", partsList, "itemList", items, "services", report,
                "orderForceList", json(r.get("orderForceList")), "workImgList", json(r.get("workImgList")),
                "serviceAmount", money(serviceAmount), "partsAmount", money(partsAmount), "totalAmount", money(totalAmount),
                "forceAmount", money(force), "clubCardAmount", money(club), "discountAmount", money(discount), "amount", money(amount)));
        if (fresh) s.list("workOrders").add(o);
        if (back) {
            original.putAll(map("isReorder", "1", "reorderStatus", "3"));
            o.putAll(map("isReorder", "1", "reorderStatus", "1", "workStartTime", ""));
        }
        return ok(back ? "返单成功" : "开单成功", map("carOwnerId", o.get("carOwnerId"), "workOrderId", o.get("workOrderId")));
    }

    /** Parts lines as sent, checked against the catalogue, with their amount: price times quantity, less the discount. */
    private List<Map<String, Object>> lines(StandInServer.Req r, List<Map<String, Object>> sent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : sent) {
            Map<String, Object> part = stock.picked("serviceParts", r, p);
            if (part == null) return null;
            Map<String, Object> line = new LinkedHashMap<>(part);
            int quantity = dec(p.get("quantity")).intValue();
            BigDecimal price = str(p, "price").isEmpty() ? dec(part.get("price")) : dec(p.get("price"));
            line.putAll(map("price", money(price), "quantity", quantity, "brand", str(p, "brand"), "model", str(p, "model"),
                    "discount", str(p, "discount"), "discountAmount", money(dec(p.get("discountAmount"))),
                    "amount", money(price.multiply(BigDecimal.valueOf(quantity)).subtract(dec(p.get("discountAmount")))),
                    "salerList", workers(listOf(p, "salerList")), "issued", false));
            out.add(line);
        }
        return out;
    }

    private static List<Map<String, Object>> workers(List<Map<String, Object>> sent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : sent) out.add(map("employeeId", str(w, "employeeId"), "employeeName", str(w, "employeeName"), "getRatio", str(w, "shareRatio")));
        return out;
    }

    /** The order's parts (its projects' and its own) that have not left the stock yet, with the stock of each. */
    private List<Map<String, Object>> unissued(Map<String, Object> o) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(listOf(o, "partsList"));
        for (Map<String, Object> sv : listOf(o, "serviceList")) all.addAll(listOf(sv, "partsList"));
        for (Map<String, Object> p : all) {
            if (Boolean.TRUE.equals(p.get("issued"))) continue;
            Map<String, Object> part = find("serviceParts", "partsId", str(p, "partsId"));
            p.put("netQuantity", part == null ? "0" : str(part, "netQuantity"));
            out.add(p);
        }
        return out;
    }

    /** Finishes the work: each of its parts that the stock holds leaves the stock; the others go in and out at once (即入即出). */
    private Map<String, Object> finish(StandInServer.Req r) {
        Map<String, Object> o = order(r);
        if (o == null) return fail(104, "工单不存在");
        if (!"1".equals(o.get("status"))) return fail(104, "工单不是施工中");
        List<Map<String, Object>> issued = unissued(o), intoOut = new ArrayList<>();
        Map<String, BigDecimal> left = new LinkedHashMap<>();
        for (Map<String, Object> p : issued) {
            BigDecimal have = left.getOrDefault(str(p, "partsId"), dec(p.get("netQuantity")));
            if (have.compareTo(dec(p.get("quantity"))) < 0) {
                p.put("intoOut", true);
                intoOut.add(p);
            } else {
                left.put(str(p, "partsId"), have.subtract(dec(p.get("quantity"))));
            }
            p.put("issued", true);
        }
        if (!issued.isEmpty()) stock.issue(o, r.user, issued, intoOut);
        o.put("status", "2");
        o.put("workFinishTime", now());
        return ok("已完工", null);
    }

    private Map<String, Object> move(StandInServer.Req r, String from, String to, String timeKey, String info) {
        Map<String, Object> o = order(r);
        if (o == null) return fail(104, "工单不存在");
        if (!from.equals(o.get("status"))) return fail(104, "工单状态已变化");
        o.put("status", to);
        if (str(o, timeKey).isEmpty()) o.put(timeKey, now());
        return ok(info, null);
    }

    /**
     * Settles a finished order: due = total less the must-pick and member discounts and the discount sent, of which
     * the stored-value cards pay valueAmount; the amount sent must be the rest. With a company it goes on account.
     * Paid online (payType 2) it stays unsettled: the rest is registered as an unpaid payment (POT_6) and its QR code answered.
     */
    private Map<String, Object> settle(StandInServer.Req r, Map<String, Object> company) {
        Map<String, Object> o = order(r);
        if (o == null) return fail(104, "工单不存在");
        if (!"2".equals(o.get("status")) || !"0".equals(o.get("settleStatus"))) return fail(104, "工单不是待结算状态");
        BigDecimal base = dec(o.get("totalAmount")).subtract(dec(o.get("forceAmount"))).subtract(dec(o.get("clubCardAmount")));
        BigDecimal discount = dec(r.get("discountAmount"));
        BigDecimal value = "1".equals(r.get("hasValuePay")) ? dec(r.get("valueAmount")) : BigDecimal.ZERO;
        BigDecimal due = base.subtract(discount);
        if (discount.signum() < 0 || due.signum() < 0) return fail(104, "优惠金额有误");
        if (value.compareTo(balance((String) o.get("carOwnerId"))) > 0 || value.compareTo(due) > 0) return fail(104, "储值卡余额不足");
        BigDecimal rest = due.subtract(value);
        if (rest.subtract(dec(r.get("amount"))).abs().compareTo(new BigDecimal("0.01")) >= 0) return fail(104, "结算金额有误");
        if ("2".equals(r.get("payType"))) return cards.online(str(o, "workOrderId"), "POT_6", rest, new LinkedHashMap<>());
        takeBalance((String) o.get("carOwnerId"), value);
        for (Map<String, Object> sv : listOf(o, "serviceList")) if ("1".equals(sv.get("isClubService"))) cards.use(o, sv.get("projectName"));
        o.putAll(map("discountAmount", money(discount), "amount", money(due), "valueAmount", money(value), "hasValuePay", value.signum() > 0 ? "1" : "0",
                "payAmount", money(rest), "payType", r.get("payType"), "payWay", r.get("payWay"), "otherWay", r.get("otherPayWay"),
                "payeeEmployeeId", r.get("payeeEmployeeId"), "payeeEmployeeName", r.get("payeeEmployeeName"),
                "settleRemark", r.get("settleRemark"), "settleStatus", "1", "payTime", now(), "settleDate", now(), "tickAmount", "0.00"));
        Map<String, Object> owner = find("carers", "carOwnerId", str(o, "carOwnerId"));
        if (owner != null) owner.put("totalConsume", money(dec(owner.get("totalConsume")).add(due)));
        if (owner != null && str(o, "arrivalTime").compareTo(str(owner, "recentlyInShop")) > 0) owner.put("recentlyInShop", o.get("arrivalTime"));
        if (company == null) return ok("结算成功", null);
        o.putAll(map("isOnTick", "1", "onTickStatus", "1", "tickAmount", money(rest)));
        Map<String, Object> me = stock.employee(StockRoutes.in(o, r.user));
        s.list("onAccountRecords").add(map("creditorLogId", id(), "creditorCompanyId", company.get("creditorCompanyId"),
                "companyName", company.get("companyName"), "groupId", o.get("groupId"), "shopId", o.get("shopId"),
                "workOrderId", o.get("workOrderId"), "workOrderNo", o.get("workOrderNo"), "carOwnerId", o.get("carOwnerId"),
                "carOwnerName", o.get("carOwnerName"), "carOwnerMobile", o.get("carOwnerMobile"), "plateNoAll", o.get("plateNoAll"),
                "creditAmount", money(rest), "settledAmount", "0.00", "amount", money(rest), "status", "0", "remark", r.get("remark"),
                "creditTime", now(), "createDate", now(), "employeeName", me == null ? "" : me.get("employeeName")));
        return ok("挂账成功", null);
    }

    /** The owner's stored-value balance: the balances of the owner's cards in "memberCards". */
    private BigDecimal balance(String carOwnerId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> c : s.list("memberCards")) if (c.get("balance") != null && carOwnerId.equals(c.get("carOwnerId"))) sum = sum.add(dec(c.get("balance")));
        return sum;
    }

    private void takeBalance(String carOwnerId, BigDecimal amount) {
        for (Map<String, Object> c : s.list("memberCards")) {
            if (amount.signum() <= 0 || c.get("balance") == null || !carOwnerId.equals(c.get("carOwnerId"))) continue;
            BigDecimal take = amount.min(dec(c.get("balance")));
            c.put("balance", money(dec(c.get("balance")).subtract(take)));
            amount = amount.subtract(take);
        }
    }

    private List<Map<String, Object>> orders(StandInServer.Req r, java.util.function.Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : s.list("workOrders")) {
            if (o.get("workOrderId") != null && o.get("shopId").equals(r.get("shopId")) && keep.test(o)) found.add(0, o);
        }
        return found;
    }

    private Map<String, Object> order(StandInServer.Req r) {
        return find("workOrders", "workOrderId", r.get("workOrderId"));
    }

    // ---- whole-car lookup and oils ----

    /** The vehicle of the VIN sent, or of the vehicleId in the vehicleJson sent (a vehicle the model picker handed back). */
    private Map<String, Object> vehicle(StandInServer.Req r) {
        String vin = r.get("vin").trim().toUpperCase(), id = "";
        if (vin.isEmpty() && !r.get("vehicleJson").isEmpty()) id = String.valueOf(GSON.fromJson(r.get("vehicleJson"), Map.class).get("vehicleId"));
        // Only the seed's epcVehicles are searched; a VIN or vehicleId not among them gives null,
        // which oil answers with an empty result.
        for (Map<String, Object> v : s.list("epcVehicles")) if (id.equals(v.get("vehicleId")) || ((List<?>) v.get("vins")).contains(vin)) return v;
        return null;
    }

    /** The vehicle's data with those of its engine or gearbox oil; an empty one when the vehicle is unknown. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> oil(Map<String, Object> v, String which) {
        if (v == null) return ok("未查询到车型", map());
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : VEHICLE.split(" ")) out.put(k, str(v, k));
        if (which != null) out.putAll((Map<String, Object>) v.get(which));
        return ok("获取成功", out);
    }

    /** The fields named of the vehicles whose key has the value (all without a key), each set of values once. */
    private List<Map<String, Object>> vehicles(String key, String value, String fields) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : s.list("epcVehicles")) {
            if (key != null && !str(v, key).equals(value)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : fields.split(" ")) m.put(k, str(v, k));
            if (!out.contains(m)) out.add(m);
        }
        return out;
    }

    /** The text of the barcode or QR code in the picture, "" when there is none. */
    private static String readCode(byte[] picture) {
        try {
            BufferedImage img = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
            if (img == null) return "";
            int w = img.getWidth(), h = img.getHeight();
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w)))),
                    hints).getText().trim();
        } catch (IOException | ReaderException e) {
            return "";
        }
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null) m.put(key, v = new ArrayList<Map<String, Object>>());
        return (List<Map<String, Object>>) v;
    }

    private Map<String, Object> find(String store, String key, String value) {
        for (Map<String, Object> m : s.list(store)) if (value != null && value.equals(m.get(key))) return m;
        return null;
    }

    private Map<String, Object> shop(String shopId) {
        return find("workshops", "shopId", shopId);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, StandInServer.Req r) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * 15), Math.min(all.size(), page * 15)));
    }

    private static List<Map<String, Object>> json(String text) {
        if (text == null || text.trim().isEmpty() || text.equals("null")) return new ArrayList<>();
        return GSON.fromJson(text, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? "" : v.toString();
    }

    private static BigDecimal dec(Object v) {
        if (v == null || v.toString().trim().isEmpty()) return BigDecimal.ZERO;
        return new BigDecimal(v.toString().trim());
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
