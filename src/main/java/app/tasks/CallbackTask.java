/*
 * One Runnable class does two jobs, chosen by kind. Any kind other than 13 is treated as a key
 * injection, and target is cast to match.
 */
package app.tasks;

import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;

import com.ralvelia.raui.ui.activity.EmulatorActivity;

import java.util.Locale;

/**
 * Kind 13 shows the emulator's fps on an EmulatorActivity once a second while it is active. Kind
 * 14 injects a KeyEvent, so it must run off the main thread.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 13) {
            EmulatorActivity activity = (EmulatorActivity) target;
            // Locale.US keeps the decimal separator a period, and the value is shown to one
            // decimal place.
            activity.fpsView.setText(String.format(Locale.US, "FPS: %.1f", activity.emulator.getFps()));
            activity.fpsView.setVisibility(View.VISIBLE);
            if (activity.active) {
                // The task reposts itself only while active is true, so the loop ends on the first
                // run after active turns false.
                activity.handler.postDelayed(this, 1000);
            }
        } else {
            new Instrumentation().sendKeySync((KeyEvent) target);
        }
    }
}
