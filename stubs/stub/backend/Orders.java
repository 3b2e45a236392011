// Stand-in for the backend's trade side: cart, orders, each car's logistics stages, coupons, the order "barrage",
// custom car requests and call-back requests.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendServer.DAY;
import static stub.backend.BackendServer.date;
import static stub.backend.BackendServer.error;
import static stub.backend.BackendServer.money;
import static stub.backend.BackendServer.obj;
import static stub.backend.BackendServer.time;
import static stub.backend.BackendServer.wan;

/**
 * Keeps orders, the cars in them (Units) and a time-sorted list of barrage events in memory, built
 * from the shared BackendServer data and its catalog and accounts. seed() replays the configured
 * orders through create() and then advance(), with backdated times capped one hour before now.
 * create() checks each car's stock against the total asked for across all lines, lowers that
 * stock, and splits every line into one Unit per car; oversea cars start at stage 0 and other cars
 * at stage 3, and the matching cart lines are cleared. An order reads as ORDERED until some car
 * has moved and as CLOSED once every car is COMPLETE, which decides whether a coupon may still be
 * used. routes() registers the cart, order, logistics, coupon, call-back and custom-request
 * handlers over this state and the dealer's own lists.
 */
final class Orders {

    /** Logistics stages of an imported car, in order; an in-country car starts at ARRIVAL_PORT. */
    static final List<String> STAGES = Arrays.asList("DISTRIBUTION", "ENTER_WAREHOUSE", "TRANSPORT", "ARRIVAL_PORT", "COMPLETE");
    private static final String[] STAGE_LABEL = {"下单时间", "入库时间", "发船时间", "到港时间", "交付时间"};
    /** Days each stage takes, used for the estimates and for the seeded history. */
    private static final int[] STAGE_DAYS = {5, 7, 30, 10, 0};
    private static final String PORT = "天津港";

    static final class Order {
        int id;
        Accounts.Dealer dealer;
        String sequence;
        long created;
        String payment;
        long msrp;
        long gross;
        long cut;
        long coupon;
        final List<Unit> units = new ArrayList<>();
    }

    /** One car of an order, with its own logistics. */
    static final class Unit {
        int detailId;
        Order order;
        JSONObject car;
        int carId;
        String vin = "";
        String lcCode;
        String parkingSlot = "";
        String parkingImage = "";
        int stage;
        int start;
        final Map<Integer, Long> times = new LinkedHashMap<>();
        /** description, time (ms), image. */
        final List<JSONObject> log = new ArrayList<>();
    }

    private final BackendServer s;
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Unit> units = new LinkedHashMap<>();
    /** The order barrage: logistics_id, dealer, content1, content2. */
    private final List<JSONObject> events = new ArrayList<>();
    private int orderSeq = 10000;
    private int detailSeq = 500000;

    Orders(BackendServer s) {
        this.s = s;
    }

    void seed() {
        long now = System.currentTimeMillis();
        for (Object o : s.data.getJSONArray("orders")) {
            JSONObject j = (JSONObject) o;
            long at = now - j.getLongValue("days_ago") * DAY;
            List<int[]> lines = new ArrayList<>();
            for (Object l : j.getJSONArray("cars")) {
                lines.add(new int[]{((JSONObject) l).getIntValue("car_id"), ((JSONObject) l).getIntValue("count")});
            }
            Order order = create(s.accounts.dealers.get(j.getInteger("dealer_id")), lines, j.getString("payment"), at);
            for (int step = 0; step < j.getIntValue("steps"); step++) {
                for (Unit u : order.units) {
                    if (u.stage < STAGES.size() - 1) {
                        long t = u.times.get(u.stage) + STAGE_DAYS[u.stage] * DAY;
                        advance(u, Math.min(t, now - 3600_000L));
                    }
                }
            }
        }
        for (Object o : s.data.getJSONArray("custom_orders")) {
            JSONObject j = (JSONObject) o;
            s.accounts.dealers.get(j.getInteger("dealer_id")).customOrders.add(obj("customOrderId", String.valueOf(s.nextId()),
                    "series_id", j.getIntValue("series_id"), "external_color", j.getString("external_color"),
                    "interior_color", j.getString("interior_color"), "extra_requirement", j.getString("extra_requirement"),
                    "created", now - j.getLongValue("days_ago") * DAY));
        }
    }

