/*
 * Wraps an ICache in a dynamic proxy whose every call runs under one static lock, shared by all
 * proxy instances. getProxy exposes only the interfaces that the target's class declares directly.
 */
package com.taldabex.dealer.dbcache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 缓存代理，所有调用串行执行
 *
 */
public class GLCacheProxy implements InvocationHandler {

    private static final Object LOCK = new Object();

    private final ICache target;

    public GLCacheProxy(ICache target) {
        this.target = target;
    }

    public Object getProxy() {
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        synchronized (LOCK) {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping the reflective wrapper makes callers see the cache's own exception.
                throw e.getCause();
            }
        }
    }
}
