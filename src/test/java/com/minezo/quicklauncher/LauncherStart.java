package com.minezo.quicklauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Robolectric is the launcher's host here. Does the device's part (a few installed apps),
 * starts LauncherActivity as Android starts a home app and saves the window to target/launcher.png.
 * Left out of the test run; run it with: mvn test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart
{

	/**
	 * Installs a launchable app (MAIN + LAUNCHER) with a label and a one-colour icon.
	 */
	static void install(String packagename, String label, int colour)
	{
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName component = new ComponentName(packagename, packagename + ".Main");
		// The label set here is what the launcher reads as the app's name.
		pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
		// Without a MAIN + LAUNCHER filter, a query for launchable apps would not find the app.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
		pm.setUnbadgedApplicationIcon(packagename, new ColorDrawable(colour));
	}
	
	static void installapps()
	{
		install("org.example.mail", "Mail", 0xFF1E88E5);
		install("org.example.camera", "Camera", 0xFFE53935);
		install("org.example.notes", "Notes", 0xFFFDD835);
		install("org.example.weather", "Weather Forecast", 0xFF43A047);
	}
	
	/**
	 * Starts LauncherActivity as Android starts a home app, and lets its main looper run.
	 */
	static ActivityController<LauncherActivity> starthome()
	{
		// The HOME category is how Android starts a home app; setup runs create, start, resume and
		// makes the window visible.
		ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}
	
	@Test
	public void start() throws Exception
	{
		installapps();
		LauncherActivity activity = starthome().get();
		
		View window = activity.getWindow().getDecorView();
		// createBitmap throws if the window was laid out with zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels come only because the class runs in NATIVE graphics mode.
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory; a missing target folder makes the stream
		// throw.
		File png = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot of the launcher: " + png.getAbsolutePath());
	}

}
