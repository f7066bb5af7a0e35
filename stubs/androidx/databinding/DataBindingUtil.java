// Stand-in for androidx data binding's DataBindingUtil: binds a layout's root view through the
// app's mapper, <package>.DataBinderMapperImpl, and the mappers it depends on.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

	/** The app's mapper and its dependencies, loaded on the first bind and kept. */
	private static List<DataBinderMapper> mappers;

	private static synchronized List<DataBinderMapper> mappers(View view) {
		if (mappers != null) {
			return mappers;
		}
		List<DataBinderMapper> loaded = new ArrayList<>();
		try {
			DataBinderMapper app = (DataBinderMapper) Class.forName(view.getContext().getPackageName() + ".DataBinderMapperImpl")
					.getDeclaredConstructor().newInstance();
			loaded.add(app);
			loaded.addAll(app.collectDependencies());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no data binder mapper for " + view.getContext().getPackageName(), e);
		}
		mappers = loaded;
		return mappers;
	}

	@SuppressWarnings("unchecked")
	private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
		for (DataBinderMapper mapper : mappers(root)) {
			ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
			if (binding != null) {
				return (T) binding;
			}
		}
		return null;
	}

	/** Binds a root view by its "layout/<name>_0" tag; a view without a known tag gives null. */
	@SuppressWarnings("unchecked")
	public static <T extends ViewDataBinding> T bind(View root) {
		// androidx first returns any binding already made for root, and throws
		// IllegalArgumentException where this returns null.
		Object tag = root.getTag();
		for (DataBinderMapper mapper : mappers(root)) {
			int layoutId = mapper.getLayoutId(tag instanceof String ? (String) tag : null);
			if (layoutId != 0) {
				return (T) mapper.getDataBinder(null, root, layoutId);
			}
		}
		return null;
	}

	public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
		activity.setContentView(layoutId);
		return bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), layoutId);
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(layoutId, parent, attachToParent);
		// Only the last child of parent is bound; androidx binds every view the layout added, as
		// for a <merge> root.
		return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root, layoutId);
	}
}
