/*
 * Orders CoreEntry objects for sorting: mode 1 compares entry indexes numerically, and every other
 * mode compares the core names as strings.
 */
package app.input.handlers;

import app.catalog.CoreEntry;

import java.util.Comparator;

public final class ResultComparator implements Comparator {

    public final int mode;

    public ResultComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        int result;
        switch(this.mode) {
            case 0: {
                result = ((CoreEntry)left).core.name().compareTo(((CoreEntry)right).core.name());
                break;
            }
            case 1: {
                int index = ((CoreEntry)left).index;
                int otherIndex = ((CoreEntry)right).index;
                if(index == otherIndex) {
                    return 0;
                }
                // Equal indexes already returned 0, so 3 against 5 gives -1 and 5 against 3 gives
                // 1; comparing instead of subtracting cannot overflow.
                return index >= otherIndex ? 1 : -1;
            }
            default: {
                result = ((CoreEntry)left).core.name().compareTo(((CoreEntry)right).core.name());
            }
        }
        return result;
    }
}
