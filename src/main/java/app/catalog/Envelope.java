package app.catalog;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.signum;
import static java.lang.Math.sin;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Piecewise-linear curve over sorted keys. The kind chosen at construction decides whether values,
 * keys and areas hold arrays or Strings.
 */
public final class Envelope {
	/** @see #values */
	public static final int VALUES = 1;

	public final int kind;

	public int mode;

	/**
	 * Type: float[] for {@link #VALUES}, otherwise String.
	 */
	public Serializable values;

	/**
	 * Sorted key positions.
	 *
	 * Type: double[] for {@link #VALUES}, otherwise String.
	 */
	public Serializable keys;

	/**
	 * Accumulated integral at each key, used by {@link #integrate(double)}.
	 */
	public Serializable areas;

	/**
	 * Only VALUES holds arrays. For other kinds, the array casts in the methods below throw
	 * ClassCastException.
	 */
	public Envelope(int kind) {
		this.kind = kind;
		switch (kind) {
		case VALUES:
			values = new float[0];
			keys = new double[0];
			return;
		default:
			mode = -1;
			values = "";
			keys = "";
			areas = "";
			return;
		}
	}

	public void insertKey(double position, float value) {
		final int newSize = ((float[]) values).length + 1;
		// Insert position in sorted order, shift following keys to the right and
		// store position and value in the created place
		int insert = Arrays.binarySearch((double[]) keys, position);
		if (insert < 0)
			insert = -insert - 1;
		keys = Arrays.copyOf((double[]) keys, newSize);
		values = Arrays.copyOf((float[]) values, newSize);
		System.arraycopy(keys, insert, keys, insert + 1, newSize - insert - 1);
		System.arraycopy(values, insert, values, insert + 1, newSize - insert - 1);
		((double[]) keys)[insert] = position;
		((float[]) values)[insert] = value;
		// Every insert refills areas with the running area under the curve at each key.
		final double[] k = (double[]) keys;
		final float[] v = (float[]) values;
		final double[] area = new double[newSize];
		for (int i = 1; i < newSize; i++)
			area[i] = area[i - 1] + (k[i] - k[i - 1]) * (v[i] + v[i - 1]) / 2;
		areas = area;
	}

	public double evaluate(double position) {
		// Kept strictly inside (0, 1), unlike integrate. With end keys at 0 and 1, a clamped
		// position therefore lies between two keys rather than on one.
		if (position <= 0)
			position = 0.00001;
		else if (position >= 1)
			position = 0.999999;
		final int keyIndex = Arrays.binarySearch((double[]) keys, position);
		double result = 0;
		if (keyIndex >= 0)
			result = ((float[]) values)[keyIndex];
		else {
			// This is the insertion point plus one, so [insertIndex-2] and [insertIndex-1] are the
			// keys either side of position. A position with no key on one side indexes outside the
			// arrays.
			final int insertIndex = -keyIndex;
			final float deltaY = ((float[]) values)[insertIndex - 1]
					- ((float[]) values)[insertIndex - 2];
			final double deltaX = ((double[]) keys)[insertIndex - 1]
					- ((double[]) keys)[insertIndex - 2];
			// slope of the segment
			final double theta = deltaY / deltaX;
			final double b = ((float[]) values)[insertIndex - 2]
					- theta * ((double[]) keys)[insertIndex - 2];
			// Example: keys {0, 1}, values {2, 4}, position 0.5 gives theta 2, b 2, result 3.
			result = position * theta + b;
		}
		return result;
	}

	public double integrate(double position) {
		if (position < 0)
			position = 0;
		else if (position > 1)
			position = 1;
		final int keyIndex = Arrays.binarySearch((double[]) keys, position);
		double result = 1;
		// On an exact key hit, index 0 falls through to the else and gives 0, and any later index
		// gives the stored sum at that key.
		if (keyIndex > 0)
			result = ((double[]) areas)[keyIndex];
		else if (keyIndex != 0) {
			final int insertIndex = -keyIndex;
			final float deltaY = ((float[]) values)[insertIndex - 1]
					- ((float[]) values)[insertIndex - 2];
			final double deltaX = ((double[]) keys)[insertIndex - 1]
					- ((double[]) keys)[insertIndex - 2];
			// slope of the segment
			final double theta = deltaY / deltaX;
			final double b = ((float[]) values)[insertIndex - 2]
					- theta * ((double[]) keys)[insertIndex - 2];
			// To the stored sum at the lower key, add the area under the segment from that key to
			// position. Example: keys {0, 1}, values {2, 4}, position 0.5: 0 + 0.5*2 + 2*0.25/2 =
			// 1.25.
			result = (((double[]) areas)[insertIndex - 2] + (position - ((double[]) keys)[insertIndex - 2]) * b + theta
					* (position * position - ((double[]) keys)[insertIndex - 2] * ((double[]) keys)[insertIndex - 2]) / 2);
		}
		else
			result = 0;
		return result;
	}

	/**
	 * Phase is integrate(position), one cycle per unit. Mode 0 and mode -1 both fall through to
	 * sine.
	 */
	public double waveform(double position) {
		switch (mode) {
		case 1:
			return signum(0.5 - integrate(position) % 1);
		case 2:
			return 1 - abs((integrate(position) * 4 + 1) % 4 - 2);
		case 3:
			return (integrate(position) * 2 + 1) % 2 - 1;
		case 4:
			 return 1 - (integrate(position) * 2 + 1) % 2;
		case 5:
			return cos(integrate(position) * 2 * PI);
		case 6:
			final double si = 1 - abs(integrate(position) * 4 % 4 - 2);
			return si * si;
		default:
			return sin(integrate(position) * 2 * PI);
		}
	}

	@Override
	public String toString() {
		switch (kind) {
		case VALUES:
			return "pos =" + Arrays.toString((double[]) keys) + " period="
					+ Arrays.toString((float[]) values);
		default:
			return super.toString();
		}
	}
}
