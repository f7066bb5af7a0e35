/*
 * Sets up a tabbed pager from the launching intent: a title, a tab count, an array of tab title
 * IDs and a preselected tab. Pages come from SectionsPagerAdapter and the tab strip is bound to
 * the pager. On pause it hides the soft keyboard for the view that has focus.
 */
package de.lanrarel.travelwizard.travelweb.ui.tabbedSearchChooser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import databinding.ActivityTabbedSearchChooserBinding;

import de.lanrarel.travelwizard.R;

import app.search.SectionsPagerAdapter;

public class TabbedSearchChooser extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTabbedSearchChooserBinding binding = DataBindingUtil.setContentView(
                this, R.layout.activity_tabbed_search_chooser
        );

        // Receive the values from the starting activity and set the contents appropriate.
        Intent intent = getIntent();
        String activityTitle = intent.getStringExtra("activityTitle");
        binding.title.setText(activityTitle);

        // The tab count defaults to 1, while tabTitles is null when the extra is absent and is
        // passed to the adapter as is.
        int tabCount = intent.getIntExtra("tabCount", 1);
        int[] tabTitles = intent.getIntArrayExtra("tabTitles");

        // Create the adapter that will return a fragment for each tab.
        SectionsPagerAdapter sectionsPagerAdapter =
                new SectionsPagerAdapter(this, getSupportFragmentManager(), tabCount, tabTitles);

        // Set up the ViewPager with the sections adapter.
        binding.viewPager.setAdapter(sectionsPagerAdapter);

        binding.tabs.setupWithViewPager(binding.viewPager);

        // Now set the preselected tab.
        int selectedTab = intent.getIntExtra("tabIndex", 0);
        // tabIndex counts from 1, so tabIndex 1 selects the page at position 0.
        binding.viewPager.setCurrentItem(selectedTab - 1);

    }

    @Override
    protected void onPause() {
        // The keyboard can be hidden only through the window token of a focused view; with no
        // focus, nothing is done.
        View inputMgrView = getCurrentFocus();
        if (inputMgrView != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputMgrView.getWindowToken(), 0);
            }
        }
        super.onPause();
    }
}
