package store;

import java.util.HashMap;

/** A cache shared by a parcel region and its children, keyed by name. */
public final class ParcelStore extends HashMap<String, Object> {
}
