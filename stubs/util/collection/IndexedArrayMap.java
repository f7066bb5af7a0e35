// Stand-in for androidx's SimpleArrayMap: a map that keeps its entries in insertion order and
// reads them by index.
package util.collection;

import java.util.ArrayList;
import java.util.List;

public class IndexedArrayMap<K, V> {

	private final List<K> keys;
	private final List<V> values;

	public IndexedArrayMap() {
		this(0);
	}

	public IndexedArrayMap(int capacity) {
		keys = new ArrayList<>(capacity);
		values = new ArrayList<>(capacity);
	}

	/** Sets the value of a key; a new key goes to the end. Returns the value it replaced. */
	public V put(K key, V value) {
		int index = keys.indexOf(key);
		if (index < 0) {
			// New keys are appended, so indexes follow insertion order; androidx's SimpleArrayMap
			// orders its entries by key hash instead.
			keys.add(key);
			values.add(value);
			return null;
		}
		return values.set(index, value);
	}

	public int size() {
		return keys.size();
	}

	public K keyAt(int index) {
		return keys.get(index);
	}

	public V valueAt(int index) {
		return values.get(index);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("{");
		for (int i = 0; i < size(); i++) {
			text.append(i > 0 ? ", " : "").append(keys.get(i)).append('=').append(values.get(i));
		}
		return text.append('}').toString();
	}
}
