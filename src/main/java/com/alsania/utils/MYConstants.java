/*
 * App-wide constants: broadcast actions, the theme colour, storage folders and the paths of the
 * customer-service pages on the H5 host.
 */
package com.alsania.utils;

import android.graphics.Color;

import java.io.File;

import chat.utils.SJChatUtils;

public class MYConstants {
	/** Sent when the unread message counts change. */
	public static final String NOTIFICATION_NUM_BROADCAST_ACTION = "com.alsania.ui.notification_num_action";
	public static final int theme_color = Color.parseColor("#B75FFF");

	public static final String PARENT_PATH = SJChatUtils.getExtraDir();   // the storage folder that SongData reads downloaded songs from
	public static final String DOWNLOAD_PATH_STRING = PARENT_PATH + File.separator;
	public static final String DOWNLOAD_MP3_PATH_STRING = DOWNLOAD_PATH_STRING + "mp3" + File.separator;
	public static final String DOWNLOAD_PATH_CACHEDIR = DOWNLOAD_PATH_STRING + "cache" + File.separator;
	public static final String DOWNLOAD_FACEUNITY_PATH = DOWNLOAD_PATH_CACHEDIR + "magicDrop" + File.separator;
	public static final String TEMP_PHOTO_FILE = DOWNLOAD_PATH_STRING + "temp_photo.jpg";

	/** Pages under WebServiceAddr.customerWebsite. */
	public static final String KEFU_SERVER_URL = "/kefu";
	public static final String PUBLIC_NUM_URL = "/publicnum";
	public static final String LH_SERVICE_CENTER_URL = "/servicecenter";
}
