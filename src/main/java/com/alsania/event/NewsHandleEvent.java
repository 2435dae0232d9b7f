/*
 * EventBus event: a pending H5 notice should now be shown (the room shows it on top of itself).
 */
package com.alsania.event;

public class NewsHandleEvent {
}
