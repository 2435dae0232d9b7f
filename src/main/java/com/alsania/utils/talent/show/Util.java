/*
 * Static helpers for external storage: free space at a path in megabytes, the storage root, and
 * whether storage is mounted.
 */
package com.alsania.utils.talent.show;

import android.os.Environment;
import android.os.StatFs;

import com.elbedex.ui.R;
import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileNotFoundException;

public class Util {

	/**
	 * 返回总可用sd卡内部存储空间总数
	 * 
	 * @return
	 */
	public static float getMemorySize(File df) {
		StatFs stat = new StatFs(df.getPath());// 读取指定路径剩余空间
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Block size times available blocks is computed in long arithmetic before the float
		// division by 1048576; for example, 4096 × 262144 bytes gives 1024.0.
		return blockSize * availableBlocks * 1.0f / (1024 * 1024);
	}

	// 获取sd根目录
	public static File getFile() throws FileNotFoundException {
		// If the state is anything other than mounted, the method throws with a localized message
		// instead of returning an unusable directory.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			throw new FileNotFoundException(ShowSelfApp.getInstance().getString(R.string.sd_notfind));
		} else {
			return Environment.getExternalStorageDirectory();
		}
	}

	// sd card是否可用
	public static boolean isSDcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
