package app.recycler;

import android.database.Observable;

/** The adapter's observers; each is told of a change by running it. */
public final class ItemObservable extends Observable<Runnable> {
    public void notifyChanged() {
        for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).run();
    }
}
