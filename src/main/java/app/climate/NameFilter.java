/*
 * Wraps a region name index, with zero meaning unset. getName uses the value as a position in the
 * regionNames string array, so it must be a valid index there.
 */
package app.climate;

import android.content.Context;

import common.ArrayIds;

public class NameFilter {
	
	private int value;
	
	public NameFilter(int value) {
		super();
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	public boolean isSet() {
		return this.value != 0;
	}
	public void setValue(int value) {
		this.value = value;
	}
	
	public String getName(Context context) {
		return context.getResources().getStringArray(ArrayIds.regionNames)[this.value];
	}
}
