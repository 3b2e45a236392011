// Stand-in for the backend's dealer accounts: SMS codes, login and trial tokens, audit status, profile,
// favourites, notices and operation logs.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stub.backend.BackendServer.DAY;
import static stub.backend.BackendServer.arr;
import static stub.backend.BackendServer.error;
import static stub.backend.BackendServer.obj;
import static stub.backend.BackendServer.page;
import static stub.backend.BackendServer.wan;

final class Accounts {

    /** One dealer account with everything the server keeps for it. */
    static final class Dealer {
        int id;
        String mobile = "";
        String status = "NEW";
        int isSale;
        boolean trial;
        String company_name = "", dealer_name = "", business_license_url = "";
        String identity_card_url = "", business_card_url = "", employee_card_url = "";
        String userId = "", channelId = "", imei = "";
        /** "model:<id>" or "car:<id>", in the order added. */
        final Set<String> favorites = new LinkedHashSet<>();
        /** coupon_id, amount, end (ms), order_id (0 while unused). */
        final List<JSONObject> coupons = new ArrayList<>();
        /** content, parameter, created (ms). */
        final List<JSONObject> notices = new ArrayList<>();
        /** cart_id to {cart_id, car_id, count}, in the order added. */
        final Map<Integer, JSONObject> cart = new LinkedHashMap<>();
        final List<Orders.Order> orders = new ArrayList<>();
        /** Custom car requests ("寻车") and "please call me" requests. */
        final List<JSONObject> customOrders = new ArrayList<>();
        final List<JSONObject> contactRequests = new ArrayList<>();
        /** The dealer's micro-store (null until first used) and its cars' ids. */
        JSONObject shop;
        final List<Integer> shopCars = new ArrayList<>();
    }

    private final BackendServer s;
    final Map<Integer, Dealer> dealers = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Tokens that a later login of the same account replaced. */
    private final Map<String, Integer> replaced = new HashMap<>();
    /** mobile to {code, expires}. */
    private final Map<String, JSONObject> codes = new HashMap<>();
    final List<JSONObject> logs = new ArrayList<>();
    /** Push channels by channelId. */
    private final Map<String, JSONObject> channels = new HashMap<>();
    /** When the server started; the data file's "days_ago" count back from here. */
    private final long started = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private int dealerSeq = 100;

    Accounts(BackendServer s) {
        this.s = s;
    }

    void seed() {
        for (Object o : s.data.getJSONArray("dealers")) {
            JSONObject j = (JSONObject) o;
            Dealer d = create(j.getString("mobile"), j.getIntValue("dealer_id"));
            d.status = j.getString("status");
            d.trial = j.getBooleanValue("trial");
            d.company_name = j.getString("company_name");
            d.dealer_name = j.getString("dealer_name");
            d.business_license_url = s.picture("image/license/" + d.id + ".png", "#E8E0C8");
        }
        for (Object o : s.data.getJSONArray("favorites")) {
            JSONObject j = (JSONObject) o;
            dealers.get(j.getInteger("dealer_id")).favorites.add(j.getString("type") + ":" + j.getString("id"));
        }
    }

    /** A new account; every new dealer gets the welcome coupons. */
    private Dealer create(String mobile, int id) {
        Dealer d = new Dealer();
        d.id = id > 0 ? id : ++dealerSeq;
        d.mobile = mobile;
        long now = System.currentTimeMillis();
        for (Object o : s.data.getJSONArray("coupons")) {
            JSONObject c = (JSONObject) o;
            d.coupons.add(obj("coupon_id", s.nextId(), "amount", c.getString("amount"),
                    "end", now + c.getLongValue("valid_days") * DAY, "order_id", 0));
        }
        notify(d, "欢迎加入！新用户购物券已放入您的钱包，下单时可抵扣车款。", "wallet");
        dealers.put(d.id, d);
        return d;
    }

    void notify(Dealer d, String content, String parameter) {
        notify(d, content, parameter, System.currentTimeMillis());
    }

    void notify(Dealer d, String content, String parameter, long at) {
        d.notices.add(obj("content", content, "parameter", parameter, "created", at));
    }

    Dealer byMobile(String mobile) {
        for (Dealer d : dealers.values()) {
            if (!d.trial && d.mobile.equals(mobile)) {
                return d;
            }
        }
        return null;
    }

