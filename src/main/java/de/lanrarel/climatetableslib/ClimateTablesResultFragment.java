/*
 * Shows climate search results in a list and opens a details screen when a row is tapped. The host
 * activity must implement KlimatabFlagRequestListener; onAttach stores it, and onCreateView reads
 * the flag from it before deciding on the ad banner. showResults turns a search bundle into a
 * Destination, updates the title and builds a new ClimateAdapter. sortResults changes the sort
 * order on that same Destination and rebuilds the adapter. The adapter reports its progress back
 * through onStateChanged, which switches between the progress bar, the empty text and the list.
 */
package de.lanrarel.climatetableslib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.climate.ClimateAdapter;
import app.climate.Destination;
import app.log.Analytics;
import app.log.Logger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import common.ArrayIds;
import common.AppHelper;
import app.log.LayoutResourceIds;
import app.log.StringResourceIds;
import app.resources.ViewIds;

public class ClimateTablesResultFragment extends Fragment
    implements ClimateAdapter.OnStateChangedListener, AdapterView.OnItemClickListener
{
	/**
	 * Lets the host activity supply the flag that picks the ad unit, shows or hides ads and is
	 * passed on to the details screen.
	 */
	public interface KlimatabFlagRequestListener
	{
		boolean isKlimatabFlag();
	}
	
	private KlimatabFlagRequestListener mKlimatabFlagRequestListener;
	
	/**
	 * Stays true unless the host's listener returns false in onCreateView.
	 */
	private boolean mIsKlimatabApp;
	/**
	 * Null until showResults runs; sortResults and updateTitle both depend on it.
	 */
	private Destination mSearchData;
    	
	public ClimateTablesResultFragment()
	{
		mIsKlimatabApp = true;
		mSearchData = null;
	}
		
	private void addAdBanner(View v)
	{
		RelativeLayout adFrame = (RelativeLayout)v.findViewById(ViewIds.resultAdFrame);
        
		// When ads are off, the frame is hidden so it takes no space in the layout.
		if (AppHelper.isAdEnabled(mIsKlimatabApp))
		{
			BaseAdView adView = new AdView(getActivity());
			adView.setAdSize(AdSize.BANNER);
			// The ad unit ID depends on mIsKlimatabApp, so the flag must be read before this
			// method runs, as onCreateView does.
			adView.setAdUnitId(!mIsKlimatabApp
					           ? "ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA"
					           : "ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB");
		
			// The view is added to the frame before the request is built and loaded.
			adFrame.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		else
		{
			adFrame.setVisibility(View.GONE);
		}
	}
	
	private void setupResultList()
	{
		ListView lv = getActivity().findViewById(ViewIds.resultList);
		// A new adapter is created on each call, so sorting and new searches rebuild the list from
		// mSearchData; passing this makes the adapter report its states to onStateChanged.
		lv.setAdapter(new ClimateAdapter(getActivity(), this, mSearchData));
		lv.setOnItemClickListener(this);
	}
	
	private void updateTitle()
	{
		Resources res = getActivity().getResources();
   		// Months are stored from 1 and the array is indexed from 0: month 3 reads index 2, the
   		// third entry in the months array.
   		String title = res.getString(StringResourceIds.resultTitle) + " " + res.getStringArray(ArrayIds.months)[mSearchData.getMonth()-1];
   		getActivity().setTitle(title);
	}
	
	private void setSearchData(Destination searchData)
	{
		mSearchData = searchData;
		
		// Update title to reflect selected month
		updateTitle();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(LayoutResourceIds.fragmentResult, container, false);

		// onAttach runs before onCreateView, so the listener is normally set here; if it is null,
		// the default true is kept and an error is logged.
		if (mKlimatabFlagRequestListener != null)
		{
			mIsKlimatabApp = mKlimatabFlagRequestListener.isKlimatabFlag();
		}
		else
		{
			Logger.logError("ClimateTables", "ClimateTablesResultFragment: mKlimatabFlagRequestListener == null");		
		}
		
		addAdBanner(rootView);
		
		return rootView;
	}

	public void showResults(Bundle climateData)
	{
		// The title must be set before the list is built, and both need the new Destination.
		setSearchData(new Destination(climateData));
		setupResultList();
	}
	
	public void sortResults(int sortBy)
	{
		// Before the first search there is no data to sort, so the call does nothing.
		if (mSearchData == null)
		{
			return;
		}
		
		mSearchData.setSortBy(sortBy);
		setupResultList();		
	}
	
	@Override
	public void onStateChanged(int state)
	{
		// Find all the views to show/hide
		TextView tvEmpty = getActivity().findViewById(ViewIds.emptyText);
		ListView lv = getActivity().findViewById(ViewIds.resultList);
		ProgressBar pb = getActivity().findViewById(ViewIds.progressBar);
		
		// Each state shows exactly one of the three views: 0 the progress bar, 1 the empty text, 2
		// the list. Any other value leaves visibility unchanged.
		switch (state)
		{
		case 0:
			lv.setVisibility(View.INVISIBLE);
			tvEmpty.setVisibility(View.INVISIBLE);
			pb.setVisibility(View.VISIBLE);
			break;
		case 1:
			lv.setVisibility(View.INVISIBLE);
			pb.setVisibility(View.INVISIBLE);
			tvEmpty.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvEmpty.setVisibility(View.INVISIBLE);
			pb.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Find adapter holding the result IDs
		ListView lv = getActivity().findViewById(ViewIds.resultList);
		ClimateAdapter adp = (ClimateAdapter)lv.getAdapter();

		// Launch CDA with all result IDs
		Intent cda = new Intent(getActivity(), ClimateTablesDetailsActivity.class);
		Bundle info = new Bundle();
		// The details screen receives the flag, the tapped row as its start index, the searched
		// month, and one region value per result under the keys regionID0 to regionID(n-1). For
		// example, three results give regionID0, regionID1 and regionID2.
		info.putBoolean("isKlimatabApp", mIsKlimatabApp);
		info.putInt("startIndex", position);
		info.putInt("searchedMonth", mSearchData.getMonth());
		
		for (int idx=0; idx<adp.getCount(); ++idx)
		{
			Destination item = (Destination)adp.getItem(idx);
			info.putInt("regionID" + idx, item.getRegion().getValue());
		}
		
		cda.putExtras(info);
		
		startActivity(cda);
		Analytics.getInstance().logSelectContent("ui_action", "region_detail");
	}
	
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
        	// If the host cannot be cast, the exception is thrown again with a message that names
        	// the interface the host must implement.
        	mKlimatabFlagRequestListener = (KlimatabFlagRequestListener)context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement KlimatabFlagRequestListener");
        }
    }
}
