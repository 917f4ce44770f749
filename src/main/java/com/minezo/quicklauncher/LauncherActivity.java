package com.minezo.quicklauncher;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends AppCompatActivity {

	/**
	 * Looked up afresh by clearfragmentsandpager, which must run before any setAdapter call on it.
	 */
	ViewPager pager;
	LayoutInflater inflater;
	/**
	 * Created in onCreate and replaced by openhelp; on the normal pages its fragments list is
	 * indexed 0 drawer, 1 home, 2 settings.
	 */
	FragmentPagerAdapter fragmentPagerAdapter;

	WallpaperManager wp;
	
	/**
	 * Current app list; loadApps replaces it with a fresh query and each sorter call replaces it
	 * with the usage-ordered, deduplicated result.
	 */
	private List<AppDetail> apps;

	/**
	 * Set by loadApps and used by the click handlers to get an app's launch intent.
	 */
	private PackageManager manager;

		/**
		 * Drawer grid on page 0, sized by view_initializer.
		 */
		private GridLayout gridLayout;

	Handler handler;

	/**
	 * Column count for both grids and the number of home slots; loaded from preferences with
	 * defaults 5 and 6 and updated through changed.
	 */
	int maxcolumn , maxnumoftops ;
	/**
	 * Home grid on page 1, holding the top apps one per row in column 0.
	 */
	GridLayout homegrid;	
	SharedPreferences DATA;					// maxcolumn, maxnumoftops, iconsize, mostuseds, textsize
		
	
	float lastX;
	
	
	
	private MostlyUsedApps mostlyUsedApps;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The pages are rebuilt here and on each resume, so the system's saved ones are not restored.
		super.onCreate(null);

				
		// Must come first: every findViewById below, including the pager and the wallpaper view,
		// searches this layout.
		setContentView(R.layout.activity_launcher);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must exist before predos, because clearfragmentsandpager clears this adapter's fragment
		// list.
		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
		
		predos();
		
		todoatstart();
	}
	
	private void predos()
	{
		// Also assigns pager, which the setAdapter call below needs.
		clearfragmentsandpager();
		fragmentPagerAdapter.fragments.clear();
		// Page order is fixed, 0 drawer, 1 home, 2 settings, and later code looks pages up by
		// these indexes.
		fragmentPagerAdapter.fragments.add(0, new mFragment(inflater.inflate(R.layout.appdrawer, null)));
		fragmentPagerAdapter.fragments.add(1, new mFragment(inflater.inflate(R.layout.homescreen, null)));
		fragmentPagerAdapter.fragments.add(2, new mFragment(inflater.inflate(R.layout.settingslay, null)));
		
		((mFragment) fragmentPagerAdapter.fragments.get(0)).v = inflater.inflate(R.layout.appdrawer, null);
		((mFragment) fragmentPagerAdapter.fragments.get(1)).v = inflater.inflate(R.layout.homescreen, null);
		((mFragment) fragmentPagerAdapter.fragments.get(2)).v = inflater.inflate(R.layout.settingslay, null);
		
		pager.setAdapter(fragmentPagerAdapter);
		// Opens on the home page.
		pager.setCurrentItem(1,true);
	}
	
	private void todoatstart()
	{
		clearfragmentsandpager();
		// Shared click handler for every icon in both grids; the package name comes from the view
		// tag set in loadGridView.
		ocl = new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				mostlyUsedApps.startthis(v.getTag().toString());
				Intent i = manager.getLaunchIntentForPackage(v.getTag().toString());
				apps = mostlyUsedApps.sorter(apps);
				loadGridView(apps);
				// Clearing the search field also fires the text watcher, which reloads and redraws
				// the drawer.
				textView.setText("");
				startActivity(i);
				saveMostlyUsedApps();
			}
		};
		
		
		wp = WallpaperManager.getInstance(this);
		ImageView image = (ImageView)findViewById(R.id.bgviewer);
		
		// Shows the current wallpaper behind the pager.
		image.setImageDrawable(wp.getDrawable());
		
		// Fresh page views are built on every run, so the listeners and grid fields set below
		// belong to the views handed to the pager at the setAdapter call.
		fragmentPagerAdapter.fragments.clear();
		fragmentPagerAdapter.fragments.add(0, new mFragment(inflater.inflate(R.layout.appdrawer, null)));
		fragmentPagerAdapter.fragments.add(1, new mFragment(inflater.inflate(R.layout.homescreen, null)));
		fragmentPagerAdapter.fragments.add(2, new mFragment(inflater.inflate(R.layout.settingslay, null)));
		
		((mFragment) fragmentPagerAdapter.fragments.get(0)).v = inflater.inflate(R.layout.appdrawer, null);
		((mFragment) fragmentPagerAdapter.fragments.get(1)).v = inflater.inflate(R.layout.homescreen, null);
		((mFragment) fragmentPagerAdapter.fragments.get(2)).v = inflater.inflate(R.layout.settingslay, null);
		

		textView = (TextView) ((mFragment) fragmentPagerAdapter.fragments.get(0)).v.findViewById(R.id.edittext_tosearchtext);
		textView.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Each edit queries installed apps again and re-sorts them by usage before
				// filtering, so the drawer matches the package manager at that moment.
				loadApps();
				apps = mostlyUsedApps.sorter(apps);
				
				// Empty text shows the whole sorted list; otherwise only names containing the
				// text, e.g. "ma" keeps both "Maps" and "Gmail".
				if(s.toString().length() != 0)
					{
						loadGridView(filterapps(s.toString()));
					}
				else
					loadGridView(apps);
			}
			
		});
		
		
		final Button b = (Button)((mFragment) fragmentPagerAdapter.fragments.get(2)).v.findViewById(R.id.setcolumn);
		
		b.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Column picker limited to 3 through 10, starting at the current value.
				shownumberpicker(3,10,maxcolumn,getString(R.string.maxcolumnset),REQ_MAXCOL);
			}
		});
		
		final Button b_topapps = (Button)((mFragment) fragmentPagerAdapter.fragments.get(2)).v
				.findViewById(R.id.topappbuttonset);

		b_topapps.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Number of home slots, also limited to 3 through 10.
				shownumberpicker(3, 10, maxnumoftops, getString(R.string.maxtopappsset), REQ_MAXTOPAPPS);
			}
		});
		
		final Button b_iconsize = (Button)((mFragment) fragmentPagerAdapter.fragments.get(2)).v
														.findViewById(R.id.iconsizesetbutton);
		
		b_iconsize.setOnClickListener(new OnClickListener()
		
		{
			
			@Override
			public void onClick(View v) 
			{
				
				// The icon size is in pixels, applied to the icon's layout params in loadGridView.
				shownumberpicker(40, 200, iconsize, getString(R.string.iconsizeset), REQ_ICONSIZE);	//40 , 200 is boundaries
				
			}
		});
		
		final Button b_labelfontsize = (Button)((mFragment) fragmentPagerAdapter.fragments.get(2)).v
																	.findViewById(R.id.iconlabelfontsizeset);
		
		b_labelfontsize.setOnClickListener(new OnClickListener()
		
		{
			@Override
			public void onClick(View v)
			{
				
				// The chosen size goes to setTextSize, which reads it in sp.
				shownumberpicker(5,40,textsize,getString(R.string.iconlabelfontsizeset),REQ_TEXTSIZE);	// 5 , 40 are boundaries
				
			}
		});
		
		
		final Button b_backgroundsetter = (Button)((mFragment) fragmentPagerAdapter.fragments.get(2)).v
															.findViewById(R.id.bgsetterbutton);
		
		b_backgroundsetter.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				
		        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);										// wallpaper chooser
		        startActivity(Intent.createChooser(intent, "Select Wallpaper"));
				
			}
		});
		
	
		
		
		final Button b_helpmenu = (Button)((mFragment) fragmentPagerAdapter.fragments.get(2)).v
													.findViewById(R.id.helpmenubutton);
		
		b_helpmenu.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				openhelp();
			}
		});
		
		
		pager.setAdapter(fragmentPagerAdapter);

		// Grid fields must be set before loadApps, whose view_initializer sizes them.
		gridLayout = (GridLayout)((mFragment) fragmentPagerAdapter.fragments.get(0)).v.findViewById(R.id.gridlayout);
		homegrid = (GridLayout)((mFragment) fragmentPagerAdapter.fragments.get(1)).v.findViewById(R.id.HOMEGRID);

		DATA = getSharedPreferences("DATA", Context.MODE_PRIVATE);

		// Settings must be read before loadApps, which sizes the grids from maxcolumn.
		maxcolumn = DATA.getInt("maxcolumn", 5); // default value : 5
		maxnumoftops = DATA.getInt("maxnumoftops", 6);
		iconsize = DATA.getInt("iconsize", 60);
		textsize = DATA.getInt("textsize",10);
		
		loadApps();

		// Counters are read from DATA, so this must follow the preference lookup.
		setMostlyUsedApps();
		apps = mostlyUsedApps.sorter(apps);

		loadGridView(apps);

		// Lands on the home page after each rebuild.
		pager.setCurrentItem(1,true);

		
			
		
	}
	
	
	void setMostlyUsedApps()
	{
		// The default is an empty container, which parses to no counters, so sorter leaves the
		// list in query order.
		mostlyUsedApps = new MostlyUsedApps(DATA.getString("mostuseds","<mostlyusedapps>\n</mostlyusedapps>"));
	}
	
	
	void saveMostlyUsedApps()
	{
		SharedPreferences.Editor editor = DATA.edit();
		editor.putString("mostuseds", mostlyUsedApps.toString());
		// commit writes synchronously and returns whether it succeeded; the result is not checked.
		editor.commit();
	}
	

	OnClickListener ocl;
	
	/**
	 * Case-insensitive substring match on the full label, keeping the order of apps, which is
	 * usage-sorted when the watcher calls this.
	 */
	List<AppDetail> filterapps(String filter)
	{
		List<AppDetail> ret = new ArrayList<>();
		for(int count = 0; count < apps.size(); count++)
		{
			if(apps.get(count).fulllabel.toString().toLowerCase().contains(filter.toLowerCase()))
				ret.add(apps.get(count));
		}
		
		return ret;
	}
	
	/**
	 * Drawer search field, looked up again on each rebuild.
	 */
	TextView textView;
	
	private void loadApps()
	{

		

		manager = getPackageManager();
		apps = new ArrayList<AppDetail>();

		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);

		// Only activities declaring MAIN with the LAUNCHER category are listed, so an app with
		// several such activities yields several entries sharing one package name.
		List<ResolveInfo> availableActivities = manager.queryIntentActivities( i, 0);
		for(ResolveInfo ri:availableActivities )
		{
			AppDetail app = new AppDetail();
			app.fulllabel = ri.loadLabel(manager);
			
			app.packagename = ri.activityInfo.packageName;
			
			// Labels longer than 12 characters become the first 10 plus "..": "Calculator Pro"
			// (14) shows as "Calculator..", while a 12-character label is kept whole.
			if(app.fulllabel.length()>12)
				app.label = app.fulllabel.subSequence(0, 10)+"..";
			else app.label = app.fulllabel;
			app.icon = ri.activityInfo.loadIcon(manager);

			apps.add(app);
		}

		// Grid sizes depend on the app count, so they are reset after each query.
		view_initializer(maxcolumn);
	
		
	}
	
	/**
	 * Drawer row count from the last view_initializer call; loadGridView loops over it.
	 */
	int maxrow;
	
	private void view_initializer(int column)
	{
		

		maxcolumn = column;
		
		
		
		
		
		homegrid.setColumnCount(column);
		// The home grid gets one row per top slot.
		homegrid.setRowCount(maxnumoftops);

		// Rounds up: 23 apps in 5 columns give 4 full rows plus 1 partial row, so 5 rows.
		maxrow = apps.size()/column;
		if(apps.size()%column > 0)
			maxrow++;
		gridLayout.setColumnCount(column);
		gridLayout.setRowCount(maxrow);

	}
	
	
	/**
	 * Rebuilds both grids from scratch: the home grid from the first maxnumoftops entries of apps,
	 * the drawer from drawerapps, which may be a filtered subset.
	 */
	private void loadGridView(List<AppDetail> drawerapps)
	{
		gridLayout.removeAllViews();
		homegrid.removeAllViews();
		
		
		
		// Home slots come from apps, not drawerapps, so a search filter doesn't change them; with
		// fewer apps than slots the remaining rows stay empty.
		for (int i = 0; i < maxnumoftops && i < apps.size(); i++) 
		{
			View convertView = getLayoutInflater().inflate(R.layout.appitemfortops, null);
			
			ImageView appIcon = (ImageView) convertView.findViewById(R.id.icon_image);
			appIcon.setImageDrawable(apps.get(i).icon);
			appIcon.getLayoutParams().height = iconsize;
			appIcon.getLayoutParams().width = iconsize;
			// The tag carries the package name that the click handler launches.
			convertView.setTag(apps.get(i).packagename);
		
			GridLayout.LayoutParams param =new GridLayout.LayoutParams();

			param.height = GridLayout.LayoutParams.WRAP_CONTENT;

			param.width = GridLayout.LayoutParams.WRAP_CONTENT;

			param.topMargin = 30;

			param.setGravity(Gravity.CENTER);

			// Column 0, row i: top apps stack vertically in rank order.
			param.columnSpec = GridLayout.spec(0);

			param.rowSpec = GridLayout.spec(i);

			convertView.setLayoutParams(param); 
			convertView.setOnClickListener(ocl);
			homegrid.addView(convertView);
		}

		
		// Index into drawerapps, filled row by row: with 5 columns, entry 7 lands at row 1, column
		// 2.
		int counter = 0; 
		for (int r = 0; r < maxrow; r++)
		{
			
			for (int c=0; c<maxcolumn; c++)
			{
				
				// Placement stops once the list runs out, so a short or filtered list fills only
				// the first rows.
				if(counter<drawerapps.size())
				{
					View convertView = getLayoutInflater().inflate(R.layout.appitem, null);
					ImageView appIcon = (ImageView) convertView.findViewById(R.id.icon_image);
					appIcon.setImageDrawable(drawerapps.get(counter).icon);
					appIcon.getLayoutParams().height = iconsize;
					appIcon.getLayoutParams().width = iconsize;
					convertView.setTag(drawerapps.get(counter).packagename);
					TextView appLabel = (TextView) convertView.findViewById(R.id.icon_text);
					// setTextSize treats the value as sp.
					appLabel.setTextSize(textsize);
					appLabel.setText(drawerapps.get(counter).label);
				
					GridLayout.LayoutParams param =new GridLayout.LayoutParams();

					param.height = GridLayout.LayoutParams.WRAP_CONTENT;

					param.width = GridLayout.LayoutParams.WRAP_CONTENT;

					param.rightMargin = 5;

					param.topMargin = 5;

					param.setGravity(Gravity.CENTER);

					param.columnSpec = GridLayout.spec(c);

					param.rowSpec = GridLayout.spec(r);

					convertView.setLayoutParams(param); 
					convertView.setOnClickListener(ocl);
					gridLayout.addView(convertView);


					counter++;
				}

			}
		} 
		
	}

	/**
	 * Same launch steps as ocl, but the counts are saved before the app is started; the package
	 * comes from the view tag.
	 */
	public void onappclick(View v)
	{
		
		// Counting happens before the re-sort, so the launched app moves up at once.
		mostlyUsedApps.startthis(v.getTag().toString());
		
		apps = mostlyUsedApps.sorter(apps);
		loadGridView(apps);
		textView.setText("");
		saveMostlyUsedApps();
		
		Intent i = manager.getLaunchIntentForPackage(v.getTag().toString());
		startActivity(i);
		
	}
	
	
	public void startwebsearch(View view)
	{
		String text = textView.getText().toString();
		// Clearing the field also makes the watcher redraw the full drawer.
		textView.setText("");
		// Text not starting with http:// or https:// is sent, encoded, as a Google search query; otherwise it is opened as a URL.
		if(!text.matches("https?://.*"))
			text = "http://www.google.com/#q="+Uri.encode(text);
		
		Uri uri = Uri.parse(text); 
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/**
	 * Resets the search and redraws the drawer from the usage-sorted list.
	 */
	public void oncleartext(View view)
	{
		textView.setText("");
		apps = mostlyUsedApps.sorter(apps);
		loadGridView(apps);
		
	}



	
	
	@Override
	protected void onResume() 
	{
		
		// Rebuilds everything before the framework resume, so apps installed or removed meanwhile
		// appear and the settings are read again.
		todoatstart();
		
		super.onResume();
	}


	int iconsize,textsize;


	/**
	 * Shows a modal picker bounded by min and max; OK passes the chosen value and reqid to
	 * changed, and Cancel only closes it.
	 */
	public void shownumberpicker(int min,int max,int defval,String title,final int reqid)
	{
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.dialog);
		d.setTitle(title);
		final Button b1 = (Button)d.findViewById(R.id.button1);
		Button b2 = (Button) d.findViewById(R.id.button2);
		final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
		
		np.setMaxValue(max);
		np.setMinValue(min);
		// Wrapping is turned off before setValue, so a stored value outside min to max is clamped
		// to the nearer bound instead of wrapping.
		np.setWrapSelectorWheel(false);
		np.setValue(defval);
		
		b1.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				int value = np.getValue();
				// changed saves the value and rebuilds every page, so the dialog closes over views
				// that were just replaced.
				changed(reqid,value);
				
				
				d.dismiss();
			}    
		});
		b2.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				d.dismiss();
			}    
		});

		
		d.show();
	}

	/**
	 * Request codes that tell changed which setting a picker value belongs to.
	 */
	final int REQ_MAXCOL = 0; final int REQ_MAXTOPAPPS = 1; final int REQ_ICONSIZE = 2; final int REQ_TEXTSIZE = 3;
	void changed(int reqid,int newval)
	{
		
		SharedPreferences.Editor e = DATA.edit();
		
		switch(reqid)
		{
		case REQ_MAXCOL:
			e.putInt("maxcolumn", newval);
			maxcolumn = newval;
			break;
			
		case REQ_MAXTOPAPPS:
			e.putInt("maxnumoftops", newval);
			maxnumoftops = newval;
			break;
			
		case REQ_ICONSIZE:
			e.putInt("iconsize", newval);
			iconsize = newval;
			break;
			
		case REQ_TEXTSIZE:
			e.putInt("textsize",newval);
			textsize = newval;
			break;	
		default:
			break;
		}
		
		e.commit();
		todoatstart();
	}
	
	
	/**
	 * Replaces the pager content with seven help pages from the same helpmenu layout, each showing
	 * one of the images help_0 to help_6.
	 */
	private void openhelp()
	{
		clearfragmentsandpager();
		// A new adapter replaces the normal one; the close button's predos later refills this same
		// adapter with the three normal pages.
		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
		wp = WallpaperManager.getInstance(this);
		ImageView image = (ImageView)findViewById(R.id.bgviewer);

		image.setImageDrawable(wp.getDrawable());
		
		// Each page gets its own close listener, which restores the three normal pages and reruns
		// the full setup.
		for(int i =0 ; i<7; i++)
		{
			fragmentPagerAdapter.fragments.add(i, new HelpFragment(inflater.inflate(R.layout.helpmenu, null)));
			((HelpFragment) fragmentPagerAdapter.fragments.get(i)).v = inflater.inflate(R.layout.helpmenu, null);
			ImageButton b = (ImageButton)(((HelpFragment) (fragmentPagerAdapter.fragments.get(i))).v.findViewById(R.id.imageButton_closehelp));
			b.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					predos();
					todoatstart();
				}
			});
		}
		
		// Only the first two help pages are made transparent, letting the wallpaper show through
		// them.
		ImageView i = (ImageView)(((HelpFragment) fragmentPagerAdapter.fragments.get(0)).v.findViewById(R.id.helpimageview	));
		i.setImageDrawable(getResources().getDrawable(R.drawable.help_0));
		((HelpFragment) fragmentPagerAdapter.fragments.get(0)).v.setBackgroundColor(Color.TRANSPARENT);
		
		i = (ImageView)(((HelpFragment) fragmentPagerAdapter.fragments.get(1)).v.findViewById(R.id.helpimageview	));
		i.setImageDrawable(getResources().getDrawable(R.drawable.help_1));
		((HelpFragment) fragmentPagerAdapter.fragments.get(1)).v.setBackgroundColor(Color.TRANSPARENT);
		
		i = (ImageView)(((HelpFragment) fragmentPagerAdapter.fragments.get(2)).v.findViewById(R.id.helpimageview	));
		i.setImageDrawable(getResources().getDrawable(R.drawable.help_2));
		
		i = (ImageView)(((HelpFragment) fragmentPagerAdapter.fragments.get(3)).v.findViewById(R.id.helpimageview	));
		i.setImageDrawable(getResources().getDrawable(R.drawable.help_3));
		
		i = (ImageView)(((HelpFragment) fragmentPagerAdapter.fragments.get(4)).v.findViewById(R.id.helpimageview	));
		i.setImageDrawable(getResources().getDrawable(R.drawable.help_4));
		
		i = (ImageView)(((HelpFragment) fragmentPagerAdapter.fragments.get(5)).v.findViewById(R.id.helpimageview	));
		i.setImageDrawable(getResources().getDrawable(R.drawable.help_5));
		
		i = (ImageView)(((HelpFragment) fragmentPagerAdapter.fragments.get(6)).v.findViewById(R.id.helpimageview	));
		i.setImageDrawable(getResources().getDrawable(R.drawable.help_6));
		
		
		pager.setAdapter(fragmentPagerAdapter);
		// Starts at the first help page.
		pager.setCurrentItem(0,true);
		
	}
	
	/**
	 * Clears the fragment list, looks up the pager again, removes its child views and empties the
	 * adapter's list; every rebuild path calls this first.
	 */
	private void clearfragmentsandpager()
	{
		//clearing the fragment
		if (getSupportFragmentManager() != null &&
				getSupportFragmentManager().getFragments() != null &&
				getSupportFragmentManager().getFragments().size() > 0)
		{
			getSupportFragmentManager().getFragments().clear();
	    }
		//clearing the pager
		pager = (ViewPager) findViewById(R.id.pager);
		pager.removeAllViews();
		fragmentPagerAdapter.fragments.clear();
	}
}
