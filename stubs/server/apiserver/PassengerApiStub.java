/*
 * Stand-in for the passenger API server, which can't be had here: an HTTP server on this machine's
 * loopback that serves the endpoints the app calls from passenger-api.json beside this file, and
 * keeps what the app changes (devices, payments, recharges) in memory. The payment channel (weixin,
 * alipay, unionpay) is a billing service that is not rebuilt: it answers unpaid unless a test sets
 * channelPays.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class PassengerApiStub extends Dispatcher {
    public static boolean channelPays;
    private static MockWebServer server;
    private static JsonObject data;

    /**
     * Starts the server once, loads the data afresh with the channel unpaid, and returns the base URL.
     */
    public static synchronized String start() throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/apiserver/passenger-api.json")), "UTF-8"), JsonObject.class);
        channelPays = false;
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new PassengerApiStub());
            server.start(InetAddress.getLoopbackAddress(), 0);
        }
        return server.url("/").toString();
    }

    public static synchronized JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    public static synchronized JsonObject row(String table, String id) {
        List<JsonObject> found = rows(table, row -> same(row, "id", id));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        return StreamSupport.stream(table(table).spliterator(), false).map(row -> row.getAsJsonObject())
                .filter(filter).collect(Collectors.toList());
    }

    private static boolean same(JsonObject row, String key, String value) {
        return row.get(key).getAsString().equals(value);
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject page(String name, List<JsonObject> rows, HttpUrl q) {
        int limit = Integer.parseInt(q.queryParameter("limit"));
        int from = Math.min((Integer.parseInt(q.queryParameter("page")) - 1) * limit, rows.size());
        JsonArray page = new JsonArray();
        rows.subList(from, Math.min(from + limit, rows.size())).forEach(page::add);
        JsonObject reply = reply(1, "ok");
        reply.add(name, page);
        return reply;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String form = request.getBody().readUtf8();
        HttpUrl q = form.isEmpty() ? url : url.newBuilder().encodedQuery(form).build();
        JsonObject answer;
        synchronized (PassengerApiStub.class) {
            answer = data.get("appKey").getAsString().equals(q.queryParameter("app_key"))
                    ? answer(url.pathSegments().get(url.pathSize() - 1), q) : reply(0, "app_key无效");
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
    }

    private static JsonObject answer(String endpoint, HttpUrl q) {
        String passengerId = q.queryParameter("passenger_id");
        switch (endpoint) {
            case "runingOrders":
                return page("orders", rows("orders", order -> same(order, "passengerId", passengerId) && !order.get("paid").getAsBoolean()), q);
            case "activesInfo":
                return page("actives", rows("actives", active -> same(active, "companyId", q.queryParameter("company_id"))), q);
            case "readNotice":
                JsonObject notice = row("notices", q.queryParameter("id"));
                return notice == null ? reply(0, "通知不存在") : reply(1, notice.get("text").getAsString());
            case "company":
                for (JsonObject company : rows("companies", company -> same(company, "cityCode", q.queryParameter("city_code")))) {
                    if (same(company, "adCode", q.queryParameter("ad_code"))) {
                        JsonObject reply = company.deepCopy();
                        reply.addProperty("code", 1);
                        return reply;
                    }
                }
                return reply(0, "当前城市未开通服务");
        }
        JsonObject passenger = row("passengers", passengerId != null ? passengerId : q.queryParameter("id"));
        if (passenger == null) {
            return reply(0, "乘客不存在");
        }
        JsonObject reply = reply(1, "ok");
        switch (endpoint) {
            case "passenger":
                reply.add("info", passenger);
                return reply;
            case "device":
                JsonObject device = new JsonObject();
                device.addProperty("type", q.queryParameter("device_type"));
                device.addProperty("appVersion", q.queryParameter("app_version"));
                device.addProperty("information", q.queryParameter("information"));
                passenger.add("device", device);
                return reply;
            case "pay":
                return pay(passenger, row("orders", q.queryParameter("order_id")), q.queryParameter("pay_type"));
            case "recharge":
                return recharge(passenger, Double.parseDouble(q.queryParameter("money")), q.queryParameter("pay_type"));
        }
        return reply(0, "未知接口");
    }

    private static JsonObject pay(JsonObject passenger, JsonObject order, String payType) {
        if (order == null || !same(order, "passengerId", passenger.get("id").getAsString()) || order.get("paid").getAsBoolean()) {
            return reply(0, "订单不存在或已支付");
        }
        double balance = passenger.get("balance").getAsDouble() - order.get("amount").getAsDouble();
        if ("balance".equals(payType)) {
            if (balance < 0) {
                return reply(0, "余额不足");
            }
            passenger.addProperty("balance", balance);
        } else if ("sign".equals(payType)) {
            if (!passenger.get("canSign").getAsBoolean()) {
                return reply(0, "不可签单");
            }
        } else if (!channelPays) {
            return reply(0, "支付未完成");
        }
        order.addProperty("paid", true);
        order.addProperty("payType", payType);
        return reply(1, "支付成功");
    }

    private static JsonObject recharge(JsonObject passenger, double money, String payType) {
        JsonObject recharge = new JsonObject();
        recharge.add("passengerId", passenger.get("id"));
        recharge.addProperty("money", money);
        recharge.addProperty("payType", payType);
        recharge.addProperty("paid", channelPays);
        table("recharges").add(recharge);
        if (!channelPays) {
            return reply(0, "支付未完成");
        }
        passenger.addProperty("balance", passenger.get("balance").getAsDouble() + money);
        return reply(1, "充值成功");
    }
}
