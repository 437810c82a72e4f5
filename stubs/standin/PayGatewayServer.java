/*
 * Keeps orders, SMS codes and one counter per instance behind a loopback HTTP server: query and
 * form-body parameters merge into one map, answer picks the reply by path under the instance lock,
 * and every reply goes out as JSON with status 200, errors included. An order goes from created,
 * to payment taken once a card payment with valid card fields and the phone's current SMS code
 * succeeds, to paid only through markPaid; each SMS code is removed once used. Prices are 99.6% of
 * the face value, truncated, so 3000 sells for 2988.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the payment gateway of the phone top-up SDK (com.baidu.fastpay), a billing service:
 * a loopback server answering the SDK's paths from its own state. It lists price levels, creates
 * and keeps orders, lists the banks, sends (keeps) SMS codes and takes card payments whose card
 * fields and SMS code check out. It never pays an order itself: an order stays unpaid until
 * markPaid, which only a test calls (as the card's bank would), and only for an order whose
 * payment it took.
 */
public final class PayGatewayServer {
    /** The hosts BaiduPay.init may name, all pointed at this server. */
    public static final String[] HOSTS = {"www.baifubao.com", "10.48.57.62", "10.48.28.27", "203.0.113.1",
        "10.65.26.77"};
    private static final String[] FACES = {"1000", "2000", "3000", "5000", "10000"}; // fen
    private static final String[][] CREDIT_BANKS = {{"China Merchants Bank", "CMB"}, {"Bank of China", "BOC"}};
    private static final String[][] DEBIT_BANKS = {{"Industrial and Commercial Bank", "ICBC"},
        {"China Construction Bank", "CCB"}, {"Agricultural Bank", "ABC"}};

    private static class Order {
        String orderNo;
        String total;
        String bankNo;
        boolean paid;
    }

    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private int count;

    /** Starts a gateway and points every host of BaiduPay.init at it. */
    public static PayGatewayServer startPointed() throws IOException {
        PayGatewayServer gateway = new PayGatewayServer();
        String base = gateway.start();
        for (String host : HOSTS) {
            StandInServers.point(host, base);
        }
        return gateway;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to a phone, as its owner would read it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Whether the gateway took a payment for the order (it is not paid by that). */
    public synchronized boolean paymentTaken(String orderNo) {
        Order order = orders.get(orderNo);
        return order != null && order.bankNo != null;
    }

    /** The card's bank confirms a taken payment; refused for an order without one. */
    public synchronized boolean markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.bankNo == null) {
            return false;
        }
        order.paid = true;
        return true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        Scanner request = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        parse(request.hasNext() ? request.next() : "", p);
        Object reply;
        synchronized (this) {
            reply = answer(exchange.getRequestURI().getPath(), p);
        }
        byte[] body = new Gson().toJson(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private Object answer(String path, Map<String, String> p) throws IOException {
        String mobile = p.get("mobile");
        if (path.equals("/_u/pdc/pdc_dashi")) {
            String method = String.valueOf(p.get("method"));
            if (method.equals("query_order")) {
                Order order = orders.get(p.get("order_no"));
                if (order == null) {
                    return map("result", "1", "result_info", "no such order");
                }
                return map("result", "0", "order_id", order.orderNo, "charge_status", order.paid ? "2" : "1");
            }
            if (!valid(mobile, "1\\d{10}")) {
                return error(5001, "this phone number cannot be topped up");
            }
            if (method.equals("query_price")) {
                Object[] levels = new Object[FACES.length];
                for (int i = 0; i < FACES.length; i++) {
                    levels[i] = map("face", FACES[i], "sell_price", sell(FACES[i]), "discount", "0.996");
                }
                return ok(levels);
            }
            if (method.equals("create_order")) {
                if (!Arrays.asList(FACES).contains(p.get("price"))) {
                    return error(5002, "no such price level");
                }
                Order order = new Order();
                order.orderNo = "T" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++count);
                order.total = sell(p.get("price"));
                orders.put(order.orderNo, order);
                return ok(map("order_no", order.orderNo, "url", "order_no=" + order.orderNo + "&total_amount="
                    + order.total + "&order_create_time=" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + "&mobile=" + mobile));
            }
            return error(5000, "unknown method");
        }
        if (path.equals("/android/0/bank/0")) {
            return ok(map("credit", banks(CREDIT_BANKS, 1), "debit", banks(DEBIT_BANKS, 2)));
        }
        String card = p.get("card_no");
        if (!valid(mobile, "1\\d{10}") || !valid(card, "\\d{13,19}")) {
            return error(60001, "the card or phone number is not valid");
        }
        if (path.equals("/easypay/0/android_sendsms/0")) {
            smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            return map("ret", 0, "msg", "OK");
        }
        if (path.equals("/api/0/pay/0/android_direct/0")) {
            Map<String, String> info = new HashMap<String, String>();
            parse(p.get("order_info"), info);
            Order order = orders.get(info.get("order_no"));
            if (order == null || !order.total.equals(info.get("total_amount"))) {
                return error(65001, "no such order");
            }
            if (order.bankNo != null) {
                return error(65002, "a payment was already taken for this order");
            }
            boolean credit = "1".equals(p.get("card_type"));
            if (credit ? !valid(p.get("valid_date"), "\\d\\d(0[1-9]|1[0-2])") || !valid(p.get("cvv2"), "\\d{3}")
                : !valid(p.get("identity_code"), "\\d{15}|\\d{17}[\\dXx]") || !valid(p.get("true_name"), ".+")) {
                return error(65003, "the card details are not valid");
            }
            String code = smsCodes.get(mobile);
            if (code == null || !code.equals(p.get("vcode"))) {
                return error(65010, "the SMS code is wrong");
            }
            smsCodes.remove(mobile);
            order.bankNo = "B" + (++count);
            return ok(map("order_no", order.orderNo, "bank_no", order.bankNo));
        }
        return error(404, "no such service");
    }

    private static String sell(String face) {
        return String.valueOf(Long.parseLong(face) * 996 / 1000);
    }

    private static boolean valid(String value, String regex) {
        return value != null && value.matches(regex);
    }

    private static Object[] banks(String[][] table, int type) {
        Object[] banks = new Object[table.length];
        for (int i = 0; i < table.length; i++) {
            banks[i] = map("bankname", table[i][0], "bankcode", table[i][1], "cardtype", type, "logourl", "");
        }
        return banks;
    }

    private static Map<String, Object> ok(Object content) {
        return map("ret", 0, "msg", "OK", "content", content);
    }

    private static Map<String, Object> error(int ret, String msg) {
        return map("ret", ret, "msg", msg);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
