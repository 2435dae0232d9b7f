/*
 * Contract for an animated drawable shared by several views: frame interval, counted callback
 * registration, and whether it refreshes.
 */
package chat.Emoji.SJEmoji.bean;

import android.graphics.drawable.Drawable;

public interface RefreshableDrawable {

	public int getInterval();
	
	public void addCallback(Drawable.Callback callback);
	
	public void removeCallback(Drawable.Callback callback);
	
	public boolean canRefresh();
	
}
