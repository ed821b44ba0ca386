package app.recycler;

import android.database.Observable;

/** The adapter's observers; each is told of a change by running it. */
public final class ItemObservable extends Observable<Runnable> {
}
