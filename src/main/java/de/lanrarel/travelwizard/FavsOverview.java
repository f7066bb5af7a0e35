package de.lanrarel.travelwizard;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import app.query.EngineFactory;
import app.query.EngineValues;

import app.favorites.db.FavoritesDao;

import app.log.Analytics;
import app.log.Logger;

/**
 * Shows the user's list of favorites, lets the user pick, rename or delete
 * one and save the current search as a new favorite
 */
public class FavsOverview extends androidx.appcompat.app.AppCompatActivity {

    private ListView listView;
	private FavoritesDao favStore;
	private EngineValues favObject = null; // the object
	private Bundle extras;
    private Intent resultIntent;
    private Boolean fromCustomTab = false;


	/**
	 * fills the list view with all stored favorites
	 */
	private void refreshFavList() {

		// The activity takes over the cursor's lifetime, so it is not closed by hand here.
		Cursor favCursor = favStore.queryAll();
		startManagingCursor(favCursor);

		// columns to show
		// the name column in the cursor is called favName, therefore
		String[] from = new String[] { "favName" };

		int[] to = new int[] { R.id.label };

		// now create an array adapter and set it to display using our row
		SimpleCursorAdapter favs = new SimpleCursorAdapter(this, R.layout.fav_row, favCursor, from, to);
		listView.setAdapter(favs);
	}

	private void onFavItemClick(AdapterView parent, View view, int position,
								long id) {

		Analytics.
      getInstance().
      logSelectContent("ui_action", "choose_fav");

		Cursor favCursor = favStore.queryById(id);
		startManagingCursor(favCursor);
		// favObject is set on every path through onCreate before the list gets its click listener,
		// so it is not null here.
		String favName = favObject.readFromCursor(favCursor, true);

		// From a Custom Tab the choice goes to TravelLauncher as a new activity; otherwise it is
		// handed back to the caller as a result.
		if (fromCustomTab) {
				// started from a Custom Tab: hand the chosen favorite over to TravelLauncher

				Intent intent = new Intent(getApplicationContext(), TravelLauncher.class);
				intent.putExtra("TravelLauncher.ACTION_SOURCE", 2);
				intent.putExtra("favName", favName);
				intent.putExtra("chosenFavEngineTyp", favObject.engineCategory);
				// pass the selected favorite parameter set along
				intent.putExtra("chosenFavObj", favObject.toByteArray());
				startActivity(intent);
		} else {
			// resultIntent is the intent that started this screen, so the result also carries
			// every incoming extra.
			resultIntent.putExtra("favName", favName);
			resultIntent.putExtra("chosenFavEngineTyp", favObject.engineCategory);

			// the selected favorite parameter set may be important for the calling application too,
			// therefore we have to return it
			resultIntent.putExtra("chosenFavObj", favObject.toByteArray());
			setResult(RESULT_OK, resultIntent);
		}

		finish();
	}

	/** handler for callback by clicking the "Save current page" button
	 */
	private void onSaveCurrentPageClick(View v) {

		if (extras != null) {
			// current parameters are put in the intent that starts the fav add dialog
			Intent i = new Intent(this, FavAdd.class);
			i.putExtras(extras);
			// Request code 0 means "new favorite"; onActivityResult closes this screen once it is saved.
			startActivityForResult(i, 0);
		}
		else {
			Logger.logError("Pauschal", "FavsOverview.onCreate(" +
            "callback save button, thisExtras == null): no extras set in intent - should not happen");
		}
	}

	/** Called when an activity launched exits, giving you the requestCode you started it with,
	 *
	 * Also called from the sub activity FavAdd that writes a new fav.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// check if the request code is same as what is passed
		// by the caller
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// callback for the SaveFav dialog writing a new favorite, causing us to exit the search
			setResult(RESULT_CANCELED);
			finish();
		} else {
			refreshFavList();
		}
	}

	/**
	 * Handler for context menu choices. Currently: - rename and delete
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids 2 and 3 must match the ids added in onCreateContextMenu.
		switch (item.getItemId()) {
		case 3: // delete
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			favStore.delete(menuInfo.id);
			refreshFavList();
			return true;
		case 2: // rename
			menuInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			Cursor favCursor = favStore.queryById(menuInfo.id);
			startManagingCursor(favCursor);
			String favName = favObject.readFromCursor(favCursor, true);

			Intent i = new Intent(this, FavAdd.class);
			// Passed as a long so that FavAdd's getLong finds it; without "favObj" FavAdd only
			// renames the row.
			i.putExtra("rowId", menuInfo.id);
			i.putExtra("favName", favName);
			startActivityForResult(i, 1);
			return true;
		}
		return super.onContextItemSelected(item);
	}

    /** Called when the activity is created */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        resultIntent = getIntent();
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.fav_list);

		LinearLayout layoutSavePage = (LinearLayout) findViewById(R.id.fav_layout_save_current_page);
		LinearLayout topListLayout = (LinearLayout) findViewById(R.id.toplistLayout);

		// Both layouts are used unconditionally below, so their absence fails at once.
		if ((topListLayout == null) ||
      (layoutSavePage == null)) {
			throw new AssertionError("FavsOverview: layoutSavePage and topListLayout should not be null");
		}

		topListLayout.setVisibility(View.GONE);

		extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("favObj")) {
				favObject = EngineValues.fromByteArray(extras.getByteArray("favObj"));
			}
			else {
				favObject = new EngineValues(getApplicationContext(), "FavsOverview", false, 4);
			}
			// A deep link URL is applied to favObject only when the screen was started from a
			// Custom Tab.
			fromCustomTab = extras.getBoolean("fromCustomTab", false);
			if (fromCustomTab) {
					Analytics.getInstance().logSelectContent("ui_action", "show_favs");
					String deeplinkUrl = resultIntent.getDataString();
					if (deeplinkUrl != null) {
						EngineFactory.create(favObject.engineCategory).applyUrl(deeplinkUrl, favObject);
					}
			}
			if (extras.containsKey("hideSaveLayout") &&
        extras.getBoolean("hideSaveLayout") == true) {
				layoutSavePage.setVisibility(View.GONE);
			}
		} else {
			favObject = new EngineValues(getApplicationContext(), "FavsOverview", false, 4);
		}

		listView = (ListView) findViewById(R.id.fav_listView);
		listView.setEmptyView(findViewById(R.id.fav_emptyView));
        listView.setOnItemClickListener((parent, view, position, id) -> onFavItemClick(parent, view, position, id));
		listView.setDividerHeight(2);

		// The store must be open before refreshFavList queries it; it is closed in onDestroy.
		favStore = new FavoritesDao(this);
		favStore.open();

		refreshFavList();
		// prepare for context menu
		registerForContextMenu(listView);

        Button saveCurrentPageButton;
        saveCurrentPageButton = (Button) findViewById(R.id.fav_save_current_page);

        if (saveCurrentPageButton != null) {
            saveCurrentPageButton.setOnClickListener(view -> onSaveCurrentPageClick(view));
        }
    }

	/**
	 * creates context menu, 1st included vars are group id and item id
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Item ids 2 (rename) and 3 (delete) are what onContextItemSelected switches on.
		menu.add(0, 2, 0,
				R.string.menu_rename);
		menu.add(0, 3, 0,
				R.string.menu_delete);
	}

	@Override
	protected void onDestroy() {
		favStore.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
