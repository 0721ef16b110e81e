/*
 * Plain holder pairing a numeric index with a display label.
 */
package jp.ne.brivario.home.utility;

public final class ListItem {
	
	public int index;
	
	public String label;

}
