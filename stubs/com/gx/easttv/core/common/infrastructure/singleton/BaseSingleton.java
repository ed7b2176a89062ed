// Stand-in for the easttv core (com.gx.easttv): one lazily created instance per subclass.
package com.gx.easttv.core.common.infrastructure.singleton;

import java.util.HashMap;
import java.util.Map;

public class BaseSingleton {

    private static final Map<Class<?>, BaseSingleton> INSTANCES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends BaseSingleton> T getInstance(Class<T> clazz) {
        synchronized (INSTANCES) {
            BaseSingleton instance = INSTANCES.get(clazz);
            if (instance == null) {
                try {
                    instance = clazz.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + clazz.getName(), e);
                }
                INSTANCES.put(clazz, instance);
            }
            return (T) instance;
        }
    }
}
