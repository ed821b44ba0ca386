/*
 * An immutable grouping of the global, emulator and game ConfigMap layers plus an integer kind. It
 * only keeps the references and does no lookup or merging itself.
 */
package app.layers;

import config.ConfigMap;

/** The global, emulator and game key layers of one hardware input configuration. */
public final class ConfigLayers {
    public final ConfigMap globalLayer;
    public final ConfigMap emulatorLayer;
    public final ConfigMap gameLayer;
    public final int kind;

    public ConfigLayers(ConfigMap globalLayer, ConfigMap emulatorLayer, ConfigMap gameLayer, int kind) {
        this.globalLayer = globalLayer;
        this.emulatorLayer = emulatorLayer;
        this.gameLayer = gameLayer;
        this.kind = kind;
    }
}
