/*
 * Keeps the value label and description of each search SeekBar in step with its progress.
 * onCreateView registers this fragment as the listener on all six bars and applies the current
 * progress once, so the labels are correct before the user touches anything. onProgressChanged
 * relies on a fixed layout: the value label is the first child of the bar's parent, and the
 * description is the first child of the grandparent.
 */
package de.lanrarel.climatetableslib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.log.LayoutResourceIds;
import app.resources.ViewIds;

public class ClimateTablesSearchFragment extends Fragment
	implements SeekBar.OnSeekBarChangeListener
{
	private void initSeekBar(SeekBar sb)
	{
		// Activate listener and fill in text for value label
        sb.setOnSeekBarChangeListener(this);
        // The call is made once with fromUser set to false, so the initial progress is shown
        // without any user change.
        onProgressChanged(sb, sb.getProgress(), false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(LayoutResourceIds.fragmentSearch, container, false);
		
		// Add listener for SeekBars (to write current value in description)
		initSeekBar((SeekBar)rootView.findViewById(ViewIds.flightTimeBar));
		initSeekBar((SeekBar)rootView.findViewById(ViewIds.rainDaysBar));
		initSeekBar((SeekBar)rootView.findViewById(ViewIds.sunshineBar));
		initSeekBar((SeekBar)rootView.findViewById(ViewIds.tempMaxBar));
		initSeekBar((SeekBar)rootView.findViewById(ViewIds.tempMinBar));
		initSeekBar((SeekBar)rootView.findViewById(ViewIds.tempWaterBar));
		
		return rootView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Update text view with relevant measuring unit  
		// Note: Value descriptions are always the first child
		TextView labelTV = (TextView)((ViewGroup)seekBar.getParent()).getChildAt(0);
		TextView descrTV = (TextView)((ViewGroup)seekBar.getParent().getParent()).getChildAt(0); 
		int color;
		
		// A progress of 0 shows "-" and greys out both texts; any higher value is shown in black
		// with its unit.
		if (progress > 0)
		{
			int viewId = seekBar.getId();
			// The three temperature bars add the character with code 176 as a suffix; the other
			// bars add nothing.
			String suffix = (viewId == ViewIds.tempMaxBar || viewId == ViewIds.tempMinBar || viewId == ViewIds.tempWaterBar)
			                ? Character.toString((char)176)
			                : "";
			
			// The flight-time bar uses "h" in place of the suffix, so a progress of 5 reads "5h".
			labelTV.setText(progress + (viewId == ViewIds.flightTimeBar
                                        ? "h"
                                        : suffix));
			color = android.graphics.Color.BLACK;
		}
		else
		{
			labelTV.setText("-");
			color = android.graphics.Color.GRAY;
		}
		
		labelTV.setTextColor(color);
		descrTV.setTextColor(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
