/*
 * Lazily created singleton that maps a SelectionEvent to a platform sound effect through
 * AudioManager.
 */
package selection;

import android.content.Context;
import android.media.AudioManager;

/** Plays the UI sound of a selection event. */
public final class SelectionLogger {
    public static SelectionLogger instance;

    public final AudioManager audioManager;

    public SelectionLogger(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized SelectionLogger getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to the calling
            // activity.
            instance = new SelectionLogger(context.getApplicationContext());
        }
        return instance;
    }

    public void log(SelectionEvent event) {
        // Any event other than CONFIRM_SELECTION, null included, plays the focus-navigation sound.
        audioManager.playSoundEffect(event == SelectionEvent.CONFIRM_SELECTION
                ? AudioManager.FX_KEY_CLICK : AudioManager.FX_FOCUS_NAVIGATION_DOWN);
    }
}
