/*
 * Activity that asks for a name and stores a favorite search, either inserting a new row or
 * renaming an existing one. onCreate reads the row id, serialized search values and initial name
 * from the launching intent, lets a saved instance state override the name, and wires the two
 * buttons. The caller learns the outcome only through RESULT_OK or RESULT_CANCELED. The
 * FavoritesDao is opened in onCreate and closed in onDestroy.
 */
package de.lanrarel.travelwizard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.query.EngineValues;

import app.favorites.db.FavoritesDao;

import app.log.Analytics;

/**
 * display a dialog to save a favorite
 */
public class FavAdd extends androidx.appcompat.app.AppCompatActivity {

    private EditText nameInput;
	private Long rowId;
	private FavoritesDao favStore;
	private EngineValues favObject;
    private String favName;
    private Context context;

	/**
	 * handler for the cancel button
	 */
	private void onCancelClick(View v) {
		// we cancelled
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * handler for the Save button
	 */
	private void onSaveClick(View v) {
		String nameString = nameInput.getText().toString();
		// An empty name is refused with a toast and the activity stays open, so nothing is stored
		// and no result is set.
		if (!nameString.equals("")) {
			favName = nameString;
		} else {
			Toast.makeText(context, R.string.fav_enter_desc, Toast.LENGTH_LONG).show();
			return;
		}

		// A null rowId means a new favorite; rowId is only assigned when insert returns a positive
		// id, so a failed insert leaves it null.
		if (rowId == null) {
			long id = favStore.insert(favName, favObject);
			if (id > 0)
				rowId = id;
			Analytics.
         getInstance().
         logSelectContent("ui_action", "save_fav");
		} else {
			favStore.updateName(rowId, favName);
		}

		// RESULT_OK is set on both paths, so the caller cannot tell an insert from a rename by the
		// result code.
		setResult(RESULT_OK);
		finish();
	}

    // restore the initial state in the UI
    private void populateName() {
        nameInput.setText(favName);
    }

	/** Called when the activity is created */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(true);

		favStore = new FavoritesDao(this);
		favStore.open();

		setContentView(R.layout.fav_edit);

		nameInput = (EditText) findViewById(R.id.fav_edit_name);
        Button buttonSave;
        Button buttonCancel;
        buttonSave = (Button) findViewById(R.id.fav_save_button);
        buttonCancel = (Button) findViewById(R.id.fav_cancel_button);

        // ensure these variables exist
        rowId = null;

		// Each key is optional: a missing rowId keeps the insert path, a missing favObj sets
		// favObject to null, and a missing favName starts the field empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
            if (extras.containsKey("rowId"))
                rowId = extras.getLong("rowId");
            if (extras.containsKey("favObj")){
					favObject = EngineValues.fromByteArray(extras.getByteArray("favObj"));

            }
            else
                favObject = null;

            if (extras.containsKey("favName")) {
                favName = extras.getString("favName", "");
            } else {
                favName = "";
            }

		}

        // A name typed before recreation, stored by onSaveInstanceState, wins over the one from
        // the intent.
        if (savedInstanceState != null) {
            favName = savedInstanceState.getString("favName", favName);
        }

        populateName();

        if (buttonCancel != null) {
            buttonCancel.setOnClickListener(view -> onCancelClick(view));
        }

        if (buttonSave != null) {
            buttonSave.setOnClickListener(view -> onSaveClick(view));
        }
    }

	@Override
	protected void onDestroy() {
		favStore.close();
		super.onDestroy();
	}

	/**
	 * keeps the edited name across recreation - persisting the favorite is only
	 * done with the Save button
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        outState.putString("favName", nameInput.getText().toString());
	}

}
