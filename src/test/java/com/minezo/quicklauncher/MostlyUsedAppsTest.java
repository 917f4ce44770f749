/*
 * Checks MostlyUsedApps directly, without Android: start counting, ordering, saving to text and
 * reading it back, dividing counts near overflow, and reordering app lists.
 */
package com.minezo.quicklauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules that the launch counts and the app order rest on.
 */
public class MostlyUsedAppsTest
{

	/**
	 * Writes counters as name=count in list order, so one string checks both order and counts.
	 */
	static String order(MostlyUsedApps m)
	{
		String ret = "";
		for(appstartcounter c : m.appstartcounterList)
			ret += c.packagename + "=" + c.count + " ";
		return ret.trim();
	}
	
	static AppDetail app(String packagename, String label)
	{
		AppDetail a = new AppDetail();
		a.packagename = packagename;
		a.label = label;
		return a;
	}
	
	@Test
	public void startthissortsmoststartedfirstkeepingequalsinorder()
	{
		MostlyUsedApps m = new MostlyUsedApps("");
		m.startthis("a");
		m.startthis("b");
		m.startthis("c");
		// A first start adds a counter at 0, not 1; later starts add one each.
		assertEquals("a=0 b=0 c=0", order(m));
		m.startthis("c");
		m.startthis("b");
		m.startthis("b");
		assertEquals("b=2 c=1 a=0", order(m));
		
		// the saved text reads back to the same order, its wrapper lines skipped
		assertEquals("b=2 c=1 a=0", order(new MostlyUsedApps(m.toString())));
	}
	
	@Test
	public void reachingthemaximumdividesallcountsbyfour()
	{
		MostlyUsedApps m = new MostlyUsedApps(new appstartcounter("a", Integer.MAX_VALUE - 1) + "\n" + new appstartcounter("b", 9));
		m.startthis("a");
		// a at MAX-1 plus one reaches MAX, so all counts are divided by four: a becomes MAX/4 and
		// b 9/4 = 2.
		assertEquals("a=" + Integer.MAX_VALUE / 4 + " b=2", order(m));
	}
	
	@Test
	public void sorterputscountedappsfirstanddropscontainedlabels()
	{
		List<AppDetail> apps = new ArrayList<>();
		apps.add(app("m", "Mail"));
		apps.add(app("n", "notes"));
		apps.add(app("p", "Notes Plus"));
		apps.add(app("w", "Weather"));
		MostlyUsedApps m = new MostlyUsedApps("");
		m.startthis("w");
		m.startthis("p");
		m.startthis("p");
		
		List<AppDetail> sorted = m.sorter(apps);
		String packages = "";
		for(AppDetail a : sorted)
			packages += a.packagename;
		// p (2) and w (1) lead by count, "notes" is dropped as it lies inside "Notes Plus" when
		// case is ignored, and unstarted m follows.
		assertEquals("pwm", packages);
	}
	
	@Test
	public void sorterwithnocountershandsbackthegivenlist()
	{
		List<AppDetail> apps = new ArrayList<>();
		apps.add(app("m", "Mail"));
		// With no counters the same list object comes back, not a copy.
		assertSame(apps, new MostlyUsedApps("<mostlyusedapps>\n</mostlyusedapps>").sorter(apps));
	}

}