    // ---------------------------------------------------------------- orders and logistics

    private Order create(Accounts.Dealer d, List<int[]> lines, String payment, long at) {
        Catalog c = s.catalog;
        if (lines.isEmpty()) {
            throw error(400, "请选择下单车辆");
        }
        // A car may come in more than one line; the stock has to cover them together.
        Map<Integer, Integer> wanted = new LinkedHashMap<>();
        for (int[] line : lines) {
            JSONObject car = c.car(line[0]);
            if (line[1] < 1) {
                throw error(400, "下单数量不正确");
            }
            if (car.getIntValue("shop_id") == d.id) {
                throw error(400, "不能订购自己微店的车辆");
            }
            if (car.getIntValue("stock") < wanted.merge(line[0], line[1], Integer::sum)) {
                JSONObject body = obj("message", "库存不足，" + c.model(car).getString("name_cn") + "仅剩" + car.getIntValue("stock") + "辆",
                        "errorCode", "exception.illegal.argument.car",
                        "data", obj("id", line[0], "count", car.getIntValue("stock")));
                throw new BackendServer.ApiError(501, body);
            }
        }
        boolean first = d.orders.isEmpty();
        Order o = new Order();
        o.id = ++orderSeq;
        o.dealer = d;
        o.created = at;
        o.payment = "FULL".equals(payment) ? "FULL" : "EARNEST";
        o.sequence = "TD" + BackendServer.date(at).replace("-", "") + o.id;
        long cutEach = first ? Long.parseLong(s.data.getString("first_order_cut")) : 0;
        for (int[] line : lines) {
            JSONObject car = c.car(line[0]);
            car.put("stock", car.getIntValue("stock") - line[1]);
            for (int i = 0; i < line[1]; i++) {
                Unit u = new Unit();
                u.detailId = ++detailSeq;
                u.order = o;
                u.carId = line[0];
                u.car = (JSONObject) car.clone();
                u.lcCode = "LC" + (7100000 + u.detailId);
                boolean oversea = "OVERSEA".equals(car.getString("purchase_method"));
                u.start = u.stage = oversea ? 0 : 3;
                u.times.put(u.stage, at);
                if (!oversea) {
                    u.vin = vin(u);
                }
                u.log.add(obj("description", oversea ? "订单已确认，信用证" + u.lcCode + "开立中"
                        : "车辆在" + car.getString("current_region") + "，可安排提车", "time", at, "image", ""));
                o.units.add(u);
                units.put(u.detailId, u);
                o.msrp += c.model(car).getLongValue("msrp");
                o.gross += car.getLongValue("price") - car.getIntValue("discount");
                o.cut += cutEach;
            }
            d.cart.values().removeIf(l -> l.getIntValue("car_id") == line[0]);
        }
        d.orders.add(o);
        orders.put(o.id, o);
        s.accounts.notify(d, "您的订单" + o.sequence + "已提交成功，共" + o.units.size() + "台车。", "order:" + o.id, at);
        event(d, "订购了" + c.model(o.units.get(0).car).getString("name_cn") + (o.units.size() > 1 ? "等" + o.units.size() + "台车" : ""), at);
        return o;
    }

    private String vin(Unit u) {
        JSONObject m = s.catalog.model(u.car);
        String wmi = s.catalog.brandOf(m).getString("wmi");
        char year = "2016".equals(m.getString("vehicle_year")) ? 'G' : 'H';
        return wmi + String.format("%05d", m.getIntValue("model_id") % 100000) + "0" + year + "A" + String.format("%06d", u.detailId % 1000000);
    }

