// Stand-in for the com.tmsdk SDK class com.tmsdk.ManagerCreator (ad and reward SDK, not rebuilt here).
package com.tmsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one instance of each manager class (CoinManager, AdManager).
 */
public class ManagerCreator {

    private static final Map<Class<?>, Object> managers = new HashMap<>();

    /**
     * The manager of the given class, created on first use; null if it can't be created.
     */
    public static synchronized <T> T getManager(Class<T> managerClass) {
        Object manager = managers.get(managerClass);
        if (manager == null) {
            try {
                manager = managerClass.newInstance();
            } catch (Exception e) {
                return null;
            }
            managers.put(managerClass, manager);
        }
        return managerClass.cast(manager);
    }
}