    Dealer byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : dealers.get(id);
    }

    Dealer requireToken(String token) {
        Dealer d = byToken(token);
        if (d != null) {
            return d;
        }
        if (token != null && replaced.containsKey(token)) {
            throw error(415, "002", "您的账号已在其他设备登录，请重新登录");
        }
        throw error(415, "001", "请先登录");
    }

    static String statusMessage(String status) {
        switch (status) {
            case "NEW":
                return "请先提交资质认证资料";
            case "AUDIT_REJECTED":
                return "资质认证未通过，请重新提交资料";
            case "WAITING_AUDIT":
                return "资质认证审核中，请耐心等待";
            default:
                return "账号状态异常，请联系客服";
        }
    }

    void audit(String mobile, boolean pass) {
        Dealer d = byMobile(mobile);
        if (d == null) {
            throw new IllegalArgumentException("no dealer with mobile " + mobile);
        }
        d.status = pass ? "ACTIVE" : "AUDIT_REJECTED";
        notify(d, pass ? "恭喜，您的资质认证已通过审核。" : "很抱歉，您的资质认证未通过审核，请修改后重新提交。", "audit");
    }

    private String issueToken(Dealer d) {
        if (!d.trial) {
            tokens.entrySet().removeIf(e -> {
                if (e.getValue() == d.id) {
                    replaced.put(e.getKey(), d.id);
                    return true;
                }
                return false;
            });
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, d.id);
        return token;
    }

    private static void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw error(400, "请输入正确的手机号码");
        }
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        // Sends a code by SMS. A LOGIN request for an unknown mobile is answered with 007 (register first);
        // REGISTER (the phone-check screen) sends a code to any mobile, and its login creates the account.
        s.on("GET", "/dealer/authCode", r -> {
            String mobile = r.q("mobile");
            checkMobile(mobile);
            if ("LOGIN".equals(r.q("type")) && byMobile(mobile) == null) {
                return obj("data_error_code", "007", "data_error_status", "该手机号尚未注册");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(mobile, obj("code", code, "expires", System.currentTimeMillis() + 5 * 60_000L));
            s.outbox.add(obj("mobile", mobile, "code", code, "sent", System.currentTimeMillis(),
                    "text", "您的验证码是" + code + "，5分钟内有效，请勿泄露给他人。"));
            return null;
        });

        // Checks mobile and code; a mobile seen for the first time becomes a NEW account.
        s.on("POST", "/dealer/login", r -> {
            JSONObject in = r.json();
            String mobile = in.getString("mobile");
            checkMobile(mobile);
            JSONObject sent = codes.get(mobile);
            String code = in.getString("authCode");
            if (sent == null || code == null || !sent.getString("code").equals(code.trim())
                    || sent.getLongValue("expires") < System.currentTimeMillis()) {
                throw error(400, "验证码错误或已过期");
            }
            codes.remove(mobile);
            Dealer d = byMobile(mobile);
            if (d == null) {
                d = create(mobile, 0);
            }
            d.userId = nz(in.getString("userId"));
            d.channelId = nz(in.getString("channelId"));
            d.imei = nz(in.getString("imei"));
            return obj("access_token", issueToken(d), "refresh_token", UUID.randomUUID().toString().replace("-", ""));
        });

        // A trial session on the shared experience account.
        s.on("POST", "/dealer/testLogin", r -> {
            Dealer trial = null;
            for (Dealer d : dealers.values()) {
                if (d.trial) {
                    trial = d;
                }
            }
            if (trial == null) {
                throw error(503, "体验账号暂不可用");
            }
            return obj("access_token", issueToken(trial), "refresh_token", UUID.randomUUID().toString().replace("-", ""));
        });

        s.on("GET", "/dealer", r -> {
            Dealer d = r.dealer();
            return obj("status", d.status, "isSale", d.isSale);
        });

        s.on("GET", "/dealer/info", r -> {
            Dealer d = r.dealer();
            return obj("company_name", d.company_name, "dealer_name", d.dealer_name, "mobile", d.mobile,
                    "business_license_url", d.business_license_url);
        });

        // The dealer's qualification form; it then waits for the audit.
        s.on("POST", "/dealer/data", r -> {
            Dealer d = r.member();
            if ("ACTIVE".equals(d.status)) {
                throw error(400, "您的资质已认证通过，无需重复提交");
            }
            JSONObject in = r.json();
            if (blank(in.getString("business_license_url"))) {
                throw error(400, "请上传营业执照");
            }
            d.business_license_url = in.getString("business_license_url");
            d.company_name = keep(in.getString("company_name"), d.company_name);
            d.dealer_name = keep(in.getString("dealer_name"), d.dealer_name);
            d.isSale = 0;
            d.status = "WAITING_AUDIT";
            return obj("status", d.status);
        });

        // The salesperson's qualification form (identity card, business card, staff card).
        s.on("GET", "/dealer/saleInfo", r -> {
            Dealer d = r.dealer();
            return obj("identity_card_url", d.identity_card_url, "business_card_url", d.business_card_url, "employee_card_url", d.employee_card_url);
        });

        s.on("POST", "/dealer/saleData", r -> {
            Dealer d = r.member();
            if ("ACTIVE".equals(d.status)) {
                throw error(400, "您的资质已认证通过，无需重复提交");
            }
            JSONObject in = r.json();
            if (blank(in.getString("identity_card_url")) || blank(in.getString("business_card_url")) || blank(in.getString("employee_card_url"))) {
                throw error(400, "请上传身份证、名片和工牌照片");
            }
            d.identity_card_url = in.getString("identity_card_url");
            d.business_card_url = in.getString("business_card_url");
            d.employee_card_url = in.getString("employee_card_url");
            d.isSale = 1;
            d.status = "WAITING_AUDIT";
            return obj("status", d.status);
        });

        // Follows a model ("model") or a car ("car").
        s.on("PUT", "/dealer/favorite", r -> {
            Dealer d = r.member();
            String type = r.q("type") == null ? "model" : r.q("type").toLowerCase();
            int id = Catalog.parse(r.q("id") == null ? "" : r.q("id"));
            if (!("model".equals(type) && s.catalog.models.containsKey(id)) && !("car".equals(type) && s.catalog.cars.containsKey(id))) {
                throw error(404, "关注的车型不存在");
            }
            d.favorites.remove(type + ":" + id);
            d.favorites.add(type + ":" + id);
            return obj("favorite", "true");
        });

        s.on("DELETE", "/dealer/favorite/{id}", r -> {
            Dealer d = r.member();
            String id = String.valueOf(Catalog.parse(r.var("id")));
            if (!d.favorites.remove("model:" + id) && !d.favorites.remove("car:" + id)) {
                throw error(404, "您没有关注该车型");
            }
            return obj("favorite", "false");
        });

        // The push channel of a device; kept on the account when a dealer is logged in.
        s.on("POST", "/commons/push", r -> {
            JSONObject in = r.json();
            Dealer d = r.optionalDealer();
            JSONObject channel = obj("userId", nz(in.getString("userId")), "channelId", nz(in.getString("channelId")),
                    "adid", nz(in.getString("adid")), "dealer_id", d == null ? 0 : d.id);
            channels.put(channel.getString("channelId"), channel);
            if (d != null) {
                d.userId = channel.getString("userId");
                d.channelId = channel.getString("channelId");
            }
            return obj("channelId", channel.getString("channelId"));
        });

        // The message tab's summary: newest article, newest notice, and the open custom car requests.
        s.on("GET", "/commons/message", r -> {
            Dealer d = r.optionalDealer();
            long now = System.currentTimeMillis();
            JSONObject out = new JSONObject(true);
            List<JSONObject> arts = articles();
            if (!arts.isEmpty()) {
                int fresh = 0;
                for (JSONObject a : arts) {
                    fresh += now - a.getLongValue("created") < 7 * DAY ? 1 : 0;
                }
                out.put("article", obj("article_title", arts.get(0).getString("title"), "article_number", fresh,
                        "article_time", BackendServer.date(arts.get(0).getLongValue("created"))));
            }
            List<JSONObject> notes = notices(d);
            int seek = 0;
            if (d != null) {
                for (JSONObject c : d.customOrders) {
                    seek += now - c.getLongValue("created") <= 30 * DAY ? 1 : 0;
                }
            }
            out.put("seek_number", seek);
            if (!notes.isEmpty()) {
                int fresh = 0;
                for (JSONObject n : notes) {
                    fresh += now - n.getLongValue("created") < 7 * DAY ? 1 : 0;
                }
                out.put("notice", obj("notice_number", fresh, "notice_content", notes.get(0).getString("content"),
                        "notice_time", BackendServer.time(notes.get(0).getLongValue("created"))));
            }
            return out;
        });

        s.on("GET", "/commons/article/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : page(articles(), r.qi("page", 1), r.qi("size", 10))) {
                out.add(obj("article_id", a.getString("article_id"), "title", a.getString("title"), "summary", a.getString("summary"),
                        "cover_image_url", s.picture("image/article/" + a.getString("article_id") + ".png", a.getString("color")),
                        "created_time", BackendServer.date(a.getLongValue("created"))));
            }
            return out;
        });

        s.on("GET", "/dealer/getMyFavoriteList", r -> {
            Dealer d = r.dealer();
            List<JSONObject> rows = new ArrayList<>();
            List<String> newest = new ArrayList<>(d.favorites);
            java.util.Collections.reverse(newest);
            for (String f : newest) {
                JSONObject row = favoriteRow(f);
                if (row != null) {
                    rows.add(row);
                }
            }
            return arr(page(rows, r.qi("page", 1), r.qi("size", 10)));
        });

        s.on("GET", "/commons/notice/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject n : notices(r.optionalDealer())) {
                out.add(obj("content", n.getString("content"), "parameter", n.getString("parameter"),
                        "created_time", BackendServer.time(n.getLongValue("created"))));
            }
            return out;
        });

        s.on("POST", "/commons/addLogOperation", r -> {
            JSONObject entry = (JSONObject) r.json().clone();
            Dealer d = r.optionalDealer();
            entry.put("dealer_id", d == null ? 0 : d.id);
            entry.put("received", System.currentTimeMillis());
            logs.add(entry);
            return obj("id", logs.size());
        });
    }

    /** The platform's notices and the dealer's own, newest first. */
    private List<JSONObject> notices(Dealer d) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : s.data.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            all.add(obj("content", n.getString("content"), "parameter", n.getString("parameter"),
                    "created", started - n.getLongValue("days_ago") * DAY));
        }
        if (d != null) {
            all.addAll(d.notices);
        }
        all.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        return all;
    }

    /** The articles, newest first. */
    private List<JSONObject> articles() {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : s.data.getJSONArray("articles")) {
            JSONObject a = (JSONObject) ((JSONObject) o).clone();
            a.put("created", started - a.getLongValue("days_ago") * DAY);
            all.add(a);
        }
        all.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        return all;
    }

    /** A favourites row; a model shows its guide price and lowest price on sale. */
    private JSONObject favoriteRow(String f) {
        Catalog c = s.catalog;
        String[] kv = f.split(":");
        int id = Catalog.parse(kv[1]);
        if ("car".equals(kv[0])) {
            JSONObject car = c.cars.get(id);
            if (car == null) {
                return null;
            }
            JSONObject m = c.model(car);
            return obj("car_id", id, "model_id", m.getIntValue("model_id"), "image_url_app", c.carImage(car),
                    "name_cn", m.getString("name_cn"), "price_range", "指导价" + wan(m.getLongValue("msrp")),
                    "price", wan(car.getLongValue("price")), "purchase_method", car.getString("purchase_method"));
        }
        JSONObject m = c.models.get(id);
        if (m == null) {
            return null;
        }
        List<JSONObject> sale = c.onSale(x -> x.getIntValue("model_id") == id);
        JSONObject cheapest = null;
        for (JSONObject x : sale) {
            if (cheapest == null || x.getLongValue("price") < cheapest.getLongValue("price")) {
                cheapest = x;
            }
        }
        return obj("car_id", 0, "model_id", id, "image_url_app", c.modelImage(m), "name_cn", m.getString("name_cn"),
                "price_range", "指导价" + wan(m.getLongValue("msrp")),
                "price", cheapest == null ? "暂无车源" : wan(cheapest.getLongValue("price")) + "起",
                "purchase_method", cheapest == null ? "OVERSEA" : cheapest.getString("purchase_method"));
    }

    static String nz(String v) {
        return v == null ? "" : v;
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    static String keep(String v, String old) {
        return blank(v) ? old : v.trim();
    }
}
