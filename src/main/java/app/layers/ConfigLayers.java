package app.layers;

/** The global, emulator and game key layers of one hardware input configuration. */
public final class ConfigLayers {
    public final Object globalLayer;
    public final Object emulatorLayer;
    public final Object gameLayer;
    public final int kind;

    public ConfigLayers(Object globalLayer, Object emulatorLayer, Object gameLayer, int kind) {
        this.globalLayer = globalLayer;
        this.emulatorLayer = emulatorLayer;
        this.gameLayer = gameLayer;
        this.kind = kind;
    }
}
