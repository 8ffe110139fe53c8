// Stand-in for the SHttp library's Gson disk converter (com.songbai.shttp.cache.converter.GsonDiskConverter):
// reads and writes cached response data as JSON.
package com.songbai.shttp.cache.converter;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class GsonDiskConverter {
    private final Gson mGson = new Gson();

    /** The cached object, or null when it can't be read as the type. */
    public <T> T load(InputStream source, Type type) {
        try (Reader reader = new InputStreamReader(source, StandardCharsets.UTF_8)) {
            return mGson.fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean writer(OutputStream sink, Object data) {
        try (Writer writer = new OutputStreamWriter(sink, StandardCharsets.UTF_8)) {
            mGson.toJson(data, writer);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
