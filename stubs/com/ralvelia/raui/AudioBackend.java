/*
 * Stand-in for the native audio device of the emulator engine: it opens and closes nothing but
 * keeps its state.
 */
package com.ralvelia.raui;

public class AudioBackend {
    public boolean open;
    public int device;

    public boolean init(int device) {
        this.device = device;
        open = true;
        return true;
    }

    public void term() {
        open = false;
    }
}
