/*
 * Stand-in backend paths of the mall's account jobs: repair types, the user agreement and privacy policy, profile
 * changes (modifyNickname), the avatar upload (multipart userhead_update.rm), feedback, contact us and the help
 * centre. Answers come from seed.json (sliderTypes: the repair types are the home's types; sysConfigs, contacts, helps)
 * and the accounts in the store.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

class AccountJobsRoutes {
    private final StandInServer s;
    /** Stored avatars by path, and the feedback sent. */
    final Map<String, byte[]> heads = new HashMap<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();

    AccountJobsRoutes(StandInServer s) {
        this.s = s;
        s.routes.put("getFixTypeList.rm", r -> ok("获取成功", map("sliderTypeList", s.list("sliderTypes"))));
        s.routes.put("getRegisteProtocal.rm", r -> config(s, "registe_protocal"));
        s.routes.put("getPrivateProtocal.rm", r -> config(s, "private_protocal"));
        s.auth("modifyNickname.rm", this::modify);
        s.auth("userhead_update.rm", r -> {
            byte[] file = r.files.get("headImg_file");
            if (file == null || file.length == 0) return fail(104, "请选择头像");
            String path = "userhead/" + r.user.get("accountInfoId") + "_" + (heads.size() + 1) + ".jpg";
            heads.put(path, file);
            r.user.put("userhead", path);
            return ok(path, null);
        });
        s.auth("feedback.rm", r -> {
            if (r.get("content").trim().isEmpty()) return fail(104, "请输入反馈内容");
            feedbacks.add(map("accountInfoId", r.user.get("accountInfoId"), "content", r.get("content"), "createDate", now()));
            return ok("提交成功", null);
        });
        s.routes.put("getTelUs.rm", r -> ok("获取成功", map("contactUs", contact(r.get("openareaId")))));
        s.routes.put("getHelpPhone.rm", r -> ok("获取成功", map("phone", contact("").get("phoneNo"))));
        s.routes.put("getHelpCenter.rm", r -> {
            Map<String, Object> groups = map("mobile", new ArrayList<>(), "pc", new ArrayList<>());
            for (Map<String, Object> h : s.list("helps")) groupOf(groups, h).add(map("helpId", h.get("helpId"), "title", h.get("title"), "flag", h.get("flag")));
            return ok("获取成功", groups);
        });
        s.routes.put("getHelpList.rm", r -> {
            for (Map<String, Object> h : s.list("helps")) {
                if (h.get("helpId").equals(r.get("helpId")) && h.get("flag").equals(r.get("flag"))) return ok("获取成功", h.get("items"));
            }
            return fail(104, "帮助不存在");
        });
        s.routes.put("getHelpInfoDetail.rm", r -> {
            for (Map<String, Object> h : s.list("helps")) for (Object i : (List<?>) h.get("items")) {
                if (((Map<?, ?>) i).get("helpId").equals(r.get("helpId"))) return ok("获取成功", i);
            }
            return fail(104, "帮助不存在");
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Object> groupOf(Map<String, Object> groups, Map<String, Object> help) {
        return (List<Object>) groups.get(help.get("platform"));
    }

    /** The seed text of sysConfigs named [name] (the agreements; WorkshopRoutes' package introduction and contract terms). */
    static Map<String, Object> config(StandInServer s, String name) {
        for (Map<String, Object> c : s.list("sysConfigs")) if (c.get("configName").equals(name)) return ok("获取成功", c);
        return fail(104, "配置不存在");
    }

    /** The contact of the area, else the one for every area (openareaId ""). */
    private Map<String, Object> contact(String openareaId) {
        Map<String, Object> all = null;
        for (Map<String, Object> c : s.list("contacts")) {
            if (c.get("openareaId").equals(openareaId)) return c;
            if ("".equals(c.get("openareaId"))) all = c;
        }
        return all;
    }

    /** Changes the name (nickName), the usual shipping city (openareaId) or the repair type (repairCode, repairText). */
    private Map<String, Object> modify(StandInServer.Req r) {
        Map<String, Object> u = r.user;
        if (r.form.containsKey("nickName")) {
            if (r.get("nickName").trim().isEmpty()) return fail(104, "请输入名称");
            u.put("companyName", r.get("nickName"));
        }
        if (r.form.containsKey("openareaId")) {
            String name = s.areaName(r.get("openareaId"));
            if (name.isEmpty()) return fail(104, "地区不存在");
            u.put("openareaId", r.get("openareaId"));
            u.put("openareaName", name);
            u.put("address", name);
        }
        if (r.form.containsKey("repairCode")) {
            boolean known = false;
            for (Map<String, Object> t : s.list("sliderTypes")) known |= t.get("code").equals(r.get("repairCode"));
            if (!known) return fail(104, "维修类型不存在");
            u.put("repairCode", r.get("repairCode"));
            u.put("repairText", r.get("repairText"));
        }
        return ok("修改成功", map("createDate", now()));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
