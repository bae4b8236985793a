/*
 * Stand-in backend, inquiries: VIN lookup against seed.json's vins and carTypes (code 101 = no match), the car
 * brand list (a type's series and a series' models by year: the carTypes whose parentId is the one sent), part qualities and part names, publishing an inquiry (add_enquiry_first.rm lists parts,
 * add_enquiry_second.rm photographs a purchase list; both multipart), and the user's inquiries: list by quoted
 * state, search, detail, quotes and deleting. Merchants' quotes are made elsewhere, so quotationList stays empty here.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class InquiryRoutes {
    private static final int PAGE_SIZE = 15;
    private final StandInServer s;
    private final List<Map<String, Object>> enquiries = new ArrayList<>();      // newest first

    InquiryRoutes(StandInServer s) {
        this.s = s;
        s.auth("queryVin.rm", this::queryVin);
        s.routes.put("getCarType.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : list("carTypes")) {
                if (!str(t, "productTypeName").contains(r.get("productTypeName"))) continue;
                if (!r.get("productTypeId").equals(str(t, "parentId"))) continue;
                found.add(StandInServer.map("isHead", false, "firstLetter", str(t, "firstLetter"), "emission", str(t, "emission"),
                        "productTypeIcon", "", "productTypeId", t.get("productTypeId"),
                        "productTypeName", t.get("productTypeName"), "reference", str(t, "reference"), "year", str(t, "year")));
            }
            return StandInServer.ok("获取成功", StandInServer.map("productTypeList", found));
        });
        s.routes.put("getInquiryQuality.rm", r -> {
            List<Map<String, Object>> q = new ArrayList<>();
            for (Map<String, Object> m : list("qualities")) q.add(StandInServer.map("code", m.get("code"), "text", m.get("text"), "isChecked", false));
            return StandInServer.ok("获取成功", StandInServer.map("qualityList", q));
        });
        s.routes.put("inquiryAddParts.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> f : list("fittings")) {
                if (!str(f, "fittingsName").contains(r.get("fittingsName"))) continue;
                found.add(StandInServer.map("fittingsName", f.get("fittingsName"), "oemNo", str(f, "oemNo"), "partsNumber", "", "partsName", ""));
            }
            return StandInServer.ok("获取成功", StandInServer.map("fittingsList", found));
        });
        s.auth("add_enquiry_first.rm", r -> publish(r, "W_1"));
        s.auth("add_enquiry_second.rm", r -> publish(r, "W_2"));
        s.auth("getInquiryList.rm", r -> page(r, ""));
        s.auth("searchInquiry.rm", r -> page(r, r.get("searchCon").trim().toUpperCase(Locale.ROOT)));
        s.auth("getInquiryDetail.rm", r -> {
            Map<String, Object> e = mine(r);
            return e == null ? StandInServer.fail(104, "询价不存在") : StandInServer.ok("获取成功", StandInServer.map("enquiryInfo", e));
        });
        s.auth("getInquiryQuoteList.rm", r -> {
            Map<String, Object> e = mine(r);
            return e == null ? StandInServer.fail(104, "询价不存在") : StandInServer.ok("获取成功", StandInServer.map("enquiryQuotation", e));
        });
        s.auth("delInquiry.rm", r -> {
            List<String> ids = Arrays.asList(r.get("ids").split(","));
            enquiries.removeIf(e -> e.get("accountInfoId").equals(r.user.get("accountInfoId")) && ids.contains(e.get("enquiryId")));
            return StandInServer.ok("删除成功", null);
        });
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        Object l = s.seed.get(key);
        return l == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) l;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private String brandName(String productTypeId) {
        for (Map<String, Object> t : list("carTypes")) if (productTypeId.equals(t.get("productTypeId"))) return str(t, "productTypeName");
        return "";
    }

    /** The vehicle a VIN names (VinQueryBean), or null. */
    private Map<String, Object> vehicle(String vinCode) {
        String vin = vinCode.trim().toUpperCase(Locale.ROOT);
        for (Map<String, Object> v : list("vins")) {
            if (!vin.equals(v.get("vinCode"))) continue;
            String id = str(v, "productTypeId");
            return StandInServer.map("brandId", id, "brand", brandName(id), "carType", str(v, "carType"), "vinNo", vin);
        }
        return null;
    }

    private Map<String, Object> queryVin(StandInServer.Req r) {
        if (r.get("vinCode").trim().length() != 17) return StandInServer.fail(104, "请输入17位车架号");
        Map<String, Object> v = vehicle(r.get("vinCode"));
        return v == null ? StandInServer.fail(101, "未查询到该车架号") : StandInServer.ok("查询成功", v);
    }

    /** The request's files whose part names start with prefix, as {targetId, url} rows. */
    private static List<Map<String, Object>> images(StandInServer.Req r, String prefix, String id) {
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (int i = 0; r.files.containsKey(prefix + i); i++) imgs.add(StandInServer.map("targetId", id, "url", "enquiry/" + id + "/" + prefix + i + ".jpg"));
        return imgs;
    }

    private Map<String, Object> publish(StandInServer.Req r, String way) {
        String vin = r.get("vinCode").trim().toUpperCase(Locale.ROOT);
        if (vin.length() != 17) return StandInServer.fail(104, "请输入17位车架号");
        if ("W_1".equals(way) && r.get("quality").isEmpty()) return StandInServer.fail(104, "请勾选品质");
        String id = UUID.randomUUID().toString().replace("-", "");
        List<Map<String, Object>> parts = new ArrayList<>();
        if ("W_1".equals(way)) {
            List<Map<String, Object>> sent = new Gson().fromJson(r.get("parts").isEmpty() ? "[]" : r.get("parts"),
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
            if (sent.isEmpty()) return StandInServer.fail(104, "请添加配件");
            for (Map<String, Object> p : sent) {
                String name = str(p, "partsName").isEmpty() ? str(p, "fittingsName") : str(p, "partsName");
                parts.add(StandInServer.map("enquiryId", id, "oemNo", str(p, "oemNo"), "partsId", UUID.randomUUID().toString().replace("-", ""),
                        "partsName", name, "partsNumber", str(p, "partsNumber")));
            }
        } else if (!r.files.containsKey("listImg_file0")) return StandInServer.fail(104, "请上传采购清单");
        String typeId = r.get("productType.productTypeId");
        Map<String, Object> car = vehicle(vin);
        if (car == null) car = StandInServer.map("brandId", typeId, "brand", brandName(typeId), "carType", "", "vinNo", vin);
        Map<String, Object> e = StandInServer.map("enquiryId", id, "accountInfoId", r.user.get("accountInfoId"),
                "shopId", r.get("shopId"), "beizhu", r.get("carType"), "carImgs", images(r, "carImg_file", id), "carInfo", car,
                "carInfoId", "", "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "enquiryWay", way, "enquiryWayInfo", "W_1".equals(way) ? "配件清单" : "拍照询价",
                "listImgs", images(r, "listImg_file", id), "partImgs", images(r, "partsImg_file", id), "parts", parts,
                "productTypeId", typeId, "quotedPeoples", 0, "quotationList", new ArrayList<>(),
                "remark", r.get("remark"), "quality", r.get("quality"), "employeeName", "", "vinCode", vin);
        enquiries.add(0, e);
        return StandInServer.ok("发布成功", null);
    }

    private Map<String, Object> mine(StandInServer.Req r) {
        for (Map<String, Object> e : enquiries) {
            if (e.get("enquiryId").equals(r.get("enquiryId")) && e.get("accountInfoId").equals(r.user.get("accountInfoId"))) return e;
        }
        return null;
    }

    private static boolean matches(Map<String, Object> e, String kw) {
        if (kw.isEmpty()) return true;
        @SuppressWarnings("unchecked") Map<String, Object> car = (Map<String, Object>) e.get("carInfo");
        StringBuilder text = new StringBuilder(str(e, "vinCode")).append(str(car, "brand")).append(str(car, "carType"));
        for (Object p : (List<?>) e.get("parts")) text.append(' ').append(((Map<?, ?>) p).get("partsName"));
        return text.toString().toUpperCase(Locale.ROOT).contains(kw);
    }

    /** type 1 = not yet quoted, 2 = quoted; shopId narrows to one shop; pages of PAGE_SIZE, newest first. */
    private Map<String, Object> page(StandInServer.Req r, String kw) {
        boolean quoted = "2".equals(r.get("type"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : enquiries) {
            if (!e.get("accountInfoId").equals(r.user.get("accountInfoId"))) continue;
            if (((Integer) e.get("quotedPeoples") > 0) != quoted) continue;
            if (!r.get("shopId").isEmpty() && !r.get("shopId").equals(e.get("shopId"))) continue;
            if (matches(e, kw)) found.add(e);
        }
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        return StandInServer.ok("获取成功", StandInServer.map("enquiryList",
                new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE)))));
    }
}
