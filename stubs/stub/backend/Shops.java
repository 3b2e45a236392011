// Stand-in for the backend's micro-store ("微店") side and for the Qiniu image store: shop info and photos,
// the dealers' own cars and their photos, share counts, upload tokens, form uploads and image serving.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendServer.DAY;
import static stub.backend.BackendServer.error;
import static stub.backend.BackendServer.obj;

final class Shops {

    private static final String ACCESS_KEY = "standin";
    private final byte[] secret = Long.toHexString(System.nanoTime()).getBytes(StandardCharsets.UTF_8);
    private static final int MAX_PHOTOS = 5;

    private final BackendServer s;

    Shops(BackendServer s) {
        this.s = s;
    }

    void seed() {
        long now = System.currentTimeMillis();
        for (Object o : s.data.getJSONArray("shops")) {
            JSONObject j = (JSONObject) o;
            Accounts.Dealer d = s.accounts.dealers.get(j.getInteger("dealer_id"));
            JSONObject shop = shop(d);
            for (String k : new String[]{"name", "mobile", "address", "announcement"}) {
                shop.put(k, j.getString(k));
            }
            shop.put("cover", s.picture("image/shop/" + d.id + ".png", j.getString("color")));
            for (Object c : j.getJSONArray("cars")) {
                JSONObject in = (JSONObject) c;
                JSONObject car = new JSONObject(true);
                car.put("shop_id", d.id);
                car.put("created", now - in.getIntValue("days_ago") * DAY);
                save(d, car, in);
            }
        }
    }

