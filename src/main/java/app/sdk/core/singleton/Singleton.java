/*
 * Keeps one instance per Singleton subclass in a static map, creating each lazily with its no-arg
 * constructor. getInstance is synchronized on the class, so concurrent first calls create only one
 * instance per subclass.
 */
package app.sdk.core.singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例
 */
public abstract class Singleton {

    public static final class InstanceRegistry {

        /**
         * Keyed by the concrete subclass, so each subclass gets its own entry.
         */
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

    public static synchronized <E extends Singleton> Singleton getInstance(
            Class<E> clazz) {
        if (InstanceRegistry.getInstances().containsKey(clazz)) {
            return (Singleton) InstanceRegistry.getInstances().get(clazz);
        } else {
            Singleton instance = null;
            try {
                // If reflection fails, the exception is printed, nothing is cached and null is
                // returned, so the next call tries to create the instance again.
                instance = clazz.newInstance();
                InstanceRegistry.getInstances().put(clazz, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return instance;
        }
    }
}
