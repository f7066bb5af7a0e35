/*
 * Wraps one integer code, with zero meaning unset, so the search query skips a zero image.
 */
package app.climate;

public class ImageFilter {
	private int value;
	public ImageFilter(int value) {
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
