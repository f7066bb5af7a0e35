/*
 * Shows a checkable list built from key/value string pairs passed in the launching intent, and
 * returns the checked pairs to the caller. onCreate reads the optional title and button colors,
 * the items ("multiSelItems") and the preselected keys ("selectedItems"), then makes itself the OK
 * button's click handler. onClick gathers the checked rows into a String[][] of {key, value} pairs
 * under "multiSelResult" and finishes. bindViews must run after setContentView, or the views are
 * not yet there to find.
 */
package de.lanrarel.appTools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.LayoutResourceIds;
import app.log.ResourceIds;

public class AppMultiSelDialog extends AppCompatActivity implements android.view.View.OnClickListener {

    /**
     * Holds one row as a {key, value} array; toString returns the value, which the ArrayAdapter
     * shows as the row's text.
     */
    static class ChoiceItem {

        private final String[] values;

        ChoiceItem(String key, String value)
        {
            values = new String[2]; values[0] = key; values[1] = value;
        }

        String[] getValues()
        {
            return values;
        }
        String getKey() { return values[0]; }

        public String toString()
        {
            return values[1];
        }
    }

    private void bindViews() {
        listView = findViewById(ResourceIds.listView);
        okButton = findViewById(ResourceIds.okButton);
    }

    @Override
    public void onClick(View v) {
        // The array maps positions to checked state, and a position can appear with false after
        // being unchecked, so each entry's value is tested, not just its key.
        SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();

        ArrayList<String[]> list = new ArrayList<>();
        for (int index = 0; index < sparseBooleanArray.size(); ++index) {
            int key = sparseBooleanArray.keyAt(index);
            if (sparseBooleanArray.valueAt(index)) {
                AppMultiSelDialog.ChoiceItem item = adapter.getItem(key);

                if( item != null )
                   list.add(item.getValues());

            }
        }

       String[][] result = new String[list.size()][2];
       for( int i = 0; i < list.size(); ++i )
           result[i] = list.get(i);

        Intent intent = new Intent();
        intent.putExtra("multiSelResult", result);

        // Only the OK button gives RESULT_OK; any other view gives RESULT_CANCELED, with the same
        // result extra attached either way.
        if( v == okButton ) {
            setResult(Activity.RESULT_OK, intent);
        }
        else
            setResult(Activity.RESULT_CANCELED, intent);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.multiSelDialog);

        bindViews();

        Intent intent = getIntent();
        if( intent.hasExtra("multiSelTitle") )
            setTitle(intent.getStringExtra("multiSelTitle"));

        if( intent.hasExtra("buttonColor" ) ) {
            int color = intent.getIntExtra("buttonColor", Color.WHITE);
            okButton.setBackgroundColor(color);
        }
        if( intent.hasExtra("buttonTextColor" ) ) {
            int color = intent.getIntExtra("buttonTextColor", Color.BLACK);
            okButton.setTextColor(color);
        }

        // Each element must be a String[] holding at least a key and then a value; if the extra is
        // absent, mLvItems stays null and the assertion below fails.
        Object[] objects = ( Object[] ) intent.getSerializableExtra("multiSelItems");
        ChoiceItem[] mLvItems = null;

        if( objects != null ) {
            mLvItems = new ChoiceItem[objects.length];
            for (int i = 0; i < objects.length; ++i) {
                String[] array = (String[]) objects[i];
                mLvItems[i] = new AppMultiSelDialog.ChoiceItem(array[0], array[1]);
            }
        }

        if( mLvItems == null )
            throw new AssertionError("AppMultiSelDialog: items may not be null");

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mLvItems);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);

        // Rows whose key is in this array start checked; for example, keys {"b"} with items keyed
        // a, b, c check position 1.
        String[] keys = intent.getStringArrayExtra("selectedItems");
        if( keys != null ) {
            List<String> arrayAsList = Arrays.asList(keys);
            for (int i = 0; i < mLvItems.length; ++i)
                if (arrayAsList.contains(mLvItems[i].getKey()))
                    listView.setItemChecked(i, true);
        }

        okButton.setOnClickListener(this);
    }

    private ListView listView;
    private Button okButton;
    private ArrayAdapter<ChoiceItem> adapter;
}
