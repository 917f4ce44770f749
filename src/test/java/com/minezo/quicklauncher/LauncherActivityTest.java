/*
 * Drives LauncherActivity end to end under Robolectric: before each test the same four apps are
 * installed and the launcher is started as home, and then the test acts through views, typed text
 * and dialogs as a user would. Clicks and text changes post work to the main looper, so each
 * action is followed by idling that looper before the test reads the window, the started intents
 * or the saved preferences. Some tests start a second launcher to check that counts and settings
 * are read back from preferences.
 */
package com.minezo.quicklauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One test for each job of the launcher, through LauncherActivity as Android starts it, with the apps of LauncherStart.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest
{

	/**
	 * Kept so that tests can recreate, pause or resume the same activity; the activity field must
	 * be read again after a recreate.
	 */
	ActivityController<LauncherActivity> controller;
	LauncherActivity activity;
	
	@Before
	public void start()
	{
		// Installing first lets the grids built at start list the four apps.
		LauncherStart.installapps();
		startlauncher();
	}
	
	void startlauncher()
	{
		// Also used partway through a test to get a fresh activity on the same application, so
		// saved preferences carry over while all views are new.
		controller = LauncherStart.starthome();
		activity = controller.get();
	}
	
	static void idle()
	{
		// Runs the tasks queued on the main looper, so posted UI work is done before the next
		// check.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	void click(int id)
	{
		activity.findViewById(id).performClick();
		idle();
	}
	
	/** Presses the button that shows this word, as a user does. */
	void clickword(int word)
	{
		ArrayList<View> found = new ArrayList<>();
		// Finds the view by its shown text, not by id, and presses the first match; get(0) throws
		// if no view shows the word.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(word), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		idle();
	}
	
	/** The package of each tile, in order, in the grid that the window shows. */
	List<Object> tiles(int grid)
	{
		// Tags are read rather than labels, because labels may be shortened; the order is the
		// grid's child order.
		GridLayout g = (GridLayout) activity.findViewById(grid);
		List<Object> ret = new ArrayList<>();
		for(int i = 0; i < g.getChildCount(); i++)
			ret.add(g.getChildAt(i).getTag());
		return ret;
	}
	
	TextView searchbox()
	{
		return (TextView) activity.findViewById(R.id.edittext_tosearchtext);
	}
	
	@Test
	public void startshowsthreepagesonhome()
	{
		// Three pages, with position 1 selected, which shows the home grid and the wallpaper view.
		assertEquals(3, activity.pager.getAdapter().getCount());
		assertEquals(1, activity.pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.HOMEGRID).isShown());
		assertTrue(activity.findViewById(R.id.bgviewer).isShown());
		
		controller.recreate();	// as on a rotation, from the saved state
		idle();
		// recreate builds a new activity object, so the old reference would point at the destroyed
		// one.
		activity = controller.get();
		assertEquals(1, activity.pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.HOMEGRID).isShown());
	}
	
	@Test
	public void drawerhasatileforeachappwithshortlabels()
	{
		assertEquals(5, tiles(R.id.gridlayout).size());	// the four apps and the launcher itself
		assertTrue(tiles(R.id.gridlayout).contains("org.example.mail"));
		GridLayout g = (GridLayout) activity.findViewById(R.id.gridlayout);
		// The drawer grid takes its column count from the activity's maxcolumn value.
		assertEquals(activity.maxcolumn, g.getColumnCount());
		List<String> labels = new ArrayList<>();
		for(int i = 0; i < g.getChildCount(); i++)
			labels.add(((TextView) g.getChildAt(i).findViewById(R.id.icon_text)).getText().toString());
		// Here "Weather Forecast" shows as its first ten characters plus "..", while the short
		// "Notes" stays whole.
		assertTrue(labels.contains("Weather Fo.."));
		assertTrue(labels.contains("Notes"));
	}
	
	@Test
	public void launchcountsandthecountsurvivesanewstart()
	{
		// Typing "not" filters the drawer so that the first tile left is Notes, which is the one
		// clicked below.
		searchbox().setText("not");
		idle();
		((GridLayout) activity.findViewById(R.id.gridlayout)).getChildAt(0).performClick();
		idle();
		// Robolectric records started intents instead of running them; this takes the one the tile
		// click sent.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("org.example.notes", started.getComponent().getPackageName());
		assertEquals("", searchbox().getText().toString());
		// The launch is stored in the DATA preferences under mostuseds, as text with a name
		// element for each app.
		assertTrue(activity.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("mostuseds", "").contains("<name>org.example.notes</name>"));
		
		// A fresh start reads the counts back and puts the launched app first in the drawer.
		startlauncher();
		assertEquals("org.example.notes", tiles(R.id.gridlayout).get(0));
	}
	
	@Test
	public void homeshowsthemostusedtopapps()
	{
		// With maxnumoftops set to 3, the home grid still shows three tiles: the uninstalled app's
		// higher count of 9 is passed over and weather, with 4, leads.
		activity.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().putInt("maxnumoftops", 3).putString("mostuseds",	// one app is gone
				"<appstartcounter><name>org.example.gone</name><count>9</count></appstartcounter>\n"
				+ "<appstartcounter><name>org.example.weather</name><count>4</count></appstartcounter>").commit();
		startlauncher();
		List<Object> home = tiles(R.id.HOMEGRID);
		assertEquals(3, home.size());
		assertEquals("org.example.weather", home.get(0));
	}
	
	@Test
	public void searchfiltersbyfulllabelandclearshowsall()
	{
		searchbox().setText("FORECAST");	// past the shortened label "Weather Fo.."
		idle();
		// Matching ignores case, since FORECAST finds "Weather Forecast".
		assertEquals(List.of("org.example.weather"), tiles(R.id.gridlayout));
		
		// Clear empties the box and brings back all five tiles.
		clickword(R.string.clear);
		assertEquals("", searchbox().getText().toString());
		assertEquals(5, tiles(R.id.gridlayout).size());
	}
	
	@Test
	public void websearchopensgoogleorthegivenurl()
	{
		searchbox().setText("rain");
		clickword(R.string.websearch);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Plain words become a Google search address with the text after #q=.
		assertEquals("http://www.google.com/#q=rain", web.getDataString());
		// The box is emptied once the search is sent.
		assertEquals("", searchbox().getText().toString());
		
		searchbox().setText("https://example.org/");
		clickword(R.string.websearch);
		// Text that is already an address is opened unchanged rather than searched for.
		assertEquals("https://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
	}
	
	/**
	 * Opens a setting's dialog through its button and checks the dialog's title, which ties each
	 * button to its setting; returns the dialog for further steps.
	 */
	Dialog picker(int button, int title)
	{
		click(button);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(title), ((TextView) d.findViewById(android.R.id.title)).getText().toString());
		return d;
	}
	
	@Test
	public void settingssaveonokandnotoncancel()
	{
		// These three are only checked to open with the right title, then closed without a change.
		picker(R.id.topappbuttonset, R.string.maxtopappsset).dismiss();
		picker(R.id.iconsizesetbutton, R.string.iconsizeset).dismiss();
		picker(R.id.iconlabelfontsizeset, R.string.iconlabelfontsizeset).dismiss();
		
		Dialog d = picker(R.id.setcolumn, R.string.maxcolumnset);
		((NumberPicker) d.findViewById(R.id.numberPicker1)).setValue(7);
		// button1 confirms: 7 is saved as maxcolumn and the drawer grid is rebuilt with 7 columns.
		d.findViewById(R.id.button1).performClick();
		idle();
		assertEquals(7, activity.getSharedPreferences("DATA", Context.MODE_PRIVATE).getInt("maxcolumn", 0));
		assertEquals(7, ((GridLayout) activity.findViewById(R.id.gridlayout)).getColumnCount());
		assertSame(activity.homegrid, activity.findViewById(R.id.HOMEGRID));	// the window shows the rebuilt pages
		
		d = picker(R.id.setcolumn, R.string.maxcolumnset);
		((NumberPicker) d.findViewById(R.id.numberPicker1)).setValue(4);
		// button2 cancels: picking 4 and then cancelling leaves both the saved value and the grid
		// at 7.
		d.findViewById(R.id.button2).performClick();
		idle();
		assertEquals(7, activity.getSharedPreferences("DATA", Context.MODE_PRIVATE).getInt("maxcolumn", 0));
		assertEquals(7, ((GridLayout) activity.findViewById(R.id.gridlayout)).getColumnCount());
	}
	
	@Test
	public void wallpaperbuttonopensachooser()
	{
		// The wallpaper button wraps a set-wallpaper intent in a chooser.
		click(R.id.bgsetterbutton);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertEquals("Select Wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));
	}
	
	@Test
	public void helpshowssevenpagesandclosebringsbackthelauncher()
	{
		// Help gives the pager seven pages starting at the first, and the help image has a
		// picture.
		click(R.id.helpmenubutton);
		assertEquals(7, activity.pager.getAdapter().getCount());
		assertEquals(0, activity.pager.getCurrentItem());
		assertNotNull(((ImageView) activity.findViewById(R.id.helpimageview)).getDrawable());
		
		// Closing help brings back the three launcher pages at position 1, with home showing.
		click(R.id.imageButton_closehelp);
		assertEquals(3, activity.pager.getAdapter().getCount());
		assertEquals(1, activity.pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.HOMEGRID).isShown());
	}
	
	@Test
	public void resumeshowsanewlyinstalledapp()
	{
		// Installed after the start, so only the pause and resume below can make the launcher list
		// it.
		LauncherStart.install("org.example.music", "Music", 0xFF8E24AA);
		controller.pause().resume();
		idle();
		assertTrue(tiles(R.id.gridlayout).contains("org.example.music"));
	}

}
