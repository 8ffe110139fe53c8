// Stand-in for the app's API server (the host behind AppBuild.HOST): the JDK's HttpServer on
// 127.0.0.1 serving every path the app calls, each over a store seeded from seed.json, with the
// envelope {"code":0,"msg":"","data":...}. start() runs it in-process and points the SHttp stand-in
// at it (system property shttp.base_url); main runs it alone: java apiserver.ApiServer [port].
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.songbai.shttp.SHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ApiServer {
    /** The text of the app's R.string.token_failure is part of this message. */
    static final String TOKEN_FAILURE = "登录已失效，请重新登录";
    static final int CODE_FAIL = 1;
    static final int CODE_TOKEN = 401;
    static final int CODE_AUTHORISE = 406;

    private static ApiServer sInstance;

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random mRandom = new Random();
    private final HttpServer mServer;
    private final String mBaseUrl;
    private final Map<String, Handler> mHandlers = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private JsonObject mStore;

    interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** A refusal: the envelope's code and msg. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its params (query, form or multipart fields), uploaded files and token. */
    final class Call {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<byte[]>> files = new LinkedHashMap<>();
        String token;

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonObject userOrNull() {
            return token == null || token.isEmpty() ? null : find(list("users"), "token", token);
        }

        JsonObject user() throws ApiError {
            JsonObject user = userOrNull();
            if (user == null) {
                throw new ApiError(CODE_TOKEN, TOKEN_FAILURE);
            }
            return user;
        }

        /** The user, who must have authorised Taobao; otherwise 406 with the authorisation page. */
        JsonObject authorisedUser() throws ApiError {
            JsonObject user = user();
            if (!user.get("authorised").getAsBoolean()) {
                throw new ApiError(CODE_AUTHORISE, mBaseUrl + "auth?token=" + token);
            }
            return user;
        }

        /** One page of the list: page_no or page, page_size or pagesize. */
        JsonArray page(List<JsonObject> all) {
            int page = Math.max(1, params.containsKey("page_no") ? i("page_no", 1) : i("page", 1));
            int size = Math.max(1, params.containsKey("page_size") ? i("page_size", 10) : i("pagesize", 10));
            JsonArray out = new JsonArray();
            for (int k = (page - 1) * size; k < all.size() && k < page * size; k++) {
                out.add(all.get(k));
            }
            return out;
        }

        /** Consumes the last code sent to phone; a wrong code is refused. */
        void checkSms(String phone, String code) throws ApiError {
            if (code.isEmpty() || !code.equals(mSmsCodes.get(phone))) {
                throw new ApiError(CODE_FAIL, "验证码错误");
            }
            mSmsCodes.remove(phone);
        }
    }

    private ApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        Handlers.register(this, mHandlers);
        reset();
        mServer.createContext("/", this::exchange);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "api-server");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.start();
    }

    /** Starts the server once (later calls return the running one) and points SHttp at it. */
    public static synchronized ApiServer start() {
        if (sInstance == null) {
            try {
                sInstance = new ApiServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(SHttp.BASE_URL_PROPERTY, sInstance.baseUrl());
        return sInstance;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[ApiServer] serving " + server.baseUrl());
    }

    public String baseUrl() {
        return mBaseUrl;
    }

    /** The last SMS code sent to phone (null if none). */
    public synchronized String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    /** Adds count copies of goods item numIid, as numIid-1 ... numIid-count, for lists longer than a page. */
    public synchronized void copyGoods(String numIid, int count) {
        JsonObject goods = find(list("goods"), "num_iid", numIid);
        for (int k = 1; k <= count; k++) {
            JsonObject copy = goods.deepCopy();
            copy.addProperty("num_iid", numIid + "-" + k);
            array("goods").add(copy);
        }
    }

    /** Reloads the seed: every change made by earlier calls is dropped. */
    public synchronized void reset() {
        mSmsCodes.clear();
        mUploads.clear();
        mStore = resolveDates(JsonParser.parseString(readSeed())).getAsJsonObject();
    }

    private static String readSeed() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
            File file = new File(System.getProperty("apiserver.seed", "stubs/apiserver/seed.json"));
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    private static final Pattern MONTH_DATE = Pattern.compile("^@(-?\\d+)-(\\d\\d)(.*)$", Pattern.DOTALL);

    /** "@N-DD rest": day DD of the month N months back; "@today" / "@yesterday": those dates. */
    private static JsonElement resolveDates(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(resolveDates(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int k = 0; k < array.size(); k++) {
                array.set(k, resolveDates(array.get(k)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            Calendar calendar = Calendar.getInstance();
            String rest = null;
            Matcher m = MONTH_DATE.matcher(text);
            if (m.matches()) {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, -Integer.parseInt(m.group(1)));
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(2)));
                rest = m.group(3);
            } else if (text.startsWith("@today")) {
                rest = text.substring(6);
            } else if (text.startsWith("@yesterday")) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                rest = text.substring(10);
            }
            if (rest != null) {
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()) + rest);
            }
        }
        return element;
    }

    // ---- store helpers (used by Handlers) ----

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : mStore.getAsJsonArray(name)) {
            out.add(element.getAsJsonObject());
        }
        return out;
    }

    JsonArray array(String name) {
        return mStore.getAsJsonArray(name);
    }

    JsonObject object(String name) {
        return mStore.getAsJsonObject(name);
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            JsonElement e = o.get(key);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject copy(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, o.has(key) ? o.get(key) : JsonNull.INSTANCE);
        }
        return out;
    }

    static JsonObject result(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("result", text);
        return o;
    }

    String newCode(String phone) {
        String code = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(phone, code);
        System.out.println("[ApiServer] SMS to " + phone + ": " + code);
        return code;
    }

    String newToken() {
        return "token-" + Long.toHexString(mRandom.nextLong());
    }

    String saveUpload(byte[] bytes) {
        String name = "upload/" + (mUploads.size() + 1) + "-" + Integer.toHexString(mRandom.nextInt()) + ".png";
        mUploads.put(name, bytes);
        return mBaseUrl + name;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static BigDecimal money(JsonObject o, String key) {
        String text = str(o, key);
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    static Comparator<JsonObject> byNumber(final String key) {
        return Comparator.comparing(o -> money(o, key));
    }

    // ---- HTTP ----

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Call call = new Call();
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), call.params);
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null && authorization.startsWith("Bearer ")) {
                call.token = authorization.substring(7).trim();
            }
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", image(path));
            } else if (path.startsWith("upload/") && mUploads.containsKey(path)) {
                send(exchange, 200, "image/png", mUploads.get(path));
            } else if (path.equals("auth") || path.equals("web/page") || path.equals("coupon") || path.equals("item")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path, call).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", api(path, call).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String api(String path, Call call) {
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            Handler handler = mHandlers.get(path);
            try {
                if (handler == null) {
                    throw new ApiError(404, "接口不存在: " + path);
                }
                Object data = handler.handle(call);
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", "");
                envelope.add("data", data instanceof JsonElement ? (JsonElement) data : mGson.toJsonTree(data));
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("msg", e.getMessage());
                envelope.add("data", JsonNull.INSTANCE);
            }
            // Written out while the lock is held, so that a later change of the store can't race with the writing.
            return mGson.toJson(envelope).replace("{base}", mBaseUrl);
        }
    }

    /** The small HTML pages: Taobao authorisation (marks the token's user authorised), coupons, web pages. */
    private synchronized String page(String path, Call call) {
        String text;
        if (path.equals("auth")) {
            JsonObject user = find(list("users"), "token", call.p("token"));
            if (user != null) {
                user.addProperty("authorised", true);
            }
            text = user != null ? "授权成功" : "授权失败";
        } else if (path.equals("coupon") || path.equals("item")) {
            JsonObject goods = find(list("goods"), "num_iid", call.p(path.equals("coupon") ? "num_iid" : "id"));
            text = goods == null ? "商品不存在" : str(goods, "title") + " 券后价 ￥" + str(goods, "coupon_price");
        } else {
            text = call.p("title");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><h1>" + text
                + "</h1></body></html>";
    }

    /**
     * A plain picture whose colour comes from its name; poster backgrounds have a poster's size, as
     * the app draws the QR code and the invitation code near their bottom, and goods pictures
     * (img/gNNNNN) a goods picture's, as the share picture draws its QR code below one as wide.
     */
    private static byte[] image(String name) throws IOException {
        int goods = name.matches("img/g\\d+[a-z]?\\.png") ? 800 : 64;
        int width = name.startsWith("img/poster") ? 750 : goods;
        int height = name.startsWith("img/poster") ? 1334 : goods;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int headerStart = pos + delimiter.length() + 2;
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            int next = text.indexOf("\r\n" + delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = text.substring(headerStart, headerEnd);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    call.files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(content);
                } else {
                    call.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static <T> List<T> distinct(List<T> list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
