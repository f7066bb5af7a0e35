/*
 * Backs a list view with string labels that can be narrowed by a case-insensitive substring.
 * allItems keeps the full list from the constructor, while items is what the view shows. The
 * Filter computes a subset of allItems off the UI thread, swaps it into items on publish and
 * notifies the view. Item ids are positions in the full list, so they hold steady across
 * filtering.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;

import databinding.RowItemSearchChooserBinding;

import java.util.ArrayList;
import java.util.List;

public class FilterableListAdapter extends BaseAdapter implements Filterable {
    ListFilter filter;
    private LayoutInflater inflater;
    List<String> items;
    final List<String> allItems;

    public FilterableListAdapter(CharSequence[] items) {
        super();
        this.items = new ArrayList();
        for(CharSequence i: items) {
            this.items.add(i.toString());
        }

        // Both fields start as the same list; publishResults later replaces only items, so
        // allItems keeps the full label list.
        this.allItems = this.items;
    }

    @Override
    public String getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Filter getFilter() {
        if(this.filter == null) {
            this.filter = new ListFilter();
        }

        return this.filter;
    }

    @Override
    public long getItemId(int position) {
        // Maps a filtered position back to the full list: if the filter leaves only the third
        // label, position 0 gives id 2. With duplicate labels, each copy gets the index of the
        // first.
        return (long)this.allItems.indexOf(this.items.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is looked up once from the parent's context and reused for every row.
        if(this.inflater == null) {
            this.inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if(this.inflater != null) {
            RowItemSearchChooserBinding binding = (RowItemSearchChooserBinding)DataBindingUtil.inflate(this.inflater, de.lanrarel.travelwizard.R.layout.row_item_search_chooser, parent, false);
            binding.textView.setText(this.items.get(position));
            return binding.getRoot();
        }

        throw new AssertionError();
    }

    private class ListFilter extends Filter {
        private ListFilter() {
            super();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            // An empty or null query restores the full list. Otherwise a label is kept when its
            // upper-cased form contains the upper-cased query, so "ber" matches "Berlin".
            if(constraint != null && constraint.length() > 0) {
                ArrayList filterList = new ArrayList();
                for(int i = 0; i < FilterableListAdapter.this.allItems.size(); ++i) {
                    if(FilterableListAdapter.this.allItems.get(i).toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(FilterableListAdapter.this.allItems.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            }
            else {
                results.count = FilterableListAdapter.this.allItems.size();
                results.values = FilterableListAdapter.this.allItems;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            FilterableListAdapter.this.items = (List)results.values;
            FilterableListAdapter.this.notifyDataSetChanged();
        }
    }

}
