/*
 * Stand-in for the app's back end (not part of the app): a small HTTP server on 127.0.0.1:11000 serving every
 * path the app calls, from an in-memory store seeded by stubs/server/seed.json. Routes on the path only.
 * Run: mvn exec:java (from the project root). Tests: start(), reset(), outbox().
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class BackendServer {
    static final int OPEN = 0, TOKEN = 1, DATA = 2;

    private record Route(int level, Function<Api.Req, JsonObject> handler) {
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Object LOCK = new Object();
    private static HttpServer server;
    private static Store store;

    static {
        route(OPEN, Api::version, "/QueryVersion");
        route(OPEN, Api::login, "/mLogin");
        route(OPEN, Api::registCode, "/verifyRegistCode");
        route(OPEN, Api::regist, "/regist");
        route(OPEN, Api::forgetPass, "/forgetPass");
        route(TOKEN, Api::checkPassword, "/checkpassword");
        route(TOKEN, Api::changeCode, "/verifyChangeNameCode");
        route(TOKEN, Api::modifyPassword, "/modifypassword");
        route(DATA, Api::home, "/sap/ZWTSD_GET_KUNNR_CREDIT_FKIMG");
        route(DATA, Api::feedback, "/sendemailyewu");
        route(DATA, Api::messages, "/Queryedithistoryfrmno");
        route(DATA, Api::readMessage, "/updatehistory");
        route(DATA, Api::truckGroups, "/QueryTruck");
        route(DATA, Api::trucks, "/QueryTruckDetail");
        route(DATA, Api::addTruck, "/addTruck");
        route(DATA, Api::modifyTruck, "/modifyTruck");
        route(DATA, r -> Api.delete(r, r.s.trucks), "/DeleteTruck");
        route(DATA, Api::phones, "/QueryPhone");
        route(DATA, Api::addPhone, "/addPhone");
        route(DATA, r -> Api.delete(r, r.s.phones), "/DeletePhone");
        route(DATA, Api::places, "/Queryarriveplace");
        route(DATA, Api::addPlace, "/setnewarriveplace");
        route(DATA, Api::changePlace, "/Changearriveplace");
        route(DATA, r -> Api.delete(r, r.s.places), "/Deletearriveplace");
        route(DATA, Api::customers, "/getCustomer", "/sap/ZWTSD_GET_CUSTOMER_CREDIT");
        route(DATA, Api::modifyCustomer, "/modifycustomer");
        route(DATA, Api::customerOrders, "/sap/ZWTSD_GET_KUNNR_ORDERS");
        route(DATA, Api::orderHead, "/sap/ZWTSD_GET_ORDERS_KUNNR");
        route(DATA, Api::createEntrusts, "/notes/notescreate");
        route(DATA, Api::entrustsOfCustomer, "/queryother");
        route(DATA, Api::searchEntrusts, "/query");
        route(DATA, Api::entrust, "/queryfrmno");
        route(DATA, Api::sendOrCancel, "/sap/ZSD_CREATE_BILL");
        route(DATA, Api::deleteEntrust, "/notes/DeleteEntrustdec");
        route(DATA, Api::payments, "/sap/ZWTSD_GET_PAYMENT");
        route(DATA, Api::likpTotal, "/sap/ZWTSD_GET_LIKP_TOTAL");
        route(DATA, Api::likpDetail, "/sap/ZWTSD_GET_LIKP_DETAIL");
        route(DATA, r -> Api.statement(r, false), "/sap/ZWTSD_KUNNR_WLMXZ");
        route(DATA, r -> Api.statement(r, true), "/sap/ZWTSD_KUNNR_DZD");
    }

    private static void route(int level, Function<Api.Req, JsonObject> handler, String... paths) {
        for (String p : paths) ROUTES.put(p, new Route(level, handler));
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend listening on http://" + server.getAddress().getHostString() + ":"
                + server.getAddress().getPort() + " (seed " + seedPath() + ")");
        Thread.currentThread().join();
    }

    /** Starts the server in this process on daemon threads; a second call does nothing. */
    public static void start() {
        synchronized (LOCK) {
            if (server != null) return;
            reset();
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1",
                        Integer.getInteger("backend.port", 11000)), 0);
                s.createContext("/", BackendServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Reloads the seed: every user, row, token, code and the outbox are as in seed.json again. */
    public static void reset() {
        synchronized (LOCK) {
            try {
                store = Store.load(seedPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The texts sent so far (SMS codes, new passwords, mails, feedback), oldest first. */
    public static List<String> outbox() {
        synchronized (LOCK) {
            return new ArrayList<>(store.outbox);
        }
    }

    private static String seedPath() {
        return System.getProperty("backend.seed", "stubs/server/seed.json");
    }

    private static void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            Map<String, String> params = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                    params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            } else {
                parseQuery(body, params);
            }
            Route route = ROUTES.get(ex.getRequestURI().getPath());
            synchronized (LOCK) {
                reply = route == null ? Api.reply(0, "接口不存在") : call(route, new Api.Req(store, params));
            }
        } catch (RuntimeException e) {
            reply = Api.reply(0, "参数错误");
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject call(Route route, Api.Req r) {
        if (route.level() != OPEN) {
            r.u = r.s.user(r.p("mobile"));
            if (r.u == null || r.u.token == null || !r.u.token.equals(r.p("token")))
                return Api.reply(9, "账号在其他设备登录，请重新登录");
            if (route.level() == DATA && Api.passwordAge(r.u) > Api.PASSWORD_DAYS)
                return Api.reply(9, "密码已到期，请修改密码");
        }
        return route.handler().apply(r);
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
