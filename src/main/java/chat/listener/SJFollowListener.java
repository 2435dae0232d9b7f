/*
 * Single callback reporting a follow state as an int flag.
 */
package chat.listener;

public interface SJFollowListener {
	public void follow(int isFollow);
}
