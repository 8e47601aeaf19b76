/*
 * Stand-in for the app's back end (not part of the app): what each path does. Replies are {code, msg, ...}:
 * code 1 success, 0 failure, 9 session invalid (set in BackendServer before a handler runs).
 */
package backend;

import backend.Store.Customer;
import backend.Store.Delivery;
import backend.Store.Entrust;
import backend.Store.Message;
import backend.Store.Order;
import backend.Store.Owned;
import backend.Store.Payment;
import backend.Store.Phone;
import backend.Store.Place;
import backend.Store.Truck;
import backend.Store.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Store.DAY;
import static backend.Store.DOC;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.tons;

final class Api {
    static final int PASSWORD_DAYS = 90;
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    static final class Req {
        final Store s;
        final Map<String, String> params;
        User u;

        Req(Store s, Map<String, String> params) {
            this.s = s;
            this.params = params;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null || v.equals("null") ? "" : v.trim();
        }
    }

    static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject list(String key, List<?> rows) {
        JsonObject o = reply(1, rows.isEmpty() ? "暂无数据" : "查询成功");
        o.add(key, GSON.toJsonTree(rows));
        return o;
    }

    static long passwordAge(User u) {
        return ChronoUnit.DAYS.between(u.pwdDate, LocalDate.now());
    }

    private static String smsCode(Store s, String key, String mobile, String purpose) {
        String code = s.codes.computeIfAbsent(key + mobile, k -> String.format("%06d", RANDOM.nextInt(1000000)));
        s.send("SMS " + mobile + ": " + purpose + "验证码 " + code);
        return code;
    }

    // accounts

    static JsonObject version(Req r) {
        JsonObject o = reply(1, "ok");
        o.add("version", GSON.toJsonTree(r.s.version));
        return o;
    }

    static JsonObject login(Req r) {
        User u = r.s.user(r.p("mobile"));
        if (u == null || !u.password.equals(r.p("password"))) return reply(0, "手机号或密码错误");
        u.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject info = new JsonObject();
        info.addProperty("username", u.username);
        info.addProperty("token", u.token);
        info.addProperty("email", u.email);
        JsonObject o = reply(1, "登录成功");
        o.add("userinfo", info);
        return o;
    }

    static JsonObject checkPassword(Req r) {
        long left = PASSWORD_DAYS - passwordAge(r.u);
        JsonObject o = left < 0 ? reply(1, "密码已到期，请修改密码")
                : left <= 7 ? reply(1, "密码将于" + left + "天后到期，请及时修改")
                : reply(1, "密码有效期还剩" + left + "天");
        o.addProperty("colour", left <= 7 ? "1" : "0");
        return o;
    }

    static JsonObject registCode(Req r) {
        if (r.s.user(r.p("mobile")) != null) return reply(0, "该手机号已注册");
        smsCode(r.s, "regist:", r.p("mobile"), "注册");
        return reply(1, "验证码已发送");
    }

    static JsonObject regist(Req r) {
        String mobile = r.p("mobile");
        if (r.s.user(mobile) != null) return reply(0, "该手机号已注册");
        if (!r.p("code").equals(r.s.codes.get("regist:" + mobile))) return reply(0, "验证码错误");
        r.s.codes.remove("regist:" + mobile);
        User u = new User();
        u.mobile = mobile;
        u.password = r.p("password");
        u.username = r.p("username");
        u.pwdDate = LocalDate.now();
        r.s.users.add(u);
        return reply(1, "注册成功");
    }

    static JsonObject forgetPass(Req r) {
        User u = r.s.user(r.p("mobile"));
        if (u == null) return reply(0, "该手机号未注册");
        u.password = String.format("%06d", RANDOM.nextInt(1000000));
        u.pwdDate = LocalDate.now();
        u.token = null;
        r.s.send("SMS " + u.mobile + ": 新密码 " + u.password);
        return reply(1, "新密码已发送到您的手机");
    }

    static JsonObject changeCode(Req r) {
        smsCode(r.s, "change:", r.u.mobile, "修改密码");
        return reply(1, "验证码已发送");
    }

    static JsonObject modifyPassword(Req r) {
        if (!r.p("code").equals(r.s.codes.get("change:" + r.u.mobile))) return reply(0, "验证码错误");
        r.s.codes.remove("change:" + r.u.mobile);
        r.u.password = r.p("password");
        r.u.pwdDate = LocalDate.now();
        r.u.token = null;
        return reply(1, "密码修改成功，请重新登录");
    }

