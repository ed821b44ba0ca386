/*
 * Abstract parcel region that fixes three shared stores at construction and leaves field writing,
 * child creation and field lookup to subclasses.
 */
package parcel;

import store.ParcelStore;

/** A region of a parcel written and read field by field; children share the parent's stores. */
public abstract class ParcelBase {
    /**
     * Final references, so a region keeps the same store objects for life, though their contents
     * can change.
     */
    public final ParcelStore primaryStore;
    public final ParcelStore secondaryStore;
    public final ParcelStore tertiaryStore;

    public ParcelBase(ParcelStore primaryStore, ParcelStore secondaryStore, ParcelStore tertiaryStore) {
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
        this.tertiaryStore = tertiaryStore;
    }

    public abstract void startField(int fieldId);

    public abstract ParcelBase createChild();

    public abstract boolean hasField(int fieldId);
}
