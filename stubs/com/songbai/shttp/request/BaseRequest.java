// Stand-in for the SHttp library's request builder (com.songbai.shttp.request): one call over
// HttpURLConnection on an io thread, the envelope {"code":0,"msg":"","data":...} unwrapped with Gson,
// the result delivered on the main thread, with the small disk cache of CacheMode.
package com.songbai.shttp.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.SHttpSDK;
import com.songbai.shttp.cache.converter.GsonDiskConverter;
import com.songbai.shttp.cache.model.CacheMode;
import com.songbai.shttp.callback.CallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.model.ApiResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final Gson GSON = new Gson();

    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private long timeOut = 10000;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private String cacheKey;
    private long cacheTime = -1;
    private int retryCount;
    private GsonDiskConverter diskConverter = new GsonDiskConverter();
    private boolean syncRequest;
    private boolean onMainThread = true;
    private boolean timeStamp;
    private boolean accessToken = true;

    BaseRequest(String url) {
        this.url = url;
    }

    public R params(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return (R) this;
    }

    public R params(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            params(entry.getKey(), entry.getValue());
        }
        return (R) this;
    }

    public R timeOut(long millis) {
        timeOut = millis;
        return (R) this;
    }

    public R cacheMode(CacheMode mode) {
        cacheMode = mode;
        return (R) this;
    }

    public R cacheKey(String key) {
        cacheKey = key;
        return (R) this;
    }

    /** Seconds the cached data stays valid; -1 = always. */
    public R cacheTime(long seconds) {
        cacheTime = seconds;
        return (R) this;
    }

    public R retryCount(int count) {
        retryCount = count;
        return (R) this;
    }

    public R cacheDiskConverter(GsonDiskConverter converter) {
        diskConverter = converter;
        return (R) this;
    }

    /** true: the call runs on the calling thread. */
    public R syncRequest(boolean sync) {
        syncRequest = sync;
        return (R) this;
    }

    /** false: callbacks run on the io thread. */
    public R onMainThread(boolean mainThread) {
        onMainThread = mainThread;
        return (R) this;
    }

    /** true: a timeStamp parameter (milliseconds) is added. */
    public R timeStamp(boolean add) {
        timeStamp = add;
        return (R) this;
    }

    /** false: the Authorization common header is left out. */
    public R accessToken(boolean send) {
        accessToken = send;
        return (R) this;
    }

    public <T> Disposable execute(final CallBack<T> callBack) {
        final Type type = callBack.getType();
        DisposableObserver<T> observer = new DisposableObserver<T>() {
            @Override
            protected void onStart() {
                callBack.onStart(this);
            }

            @Override
            public void onNext(T t) {
                callBack.onEnd();
                try {
                    callBack.onSuccess(t);
                } catch (Throwable e) {
                    e.printStackTrace();
                    callBack.onError(ApiException.handle(e));
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onEnd();
                callBack.onError(ApiException.handle(e));
            }

            @Override
            public void onComplete() {
                callBack.onEnd();
            }
        };
        return this.<T>toObservable(type, callBack.acceptsAnyData()).subscribeWith(observer);
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return toObservable(clazz, clazz == String.class);
    }

    /** The call as an Observable of the data parsed into type. */
    public <T> Observable<T> toObservable(final Type type, final boolean anyData) {
        Observable<T> observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                run(emitter, type, anyData);
            }
        });
        if (!syncRequest) {
            observable = observable.subscribeOn(Schedulers.io());
        }
        if (onMainThread) {
            observable = observable.observeOn(AndroidSchedulers.mainThread());
        }
        final AtomicReference<Disposable> call = new AtomicReference<>();
        return observable.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                call.set(d);
                SHttpSDK.addCall(d);
            }
        }).doFinally(new Action() {
            @Override
            public void run() {
                SHttpSDK.removeCall(call.get());
            }
        });
    }

    private <T> void run(ObservableEmitter<T> emitter, Type type, boolean anyData) {
        File cacheFile = null;
        String cachedJson = null;
        if (cacheMode == CacheMode.CACHE_REMOTE_DISTINCT && cacheKey != null && SHttp.getCacheDir() != null) {
            cacheFile = new File(SHttp.getCacheDir(), cacheKey.replaceAll("[^A-Za-z0-9_.-]", "_"));
            T cached = readCache(cacheFile, type);
            if (cached != null) {
                cachedJson = GSON.toJson(cached);
                emitter.onNext(cached);
            }
        }
        try {
            String body = null;
            IOException failure = null;
            for (int i = 0; i <= retryCount && !emitter.isDisposed(); i++) {
                try {
                    body = call(emitter);
                    break;
                } catch (IOException e) {
                    failure = e;
                }
            }
            if (emitter.isDisposed()) {
                return;
            }
            if (body == null) {
                throw ApiException.handle(failure);
            }
            T result = parse(body, type, anyData);
            if (cacheFile != null) {
                if (GSON.toJson(result).equals(cachedJson)) {
                    emitter.onComplete();
                    return;
                }
                writeCache(cacheFile, result);
            }
            emitter.onNext(result);
            emitter.onComplete();
        } catch (Throwable e) {
            emitter.tryOnError(ApiException.handle(e));
        }
    }

    private <T> T readCache(File file, Type type) {
        if (!file.exists()) {
            return null;
        }
        if (cacheTime >= 0 && file.lastModified() + cacheTime * 1000 < System.currentTimeMillis()) {
            file.delete();
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return diskConverter.load(in, type);
        } catch (IOException e) {
            return null;
        }
    }

    private void writeCache(File file, Object data) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            diskConverter.writer(out, data);
        } catch (IOException e) {
            file.delete();
        }
    }

    private String call(ObservableEmitter<?> emitter) throws IOException {
        Map<String, String> all = new LinkedHashMap<>(params);
        if (timeStamp) {
            all.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        }
        String base = SHttp.getInstance().getBaseUrl();
        String address = url.startsWith("http://") || url.startsWith("https://") || base == null ? url
                : (base.endsWith("/") ? base : base + "/") + (url.startsWith("/") ? url.substring(1) : url);
        String query = queryString(all);
        if (isGet() && !query.isEmpty()) {
            address += (address.contains("?") ? "&" : "?") + query;
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() {
                connection.disconnect();
            }
        });
        connection.setConnectTimeout((int) timeOut);
        connection.setReadTimeout((int) timeOut);
        for (Map.Entry<String, String> header : SHttp.getInstance().getCommonHeaders().entrySet()) {
            if (accessToken || !"Authorization".equalsIgnoreCase(header.getKey())) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try {
            if (!isGet()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                writeBody(connection, all, query);
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new HttpStatusException(status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    static String queryString(Map<String, String> map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    abstract boolean isGet();

    /** POST body: the form, or multipart in PostRequest. */
    void writeBody(HttpURLConnection connection, Map<String, String> form, String query) throws IOException {
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        connection.getOutputStream().write(query.getBytes(StandardCharsets.UTF_8));
    }

    private <T> T parse(String body, Type type, boolean anyData) throws ApiException {
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        int code = envelope.get("code").getAsInt();
        JsonElement msgElement = envelope.get("msg");
        String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
        if (code != 0) {
            throw new ApiException(code, msg);
        }
        JsonElement data = envelope.get("data");
        boolean noData = data == null || data.isJsonNull();
        if (type == String.class) {
            return (T) (noData ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (raw == ApiResult.class) {
            ApiResult<Object> result = new ApiResult<>();
            result.setCode(code);
            result.setMsg(msg);
            result.setData(noData ? null : GSON.fromJson(data, Object.class));
            return (T) result;
        }
        T result = null;
        try {
            result = noData ? null : GSON.fromJson(data, type);
        } catch (RuntimeException e) {
            if (!anyData) {
                throw e;
            }
        }
        if (result == null) {
            // No data: an empty list or an empty object.
            result = GSON.fromJson(Collection.class.isAssignableFrom(raw) ? "[]" : "{}", type);
        }
        return result;
    }

    /** An HTTP status of 400 or more. */
    static final class HttpStatusException extends IOException {
        HttpStatusException(int status) {
            super("HTTP " + status);
        }
    }
}
