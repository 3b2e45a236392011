// Stand-in for the backend's H5 site (HOST + "/h5/..."): plain HTML pages for cars, models, shops, orders and
// logistics, plus the fixed information pages; buttons call the app's WebView bridge ("android.*") when it is there.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static stub.backend.BackendServer.time;
import static stub.backend.BackendServer.wan;

final class Pages {

    private final BackendServer s;

    Pages(BackendServer s) {
        this.s = s;
    }

    private static String esc(Object o) {
        String t = o == null ? "" : o.toString();
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A JS string literal. */
    private static String js(Object o) {
        return "'" + (o == null ? "" : o.toString()).replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    private static final String SCRIPT = "<script>"
            + "function bridge(n){var a=window.android;return a&&typeof a[n]==='function'?a:null;}"
            + "function call(n){var a=bridge(n);if(a){a[n].apply(a,[].slice.call(arguments,1));return true;}return false;}"
            + "function msg(t){document.getElementById('msg').textContent=t;}"
            + "function addCart(id,token){var x=new XMLHttpRequest();"
            + "x.open('POST','/h5/api/cart?carId='+id+'&accessToken='+encodeURIComponent(token));"
            + "x.onload=function(){var r={};try{r=JSON.parse(x.responseText);}catch(e){}"
            + "if(x.status==200){msg('已加入购物车，共'+r.car_count+'台');}else{msg(r.message||'加入购物车失败');"
            + "if(x.status==415&&(r.errorCode=='001'||r.errorCode=='007'))call('toRegister');}};x.send();}"
            + "</script>";

    private static final String STYLE = "<style>body{margin:0;font-family:sans-serif;color:#333;background:#f4f4f4}"
            + "h1{font-size:18px;margin:0;padding:12px;background:#be1a36;color:#fff}"
            + ".box{background:#fff;margin:8px 0;padding:12px}.price{color:#be1a36;font-size:20px}"
            + ".muted{color:#888;font-size:13px}img{width:100%;display:block}"
            + ".btn{display:inline-block;margin:6px 6px 0 0;padding:10px 16px;background:#be1a36;color:#fff;border:0;border-radius:4px;text-decoration:none}"
            + ".btn.grey{background:#666}ul{padding-left:18px}#msg{color:#be1a36}</style>";

    private BackendServer.Raw page(String title, String body, String onload) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + STYLE + SCRIPT + "</head><body" + (onload == null ? "" : " onload=\"" + esc(onload) + "\"") + ">"
                + "<h1>" + esc(title) + "</h1>" + body + "<p id=\"msg\"></p></body></html>";
        return new BackendServer.Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String share(String title, String desc, String img) {
        return "call('getShareInfo'," + js(title) + "," + js(desc) + "," + js(img) + ")";
    }

    private String token(BackendServer.Req r) {
        String t = r.query.get("accessToken");
        return t == null ? "" : t;
    }

    /** The block describing one car: picture, price, colours, options. */
    private String carBlock(JSONObject car) {
        Catalog c = s.catalog;
        JSONObject m = c.model(car);
        StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(esc(c.carImage(car))).append("\"><div class=\"box\"><b>").append(esc(m.getString("name_cn")))
                .append("</b><div class=\"price\">￥").append(esc(wan(car.getLongValue("price")))).append("</div>")
                .append("<div class=\"muted\">").append(esc(Catalog.pmName(car.getString("purchase_method")))).append(" | ")
                .append(esc(m.getString("source_region"))).append(" | 车辆所在地：").append(esc(car.getString("current_region")))
                .append(" | 库存").append(car.getIntValue("stock")).append("辆</div>")
                .append("<p>外观：").append(esc(c.colorName(car.getString("external")))).append("　内饰：")
                .append(esc(c.colorName(car.getString("interior")))).append("</p>")
                .append("<p class=\"muted\">").append(esc(m.getString("engine"))).append("，").append(esc(m.getString("transmission")))
                .append("，").append(esc(m.getString("driving_means"))).append("，车身尺寸").append(esc(m.getString("vehicle_size"))).append("</p>");
        List<String> items = c.itemNames(car), packages = c.packageNames(car);
        if (!items.isEmpty() || !packages.isEmpty()) {
            b.append("<p>加装配置：</p><ul>");
            for (String p : packages) {
                b.append("<li><b>").append(esc(p)).append("</b></li>");
            }
            for (String i : items) {
                b.append("<li>").append(esc(i)).append("</li>");
            }
            b.append("</ul>");
        }
        if (car.getString("remark") != null && !car.getString("remark").isEmpty()) {
            b.append("<p class=\"muted\">").append(esc(car.getString("remark"))).append("</p>");
        }
        return b.append("</div>").toString();
    }

    private JSONObject carParam(BackendServer.Req r) {
        return s.catalog.cars.get(Catalog.parse(r.q("carId") == null ? "" : r.q("carId")));
    }

    private BackendServer.Raw gone() {
        return page("车辆详情", "<div class=\"box\">该车辆已下架或不存在。</div>", null);
    }

    private String shopLink(JSONObject car) {
        int shopId = car.getIntValue("shop_id");
        if (shopId == 0) {
            return "";
        }
        JSONObject shop = s.shops.shop(s.accounts.dealers.get(shopId));
        return "<div class=\"box\">车源：<a href=\"/h5/shop?dealer_id=" + shopId + "\">" + esc(shop.getString("name")) + "</a>"
                + "　<a href=\"tel:" + esc(shop.getString("mobile")) + "\">" + esc(shop.getString("mobile")) + "</a></div>";
    }

    void routes() {
        s.on("GET", "/h5/carDetail", r -> {
            JSONObject car = carParam(r);
            if (car == null) {
                return gone();
            }
            String name = s.catalog.model(car).getString("name_cn");
            int id = car.getIntValue("car_id");
            String body = carBlock(car) + shopLink(car) + "<div class=\"box\">"
                    + "<button class=\"btn\" onclick=\"addCart(" + id + "," + esc(js(token(r))) + ")\">加入购物车</button>"
                    + "<a class=\"btn grey\" href=\"/h5/carImages?carId=" + id + "\" onclick=\"return !call('goCarImg','" + id + "',"
                    + esc(js(name)) + ")\">查看图片</a></div>";
            return page(name, body, share(name, "￥" + wan(car.getLongValue("price")) + " " + Catalog.pmName(car.getString("purchase_method")), s.catalog.carImage(car)));
        });

        s.on("GET", "/h5/modelDetail", r -> {
            JSONObject m = s.catalog.models.get(Catalog.parse(r.q("modelId") == null ? "" : r.q("modelId")));
            if (m == null) {
                return page("车型详情", "<div class=\"box\">该车型不存在。</div>", null);
            }
            String pm = r.q("purchaseMethod");
            int mid = m.getIntValue("model_id");
            StringBuilder b = new StringBuilder("<img src=\"" + esc(s.catalog.modelImage(m)) + "\"><div class=\"box\"><b>"
                    + esc(m.getString("name_cn")) + "</b><div class=\"muted\">指导价" + esc(wan(m.getLongValue("msrp"))) + " | "
                    + esc(m.getString("engine")) + " | " + esc(m.getString("transmission")) + " | " + esc(m.getString("driving_means"))
                    + "</div></div><div class=\"box\"><b>在售车辆</b><ul>");
            List<JSONObject> cars = s.catalog.onSale(c -> c.getIntValue("model_id") == mid && (pm == null || pm.equals(c.getString("purchase_method"))));
            for (JSONObject car : cars) {
                b.append("<li><a href=\"/h5/carDetail?carId=").append(car.getIntValue("car_id")).append("&accessToken=")
                        .append(esc(token(r))).append("\">").append(esc(s.catalog.colorName(car.getString("external")))).append("/")
                        .append(esc(s.catalog.colorName(car.getString("interior")))).append(" ￥").append(esc(wan(car.getLongValue("price"))))
                        .append("</a> <span class=\"muted\">库存").append(car.getIntValue("stock")).append("辆</span></li>");
            }
            if (cars.isEmpty()) {
                b.append("<li class=\"muted\">暂无车源</li>");
            }
            b.append("</ul></div>");
            return page(m.getString("name_cn"), b.toString(), share(m.getString("name_cn"), "指导价" + wan(m.getLongValue("msrp")), s.catalog.modelImage(m)));
        });

        s.on("GET", "/h5/myCarDetail", r -> {
            JSONObject car = carParam(r);
            if (car == null) {
                return gone();
            }
            String name = s.catalog.model(car).getString("name_cn");
            return page(name, carBlock(car) + shopLink(car), share(name, "￥" + wan(car.getLongValue("price")), s.catalog.carImage(car)));
        });

        s.on("GET", "/h5/snatchCarDetail", r -> {
            JSONObject car = carParam(r);
            if (car == null) {
                return gone();
            }
            int id = car.getIntValue("car_id");
            String name = s.catalog.model(car).getString("name_cn");
            long now = System.currentTimeMillis();
            String state = !car.containsKey("snap_end") ? "" : now < car.getLongValue("snap_start") ? "抢购开始时间：" + time(car.getLongValue("snap_start"))
                    : now < car.getLongValue("snap_end") ? "抢购截止时间：" + time(car.getLongValue("snap_end")) : "抢购已结束";
            String body = "<div class=\"box\">" + esc(state) + "</div>" + carBlock(car) + "<div class=\"box\">"
                    + (Catalog.onSnapUp(car, now) ? "<button class=\"btn\" onclick=\"addCart(" + id + "," + esc(js(token(r))) + ")\">立即抢购</button>" : "")
                    + "<a class=\"btn grey\" href=\"/h5/carDetail?carId=" + id + "\" onclick=\"return !call('toSnatchCarDetail','" + id + "')\">查看详情</a></div>";
            return page("限时抢购", body, share(name, "限时抢购 ￥" + wan(car.getLongValue("price")), s.catalog.carImage(car)));
        });

        s.on("GET", "/h5/carImages", r -> {
            JSONObject car = carParam(r);
            if (car == null) {
                return gone();
            }
            StringBuilder b = new StringBuilder();
            for (JSONObject i : Catalog.images(car)) {
                b.append("<img src=\"").append(esc(i.getString("url"))).append("\"><br>");
            }
            for (String url : s.catalog.modelGallery(s.catalog.model(car))) {
                b.append("<img src=\"").append(esc(url)).append("\"><br>");
            }
            return page(s.catalog.model(car).getString("name_cn"), b.toString(), null);
        });

        s.on("GET", "/h5/shop", r -> {
            Accounts.Dealer d = s.accounts.dealers.get(Catalog.parse(r.q("dealer_id") == null ? "" : r.q("dealer_id")));
            if (d == null || d.trial) {
                return page("微店", "<div class=\"box\">该微店不存在。</div>", null);
            }
            JSONObject shop = s.shops.shop(d);
            shop.put("views", shop.getIntValue("views") + 1);
            StringBuilder b = new StringBuilder("<img src=\"" + esc(shop.getString("cover")) + "\"><div class=\"box\">"
                    + esc(shop.getString("announcement")) + "<p class=\"muted\">" + esc(shop.getString("address"))
                    + "　<a href=\"tel:" + esc(shop.getString("mobile")) + "\">" + esc(shop.getString("mobile")) + "</a></p>"
                    + "<p class=\"muted\">浏览" + shop.getIntValue("views") + "次 · 转发" + shop.getIntValue("shares") + "次</p></div>");
            for (JSONObject p : Shops.photos(shop)) {
                b.append("<img src=\"").append(esc(p.getString("url"))).append("\">");
            }
            b.append("<div class=\"box\"><b>在售车辆</b><ul>");
            for (int carId : d.shopCars) {
                JSONObject car = s.catalog.cars.get(carId);
                String name = s.catalog.model(car).getString("name_cn");
                b.append("<li><a href=\"/h5/myCarDetail?carId=").append(carId).append("\" onclick=\"return !call('goCarInfo','")
                        .append(carId).append("',").append(esc(js(name))).append(")\">").append(car.getIntValue("is_hot_cars") == 1 ? "【热卖】" : "")
                        .append(esc(name)).append("</a> <span class=\"price\">￥").append(esc(wan(car.getLongValue("price")))).append("</span></li>");
            }
            if (d.shopCars.isEmpty()) {
                b.append("<li class=\"muted\">暂无车辆</li>");
            }
            b.append("</ul></div>");
            return page(shop.getString("name"), b.toString(), share(shop.getString("name"), shop.getString("announcement"), shop.getString("cover")));
        });

        s.on("GET", "/h5/shopList", r -> {
            StringBuilder b = new StringBuilder("<div class=\"box\"><ul>");
            for (Accounts.Dealer d : s.accounts.dealers.values()) {
                if (d.shop == null || d.shopCars.isEmpty()) {
                    continue;
                }
                String name = d.shop.getString("name");
                b.append("<li><a href=\"/h5/shop?dealer_id=").append(d.id).append("\" onclick=\"return !call('goShopInfo','")
                        .append(d.id).append("',").append(esc(js(name))).append(")\">").append(esc(name)).append("</a> <span class=\"muted\">")
                        .append(d.shopCars.size()).append("辆在售</span></li>");
            }
            return page("车商微店", b.append("</ul></div>").toString(), null);
        });

        s.on("GET", "/h5/reserveSuccess", r -> {
            Orders.Order o = s.orders.orders.get(Catalog.parse(r.q("orderId") == null ? "" : r.q("orderId")));
            if (o == null) {
                return page("预订结果", "<div class=\"box\">订单不存在。</div>", null);
            }
            String body = "<div class=\"box\"><b>预订成功！</b><p>订单号：" + esc(o.sequence) + "</p><p>共" + o.units.size()
                    + "台车，订单金额￥" + esc(BackendServer.money(s.orders.total(o))) + "</p>"
                    + "<p class=\"muted\">销售顾问将尽快与您确认付款与提车事宜。</p>"
                    + "<button class=\"btn\" onclick=\"call('toOrderInfo')\">查看订单</button></div>";
            return page("预订成功", body, null);
        });

        s.on("GET", "/h5/logisticsDetail", r -> {
            int id = Catalog.parse(r.q("orderId") == null ? "" : r.q("orderId"));
            Orders.Order o = s.orders.orders.get(id);
            Orders.Unit one = s.orders.units.get(id);
            if (o == null && one == null) {
                return page("物流详情", "<div class=\"box\">没有找到物流信息。</div>", null);
            }
            StringBuilder b = new StringBuilder();
            for (Orders.Unit u : o != null ? o.units : java.util.Collections.singletonList(one)) {
                b.append(unitBlock(u));
            }
            return page("物流详情", b.toString(), null);
        });

        s.on("GET", "/h5/orderDetail", r -> {
            Orders.Order o = s.orders.orders.get(Catalog.parse(r.q("orderId") == null ? "" : r.q("orderId")));
            if (o == null) {
                return page("订单详情", "<div class=\"box\">订单不存在。</div>", null);
            }
            StringBuilder b = new StringBuilder("<div class=\"box\">订单号：" + esc(o.sequence) + "<br>下单时间：" + esc(time(o.created))
                    + "<br>订单金额：￥" + esc(BackendServer.money(s.orders.total(o))) + "</div>");
            for (Orders.Unit u : o.units) {
                b.append(unitBlock(u));
            }
            return page("订单详情", b.toString(), null);
        });

        s.on("GET", "/h5/article", r -> {
            for (Object o : s.data.getJSONArray("articles")) {
                JSONObject a = (JSONObject) o;
                if (a.getString("article_id").equals(r.q("articleId"))) {
                    String img = s.picture("image/article/" + a.getString("article_id") + ".png", a.getString("color"));
                    return page(a.getString("title"), "<img src=\"" + esc(img) + "\"><div class=\"box\">" + paragraphs(a.getString("content")) + "</div>",
                            share(a.getString("title"), a.getString("summary"), img));
                }
            }
            return page("资讯", "<div class=\"box\">文章不存在。</div>", null);
        });

        // The fixed pages: agreements, guides, service introductions and the app download page.
        s.on("GET", "/h5/*", r -> {
            String name = r.path.substring("/h5/".length());
            JSONObject p = s.data.getJSONObject("pages").getJSONObject(name);
            if (p == null) {
                throw BackendServer.error(404, "页面不存在");
            }
            String body = "<div class=\"box\">" + paragraphs(p.getString("content")) + "</div>";
            if ("include/appLoad".equals(name)) {
                body += "<div class=\"box\"><button class=\"btn\" onclick=\"call('toShare')\">分享给好友</button></div>";
            }
            if ("fastTry".equals(name)) {
                body += "<div class=\"box\"><button class=\"btn\" onclick=\"call('toRegister')\">立即注册</button></div>";
            }
            return page(p.getString("title"), body, share(p.getString("title"), p.getString("summary"), s.host + "/qiniu/image/banner/1.png"));
        });
    }

    private static String paragraphs(String text) {
        StringBuilder b = new StringBuilder();
        for (String line : text.split("\n")) {
            b.append("<p>").append(esc(line)).append("</p>");
        }
        return b.toString();
    }

    /** One car's logistics timeline. */
    private String unitBlock(Orders.Unit u) {
        StringBuilder b = new StringBuilder("<div class=\"box\"><b>" + esc(s.catalog.model(u.car).getString("name_cn")) + "</b>"
                + "<div class=\"muted\">VIN：" + esc(u.vin.isEmpty() ? "待分配" : u.vin) + " | 当前状态：" + esc(STAGE_CN[u.stage]) + "</div><ul>");
        for (int i = u.log.size() - 1; i >= 0; i--) {
            JSONObject e = u.log.get(i);
            b.append("<li>").append(esc(time(e.getLongValue("time")))).append(" ").append(esc(e.getString("description"))).append("</li>");
            if (!e.getString("image").isEmpty()) {
                b.append("<img src=\"").append(esc(e.getString("image"))).append("\">");
            }
        }
        return b.append("</ul></div>").toString();
    }

    private static final String[] STAGE_CN = {"圈存", "入库", "运输中", "到港", "已完成"};
}
