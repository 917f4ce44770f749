package com.minezo.quicklauncher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class mFragment extends Fragment{

	public View v;
	
	/**
	 * Wraps an already inflated view; onCreateView hands back this same view every time.
	 */
	public mFragment(View v)
	{
		this.v = v;
	}
	
	/**
	 * The public empty constructor that every fragment needs, for the system to re-create it.
	 */
	public mFragment()
	{
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return v;
	}


}
