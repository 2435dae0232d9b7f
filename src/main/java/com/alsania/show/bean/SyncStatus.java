/*
 * The room sync state of the sync reply: kicked, silenced, live and room status, and the message.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class SyncStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	private int kick;
	private int live_status;
	private String msg;
	private int room_status;
	private int silent;

	public SyncStatus(int kick, int silent, int live_status, int room_status, String msg) {
		this.kick = kick;
		this.silent = silent;
		this.live_status = live_status;
		this.room_status = room_status;
		this.msg = msg;
	}
}