    /** The dealer's shop, opened with the account's details on first use. */
    JSONObject shop(Accounts.Dealer d) {
        if (d.shop == null) {
            d.shop = obj("name", d.company_name.isEmpty() ? d.mobile + "的微店" : d.company_name, "mobile", d.mobile,
                    "address", "", "announcement", "", "userIconUrl", s.picture("image/avatar/" + d.id + ".png", "#9AA5B1"),
                    "cover", s.picture("image/shop/" + d.id + ".png", "#C9D3DD"), "photos", new ArrayList<JSONObject>(),
                    "views", 0, "shares", 0);
        }
        return d.shop;
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> photos(JSONObject shop) {
        return (List<JSONObject>) shop.get("photos");
    }

    /** Creates or updates a shop car from an AddCarInfo body (or a seed entry of the same shape). */
    private int save(Accounts.Dealer d, JSONObject car, JSONObject in) {
        Catalog c = s.catalog;
        JSONObject m = c.modelParam(in.getString("model_id"));
        String ext = in.getString("appearance_color_id"), inner = in.getString("interior_color_id");
        if (!m.getJSONArray("external").contains(ext) || !m.getJSONArray("interior").contains(inner)) {
            throw error(400, "请选择车辆颜色");
        }
        double wan;
        try {
            wan = Double.parseDouble(Accounts.nz(in.getString("price")).trim());
        } catch (NumberFormatException e) {
            wan = 0;
        }
        String pm = in.getString("purchase_method");
        if (!"OVERSEA".equals(pm) && !"DOMESTIC".equals(pm)) {
            throw error(400, "请选择车辆类型");
        }
        if ("DOMESTIC".equals(pm) && wan <= 0) {
            throw error(400, "请输入正确的价格");
        }
        List<Integer> items = Catalog.ints(in, "item_ids"), packages = Catalog.ints(in, "package_ids");
        if (!Catalog.ints(m, "items").containsAll(items) || !Catalog.ints(m, "packages").containsAll(packages)) {
            throw error(400, "所选配置不适用于该车型");
        }
        if (!car.containsKey("car_id")) {
            int id = s.nextId() + 30000;
            car.put("car_id", id);
            car.put("images", new ArrayList<JSONObject>());
            car.put("forwards", new HashMap<String, Integer>());
            car.put("creatorSource", Accounts.nz(in.getString("creatorSource")));
            s.catalog.cars.put(id, car);
            d.shopCars.add(id);
        }
        car.put("model_id", m.getIntValue("model_id"));
        car.put("external", ext);
        car.put("interior", inner);
        car.put("purchase_method", pm);
        car.put("price_wan", Accounts.nz(in.getString("price")).trim());
        car.put("price", Math.round(wan * 10000));
        car.put("stock", 1);
        car.put("items", BackendServer.arr(items));
        car.put("packages", BackendServer.arr(packages));
        car.put("current_region", Accounts.keep(in.getString("current_region"), ""));
        car.put("remark", Accounts.nz(in.getString("other_option")));
        Object hot = in.get("is_hot_cars");
        car.put("is_hot_cars", Boolean.TRUE.equals(hot) || "1".equals(String.valueOf(hot)) || "true".equals(String.valueOf(hot)) ? 1 : 0);
        car.put("discount", 0);
        return car.getIntValue("car_id");
    }

    private JSONObject ownCar(Accounts.Dealer d, String id) {
        int carId = Catalog.parse(id == null ? "" : id);
        if (!d.shopCars.contains(carId)) {
            throw error(404, "车辆不存在");
        }
        return s.catalog.cars.get(carId);
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        s.on("GET", "/shop/info", r -> {
            JSONObject shop = shop(r.dealer());
            return obj("name", shop.getString("name"), "mobile", shop.getString("mobile"), "address", shop.getString("address"),
                    "announcement", shop.getString("announcement"), "userIconUrl", shop.getString("userIconUrl"));
        });

        s.on("POST", "/shop/info", r -> {
            JSONObject shop = shop(r.audited());
            JSONObject in = r.json();
            if (in.containsKey("name") && Accounts.blank(in.getString("name"))) {
                throw error(400, "微店名称不能为空");
            }
            for (String k : new String[]{"name", "mobile", "address", "announcement", "userIconUrl"}) {
                if (in.getString(k) != null) {
                    shop.put(k, in.getString(k).trim());
                }
            }
            return obj("name", shop.getString("name"));
        });

        s.on("GET", "/shop/shopImagesGet", r -> {
            Accounts.Dealer d = r.dealer();
            JSONObject shop = shop(d);
            JSONArray list = new JSONArray();
            for (JSONObject p : photos(shop)) {
                list.add(obj("image_url_app", p.getString("url"), "image_id", p.getString("img_id")));
            }
            return obj("shop_id", String.valueOf(d.id), "shopCover", shop.getString("cover"), "noShopCover", list);
        });

        s.on("POST", "/shop/shopCoverPost", r -> {
            JSONObject shop = shop(r.audited());
            String url = r.json().getString("shopCover");
            if (Accounts.blank(url)) {
                throw error(400, "请选择封面照片");
            }
            shop.put("cover", url);
            return obj("shopCover", url);
        });

        s.on("POST", "/shop/noShopCoverPost", r -> {
            JSONObject shop = shop(r.audited());
            String url = r.json().getString("image_url_app");
            if (Accounts.blank(url)) {
                throw error(400, "请选择照片");
            }
            if (photos(shop).size() >= MAX_PHOTOS) {
                throw error(400, "微店照片最多" + MAX_PHOTOS + "张");
            }
            JSONObject p = obj("img_id", String.valueOf(s.nextId()), "url", url);
            photos(shop).add(p);
            return obj("image_id", p.getString("img_id"));
        });

        // Records a share of the dealer's shop (statistics).
        s.on("POST", "/shopForward", r -> {
            JSONObject shop = shop(r.audited());
            shop.put("shares", shop.getIntValue("shares") + 1);
            return obj("shares", shop.getIntValue("shares"));
        });

        // Records a share of one of the dealer's cars; forward 1 = Moments/Weibo, 2 = WeChat friend.
        s.on("POST", "/shopCarForward/{car_id}", r -> {
            JSONObject car = ownCar(r.audited(), r.var("car_id"));
            String forward = "2".equals(r.q("forward")) ? "friend" : "moments";
            @SuppressWarnings("unchecked")
            Map<String, Integer> counts = (Map<String, Integer>) car.get("forwards");
            counts.merge(forward, 1, Integer::sum);
            return obj("forward", counts.get(forward));
        });

        // Adds a car to the dealer's shop, or updates it when car_id is given.
        s.on("POST", "/car", r -> {
            Accounts.Dealer d = r.audited();
            JSONObject in = r.json();
            JSONObject car;
            if (!Accounts.blank(in.getString("car_id"))) {
                car = ownCar(d, in.getString("car_id"));
            } else {
                car = new JSONObject(true);
                car.put("shop_id", d.id);
                car.put("created", System.currentTimeMillis());
            }
            return obj("car_id", String.valueOf(save(d, car, in)));
        });

        s.on("POST", "/car/img", r -> {
            Accounts.Dealer d = r.audited();
            JSONObject in = r.json();
            JSONObject car = ownCar(d, in.getString("item_id"));
            if (Accounts.blank(in.getString("image_url_app"))) {
                throw error(400, "请选择照片");
            }
            JSONObject img = obj("img_id", String.valueOf(s.nextId()), "url", in.getString("image_url_app"));
            Catalog.images(car).add(img);
            return obj("img_id", img.getString("img_id"));
        });

        // Sets the cover (first photo) of a shop car, replacing the cover named by car_custom_image_id.
        s.on("POST", "/car/coverImg", r -> {
            Accounts.Dealer d = r.audited();
            JSONObject in = r.json();
            JSONObject car = ownCar(d, in.getString("item_id"));
            if (Accounts.blank(in.getString("image_url_app"))) {
                throw error(400, "请选择照片");
            }
            List<JSONObject> imgs = Catalog.images(car);
            String old = in.getString("car_custom_image_id");
            imgs.removeIf(i -> i.getString("img_id").equals(old));
            JSONObject img = obj("img_id", String.valueOf(s.nextId()), "url", in.getString("image_url_app"));
            imgs.add(0, img);
            return obj("img_id", img.getString("img_id"));
        });

        // Deletes a photo of one of the dealer's cars or of the dealer's shop.
        s.on("DELETE", "/car/img/{imgId}", r -> {
            Accounts.Dealer d = r.audited();
            String id = r.var("imgId");
            boolean removed = photos(shop(d)).removeIf(p -> p.getString("img_id").equals(id));
            for (int carId : d.shopCars) {
                removed |= Catalog.images(s.catalog.cars.get(carId)).removeIf(i -> i.getString("img_id").equals(id));
            }
            if (!removed) {
                throw error(404, "照片不存在");
            }
            return obj("img_id", id);
        });

        s.on("GET", "/commons/qiniuToken2", r -> {
            r.dealer();
            return obj("qiniu_token", uploadToken());
        });

        // The Qiniu SDK's form upload (multipart: token, key, file).
        BackendServer.Handler upload = r -> upload(r);
        s.on("POST", "/", upload);
        s.on("POST", "/qiniu/upload", upload);

        s.on("GET", "/qiniu/*", r -> {
            String key = r.path.substring("/qiniu/".length());
            if (!s.images.containsKey(key)) {
                throw error(404, "图片不存在");
            }
            byte[] bytes = s.imageBytes(key);
            String type = bytes.length > 3 && bytes[0] == (byte) 0x89 ? "image/png"
                    : bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? "image/jpeg" : "application/octet-stream";
            return new BackendServer.Raw(type, bytes);
        });

        s.on("GET", "/shop", r -> {
            Accounts.Dealer d = r.dealer();
            JSONObject shop = shop(d);
            return obj("dealer_id", String.valueOf(d.id), "name", shop.getString("name"));
        });

        // The dealer's own cars, newest first.
        s.on("GET", "/car/oneself", r -> {
            Accounts.Dealer d = r.dealer();
            JSONArray out = new JSONArray();
            for (int i = d.shopCars.size() - 1; i >= 0; i--) {
                JSONObject car = s.catalog.cars.get(d.shopCars.get(i));
                JSONObject m = s.catalog.model(car);
                String pm = car.getString("purchase_method");
                out.add(obj("car_id", car.getString("car_id"), "car_name", m.getString("name_cn"), "image_url_app_small", s.catalog.carImage(car),
                        "price_rmb", car.getString("price_wan").isEmpty() ? "" : car.getString("price_wan") + "万",
                        "source_region", m.getString("source_region"), "is_hot_cars", car.getIntValue("is_hot_cars"),
                        "purchase_method_cn", Catalog.pmCn(pm), "purchase_method_en", pm));
            }
            return out;
        });

        // The dealer's shop car as the edit screen loads it.
        s.on("GET", "/car/{car_id}", r -> {
            JSONObject car = ownCar(r.dealer(), r.var("car_id"));
            Catalog c = s.catalog;
            JSONObject m = c.model(car);
            JSONArray imgs = new JSONArray(), its = new JSONArray(), pks = new JSONArray();
            for (JSONObject i : Catalog.images(car)) {
                imgs.add(obj("img_id", i.getString("img_id"), "img_url", i.getString("url")));
            }
            for (int id : Catalog.ints(car, "items")) {
                its.add(obj("item_id", String.valueOf(id), "item_name", c.items.get(id).getString("name_cn")));
            }
            for (int id : Catalog.ints(car, "packages")) {
                pks.add(obj("package_id", String.valueOf(id), "package_name", c.packages.get(id).getString("name_cn")));
            }
            String pm = car.getString("purchase_method");
            return obj("brand_id", c.seriesOf(m).getString("brand_id"), "car_name_cn", m.getString("name_cn"),
                    "current_region", car.getString("current_region"), "e_id", car.getString("external"),
                    "e_name", c.colorName(car.getString("external")), "i_id", car.getString("interior"),
                    "i_name", c.colorName(car.getString("interior")), "is_hot_cars", car.getIntValue("is_hot_cars"),
                    "model_id", m.getString("model_id"), "price", car.getString("price_wan"),
                    "purchase_method_cn", Catalog.pmCn(pm), "purchase_method_en", pm, "remark", car.getString("remark"),
                    "series_id", m.getString("series_id"), "img_url", imgs, "option_items", its, "option_packages", pks);
        });

        s.on("DELETE", "/car/{car_id}", r -> {
            Accounts.Dealer d = r.audited();
            JSONObject car = ownCar(d, r.var("car_id"));
            d.shopCars.remove(car.getInteger("car_id"));
            car.put("stock", 0);
            s.catalog.cars.remove(car.getInteger("car_id"));
            return obj("car_id", car.getString("car_id"));
        });
    }

    // ---------------------------------------------------------------- Qiniu

    private String uploadToken() {
        // Real Qiniu upload tokens have the same AccessKey:sign:policy shape, with the sign being
        // a URL-safe Base64 HMAC-SHA1 of the encoded policy, but they are signed with the
        // account's secret key. Here the access key is the fixed ACCESS_KEY and the secret is
        // built from System.nanoTime() when Shops is created. A token from this stub therefore
        // verifies only against this same running instance, and it stops working once the server
        // restarts.
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = b64(obj("scope", "taldabex-image", "deadline", deadline).toJSONString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(hmac(policy)) + ":" + policy;
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private Object upload(BackendServer.Req r) throws Exception {
        Map<String, byte[]> form = multipart(r);
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String[] parts = token.split(":");
        // Only the signature and the deadline are checked before a file is stored. A token issued
        // by a previous run fails here with 401 "bad token", because its signature was made with a
        // different secret.
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(b64(hmac(parts[2])))) {
            throw new BackendServer.ApiError(401, obj("error", "bad token", "message", "bad token"));
        }
        JSONObject policy = JSONObject.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            throw new BackendServer.ApiError(401, obj("error", "token out of date", "message", "token out of date"));
        }
        byte[] file = form.get("file");
        if (file == null || file.length == 0) {
            throw new BackendServer.ApiError(400, obj("error", "file is empty", "message", "file is empty"));
        }
        // Qiniu's returned hash is its etag. For a small file, that is the URL-safe Base64 of a
        // 0x16 byte followed by the SHA-1 of the content, padding kept. This stub returns the
        // URL-safe Base64 of the bare SHA-1 with the "=" padding stripped, so its hash never
        // equals the one Qiniu would give for the same file.
        String hash = b64(MessageDigest.getInstance("SHA-1").digest(file)).replace("=", "");
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        // A key that is already stored is silently replaced here. Qiniu behaves differently: a
        // bucket-only scope, as in the policy built by uploadToken, allows inserts only. Under
        // that scope Qiniu rejects an upload to an existing key whose content differs.
        s.images.put(key, file);
        return obj("key", key, "hash", hash);
    }

    private static final java.util.regex.Pattern FIELD_NAME = java.util.regex.Pattern.compile("(?i)[; ]name=(\"([^\"]*)\"|([^;\r\n]*))");

    /** The fields of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(BackendServer.Req r) {
        Map<String, byte[]> out = new HashMap<>();
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw new BackendServer.ApiError(400, obj("error", "not a form upload", "message", "not a form upload"));
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            java.util.regex.Matcher n = FIELD_NAME.matcher(part.substring(0, head));
            if (!n.find()) {
                continue;
            }
            String name = n.group(2) != null ? n.group(2) : n.group(3).trim();
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            out.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return out;
    }
}
