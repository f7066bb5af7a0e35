// Stand-in for androidx's MutableLiveData: holds a value.
package androidx.lifecycle;

public class MutableLiveData<T> {

	private T value;

	/**
	 * There is no main-thread check and no observers here; androidx throws off the main thread and
	 * notifies active observers.
	 */
	public void setValue(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}
}
