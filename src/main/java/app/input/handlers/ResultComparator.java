package app.input.handlers;

import app.catalog.CoreEntry;
import com.ralvelia.raui.ui.activity.BenchmarkActivity;
import com.ralvelia.raui.ui.activity.GameSweepCaptureActivity;
import com.ralvelia.raui.ui.activity.GameTestActivity;

import java.util.Comparator;

/**
 * Orders CoreEntry items. Mode 1 sorts by ascending index; every other mode sorts by core name.
 */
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
                int none = BenchmarkActivity.NONE;
                // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
                result = ((CoreEntry)left).core.name().compareTo(((CoreEntry)right).core.name());
                break;
            }
            case 1: {
                int none2 = GameSweepCaptureActivity.NONE;
                int index = ((CoreEntry)left).index;
                int index2 = ((CoreEntry)right).index;
                if(index == index2) {
                    return 0;
                }
                // Compares instead of subtracting, which could overflow for far-apart indexes such
                // as Integer.MIN_VALUE and 1.
                return index >= index2 ? 1 : -1;
            }
            default: {
                int defaultState = GameTestActivity.DEFAULT_VALUE;
                result = ((CoreEntry)left).core.name().compareTo(((CoreEntry)right).core.name());
            }
        }
        return result;
    }
}