    /** Moves one car to its next logistics stage at the given time. */
    private void advance(Unit u, long at) {
        if (u.stage >= STAGES.size() - 1) {
            return;
        }
        u.stage++;
        u.times.put(u.stage, at);
        String region = u.car.getString("current_region");
        String text;
        String image = "";
        switch (STAGES.get(u.stage)) {
            case "ENTER_WAREHOUSE":
                u.vin = vin(u);
                u.parkingSlot = (char) ('A' + u.detailId % 4) + "-" + (10 + u.detailId % 40);
                u.parkingImage = s.picture("image/parking/" + u.detailId + ".png", "#7D8A96");
                image = u.parkingImage;
                text = "车辆已入库" + region + "仓库，车位" + u.parkingSlot;
                break;
            case "TRANSPORT":
                text = "车辆已装船，由" + region + "发往" + PORT;
                break;
            case "ARRIVAL_PORT":
                text = "车辆已到达" + PORT + "，正在清关";
                break;
            default:
                text = "车辆已交付，交易完成";
        }
        u.log.add(obj("description", text, "time", at, "image", image));
        String name = s.catalog.model(u.car).getString("name_cn");
        event(u.order.dealer, "的" + name + (u.stage == STAGES.size() - 1 ? "已交付" : text.replace("车辆", "")), at);
    }

    String advance(String orderId) {
        Order o = orders.get(Catalog.parse(orderId));
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        long now = System.currentTimeMillis();
        for (Unit u : o.units) {
            advance(u, now);
        }
        s.accounts.notify(o.dealer, "您的订单" + o.sequence + "物流状态已更新。", "order:" + o.id, now);
        return stage(o);
    }

    /** A barrage entry; the trial account's make-believe orders are not news. */
    private void event(Accounts.Dealer d, String what, long at) {
        if (d.trial) {
            return;
        }
        String name = d.company_name.length() < 2 ? "某车商" : d.company_name.substring(0, 2) + "**车商";
        JSONObject e = obj("logistics_id", String.valueOf(s.nextId()), "dealer", d.id, "content1", name, "content2", what, "time", at);
        int i = events.size();
        while (i > 0 && events.get(i - 1).getLongValue("time") > at) {
            i--;
        }
        events.add(i, e);
    }

    static String stage(Order o) {
        boolean started = false, done = true;
        for (Unit u : o.units) {
            started |= u.stage != u.start;
            done &= u.stage == STAGES.size() - 1;
        }
        return done && started ? "CLOSED" : started ? "PROCESSING" : "ORDERED";
    }

    long total(Order o) {
        return Math.max(0, o.gross - o.cut - o.coupon);
    }

    private Order order(Accounts.Dealer d, String id) {
        Order o = orders.get(Catalog.parse(id == null ? "" : id));
        if (o == null || o.dealer != d) {
            throw error(404, "订单不存在");
        }
        return o;
    }

    /** A row of the order lists (CarName). */
    private JSONObject orderRow(Unit u) {
        Catalog c = s.catalog;
        JSONObject m = c.model(u.car);
        String pm = u.car.getString("purchase_method");
        String eta = "";
        if (u.stage == 1 || u.stage == 2) {
            long shipped = u.stage == 2 ? u.times.get(2) : u.times.get(1) + STAGE_DAYS[1] * DAY;
            eta = date(shipped + STAGE_DAYS[2] * DAY);
        }
        return obj("order_id", String.valueOf(u.order.id), "order_detail_id", String.valueOf(u.detailId),
                "name", m.getString("name_cn"), "price", wan(u.car.getLongValue("price")),
                "color", c.colorName(u.car.getString("external")) + "/" + c.colorName(u.car.getString("interior")),
                "vin_number", u.vin, "status", stage(u.order), "is_logistics", String.valueOf("OVERSEA".equals(pm)),
                "image_url_app_large", c.carImage(u.car),
                "logistics_time", (u.stage == u.start ? STAGE_LABEL[0] : STAGE_LABEL[u.stage]) + "：" + time(u.times.get(u.stage)),
                "estimated_arrival_time", eta, "purchase_method_cn", Catalog.pmCn(pm), "source_region", m.getString("source_region"),
                "hls_output_url", live(u), "star_time", "0", "video_url", "", "parking_slot", u.parkingSlot,
                "parking_slot_image_url", u.parkingImage);
    }

