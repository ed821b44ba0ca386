/*
 * Exposes one mutable map of untyped keys and values that every caller shares.
 */
package app.extras;

import java.util.LinkedHashMap;

/** Keyed extras, kept in insertion order. */
public class ExtrasMap {
    public final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>();
}
