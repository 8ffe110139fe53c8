// Stand-in for the SHttp library's SDK helper (com.songbai.shttp.SHttpSDK): keeps the in-flight
// calls so that cancelAll can dispose them (which also disconnects their connections).
package com.songbai.shttp;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.Disposable;

public final class SHttpSDK {
    private static final Set<Disposable> CALLS = new LinkedHashSet<>();

    private SHttpSDK() {
    }

    public static synchronized void addCall(Disposable call) {
        CALLS.add(call);
    }

    public static synchronized void removeCall(Disposable call) {
        CALLS.remove(call);
    }

    public static void cancelAll() {
        List<Disposable> calls;
        synchronized (SHttpSDK.class) {
            calls = new ArrayList<>(CALLS);
            CALLS.clear();
        }
        for (Disposable call : calls) {
            call.dispose();
        }
    }
}