    static JsonObject feedback(Req r) {
        r.s.send("MAIL 业务部: 意见反馈 " + r.u.mobile + " (" + r.p("PhoneAppType") + " " + r.p("PhoneDeviceBrand") + " "
                + r.p("PhoneSystemModel") + " " + r.p("PhoneSystemDevice") + " " + r.p("PhoneSystemVersion") + "): "
                + r.p("yijian"));
        return reply(1, "发送成功");
    }

    // messages

    static JsonObject messages(Req r) {
        return list("edithistory", r.s.messages.stream()
                .filter(m -> m.mobile.equals(r.u.mobile) && m.frmno.contains(r.p("frmno")))
                .sorted(Comparator.comparingInt((Message m) -> m.id).reversed()).collect(Collectors.toList()));
    }

    static JsonObject readMessage(Req r) {
        Message m = Store.find(r.s.messages, r.u.mobile, r.p("id"));
        if (m == null) return reply(0, "消息不存在");
        m.flag = "1";
        return reply(1, "ok");
    }

    // trucks, pick-up people, places

    private static <T extends Owned> List<T> mine(Req r, List<T> rows, Predicate<T> filter) {
        return rows.stream().filter(t -> t.mobile.equals(r.u.mobile) && filter.test(t)).collect(Collectors.toList());
    }

    private static <T extends Owned> T add(Req r, List<T> rows, T row) {
        row.id = r.s.nextId();
        row.mobile = r.u.mobile;
        rows.add(row);
        return row;
    }

    static JsonObject delete(Req r, List<? extends Owned> rows) {
        Owned o = Store.find(rows, r.u.mobile, r.p("id"));
        if (o == null) return reply(0, "记录不存在");
        rows.remove(o);
        return reply(1, "删除成功");
    }

    static JsonObject truckGroups(Req r) {
        Map<String, Truck> groups = new LinkedHashMap<>();
        for (Truck t : mine(r, r.s.trucks, t -> true)) groups.putIfAbsent(t.truck_no, t);
        return list("usertrucks", new ArrayList<>(groups.values()));
    }

    static JsonObject trucks(Req r) {
        return list("usertrucks", mine(r, r.s.trucks, t -> t.truck_no.equals(r.p("truck_no"))));
    }

    static JsonObject addTruck(Req r) {
        if (!mine(r, r.s.trucks, t -> t.truck_no.equals(r.p("truck_no")) && t.truck_name.equals(r.p("truck_name"))).isEmpty())
            return reply(0, "该车辆已绑定");
        Truck t = add(r, r.s.trucks, new Truck());
        t.truck_no = r.p("truck_no");
        t.truck_name = r.p("truck_name");
        return reply(1, "绑定成功");
    }

    static JsonObject modifyTruck(Req r) {
        Truck t = Store.find(r.s.trucks, r.u.mobile, r.p("id"));
        if (t == null) return reply(0, "车辆不存在");
        t.truck_no = r.p("truck_no");
        t.truck_name = r.p("truck_name");
        return reply(1, "修改成功");
    }

    static JsonObject phones(Req r) {
        return list("userphones", mine(r, r.s.phones, p -> true));
    }

    static JsonObject addPhone(Req r) {
        if (!mine(r, r.s.phones, p -> p.phone_no.equals(r.p("phone_no"))).isEmpty()) return reply(0, "该提货人已绑定");
        Phone p = add(r, r.s.phones, new Phone());
        p.phone_no = r.p("phone_no");
        p.phone_name = r.p("phone_name");
        return reply(1, "绑定成功");
    }

    static JsonObject places(Req r) {
        return list("expectedaplace", mine(r, r.s.places, p -> true));
    }

    static JsonObject addPlace(Req r) {
        if (!mine(r, r.s.places, p -> p.expectedplace.equals(r.p("expectedplace"))).isEmpty())
            return reply(0, "该地点已存在");
        add(r, r.s.places, new Place()).expectedplace = r.p("expectedplace");
        return reply(1, "添加成功");
    }

    static JsonObject changePlace(Req r) {
        Place p = Store.find(r.s.places, r.u.mobile, r.p("id"));
        if (p == null) return reply(0, "地点不存在");
        p.expectedplace = r.p("expectedplace");
        return reply(1, "修改成功");
    }

    // customers and orders

