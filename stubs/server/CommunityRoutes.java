/*
 * Paths of the stand-in backend for the community feed (posts, likes, comments, replies, image and video uploads),
 * the message centre (system messages from seed.json's sysMsgs, each read by each user on its own; comments on the
 * user's posts; the state of each of the user's orders and inquiries; calls received as business leads; the unread
 * ones of all of them are the home tab's badge), the My
 * tab's order counts, the accounts by company name (user count), the goods collected, and the call
 * records (a call a user makes through the app is stored by addPhoneRecord: outgoing for the caller, incoming for
 * the one called). Pages hold 10 rows, newest first.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class CommunityRoutes {
    private final StandInServer s;
    private final List<Map<String, Object>> posts = new ArrayList<>();     // newest first
    private final List<Map<String, Object>> calls = new ArrayList<>();     // newest first
    private final Set<String> read = new HashSet<>();                     // msgReciveId / commentId read by its receiver
    private final Set<String> collectedGoods = new LinkedHashSet<>();    // accountInfoId_productId, oldest first

    CommunityRoutes(StandInServer s) {
        this.s = s;
        s.auth("add_interaction2.rm", this::publish);
        s.auth("getInteractionList.rm", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> p : posts) {
                if (r.get("openareaId").isEmpty() || r.get("openareaId").equals(p.get("openareaId"))) list.add(bean(p, r.user));
            }
            return ok("获取成功", map("interactionList", page(list, r)));
        });
        s.auth("getMyInteractionList.rm", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> p : posts) if (p.get("accountInfoId").equals(id(r.user))) list.add(bean(p, r.user));
            return ok("获取成功", map("interactionList", page(list, r)));
        });
        s.auth("getInteractionDetail.rm", r -> {
            Map<String, Object> p = post(r.get("interactionId"));
            return p == null ? fail(104, "互动不存在") : ok("获取成功", map("interactionInfo", bean(p, r.user)));
        });
        s.auth("pariseInteraction.rm", r -> {
            Map<String, Object> p = post(r.get("targetId"));
            if (p == null) return fail(104, "互动不存在");
            Set<String> thumbs = thumbs(p);
            boolean liked = thumbs.remove(id(r.user)) || !thumbs.add(id(r.user));
            return ok(liked ? "已取消" : "点赞成功", bean(p, r.user));
        });
        s.auth("commentInteraction.rm", r -> {
            Map<String, Object> p = post(r.get("interactionId"));
            if (p == null) return fail(104, "互动不存在");
            if (r.get("content").trim().isEmpty()) return fail(104, "请输入评论内容");
            comments(p).add(map("commentId", newId(), "targetId", p.get("interactionId"), "content", r.get("content"),
                    "fromId", id(r.user), "createDate", now(), "replies", new ArrayList<>()));
            return ok("评论成功", bean(p, r.user));
        });
        s.auth("replyInteraction.rm", this::reply);
        // The app's uploads send no token: one file, answered with the relative path the lists show and its size.
        routes("img_upload.rm", r -> upload(r, ".jpg"));
        routes("video.rm", r -> upload(r, ".mp4"));
        routes("getInteractionBg.rm", r -> {
            Map<String, Object> bg = new LinkedHashMap<>();
            for (String k : new String[]{"accountInfoId", "companyName", "content", "sliderId", "sliderTitle", "sliderImg", "jumpType",
                    "miniAppId", "miniPath", "merchantId", "telephone", "iosUrlSchemes", "androidPackage", "jumpUrl", "jumpWay",
                    "moduleType", "rongToken", "openareaId", "sliderType", "targetId"}) bg.put(k, "");
            bg.put("sendStatus", 0);
            bg.put("isOnline", 1);
            Object img = s.seed.get("interactionBg");
            bg.put("sliderImg", img == null ? "" : img);
            return ok("获取成功", map("background", bg));
        });

        s.auth("getMsg.rm", this::msgCentre);
        // The home badge counts the user's unread messages of every category of the message centre.
        StandInServer.Route home = s.routes.get("getHome.rm");
        s.auth("getHome.rm", r -> {
            Map<String, Object> answer = home.handle(r);
            int unread = 0;
            for (Object m : ((Map<?, ?>) msgCentre(r).get("object")).values()) unread += (Integer) ((Map<?, ?>) m).get("noReadNumber");
            if (answer.get("object") != null) ((Map<String, Object>) answer.get("object")).put("msgNoRead", unread);
            return answer;
        });
        s.auth("getMsgSystem.rm", r -> ok("获取成功", map("sysMsgList", page(sysMsgs(r.user), r))));
        s.auth("my_business_msg_list.rm", r -> ok("获取成功", page(businessMsgs(r.user), r)));
        s.auth("getMsgOrder.rm", r -> ok("获取成功", map("orderMsgList", page(readAll(orderMsgs(r)), r))));
        s.auth("getMsgInquiry.rm", r -> ok("获取成功", map("enquiryMsgList", page(readAll(inquiryMsgs(r)), r))));
        s.auth("getMsgComment.rm", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : commentsToMe(r.user)) {
                read.add((String) c.get("commentId"));
                list.add(c.get("bean"));
            }
            return ok("获取成功", map("myComments", page(list, r)));
        });
        s.auth("getMsgDetail.rm", r -> {
            List<Object> mine = sysMsgs(r.user);
            mine.addAll(businessMsgs(r.user));
            for (Object o : mine) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                if (!m.get("msgReciveId").equals(r.get("msgReciveId"))) continue;
                read.add((String) m.get("msgReciveId"));
                return ok("获取成功", map("msgInfo", map("accountInfoId", id(r.user), "content", m.get("content"),
                        "createDate", m.get("createDate"), "msgCode", "", "msgId", m.get("msgId"), "msgPic", "",
                        "msgType", m.get("type"), "source", m.get("typeText"), "title", m.get("title"))));
            }
            return fail(104, "消息不存在");
        });

        s.auth("getMyOrderNum.rm", r -> ok("获取成功", map("onPay", orderNum(r, "OS_2", "待付款"),
                "send", orderNum(r, "OS_4", "待收货"), "finish", orderNum(r, "OS_6", "已完成"))));

        s.auth("getUserCount.rm", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> u : s.users.values()) {
                if (String.valueOf(u.get("companyName")).contains(r.get("companyName"))) {
                    list.add(0, map("accountInfoId", id(u), "companyName", u.get("companyName"), "telephone", u.get("telephone")));
                }
            }
            return ok("获取成功", map("allAccount", page(list, r)));
        });

        // Collecting hands on to HomeRoutes, which keeps merchants and shops; the goods collected are listed here.
        StandInServer.Route collect = s.routes.get("collectAll.rm");
        s.auth("collectAll.rm", r -> {
            Map<String, Object> answer = collect.handle(r);
            String key = id(r.user) + "_" + r.get("targetId");
            if (Integer.valueOf(100).equals(answer.get("code")) && "PRODUCT".equals(r.get("targetType")) && !collectedGoods.remove(key)) {
                collectedGoods.add(key);
            }
            return answer;
        });
        s.auth("getMyCollection2.rm", r -> {
            List<Object> list = new ArrayList<>();
            for (String key : collectedGoods) {
                if (!key.startsWith(id(r.user) + "_")) continue;
                for (Object o : (List<?>) s.seed.get("goods")) {
                    Map<?, ?> g = (Map<?, ?>) o;
                    if (!key.equals(id(r.user) + "_" + g.get("productId")) || !((String) g.get("productName")).contains(r.get("searchContent"))) continue;
                    list.add(0, MallRoutes.product(s, g));
                }
            }
            return ok("获取成功", page(list, r));
        });

        // The merchants' paths count the calls to an advert too (HomeRoutes): the record goes to both.
        StandInServer.Route advertCalls = s.routes.get("addPhoneRecord.rm");
        s.auth("addPhoneRecord.rm", r -> {
            if (r.get("phoneNo").isEmpty()) return fail(104, "电话号码为空");
            calls.add(0, map("calllogId", newId(), "fromId", id(r.user), "touserId", r.get("touserId"), "phoneNo", r.get("phoneNo"),
                    "advertisementId", r.get("advertisement.advertisementId"), "createDate", now()));
            if (advertCalls != null) advertCalls.handle(r);
            return ok("记录成功", null);
        });
        s.auth("getPhoneRecord.rm", r -> ok("获取成功", map("dialList", page(dials(r, null), r))));
        s.auth("getPhoneRecordDetail.rm", r -> ok("获取成功", map("dialInfoList", page(dials(r, r.get("advertisementId")), r))));
        s.auth("getTelegramRecord.rm", r -> ok("获取成功", map("answerList", page(answers(r, null), r))));
        s.auth("getTelegramRecordDetail.rm", r -> ok("获取成功", map("answerInfoList", page(answers(r, r.get("accountInfoId")), r))));
    }

    private Map<String, Object> upload(StandInServer.Req r, String suffix) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) return fail(104, "请选择文件");
        String id = newId(), url = "interaction/" + id + suffix;
        return ok("上传成功", map("pictureId", id, "url", url, "smallimg", url, "number", String.valueOf(file.length), "createDate", now()));
    }

    private void routes(String path, StandInServer.Route route) {
        s.routes.put(path, route);
    }

    private Map<String, Object> publish(StandInServer.Req r) {
        if (r.get("content").trim().isEmpty()) return fail(104, "请输入您想发布的内容");
        List<Map<String, Object>> pictures = new ArrayList<>();
        if (!r.get("pictures").isEmpty()) {
            List<Map<String, Object>> sent = new Gson().fromJson(r.get("pictures"), new TypeToken<List<Map<String, Object>>>() {}.getType());
            for (Map<String, Object> pic : sent) {
                Object url = pic.get("url"), small = pic.get("smallimg");
                pictures.add(map("createDate", now(), "pictureId", newId(), "url", url == null ? "" : url, "smallimg", small == null ? url : small));
            }
        }
        Map<String, Object> p = map("interactionId", newId(), "createDate", now(), "content", r.get("content").trim(), "type", r.get("type"),
                "accountInfoId", id(r.user), "openareaId", r.user.get("openareaId"), "pictures", pictures,
                "thumbs", new HashSet<String>(), "comments", new ArrayList<Map<String, Object>>());
        posts.add(0, p);
        return ok("发布成功", bean(p, r.user));
    }

    private Map<String, Object> reply(StandInServer.Req r) {
        if (r.get("content").trim().isEmpty()) return fail(104, "请输入回复内容");
        for (Map<String, Object> p : posts) {
            for (Map<String, Object> c : comments(p)) {
                if (!c.get("commentId").equals(r.get("commentId"))) continue;
                if (user(r.get("touid")) == null) return fail(104, "用户不存在");
                @SuppressWarnings("unchecked") List<Map<String, Object>> replies = (List<Map<String, Object>>) c.get("replies");
                replies.add(map("replyId", newId(), "targetId", c.get("commentId"), "content", r.get("content"), "fromId", id(r.user),
                        "toId", r.get("touid"), "createDate", now()));
                return ok("回复成功", bean(p, r.user));
            }
        }
        return fail(104, "评论不存在");
    }

    /** The post as InteractionBean, seen by [viewer] (isThumb). */
    private Map<String, Object> bean(Map<String, Object> p, Map<String, Object> viewer) {
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : comments(p)) {
            List<Object> replies = new ArrayList<>();
            @SuppressWarnings("unchecked") List<Map<String, Object>> stored = (List<Map<String, Object>>) c.get("replies");
            for (Map<String, Object> re : stored) {
                replies.add(map("createDate", re.get("createDate"), "replyId", re.get("replyId"), "targetId", re.get("targetId"),
                        "targetType", "COMMENT", "content", re.get("content"), "fromUser", account((String) re.get("fromId")),
                        "toUser", account((String) re.get("toId"))));
            }
            comments.add(map("createDate", c.get("createDate"), "commentId", c.get("commentId"), "targetId", c.get("targetId"),
                    "targetType", "INTERACTION", "commentType", "COMMENT", "content", c.get("content"),
                    "fromUser", account((String) c.get("fromId")), "replies", replies));
        }
        return map("createDate", p.get("createDate"), "interactionId", p.get("interactionId"), "content", p.get("content"),
                "accountInfo", account((String) p.get("accountInfoId")), "comments", comments, "pictures", p.get("pictures"),
                "thumbNo", String.valueOf(thumbs(p).size()), "isThumb", thumbs(p).contains(id(viewer)) ? "1" : "0");
    }

    /** A user as AccountInfoComBean. */
    private Map<String, Object> account(String accountInfoId) {
        Map<String, Object> u = user(accountInfoId);
        Map<String, Object> a = new LinkedHashMap<>();
        for (String k : new String[]{"createDate", "accountInfoId", "nickName", "userhead", "telephone", "openareaId", "address",
                "balance", "rongToken", "lastViewInteraction", "cent", "companyName"}) {
            Object v = u == null ? null : u.get(k);
            a.put(k, v == null ? "" : v);
        }
        a.put("nickName", a.get("companyName"));
        a.put("isOpenAd", 0);
        a.put("isOpenShop", 0);
        a.put("isOpenQuote", 0);
        return a;
    }

    private Map<String, Object> msgCentre(StandInServer.Req r) throws Exception {
        List<Object> sys = sysMsgs(r.user);
        int unread = 0;
        for (Object m : sys) if (!read.contains(((Map<?, ?>) m).get("msgReciveId"))) unread++;
        Map<String, Object> system = sys.isEmpty() ? emptyMsg("systemMsg") : new LinkedHashMap<>((Map<String, Object>) sys.get(0));
        system.put("noReadNumber", unread);
        List<Map<String, Object>> toMe = commentsToMe(r.user);
        Map<String, Object> comment;
        if (toMe.isEmpty()) {
            comment = map("companyName", "", "content", "", "createDate", "", "interactionCompanyName", "", "interactionContent", "",
                    "interactionId", "", "interactionUserhead", "", "userhead", "");
        } else {
            comment = new LinkedHashMap<>((Map<String, Object>) toMe.get(0).get("bean"));
        }
        int commentsUnread = 0;
        for (Map<String, Object> c : toMe) if (!read.contains(c.get("commentId"))) commentsUnread++;
        comment.put("noReadNumber", commentsUnread);
        return ok("获取成功", map("systemMsg", system, "interactionMsg", comment, "orderMsg", latest(orderMsgs(r)),
                "enquiryMsg", latest(inquiryMsgs(r)), "businessMsg", latest(businessMsgs(r.user))));
    }

    /** The newest message of a category with its unread count, or an empty one. */
    private Map<String, Object> latest(List<Object> msgs) {
        Map<String, Object> m = msgs.isEmpty() ? emptyMsg("") : new LinkedHashMap<>((Map<String, Object>) msgs.get(0));
        int unread = 0;
        for (Object o : msgs) if (!read.contains(((Map<?, ?>) o).get("msgReciveId"))) unread++;
        m.put("noReadNumber", unread);
        return m;
    }

    /** Marks the messages read once listed; the rows keep the state they were listed with. */
    private List<Object> readAll(List<Object> msgs) {
        for (Object o : msgs) read.add((String) ((Map<?, ?>) o).get("msgReciveId"));
        return msgs;
    }

    /** A message of [type] to the user, read or not by its receipt id. */
    private Map<String, Object> msg(Map<String, Object> user, String receipt, String type, String typeText, String title, String content,
                                    Object createDate) {
        return map("accountInfoId", id(user), "content", content, "createDate", createDate, "isRead", read.contains(receipt) ? 1 : 0,
                "msgId", receipt, "msgReciveId", receipt, "noReadNumber", 0, "roleId", "", "title", title, "type", type, "typeText", typeText);
    }

    /** The state of each of the user's orders (MsgOrderBean), newest first. */
    @SuppressWarnings("unchecked")
    private List<Object> orderMsgs(StandInServer.Req r) throws Exception {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : pages(r, "getMyOrder.rm", "orderList", "orderStatus", "")) {
            StringBuilder names = new StringBuilder();
            String img = "";
            for (Map<String, Object> g : (List<Map<String, Object>>) o.get("productList")) {
                names.append(names.length() == 0 ? "" : "、").append(g.get("productName"));
                if (img.isEmpty()) img = String.valueOf(g.get("productImg"));
            }
            Map<String, Object> m = msg(r.user, o.get("orderId") + "_" + o.get("orderStatus"), "ORDER", "订单消息", (String) o.get("orderStatustText"),
                    "订单" + o.get("orderNo") + "：" + o.get("orderStatustText"), o.get("createDate"));
            m.putAll(map("logisticsNo", o.get("logisticsNo"), "orderId", o.get("orderId"), "orderStatus", o.get("orderStatus"),
                    "orderStatustText", o.get("orderStatustText"), "orderType", o.get("orderType"), "orderTypetText", o.get("orderTypetText"),
                    "productNames", names.toString(), "productsImg", img));
            list.add(m);
        }
        return list;
    }

    /** The user's inquiries (MsgInquiryBean): M_3 once merchants have quoted one, M_1 while it waits. */
    private List<Object> inquiryMsgs(StandInServer.Req r) throws Exception {
        List<Map<String, Object>> found = pages(r, "getInquiryList.rm", "enquiryList", "type", "2");
        found.addAll(pages(r, "getInquiryList.rm", "enquiryList", "type", "1"));
        found.sort((a, b) -> ((String) b.get("createDate")).compareTo((String) a.get("createDate")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : found) {
            int quoted = ((Number) e.get("quotedPeoples")).intValue();
            Map<String, Object> m = quoted > 0
                    ? msg(r.user, e.get("enquiryId") + "_" + quoted, "M_3", "询价消息", "收到报价", quoted + "家商家已报价：" + e.get("enquiryWayInfo"), e.get("createDate"))
                    : msg(r.user, e.get("enquiryId") + "_0", "M_1", "询价消息", "询价已发布", "等待商家报价：" + e.get("enquiryWayInfo"), e.get("createDate"));
            m.put("targetId", e.get("enquiryId"));
            list.add(m);
        }
        return list;
    }

    /** Calls others made to the user through the app, as business leads (MsgSystemBean), newest first. */
    private List<Object> businessMsgs(Map<String, Object> user) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : calls) {
            if (!c.get("touserId").equals(id(user))) continue;
            Map<String, Object> a = account((String) c.get("fromId"));
            Map<String, Object> m = msg(user, c.get("calllogId") + "_b", "BUSINESS", "商机提醒", a.get("companyName") + "来电咨询",
                    a.get("companyName") + "（" + a.get("telephone") + "）拨打了您的电话" + c.get("phoneNo"), c.get("createDate"));
            m.put("targetId", c.get("fromId"));
            list.add(m);
        }
        return list;
    }

    /** Every row of a paged list path of another area, asked as the same user. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> pages(StandInServer.Req r, String path, String key, String... form) throws Exception {
        List<Map<String, Object>> all = new ArrayList<>();
        StandInServer.Route route = s.routes.get(path);
        for (int page = 1; route != null; page++) {
            Map<String, String> f = formOf(form);
            f.put("page", String.valueOf(page));
            Map<String, Object> answer = route.handle(new StandInServer.Req(f, r.user));
            List<Map<String, Object>> rows = (List<Map<String, Object>>) ((Map<String, Object>) answer.get("object")).get(key);
            if (rows.isEmpty()) break;
            all.addAll(rows);
        }
        return all;
    }

    /** A message category with nothing in it yet. */
    private static Map<String, Object> emptyMsg(String kind) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"accountInfoId", "content", "createDate", "msgId", "msgReciveId", "roleId", "title", "type", "typeText",
                "targetId", "logisticsNo", "orderId", "orderStatus", "orderStatustText", "orderType", "orderTypetText", "productNames", "productsImg"}) {
            m.put(k, "");
        }
        m.put("isRead", 1);
        m.put("noReadNumber", 0);
        return m;
    }

    /** The seeded system messages as this user receives them (MsgSystemBean), newest first. */
    private List<Object> sysMsgs(Map<String, Object> user) {
        List<Object> list = new ArrayList<>();
        Object seeded = s.seed.get("sysMsgs");
        if (seeded == null) return list;
        for (Object o : (List<?>) seeded) {
            Map<?, ?> m = (Map<?, ?>) o;
            String receipt = m.get("msgId") + "_" + id(user);
            list.add(0, map("accountInfoId", id(user), "content", m.get("content"), "createDate", m.get("createDate"),
                    "isRead", read.contains(receipt) ? 1 : 0, "msgId", m.get("msgId"), "msgReciveId", receipt, "noReadNumber", 0,
                    "roleId", "", "title", m.get("title"), "type", "SYSTEM", "typeText", "系统消息"));
        }
        return list;
    }

    /** Others' comments on the user's posts, newest first, each with its MsgCommentBean under "bean". */
    private List<Map<String, Object>> commentsToMe(Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            if (!p.get("accountInfoId").equals(id(user))) continue;
            Map<String, Object> author = account(id(user));
            for (Map<String, Object> c : comments(p)) {
                if (c.get("fromId").equals(id(user))) continue;
                Map<String, Object> from = account((String) c.get("fromId"));
                list.add(map("commentId", c.get("commentId"), "createDate", c.get("createDate"), "bean", map("companyName", from.get("companyName"),
                        "content", c.get("content"), "createDate", c.get("createDate"), "interactionCompanyName", author.get("companyName"),
                        "interactionContent", p.get("content"), "interactionId", p.get("interactionId"),
                        "interactionUserhead", author.get("userhead"), "noReadNumber", 0, "userhead", from.get("userhead"))));
            }
        }
        list.sort((a, b) -> ((String) b.get("createDate")).compareTo((String) a.get("createDate")));
        return list;
    }

    private Map<String, Object> orderNum(StandInServer.Req r, String status, String text) throws Exception {
        return map("number", pages(r, "getMyOrder.rm", "orderList", "orderStatus", status).size(), "orderStatus", status, "orderStatusText", text);
    }

    /** The user's outgoing calls (AccountInfoBean rows), of one advert when [advertisementId] is given. */
    private List<Object> dials(StandInServer.Req r, String advertisementId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : calls) {
            if (!c.get("fromId").equals(id(r.user)) || advertisementId != null && !advertisementId.equals(c.get("advertisementId"))) continue;
            String to = (String) c.get("touserId"), name = (String) account(to).get("companyName");
            for (Object o : (List<?>) s.seed.get("shops")) if (to.equals(((Map<?, ?>) o).get("accountInfoId"))) name = (String) ((Map<?, ?>) o).get("shopName");
            list.add(map("accountInfoId", to, "advertisementId", c.get("advertisementId"), "calllogId", c.get("calllogId"),
                    "createDate", c.get("createDate"), "doorTop", "", "phoneNo", c.get("phoneNo"), "shopName", name.isEmpty() ? c.get("phoneNo") : name));
        }
        return list;
    }

    /** Calls the user received (TelegramRecordBean rows), from one caller when [from] is given. */
    private List<Object> answers(StandInServer.Req r, String from) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : calls) {
            if (!c.get("touserId").equals(id(r.user)) || from != null && !from.equals(c.get("fromId"))) continue;
            Map<String, Object> a = account((String) c.get("fromId"));
            list.add(map("accountInfoId", c.get("fromId"), "calllogId", c.get("calllogId"), "companyName", a.get("companyName"),
                    "createDate", c.get("createDate"), "telephone", a.get("telephone"), "userhead", a.get("userhead")));
        }
        return list;
    }

    private static List<Object> page(List<Object> list, StandInServer.Req r) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        return new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10)));
    }

    private Map<String, Object> post(String id) {
        for (Map<String, Object> p : posts) if (p.get("interactionId").equals(id)) return p;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> thumbs(Map<String, Object> p) {
        return (Set<String>) p.get("thumbs");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> p) {
        return (List<Map<String, Object>>) p.get("comments");
    }

    private Map<String, Object> user(String accountInfoId) {
        for (Map<String, Object> u : s.users.values()) if (u.get("accountInfoId").equals(accountInfoId)) return u;
        return null;
    }

    private static String id(Map<String, Object> user) {
        return (String) user.get("accountInfoId");
    }

    private static Map<String, String> formOf(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
