package com.minezo.quicklauncher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HelpFragment extends Fragment{

public View v;
	
	/**
	 * Shows a prebuilt view instead of inflating one, so each instance owns a single view.
	 */
	public HelpFragment(View v)
	{
		this.v = v;
	}
	
	/**
	 * The public empty constructor that every fragment needs, for the system to re-create it.
	 */
	public HelpFragment()
	{
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return v;
	}


}
