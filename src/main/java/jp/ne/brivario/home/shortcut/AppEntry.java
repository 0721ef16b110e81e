/*
 * Plain mutable holder for an app's display data; every text field starts empty and selected
 * starts false.
 */
package jp.ne.brivario.home.shortcut;

import android.graphics.drawable.Drawable;

public final class AppEntry {
	public Drawable icon = null;
	public String title = "";
	public String url = "";
	private String hint = "";
	public String summary = "";
	public String description = "";
	public Boolean selected = false;
}
