/*
 * Replacement for the app's own server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the calls the app makes, from the data files in stubs/backend.
 *
 * API calls are one form POST each carrying service, method and a JSON params string; the answer
 * is {success, message, resultCode, data, datas, totalCount}. GET serves the Weex bundles under
 * js/weex/ (with their MD5 in the server-md5 header) and the two agreement pages.
 */
package backend;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    private final File dataDir;
    private HttpServer server;

    /** Every API call received, in order: {service, method, params, headers}. */
    public final List<JSONObject> calls = Collections.synchronizedList(new ArrayList<>());
    /** Rewards submitted through adRewardService.submitReward. */
    public final List<JSONObject> rewards = Collections.synchronizedList(new ArrayList<>());
    /** Error reports sent through clientErrorService.report. */
    public final List<JSONObject> errorReports = Collections.synchronizedList(new ArrayList<>());

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one) and returns the root URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return rootUrl();
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if ("POST".equals(exchange.getRequestMethod()) && (path.isEmpty() || path.equals("remote/"))) {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject call = new JSONObject();
                call.put("service", form.get("service"));
                call.put("method", form.get("method"));
                call.put("params", form.get("params") == null ? new JSONObject() : JSON.parseObject(form.get("params")));
                JSONObject headers = new JSONObject();
                exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
                call.put("headers", headers);
                calls.add(call);
                send(exchange, 200, JSON.toJSONBytes(answer(call)), null);
                return;
            }
            File file = new File(dataDir, path.startsWith("js/weex/") ? "weex/" + path.substring(8) : path);
            if (path.isEmpty() || path.contains("..") || !file.isFile()) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            send(exchange, 200, body, path.startsWith("js/weex/") ? md5(body) : null);
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private JSONObject answer(JSONObject call) throws IOException {
        JSONObject params = call.getJSONObject("params");
        String name = call.getString("service") + "." + call.getString("method");
        switch (name) {
            case "commonDataService.getInitData":
                return result(true, "", readJson("init-data.json"));
            case "clientDataVersionService.check": {
                JSONObject asked = params.getJSONObject("bizTypeMap");
                JSONObject specs = readJson("specs.json");
                JSONObject newer = new JSONObject();
                for (String type : specs.keySet()) {
                    JSONObject spec = specs.getJSONObject(type);
                    Integer known = asked == null ? null : asked.getInteger(type);
                    if (known != null && spec.getIntValue("number") > known) {
                        newer.put(type, spec);
                    }
                }
                return result(true, "", newer);
            }
            case "clientVersionService.checkVersion": {
                JSONObject latest = readJson("version.json");
                boolean older = params.getIntValue("versionCode") < latest.getIntValue("versionCode");
                latest.put("url", rootUrl() + latest.getString("url"));
                return result(true, older ? "有新版本" : "已是最新版本", older ? latest : null);
            }
            case "adRewardService.submitReward": {
                if (params.getString("adId") == null || params.getString("adId").isEmpty()) {
                    return result(false, "奖励信息有误", null);
                }
                rewards.add(params);
                JSONObject data = new JSONObject();
                data.put("adId", params.getString("adId"));
                data.put("rewardCount", rewards.size());
                return result(true, "奖励已发放", data);
            }
            case "clientErrorService.report":
                errorReports.add(params);
                return result(true, "", null);
            default:
                JSONObject unknown = result(false, "未知的服务: " + name, null);
                unknown.put("resultCode", "404");
                return unknown;
        }
    }

    private static JSONObject result(boolean success, String message, Object data) {
        JSONObject result = new JSONObject();
        result.put("success", success);
        result.put("message", message);
        result.put("resultCode", success ? "0" : "1");
        result.put("data", data);
        result.put("datas", data instanceof JSONArray ? data : new JSONArray());
        result.put("totalCount", data instanceof JSONArray ? ((JSONArray) data).size() : 0);
        return result;
    }

    private JSONObject readJson(String name) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String md5(byte[] body) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String md5) throws IOException {
        if (md5 != null) {
            exchange.getResponseHeaders().add("server-md5", md5);
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server by hand: args are the port (default 8080) and the data folder. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/backend");
        System.out.println("backend at " + new BackendServer(dir).start(port));
    }
}
