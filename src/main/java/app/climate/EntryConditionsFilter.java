/*
 * Holds one integer filter value for entry conditions that callers can read, change and test; any
 * non-zero value counts as set.
 */
package app.climate;

/**
 * Value 0 means unset, since isSet reports only non-zero values.
 */
public class EntryConditionsFilter {
	
	private int value;
	
	public EntryConditionsFilter(int value) {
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
}
