// Stand-in for AndroidUtilCode (com.blankj:utilcode) BusUtils: delivers post(tag, arg) on the
// posting thread to the public @BusUtils.Bus(tag = ...) methods of registered objects, found by
// reflection, in registration order.
package com.blankj.utilcode.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BusUtils {

    /** Registered objects, in registration order, each once. */
    private static final CopyOnWriteArrayList<Object> REGISTERED = new CopyOnWriteArrayList<>();

    private BusUtils() {
    }

    public static void register(Object bus) {
        REGISTERED.addIfAbsent(bus);
    }

    public static void unregister(Object bus) {
        REGISTERED.remove(bus);
    }

    public static void post(String tag, Object arg) {
        for (Object target : REGISTERED) {
            for (Method method : target.getClass().getMethods()) {
                Bus bus = method.getAnnotation(Bus.class);
                if (bus != null && bus.tag().equals(tag)) {
                    invoke(target, method, arg);
                }
            }
        }
    }

    private static void invoke(Object target, Method method, Object arg) {
        try {
            method.invoke(target, arg);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only a tag exists here. The library's annotation also declares sticky, threadMode and
     * priority, which this stub neither accepts nor honours.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Bus {
        String tag();
    }
}
