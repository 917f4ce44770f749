/*
 * Keeps per-package launch counts in a list ordered by count, parsed from and serialized to
 * line-based tagged text. startthis bumps or adds a counter and re-sorts, and sorter reorders an
 * app list so counted apps lead, highest count first, then drops label repeats.
 */
package com.minezo.quicklauncher;

import java.util.ArrayList;
import java.util.List;

public class MostlyUsedApps {

	List<appstartcounter> appstartcounterList;
	
	/**
	 * Splits on newlines and keeps only lines that open and close with the counter tags, so the
	 * container lines and anything else are skipped.
	 */
	public MostlyUsedApps(String data)
	{
		appstartcounterList = new ArrayList<appstartcounter>();
		String[] datas = data.split("\n");
		
		for(int i =0;i<datas.length;i++)
		{
			if(datas[i].startsWith("<appstartcounter>") && datas[i].endsWith("</appstartcounter>"))
				appstartcounterList.add(new appstartcounter(datas[i]));
		}
	}
	
	public void startthis(String packagename)
	{
		if(appstartcounterList != null && appstartcounterList.size()>0)
		{
			int i=0;
			boolean found = false;
			// The loop's i++ runs once more after the match, so the i-- below steps back to it: a
			// match at index 2 leaves i at 3, then 2.
			for(;i<appstartcounterList.size() && !found; i++)
				if(appstartcounterList.get(i).packagename.contentEquals(packagename))
					found = true;
			
			if(i>0)
				i--;
			if(found)
			{
				if(!appstartcounterList.get(i).increase())
				{
					for(int var = 0; var<appstartcounterList.size(); var++)
						appstartcounterList.get(var).decrease();		// decrease counts if one reaches the maximum. 
				}
			}
				
				
			else
				appstartcounterList.add(new appstartcounter(packagename,0));
		}
		else
		{
			// A first launch is stored with count 0, so a count trails the number of launches by
			// one.
			appstartcounterList.add(new appstartcounter(packagename,0));
		}
		
		resortthis();
	}
	
	private void resortthis()												// puts the highest to the front. 
	{
		// Descending bubble sort; the strict comparison keeps ties in their current order, so a
		// new 0-count entry stays behind older equal ones.
		for(int i = appstartcounterList.size()-1; i>0; i--)
		{
			for(int j=0; j<i;j++)
			{
				if(appstartcounterList.get(j+1).count>appstartcounterList.get(j).count)
				{
					appstartcounter temp = appstartcounterList.get(j);
					appstartcounterList.set(j, appstartcounterList.get(j+1));
					appstartcounterList.set(j+1, temp);
				}
			}
		}
	}
	
	public List<AppDetail> sorter(List<AppDetail> apps)	// most used apps first, then entries whose label is contained in an earlier one are dropped
	{
		List<AppDetail> returnit = new ArrayList<AppDetail>();
		
		
		if(appstartcounterList.size() > 0)
		{
			int placed = 0;	// counted apps found so far; a counter whose app is gone takes no place
			// Each counter pass walks every app, inserting the match at placed and appending every
			// other app again: counters [B, A] and apps [A, B, C] give B, A, A, C, B, C, which the
			// pass below reduces to B, A, C.
			for(int i =0 ; i<appstartcounterList.size() ; i++)
			{
				for(int j = 0; j<apps.size();j++)
					if(apps.get(j).packagename.contentEquals(appstartcounterList.get(i).packagename))
						returnit.add(placed++, apps.get(j));
					else
						returnit.add(returnit.size(), apps.get(j));
			}
		}
		else
			returnit = apps;
		
		
		// Compares the shortened labels case-insensitively; with no counters, returnit is the
		// caller's own list, so that list is pruned in place.
		for(int i =0 ; i< returnit.size()-1;i++)
		{
			for (int j = i+1; j<returnit.size();j++)
			{
				if(returnit.get(i).label.toString().toLowerCase().contains(returnit.get(j).label.toString().toLowerCase()))
				{
					returnit.remove(j);
					j--;
				}
			}
		}
		
		return returnit;
	}
	
	@Override
	public String toString()
	{
		// Both branches end with the container tag on its own line, giving the text the
		// constructor reads back.
		String ret = "<mostlyusedapps>";
		if(appstartcounterList != null && appstartcounterList.size()>0)
		{
			for(int i =0;i<appstartcounterList.size();i++)
				ret += "\n"+appstartcounterList.get(i).toString() ;
			ret += "\n</mostlyusedapps>";
		}
		else
			ret += "\n</mostlyusedapps>";
		
		return ret;
	
	}
	
}
