// Stand-in for the backend's car catalogue: brands, series, models, colours, options and the cars on sale, from data.json.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

import static stub.backend.BackendServer.DAY;
import static stub.backend.BackendServer.arr;
import static stub.backend.BackendServer.error;
import static stub.backend.BackendServer.obj;
import static stub.backend.BackendServer.page;
import static stub.backend.BackendServer.wan;

final class Catalog {

    private final BackendServer s;
    final Map<Integer, JSONObject> brands = new LinkedHashMap<>();
    final Map<Integer, JSONObject> series = new LinkedHashMap<>();
    final Map<Integer, JSONObject> models = new LinkedHashMap<>();
    final Map<String, JSONObject> colors = new LinkedHashMap<>();
    final Map<Integer, JSONObject> items = new LinkedHashMap<>();
    final Map<Integer, JSONObject> packages = new LinkedHashMap<>();
    /** Every car: the platform's own stock (shop_id 0) and the cars of the dealers' shops. */
    final Map<Integer, JSONObject> cars = new LinkedHashMap<>();

    /** Item categories as the option lists name them, and as the filter names them. */
    static final String[] CATEGORIES = {"control", "external", "interior", "security"};
    static final String[] FILTER_GROUPS = {"CONTROLL", "APPEARANCE", "INTERIOR", "SECURITY"};

    Catalog(BackendServer s) {
        this.s = s;
        index(s.data.getJSONArray("brands"), "brand_id", brands);
        index(s.data.getJSONArray("series"), "series_id", series);
        index(s.data.getJSONArray("models"), "model_id", models);
        index(s.data.getJSONArray("items"), "item_id", items);
        index(s.data.getJSONArray("packages"), "package_id", packages);
        for (Object o : s.data.getJSONArray("colors")) {
            colors.put(((JSONObject) o).getString("color_id"), (JSONObject) o);
        }
        long now = System.currentTimeMillis();
        for (Object o : s.data.getJSONArray("cars")) {
            JSONObject car = (JSONObject) ((JSONObject) o).clone();
            car.put("shop_id", 0);
            car.put("created", now - car.getIntValue("days_ago") * DAY);
            JSONObject snap = car.getJSONObject("snap_up");
            if (snap != null) {
                car.put("snap_start", now + snap.getLongValue("start_hours") * 3600_000L);
                car.put("snap_end", now + snap.getLongValue("end_hours") * 3600_000L);
            }
            cars.put(car.getInteger("car_id"), car);
        }
        // Every catalogue picture is known from the start, so a URL cached by the app still resolves after a restart.
        brands.values().forEach(this::brandImage);
        series.values().forEach(this::seriesImage);
        models.values().forEach(this::modelGallery);
        colors.keySet().forEach(this::colorImage);
        for (Object o : s.data.getJSONArray("banners")) {
            s.picture("image/banner/" + ((JSONObject) o).getInteger("id") + ".png", ((JSONObject) o).getString("color"));
        }
        for (Object o : s.data.getJSONArray("articles")) {
            s.picture("image/article/" + ((JSONObject) o).getString("article_id") + ".png", ((JSONObject) o).getString("color"));
        }
    }

    private static void index(JSONArray list, String key, Map<Integer, JSONObject> into) {
        for (Object o : list) {
            into.put(((JSONObject) o).getInteger(key), (JSONObject) o);
        }
    }

    // ---------------------------------------------------------------- lookups

    JSONObject model(JSONObject car) {
        return models.get(car.getInteger("model_id"));
    }

    JSONObject seriesOf(JSONObject model) {
        return series.get(model.getInteger("series_id"));
    }

    JSONObject brandOf(JSONObject model) {
        return brands.get(seriesOf(model).getInteger("brand_id"));
    }

    JSONObject car(int id) {
        JSONObject c = cars.get(id);
        if (c == null) {
            throw error(404, "车辆不存在");
        }
        return c;
    }

    String colorName(String id) {
        JSONObject c = colors.get(id);
        return c == null ? "" : c.getString("name_cn");
    }

    String colorImage(String id) {
        JSONObject c = colors.get(id);
        return c == null ? "" : s.picture("image/color/" + id + ".png", c.getString("hex"));
    }

    String brandImage(JSONObject b) {
        return s.picture("image/brand/" + b.getInteger("brand_id") + ".png", b.getString("color"));
    }

