/*
 * Releases lists and cursors that screens keep after they close.
 */
package com.alsania.utils;

import android.database.Cursor;

import java.util.List;

public class RecycleUtil {

	public static void clearList(List<?> list) {
		if (list != null) list.clear();
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) cursor.close();
	}
}
