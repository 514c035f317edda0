/*
 * Keeps named values per thread; each thread lazily gets its own empty map, so values put on one
 * thread never show on another.
 */
package kd.bos.mservice.sdk.thread;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前线程携带的值，其他线程看不到
 */
public class InnerThreadTruck {
    private static final ThreadLocal<Map<String, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

    public static Object get(String key) {
        return VALUES.get().get(key);
    }

    public static void put(String key, Object value) {
        VALUES.get().put(key, value);
    }

    /**
     * Only the key is removed; the thread's map itself stays.
     */
    public static void remove(String key) {
        VALUES.get().remove(key);
    }
}
