// 替身服务器：App 后端 https://www.edu-platform.example/cemooc/api/v1 在此无法获得，用本地 HTTPS 服务代替。
// 用法：StubServer <PKCS12 证书库(密码 changeit)> <edu-data.json> [端口，默认 443]
package com.example.edu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stands in for the platform's HTTPS API, serving TLS with the key from a PKCS12 store. Paths
 * under /cemooc/api/v1 go to the handlers in Api's route table, and every other path goes to
 * Assets. Each API call merges query, JSON, form and multipart fields into one Req. The reply
 * always has HTTP status 200, with a handler's raw JSON or an envelope whose code carries the
 * outcome: 1 ok, a handler's failure code, 401 for no user outside the open routes, 404 for an
 * unknown route, 500 for a handler error. The token lookup and the handlers run one at a time
 * under the lock on Api.
 */
public class StubServer {
    static final String API = "/cemooc/api/v1";
    // 登录前调用、不需要 token 的接口
    static final Set<String> OPEN = Set.of("POST /user/login", "GET /user/captcha", "POST /user/password/retrieve");

    public static void main(String[] args) throws Exception {
        String host = args.length > 2 ? args[2] : "127.0.0.1";
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        Api.load(Paths.get(args[1]));
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        } catch (BindException e) {
            System.out.println("port " + port + " is already in use: another instance serves it");
            System.exit(0);
            return;
        }
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[0]))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("edu stub server: https://" + host + ":" + port + API);
    }

    /** 一次请求：方法、路径、参数（查询串/表单/JSON/multipart 合并）、上传文件、当前用户 */
    static class Req {
        final String method, path;
        final Map<String, String> p = new HashMap<>();
        final List<Object[]> files = new ArrayList<>(); // {文件名, 字节}
        JSONObject me;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(API + "/")) {
                api(ex, path.substring(API.length()), body);
            } else {
                Assets.serve(ex, decode(path, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Req r = new Req(ex.getRequestMethod().toUpperCase(), path);
        String key = r.method + " " + path;
        parsePairs(r, ex.getRequestURI().getRawQuery(), false);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("application/json") && body.length > 0) {
            JSONObject j = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (j != null) j.forEach((k, v) -> r.p.put(k, v == null ? null : String.valueOf(v)));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            parsePairs(r, new String(body, StandardCharsets.UTF_8), true);
        }
        Api.H h = Api.ROUTES.get(key);
        Object out;
        synchronized (Api.class) {
            r.me = Api.userByToken(ex.getRequestHeaders().getFirst("token"));
            if (h == null) {
                out = envelope(404, "接口不存在: " + key, null);
            } else if (r.me == null && !OPEN.contains(key)) {
                out = envelope(401, "登录已失效，请重新登录", null);
            } else {
                try {
                    Object data = h.handle(r);
                    out = data instanceof Api.Raw ? ((Api.Raw) data).json : envelope(1, "ok", data);
                } catch (Api.Fail f) {
                    out = envelope(f.code, f.getMessage(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    out = envelope(500, "服务器内部错误", null);
                }
            }
        }
        send(ex, 200, "application/json; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
    }

    /** 统一包装 {"code":..,"message":..,"data":..}；成功码只有 1 */
    static String envelope(int code, String message, Object data) {
        JSONObject o = Api.o("code", code, "message", message);
        if (code == 1) o.put("data", data);
        return json(o);
    }

    static String json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    /** k=v&k2=v2；GET 的值未经 URL 编码（原样空格、中文），宽松解码 */
    static void parsePairs(Req r, String s, boolean plusIsSpace) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = decode(eq < 0 ? kv : kv.substring(0, eq), plusIsSpace);
            r.p.put(k, eq < 0 ? "" : decode(kv.substring(eq + 1), plusIsSpace));
        }
    }

    /** 按 UTF-8 解 %XX；不合法的 % 序列原样保留 */
    static String decode(String s, boolean plusIsSpace) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '+' && plusIsSpace) {
                o.write(' ');
            } else if (b[i] == '%' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
                o.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
                i += 2;
            } else {
                o.write(b[i]);
            }
        }
        return new String(o.toByteArray(), StandardCharsets.UTF_8);
    }

    /** multipart：文件部分（名为 image）存入 files，其它部分作为普通参数 */
    static void parseMultipart(Req r, byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2; // 跳过 \r\n
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) r.files.add(new Object[]{filename, data});
            else if (name != null) r.p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
