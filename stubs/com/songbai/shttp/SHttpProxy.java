// Stand-in for the SHttp library's interface proxy (com.songbai.shttp.SHttpProxy): builds an
// interface whose methods carry @NetMethod into POST requests returning Observables.
package com.songbai.shttp;

import com.songbai.shttp.annotation.NetMethod;
import com.songbai.shttp.request.PostRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

public final class SHttpProxy {
    private SHttpProxy() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T proxy(final Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                NetMethod netMethod = method.getAnnotation(NetMethod.class);
                PostRequest request = SHttp.post(netMethod.Url()).accessToken(netMethod.AccessToken());
                // Arguments are bound to the names by position.
                String[] names = netMethod.ParameterNames();
                for (int i = 0; args != null && i < names.length && i < args.length; i++) {
                    request.params(names[i], args[i]);
                }
                Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                return request.toObservable(type, false);
            }
        });
    }
}
