/*
 * Activity that shows the travel search form in a fragment beneath a toolbar whose hide-on-scroll
 * behaviour follows TravelWebConfig. onCreate applies the scroll flags, installs the toolbar as
 * action bar, and adds the fragment under the tag FRAG_SEARCH on first creation. It then binds the
 * OK button, whose handler finds the fragment by that same tag and calls its okClick.
 */
package de.lanrarel.travelwizard.travelweb;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;

import de.lanrarel.travelwizard.R;

import settings.TravelWebConfig;

/**
 * activity hosting the travel search fragment
 */
public class TravelSearch extends androidx.appcompat.app.AppCompatActivity {

    private androidx.appcompat.app.ActionBar actionBar = null;
    private TravelWebConfig config = null;

	/**
	 * handler for the OK button
	 */
	private void onSearchClick(View v) {
		// If no fragment with this tag is attached, the click does nothing.
		TravelSearchFragment frag = (TravelSearchFragment) getSupportFragmentManager().findFragmentByTag("FRAG_SEARCH");
		if (frag != null)
			frag.okClick();
	}

    /** Called when the activity is created */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		config = TravelWebConfig.getInstance(getApplication().getApplicationContext());

		setContentView(R.layout.activity_travel_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new AssertionError("TravelSearch: toolbar may not be null");
        }

		// The cast assumes the toolbar's parent is an AppBarLayout; otherwise it throws
		// ClassCastException.
		AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams)toolbar.getLayoutParams();

		// let the toolbar hide on scroll or keep it fixed, depending on the config
		if (config.hideToolbarOnScroll && p.getScrollFlags() == AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) {
			// Flags are only rewritten when they disagree with the config, e.g.
			// hideToolbarOnScroll true with NO_SCROLL becomes SCROLL plus ENTER_ALWAYS, while any
			// other existing flags are kept as they are.
			p.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
          | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
			toolbar.setLayoutParams(p);
		} else if (!config.hideToolbarOnScroll &&
      p.getScrollFlags() != AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) {
			// With hiding turned off, any scroll flags set by the layout are cleared.
			p.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
			toolbar.setLayoutParams(p);
		}

        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        Button buttonOk = (Button) findViewById(R.id.btnOkSearch);
        if (buttonOk == null) {
            throw new AssertionError("TravelSearch: btnOk may not be null");
        }

        buttonOk.setOnClickListener(view -> onSearchClick(view));

        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would stack a second copy under the same tag.
        if (savedInstanceState == null) {
            // dynamically create the search fragment
            TravelSearchFragment frag = new TravelSearchFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.linear_coordinator_layout, frag, "FRAG_SEARCH");
            transaction.commit();
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate arrives as android.R.id.home and just closes the
		// activity; other items go to the superclass.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can save the view hierarchy
		// state
		super.onSaveInstanceState(savedInstanceState);
	}
}