    String seriesImage(JSONObject se) {
        return s.picture("image/series/" + se.getInteger("series_id") + ".png", se.getString("color"));
    }

    String modelImage(JSONObject m) {
        return s.picture("image/model/" + m.getInteger("model_id") + ".png", m.getString("color"));
    }

    /** The model's official photos: the model picture and one per exterior colour. */
    List<String> modelGallery(JSONObject m) {
        List<String> urls = new ArrayList<>();
        urls.add(modelImage(m));
        for (Object id : m.getJSONArray("external")) {
            JSONObject c = colors.get((String) id);
            urls.add(s.picture("image/model/" + m.getInteger("model_id") + "/" + id + ".png", c.getString("hex")));
        }
        return urls;
    }

    /** The first picture of a car: its own cover for a shop car that has photos, else the model's. */
    String carImage(JSONObject car) {
        List<JSONObject> imgs = images(car);
        return imgs.isEmpty() ? modelImage(model(car)) : imgs.get(0).getString("url");
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> images(JSONObject car) {
        Object o = car.get("images");
        return o == null ? new ArrayList<>() : (List<JSONObject>) o;
    }

    static List<Integer> ints(JSONObject o, String key) {
        List<Integer> out = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getInteger(i));
            }
        }
        return out;
    }

    List<String> itemNames(JSONObject car) {
        List<String> out = new ArrayList<>();
        for (int id : ints(car, "items")) {
            out.add(items.get(id).getString("name_cn"));
        }
        return out;
    }

    List<String> packageNames(JSONObject car) {
        List<String> out = new ArrayList<>();
        for (int id : ints(car, "packages")) {
            out.add(packages.get(id).getString("name_cn"));
        }
        return out;
    }

    static String pmCn(String pm) {
        return "OVERSEA".equals(pm) ? "期车" : "现车";
    }

    static String pmName(String pm) {
        return "OVERSEA".equals(pm) ? "海外直采" : "国内现车";
    }

    /** Whether a flash sale is running for this car now. */
    static boolean onSnapUp(JSONObject car, long now) {
        return car.containsKey("snap_start") && car.getLongValue("snap_start") <= now && now < car.getLongValue("snap_end");
    }

    static boolean onPromotion(JSONObject car) {
        return car.getIntValue("discount") > 0 || onSnapUp(car, System.currentTimeMillis());
    }

    /** The platform's own cars that can still be bought, matching the test, newest first. */
    List<JSONObject> onSale(Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject car : cars.values()) {
            if (car.getIntValue("shop_id") == 0 && car.getIntValue("stock") > 0 && test.test(car)) {
                out.add(car);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("created")).reversed());
        return out;
    }

    private long minPrice(List<JSONObject> list) {
        long min = Long.MAX_VALUE;
        for (JSONObject c : list) {
            min = Math.min(min, c.getLongValue("price"));
        }
        return min;
    }

    private JSONObject seriesParam(String id) {
        JSONObject se = id == null ? null : series.get(parse(id));
        if (se == null) {
            throw error(404, "车系不存在");
        }
        return se;
    }

    static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        // All brands (or the one named by brandId), as the brand screen parses them.
        s.on("GET", "/mockjsdata/1/brand/list", r -> {
            int only = r.q("brandId") == null ? -1 : parse(r.q("brandId"));
            JSONArray out = new JSONArray();
            for (JSONObject b : brands.values()) {
                if (only < 0 || b.getIntValue("brand_id") == only) {
                    out.add(obj("brand_id", b.getString("brand_id"), "name_cn", b.getString("name_cn"), "image_url_app", brandImage(b)));
                }
            }
            return out;
        });

        s.on("GET", "/commons/getHomePageDatas", r -> home());

        s.on("GET", "/commons/version", r -> {
            String platform = r.q("platform") == null ? "ANDROID" : r.q("platform");
            for (Object o : s.data.getJSONArray("versions")) {
                JSONObject v = (JSONObject) o;
                if (v.getString("platform").equalsIgnoreCase(platform)) {
                    return obj("versionNumber", v.getString("versionNumber"), "isForceUpdate", v.getString("isForceUpdate"), "content", v.getString("content"));
                }
            }
            throw error(404, "暂无该平台的版本信息");
        });

        // Models of a brand on sale by one purchase method, grouped by series, with the brand list.
        s.on("GET", "/model/list", r -> {
            String pm = r.q("purchase_method") == null ? "DOMESTIC" : r.q("purchase_method");
            int brandId = r.qi("brand_id", -1);
            JSONArray brandList = new JSONArray();
            for (JSONObject b : brands.values()) {
                brandList.add(obj("brand_id", b.getInteger("brand_id"), "name", b.getString("name_cn")));
            }
            JSONArray groups = new JSONArray();
            for (JSONObject se : series.values()) {
                if (se.getIntValue("brand_id") != brandId) {
                    continue;
                }
                JSONArray modelList = modelRows(se, pm);
                if (!modelList.isEmpty()) {
                    groups.add(obj("img_url", seriesImage(se), "name", se.getString("name_cn"),
                            "series_id", se.getInteger("series_id"), "model_list", modelList));
                }
            }
            return obj("brand_list", brandList, "model", groups);
        });

        s.on("GET", "/seriesModel/list", r -> {
            String pm = r.q("purchase_method") == null ? "DOMESTIC" : r.q("purchase_method");
            return obj("modelList", modelRows(seriesParam(r.q("series_id")), pm));
        });

        // The series of one brand (the path carries the brand id), paged.
        s.on("GET", "/series/list/{seriesId}", r -> {
            int brandId = parse(r.var("seriesId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject se : series.values()) {
                if (se.getIntValue("brand_id") != brandId) {
                    continue;
                }
                int sid = se.getIntValue("series_id");
                List<JSONObject> sale = onSale(c -> model(c).getIntValue("series_id") == sid);
                long msrp = Long.MAX_VALUE;
                for (JSONObject m : models.values()) {
                    if (m.getIntValue("series_id") == sid) {
                        msrp = Math.min(msrp, m.getLongValue("msrp"));
                    }
                }
                rows.add(obj("domestic_msrp_rmb", msrp == Long.MAX_VALUE ? "" : wan(msrp),
                        "series_id", String.valueOf(sid), "img_url", seriesImage(se),
                        "min_price_rmb", sale.isEmpty() ? "暂无车源" : wan(minPrice(sale)) + "起",
                        "name_cn", se.getString("name_cn")));
            }
            return arr(page(rows, r.qi("page", 1), r.qi("size", 10)));
        });

        s.on("GET", "/series/filter/{series}", r -> conditions(r.var("series")));

        // A model with its price, stock and the colours on sale by purchase method; a series id stands for its cheapest model.
        s.on("GET", "/model/getModelInfoByModelId", r -> modelInfo(r.q("model_id"), r.optionalDealer()));

        s.on("GET", "/car/list/count", r -> obj("count", String.valueOf(filter(r).size())));

        s.on("GET", "/car/list", r -> {
            List<JSONObject> found = filter(r);
            List<JSONObject> rows = page(found, r.qi("page", 1), r.qi("size", 10));
            JSONArray out = new JSONArray();
            boolean byModel = r.q("model_id") != null && r.q("series_id") == null;
            for (JSONObject car : rows) {
                out.add(byModel ? carOption(car) : carListRow(car));
            }
            return byModel ? obj("rows", out) : obj("rows", out, "count", found.size());
        });

        s.on("GET", "/car/getCarByModelIdAndColor", r -> {
            int modelId = parse(r.q("id") == null ? "" : r.q("id"));
            String color = r.q("color_id");
            List<JSONObject> found = onSale(modelOrSeries(modelId).and(c -> color == null || color.equals(c.getString("external"))));
            JSONArray out = new JSONArray();
            for (JSONObject car : page(found, r.qi("page", 1), r.qi("size", 10))) {
                JSONObject m = model(car);
                out.add(obj("car_id", car.getLongValue("car_id"), "name_cn", m.getString("name_cn"),
                        "image_url_app", carImage(car), "price", String.format("%.2f", car.getLongValue("price") / 10000.0),
                        "earnest_rmb", String.valueOf(Math.round(car.getLongValue("price") * 0.2 / 100) * 100),
                        "external_color_id", car.getString("external"), "external_color_name", colorName(car.getString("external")),
                        "interior_color_name", colorName(car.getString("interior")), "count", car.getIntValue("stock"),
                        "external_color_image_url", colorImage(car.getString("external")),
                        "interior_color_image_url", colorImage(car.getString("interior")),
                        "purchase_method", car.getString("purchase_method"), "numberPrice", (double) car.getLongValue("price"),
                        "option_item", String.join("、", itemNames(car)), "option_package", String.join("、", packageNames(car))));
            }
            return out;
        });

        s.on("GET", "/car/getInfoByCarId", r -> carInfo(car(parse(r.q("id") == null ? "" : r.q("id"))), r.optionalDealer()));

        // Photos of a car by group ("/car/img/{carId}").
        s.on("GET", "/{type}/img/{modelId}", r -> {
            if (!"car".equals(r.var("type"))) {
                throw error(404, "接口不存在");
            }
            JSONObject car = car(parse(r.var("modelId")));
            JSONObject m = model(car);
            JSONArray out = new JSONArray();
            List<String> own = new ArrayList<>();
            for (JSONObject img : images(car)) {
                own.add(img.getString("url"));
            }
            if (!own.isEmpty()) {
                out.add(obj("name", "实拍", "url", own));
            }
            out.add(obj("name", "外观", "url", modelGallery(m)));
            out.add(obj("name", "内饰", "url", Arrays.asList(colorImage(car.getString("interior")))));
            return out;
        });

        s.on("GET", "/car/packagesAndItems/{modelId}", r -> {
            JSONObject m = models.get(parse(r.var("modelId")));
            if (m == null) {
                throw error(404, "车型不存在");
            }
            JSONObject out = new JSONObject(true);
            for (String cat : CATEGORIES) {
                JSONArray list = new JSONArray();
                for (int id : ints(m, "items")) {
                    JSONObject it = items.get(id);
                    if (cat.equals(it.getString("category"))) {
                        list.add(obj("item_id", String.valueOf(id), "item_name_cn", it.getString("name_cn"), "item_name_en", it.getString("name_en")));
                    }
                }
                out.put("option_item_" + cat, list);
            }
            JSONArray pk = new JSONArray();
            for (int id : ints(m, "packages")) {
                JSONObject p = packages.get(id);
                pk.add(obj("package_id", String.valueOf(id), "package_name_cn", p.getString("name_cn"),
                        "package_name_en", p.getString("name_en"), "package_desc", p.getString("desc"), "item", packageItems(p, true)));
            }
            out.put("option_package", pk);
            return out;
        });

        // Recommended cars ("commend=1"), flash sales first.
        s.on("GET", "/car/getNewRecommend", r -> {
            long now = System.currentTimeMillis();
            List<JSONObject> found = onSale(c -> c.getBooleanValue("recommend")
                    || (c.containsKey("snap_end") && now < c.getLongValue("snap_end")));
            found.sort(Comparator.comparing((JSONObject c) -> !onSnapUp(c, now)));
            JSONArray out = new JSONArray();
            for (JSONObject car : found) {
                JSONObject m = model(car);
                out.add(obj("car_id", car.getString("car_id"), "created_time", BackendServer.time(car.getLongValue("created")),
                        "domestic_msrp_dollar", m.getString("msrp_usd"), "external_color", colorName(car.getString("external")),
                        "image_url_app_large", carImage(car), "interior_color", colorName(car.getString("interior")),
                        "name_cn", m.getString("name_cn"), "purchase_method", pmName(car.getString("purchase_method")),
                        "source_region", m.getString("source_region"), "is_snap_up", String.valueOf(onSnapUp(car, now))));
            }
            return out;
        });

        // Pickers of the micro-store's "add a car" flow.
        s.on("GET", "/car/brands", r -> {
            r.dealer();
            JSONArray out = new JSONArray();
            for (JSONObject b : brands.values()) {
                out.add(obj("brand_id", b.getString("brand_id"), "brand_name", b.getString("name_cn")));
            }
            return out;
        });

        s.on("GET", "/car/series/{brandId}", r -> {
            r.dealer();
            int brandId = parse(r.var("brandId"));
            JSONArray out = new JSONArray();
            for (JSONObject se : series.values()) {
                if (se.getIntValue("brand_id") == brandId) {
                    out.add(obj("series_id", se.getString("series_id"), "series_name", se.getString("name_cn")));
                }
            }
            return out;
        });

        s.on("GET", "/car/models/{seriesId}", r -> {
            r.dealer();
            int sid = parse(r.var("seriesId"));
            TreeMap<String, JSONArray> byYear = new TreeMap<>(Comparator.reverseOrder());
            for (JSONObject m : models.values()) {
                if (m.getIntValue("series_id") == sid) {
                    byYear.computeIfAbsent(m.getString("vehicle_year"), k -> new JSONArray())
                            .add(obj("model_id", m.getString("model_id"), "model_desc", m.getString("short_name") + " " + m.getString("source_region")));
                }
            }
            JSONArray out = new JSONArray();
            byYear.forEach((year, list) -> out.add(obj("vehicle_year", year + "款", "source_region", list)));
            return out;
        });

        s.on("GET", "/car/exteriorColor/{modelId}", r -> {
            r.dealer();
            JSONArray out = new JSONArray();
            for (Object id : modelParam(r.var("modelId")).getJSONArray("external")) {
                out.add(obj("e_id", id, "e_name", colorName((String) id)));
            }
            return out;
        });

        s.on("GET", "/car/interiorColor/{modelId}", r -> {
            r.dealer();
            JSONArray out = new JSONArray();
            for (Object id : modelParam(r.var("modelId")).getJSONArray("interior")) {
                out.add(obj("i_id", id, "i_name", colorName((String) id)));
            }
            return out;
        });

        s.on("GET", "/car/getModelImages", r -> {
            r.dealer();
            JSONArray out = new JSONArray();
            for (String url : modelGallery(modelParam(r.q("modelId")))) {
                out.add(obj("image_url_app", url));
            }
            return out;
        });

        // Pickers of the custom-order ("寻车") form.
        s.on("GET", "/order/customOrderModel", r -> {
            r.dealer();
            JSONArray out = new JSONArray();
            for (JSONObject b : brands.values()) {
                JSONArray list = new JSONArray();
                for (JSONObject se : series.values()) {
                    if (se.getIntValue("brand_id") == b.getIntValue("brand_id")) {
                        list.add(obj("series_id", se.getString("series_id"), "name", se.getString("name_cn"), "img_url", seriesImage(se)));
                    }
                }
                out.add(obj("name", b.getString("name_cn"), "seriesList", list));
            }
            return out;
        });

        s.on("GET", "/order/customOrderColor/{series_id}", r -> {
            r.dealer();
            return seriesColors(seriesParam(r.var("series_id")), "external");
        });

        s.on("GET", "/order/customOrderInteriorColor/{series_id}", r -> {
            r.dealer();
            return seriesColors(seriesParam(r.var("series_id")), "interior");
        });
    }

    JSONObject modelParam(String id) {
        JSONObject m = id == null ? null : models.get(parse(id));
        if (m == null) {
            throw error(404, "车型不存在");
        }
        return m;
    }

    /** The colours that the models of a series come in. */
    JSONArray seriesColors(JSONObject se, String kind) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject m : models.values()) {
            if (m.getIntValue("series_id") == se.getIntValue("series_id")) {
                for (Object id : m.getJSONArray(kind)) {
                    ids.add((String) id);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (String id : ids) {
            out.add(obj("image_url_app", colorImage(id), "name_cn", colorName(id), "color_id", id));
        }
        return out;
    }

    /** Models of a series with cars on sale by the purchase method, with their lowest prices. */
    private JSONArray modelRows(JSONObject se, String pm) {
        JSONArray out = new JSONArray();
        for (JSONObject m : models.values()) {
            if (m.getIntValue("series_id") != se.getIntValue("series_id")) {
                continue;
            }
            int mid = m.getIntValue("model_id");
            List<JSONObject> sale = onSale(c -> c.getIntValue("model_id") == mid && pm.equals(c.getString("purchase_method")));
            if (sale.isEmpty()) {
                continue;
            }
            String price = wan(minPrice(sale)) + "起";
            out.add(obj("name", m.getString("name_cn"), "price", price, "source_region", m.getString("source_region"),
                    "price_oversea", "OVERSEA".equals(pm) ? price : "", "model_id", mid, "series_id", se.getInteger("series_id")));
        }
        return out;
    }

    private JSONObject home() {
        JSONArray banner = new JSONArray();
        for (Object o : s.data.getJSONArray("banners")) {
            JSONObject b = (JSONObject) o;
            banner.add(obj("img_url", s.picture("image/banner/" + b.getInteger("id") + ".png", b.getString("color")),
                    "link_url", s.host + "/h5/" + b.getString("link")));
        }
        JSONArray brand = new JSONArray();
        for (JSONObject b : brands.values()) {
            brand.add(obj("id", b.getString("brand_id"), "name", b.getString("name_cn")));
        }
        JSONArray hot = new JSONArray();
        for (JSONObject se : series.values()) {
            int sid = se.getIntValue("series_id");
            List<JSONObject> sale = onSale(c -> model(c).getIntValue("series_id") == sid);
            if (!se.getBooleanValue("hot") || sale.isEmpty()) {
                continue;
            }
            boolean oversea = sale.stream().anyMatch(c -> "OVERSEA".equals(c.getString("purchase_method")));
            hot.add(obj("id", String.valueOf(sid), "name", se.getString("name_cn"), "price", wan(minPrice(sale)) + "起",
                    "purchase_method", oversea ? "OVERSEA" : "DOMESTIC", "img_url", seriesImage(se)));
        }
        long now = System.currentTimeMillis();
        JSONArray flash = new JSONArray();
        for (JSONObject car : onSale(c -> c.containsKey("snap_end") && now < c.getLongValue("snap_end"))) {
            boolean before = now < car.getLongValue("snap_start");
            long left = (before ? car.getLongValue("snap_start") : car.getLongValue("snap_end")) - now;
            JSONObject m = model(car);
            flash.add(obj("img_url", carImage(car), "start", String.valueOf(before),
                    "time", String.format("%02d:%02d:%02d", left / 3600_000, left / 60_000 % 60, left / 1000 % 60),
                    "purchaseMethod", car.getString("purchase_method"), "source", m.getString("source_region"),
                    "name", m.getString("name_cn"), "price", wan(car.getLongValue("price"))));
        }
        return obj("banner", banner, "brand", brand, "series", hot, "model", hot, "car", flash);
    }

    private JSONObject modelInfo(String id, Accounts.Dealer d) {
        int key = id == null ? -1 : parse(id);
        Predicate<JSONObject> of = modelOrSeries(key);
        JSONObject m = models.get(key);
        if (m == null && series.containsKey(key)) {
            List<JSONObject> sale = onSale(of);
            m = sale.isEmpty() ? null : model(sale.stream().min(Comparator.comparingLong(c -> c.getLongValue("price"))).get());
        }
        if (m == null) {
            throw error(404, "车型不存在");
        }
        JSONObject out = obj("model_id", m.getString("model_id"), "name_cn", m.getString("name_cn"), "name_en", m.getString("name_en"),
                "image_url_app", modelImage(m), "displacement", m.getString("displacement"), "transmission", m.getString("transmission"),
                "engine", m.getString("engine"), "vehicle_size", m.getString("vehicle_size"), "driving_means", m.getString("driving_means"));
        boolean fav = d != null && d.favorites.contains("model:" + key);
        List<JSONObject> all = onSale(of);
        putSale(out, "", all, fav);
        putSale(out, "domestic_", onSale(of.and(c -> "DOMESTIC".equals(c.getString("purchase_method")))), fav);
        putSale(out, "oversea_", onSale(of.and(c -> "OVERSEA".equals(c.getString("purchase_method")))), fav);
        out.put("min_price", all.isEmpty() ? "" : String.valueOf(minPrice(all)));
        out.put("min_price_rmb", all.isEmpty() ? "暂无车源" : wan(minPrice(all)) + "起");
        return out;
    }

    /** Cars of one model, or of a whole series when the id is a series id (the older screens pass either). */
    Predicate<JSONObject> modelOrSeries(int id) {
        return series.containsKey(id) ? c -> model(c).getIntValue("series_id") == id : c -> c.getIntValue("model_id") == id;
    }

    /** Colours, stock count and favourite flag of a set of cars, under prefix + "color"/"count"/"favorite". */
    private void putSale(JSONObject out, String prefix, List<JSONObject> cars, boolean fav) {
        Set<String> ids = new LinkedHashSet<>();
        int count = 0;
        for (JSONObject c : cars) {
            ids.add(c.getString("external"));
            count += c.getIntValue("stock");
        }
        JSONArray colorList = new JSONArray();
        for (String id : ids) {
            colorList.add(obj("color_id", id, "image_url_app", colorImage(id)));
        }
        out.put(prefix + "color", colorList);
        out.put(prefix + "count", String.valueOf(count));
        out.put(prefix + "favorite", String.valueOf(fav));
    }

    /** The filter choices that the cars of a series (or of one model) offer. */
    private JSONObject conditions(String id) {
        int key = parse(id);
        Predicate<JSONObject> test;
        if (series.containsKey(key)) {
            test = c -> model(c).getIntValue("series_id") == key;
        } else if (models.containsKey(key)) {
            test = c -> c.getIntValue("model_id") == key;
        } else {
            throw error(404, "车系不存在");
        }
        List<JSONObject> sale = onSale(test);
        Set<String> pms = new LinkedHashSet<>(), ext = new LinkedHashSet<>(), in = new LinkedHashSet<>();
        Set<String> years = new TreeSet<>(Comparator.reverseOrder()), shorts = new LinkedHashSet<>();
        Set<Integer> itemIds = new TreeSet<>(), packageIds = new TreeSet<>();
        for (JSONObject c : sale) {
            JSONObject m = model(c);
            pms.add(c.getString("purchase_method"));
            ext.add(c.getString("external"));
            in.add(c.getString("interior"));
            years.add(m.getString("vehicle_year"));
            shorts.add(m.getString("short_name"));
            itemIds.addAll(ints(c, "items"));
            packageIds.addAll(ints(c, "packages"));
        }
        JSONArray purchase = new JSONArray();
        for (String pm : pms) {
            purchase.add(obj("pm_cn", pmName(pm), "pm_en", pm));
        }
        JSONObject options = new JSONObject(true);
        for (int i = 0; i < CATEGORIES.length; i++) {
            JSONArray list = new JSONArray();
            for (int itemId : itemIds) {
                JSONObject it = items.get(itemId);
                if (CATEGORIES[i].equals(it.getString("category"))) {
                    list.add(obj("name_cn", it.getString("name_cn"), "name_en", it.getString("name_en")));
                }
            }
            options.put(FILTER_GROUPS[i], list);
        }
        JSONArray pk = new JSONArray();
        for (int pid : packageIds) {
            pk.add(obj("name_cn", packages.get(pid).getString("name_cn"), "name_en", packages.get(pid).getString("name_en")));
        }
        return obj("purchase_method", purchase, "external", colorConditions(ext), "interior", colorConditions(in),
                "option_items", options, "option_packages", pk, "vehicle_year", arr(new ArrayList<>(years)),
                "short_names", arr(new ArrayList<>(shorts)));
    }

    private JSONArray colorConditions(Set<String> ids) {
        JSONArray out = new JSONArray();
        for (String id : ids) {
            out.add(obj("item_id", id, "name_cn", colorName(id)));
        }
        return out;
    }

    /** The cars on sale that match the list filters; option and package names must all be fitted. */
    private List<JSONObject> filter(BackendServer.Req r) {
        int seriesId = r.q("series_id") == null ? -1 : parse(r.q("series_id"));
        int modelId = r.q("model_id") == null ? -1 : parse(r.q("model_id"));
        String ext = r.q("external_id"), in = r.q("interior_id"), pm = r.q("purchase_method");
        String shortName = r.q("short_name"), year = r.q("vehicle_year");
        List<String> itemNames = names(r.q("item_names")), packageNames = names(r.q("packge_names"));
        return onSale(c -> {
            JSONObject m = model(c);
            return (seriesId < 0 || m.getIntValue("series_id") == seriesId)
                    && (modelId < 0 || m.getIntValue("model_id") == modelId)
                    && (ext == null || ext.equals(c.getString("external")))
                    && (in == null || in.equals(c.getString("interior")))
                    && (pm == null || pm.equals(c.getString("purchase_method")))
                    && (shortName == null || shortName.equals(m.getString("short_name")))
                    && (year == null || year.equals(m.getString("vehicle_year")))
                    && fitted(ints(c, "items"), items, itemNames)
                    && fitted(ints(c, "packages"), packages, packageNames);
        });
    }

    private static List<String> names(String joined) {
        List<String> out = new ArrayList<>();
        if (joined != null) {
            for (String n : joined.split(",")) {
                if (!n.trim().isEmpty()) {
                    out.add(n.trim());
                }
            }
        }
        return out;
    }

    private static boolean fitted(List<Integer> ids, Map<Integer, JSONObject> table, List<String> wanted) {
        for (String name : wanted) {
            boolean found = false;
            for (int id : ids) {
                JSONObject o = table.get(id);
                if (name.equals(o.getString("name_cn")) || name.equalsIgnoreCase(o.getString("name_en"))) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** A row of the car list by series (CarList). */
    private JSONObject carListRow(JSONObject car) {
        JSONObject m = model(car);
        List<String> it = itemNames(car), pk = packageNames(car);
        return obj("car_id", car.getString("car_id"), "name", m.getString("name_cn"),
                "external_color", colorName(car.getString("external")), "interior_color", colorName(car.getString("interior")),
                "optional_items", it, "optional_packages", pk, "price", wan(car.getLongValue("price")),
                "purchase_method_cn", pmCn(car.getString("purchase_method")), "purchase_method_en", car.getString("purchase_method"),
                "source", m.getString("source_region"), "discount_rmb", car.getIntValue("discount"),
                "first_order_cut_money", s.data.getString("first_order_cut"), "is_on_promotion", onPromotion(car),
                "itemCount", it.size() + pk.size());
    }

    /** A row of the car list by model (CarOption); packages are tagged BLACK, single options GRAY. */
    private JSONObject carOption(JSONObject car) {
        JSONArray it = new JSONArray(), pk = new JSONArray();
        for (String n : itemNames(car)) {
            it.add(obj("name", n, "color", "GRAY"));
        }
        for (String n : packageNames(car)) {
            pk.add(obj("name", n, "color", "BLACK"));
        }
        return obj("car_id", car.getIntValue("car_id"), "external_color_name", colorName(car.getString("external")),
                "car_name", model(car).getString("name_cn"),
                "price", obj("prefix", "￥", "number", String.format("%.2f", car.getLongValue("price") / 10000.0), "suffix", "万"),
                "interior_color_name", colorName(car.getString("interior")), "optional_items", it, "optional_packages", pk);
    }

    JSONArray packageItems(JSONObject p, boolean withEn) {
        JSONArray out = new JSONArray();
        for (Object o : p.getJSONArray("items")) {
            JSONObject i = (JSONObject) o;
            JSONObject row = obj("package_item_desc", i.getString("desc"), "package_item_name_cn", i.getString("name_cn"));
            if (withEn) {
                row.put("package_item_name_en", i.getString("name_en"));
            }
            out.add(row);
        }
        return out;
    }

    /** The full record of one car (the old detail screen). */
    private JSONObject carInfo(JSONObject car, Accounts.Dealer d) {
        JSONObject m = model(car);
        JSONArray it = new JSONArray();
        for (int id : ints(car, "items")) {
            it.add(obj("item_name_cn", items.get(id).getString("name_cn"), "item_desc", items.get(id).getString("desc")));
        }
        JSONArray pk = new JSONArray();
        for (int id : ints(car, "packages")) {
            JSONObject p = packages.get(id);
            pk.add(obj("package_name_cn", p.getString("name_cn"), "package_desc", p.getString("desc"), "item", packageItems(p, false)));
        }
        boolean fav = d != null && d.favorites.contains("model:" + m.getIntValue("model_id"));
        return obj("car_id", car.getString("car_id"), "modelId", m.getString("model_id"), "image_url_app", carImage(car),
                "name_cn", m.getString("name_cn"), "e_name", colorName(car.getString("external")),
                "e_image_url_app", colorImage(car.getString("external")), "i_name", colorName(car.getString("interior")),
                "i_image_url_app", colorImage(car.getString("interior")), "vin_number", "",
                "price_rmb", wan(car.getLongValue("price")), "transmission", m.getString("transmission"),
                "displacement", m.getString("displacement"), "driving_means", m.getString("driving_means"),
                "engine", m.getString("engine"), "vehicle_size", m.getString("vehicle_size"), "horsepower", m.getString("horsepower"),
                "count", car.getString("stock"), "favorite", String.valueOf(fav), "purchase_method", car.getString("purchase_method"),
                "optional_item", obj("item", it), "optional_package", pk);
    }
}
