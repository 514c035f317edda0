/*
 * Loads named implementations of an interface from classpath property files and gives out one
 * shared instance per name. One factory per interface is cached in a static map. Its constructor
 * merges every matching file found through the interface's class loader. getExtension builds an
 * instance by reflection on first request and caches it, so repeated calls return the same object.
 */
package kd.bos.mservice.sdk.extension;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 接口的具名扩展：调用方在 classpath 的 META-INF/mservice/接口全名 文件中按 name=实现类 注册。
 * Each named class is created once, with its no-argument constructor.
 */
public class SdkExtensionFactory<T> {
    /**
     * Process-wide and never cleared, so an interface's files are read only on its first lookup.
     */
    private static final Map<Class<?>, SdkExtensionFactory<?>> FACTORIES = new ConcurrentHashMap<>();

    private final Class<T> type;
    private final Properties classNames = new Properties();
    private final Map<String, T> instances = new ConcurrentHashMap<>();

    private SdkExtensionFactory(Class<T> type) {
        this.type = type;
        try {
            Enumeration<URL> files = type.getClassLoader().getResources("META-INF/mservice/" + type.getName());
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    // Files are merged into one table, so a name registered in several files keeps
                    // the value from the last one loaded.
                    classNames.load(in);
                }
            }
        } catch (IOException e) {
            // Rethrown unchecked, so the failure reaches the caller of getExtensionFacotry and no
            // factory is cached for the type.
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> SdkExtensionFactory<T> getExtensionFacotry(Class<T> type) {
        return (SdkExtensionFactory<T>) FACTORIES.computeIfAbsent(type, t -> new SdkExtensionFactory<>(type));
    }

    public boolean existsExtension(String name) {
        // Checks only that the name is registered, not that its class can be loaded.
        return classNames.containsKey(name);
    }

    public T getExtension(String name) {
        // A failed creation stores nothing, so a later call tries again.
        return instances.computeIfAbsent(name, this::create);
    }

    private T create(String name) {
        String className = classNames.getProperty(name);
        if (className == null) {
            throw new IllegalArgumentException("No extension " + name + " of " + type.getName());
        }
        try {
            // Whitespace around the class name is trimmed. A class that is not of the type throws
            // ClassCastException unwrapped, and one without a usable no-argument constructor gets
            // the IllegalStateException below.
            return type.cast(Class.forName(className.trim(), true, type.getClassLoader()).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create extension " + name + " of " + type.getName(), e);
        }
    }
}
