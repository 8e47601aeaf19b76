/*
 * Stand-in for the app's back end (not part of the app): the in-memory store, loaded from seed.json.
 * Field names are the JSON keys of the app's entity beans; dates in the seed are given as days before today.
 */
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final DateTimeFormatter DOC = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");

    static class Owned {
        int id;
        String mobile;
    }

    static class User {
        String mobile, password, username, email, token;
        int password_days_ago;
        transient LocalDate pwdDate;
    }

    static class Customer extends Owned {
        String cust_no, cust_name, name, p_butxt, vkorg, name1, klimk = "0", balance = "0";
    }

    static class Order {
        String vbeln, kunnr, maktx, matnr, vtext, fkimg1, erdat;
        int days_ago;
    }

    static class Delivery {
        String kunnr, product, chehao, time = "08:00", fkimg;
        int days_ago;
        transient LocalDate date;
    }

    static class Payment {
        String kunnr, subtitle, amount;
        int days_ago;
        transient LocalDate date;
    }

    static class Truck extends Owned {
        String truck_no, truck_name;
    }

    static class Phone extends Owned {
        String phone_name, phone_no;
    }

    static class Place extends Owned {
        String expectedplace;
    }

    static class Entrust extends Owned {
        int days_ago;
        String frmno = "", state = "10", fwtzl = "1A", applydate = "", yxdate = "", khno = "", khname = "",
                bzkhname = "", ddno = "", cpno = "", cpname = "", name1 = "", deptno = "", ytnum = "", cno = "",
                thname = "", thtel = "", ythnum = "", stnum = "", stcno = "", ccno = "", ccdate = "", fzyd = "",
                yddd = "", url = "";
    }

    static class Message extends Owned {
        String frmno, state, meno, flag = "0";
    }

    static class Version {
        int v_number;
        String v_address, v_meno, v_connect;
    }

    Version version;
    Map<String, String> prices = new HashMap<>();
    List<User> users = new ArrayList<>();
    List<Customer> customers = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Delivery> deliveries = new ArrayList<>();
    List<Payment> payments = new ArrayList<>();
    List<Truck> trucks = new ArrayList<>();
    List<Phone> phones = new ArrayList<>();
    List<Place> places = new ArrayList<>();
    List<Entrust> entrusts = new ArrayList<>();
    List<Message> messages = new ArrayList<>();

    transient Map<String, String> codes;
    transient List<String> outbox;
    transient int seq;

    static Store load(String path) throws IOException {
        Store s;
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Store.class);
        }
        LocalDate today = LocalDate.now();
        s.codes = new HashMap<>();
        s.outbox = new ArrayList<>();
        s.seq = 1000;
        for (User u : s.users) u.pwdDate = today.minusDays(u.password_days_ago);
        for (Delivery d : s.deliveries) d.date = today.minusDays(d.days_ago);
        for (Payment p : s.payments) p.date = today.minusDays(p.days_ago);
        for (Order o : s.orders) o.erdat = today.minusDays(o.days_ago).format(DOC);
        for (Entrust e : s.entrusts) {
            LocalDate d = today.minusDays(e.days_ago);
            e.applydate = d.format(DOC);
            e.yxdate = d.plusDays(7).format(DOC);
            e.url = "http://app.server.example:11000/e/" + e.frmno;
            if (!e.ccno.isEmpty()) e.ccdate = d.plusDays(1).format(DAY) + " 10:30";
        }
        return s;
    }

    int nextId() {
        return ++seq;
    }

    User user(String mobile) {
        return users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    List<Customer> customersOf(String mobile) {
        List<Customer> l = new ArrayList<>();
        for (Customer c : customers) if (c.mobile.equals(mobile)) l.add(c);
        return l;
    }

    Customer customer(String mobile, String custNo) {
        return customersOf(mobile).stream().filter(c -> c.cust_no.equals(custNo)).findFirst().orElse(null);
    }

    static <T extends Owned> T find(List<T> list, String mobile, String id) {
        return list.stream().filter(o -> o.mobile.equals(mobile) && String.valueOf(o.id).equals(id)).findFirst().orElse(null);
    }

    Order order(String vbeln) {
        return orders.stream().filter(o -> o.vbeln.equals(vbeln)).findFirst().orElse(null);
    }

    void send(String text) {
        outbox.add(text);
        System.out.println(text);
    }

    void message(Entrust e, String state, String meno) {
        Message m = new Message();
        m.id = nextId();
        m.mobile = e.mobile;
        m.frmno = e.frmno;
        m.state = state;
        m.meno = meno;
        messages.add(m);
    }

    static BigDecimal num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String tons(BigDecimal b) {
        return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString();
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    BigDecimal charge(Delivery d) {
        return num(d.fkimg).multiply(num(prices.get(d.product)));
    }

    /** The customer's balance (payments minus charged deliveries) before the given day. */
    BigDecimal balance(Customer c, LocalDate before) {
        BigDecimal b = num(c.balance);
        for (Payment p : payments)
            if (p.kunnr.equals(c.cust_no) && p.date.isBefore(before)) b = b.add(num(p.amount));
        for (Delivery d : deliveries)
            if (d.kunnr.equals(c.cust_no) && d.date.isBefore(before)) b = b.subtract(charge(d));
        return b;
    }

    /** Value of the customer's entrusts not yet picked up (p_sauft). */
    BigDecimal openValue(Customer c) {
        BigDecimal v = BigDecimal.ZERO;
        for (Entrust e : entrusts) {
            if (!e.khno.equals(c.cust_no)) continue;
            BigDecimal q = e.state.equals("10") || e.state.equals("20") ? num(e.ytnum)
                    : e.state.equals("40") ? num(e.ytnum).subtract(num(e.ythnum)) : BigDecimal.ZERO;
            v = v.add(q.multiply(num(prices.get(e.cpname))));
        }
        return v;
    }

    /** Credit still available for new entrusts (p_klimk). */
    BigDecimal available(Customer c) {
        return num(c.klimk).add(balance(c, LocalDate.now().plusDays(1))).subtract(openValue(c));
    }

    BigDecimal shipped(Customer c, LocalDate from, LocalDate to) {
        BigDecimal t = BigDecimal.ZERO;
        for (Delivery d : deliveries)
            if (d.kunnr.equals(c.cust_no) && !d.date.isBefore(from) && !d.date.isAfter(to)) t = t.add(num(d.fkimg));
        return t;
    }
}
