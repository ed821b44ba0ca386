/*
 * Runs one deferred action chosen by kind: kinds 0 to 2 treat the target as a BenchmarkActivity
 * and start the next benchmark, run its emulator or finish it, and any other kind treats the
 * target as a GamepadInputController whose hold task has fired and asks its result handler to show
 * the quit confirmation.
 */
package app.input.handlers;

import app.input.GamepadInputController;
import com.ralvelia.raui.ui.activity.BenchmarkActivity;

public final class BenchmarkTask implements Runnable {
    public final int kind;
    public final Object target;

    public BenchmarkTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((BenchmarkActivity) target).runNextBenchmark();
                break;
            case 1:
                ((BenchmarkActivity) target).emulator.run();
                break;
            case 2:
                ((BenchmarkActivity) target).finish();
                break;
            default:
                GamepadInputController controller = (GamepadInputController) target;
                // Drops the controller's reference to this pending hold task before the dialog is
                // shown.
                controller.modeHoldTask = null;
                MainResultHandler sink = controller.resultHandler;
                if (sink != null) {
                    sink.showQuitConfirm();
                }
                break;
        }
    }
}
