/*
 * Exposes a map from each class to its instances, held by int key.
 */
package app.registry.component;

import android.util.SparseArray;

import java.util.HashMap;

public interface InstanceRegistry {
    HashMap<Class, SparseArray<Object>> getInstanceMap();
}
