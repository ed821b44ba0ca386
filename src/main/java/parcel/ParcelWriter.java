/*
 * Writes and scans fields in an Android Parcel, each framed by a two-int header holding a size and
 * then an id. startField reserves the size as 0, remembers the header start in positionMap and
 * back-fills the size when the next field starts. hasField walks headers from position toward end,
 * and createChild opens a nested writer on the same parcel and stores with a longer prefix.
 */
package parcel;

import math.Interpolation;

import store.ParcelStore;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelWriter extends ParcelBase {
    public final Parcel parcel;
    public final int start;
    public final int end;
    public final String prefix;
    public final SparseIntArray positionMap = new SparseIntArray();
    public int position;
    public int currentField = -1;
    public int currentFieldId = -1;

    public ParcelWriter(Parcel parcel) {
        // start is the parcel's current position and end its data size, so a scan covers
        // everything from here to the end of the data.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelStore(), new ParcelStore(), new ParcelStore());
    }

    // Writes the size of the previous field into its header, then starts a new field header.
    @Override
    public final void startField(int fieldId) {
        Parcel parcel = this.parcel;
        int fieldEnd;
        int previousField = this.currentField;
        if (previousField >= 0) {
            SparseIntArray sparseIntArray = this.positionMap;
            int fieldStart = sparseIntArray.get(previousField);
            fieldEnd = parcel.dataPosition();
            parcel.setDataPosition(fieldStart);
            // Example: if field 3's header sits at 100 and data was written up to 120, then 20
            // goes into the size slot at 100, counting the 8 header bytes, and writing resumes at
            // 120.
            parcel.writeInt(fieldEnd - fieldStart);
            parcel.setDataPosition(fieldEnd);
        }
        this.currentField = fieldId;
        this.positionMap.put(fieldId, parcel.dataPosition());
        // The size is written as 0 and filled in only by the next startField call, so the last
        // field keeps 0 until then.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    public ParcelWriter(Parcel parcel, int start, int end, String prefix, ParcelStore primaryStore, ParcelStore secondaryStore, ParcelStore tertiaryStore) {
        super(primaryStore, secondaryStore, tertiaryStore);
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.position = start;
        this.prefix = prefix;
    }

    @Override
    public final ParcelWriter createChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int childEnd = this.position;
        // Before any hasField scan moves position, the child inherits this writer's end; after a
        // scan, it is bounded by the end of the field just found.
        if (childEnd == this.start) {
            childEnd = this.end;
        }
        return new ParcelWriter(parcel, dataPosition, childEnd, Interpolation.concat(new StringBuilder(), this.prefix, "  "), this.primaryStore, this.secondaryStore, this.tertiaryStore);
    }

    // Skips forward field by field until the requested id is found; ids are compared as strings.
    @Override
    public final boolean hasField(int fieldId) {
        while (this.position < this.end) {
            int current = this.currentFieldId;
            if (current == fieldId) {
                return true;
            }
            // Ids compare as strings, so 10 sorts before 9: a search for 9 with the current id at
            // 10 keeps scanning. The starting id of -1 never stops a search, since "-" sorts
            // before digits.
            if (String.valueOf(current).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.position);
            // The size counts from the header start, so adding it to position lands on the next
            // header, while the parcel is left just after the id, at the field's data.
            this.position += this.parcel.readInt();
            this.currentFieldId = this.parcel.readInt();
        }
        if (this.currentFieldId == fieldId) {
            return true;
        }
        return false;
    }
}
