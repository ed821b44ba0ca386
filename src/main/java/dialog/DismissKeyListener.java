package dialog;

import android.view.KeyEvent;
import android.view.View;

// Dismisses the dialog when the gamepad START button is pressed.
public final class DismissKeyListener implements View.OnKeyListener {
    public final ArcadeDialog dialog;

    public DismissKeyListener(ArcadeDialog arcadeDialog) {
        this.dialog = arcadeDialog;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-down of BUTTON_START dismisses; the matching key-up is ignored.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            this.dialog.dismiss();
        }
        // Returns false, so the key is never consumed here.
        return false;
    }
}
