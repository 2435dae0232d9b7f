/*
 * Which game, if any, a room is running: none, or the anchor's own game started from the room.
 */
package com.alsania.domain;

public enum RoomGameType {
	NONE, ANCHOR_GAME
}
