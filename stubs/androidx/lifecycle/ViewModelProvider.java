// Stand-in for androidx's ViewModelProvider: one view model of each class per owner, made on
// first request with its no-argument constructor.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProvider {

	/**
	 * Keyed by owner object, so a recreated activity gets new models, unlike androidx.
	 */
	private static final Map<Object, Map<Class<?>, ViewModel>> stores = new WeakHashMap<>();

	private final Map<Class<?>, ViewModel> store;

	public ViewModelProvider(Object owner) {
		synchronized (stores) {
			store = stores.computeIfAbsent(owner, o -> new HashMap<>());
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends ViewModel> T get(Class<T> modelClass) {
		return (T) store.computeIfAbsent(modelClass, c -> {
			try {
				return modelClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("cannot create " + modelClass, e);
			}
		});
	}
}
