/*
 * Ending the mode passes this mode back to the given callback's onDestroyActionMode, and the mode
 * itself keeps no state.
 */
package app.actionmode;

/** An action mode that ends by telling its callback. */
public class ActionMode {
    public interface Callback {
        void onDestroyActionMode(ActionMode mode);
    }

    public void finish(Callback callback) {
        callback.onDestroyActionMode(this);
    }
}
