/*
 * Stand-in for the weather service, which can't be had here; it is added to the test sources.
 * It listens on 127.0.0.1 port 80, where stubs/hosts points the host names of the code's URLs,
 * and answers from its store, stubs/data, as the service protocol has it: a GET gets the stored
 * file gzip-compressed then XOR-encrypted (the IP-location path only encrypted), a combined GET
 * ("??a,b") the parts one after another with a lengthn header, and a POST, whose body is
 * XOR-encrypted, an XOR-encrypted answer worked out from the request.
 */
package cn.com.dallanor.stub;

import cn.com.dallanor.util.DecStr;
import cn.com.dallanor.util.ZipStr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherServiceStub {
    private static final File STORE = new File("stubs/data");
    private static HttpServer server;
    /** The last error report received, as posted. */
    public static volatile String lastReport;
    /** The last line that the push service posted. */
    public static volatile String lastPushRequest;

    public static synchronized HttpServer start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", WeatherServiceStub::handle);
            server.start();
        }
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = "POST".equals(exchange.getRequestMethod()) ? post(exchange) : get(exchange);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        }
        exchange.close();
    }

    private static byte[] get(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (path.equals("/g/ChinaWeather.php")) {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            byte[] place = read("ip/" + ip + ".json");
            return place == null ? null : DecStr.encrypt(place);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String[] files = query != null && query.startsWith("?")
                ? query.substring(1).split("\\?")[0].split(",") : new String[] {""};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        StringBuilder lengthn = new StringBuilder();
        for (String file : files) {
            byte[] data = read(path + file);
            if (data == null) {
                return null;
            }
            byte[] part = DecStr.encrypt(ZipStr.compress(data));
            body.write(part);
            lengthn.append(lengthn.length() == 0 ? "" : ",").append(part.length);
        }
        exchange.getResponseHeaders().add("lengthn", lengthn.toString());
        return body.toByteArray();
    }

    private static byte[] post(HttpExchange exchange) throws Exception {
        String request = new String(DecStr.decrypt(exchange.getRequestBody().readAllBytes()),
                StandardCharsets.UTF_8);
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/smartWeather":
                if (!"uuid".equals(new JSONObject(request).optString("method"))) {
                    return null;
                }
                answer = String.valueOf(ThreadLocalRandom.current()
                        .nextLong(100000000000000L, 1000000000000000L));
                break;
            case "/area/geo":
                JSONObject position = new JSONObject(request);
                answer = nearestArea(position.getDouble("longitude"), position.getDouble("latitude"))
                        .toString();
                break;
            case "/app/log":
                lastReport = request;
                answer = "{\"status\":\"SUCCESS\"}";
                break;
            case "/appManage":
                answer = "{\"status\":\"REFUSED\"}";
                break;
            case "/gpns/msg/get":
                lastPushRequest = request;
                answer = newWarnings(request.split("\\|", -1)).toString();
                break;
            default:
                return null;
        }
        return DecStr.encrypt(answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The warnings of the area nearest to |userId|lon,lat|delivered ids|appKey| not yet delivered. */
    private static JSONObject newWarnings(String[] fields) throws Exception {
        String[] location = fields[2].split(",");
        String areaId = nearestArea(Double.parseDouble(location[0]), Double.parseDouble(location[1]))
                .getString("areaid");
        JSONObject stored = new JSONObject(new String(read("warnings.json"), StandardCharsets.UTF_8));
        JSONArray warnings = stored.optJSONArray(areaId);
        List<String> delivered = Arrays.asList(fields[3].split(","));
        JSONArray fresh = new JSONArray();
        for (int i = 0; warnings != null && i < warnings.length(); i++) {
            if (!delivered.contains(warnings.getJSONObject(i).getString("id"))) {
                fresh.put(warnings.getJSONObject(i));
            }
        }
        return fresh.length() == 0 ? new JSONObject().put("s", 0)
                : new JSONObject().put("s", 1).put("d", fresh);
    }

    private static JSONObject nearestArea(double lon, double lat) throws Exception {
        JSONArray areas = new JSONArray(new String(read("areas.json"), StandardCharsets.UTF_8));
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < areas.length(); i++) {
            JSONObject area = areas.getJSONObject(i);
            double dLon = area.getDouble("lon") - lon;
            double dLat = area.getDouble("lat") - lat;
            double distance = dLon * dLon + dLat * dLat;
            if (distance < best) {
                best = distance;
                nearest = area;
            }
        }
        return nearest;
    }

    private static byte[] read(String name) throws IOException {
        File file = new File(STORE, name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }
}
