/*
 * Holds one launchable app: shortened and full label, icon, package name.
 */
package com.minezo.quicklauncher;

import android.graphics.drawable.Drawable;

public class AppDetail {

	public CharSequence label;
	public CharSequence fulllabel;
	public Drawable icon;
	public String packagename;
	
}