    static JsonObject customers(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Customer c : r.s.customersOf(r.u.mobile)) {
            JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
            o.addProperty("p_klimk", money(r.s.available(c)));
            o.addProperty("p_sauft", money(r.s.openValue(c)));
            rows.add(o);
        }
        return list("customers", rows);
    }

    static JsonObject modifyCustomer(Req r) {
        Customer c = Store.find(r.s.customers, r.u.mobile, r.p("id"));
        if (c == null) return reply(0, "客户不存在");
        c.cust_name = r.p("cust_name");
        return reply(1, "修改成功");
    }

    static JsonObject customerOrders(Req r) {
        if (r.s.customer(r.u.mobile, r.p("khdh")) == null) return reply(0, "客户不存在");
        return list("orders", r.s.orders.stream()
                .filter(o -> o.kunnr.equals(r.p("khdh")) && num(o.fkimg1).signum() > 0).collect(Collectors.toList()));
    }

    static JsonObject orderHead(Req r) {
        Order o = r.s.order(r.p("order"));
        Customer c = o == null ? null : r.s.customer(r.u.mobile, o.kunnr);
        if (c == null) return reply(0, "订单不存在");
        JsonObject row = GSON.toJsonTree(o).getAsJsonObject();
        row.addProperty("name", c.name);
        row.addProperty("name1", c.name1);
        row.addProperty("vkorg", c.vkorg);
        JsonObject out = reply(1, "查询成功");
        out.add("orders", new JsonArray());
        out.getAsJsonArray("orders").add(row);
        return out;
    }

    // entrusts: 10 unsent -> 20 sent -> 40 partly / 99 fully picked up; 10 or 20 -> 30 cancelled; 10 may be deleted

    private static void giveBack(Store s, Entrust e) {
        Order o = s.order(e.ddno);
        if (o != null && e.fwtzl.equals("1A"))
            o.fkimg1 = num(o.fkimg1).add(num(e.ytnum)).setScale(3).toPlainString();
    }

    static JsonObject createEntrusts(Req r) {
        Order o = r.s.order(r.p("ddNo"));
        if (o == null || r.s.customer(r.u.mobile, o.kunnr) == null) return reply(0, "订单不存在");
        boolean full = r.p("fwtZl").equals("1A");
        BigDecimal qty = num(r.p("ytNum"));
        if (full && qty.signum() <= 0) return reply(0, "请填写预提数量");
        if (full && qty.compareTo(num(o.fkimg1)) > 0) return reply(0, "预提数量超出可开数量 " + o.fkimg1 + " 吨");
        if (full) o.fkimg1 = num(o.fkimg1).subtract(qty).setScale(3).toPlainString();
        int copies = full || r.p("number").isEmpty() ? 1 : Integer.parseInt(r.p("number"));
        String today = LocalDate.now().format(DOC);
        List<String> made = new ArrayList<>();
        for (int i = 0; i < copies; i++) {
            Entrust e = add(r, r.s.entrusts, new Entrust());
            int n = 0;
            do e.frmno = "WT" + today.replace("-", "") + String.format("%04d", ++n);
            while (r.s.entrusts.stream().anyMatch(x -> x != e && x.frmno.equals(e.frmno)));
            e.fwtzl = full ? "1A" : "1C";
            e.applydate = today;
            e.yxdate = LocalDate.now().plusDays(7).format(DOC);
            e.khno = o.kunnr;
            e.khname = r.p("khName");
            e.bzkhname = r.p("bzKhName");
            e.ddno = o.vbeln;
            e.cpno = r.p("cpNo");
            e.cpname = r.p("cpName");
            e.name1 = r.p("name1");
            e.deptno = r.p("deptNo");
            e.ytnum = full ? tons(qty) : "";
            e.cno = r.p("cNo");
            e.thname = r.p("thName");
            e.thtel = r.p("thTel");
            e.fzyd = r.p("fzyd");
            e.yddd = r.p("yddd");
            e.url = "http://app.server.example:11000/e/" + e.frmno;
            made.add(e.frmno);
        }
        return reply(1, "委托单创建成功：" + String.join("、", made));
    }

    private static List<Entrust> newestFirst(List<Entrust> rows) {
        rows.sort(Comparator.comparingInt((Entrust e) -> e.id).reversed());
        return rows;
    }

    static JsonObject entrustsOfCustomer(Req r) {
        String state = r.p("state");
        return list("entrustdec", newestFirst(mine(r, r.s.entrusts, e -> e.khno.equals(r.p("khNo"))
                && (state.equals("20") ? e.state.equals("10") || e.state.equals("20") : e.state.equals(state)))));
    }

    static JsonObject searchEntrusts(Req r) {
        String from = r.p("date1").replaceAll("\\D", ""), to = r.p("date2").replaceAll("\\D", "");
        String today = LocalDate.now().format(DOC);
        return list("entrustdec", newestFirst(mine(r, r.s.entrusts, e -> {
            String day = e.applydate.replace("-", "");
            return e.khno.contains(r.p("khNo")) && e.frmno.contains(r.p("frmNo"))
                    && (e.bzkhname.contains(r.p("bzKhName")) || e.cpname.contains(r.p("bzKhName")))
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
                    && (!r.p("flag").equals("*") || e.yxdate.compareTo(today) >= 0 && !e.state.equals("30"));
        })));
    }

    static JsonObject entrust(Req r) {
        List<Entrust> rows = mine(r, r.s.entrusts, e -> e.frmno.equals(r.p("frmNo")));
        return rows.isEmpty() ? reply(0, "委托单不存在") : list("entrustdec", rows);
    }

    static JsonObject sendOrCancel(Req r) {
        List<Entrust> rows = mine(r, r.s.entrusts, x -> x.frmno.equals(r.p("frmNo")));
        if (rows.isEmpty()) return reply(0, "委托单不存在");
        Entrust e = rows.get(0);
        if (r.p("flag").equals("1")) {
            if (!e.state.equals("10")) return reply(0, "委托单" + e.frmno + "已发送，不能再次发送");
            e.state = "20";
            r.s.message(e, "20", "委托单" + e.frmno + "发送成功");
            return reply(1, "委托单" + e.frmno + "发送成功");
        }
        if (r.p("flag").equals("4")) {
            if (!e.state.equals("10") && !e.state.equals("20")) return reply(0, "委托单" + e.frmno + "当前状态不能注销");
            e.state = "30";
            giveBack(r.s, e);
            r.s.message(e, "30", "委托单" + e.frmno + "注销成功");
            return reply(1, "委托单" + e.frmno + "注销成功");
        }
        return reply(0, "参数错误");
    }

    static JsonObject deleteEntrust(Req r) {
        Entrust e = Store.find(r.s.entrusts, r.u.mobile, r.p("id"));
        if (e == null || !e.state.equals("10")) return reply(0, "只能删除未发送的委托单");
        r.s.entrusts.remove(e);
        giveBack(r.s, e);
        return reply(1, "删除成功");
    }

    // finance and deliveries

    private static JsonObject item(String title, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("subtitle", title);
        o.addProperty("subdata", data);
        return o;
    }

    static JsonObject payments(Req r) {
        Customer c = r.s.customer(r.u.mobile, r.p("kunnr"));
        if (c == null) return reply(0, "客户不存在");
        Map<LocalDate, List<Payment>> byDay = r.s.payments.stream().filter(p -> p.kunnr.equals(c.cust_no))
                .sorted(Comparator.comparing((Payment p) -> p.date).reversed())
                .collect(Collectors.groupingBy(p -> p.date, LinkedHashMap::new, Collectors.toList()));
        List<JsonObject> rows = new ArrayList<>();
        byDay.forEach((day, ps) -> {
            JsonObject o = new JsonObject();
            o.addProperty("dates", day.format(DAY));
            o.addProperty("dmbtr", money(ps.stream().map(p -> num(p.amount)).reduce(BigDecimal.ZERO, BigDecimal::add)));
            JsonArray sub = new JsonArray();
            for (Payment p : ps) sub.add(item(p.subtitle, money(num(p.amount))));
            o.add("subproject", sub);
            rows.add(o);
        });
        return list("details", rows);
    }

    private static List<Delivery> shipped(Store s, Customer c, LocalDate from, LocalDate to) {
        return s.deliveries.stream()
                .filter(d -> d.kunnr.equals(c.cust_no) && !d.date.isBefore(from) && !d.date.isAfter(to))
                .sorted(Comparator.comparing((Delivery d) -> d.date).thenComparing(d -> d.time).reversed())
                .collect(Collectors.toList());
    }

    private static BigDecimal sum(List<Delivery> ds) {
        return ds.stream().map(d -> num(d.fkimg)).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static Map<String, List<Delivery>> group(List<Delivery> ds, Function<Delivery, String> key) {
        return ds.stream().collect(Collectors.groupingBy(key, LinkedHashMap::new, Collectors.toList()));
    }

    /** [{subtitle: key, subdata: tons}] summed per key. */
    private static JsonArray items(List<Delivery> ds, Function<Delivery, String> key) {
        JsonArray a = new JsonArray();
        group(ds, key).forEach((k, g) -> a.add(item(k, tons(sum(g)))));
        return a;
    }

    /** [{matnr: product, fkimg, subproject: items by key}] */
    private static List<JsonObject> byProduct(List<Delivery> ds, Function<Delivery, String> key) {
        List<JsonObject> rows = new ArrayList<>();
        group(ds, d -> d.product).forEach((product, g) -> {
            JsonObject o = new JsonObject();
            o.addProperty("matnr", product);
            o.addProperty("fkimg", tons(sum(g)));
            o.add("subproject", items(g, key));
            rows.add(o);
        });
        return rows;
    }

    static JsonObject home(Req r) {
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        BigDecimal credit = BigDecimal.ZERO, open = BigDecimal.ZERO, day = BigDecimal.ZERO, month = BigDecimal.ZERO;
        for (Customer c : r.s.customersOf(r.u.mobile)) {
            credit = credit.add(r.s.available(c));
            open = open.add(r.s.openValue(c));
            day = day.add(r.s.shipped(c, yesterday, yesterday));
            month = month.add(r.s.shipped(c, today.withDayOfMonth(1), today));
        }
        JsonObject tiles = new JsonObject();
        tiles.addProperty("klimk", money(credit));
        tiles.addProperty("d_fkimg", tons(day));
        tiles.addProperty("m_fkimg", money(open));
        tiles.addProperty("sauft", tons(month));
        JsonObject o = reply(1, "查询成功");
        o.add("order", new JsonArray());
        //a user with no customers has no credit row
        if (!r.s.customersOf(r.u.mobile).isEmpty()) o.getAsJsonArray("order").add(tiles);
        return o;
    }

    static JsonObject likpTotal(Req r) {
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        List<Customer> cs = r.s.customersOf(r.u.mobile);
        List<JsonObject> rows = new ArrayList<>();
        if (r.p("i_sign").equals("1")) {
            BigDecimal day = BigDecimal.ZERO, month = BigDecimal.ZERO;
            for (Customer c : cs) {
                BigDecimal d = r.s.shipped(c, yesterday, yesterday), m = r.s.shipped(c, today.withDayOfMonth(1), today);
                day = day.add(d);
                month = month.add(m);
                JsonObject o = new JsonObject();
                o.addProperty("kunnr", c.cust_no);
                o.addProperty("cust_name", c.cust_name);
                o.addProperty("d_fkimg", tons(d));
                o.addProperty("m_fkimg", tons(m));
                rows.add(o);
            }
            JsonObject out = list("orders", rows);
            out.addProperty("d_fkimg", tons(day));
            out.addProperty("m_fkimg", tons(month));
            return out;
        }
        if (!r.p("i_sign").equals("2")) return reply(0, "参数错误");
        for (Customer c : cs) {
            JsonArray days = new JsonArray();
            group(shipped(r.s, c, today.minusDays(29), today), d -> d.date.format(DAY)).forEach((day, g) -> {
                JsonObject o = new JsonObject();
                o.addProperty("dates", day);
                o.addProperty("fkimg", tons(sum(g)));
                o.add("subproject", items(g, d -> d.product));
                days.add(o);
            });
            JsonObject o = new JsonObject();
            o.addProperty("cust_name", c.cust_name);
            o.add("subdate", days);
            rows.add(o);
        }
        return list("details", rows);
    }

    static JsonObject likpDetail(Req r) {
        Customer c = r.s.customersOf(r.u.mobile).stream()
                .filter(x -> x.cust_no.length() > 5 && x.cust_no.substring(5).equals(r.p("kunnr"))).findFirst().orElse(null);
        if (c == null) return reply(0, "客户不存在");
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        switch (r.p("i_sign")) {
            case "1":
                return list("details", byProduct(shipped(r.s, c, yesterday, yesterday), d -> d.chehao));
            case "2": {
                LocalDate first = today.withDayOfMonth(1);
                List<Delivery> ds = shipped(r.s, c, first, today);
                JsonObject o = reply(1, ds.isEmpty() ? "暂无数据" : "查询成功");
                o.addProperty("dates", first.format(DAY) + "-" + today.format(DAY));
                o.addProperty("fkimg", tons(sum(ds)));
                o.add("matnr", items(ds, d -> d.product));
                o.add("data_dates", items(ds, d -> d.date.format(DAY)));
                return o;
            }
            case "3": {
                List<Delivery> ds = shipped(r.s, c, yesterday, yesterday).stream()
                        .filter(d -> d.chehao.equals(r.p("chehao"))).collect(Collectors.toList());
                JsonObject o = list("details", byProduct(ds, d -> d.date.format(DAY) + " " + d.time));
                o.addProperty("chehao", r.p("chehao"));
                o.addProperty("fkimg", tons(sum(ds)));
                return o;
            }
            default:
                return reply(0, "参数错误");
        }
    }

    /** 往来明细 (movements with totals) or, with balances, 对账单 (opening balance, movements, closing balance), mailed. */
    static JsonObject statement(Req r, boolean balances) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.p("yearstart"), Store.COMPACT);
            to = LocalDate.parse(r.p("yearend"), Store.COMPACT);
        } catch (DateTimeParseException e) {
            return reply(0, "日期格式错误");
        }
        if (from.isAfter(to)) return reply(0, "开始日期不能晚于结束日期");
        if (r.p("email").isEmpty()) return reply(0, "邮箱地址为空");
        List<Customer> cs = new ArrayList<>();
        for (String no : r.p("kunnr").split(",")) {
            if (no.trim().isEmpty()) continue;
            Customer c = r.s.customer(r.u.mobile, no.trim());
            if (c == null) return reply(0, "客户编号错误：" + no);
            cs.add(c);
        }
        if (cs.isEmpty()) return reply(0, "请选择客户");
        String title = (balances ? "对账单 " : "往来明细 ") + from.format(DAY) + "-" + to.format(DAY);
        StringBuilder mail = new StringBuilder("MAIL " + r.p("email") + ": " + title);
        int lines = 0;
        for (Customer c : cs) {
            BigDecimal bal = r.s.balance(c, from), paid = BigDecimal.ZERO, charged = BigDecimal.ZERO, tonsSum = BigDecimal.ZERO;
            mail.append("\n\n客户 ").append(c.cust_no).append(' ').append(c.name);
            if (balances) mail.append("\n期初余额 ").append(money(bal));
            List<Object[]> moves = new ArrayList<>();
            for (Delivery d : r.s.deliveries)
                if (d.kunnr.equals(c.cust_no) && !d.date.isBefore(from) && !d.date.isAfter(to))
                    moves.add(new Object[]{d.date, d.time, d});
            for (Payment p : r.s.payments)
                if (p.kunnr.equals(c.cust_no) && !p.date.isBefore(from) && !p.date.isAfter(to))
                    moves.add(new Object[]{p.date, "99:99", p});
            moves.sort(Comparator.comparing((Object[] m) -> (LocalDate) m[0]).thenComparing(m -> (String) m[1]));
            lines += moves.size();
            for (Object[] m : moves) {
                mail.append('\n').append(((LocalDate) m[0]).format(DAY));
                if (m[2] instanceof Delivery d) {
                    BigDecimal amount = r.s.charge(d);
                    charged = charged.add(amount);
                    tonsSum = tonsSum.add(num(d.fkimg));
                    bal = bal.subtract(amount);
                    mail.append(" 发货 ").append(d.product).append(' ').append(d.chehao).append(' ')
                            .append(tons(num(d.fkimg))).append("吨 -").append(money(amount));
                } else {
                    Payment p = (Payment) m[2];
                    paid = paid.add(num(p.amount));
                    bal = bal.add(num(p.amount));
                    mail.append(" 回款 ").append(p.subtitle).append(" +").append(money(num(p.amount)));
                }
                if (balances) mail.append(" 余额 ").append(money(bal));
            }
            if (moves.isEmpty()) mail.append("\n本期无往来");
            mail.append("\n发货合计 ").append(tons(tonsSum)).append("吨 ").append(money(charged))
                    .append(" 元，回款合计 ").append(money(paid)).append(" 元");
            if (balances) mail.append("\n期末余额 ").append(money(bal));
        }
        r.s.send(mail.toString());
        return reply(1, balances ? "对账单已发送至邮箱 " + r.p("email") : "已发送" + lines + "条往来明细至邮箱 " + r.p("email"));
    }
}
