/*
 * Stand-in for the driver app's backend, which is not part of this project: one small HTTP server on the JDK's
 * com.sun.net.httpserver. The app's URLs stay as they are; runs and tests make this server the JVM's HTTP proxy
 * (http.proxyHost, http.proxyPort) and it answers by path. Each answer is computed from data.txt beside this file
 * and the request; subscriptions and error reports are kept in memory.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BackendStub implements HttpHandler {

    public final List<String> errorReports = Collections.synchronizedList(new ArrayList<>());
    final Map<String, List<String[]>> records = new HashMap<>();
    final Set<String> subscribed = new HashSet<>();
    HttpServer server;

    /** Reads stubs/backend/data.txt and serves on 127.0.0.1 at the port, or a free one for 0. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub();
        for (String line : Files.readAllLines(Paths.get("stubs/backend/data.txt"))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split(";", -1);
                stub.records.computeIfAbsent(fields[0], kind -> new ArrayList<>()).add(fields);
            }
        }
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The driver record: id, access token, weekly target in rides. */
    public String[] driver() {
        return list("driver").get(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // A proxied request's URI is the whole URL: the path tells the call
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String answer;
        if (path.endsWith("/errors")) {
            System.out.println("Error report: " + body);
            errorReports.add(body);
            answer = object("status", "received");
        } else {
            if (exchange.getRequestMethod().equals("POST")) {
                params.putAll(params(body));
            }
            String driverId = params.getOrDefault("driverID", params.getOrDefault("driver_id", driver()[1]));
            if (driver()[2].equals(params.get("access_token")) && driver()[1].equals(driverId)) {
                answer = answer(path.replaceFirst(".*/api/v1/", ""), params);
            } else {
                status = 401;
                answer = reason("Wrong access token for this driver");
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized String answer(String call, Map<String, String> params) {
        List<String> items = new ArrayList<>();
        switch (call) {
            case "subscribe_info": {
                String[] customer = customer(params.get("phone"));
                if (customer == null) {
                    return reason("No customer is registered with " + params.get("phone"));
                }
                return object("id", Long.parseLong(customer[2]), "first_name", name(customer[3]), "last_name", name(customer[4]));
            }
            case "subscribe": {
                String phone = params.get("phone");
                if (customer(phone) == null) {
                    return reason("No customer is registered with " + phone);
                }
                return subscribed.add(phone) ? object("status", "success") : reason(phone + " is already subscribed");
            }
            case "daily/payout":
                for (String[] payout : list("payout")) {
                    long day = daysAgo(payout[1]);
                    if (day == day(Long.parseLong(params.get("date")), 0)) {
                        items.add(object("day", day, "onlineTime", number(payout[2]), "onlineIncentive", number(payout[3]),
                                "wallet", number(payout[4]), "nowShare", number(payout[5]), "penality", number(payout[6]),
                                "payout", payout(payout), "nextPayment", day(weekStart(day), 7)));
                    }
                }
                return array(items).toString();
            case "weekly/payout":
                return weekly();
            case "peak_hours":
                for (String[] peak : list("peak")) {
                    items.add(object("fromTime", number(peak[1]), "toTime", number(peak[2]), "peakHour", peak[3].equals("1"),
                            "ratePerHour", number(peak[4])));
                }
                return array(items).toString();
            case "history": {
                List<String[]> rides = new ArrayList<>(list("ride"));
                rides.sort(Comparator.comparingInt(ride -> number(ride[1])));
                for (String[] ride : rides) {
                    if (ride[2].equals(params.get("type"))) {
                        items.add(object("time", daysAgo(ride[1]), "pickup", ride[3], "drop", ride[4], "fare", number(ride[5]),
                                "status", ride[6]));
                    }
                }
                return array(items).toString();
            }
            default:
                return reason("No such call: " + call);
        }
    }

    /** This week, Monday to Sunday, with its rides and payouts; then each week that has payouts, newest first. */
    String weekly() {
        long thisWeek = weekStart(System.currentTimeMillis());
        int rides = 0, target = number(driver()[3]);
        for (String[] ride : list("ride")) {
            if (weekStart(daysAgo(ride[1])) == thisWeek) {
                rides++;
            }
        }
        Map<Long, Integer> weeks = new TreeMap<>(Collections.reverseOrder());
        for (String[] payout : list("payout")) {
            weeks.merge(weekStart(daysAgo(payout[1])), payout(payout), Integer::sum);
        }
        List<String> weeklies = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        for (Map.Entry<Long, Integer> week : weeks.entrySet()) {
            calendar.setTimeInMillis(week.getKey());
            weeklies.add(object("startWeek", week.getKey(), "endDate", day(week.getKey(), 6),
                    "weekCount", calendar.get(Calendar.WEEK_OF_YEAR), "payout", week.getValue(),
                    "payoutStatus", week.getKey() == thisWeek ? "PENDING" : "PAID", "nextPayoutDate", day(week.getKey(), 7)));
        }
        return object("rides", rides, "salary", weeks.getOrDefault(thisWeek, 0), "target", target,
                "targetAchieved", rides * 100 / target, "fromDate", thisWeek, "toDate", day(thisWeek, 6), "weeklies", array(weeklies));
    }

    List<String[]> list(String kind) {
        return records.getOrDefault(kind, Collections.emptyList());
    }

    String[] customer(String phone) {
        for (String[] customer : list("customer")) {
            if (customer[1].equals(phone)) {
                return customer;
            }
        }
        return null;
    }

    static int payout(String[] payout) {
        return number(payout[3]) + number(payout[4]) - number(payout[5]) - number(payout[6]);
    }

    static int number(String field) {
        return Integer.parseInt(field);
    }

    static String name(String field) {
        return field.isEmpty() ? null : field;
    }

    /** Midnight of the day of time, moved by the given days. */
    static long day(long time, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, days);
        return calendar.getTimeInMillis();
    }

    static long daysAgo(String days) {
        return day(System.currentTimeMillis(), -number(days));
    }

    static long weekStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return day(time, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String reason(String reason) {
        return object("status", "failure", "reason", reason);
    }

    /** A JSON object: strings are quoted, other values (numbers, booleans, null, arrays from array()) go in as they are. */
    static String object(Object... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            json.append(i == 0 ? "\"" : ",\"").append(keysAndValues[i]).append("\":").append(value instanceof String
                    ? "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : value);
        }
        return json.append('}').toString();
    }

    static StringBuilder array(List<String> items) {
        return new StringBuilder("[").append(String.join(",", items)).append(']');
    }
}
