// Stand-in for the SHttp library's POST request (com.songbai.shttp.request.PostRequest): params as
// a form, or multipart/form-data when files are added.
package com.songbai.shttp.request;

import com.songbai.shttp.callback.impl.IProgressResponseCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PostRequest extends BaseRequest<PostRequest> {
    private final List<String> mFileKeys = new ArrayList<>();
    private final List<File> mFiles = new ArrayList<>();
    private final List<IProgressResponseCallBack> mFileCallBacks = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest uploadFile(String key, File file, IProgressResponseCallBack callBack) {
        return uploadFiles(key, Collections.singletonList(file), callBack);
    }

    public PostRequest uploadFiles(String key, List<File> files, IProgressResponseCallBack callBack) {
        for (File file : files) {
            mFileKeys.add(key);
            mFiles.add(file);
            mFileCallBacks.add(callBack);
        }
        return this;
    }

    @Override
    boolean isGet() {
        return false;
    }

    @Override
    void writeBody(HttpURLConnection connection, Map<String, String> form, String query) throws IOException {
        if (mFiles.isEmpty()) {
            super.writeBody(connection, form, query);
            return;
        }
        String boundary = "----shttp" + System.nanoTime();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            write(head, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n");
        }
        OutputStream out = connection.getOutputStream();
        out.write(head.toByteArray());
        for (int i = 0; i < mFiles.size(); i++) {
            File file = mFiles.get(i);
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + mFileKeys.get(i)
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            long total = file.length();
            long written = 0;
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (mFileCallBacks.get(i) != null) {
                        mFileCallBacks.get(i).onResponseProgress(written, total, written == total);
                    }
                }
            }
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
