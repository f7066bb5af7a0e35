/*
 * Re-exports three generated array resource ids as constants, so callers can use them without
 * importing R.
 */
package common;

import de.lanrarel.travelwizard.R;

/**
 * Holds generated array ids. They can change between builds, so never persist them.
 */
public final class ArrayIds {
	public static final int months = R.array.months;
	public static final int regionNames = R.array.region_names;
	public static final int sortOptions = R.array.sort_options;
}
