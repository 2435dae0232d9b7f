/*
 * Runs a portrait camera screen on the old android.hardware.Camera API, with a gallery pick as a
 * second source, and sends the resulting JPEG to a crop step, a preview screen or back to the
 * caller, depending on which screen launched it. The surface callback opens the camera when the
 * surface is created and applies parameters when it changes. onResume reopens the camera directly
 * after a pause, while onPause and surfaceDestroyed release it. A shot runs through autofocus,
 * takePicture and MyPictureCallback, then saveToSDCard writes, rotates and copies the file on a
 * worker thread before routing on the UI thread. The camera, parameters, flashType and camera_face
 * fields are shared by all these callbacks.
 */
package com.alsania.ui.takepicture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.media.MediaScannerConnection;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.elbedex.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DLog;
import com.alsania.utils.FileUtil;
import com.alsania.utils.MYConstants;
import com.alsania.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements AutoFocusCallback only through an empty onAutoFocus; real focus handling uses
 * anonymous callbacks created per shot.
 */
@SuppressWarnings("deprecation")
public class TakePictureActivity extends BaseActivity implements OnClickListener, AutoFocusCallback {
	private final static String TAG = "TakePictureActivity";
	private SurfaceView picture_surfaceview;
	private ImageView iv_take_pictrue, iv_camara_swith, iv_close_take_pictrue, iv_flash_light ,iv_take_location_pictrue;
	private SurfaceHolder mHolder;
	private Camera camera;
	private final static int FLASH_LIGTH_OFF = 0;
	private final static int FLASH_LIGTH_ON = 1;
	private final static int FLASH_LIGTH_AUTO = 2;
	/**
	 * Holds one of the three FLASH_LIGTH constants; the user's choice is saved under "flash_type"
	 * in the "picture" preferences.
	 */
	private int flashType;
	private File jpgFile;
	private ToneGenerator tone;
	private boolean camera_face = false;//true:前置摄像头
	/**
	 * Index passed to Camera.open, set by setCameraId; it stays 0 until a camera with the
	 * requested facing is found.
	 */
	private int camera_id;
	private boolean isFlashligth = false;
	private Parameters parameters;
	/**
	 * backTime and currentTime throttle camera switching, falshLastTime and flashCurrentTime
	 * throttle the flash button, all in milliseconds.
	 */
	private long backTime;
	private Intent intent;
	private Bitmap oldbitmap;
	/**
	 * Lets the very first camera switch skip the 3000 ms throttle, since currentTime is still 0
	 * then.
	 */
	private boolean  firstClick = true;
	private long currentTime,falshLastTime,flashCurrentTime;
	/**
	 * 0 by default, or 1, 2 or 3 from the caller's "classname" extra; it decides where a finished
	 * photo goes.
	 */
	private int isPutvideo = 0;
	/**
	 * Screen width in pixels, used for the crop output size sw / 4.
	 */
	private int sw;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * True until the first pause; onResume uses it to choose between registering the surface
	 * callback and opening the camera itself.
	 */
	private boolean isFirst =true ;
	
	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.picture_audio);
		intent = getIntent();
		String className = intent.getStringExtra("classname");
		DLog.i(TAG,"className = "+className);
		sw = getWindowManager().getDefaultDisplay().getWidth();
		// Picks the back camera's index before any camera is opened.
		setCameraId(false);
		if(!TextUtils.isEmpty(className)){
			if("PutvideoActivity".equals(className)){
				isPutvideo = 1;
			}else if("ActvyPersonActivity".equals(className)){
				isPutvideo = 2;
			}else if("ApplyActivity".equals(className)) {
				isPutvideo = 3;
			}
		}
		preferences = getSharedPreferences("picture",MODE_PRIVATE);
		editor = preferences.edit();
		// Falls back to FLASH_LIGTH_AUTO when nothing has been saved yet.
		flashType = preferences.getInt("flash_type",FLASH_LIGTH_AUTO);//读取闪光灯状态
		DLog.i(TAG, "flashType = "+flashType);
		init();
		super.onCreate(arg0);
	}
	
	@Override
	protected void onPause() {
		// Tells the next onResume to open the camera directly; surfaceDestroyed sets it back to
		// true, and onResume then registers a callback again.
		isFirst = false;
		// Nulling the field lets openCamera reopen a camera later, because it only opens one when
		// the field is null.
		if (camera != null) {// 这里一定要释放
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if(oldbitmap != null){
			oldbitmap.recycle();
			oldbitmap =null;
		}
		super.onPause();
	}
	
	
	
	@Override
	public void init() {
			picture_surfaceview = (SurfaceView) findViewById(R.id.picture_surfaceview);
			iv_close_take_pictrue = (ImageView)findViewById(R.id.iv_close_take_pictrue);
			iv_take_pictrue = (ImageView) findViewById(R.id.iv_take_pictrue);
			iv_take_location_pictrue = (ImageView) findViewById(R.id.iv_take_location_pictrue);
			iv_camara_swith = (ImageView) findViewById(R.id.iv_camara_swith);
			iv_flash_light = (ImageView) findViewById(R.id.iv_flash_light);
			// Shows the saved flash mode on the button; cameraPreview later applies the same mode
			// to the camera.
			switch (flashType) {
			case FLASH_LIGTH_OFF:
				iv_flash_light.setBackgroundResource(R.drawable.flash_ligth_off);
				break;
			case FLASH_LIGTH_ON:
				iv_flash_light.setBackgroundResource(R.drawable.flash_light_open);
				break;
			case FLASH_LIGTH_AUTO:
				iv_flash_light.setBackgroundResource(R.drawable.flash_light_auto);
				break;
			default:
				break;
			}
			iv_close_take_pictrue.setOnClickListener(this);
			iv_take_pictrue.setOnClickListener(this);
			iv_take_location_pictrue.setOnClickListener(this);
			iv_camara_swith.setOnClickListener(this);
			iv_flash_light.setOnClickListener(this);
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			case 27:
				// When launched from PutvideoActivity, this key returns the last saved jpgFile
				// path with result 111 instead of taking a new shot; before any photo was saved it
				// takes one.
				if (isPutvideo == 1 && jpgFile != null){
					Intent intent = new Intent();
					intent.putExtra("picPath",jpgFile.getAbsolutePath());
					setResult(111, intent);
					finish();
				} else if (camera != null && event.getRepeatCount() == 0 ) {// 拍照
					camera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean b, Camera camera) {
							if (b && camera != null){
								camera.takePicture(null, null, new MyPictureCallback());
							}
						}
					});
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		// Reached for this key and for back; the first repeat of a held key asks the user whether
		// to leave.
		if (event.getRepeatCount() == 1){
			popupDialog();
		}
		return super.onKeyDown(keyCode, event);
	}
	
    private void popupDialog() {
        Utils.showDialogWithTwoButton(this, getString(R.string.prompt), getString(R.string.save_photo_alert), getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
			
			@Override
			public void userAction(boolean okClicked) {
				// Only the positive button closes the screen; the negative one keeps the camera
				// open.
				if (okClicked) {
					finish();
				}
			}
		}, true);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Preview rotation follows the new orientation: 0 degrees in landscape, 90 in portrait. With
		// no camera open (it failed to open, or a pause released it) there is nothing to rotate.
		if (camera != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				camera.setDisplayOrientation(0);
			} else {
				camera.setDisplayOrientation(90);
			}
		}
		super.onConfigurationChanged(newConfig);
	}
	
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void openCamera(SurfaceHolder holder){
		try {
			// Does nothing if a camera is already open, so repeated surface and resume calls do
			// not open a second one.
			if(camera == null){
				camera = Camera.open(camera_id);
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
			
		} catch (Exception e) {
			// On any failure the partly set-up camera is released and the field is left null, so
			// later calls can try again.
			if(camera != null){
				camera.release();
				camera = null;
			}
			
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		mHolder = picture_surfaceview.getHolder();
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mHolder.setKeepScreenOn(true);
		// The first resume waits for surfaceCreated to open the camera; later resumes reuse the
		// existing surface and open it here.
		if(isFirst){
			mHolder.addCallback(new MySurfaceCallback());
		}
		if(!isFirst){
			openCamera(mHolder);
			cameraPreview(mHolder);
		}
		super.onResume();
	}
	
	private void cameraPreview(SurfaceHolder holder){
		if (camera != null) {
			// Parameters are kept in the field so setFlashlightSwitch can change the flash without
			// fetching them again.
			parameters = camera.getParameters();
			parameters.setPictureFormat(ImageFormat.JPEG);
			parameters.setJpegQuality(100);
			
			Display display = getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			// On API 19 and below the picture size is the screen size with sides swapped, e.g. a
			// 1080x1920 portrait screen gives 1920x1080.
			if (Build.VERSION.SDK_INT <= 19) {
	        	parameters.setPictureSize(screenHeight,screenWidth);
	        }
			switch (flashType) {
			case FLASH_LIGTH_AUTO:
				parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
				break;
			case FLASH_LIGTH_ON:
				parameters.setFlashMode(Parameters.FLASH_MODE_ON);
				break;
			case FLASH_LIGTH_OFF:
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				break;
			default:
				break;
			}
			// A rejected parameter set is only logged, and the preview keeps running with its
			// current settings.
			try {
				camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Returns a copy rotated by Utils.getPreviewDegree with filtering on, or null when the input
	 * is null.
	 */
	public Bitmap setImageBitmap(Bitmap bitmap) {
		Bitmap new_bitmap = null;
		Matrix m = new Matrix();
		m.setRotate(Utils.getPreviewDegree(this));
		if (bitmap != null)
			new_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
		return new_bitmap;
	}

	public void saveToSDCard(byte[] data) throws IOException {
		
		// The progress indicator appears on the calling thread and is dismissed on the UI thread
		// once the file is ready.
		Utils.showProgress(this);
				// File writing, compression and copying run off the UI thread; only the final
				// routing is posted back.
				new Thread(new Runnable() {
					
					@SuppressLint("SimpleDateFormat")
					@Override
					public void run() {
						BufferedOutputStream bos2=null, bos = null,out = null;
						Date date = new Date();
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						// A 14-digit timestamp down to the second, plus ".jpg".
						String filename = format.format(date) + ".jpg";

						File fileFolder = new File(Utils
								.getExtraDir(), Environment.DIRECTORY_PICTURES);
						if (!fileFolder.exists()) {
							fileFolder.mkdirs();
						}
						FileInputStream bis = null;
						
						byte[] buf=new byte[1024];
						try {
							// The raw JPEG bytes first go to a fixed temp2 file, which is
							// overwritten on every shot.
							File file = new File(Utils
									.getExtraDir()
									+ "/temp2");
							bos = new BufferedOutputStream (new FileOutputStream (file));
							bos.write(data);
							// the temp file is read back below, so its buffered bytes must reach the disk first
							bos.flush();
							// Back-camera shots are rotated 90 degrees. Front-camera shots use
							// 270, except on models whose name contains HTC, htc, M040 or M032,
							// which keep 90.
							int rotate = 90;
							String model = Build.MODEL;
							if(camera_face && 
								(!model.contains("HTC") && !model.contains("htc")) && 
								(!model.contains("M040") && !model.contains("M032"))){
								rotate = 270;
							}
							File afterFile = FileUtil.compressFile(TakePictureActivity.this,file.getPath(),rotate);

							jpgFile = new File(fileFolder, filename);
							
							// Copies the compressed file into the pictures folder in 1024-byte
							// chunks under the timestamp name.
							bis =new FileInputStream(afterFile);
							bos2 = new BufferedOutputStream (new FileOutputStream (jpgFile));
							int c;
							while ((c = bis.read(buf)) != -1) {
							    bos2.write(buf, 0, c);
							}
							DLog.i(TAG, "jpgFile = "+jpgFile.getAbsolutePath());
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Utils.diessProgerss(TakePictureActivity.this);
									// Scans the new file into the media store so galleries can
									// list it.
									MediaScannerConnection.scanFile(
											TakePictureActivity.this, new String[] { jpgFile
													.toString() }, null, null);
										if(isPutvideo == 1) {
											Uri imageUri = null;
											// From API 24 the crop intent gets a FileProvider
											// content URI under the package name plus
											// ".fileprovider"; older versions get a plain file
											// URI.
											if (Build.VERSION.SDK_INT >= 24) {
												imageUri = FileProvider.getUriForFile(TakePictureActivity.this,
														ShowSelfApp.getInstance().getPackageName() + ".fileprovider", jpgFile);
											} else {
												imageUri = Uri.fromFile(jpgFile);
											}
											// Asks for a square 1:1 crop with output sw / 4 on
											// each side, e.g. 270x270 on a 1080-pixel-wide screen.
											Utils.startPhotoZoom(TakePictureActivity.this, imageUri, 1, 1, sw / 4, sw / 4);
										}else if(isPutvideo == 2 || isPutvideo == 3){
											Intent intent = new Intent(getApplicationContext(), PictureAcitivityPreview.class);
											intent.putExtra("isPutvideo", isPutvideo);
											intent.putExtra("picPath", jpgFile.getAbsolutePath());
											startActivityForResult(intent, 2);
											finish();
										}else{
											if (jpgFile != null) {
												Intent intent = new Intent(getApplicationContext(), PictureAcitivityPreview.class);
												intent.putExtra("isPutvideo", isPutvideo);
												intent.putExtra("picPath", jpgFile.getAbsolutePath());
												startActivity(intent);
												finish();
											}
										}
									}
							});
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								if (bos2!=null) {
									bos2.close();
								}
								if (bos!=null) {
									bos.close();
								}
								if (bis!= null) {
									bis.close();
								}
								
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
	}

	@SuppressWarnings("unused")
	private final class MyPictureCallback implements PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				saveToSDCard(data);
				DLog.i(TAG,"拍照成功");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@SuppressWarnings("unused")
	private final class MyShutterCallback implements ShutterCallback {

		@Override
		public void onShutter() {
			// Creates the tone generator once at volume 100 and reuses it for later beeps.
			if (tone == null) {
				tone = new ToneGenerator(android.media.AudioManager.STREAM_SYSTEM, 100);
			}
			tone.startTone(ToneGenerator.TONE_PROP_BEEP2);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result from the preview screen started with request code 2; it is forwarded unchanged.
		if (resultCode == RESULT_OK && requestCode == 2){
			setResult(RESULT_OK,data);
			finish();
		}
		// Result from the gallery pick started with request code 11.
		if (resultCode == RESULT_OK && requestCode == 11){
			Uri uri = data.getData();
			if (uri == null){
				Utils.showToast(getApplicationContext(),R.string.network_get_photo_fail);
				return;
			}
			String choosedPicturePath = FileUtil.getChoosedPicturePath(uri,this);
			// Compresses the picked file with rotation -1; the preview receives this file, while
			// the crop branch below uses the picked uri.
			File pic = FileUtil.compressFile(this,choosedPicturePath,-1);
			if (isPutvideo == 1){
				Utils.startPhotoZoom(this,uri,1,1,sw/4,sw/4);
			} else {
				try{
				Intent intent = new Intent(getApplicationContext(), PictureAcitivityPreview.class);
				intent.putExtra("isPutvideo", isPutvideo);
				intent.putExtra("picPath", pic.getAbsolutePath());
				startActivity(intent);
				finish();
				}catch (Exception e){}
			}
		}
		// A successful result for request 111 compresses the fixed croptemp file and returns its
		// path to the caller.
		if (resultCode == RESULT_OK && requestCode == 111){
			try{
				File pic = FileUtil.compressFile(this,Utils.getExtraDir()+"/myPhoto/croptemp",-1);
				Intent intent = new Intent();
				intent.putExtra("picPath",pic.getAbsolutePath());
				setResult(111, intent);
				finish();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		// Every result for request 111, including a cancel, is also passed on, and this screen
		// closes.
		if (requestCode == 111){
			setResult(resultCode,data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Shared debounce: a tap that comes too soon after the previous one is dropped for every
		// button.
		if (Utils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_take_location_pictrue://从本地选取照片
			File file = new File(MYConstants.TEMP_PHOTO_FILE);
			if (file.exists()) {
				file.delete();
			}
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),11);
			break;
		case R.id.iv_close_take_pictrue:
			finish();
			break;
		case R.id.iv_camara_swith:// 摄像头转换
			// Camera switches less than 3000 ms apart are ignored, except the first switch.
			backTime = System.currentTimeMillis();
				if(!firstClick && backTime - currentTime <= 3000){
					return ;
				}
			DLog.i(TAG, "摄像头转换");
			currentTime = System.currentTimeMillis();
			firstClick = false;
			
			
			try {
				// A device with one camera only gets a toast, and the facing stays unchanged.
				if(Camera.getNumberOfCameras() == 1){
					Toast.makeText(TakePictureActivity.this, R.string.no_camera_1, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The camera is reopened with the opposite facing before camera_face flips, so an
				// exception leaves the flag matching the old camera.
				setCamera(!camera_face);
			
				camera_face = !camera_face;
				// The front camera hides the flash button. Going back to the rear camera resets
				// flash to auto without saving that choice.
				if (camera_face) {//摄像头为前置摄像头
					iv_flash_light.setVisibility(View.GONE);
				} else {//摄像头为后置摄像头
					iv_flash_light.setVisibility(View.VISIBLE);
					iv_flash_light.setBackgroundResource(R.drawable.flash_light_auto);
					flashType=FLASH_LIGTH_AUTO;
					setFlashlightSwitch(flashType);
				}
				if (isFlashligth && camera_face) {
					setFlashlightSwitch(FLASH_LIGTH_OFF);
					isFlashligth = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_flash_light:
			flashCurrentTime = System.currentTimeMillis();
			// Flash taps are ignored on the front camera or within 500 ms of the last accepted
			// tap.
			if (isFlashligth || camera_face || (flashCurrentTime - falshLastTime <= 500)) {
				return;
			}
			falshLastTime = System.currentTimeMillis();
			// Taps cycle the mode AUTO to ON to OFF to AUTO; each new mode is applied to the
			// camera and saved with a synchronous commit.
			switch (flashType) {
			case FLASH_LIGTH_AUTO:
				iv_flash_light.setBackgroundResource(R.drawable.flash_light_open);
				flashType = FLASH_LIGTH_ON;
				setFlashlightSwitch(flashType);
				editor.putInt("flash_type", flashType);
				editor.commit();
				break;
			case FLASH_LIGTH_ON:
				iv_flash_light.setBackgroundResource(R.drawable.flash_ligth_off);
				flashType = FLASH_LIGTH_OFF;
				setFlashlightSwitch(flashType);
				editor.putInt("flash_type", flashType);
				editor.commit();
				break;
			case FLASH_LIGTH_OFF:
				iv_flash_light.setBackgroundResource(R.drawable.flash_light_auto);
				flashType = FLASH_LIGTH_AUTO;
				setFlashlightSwitch(flashType);
				editor.putInt("flash_type", flashType);
				editor.commit();
				break;
			default:
				break;
			}
			break;
		case R.id.iv_take_pictrue:// 拍照操作
			// The shutter is disabled until autofocus reports back, so one tap cannot start two
			// captures.
			iv_take_pictrue.setClickable(false);
			if (camera != null) {
				camera.autoFocus(new AutoFocusCallback() {
					
					@Override
					public void onAutoFocus(boolean paramBoolean, Camera paramCamera) {
						iv_take_pictrue.setClickable(true);
						// A picture is only taken when focus succeeds; a failed focus just
						// re-enables the button.
						if (paramBoolean && paramCamera != null){
							paramCamera.takePicture(null,null, new MyPictureCallback());
						}
					}
				});
			}
			break;
		default:
			break;
		}
		
	}
	
	
	

	@Override
	public void onAutoFocus(boolean paramBoolean, Camera paramCamera) {
	}

	@Override
	public void refresh(Object... os) {
	}
	
	public void setFlashlightSwitch(int type){//开关闪光灯
		// Without an open camera nothing changes; the choice is applied later by cameraPreview
		// from flashType.
		if (camera == null) {
			return;
		}
		if (parameters == null) {
			parameters = camera.getParameters();
		}
		// Any type other than ON or AUTO is treated as OFF.
		if (type == FLASH_LIGTH_ON) {// 当点击开关时，判断闪光灯状态
			parameters.setFlashMode(Parameters.FLASH_MODE_ON);
		} else if (type == FLASH_LIGTH_AUTO) {
			parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
		} else {
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
		}
		camera.setParameters(parameters);
	}
	
	/**
	 * 设置摄像头为竖屏显示
	 * 
	 * @param front
	 *            true:表示前置摄像头 false:后置摄像头
	 */
	public void setCamera(boolean front) {
		if (camera != null) {// 这里一定要释放
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		
		// If no camera has the requested facing, camera_id keeps its previous value and the same
		// camera is reopened.
		setCameraId(front);
		
		// Camera.open can throw here; the camera-switch click handler catches it.
		camera = Camera.open(camera_id);
		
		// 竖屏
		camera.setDisplayOrientation(90);
		try {
			camera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	private void setCameraId(boolean front) {
		int numberOfCameras = Camera.getNumberOfCameras();
		CameraInfo cameraInfo = new CameraInfo();
		// The first camera with the requested facing wins, so later cameras with the same facing
		// are never chosen.
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT && front) {
				camera_id = i;
				break;
			} else if(cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK && !front) {
				camera_id = i;
				break;
			}
		}
	}
	
	class MySurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
			// Runs on every surface size change, so parameters are applied again after each layout
			// change.
			cameraPreview(arg0);
		}

		@Override
		public void surfaceCreated(SurfaceHolder arg0) {
			// The holder is stored so setCamera can attach a reopened camera to the same surface.
			mHolder = arg0;
			openCamera(arg0);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			// Makes the next onResume register a fresh callback and wait for a new surface instead
			// of opening the camera itself.
			isFirst = true;
			if(camera != null){
				camera.release();
				camera = null;
			}
			
		}

	}
}
