/*
 * Holds one package's launch count and converts it to and from one tagged text line.
 */
package com.minezo.quicklauncher;

public class appstartcounter
{
	String packagename;
	int count;
	
	
	public appstartcounter(String data)																// creating from String
	{																								// format <appstartcounter><name>packagename</name><count>count</count></appstartcounter>
		// 23 and 26 are the lengths of the fixed opening and closing tags around the name and
		// count.
		String[] ds = data.substring(23, data.length()-26).split("</name><count>");			// extracts only "package</name><count>count"
		packagename = ds[0];
		count = Integer.parseInt(ds[1]);
		
	}
	
	public appstartcounter(String nameofit,int countofit)
	{
		packagename = nameofit;
		count = countofit;
	}
	
	public boolean increase() // false once the maximum is reached
	{
		count++;
		if(count == Integer.MAX_VALUE)
			return false;
		else
			return true;
	}
	
	/**
	 * Integer quarter, e.g. 2147483647 becomes 536870911.
	 */
	public void decrease()
	{
		count = count/4;
				
	}
	
	@Override
	public String toString()
	{
		return "<appstartcounter><name>"+packagename+"</name><count>"+count+"</count></appstartcounter>";
	}
	
}
