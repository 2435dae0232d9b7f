/*
 * EventBus event that tells the resource DownloadService to start or stop downloading, or to stop.
 */
package com.alsania.show.event;

public class DownloadEvent {
	public enum Type {
		START_DOWNLOAD, STOP_DOWNLOAD, STOP_SERVICE
	}

	private Type type;

	public DownloadEvent(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
