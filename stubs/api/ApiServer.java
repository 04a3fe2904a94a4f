/*
 * 代替应用的 API 服务器：在 127.0.0.1 上按 /apitest/index.php/<模块>/<方法> 分派请求，
 * 数据从 data.json 载入，运行期间保存在内存中。
 * 回复 {"code":200,"msg":"…","data":…}，code 201 表示请求被拒绝，msg 给用户看。
 */
package api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final String API = "/apitest/index.php";
    private static final String FILES = "/apitest/files/";
    private static final String EMPTY = "暂无数据";

    /** 被拒绝的请求，回复 code 201 和这个 msg */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String msg) {
            super(msg);
        }
    }

    interface Endpoint {
        Object call(Map<String, String> p, Map<String, byte[]> files);
    }

    private final HttpServer server;
    private final JSONObject db;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** 上传的头像，按文件名 */
    private final Map<String, byte[]> heads = new HashMap<>();
    /** 推送绑定：userid -> registrationid */
    private final Map<String, String> devices = new HashMap<>();
    private final JSONArray feedbacks = new JSONArray();
    private int seq;

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/api/data.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        endpoints.put("/User/login", this::login);
        endpoints.put("/User/logout", this::logout);
        endpoints.put("/User/getInfo", this::getInfo);
        endpoints.put("/User/updateInfo", this::updateInfo);
        endpoints.put("/User/updatePwd", this::updatePwd);
        endpoints.put("/User/freeback", this::feedback);
        endpoints.put("/Push/bindDevice", this::bindDevice);
        endpoints.put("/Push/myMessages", this::myMessages);
        endpoints.put("/User/listAddress", this::listAddress);
        endpoints.put("/User/addAddress", this::addAddress);
        endpoints.put("/User/editAddress", this::editAddress);
        endpoints.put("/User/delAddress", this::delAddress);
        endpoints.put("/User/getDistance", this::nearbyWardmates);
        endpoints.put("/Yizhan/getDistance", this::nearbyStations);
        endpoints.put("/Yizhan/info", this::stationInfo);
        endpoints.put("/Yizhan/visitPrice", this::visitPrice);
        endpoints.put("/Doctor/getInfo", this::doctorInfo);
        endpoints.put("/Doctor/getDepartment", (p, f) -> db.getJSONArray("departments"));
        endpoints.put("/Index/getJobs", (p, f) -> db.getJSONArray("jobs"));
        endpoints.put("/Index/getArea", (p, f) -> db.getJSONArray("areas"));
        endpoints.put("/Index/getNewVersion", this::newVersion);
        endpoints.put("/Order/subscribe", this::subscribe);
        endpoints.put("/Order/notice", this::notice);
        endpoints.put("/Order/myOrders", this::myOrders);
        endpoints.put("/Order/orderInfo", (p, f) -> order(p));
        endpoints.put("/Order/confirm", this::confirm);
        endpoints.put("/Order/canel", this::cancel);
        endpoints.put("/Order/evaluate", this::evaluate);
        endpoints.put("/Order/pay", this::pay);
        endpoints.put("/User/getMyOupon", this::myCoupons);
        endpoints.put("/User/exchangeOupon", this::exchangeCoupon);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API + "/", this::api);
        server.createContext(FILES, this::file);
        server.start();
    }

    /** 在 port 上启动（0 = 任一空闲端口） */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String baseUrl() {
        return host() + API;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- 分派与回复

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(API.length());
        JSONObject pages = db.getJSONObject("pages");
        if (path.startsWith("/Index/") && pages.containsKey(path.substring(7))) {
            send(ex, 200, "text/html; charset=utf-8", page(path.substring(7)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject reply = new JSONObject();
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            reply.put("code", 404);
            reply.put("msg", "接口不存在");
            send(ex, 404, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        readParams(ex, params, files);
        try {
            Object data = endpoint.call(params, files);
            reply.put("code", 200);
            reply.put("msg", "成功");
            reply.put("data", data);
        } catch (Refused r) {
            reply.put("code", 201);
            reply.put("msg", r.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** 新版本安装包和上传的头像 */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(FILES.length());
        JSONObject version = db.getJSONObject("version");
        if (name.equals(version.getString("fileName"))) {
            byte[] text = ("epinzhen " + version.getString("versionname") + "\n").getBytes(StandardCharsets.UTF_8);
            // The package served here is the line "epinzhen <versionname>" repeated until fileSize
            // bytes are filled, so its length matches the size the version reply reports, but the
            // bytes are not the ZIP archive that a real Android package is, whatever the content
            // type says. A download can be checked for progress and size, but Android cannot
            // install it.
            byte[] apk = new byte[version.getIntValue("fileSize")];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = text[i % text.length];
            }
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (heads.containsKey(name)) {
            send(ex, 200, "image/jpeg", heads.get(name));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** 查询串和表单（urlencoded 或 multipart）里的字段；multipart 里带 filename 的部分是文件 */
    private static void readParams(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files)
            throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                String name = split < 0 ? null : headerAttr(part.substring(0, split), "name");
                if (name == null) {
                    continue;
                }
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headerAttr(part.substring(0, split), "filename") != null) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static String headerAttr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** 帮助、出诊费说明、服务条款页面；出诊费页附上按职称的价格表 */
    private String page(String name) {
        JSONObject page = db.getJSONObject("pages").getJSONObject(name);
        StringBuilder body = new StringBuilder(page.getString("body"));
        if (name.equals("jfgz")) {
            JSONObject price = db.getJSONObject("visitPrice");
            body.append("<table border=\"1\"><tr><th>医生职称</th><th>平日（元）</th><th>周末（元）</th></tr>");
            for (Object o : price.getJSONArray("titles")) {
                JSONObject title = (JSONObject) o;
                BigDecimal base = title.getBigDecimal("price");
                body.append("<tr><td>").append(title.getString("name")).append("</td><td>").append(money(base))
                        .append("</td><td>").append(money(base.multiply(price.getBigDecimal("weekendRate"))))
                        .append("</td></tr>");
            }
            body.append("</table>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + page.getString("title")
                + "</title></head><body><h2>" + page.getString("title") + "</h2>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- 共用

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused("缺少参数：" + key);
        }
        return value.trim();
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(need(p, key));
        } catch (NumberFormatException e) {
            throw new Refused("参数无效：" + key);
        }
    }

    private static BigDecimal decimal(Map<String, String> p, String key) {
        try {
            return new BigDecimal(need(p, key));
        } catch (NumberFormatException e) {
            throw new Refused("参数无效：" + key);
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 日期的写法 年-月-日，不补零（如 2016-3-5），与日期选择器报出的日期一致 */
    private static String day(LocalDate date) {
        return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
    }

    private static LocalDate parseDay(String text) {
        String[] parts = text.split("-");
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2].trim().split(" ")[0]));
        } catch (RuntimeException e) {
            throw new Refused("日期无效：" + text);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** 订单号、预支付号等：时间加序号 */
    private String serial() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format(Locale.ROOT, "%03d", ++seq % 1000);
    }

    private JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private int nextId(JSONArray list) {
        int max = 0;
        for (Object o : list) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return max + 1;
    }

    /** list 中属于发请求的用户（userid）的项 */
    private JSONArray mine(JSONArray list, Map<String, String> p) {
        String userId = user(p, "userid").getString("id");
        JSONArray mine = new JSONArray();
        for (Object o : list) {
            if (((JSONObject) o).getString("userid").equals(userId)) {
                mine.add(o);
            }
        }
        return mine;
    }

    /** item 的一份只带 keys 的副本 */
    private static JSONObject pick(JSONObject item, String... keys) {
        JSONObject copy = new JSONObject();
        for (String key : keys) {
            copy.put(key, item.get(key));
        }
        return copy;
    }

    private JSONObject user(Map<String, String> p, String key) {
        JSONObject user = find(db.getJSONArray("users"), "id", need(p, key));
        if (user == null) {
            throw new Refused("用户不存在");
        }
        return user;
    }

    /** 给客户端看的用户：不带密码和位置 */
    private static JSONObject publicUser(JSONObject user) {
        JSONObject copy = user.clone();
        copy.remove("password");
        copy.remove("lng");
        copy.remove("lat");
        return copy;
    }

    // ---------------------------------------------------------------- 用户

    private Object login(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject user = find(db.getJSONArray("users"), "mobile", need(p, "mobile"));
        if (user == null || !user.getString("password").equals(need(p, "password"))) {
            throw new Refused("手机号或密码错误");
        }
        return publicUser(user);
    }

    private Object logout(Map<String, String> p, Map<String, byte[]> files) {
        devices.remove(user(p, "userid").getString("id"));
        return null;
    }

    private Object getInfo(Map<String, String> p, Map<String, byte[]> files) {
        return publicUser(user(p, "userid"));
    }

    /** 改一项资料，或上传头像（回复头像的地址） */
    private Object updateInfo(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject user = user(p, "userid");
        if (files.containsKey("head")) {
            String name = "head/" + user.getString("id") + "_" + (++seq) + ".jpg";
            heads.put(name, files.get("head"));
            user.put("head", host() + FILES + name);
            return user.getString("head");
        }
        if (p.containsKey("sex")) {
            user.put("sex", num(p, "sex"));
        }
        for (String key : new String[] {"username", "age", "area", "job"}) {
            if (p.containsKey(key)) {
                user.put(key, need(p, key));
            }
        }
        return null;
    }

    private Object updatePwd(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject user = user(p, "userid");
        if (!user.getString("password").equals(need(p, "password"))) {
            throw new Refused("当前密码错误");
        }
        String password = need(p, "repassword");
        if (password.length() < 6 || password.length() > 20) {
            throw new Refused("新密码应为6-20位");
        }
        user.put("password", password);
        return null;
    }

    private Object feedback(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject item = new JSONObject();
        item.put("uid", user(p, "uid").get("id"));
        item.put("desc", need(p, "desc"));
        item.put("phone", need(p, "phone"));
        item.put("inputtime", now());
        feedbacks.add(item);
        return null;
    }

    private Object bindDevice(Map<String, String> p, Map<String, byte[]> files) {
        devices.put(user(p, "userid").getString("id"), need(p, "registrationid"));
        return null;
    }

    /** 系统消息，新的在前 */
    private Object myMessages(Map<String, String> p, Map<String, byte[]> files) {
        user(p, "userid");
        JSONArray messages = new JSONArray(new ArrayList<>(db.getJSONArray("messages")));
        if (messages.isEmpty()) {
            throw new Refused(EMPTY);
        }
        messages.sort((a, b) -> ((JSONObject) b).getString("inputtime")
                .compareTo(((JSONObject) a).getString("inputtime")));
        return messages;
    }

    // ---------------------------------------------------------------- 地址

    private JSONObject address(Map<String, String> p) {
        JSONObject address = find(db.getJSONArray("addresses"), "id", need(p, "id"));
        if (address == null || !address.getString("userid").equals(user(p, "userid").getString("id"))) {
            throw new Refused("地址不存在");
        }
        return address;
    }

    /** 写入地址的各字段；设为默认时取消这个用户的其它默认地址 */
    private void fillAddress(JSONObject address, Map<String, String> p, int def) {
        for (String key : new String[] {"username", "phone", "provCity", "addreee"}) {
            address.put(key, need(p, key));
        }
        if (def == 1) {
            for (Object o : db.getJSONArray("addresses")) {
                if (((JSONObject) o).getString("userid").equals(address.getString("userid"))) {
                    ((JSONObject) o).put("def", 0);
                }
            }
        }
        address.put("def", def);
    }

    /** 没有地址时不带 data */
    private Object listAddress(Map<String, String> p, Map<String, byte[]> files) {
        JSONArray mine = mine(db.getJSONArray("addresses"), p);
        return mine.isEmpty() ? null : mine;
    }

    private Object addAddress(Map<String, String> p, Map<String, byte[]> files) {
        JSONArray addresses = db.getJSONArray("addresses");
        JSONObject address = new JSONObject();
        address.put("id", nextId(addresses));
        address.put("userid", user(p, "userid").get("id"));
        fillAddress(address, p, p.containsKey("default") ? num(p, "default") : 0);
        addresses.add(address);
        return address.get("id");
    }

    private Object editAddress(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject address = address(p);
        fillAddress(address, p, p.containsKey("def") ? num(p, "def") : address.getIntValue("def"));
        return null;
    }

    private Object delAddress(Map<String, String> p, Map<String, byte[]> files) {
        db.getJSONArray("addresses").remove(address(p));
        return null;
    }

    // ---------------------------------------------------------------- 附近、医站、医生、价格、版本

    /** 两点间的球面距离（公里） */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** list 中离 (lng, lat) 不超过 dis 公里的项，只带 keys；skipId 是发请求的用户自己 */
    private JSONArray nearby(Map<String, String> p, JSONArray list, String skipId, String... keys) {
        double lng = decimal(p, "lng").doubleValue();
        double lat = decimal(p, "lat").doubleValue();
        double dis = decimal(p, "dis").doubleValue();
        JSONArray result = new JSONArray();
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            if (item.containsKey("lat") && !item.getString("id").equals(skipId)
                    && km(lat, lng, item.getDoubleValue("lat"), item.getDoubleValue("lng")) <= dis) {
                result.add(pick(item, keys));
            }
        }
        return result;
    }

    private Object nearbyWardmates(Map<String, String> p, Map<String, byte[]> files) {
        return nearby(p, db.getJSONArray("users"), p.get("userid"),
                "username", "sex", "age", "job", "area", "head", "lng", "lat");
    }

    private Object nearbyStations(Map<String, String> p, Map<String, byte[]> files) {
        return nearby(p, db.getJSONArray("stations"), null, "id", "name", "img", "score", "lng", "lat");
    }

    private Object stationInfo(Map<String, String> p, Map<String, byte[]> files) {
        return stationInfoOf(need(p, "id"));
    }

    private Object doctorInfo(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject doctor = find(db.getJSONArray("doctors"), "id", need(p, "doctorid"));
        if (doctor == null) {
            throw new Refused("医生不存在");
        }
        return doctor;
    }

    /** 从今天起若干天的出诊价格：职称基价，周末按上浮比例 */
    private Object visitPrice(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject config = db.getJSONObject("visitPrice");
        JSONObject title = find(config.getJSONArray("titles"), "code", need(p, "title"));
        if (title == null) {
            throw new Refused("未知的医生职称");
        }
        JSONArray days = new JSONArray();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < config.getIntValue("days"); i++) {
            LocalDate date = today.plusDays(i);
            BigDecimal price = title.getBigDecimal("price");
            if (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) {
                price = price.multiply(config.getBigDecimal("weekendRate"));
            }
            JSONObject item = new JSONObject();
            item.put("dayMoth", day(date));
            item.put("price", money(price));
            days.add(item);
        }
        return days;
    }

    /** 有更新的版本时回复它；已是最新时回复空 msg 的 201 */
    private Object newVersion(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject version = db.getJSONObject("version");
        if (num(p, "versioncode") >= version.getIntValue("versioncode")) {
            throw new Refused("");
        }
        JSONObject latest = pick(version, "versioncode", "versionname", "inputtime", "info", "forceUpdate");
        latest.put("file", host() + FILES + version.getString("fileName"));
        return latest;
    }

    // ---------------------------------------------------------------- 订单

    /** 按 userid 和 orderno（或 prepay_id）找用户自己的订单；过了就诊日仍未付款的订单变为过期 */
    private JSONObject order(Map<String, String> p) {
        String userId = user(p, "userid").getString("id");
        String key = p.getOrDefault("orderno", "").trim().isEmpty() ? "prepay_id" : "orderno";
        String value = need(p, key);
        for (Object o : db.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (value.equals(order.getString(key)) && order.getString("userid").equals(userId)) {
                expire(order);
                return order;
            }
        }
        throw new Refused("订单不存在");
    }

    private static void expire(JSONObject order) {
        if (order.getIntValue("status") == 1 && order.containsKey("jzdate") && parseDay(order.getString("jzdate")).isBefore(LocalDate.now())) {
            order.put("status", 2);
        }
    }

    /** 下单：1 门诊（yzid），2 上门（address）；待付款、未接单 */
    private Object subscribe(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject order = new JSONObject();
        order.put("orderno", serial());
        order.put("userid", user(p, "userid").get("id"));
        order.put("title", need(p, "doctorTitle"));
        order.put("department", need(p, "department"));
        order.put("jzdate", day(parseDay(need(p, "jzdate"))));
        BigDecimal price = decimal(p, "money");
        if (price.signum() <= 0) {
            throw new Refused("费用无效");
        }
        order.put("price", price);
        int type = num(p, "type");
        order.put("type", type);
        if (type == 1) {
            JSONObject station = stationInfoOf(need(p, "yzid"));
            order.put("yzid", station.get("id"));
            order.put("yzname", station.get("name"));
            order.put("yzimg", station.get("img"));
            order.put("address", station.get("name"));
            order.put("lng", station.get("lng"));
            order.put("lat", station.get("lat"));
        } else if (type == 2) {
            order.put("address", need(p, "address"));
        } else {
            throw new Refused("不支持的预约方式");
        }
        order.put("status", 1);
        order.put("isjiedan", 0);
        order.put("doctorid", "");
        order.put("doctorname", "");
        order.put("cztime", "");
        db.getJSONArray("orders").add(order);
        JSONObject result = new JSONObject();
        result.put("orderno", order.get("orderno"));
        return result;
    }

    private JSONObject stationInfoOf(String id) {
        JSONObject station = find(db.getJSONArray("stations"), "id", id);
        if (station == null) {
            throw new Refused("医站不存在");
        }
        return station;
    }

    /** 等待中的订单由本科室的医生接单（同职称优先）；回复接单医生，无医生时 status 0 */
    private Object notice(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject order = order(p);
        JSONArray candidates = new JSONArray();
        for (Object o : db.getJSONArray("doctors")) {
            if (((JSONObject) o).getString("department").equals(order.getString("department"))) {
                candidates.add(o);
            }
        }
        if (order.getIntValue("isjiedan") == 0 && !candidates.isEmpty()) {
            JSONObject doctor = find(candidates, "title", order.getString("title"));
            doctor = doctor != null ? doctor : candidates.getJSONObject(0);
            order.put("isjiedan", 1);
            order.put("doctorid", doctor.getString("id"));
            order.put("doctorname", doctor.get("username"));
            order.put("cztime", order.get("jzdate"));
        }
        JSONObject notice = new JSONObject();
        notice.put("doctorcount", candidates.size());
        if (order.getIntValue("isjiedan") == 0) {
            notice.put("status", 0);
            return notice;
        }
        JSONObject doctor = find(db.getJSONArray("doctors"), "id", order.getString("doctorid"));
        notice.put("status", 1);
        notice.put("doctorid", doctor.getString("id"));
        notice.put("username", doctor.get("username"));
        notice.put("head", doctor.get("headImg"));
        notice.put("hotpital", doctor.get("hospital"));
        notice.put("department", doctor.get("department"));
        notice.put("title", doctor.get("title"));
        notice.put("cztime", order.get("cztime"));
        return notice;
    }

    /** 用户的订单，新的在前 */
    private Object myOrders(Map<String, String> p, Map<String, byte[]> files) {
        JSONArray mine = mine(db.getJSONArray("orders"), p);
        for (Object o : mine) {
            expire((JSONObject) o);
        }
        Collections.reverse(mine);
        return mine;
    }

    /** 等待就诊（3）-> 已确认就诊（4） */
    private Object confirm(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject order = order(p);
        if (order.getIntValue("status") != 3) {
            throw new Refused("订单不在等待就诊状态");
        }
        order.put("status", 4);
        return null;
    }

    /** 只有待付款的订单可以取消，取消后删除 */
    private Object cancel(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject order = order(p);
        if (order.getIntValue("status") != 1) {
            throw new Refused("订单不能取消");
        }
        db.getJSONArray("orders").remove(order);
        return null;
    }

    /** 已确认就诊（4）-> 已评价（5），评价记到接单医生和医站 */
    private Object evaluate(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject order = order(p);
        if (order.getIntValue("status") != 4) {
            throw new Refused("订单不能评价");
        }
        JSONObject user = user(p, "userid");
        JSONObject evaluation = new JSONObject();
        evaluation.put("username", user.get("username"));
        evaluation.put("head", user.get("head"));
        evaluation.put("info", need(p, "desc"));
        evaluation.put("score", num(p, "score"));
        evaluation.put("inputtime", now());
        JSONObject doctor = find(db.getJSONArray("doctors"), "id", order.getString("doctorid"));
        if (doctor != null) {
            doctor.getJSONArray("evaluate").add(0, evaluation);
        }
        if (order.containsKey("yzid")) {
            stationInfoOf(order.getString("yzid")).getJSONArray("evaluate").add(0, evaluation);
        }
        order.put("status", 5);
        return null;
    }

    /** 为待付款订单生成支付单（不改变订单状态，付款结果由支付方确认） */
    private Object pay(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject order = order(p);
        if (order.getIntValue("status") != 1) {
            throw new Refused("订单不是待付款状态");
        }
        String payType = need(p, "paytype");
        if (!payType.equals("1") && !payType.equals("2")) {
            throw new Refused("不支持的支付方式");
        }
        BigDecimal fee = order.getBigDecimal("price");
        String couponId = p.getOrDefault("couponid", "").trim();
        if (!couponId.isEmpty()) {
            JSONObject coupon = find(db.getJSONArray("coupons"), "id", couponId);
            if (coupon == null || !coupon.getString("userid").equals(order.getString("userid"))
                    || usable(coupon) != 1) {
                throw new Refused("优惠券不可用");
            }
            fee = fee.subtract(coupon.getBigDecimal("money")).max(new BigDecimal("0.01"));
        }
        String prepayId = serial();
        order.put("prepay_id", prepayId);
        JSONObject result = new JSONObject();
        result.put("orderinfo", "out_trade_no=\"" + order.getString("orderno") + "\"&subject=\""
                + order.getString("department") + order.getString("title") + "\"&total_fee=\"" + money(fee) + "\"");
        result.put("prepay_id", prepayId);
        return result;
    }

    // ---------------------------------------------------------------- 优惠券

    /** 券的状态：1 可用；过了有效期的变为 0 */
    private static int usable(JSONObject coupon) {
        if (coupon.getIntValue("status") == 1 && parseDay(coupon.getString("endtime")).isBefore(LocalDate.now())) {
            coupon.put("status", 0);
        }
        return coupon.getIntValue("status");
    }

    private Object myCoupons(Map<String, String> p, Map<String, byte[]> files) {
        JSONArray mine = mine(db.getJSONArray("coupons"), p);
        for (Object o : mine) {
            usable((JSONObject) o);
        }
        if (mine.isEmpty()) {
            throw new Refused(EMPTY);
        }
        return mine;
    }

    /** 兑换码只能用一次 */
    private Object exchangeCoupon(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject user = user(p, "userid");
        JSONObject code = find(db.getJSONArray("exchangeCodes"), "code", need(p, "code"));
        if (code == null) {
            throw new Refused("兑换码无效");
        }
        if (code.getIntValue("userid") != 0) {
            throw new Refused("兑换码已被使用");
        }
        JSONArray coupons = db.getJSONArray("coupons");
        JSONObject coupon = new JSONObject();
        coupon.put("id", nextId(coupons));
        coupon.put("userid", user.get("id"));
        coupon.put("money", code.get("money"));
        coupon.put("endtime", code.get("endtime"));
        coupon.put("status", 1);
        coupons.add(coupon);
        code.put("userid", user.get("id"));
        return null;
    }
}
