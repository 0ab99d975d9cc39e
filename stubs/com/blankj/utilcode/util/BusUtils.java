// Stand-in for AndroidUtilCode (com.blankj:utilcode) BusUtils: delivers post(tag, arg) to the
// @BusUtils.Bus(tag = ...) methods of registered objects, found by reflection, on the thread their
// threadMode names, higher priority first.
package com.blankj.utilcode.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BusUtils {

    /** Registered objects, in registration order, each once. */
    private static final Map<Object, Boolean> REGISTERED = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final List<Object> ORDER = new ArrayList<>();
    private static final Map<Class<?>, List<Method>> METHODS = new HashMap<>();

    private static ExecutorService sIo;
    private static ExecutorService sCpu;
    private static ExecutorService sCached;
    private static ExecutorService sSingle;

    private BusUtils() {
    }

    public static void register(Object bus) {
        if (bus == null) {
            return;
        }
        synchronized (ORDER) {
            if (REGISTERED.put(bus, Boolean.TRUE) == null) {
                ORDER.add(bus);
            }
        }
    }

    public static void unregister(Object bus) {
        if (bus == null) {
            return;
        }
        synchronized (ORDER) {
            if (REGISTERED.remove(bus) != null) {
                for (int i = 0; i < ORDER.size(); i++) {
                    if (ORDER.get(i) == bus) {
                        ORDER.remove(i);
                        break;
                    }
                }
            }
        }
    }

    public static void post(String tag, Object arg) {
        if (tag == null) {
            return;
        }
        List<Object> targets;
        synchronized (ORDER) {
            targets = new ArrayList<>(ORDER);
        }
        List<Delivery> deliveries = new ArrayList<>();
        for (Object target : targets) {
            for (Method method : busMethods(target.getClass())) {
                Bus bus = method.getAnnotation(Bus.class);
                if (tag.equals(bus.tag()) && accepts(method, arg)) {
                    deliveries.add(new Delivery(target, method, bus));
                }
            }
        }
        // Stable sort: equal priorities keep registration order.
        Collections.sort(deliveries, (a, b) -> Integer.compare(b.bus.priority(), a.bus.priority()));
        for (Delivery delivery : deliveries) {
            dispatch(delivery, arg);
        }
    }

    private static List<Method> busMethods(Class<?> cls) {
        synchronized (METHODS) {
            List<Method> found = METHODS.get(cls);
            if (found == null) {
                found = new ArrayList<>();
                for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Method m : c.getDeclaredMethods()) {
                        if (m.isAnnotationPresent(Bus.class) && m.getParameterTypes().length <= 1
                                && !overridden(found, m)) {
                            m.setAccessible(true);
                            found.add(m);
                        }
                    }
                }
                METHODS.put(cls, found);
            }
            return found;
        }
    }

    private static boolean overridden(List<Method> found, Method m) {
        for (Method f : found) {
            if (f.getName().equals(m.getName())
                    && java.util.Arrays.equals(f.getParameterTypes(), m.getParameterTypes())) {
                return true;
            }
        }
        return false;
    }

    private static boolean accepts(Method method, Object arg) {
        Class<?>[] params = method.getParameterTypes();
        if (params.length == 0) {
            return true;
        }
        Class<?> type = box(params[0]);
        return arg == null ? !params[0].isPrimitive() : type.isInstance(arg);
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    private static void dispatch(final Delivery delivery, final Object arg) {
        Runnable call = () -> invoke(delivery, arg);
        switch (delivery.bus.threadMode()) {
            case MAIN:
                Utils.runOnUiThread(call);
                break;
            case IO:
                executor(ThreadMode.IO).execute(call);
                break;
            case CPU:
                executor(ThreadMode.CPU).execute(call);
                break;
            case CACHED:
                executor(ThreadMode.CACHED).execute(call);
                break;
            case SINGLE:
                executor(ThreadMode.SINGLE).execute(call);
                break;
            case POSTING:
            default:
                call.run();
                break;
        }
    }

    private static void invoke(Delivery delivery, Object arg) {
        // Unregistered since the post: not delivered.
        if (!REGISTERED.containsKey(delivery.target)) {
            return;
        }
        try {
            if (delivery.method.getParameterTypes().length == 0) {
                delivery.method.invoke(delivery.target);
            } else {
                delivery.method.invoke(delivery.target, arg);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static synchronized ExecutorService executor(ThreadMode mode) {
        switch (mode) {
            case IO:
                if (sIo == null) sIo = Executors.newFixedThreadPool(
                        2 * Runtime.getRuntime().availableProcessors() + 1, daemon("BusUtils-io"));
                return sIo;
            case CPU:
                if (sCpu == null) sCpu = Executors.newFixedThreadPool(
                        Runtime.getRuntime().availableProcessors() + 1, daemon("BusUtils-cpu"));
                return sCpu;
            case SINGLE:
                if (sSingle == null) sSingle = Executors.newSingleThreadExecutor(daemon("BusUtils-single"));
                return sSingle;
            case CACHED:
            default:
                if (sCached == null) sCached = Executors.newCachedThreadPool(daemon("BusUtils-cached"));
                return sCached;
        }
    }

    private static java.util.concurrent.ThreadFactory daemon(final String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    private static final class Delivery {
        final Object target;
        final Method method;
        final Bus bus;

        Delivery(Object target, Method method, Bus bus) {
            this.target = target;
            this.method = method;
            this.bus = bus;
        }
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Bus {
        String tag();

        boolean sticky() default false;

        ThreadMode threadMode() default ThreadMode.POSTING;

        int priority() default 0;
    }

    public enum ThreadMode {
        MAIN, IO, CPU, CACHED, SINGLE, POSTING
    }
}
