package app.actionmode;

/** An action mode that ends by telling its callback. */
public class ActionMode2 {
    public interface Callback {
        void onDestroyActionMode(ActionMode2 mode);
    }

    public void finish(Callback callback) {
        callback.onDestroyActionMode(this);
    }
}
