/*
 * Puts an Integer key and a String value into a raw-typed Map.
 */
package collections;

import java.util.Map;

public abstract class MapUtils {
    public static void putKeyed(Map map, Integer key, String value) {
        map.put(key, value);
    }
}
