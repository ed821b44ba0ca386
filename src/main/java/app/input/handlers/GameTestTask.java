/*
 * Runs one deferred step on a GameTestActivity chosen by mode: 0 moves to the next test, 1 runs
 * the emulator, and any other value finishes the activity.
 */
package app.input.handlers;

import com.ralvelia.raui.ui.activity.GameTestActivity;

public final class GameTestTask implements Runnable {
    public final int mode;

    public final GameTestActivity activity;

    public GameTestTask(GameTestActivity activity, int kind) {
        this.mode = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        GameTestActivity activity = this.activity;
        switch(this.mode) {
            case 0: {
                activity.runNext();
                return;
            }
            case 1: {
                activity.emulator.run();
                return;
            }
            default: {
                activity.finish();
            }
        }
    }
}
