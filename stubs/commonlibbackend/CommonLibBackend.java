/*
 * Stand-in for the backend of the common library (com.synelix.commonlib, InternetHelper), which
 * can't be had. It answers the five requests the library makes, under the address of the setting
 * commonlib_backend_url, from the request and a small in-memory state:
 * - POST /prod/client/getconfig: the version codes at or below which an update is forced or
 *   offered (0, none, by default; the store page is the asking app's own) and the rate-prompt
 *   counts (-1, none, by default);
 * - POST /prod/client/register: records the install and answers success when it names its app;
 * - POST /prod/client/getiaa and GET /prod/client/getiaa/{id}?uuid=&appId=: the cross-promotion it
 *   holds (at most one, image type; none by default), unless it promotes the asking app or an app
 *   the request lists as installed, or the id is another one;
 * - POST /prod/iaastatistics/actionlog: records the action and answers the JSON string "send"
 *   (the uuid may be null: the library sends Settings.Secure.ANDROID_ID, which can be unset);
 * and serves the promotion's picture (GET /images/{id}.png). Nothing is stored on disk.
 * Start: CommonLibBackend.main with a port (0 = any free port), or new CommonLibBackend().start(port).
 */
package commonlibbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class CommonLibBackend {
    /** An image cross-promotion of another app (the keys ImageIaa reads). */
    private static class Promotion {
        final int id;
        final String name;
        final String appTo;
        final String buttonText;

        Promotion(int id, String name, String appTo, String buttonText) {
            this.id = id;
            this.name = name;
            this.appTo = appTo;
            this.buttonText = buttonText;
        }
    }

    private static final String ACCEPT_BG = "#2E7D32";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int forcedUpdateVersion;
    private int optionalUpdateVersion;
    private int firstRateAppCount = -1;
    private int clickNoRateAppCount = -1;
    private int clickYesRateAppCount = -1;
    private Promotion promotion;
    private final List<Map<String, Object>> registrations = new ArrayList<>();
    private final List<Map<String, Object>> actionLogs = new ArrayList<>();
    private HttpServer server;

    /** Version codes at or below which an update is forced / offered (0: none). */
    public synchronized void setUpdateVersions(int forcedAtOrBelow, int offeredAtOrBelow) {
        forcedUpdateVersion = forcedAtOrBelow;
        optionalUpdateVersion = offeredAtOrBelow;
    }

    /** Starts before the first rate prompt, after "not now" and after OK (-1: none). */
    public synchronized void setRateCounts(int first, int afterNo, int afterYes) {
        firstRateAppCount = first;
        clickNoRateAppCount = afterNo;
        clickYesRateAppCount = afterYes;
    }

    /** Holds this cross-promotion of the app appTo in place of any other. */
    public synchronized void holdPromotion(int id, String name, String appTo, String buttonText) {
        promotion = new Promotion(id, name, appTo, buttonText);
    }

    /** The register posts received, in order. */
    public synchronized List<Map<String, Object>> registrations() {
        return new ArrayList<>(registrations);
    }

    /** The action-log posts received, in order. */
    public synchronized List<Map<String, Object>> actionLogs() {
        return new ArrayList<>(actionLogs);
    }

    /** Starts on 127.0.0.1 and returns the port (a free one when port is 0). */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int bound = new CommonLibBackend().start(port);
        System.out.println("Common library backend stand-in on http://127.0.0.1:" + bound);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
            Object answer;
            synchronized (this) {
                if (path.startsWith("/images/")) {
                    out = picture(path.substring("/images/".length()));
                    code = out != null ? 200 : 404;
                    type = "image/png";
                    answer = null;
                } else {
                    out = null;
                    answer = answer(path, query(ex.getRequestURI().getRawQuery()), body(ex), base);
                }
            }
            if (out == null) {
                if (answer == null) {
                    code = 404;
                    answer = error("no such path: " + path);
                }
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = gson.toJson(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String path, Map<String, String> query, Map<String, Object> body, String base) {
        switch (path) {
            case "/prod/client/getconfig": return config(body);
            case "/prod/client/register": return register(body);
            case "/prod/client/getiaa": return iaa(body, base);
            case "/prod/iaastatistics/actionlog": return actionLog(body);
            default: break;
        }
        if (path.startsWith("/prod/client/getiaa/")) {
            int id;
            try {
                id = Integer.parseInt(path.substring("/prod/client/getiaa/".length()));
            } catch (NumberFormatException e) {
                return error("bad id");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            if (promotion != null && promotion.id == id) {
                m.putAll(promotionJson(query.getOrDefault("appId", ""), base));
            }
            return m;
        }
        return null;
    }

    private Map<String, Object> config(Map<String, Object> body) {
        String appId = text(body, "appId");
        if (appId.isEmpty()) {
            return error("appId missing");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("forcedUpdateVersion", forcedUpdateVersion);
        m.put("forcedUpdateAppId", appId);
        m.put("optionalUpdateVersion", optionalUpdateVersion);
        m.put("optionalUpdateAppId", appId);
        m.put("firstRateAppCount", firstRateAppCount);
        m.put("clickNoRateAppCount", clickNoRateAppCount);
        m.put("clickYesRateAppCount", clickYesRateAppCount);
        return m;
    }

    private Map<String, Object> register(Map<String, Object> body) {
        boolean named = !text(body, "appId").isEmpty();
        if (named) {
            registrations.add(body);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", named);
        return m;
    }

    private Map<String, Object> iaa(Map<String, Object> body, String base) {
        String appId = text(body, "appId");
        Object installed = body.get("installedApps");
        Map<String, Object> m = new LinkedHashMap<>();
        if (promotion != null && !promotion.appTo.equals(appId)
                && !(installed instanceof List && ((List<?>) installed).contains(promotion.appTo))) {
            m.put("iaa", promotionJson(appId, base));
        }
        return m;
    }

    private Map<String, Object> promotionJson(String appFrom, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", promotion.id);
        m.put("type", "promotion");
        m.put("name", promotion.name);
        m.put("appFrom", appFrom);
        m.put("appTo", promotion.appTo);
        m.put("image_url", base + "/images/" + promotion.id + ".png");
        m.put("acceptBtnText", promotion.buttonText);
        m.put("acceptBtnTextColor", "#FFFFFF");
        m.put("acceptBtnBgColor", ACCEPT_BG);
        m.put("cancelBtnTextColor", "#424242");
        m.put("cancelBtnBgColor", "#EEEEEE");
        m.put("marketUrl", "market://details?id=" + promotion.appTo);
        return m;
    }

    /** The action log answers a JSON string: "send" when it names an action. */
    private Object actionLog(Map<String, Object> body) {
        if (text(body, "action").isEmpty()) {
            return "action missing";
        }
        actionLogs.add(body);
        return "send";
    }

    /** The held promotion's picture, a 2:1 PNG in its button colour; null for any other name. */
    private byte[] picture(String name) {
        if (promotion == null || !name.equals(promotion.id + ".png")) {
            return null;
        }
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(ACCEPT_BG).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", message);
        return m;
    }

    private static String text(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> body = text.trim().isEmpty() ? null : gson.fromJson(text, Map.class);
        return body != null ? body : new HashMap<>();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                m.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return m;
    }
}
