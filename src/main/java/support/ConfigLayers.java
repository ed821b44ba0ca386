package support;

import android.view.View;

import java.util.ArrayList;

/** RecyclerView's child helper: its callback, the hidden child indexes and the hidden views. */
public final class ConfigLayers {
    public final Object callback;
    public final Object extras;
    public final ArrayList<View> hiddenViews = new ArrayList<>();

    public ConfigLayers(Object callback, Object extras) {
        this.callback = callback;
        this.extras = extras;
    }

    /** The view is no longer hidden. */
    public void releaseView(View view) {
        hiddenViews.remove(view);
    }
}
