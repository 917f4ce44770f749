/*
 * Serves a view pager from a public fragment list: page n is element n of the list, and the page
 * count is the list's size.
 */
package com.minezo.quicklauncher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager's pages are exactly the fragments list that LauncherActivity fills.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{

	public List<Fragment> fragments = new ArrayList<Fragment>();
	
	public FragmentPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}
	
	
	@Override
	public Fragment getItem(int position)
	{
		// The pager asks only for positions below getCount(), so this index stays in range.
		return fragments.get(position);
	}
	
	@Override
	public int getCount()
	{
		return fragments.size();
	}

}
