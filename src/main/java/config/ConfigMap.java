/*
 * Wraps one config value with an int kind tag. The capacity constructor makes kind 1 holding an
 * empty SparseArray of KeyAction, which put fills and isEmpty inspects; the other constructors
 * store whatever object is given.
 */
package config;

import android.util.SparseArray;
import android.view.ViewGroup;

import app.input.KeyAction;

import java.util.List;

/**
 * Holder of one value and its kind: a key layer (a SparseArray of KeyAction by key code), a list
 * of KeyCombo, or any object that a caller hands on.
 */
public final class ConfigMap {
    public final int kind;
    public final Object data;

    public ConfigMap(int capacity) {
        this(1, new SparseArray<KeyAction>(capacity));
    }

    public ConfigMap(Object data) {
        this(0, data);
    }

    public ConfigMap(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    /** Binds keyCode to a button action (type 1) on the given port. */
    public void put(int keyCode, int port, int buttonMask) {
        ((SparseArray<KeyAction>) data).put(keyCode, new KeyAction(port, 1, buttonMask, 0));
    }

    public boolean isEmpty() {
        // A List answers through its own isEmpty, and every other value is treated as a
        // SparseArray, so it must be one.
        return data instanceof List ? ((List) data).isEmpty() : ((SparseArray) data).size() == 0;
    }

    public static ConfigMap fromGroup(ViewGroup group) {
        return new ConfigMap(26, group);
    }
}
