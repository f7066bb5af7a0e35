/*
 * Holds one integer continent code per region row; unlike the other filters it has no unset check.
 */
package app.climate;

class ContinentFilter {
	private int value;
	public ContinentFilter(int value) {
		super();
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	public void setValue(int value) {
		this.value = value;
	}	
}
