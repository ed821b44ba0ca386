/*
 * Runs one deferred action on an EmulatorActivity chosen by mode: 0 runs the emulator only while
 * the activity is active and has an emulator, 1 finishes the activity, and any other mode resumes
 * the emulator only when it exists and the render thread is alive.
 */
package app.input.handlers;

import com.ralvelia.raui.Emulator;
import com.ralvelia.raui.ui.activity.EmulatorActivity;

public final class EmulatorTask implements Runnable {
    public final int mode;

    public final EmulatorActivity activity;

    public EmulatorTask(EmulatorActivity emulatorActivity, int kind) {
        this.mode = kind;
        this.activity = emulatorActivity;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                EmulatorActivity activity = this.activity;
                if(activity.active) {
                    Emulator emulator = activity.emulator;
                    if(emulator != null) {
                        emulator.run();
                    }
                }
                break;
            }
            case 1: {
                this.activity.finish();
                break;
            }
            default: {
                EmulatorActivity activity = this.activity;
                if(activity.emulator != null) {
                    Thread thread = activity.renderThread;
                    if(thread != null && thread.isAlive()) {
                        // MainResultHandler.showQuitConfirm passes mode 1 as the Yes action and
                        // mode 2 as the No action, so No undoes the pause it made.
                        activity.emulator.resume();
                    }
                }
            }
        }
    }
}
