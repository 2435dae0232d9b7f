/*
 * Saves images and audio on worker threads and reports each task through ImageLoadingListener,
 * alongside static helpers that compose two bitmaps into one. downloadPhoto watermarks a bitmap
 * the caller already holds and writes it as a JPEG, while downloadAudio and downLoadLoadingImag
 * stream an HTTP response to a file. Every listener callback is posted through the one shared
 * Handler, so listeners always run on that Handler's thread rather than on the worker.
 */
package com.alsania.limageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;

import com.elbedex.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.Md5Encrypt;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils
{
	private static ImageUtils instance;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls getInstance,
	 * which must have one, normally the main thread, or construction throws.
	 */
	private Handler mHandler = new Handler();

	public static ImageUtils getInstance()
	{
		if (instance == null)
		{
			instance = new ImageUtils();
		}
		return instance;
	}

	public void downloadPhoto(final Context context,final String photoUrl,final Bitmap bitmap,final ImageLoadingListener listener)
	{
		// A null bitmap fails without starting a thread; the failure is still posted rather than
		// called directly, so callbacks always arrive on the Handler's thread.
		if(bitmap == null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadingFailed();
                }
            });
            return;
        }
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onLoadingStarted();
						}
					});
					File rootFile = new File(Utils.getExtraDir(), Environment.DIRECTORY_PICTURES);
					if(!rootFile.exists())
						rootFile.mkdir();
					File file = new File(rootFile,photoUrl.substring(photoUrl.lastIndexOf("/")));
					Bitmap imgBitmap = null;
					OutputStream os = null;
					try
					{
						// The caller's bitmap is only read; the watermarked copy is recycled in
						// the finally block after it is written, even if writing throws.
						imgBitmap = watermarkBitmap(bitmap,BitmapFactory.decodeResource(context.getResources(), R.drawable.water_img));
						os = new FileOutputStream(file);
						imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100,os);

						MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
					}finally
					{
						if(os != null)
							os.close();
						if(imgBitmap!=null)
						{
							imgBitmap.recycle();
						}
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onLoadingComplete();
						}
					});
				} catch (Exception e)
				{
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onLoadingFailed();
						}
					});
				}
			}
		}).start();
	}

	public void downloadAudio(final Context context, final String audioUrl, final ImageLoadingListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onLoadingStarted();
						}
					});
					File amrPath = new File(Utils.getExtraDir() + "/Android/data/com.alsania.ui/", "media");
					if (!amrPath.exists())
						amrPath.mkdir();
					// Named by the URL's String hash, so one URL always maps to one file that each
					// call overwrites; the hash may be negative, e.g. "-1234567.amr".
					File amrFile = new File(amrPath, audioUrl.hashCode() + ".amr");
					URL mUrl = new URL(audioUrl);
					HttpURLConnection httpURL = (HttpURLConnection) mUrl.openConnection();
					httpURL.setConnectTimeout(20000);
					httpURL.setReadTimeout(20000);
					OutputStream os = null;
					InputStream is = null;
					try {
						// Only 200 or 206 with a non-zero declared length are copied;
						// getContentLength returns -1 when the length is unknown, and such
						// responses are copied until the stream ends.
						if (httpURL.getResponseCode() == 200 || httpURL.getResponseCode() == 206) {
							if (httpURL.getContentLength() != 0) {
								os = new FileOutputStream(amrFile);
								is = httpURL.getInputStream();
								byte[] buffer = new byte[1024];
								while (true) {
									int temp = is.read(buffer);
									if (temp == -1)
										break;
									os.write(buffer, 0, temp);
								}
							}
						}
					} finally {
						if (os != null)
							os.close();
						if (is != null)
							is.close();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onLoadingComplete();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onLoadingFailed();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Draws src into a same-size copy, then the watermark at the bottom-right with a 5 px margin:
	 * an 800x600 source and a 100x40 mark put the mark's top-left at (695, 555). The watermark is
	 * recycled here, so callers must not reuse it.
	 */
	private static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark) {
		if(src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);// 在 (0,0) 坐标开始画入原图片
		Paint paint = new Paint();
		if(watermark!=null){
            cv.drawBitmap(watermark, w - (watermark.getWidth()+5), h -
                    (watermark.getHeight()+5), paint);// 在右下角画入水印图片
            watermark.recycle();
        }
		cv.save();// 保存
		cv.restore();// 恢复
		return newb;
	}


	/**
	 * Caches url in the app cache directory under its MD5, so a later reader can recompute the
	 * file name from the same URL; there is no listener, and failures are only printed.
	 */
	public void downLoadLoadingImag(final String url)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Context context = ShowSelfApp.getInstance()
							.getApplicationContext();
					String fileName = Md5Encrypt.md5(url);
					URL mUrl = new URL(url);
					HttpURLConnection httpURL = (HttpURLConnection) mUrl
							.openConnection();
					httpURL.setConnectTimeout(5000);
					httpURL.setReadTimeout(3000);
					if (httpURL.getResponseCode() == 200
							|| httpURL.getResponseCode() == 206) {
						if (httpURL.getContentLength() > 0) {
							FileOutputStream fos = new FileOutputStream(new File(
									context.getCacheDir(), fileName));
							InputStream is = null;
							try {
								is = httpURL.getInputStream();
								byte[] buffer = new byte[1024];
								while (true) {
									int temp = is.read(buffer);
									if (temp == -1)
										break;
									fos.write(buffer, 0, temp);
								}
							} finally {
								if (is != null)
									is.close();
								fos.close();
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}
	/**
	 * 两个图片合并成一张（上下合成） 小图片放在上面 大图片缩放到小图片宽度后放在下面
	 */
	public static Bitmap combiningBitmap(Bitmap smallBitmap, Bitmap bigBitmap) {
		Bitmap combiningBitmap = null;
		int aimWidth = smallBitmap.getWidth();
		float scaleWidth;
		float scaleHeight;
		//计算大图片进行缩放后和小图片宽高比相同的缩放目标的高度 宽度为小图片宽度
		float aimHeight = aimWidth * (float) bigBitmap.getHeight() / bigBitmap.getWidth();

		// The two factors match up to float rounding because aimHeight keeps the big bitmap's
		// aspect ratio: small 300x100 and big 600x400 give aimHeight 200 and both scales 0.5.
		scaleWidth = aimWidth / (float) bigBitmap.getWidth();
		scaleHeight = aimHeight / (float) bigBitmap.getHeight();

		// Truncated to int: 100 + 200 gives a 300x300 result, with the scaled image drawn from y =
		// 100 below the small one.
		int aHeight = (int) (smallBitmap.getHeight() + aimHeight);
		//图片缩放
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeB = Bitmap.createBitmap(bigBitmap, 0, 0, bigBitmap.getWidth(),
				bigBitmap.getHeight(), matrix, true);
		DLog.e("combiningBitmap",resizeB.getWidth()+"");
		DLog.e("combiningBitmap",resizeB.getHeight()+"");
		//创建一个宽度与小图片相同、高度为小图片高度加上缩放目标的高度的位图
		combiningBitmap = Bitmap.createBitmap(aimWidth,
				aHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(combiningBitmap);
		//将缩放后的图片画到该位图上
		canvas.drawBitmap(smallBitmap, 0, 0, null);
		canvas.drawBitmap(resizeB, 0, smallBitmap.getHeight(), null);
		canvas.save();
		canvas.restore();
		return combiningBitmap;
	}
	public static Bitmap coverBitmap(Bitmap smallBitmap, Bitmap bigBitmap) {
		Bitmap combiningBitmap = null;
		int aimWidth = smallBitmap.getWidth();
		int smallHeight = smallBitmap.getHeight();
		float scaleWidth;
		float scaleHeight;
		//计算大图片进行缩放后和小图片宽高比相同的缩放目标的高度 宽度为小图片宽度
		float aimHeight = aimWidth * (float) bigBitmap.getHeight() / bigBitmap.getWidth();

		scaleWidth = aimWidth / (float) bigBitmap.getWidth();
		scaleHeight = aimHeight / (float) bigBitmap.getHeight();

		//图片缩放
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeB = Bitmap.createBitmap(bigBitmap, 0, 0, bigBitmap.getWidth(),
				bigBitmap.getHeight(), matrix, true);
		DLog.e("coverBitmap",resizeB.getWidth()+"");
		DLog.e("coverBitmap",resizeB.getHeight()+"");
		//创建一个与小图片宽高相同的位图
		combiningBitmap = Bitmap.createBitmap(aimWidth,
				smallHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(combiningBitmap);
		//将缩放后的图片底部对齐覆盖画到该位图上
		canvas.drawBitmap(smallBitmap, 0, 0, null);
		// Bottom-aligned: small 300x500 with big 600x400 gives aimHeight 200, drawn from y = 300;
		// a tall big bitmap such as 100x300 gives aimHeight 900 and y = -400, so its top is cut
		// off.
		canvas.drawBitmap(resizeB, 0, smallHeight-aimHeight, null);
		canvas.save();
		canvas.restore();
		return combiningBitmap;
	}
}
