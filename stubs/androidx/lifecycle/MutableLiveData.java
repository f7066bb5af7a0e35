// Stand-in for androidx's MutableLiveData: holds a value; k() is the short name of setValue.
package androidx.lifecycle;

public class MutableLiveData<T> {

	private T value;

	public void k(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}
}
