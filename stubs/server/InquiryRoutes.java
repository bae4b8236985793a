/*
 * Stand-in backend, inquiries: VIN lookup against seed.json's vins and carTypes (code 101 = no match), the car
 * brand list (a type's series and a series' models by year: the carTypes whose parentId is the one sent), part qualities and part names, publishing an inquiry (add_enquiry_first.rm lists parts,
 * add_enquiry_second.rm photographs a purchase list; both multipart), and the user's inquiries: list by quoted
 * state, search, detail, quotes and deleting. Merchants quote elsewhere: seed.json's enquiries and quotations hold
 * a seed user's inquiry with its quotes. A quote's manifest, picking its prices (the totals are summed from the
 * picked prices times the parts' numbers), its order confirmation (the invoice amount asked for: PayRoutes') and the inquiry order made from it (handed on to
 * PayRoutes, which keeps, lists and takes payment for all orders); the shops
 * of the user's workshop group (getGroupShops). distinguishVin stands in for the VIN recognition service: it reads
 * the VIN from the barcode that VIN labels carry, with ZXing.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

class InquiryRoutes {
    private static final int PAGE_SIZE = 15;
    private final StandInServer s;
    private final List<Map<String, Object>> enquiries = new ArrayList<>();      // newest first
    private final PayRoutes pay;

    @SuppressWarnings("unchecked")
    InquiryRoutes(StandInServer s, PayRoutes pay) {
        this.s = s;
        this.pay = pay;
        for (Map<String, Object> e : s.list("enquiries")) {
            Map<String, Object> car = vehicle(str(e, "vinCode"));
            for (Object p : (List<?>) e.get("parts")) ((Map<String, Object>) p).put("enquiryId", e.get("enquiryId"));
            enquiries.add(StandInServer.map("enquiryId", e.get("enquiryId"), "accountInfoId", "", "telephone", e.get("telephone"),
                    "shopId", e.get("shopId"), "beizhu", "", "carImgs", new ArrayList<>(), "carInfo", car, "carInfoId", "",
                    "createDate", e.get("createDate"), "enquiryWay", "W_1", "enquiryWayInfo", "配件清单", "listImgs", new ArrayList<>(),
                    "partImgs", new ArrayList<>(), "parts", e.get("parts"), "productTypeId", car.get("brandId"),
                    "remark", str(e, "remark"), "quality", str(e, "quality"), "employeeName", str(e, "employeeName"), "vinCode", e.get("vinCode")));
        }
        s.auth("queryVin.rm", this::queryVin);
        s.routes.put("getCarType.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : s.list("carTypes")) {
                if (!str(t, "productTypeName").contains(r.get("productTypeName"))) continue;
                if (!r.get("productTypeId").equals(str(t, "parentId"))) continue;
                if (!r.get("year").isEmpty() && !r.get("year").equals(str(t, "year"))) continue;
                found.add(StandInServer.map("isHead", false, "firstLetter", str(t, "firstLetter"), "emission", str(t, "emission"),
                        "productTypeIcon", "", "productTypeId", t.get("productTypeId"),
                        "productTypeName", t.get("productTypeName"), "reference", str(t, "reference"), "year", str(t, "year")));
            }
            return StandInServer.ok("获取成功", StandInServer.map("productTypeList", found));
        });
        s.routes.put("getInquiryQuality.rm", r -> {
            List<Map<String, Object>> q = new ArrayList<>();
            for (Map<String, Object> m : s.list("qualities")) q.add(StandInServer.map("code", m.get("code"), "text", m.get("text"), "isChecked", false));
            return StandInServer.ok("获取成功", StandInServer.map("qualityList", q));
        });
        s.routes.put("inquiryAddParts.rm", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> f : s.list("fittings")) {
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
            return e == null ? StandInServer.fail(104, "询价不存在") : StandInServer.ok("获取成功", StandInServer.map("enquiryInfo", view(e)));
        });
        s.auth("getInquiryQuoteList.rm", r -> {
            Map<String, Object> e = mine(r);
            return e == null ? StandInServer.fail(104, "询价不存在") : StandInServer.ok("获取成功", StandInServer.map("enquiryQuotation", view(e)));
        });
        s.auth("delInquiry.rm", r -> {
            List<String> ids = Arrays.asList(r.get("ids").split(","));
            enquiries.removeIf(e -> e.get("telephone").equals(r.user.get("telephone")) && ids.contains(e.get("enquiryId")));
            return StandInServer.ok("删除成功", null);
        });
        s.auth("getInquiryManifest.rm", r -> {
            Map<String, Object> q = quote(r);
            return q == null ? StandInServer.fail(104, "报价不存在") : StandInServer.ok("获取成功", StandInServer.map("quotationList", manifest(q)));
        });
        s.auth("changeInquiryManifestPrice.rm", r -> {
            for (Map<String, Object> q : s.list("quotations")) {
                for (Map<String, Object> p : prices(q)) {
                    if (!p.get("quotationPriceId").equals(r.get("quotationPriceId")) || enquiry(q, r) == null) continue;
                    if ("1".equals(str(q, "isOrder"))) return StandInServer.fail(104, "该报价已下单");
                    p.put("isChecked", "1".equals(r.get("isChecked")) ? 1 : 0);
                    return StandInServer.ok("修改成功", null);
                }
            }
            return StandInServer.fail(104, "报价不存在");
        });
        s.auth("getInquiryManifestPrice.rm", r -> {
            Map<String, Object> q = quote(r);
            if (q == null) return StandInServer.fail(104, "报价不存在");
            int n = 0;
            for (Map<String, Object> p : prices(q)) if (checked(p)) n++;
            return StandInServer.ok("获取成功", StandInServer.map("amount", amount(q, enquiry(q, r)), "selectedNumber", n));
        });
        s.auth("confirmInquiryOrder.rm", r -> {
            Map<String, Object> q = quote(r);
            if (q == null) return StandInServer.fail(104, "报价不存在");
            Map<String, Object> def = StandInServer.map("accountInfoId", "", "addressArea", "", "addressId", "", "addressInfo", "",
                    "areaId", "", "createDate", "", "defAddress", 0, "isDel", "0", "mobile", "", "modifyDate", "", "remark", "", "userName", "");
            for (Map<String, Object> a : s.addressesOf(r.user)) if ("1".equals(str(a, "defAddress"))) def = a;
            BigDecimal amount = amount(q, enquiry(q, r)), invoice = pay.invoice(r, amount);
            return StandInServer.ok("获取成功", StandInServer.map("invioceAmount", invoice, "myDefAddress", def, "needInvioce", "1".equals(r.get("needInvioce")) ? 1 : 0,
                    "productAmount", amount, "totalAmount", amount.add(invoice), "quotationList", manifest(q)));
        });
        s.auth("updateInquiryOrderConfirmMoney.rm", r -> {
            Map<String, Object> q = quote(r);
            if (q == null) return StandInServer.fail(104, "报价不存在");
            BigDecimal amount = amount(q, enquiry(q, r)), invoice = pay.invoice(r, amount);
            return StandInServer.ok("获取成功", StandInServer.map("invioceAmount", invoice, "productAmount", amount, "totalAmount", amount.add(invoice)));
        });
        s.auth("addInquiryOrder.rm", this::addInquiryOrder);
        s.auth("quotation_offline_pay_status.rm", r -> {
            Map<String, Object> q = quote(r);
            return q == null ? StandInServer.fail(104, "报价不存在") : StandInServer.ok("获取成功", StandInServer.map("offlinePay", str(q, "offlinePay")));
        });
        s.routes.put("distinguishVin.rm", r -> StandInServer.ok("识别成功", StandInServer.map("vinCode", readVin(r.get("vinImg")))));
        s.auth("getGroupShops.rm", r -> {
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> shop : s.list("workshops")) {
                for (Object e : (List<?>) shop.get("employees")) if (r.user.get("telephone").equals(((Map<?, ?>) e).get("telephone"))) groups.add(shop.get("groupId"));
            }
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> shop : s.list("workshops")) {
                if (groups.contains(shop.get("groupId"))) shops.add(StandInServer.map("shopId", shop.get("shopId"), "shopName", shop.get("shopName")));
            }
            return StandInServer.ok("获取成功", shops);
        });
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private String brandName(String productTypeId) {
        for (Map<String, Object> t : s.list("carTypes")) if (productTypeId.equals(t.get("productTypeId"))) return str(t, "productTypeName");
        return "";
    }

    /** The vehicle a VIN names (VinQueryBean), or null. */
    private Map<String, Object> vehicle(String vinCode) {
        String vin = vinCode.trim().toUpperCase(Locale.ROOT);
        for (Map<String, Object> v : s.list("vins")) {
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
                "telephone", r.user.get("telephone"), "shopId", r.get("shopId"), "beizhu", r.get("carType"), "carImgs", images(r, "carImg_file", id), "carInfo", car,
                "carInfoId", "", "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "enquiryWay", way, "enquiryWayInfo", "W_1".equals(way) ? "配件清单" : "拍照询价",
                "listImgs", images(r, "listImg_file", id), "partImgs", images(r, "partsImg_file", id), "parts", parts,
                "productTypeId", typeId, "remark", r.get("remark"), "quality", r.get("quality"), "employeeName", s.employeeName(r.user), "vinCode", vin);
        enquiries.add(0, e);
        return StandInServer.ok("发布成功", null);
    }

    /** The VIN that the barcode in a photo of a VIN label holds (base64 image), read with ZXing; "" when none is read. */
    private static String readVin(String base64) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            if (img == null) return "";
            int w = img.getWidth(), h = img.getHeight();
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w)))), hints).getText().trim().toUpperCase(Locale.ROOT);
            return text.matches("[A-HJ-NPR-Z0-9]{17}") ? text : "";
        } catch (IOException | IllegalArgumentException | ReaderException e) {
            return "";
        }
    }

    /** The enquiry a quotation answers, if it is the user's. */
    private Map<String, Object> enquiry(Map<String, Object> q, StandInServer.Req r) {
        for (Map<String, Object> e : enquiries) {
            if (e.get("enquiryId").equals(q.get("enquiryId")) && e.get("telephone").equals(r.user.get("telephone"))) return e;
        }
        return null;
    }

    /** The quotation named by quotationId, if it answers one of the user's enquiries. */
    private Map<String, Object> quote(StandInServer.Req r) {
        for (Map<String, Object> q : s.list("quotations")) if (q.get("quotationId").equals(r.get("quotationId")) && enquiry(q, r) != null) return q;
        return null;
    }

    private List<Map<String, Object>> quotesOf(Map<String, Object> e) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> q : s.list("quotations")) if (q.get("enquiryId").equals(e.get("enquiryId"))) found.add(q);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> prices(Map<String, Object> q) {
        return (List<Map<String, Object>>) q.get("prices");
    }

    private static boolean checked(Map<String, Object> price) {
        return "1".equals(str(price, "isChecked").replace(".0", ""));
    }

    private Map<String, Object> shop(Map<String, Object> q) {
        for (Map<String, Object> m : s.list("shops")) if (m.get("shopId").equals(q.get("shopId"))) return m;
        return StandInServer.map();
    }

    private Map<String, Object> part(Map<String, Object> e, Object partsId) {
        for (Object p : (List<?>) e.get("parts")) if (partsId.equals(((Map<?, ?>) p).get("partsId"))) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) p;
            return m;
        }
        return StandInServer.map("partsId", partsId, "partsName", "采购清单", "oemNo", "", "partsNumber", "1");
    }

    /** The picked prices of a quotation, each times its part's number. */
    private BigDecimal amount(Map<String, Object> q, Map<String, Object> e) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Map<String, Object> p : prices(q)) {
            if (!checked(p)) continue;
            String n = str(part(e, p.get("partsId")), "partsNumber");
            sum = sum.add(new BigDecimal(str(p, "price")).multiply(new BigDecimal(n.matches("\\d+") ? n : "1")));
        }
        return sum;
    }

    /** The enquiry with its quotes (InquiryQuoteBean rows) as the lists and the quote list read it. */
    private Map<String, Object> view(Map<String, Object> e) {
        List<Map<String, Object>> quotes = new ArrayList<>();
        for (Map<String, Object> q : quotesOf(e)) {
            Map<String, Object> shop = shop(q);
            int times = 0;
            for (Map<String, Object> o : s.list("quotations")) if (o.get("shopId").equals(q.get("shopId"))) times++;
            List<Object> parts = new ArrayList<>();
            for (Map<String, Object> p : prices(q)) if (!parts.contains(p.get("partsId"))) parts.add(p.get("partsId"));
            quotes.add(StandInServer.map("accountInfoId", str(shop, "accountInfoId"), "createDate", q.get("createDate"), "doorTop", "",
                    "enquiryId", e.get("enquiryId"), "isOrder", "1".equals(str(q, "isOrder")) ? 1 : 0, "orderId", str(q, "orderId"),
                    "money", amount(q, e), "quotationId", q.get("quotationId"), "quotationPartsNum", String.valueOf(parts.size()),
                    "quotationTimes", String.valueOf(times), "rate", MallRoutes.goodRate(s, q.get("shopId")), "shopName", str(shop, "shopName")));
        }
        Map<String, Object> v = new java.util.LinkedHashMap<>(e);
        v.put("quotedPeoples", quotes.size());
        v.put("quotationList", quotes);
        return v;
    }

    /** InquiryManifestResultBean of a quotation: the enquiry, the merchant, and its parts with their prices. */
    private Map<String, Object> manifest(Map<String, Object> q) {
        Map<String, Object> e = null;
        for (Map<String, Object> x : enquiries) if (x.get("enquiryId").equals(q.get("enquiryId"))) e = x;
        List<Map<String, Object>> all = new ArrayList<>();
        Map<Object, List<Map<String, Object>>> byPart = new java.util.LinkedHashMap<>();
        for (Map<String, Object> p : prices(q)) {
            String text = "";
            for (Map<String, Object> m : s.list("qualities")) if (m.get("code").equals(p.get("quality"))) text = str(m, "text");
            Map<String, Object> row = StandInServer.map("isChecked", checked(p) ? 1 : 0, "partsId", p.get("partsId"), "price", p.get("price"),
                    "quality", p.get("quality"), "qualityText", text, "quotationId", q.get("quotationId"), "quotationPriceId", p.get("quotationPriceId"));
            all.add(row);
            byPart.computeIfAbsent(p.get("partsId"), k -> new ArrayList<>()).add(row);
        }
        List<Map<String, Object>> parts = new ArrayList<>();
        for (Map.Entry<Object, List<Map<String, Object>>> en : byPart.entrySet()) {
            Map<String, Object> p = part(e, en.getKey());
            parts.add(StandInServer.map("createDate", q.get("createDate"), "enquiryId", e.get("enquiryId"), "oemNo", str(p, "oemNo"),
                    "partsId", en.getKey(), "partsName", str(p, "partsName"), "partsNumber", str(p, "partsNumber"), "quality", "",
                    "quotationPrice", en.getValue()));
        }
        Map<String, Object> shop = shop(q);
        Map<String, Object> v = view(e);
        return StandInServer.map(
                "enquiryInfo", StandInServer.map("accountId", str(e, "accountInfoId"), "carInfo", e.get("carInfo"), "createDate", e.get("createDate"),
                        "enquiryId", e.get("enquiryId"), "enquiryWay", e.get("enquiryWay"), "enquiryWayInfo", e.get("enquiryWayInfo"), "isDel", 0,
                        "isOrder", "1".equals(str(q, "isOrder")) ? 1 : 0, "productTypeId", e.get("productTypeId"), "quality", e.get("quality"),
                        "quotedPeoples", v.get("quotedPeoples"), "remark", e.get("remark"), "employeeName", e.get("employeeName"), "vinCode", e.get("vinCode")),
                "merchantInfo", StandInServer.map("accountInfoId", str(shop, "accountInfoId"), "companyName", str(shop, "shopName"),
                        "rongToken", "", "telephone", str(shop, "mobile")),
                "quotationInfo", StandInServer.map("amount", amount(q, e), "quotationId", q.get("quotationId"), "partlist", parts,
                        "quotationPrice", all, "partListImgs", new ArrayList<>()));
    }

    /** An unpaid inquiry order (OT_2) of the quotation's picked prices, handed on to PayRoutes' orders; the quotation is then ordered. */
    private Map<String, Object> addInquiryOrder(StandInServer.Req r) {
        if (r.get("receiverName").isEmpty() || r.get("receiverPhone").isEmpty() || r.get("addressArea").isEmpty()) {
            return StandInServer.fail(104, "请选择收货地址");
        }
        Map<String, Object> q = quote(r);
        if (q == null) return StandInServer.fail(104, "报价不存在");
        if ("1".equals(str(q, "isOrder"))) return StandInServer.fail(104, "该报价已下单");
        Map<String, Object> e = enquiry(q, r);
        BigDecimal total = amount(q, e);
        if (total.signum() <= 0) return StandInServer.fail(104, "您还没有选择配件");
        List<Map<String, Object>> parts = new ArrayList<>();
        for (Map<String, Object> row : prices(q)) {
            if (!checked(row)) continue;
            Map<String, Object> p = part(e, row.get("partsId"));
            String text = "";
            for (Map<String, Object> t : s.list("qualities")) if (t.get("code").equals(row.get("quality"))) text = str(t, "text");
            parts.add(StandInServer.map("enquiryId", e.get("enquiryId"), "partsId", row.get("partsId"), "partsName", str(p, "partsName"),
                    "partsNumber", str(p, "partsNumber"), "price", str(row, "price"), "quality", str(row, "quality"), "qualityText", text));
        }
        Map<String, Object> shop = shop(q);
        Map<String, Object> o = pay.place(r, "OT_2", total, StandInServer.map("shopId", q.get("shopId"), "shopName", str(shop, "shopName"),
                "merchantId", str(shop, "accountInfoId"), "telephone", str(shop, "mobile")), new ArrayList<>(),
                StandInServer.map("enquiryId", e.get("enquiryId"), "enquiryWay", e.get("enquiryWay"), "enquiryWayText", e.get("enquiryWayInfo"),
                        "listImgs", e.get("listImgs"), "listPrice", "", "listQuality", "", "listQualityText", "",
                        "quotationId", q.get("quotationId"), "partsList", parts));
        q.put("isOrder", "1");
        q.put("orderId", o.get("orderId"));
        return PayRoutes.added(o);
    }

    private Map<String, Object> mine(StandInServer.Req r) {
        for (Map<String, Object> e : enquiries) {
            if (e.get("enquiryId").equals(r.get("enquiryId")) && e.get("telephone").equals(r.user.get("telephone"))) return e;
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
            if (!e.get("telephone").equals(r.user.get("telephone"))) continue;
            if (quotesOf(e).isEmpty() == quoted) continue;
            if (!r.get("shopId").isEmpty() && !r.get("shopId").equals(e.get("shopId"))) continue;
            if (matches(e, kw)) found.add(view(e));
        }
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        return StandInServer.ok("获取成功", StandInServer.map("enquiryList",
                new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE)))));
    }
}