    /** The warehouse camera's live stream over the car's parking slot, while the car is in the overseas warehouse. */
    private String live(Unit u) {
        return STAGES.get(u.stage).equals("ENTER_WAREHOUSE") ? s.host + "/live/" + u.detailId + ".m3u8" : "";
    }

    /** The dealer's cars at one logistics stage, newest order first. */
    private List<Unit> units(Accounts.Dealer d, String stage) {
        List<Unit> out = new ArrayList<>();
        for (int i = d.orders.size() - 1; i >= 0; i--) {
            for (Unit u : d.orders.get(i).units) {
                if (STAGES.get(u.stage).equals(stage)) {
                    out.add(u);
                }
            }
        }
        return out;
    }

    private Map<String, Integer> stageCounts(Accounts.Dealer d) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String stage : STAGES) {
            counts.put(stage, units(d, stage).size());
        }
        return counts;
    }

    private JSONObject logisticsCounts(Accounts.Dealer d) {
        Map<String, Integer> c = stageCounts(d);
        return obj("data_dealer_id", String.valueOf(d.id), "data_first_stage", STAGES.get(0),
                "data_enter_warehouse", String.valueOf(c.get("ENTER_WAREHOUSE")), "data_distribution", String.valueOf(c.get("DISTRIBUTION")),
                "data_transport", String.valueOf(c.get("TRANSPORT")), "data_arrival_port", String.valueOf(c.get("ARRIVAL_PORT")),
                "data_complete", String.valueOf(c.get("COMPLETE")));
    }

    /** A row of the logistics lists (OrderListOfLogisticsInfo); the four photo flags are set once the car is in the warehouse. */
    private JSONObject logisticsRow(Unit u) {
        Catalog c = s.catalog;
        JSONObject m = c.model(u.car);
        String pm = u.car.getString("purchase_method");
        String photos = "OVERSEA".equals(pm) && u.stage >= 1 ? "1" : "0";
        String shipping = u.stage == 1 ? date(u.times.get(1) + STAGE_DAYS[1] * DAY) : "";
        String eta = "";
        if (u.stage == 1 || u.stage == 2) {
            long shipped = u.stage == 2 ? u.times.get(2) : u.times.get(1) + STAGE_DAYS[1] * DAY;
            eta = date(shipped + STAGE_DAYS[2] * DAY);
        }
        return obj("data_is_erp_user", "0", "data_dealer_name", u.order.dealer.company_name, "data_is_engine_icon", photos,
                "data_erp_user_name", "", "data_estimated_arrival_time", eta, "data_estimated_shipping_time", shipping,
                "data_external_color_cn", c.colorName(u.car.getString("external")), "data_hls_output_url", live(u),
                "data_interior_color_cn", c.colorName(u.car.getString("interior")), "data_lc_code", u.lcCode,
                "data_logistics_stage", STAGES.get(u.stage), "data_model_name", m.getString("name_cn"),
                "data_is_name_plate_icon", photos, "data_order_id", String.valueOf(u.order.id), "data_parking_slot", u.parkingSlot,
                "data_parking_slot_image_url", u.parkingImage, "data_purchase_method_cn", Catalog.pmCn(pm),
                "data_purchase_method_en", pm, "data_source_region", m.getString("source_region"), "data_star_time", "0",
                "data_is_tire_icon", photos, "data_video_url", "", "data_vin_number", u.vin, "data_is_windows_sticker_icon", photos);
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        s.on("GET", "/car/cart", r -> {
            Accounts.Dealer d = r.dealer();
            Catalog c = s.catalog;
            JSONArray own = new JSONArray();
            Map<Integer, JSONArray> byShop = new LinkedHashMap<>();
            for (JSONObject line : d.cart.values()) {
                JSONObject car = c.cars.get(line.getInteger("car_id"));
                if (car == null) {
                    continue;
                }
                JSONObject m = c.model(car);
                JSONObject row = obj("car_Id", car.getIntValue("car_id"), "name", m.getString("name_cn"),
                        "car_count", line.getIntValue("count"), "img_url", c.carImage(car),
                        "status", car.getIntValue("stock") > 0 ? "ACTIVE" : "INACTIVE",
                        "price", String.valueOf(car.getLongValue("price")),
                        "externalColor", c.colorName(car.getString("external")), "interiorColor", c.colorName(car.getString("interior")),
                        "purchase_method", car.getString("purchase_method"), "cart_Id", line.getIntValue("cart_id"),
                        "option_count", Catalog.ints(car, "items").size() + Catalog.ints(car, "packages").size(),
                        "source_region", m.getString("source_region"), "isOnPromotion", Catalog.onPromotion(car) ? 1 : 0,
                        "stock", car.getIntValue("stock"));
                int shop = car.getIntValue("shop_id");
                (shop == 0 ? own : byShop.computeIfAbsent(shop, k -> new JSONArray())).add(row);
            }
            JSONArray shops = new JSONArray();
            byShop.forEach((id, cars) -> shops.add(obj("shop_id", String.valueOf(id),
                    "shop_name", s.shops.shop(s.accounts.dealers.get(id)).getString("name"), "cars", cars)));
            JSONArray promotions = new JSONArray();
            for (Object o : s.data.getJSONArray("promotions")) {
                JSONObject p = (JSONObject) o;
                if (!p.getBooleanValue("first_order") || d.orders.isEmpty()) {
                    promotions.add(obj("icon_name", p.getString("icon_name"), "title", p.getString("title"), "desc", p.getString("desc")));
                }
            }
            JSONArray proprietary = new JSONArray();
            proprietary.add(obj("cars", own));
            return obj("sales_promotion", promotions, "cars", obj("proprietary", proprietary, "shop", shops));
        });

        // The car page's "加入购物车": adds a car, or more of it, to the cart.
        s.on("POST", "/h5/api/cart", r -> {
            Accounts.Dealer d = r.member();
            JSONObject car = s.catalog.car(r.qi("carId", -1));
            int count = Math.max(1, r.qi("count", 1));
            if (car.getIntValue("stock") <= 0) {
                throw error(400, "该车辆已售罄");
            }
            if (car.getIntValue("shop_id") == d.id) {
                throw error(400, "不能购买自己微店的车辆");
            }
            for (JSONObject line : d.cart.values()) {
                if (line.getIntValue("car_id") == car.getIntValue("car_id")) {
                    line.put("count", Math.min(car.getIntValue("stock"), line.getIntValue("count") + count));
                    return obj("cart_id", line.getIntValue("cart_id"), "car_count", line.getIntValue("count"));
                }
            }
            int id = s.nextId();
            JSONObject line = obj("cart_id", id, "car_id", car.getIntValue("car_id"), "count", Math.min(count, car.getIntValue("stock")));
            d.cart.put(id, line);
            return obj("cart_id", id, "car_count", line.getIntValue("count"));
        });

        // Changes a cart quantity; the reply carries the quantity the stock allows.
        s.on("PUT", "/car/cart", r -> {
            Accounts.Dealer d = r.member();
            JSONObject in = r.json();
            JSONObject line = d.cart.get(in.getIntValue("cartId"));
            if (line == null) {
                throw error(404, "购物车中没有该车辆");
            }
            int stock = s.catalog.car(line.getIntValue("car_id")).getIntValue("stock");
            if (stock <= 0) {
                throw error(400, "该车辆已售罄");
            }
            line.put("count", Math.max(1, Math.min(stock, in.getIntValue("carCount"))));
            return obj("cartId", line.getIntValue("cart_id"), "carCount", line.getIntValue("count"));
        });

        s.on("DELETE", "/car/cart", r -> {
            Accounts.Dealer d = r.member();
            int id = r.qi("cartId", -1);
            if (d.cart.remove(id) == null) {
                throw error(404, "购物车中没有该车辆");
            }
            return obj("cartId", id);
        });

        // Places an order from the posted cars ({car:[{car_id, car_count}], payment}).
        s.on("PUT", "/order", r -> {
            Accounts.Dealer d = r.audited();
            JSONObject in = r.json();
            List<int[]> lines = new ArrayList<>();
            JSONArray cars = in.getJSONArray("car");
            if (cars != null) {
                for (Object o : cars) {
                    JSONObject l = (JSONObject) o;
                    lines.add(new int[]{Catalog.parse(l.getString("car_id")), Catalog.parse(l.getString("car_count"))});
                }
            }
            Order o = create(d, lines, in.getString("payment"), System.currentTimeMillis());
            return obj("id", String.valueOf(o.id));
        });

        s.on("GET", "/order/list", r -> {
            Accounts.Dealer d = r.dealer();
            String stage = r.q("logistics_stage");
            JSONArray out = new JSONArray();
            for (int i = d.orders.size() - 1; i >= 0; i--) {
                for (Unit u : d.orders.get(i).units) {
                    if (stage == null || stage.equals(STAGES.get(u.stage))) {
                        out.add(orderRow(u));
                    }
                }
            }
            return out;
        });

        // The live playlist of a warehouse camera: ten-second segments, the newest three, named by the clock.
        s.on("GET", "/live/{stream}", r -> {
            String name = r.var("stream");
            Unit u = name.endsWith(".m3u8") ? units.get(Catalog.parse(name.substring(0, name.length() - 5))) : null;
            if (u == null || live(u).isEmpty()) {
                throw error(404, "直播已结束");
            }
            long seq = System.currentTimeMillis() / 10_000;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + (seq - 2) + "\n");
            for (long i = seq - 2; i <= seq; i++) {
                m3u8.append("#EXTINF:10.0,\n").append(u.parkingSlot).append('/').append(i).append(".ts\n");
            }
            return new BackendServer.Raw("application/vnd.apple.mpegurl", m3u8.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        s.on("GET", "/order/logisticsInfo", r -> {
            Accounts.Dealer d = r.dealer();
            Unit u = units.get(Catalog.parse(r.q("detailId") == null ? "" : r.q("detailId")));
            if (u == null || u.order.dealer != d) {
                throw error(404, "车辆物流信息不存在");
            }
            JSONArray log = new JSONArray();
            for (int i = u.log.size() - 1; i >= 0; i--) {
                JSONObject e = u.log.get(i);
                log.add(obj("description", e.getString("description"), "time", time(e.getLongValue("time")), "image_url_app", e.getString("image")));
            }
            return obj("name_cn", s.catalog.model(u.car).getString("name_cn"), "vin_number", u.vin, "logistics", log);
        });

        // Other dealers' latest orders and logistics news, newest first.
        s.on("GET", "/order/barrageOrder", r -> {
            Accounts.Dealer d = r.dealer();
            JSONArray out = new JSONArray();
            for (int i = events.size() - 1; i >= 0 && out.size() < 20; i--) {
                JSONObject e = events.get(i);
                if (e.getIntValue("dealer") != d.id) {
                    out.add(obj("logistics_id", e.getString("logistics_id"), "content1", e.getString("content1"), "content2", e.getString("content2")));
                }
            }
            return out;
        });

        s.on("GET", "/order/coupon/list", r -> {
            Accounts.Dealer d = r.dealer();
            long now = System.currentTimeMillis();
            int cars = 0;
            for (Order o : d.orders) {
                cars += o.units.size();
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : d.coupons) {
                if (c.getIntValue("order_id") == 0) {
                    list.add(obj("coupon_id", c.getIntValue("coupon_id"), "amount", c.getString("amount"),
                            "end_time", date(c.getLongValue("end")), "status", c.getLongValue("end") < now ? "OVERDUE" : "ACTIVE"));
                }
            }
            list.sort((a, b) -> a.getString("status").compareTo(b.getString("status")));
            return obj("userExp", String.valueOf(cars * 100), "coupons", BackendServer.arr(list));
        });

        // Uses a coupon on an order that is not under way yet.
        s.on("POST", "/order/coupon", r -> {
            Accounts.Dealer d = r.member();
            JSONObject in = r.json();
            Order o = order(d, in.getString("orderId"));
            JSONObject coupon = null;
            for (JSONObject c : d.coupons) {
                if (c.getIntValue("coupon_id") == in.getIntValue("couponId")) {
                    coupon = c;
                }
            }
            if (coupon == null || coupon.getIntValue("order_id") != 0) {
                throw error(400, "购物券不可用");
            }
            if (coupon.getLongValue("end") < System.currentTimeMillis()) {
                throw error(400, "对不起，此购物券已过期~");
            }
            if (o.coupon > 0) {
                throw error(400, "该订单已使用过购物券");
            }
            if (!"ORDERED".equals(stage(o))) {
                throw error(400, "订单已在处理中，不能再使用购物券");
            }
            o.coupon = Long.parseLong(coupon.getString("amount"));
            coupon.put("order_id", o.id);
            return obj("order_id", String.valueOf(o.id), "total_price", money(total(o)));
        });

        s.on("GET", "/order/customOrderList", r -> {
            Accounts.Dealer d = r.dealer();
            long now = System.currentTimeMillis();
            JSONArray rows = new JSONArray();
            List<JSONObject> newest = new ArrayList<>(d.customOrders);
            newest.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
            for (JSONObject c : newest) {
                JSONObject se = s.catalog.series.get(c.getInteger("series_id"));
                rows.add(obj("created_time", time(c.getLongValue("created")), "customOrderId", c.getString("customOrderId"),
                        "external_color", c.getString("external_color"), "extra_requirement", c.getString("extra_requirement"),
                        "image_url_app", s.catalog.seriesImage(se), "interior_color", c.getString("interior_color"),
                        "name_cn", se.getString("name_cn"), "order_stage", now - c.getLongValue("created") > 30 * DAY ? "INACTIVE" : "NEW"));
            }
            return obj("rows", rows);
        });

        s.on("GET", "/order/saleContactMe/carInfo/{carId}", r -> {
            JSONObject car = s.catalog.car(Catalog.parse(r.var("carId")));
            return obj("car_id", car.getString("car_id"), "name_cn", s.catalog.model(car).getString("name_cn"));
        });

        // "请稍后联系我": a call-back request about one car.
        s.on("POST", "/order/saleContactMe", r -> {
            Accounts.Dealer d = r.member();
            JSONObject in = r.json();
            JSONObject car = s.catalog.car(Catalog.parse(Accounts.nz(in.getString("car_id"))));
            JSONObject req = obj("id", s.nextId(), "car_id", car.getIntValue("car_id"),
                    "extra_requirement", Accounts.nz(in.getString("extra_requirement")), "created", System.currentTimeMillis());
            d.contactRequests.add(req);
            s.accounts.notify(d, "已收到您对" + s.catalog.model(car).getString("name_cn") + "的咨询，销售顾问将尽快与您联系。", "car:" + car.getIntValue("car_id"));
            return obj("id", req.getIntValue("id"));
        });

        s.on("GET", "/order/logisticsStageList", r -> {
            Accounts.Dealer d = r.dealer();
            Map<String, Integer> counts = stageCounts(d);
            JSONArray list = new JSONArray();
            int total = 0;
            for (String stage : STAGES) {
                total += counts.get(stage);
                if (counts.get(stage) > 0) {
                    list.add(obj("count", String.valueOf(counts.get(stage)), "logistics_stage", stage));
                }
            }
            return obj("count", String.valueOf(total), "statusList", list);
        });

        s.on("GET", "/order/orderLogistics", r -> {
            Accounts.Dealer d = r.dealer();
            String stage = r.q("logistics_stage") == null ? STAGES.get(0) : r.q("logistics_stage");
            JSONObject out = logisticsCounts(d);
            JSONArray rows = new JSONArray();
            for (Unit u : BackendServer.page(units(d, stage), r.qi("page", 1), r.qi("size", 10))) {
                rows.add(logisticsRow(u));
            }
            out.put("data_order_list", rows);
            return out;
        });

        // The counts per stage, the first stage that has cars, and the first page of every stage.
        s.on("GET", "/order/orderLogisticsFirst", r -> {
            Accounts.Dealer d = r.dealer();
            int size = r.qi("size", 10);
            JSONObject out = logisticsCounts(d);
            String first = STAGES.get(0);
            for (int i = STAGES.size() - 1; i >= 0; i--) {
                if (!units(d, STAGES.get(i)).isEmpty()) {
                    first = STAGES.get(i);
                }
            }
            out.put("data_first_stage", first);
            for (String stage : STAGES) {
                JSONArray rows = new JSONArray();
                for (Unit u : BackendServer.page(units(d, stage), 1, size)) {
                    rows.add(logisticsRow(u));
                }
                out.put("data_" + stage.toLowerCase() + "_list", rows);
            }
            return out;
        });

        // A custom car request ("寻车"): series plus wished colours (colour ids are stored by name).
        s.on("POST", "/order/customOrder", r -> {
            Accounts.Dealer d = r.member();
            JSONObject in = r.json();
            JSONObject se = s.catalog.series.get(Catalog.parse(Accounts.nz(in.getString("series_id"))));
            if (se == null) {
                throw error(400, "请选择车系");
            }
            String ext = Accounts.nz(in.getString("external_color")), inner = Accounts.nz(in.getString("interior_color"));
            JSONObject req = obj("customOrderId", String.valueOf(s.nextId()), "series_id", se.getIntValue("series_id"),
                    "external_color", s.catalog.colors.containsKey(ext) ? s.catalog.colorName(ext) : ext,
                    "interior_color", s.catalog.colors.containsKey(inner) ? s.catalog.colorName(inner) : inner,
                    "extra_requirement", Accounts.nz(in.getString("extra_requirement")), "created", System.currentTimeMillis());
            d.customOrders.add(req);
            s.accounts.notify(d, "您的寻车需求（" + se.getString("name_cn") + "）已提交，找到车源后将第一时间通知您。", "seek");
            return obj("customOrderId", req.getString("customOrderId"));
        });

        s.on("GET", "/order/{orderId}", r -> {
            Accounts.Dealer d = r.dealer();
            Order o = order(d, r.var("orderId"));
            Catalog c = s.catalog;
            JSONArray cars = new JSONArray();
            boolean allOversea = true;
            for (Unit u : o.units) {
                JSONObject m = c.model(u.car);
                String pm = u.car.getString("purchase_method");
                allOversea &= "OVERSEA".equals(pm);
                cars.add(obj("car_id", String.valueOf(u.carId), "order_detail_id", String.valueOf(u.detailId),
                        "name_cn", m.getString("name_cn"),
                        "option_count", String.valueOf(Catalog.ints(u.car, "items").size() + Catalog.ints(u.car, "packages").size()),
                        "i_name", c.colorName(u.car.getString("interior")), "e_name", c.colorName(u.car.getString("external")),
                        "price", wan(u.car.getLongValue("price")), "source", m.getString("source_region"),
                        "purchase_method_cn", Catalog.pmCn(pm), "purchase_method_en", pm));
            }
            long total = total(o);
            long down = "FULL".equals(o.payment) ? 0 : Math.round(total * 0.2 / 100) * 100;
            String region = o.units.get(0).car.getString("current_region");
            return obj("cars", cars, "order_id", String.valueOf(o.id), "msrp", money(o.msrp), "created_at", time(o.created),
                    "total_down_payment", "FULL".equals(o.payment) ? "" : money(down), "payment_currency", "CNY",
                    "order_sequence", o.sequence, "order_stage", stage(o),
                    "payment_way", "FULL".equals(o.payment) ? "全款" : "定金", "total_price", money(total),
                    "total_balance_payment", "FULL".equals(o.payment) ? "" : money(total - down),
                    "extract_car_way", (allOversea ? PORT : region) + "自提");
        });
    }
}
