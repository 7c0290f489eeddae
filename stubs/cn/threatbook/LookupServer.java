// Stand-in for the file lookup server at x.threatbook.cn, which can't be had here: serves its two calls on loopback.
package cn.threatbook;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves the lookup server's two calls on loopback from a data file of known MD5s and each engine's verdict:
 * POST /api/v1/file/report (form field resource = an MD5) answers the report wrapped in one
 * character at each end ("[...]"), and POST /api/v1/file/scan (multipart part "file") answers the
 * MD5 it computes of the uploaded bytes.
 * Data file lines: {@code <md5> <engine>=<name> ...}, where the name "-" means not detected.
 * Run: {@code java cn.threatbook.LookupServer [data file] [port]}, then point
 * AntiVirusManager.baseUrl at the printed address.
 */
public class LookupServer {
    private final Map<String, Map<String, Object>> known = new HashMap<>();
    private HttpServer server;

    public LookupServer(File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields[0].isEmpty() || fields[0].startsWith("#")) {
                continue;
            }
            Map<String, Object> scans = new LinkedHashMap<>();
            int positives = 0;
            for (int i = 1; i < fields.length; i++) {
                String[] verdict = fields[i].split("=", 2);
                boolean detected = !"-".equals(verdict[1]);
                Map<String, Object> scan = new LinkedHashMap<>();
                scan.put("detected", detected);
                scan.put("result", detected ? verdict[1] : null);
                scans.put(verdict[0], scan);
                positives += detected ? 1 : 0;
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("response_code", 1);
            report.put("resource", fields[0].toLowerCase());
            report.put("positives", positives);
            report.put("total", scans.size());
            report.put("scans", scans);
            known.put(fields[0].toLowerCase(), report);
        }
    }

    /**
     * Port 0 takes any free one. Returns the base URL to set in the app.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/file/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String resource = formField(new String(readBody(exchange), StandardCharsets.UTF_8), "resource");
                answer(exchange, "[" + new Gson().toJson(report(resource)) + "]");
            }
        });
        server.createContext("/api/v1/file/scan", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] file = filePart(readBody(exchange), exchange.getRequestHeaders().getFirst("Content-Type"));
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("response_code", file == null ? -1 : 1);
                reply.put("verbose_msg", file == null ? "No file part" : "Scan finished, report ready");
                reply.put("md5", file == null ? null : md5(file));
                answer(exchange, new Gson().toJson(reply));
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    Map<String, Object> report(String resource) {
        Map<String, Object> report = resource == null ? null : known.get(resource.toLowerCase());
        if (report == null) {
            report = new LinkedHashMap<>();
            report.put("response_code", resource == null || resource.isEmpty() ? -1 : 0);
            report.put("resource", resource);
            report.put("positives", 0);
            report.put("scans", new LinkedHashMap<>());
        }
        return report;
    }

    private static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals(name)) {
                return URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        return null;
    }

    /**
     * The bytes of the multipart part named "file", or null.
     */
    private static byte[] filePart(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0 && part.substring(0, headersEnd).contains("name=\"file\"")) {
                String content = part.substring(headersEnd + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/antivirus/verdicts.txt");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        System.out.println("Lookup server at " + new LookupServer(data).start(port));
    }
}
