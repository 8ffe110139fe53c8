// Stand-in for the SHttp library's callback base (com.songbai.shttp.callback): the data type is
// the type argument given by the caller's (anonymous) subclass.
package com.songbai.shttp.callback;

import com.songbai.shttp.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.disposables.Disposable;

public abstract class CallBack<T> {

    /** Called on the calling thread when the request starts; request cancels it. */
    public void onStart(Disposable request) {
    }

    /** Called before the result or the error is delivered. */
    public void onEnd() {
    }

    public abstract void onSuccess(T t) throws Throwable;

    public abstract void onError(ApiException e);

    /** true: any data is accepted (a String gets the data's JSON text; a bean that can't be read is empty). */
    public boolean acceptsAnyData() {
        return false;
    }

    public Type getType() {
        for (Class<?> c = getClass(); c != null && c != CallBack.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(argument instanceof java.lang.reflect.TypeVariable)) {
                    return argument;
                }
            }
        }
        return String.class;
    }
}
