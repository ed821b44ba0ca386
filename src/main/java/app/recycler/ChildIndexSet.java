/*
 * Packs up to 64 flags into one long, where bit n stands for index n.
 */
package app.recycler;

/** A set of child indexes (0-63) as bits; removing an index shifts the later ones down by one. */
public final class ChildIndexSet {
    public long bits;

    public boolean contains(int index) {
        return (bits & (1L << index)) != 0;
    }

    public void remove(int index) {
        long below = bits & ((1L << index) - 1);
        // For bits 0b1011 and remove(1), below is 0b1 and above is (0b1011>>>2)<<1 = 0b100, giving
        // 0b101. The 63 guard is needed because Java masks a shift of 64 to 0, which would keep
        // every bit.
        long above = index >= 63 ? 0 : (bits >>> (index + 1)) << index;
        bits = below | above;
    }
}
