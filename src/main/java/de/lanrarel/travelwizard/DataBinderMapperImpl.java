/*
 * Maps Android layout resource ids and view tags to data-binding classes for three layouts. Two
 * lookups work in opposite directions. INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into a small
 * local code, and getDataBinder uses that code to pick the binding class. InnerLayoutIdLookup
 * turns a root-view tag string back into a resource id in getLayoutId. A layout is only bound when
 * its root view carries the exact tag listed for it, and other layouts are left to the mappers
 * returned by collectDependencies.
 */
package de.lanrarel.travelwizard;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityTabbedSearchChooserBinding;
import databinding.FragmentSearchChooserBinding;
import databinding.RowItemSearchChooserBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ACTIVITYTABBEDSEARCHCHOOSER = 1;

  private static final int LAYOUT_FRAGMENTSEARCHCHOOSER = 2;

  private static final int LAYOUT_ROWITEMSEARCHCHOOSER = 3;

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of these layouts".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tabbed_search_chooser, LAYOUT_ACTIVITYTABBEDSEARCHCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_chooser, LAYOUT_FRAGMENTSEARCHCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_item_search_chooser, LAYOUT_ROWITEMSEARCHCHOOSER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lets the framework consult the base adapters' mapper for layouts not listed here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_search_chooser gives 2, which selects
    // FragmentSearchChooserBinding; any other resource id gives 0 and falls through to the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTABBEDSEARCHCHOOSER: {
          // A known layout whose root tag differs from the expected string raises an exception
          // instead of returning null.
          if("layout/activity_tabbed_search_chooser_0".equals(tag)) {
            return new ActivityTabbedSearchChooserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tabbed_search_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHCHOOSER: {
          if("layout/fragment_search_chooser_0".equals(tag)) {
            return new FragmentSearchChooserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWITEMSEARCHCHOOSER: {
          if("layout/row_item_search_chooser_0".equals(tag)) {
            return new RowItemSearchChooserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_item_search_chooser is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags and a null tag both give 0, matching the 0-means-absent rule of the forward
    // lookup.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_tabbed_search_chooser_0", R.layout.activity_tabbed_search_chooser);
      sKeys.put("layout/fragment_search_chooser_0", R.layout.fragment_search_chooser);
      sKeys.put("layout/row_item_search_chooser_0", R.layout.row_item_search_chooser);
    }
  }
}
