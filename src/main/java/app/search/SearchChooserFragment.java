/*
 * Shows one page of a searchable label chooser and returns the user's pick to the host activity.
 * onCreate must run before onCreateView. onCreate records the section number in a fragment-scoped
 * view model and builds the adapter from the labels of the query builder chosen by the activity's
 * engineType extra. onCreateView then attaches that adapter, feeds every query change to its
 * filter and routes item clicks to onItemPicked.
 */
package app.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import databinding.FragmentSearchChooserBinding;
import app.log.Logger;
import app.query.AbstractQueryBuilder;
import app.query.EngineFactory;

public class SearchChooserFragment extends Fragment {
    FilterableListAdapter adapter;
    private SelectedTabViewModel viewModel;
    private Activity hostActivity;

    public SearchChooserFragment() {
        super();
    }

    /**
     * Returns the pick to the host activity with Activity.RESULT_OK and closes it. selectedItemId
     * is the adapter id, the item's index in the unfiltered list, so it holds after filtering.
     */
    private void onItemPicked(AdapterView parent, View view, int position, long id) {
        Intent resultIntent = new Intent();
        Integer extra = this.viewModel.getSelectedTab().getValue();
        resultIntent.putExtra("tabIndex", extra);
        resultIntent.putExtra("selectedItemId", (int) id);
        this.hostActivity.setResult(Activity.RESULT_OK, resultIntent);
        this.hostActivity.finish();
    }

    /**
     * Keeps the section number in the fragment arguments, so it survives when the framework
     * recreates the fragment through the no-argument constructor.
     */
    public static SearchChooserFragment newInstance(int sectionNumber) {
        SearchChooserFragment fragment = new SearchChooserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section_number", sectionNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(de.lanrarel.travelwizard.R.layout.fragment_search_chooser, container, false);
        FragmentSearchChooserBinding fragmentBinding = DataBindingUtil.bind(root);
        if(fragmentBinding != null) {
            fragmentBinding.listView.setAdapter(this.adapter);
            fragmentBinding.listView.setOnItemClickListener((parent, view, position, id) -> this.onItemPicked(parent, view, position, id));
            fragmentBinding.searchView.setActivated(true);
            fragmentBinding.searchView.setQueryHint("Land oder Region hier eingeben");
            // Expanding the view and clearing its iconified state shows the query field at once;
            // clearFocus then lets the page open without the field holding input focus.
            fragmentBinding.searchView.onActionViewExpanded();
            fragmentBinding.searchView.setIconified(false);
            fragmentBinding.searchView.clearFocus();
            fragmentBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filtering runs asynchronously, and returning false leaves the view's default
                    // action in place.
                    SearchChooserFragment.this.adapter.getFilter().filter(newText);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
        }
        else {
            Logger.logError("Pauschal", "PlaceHolderFragment.onCreateView: fragmentBinding == null");
        }

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ViewModelProvider(this).get(SelectedTabViewModel.class);
        // Defaults to section 1 when the fragment has no arguments; arguments without the key read
        // as 0.
        int index = 1;
        if(this.getArguments() != null) {
            index = this.getArguments().getInt("section_number");
        }
        // The view model is scoped to this fragment, so each page keeps its own selected tab,
        // which onItemPicked returns as tabIndex.
        this.viewModel.selectTab(index);
        this.hostActivity = this.getActivity();
        if(this.hostActivity == null) {
            // hostActivity is kept for setResult and finish in onItemPicked; a fragment not yet
            // attached stops here.
            throw new AssertionError();
        }
        // engineType falls back to 4 when the launching intent lacks it.
        AbstractQueryBuilder queryBuilder = EngineFactory.create(this.hostActivity.getIntent().getIntExtra("engineType", 4));
        // Section 2 lists the destinationField entries. Every other section lists the topDestinationField
        // entries.
        this.adapter = index == 2 ? new FilterableListAdapter(queryBuilder.destinationField.getLabels()) : new FilterableListAdapter(queryBuilder.topDestinationField.getLabels());
    }
}
