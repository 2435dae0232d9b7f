/*
 * Base class for every screen. It keeps a static list of live activities, restarts the app from
 * LoadingActivity when the system restores a killed activity, and wires optional data binding and
 * view models. It submits server tasks whose results come back through each subclass's refresh. It
 * also handles the install-permission request and the slide transitions. onCreate registers the
 * activity and its network context, and onDestroy undoes both. Subclasses must implement init and
 * refresh, and may return a DataBindingConfig to have their layout bound for them.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.ui.R;
import com.noober.background.BackgroundLibrary;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.PermissionHelper.PermissionPageUtils;
import com.alsania.mvvm.viewModel.BaseViewModel;
import com.alsania.mvvm.viewModel.DataBindingConfig;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.show.event.UpdateMessageEvent;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DLog;
import com.alsania.utils.FileUtil;
import com.alsania.utils.Utils;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends BaseRxActivity {


	/**
	 * 所有Activity列表
	 */
	public static ArrayList<BaseActivity> activityList = new ArrayList<BaseActivity>();
	/**
	 * Stays null when getDataBindingConfig returns null, so getBinding only returns a value for
	 * subclasses that supply a config.
	 */
	private T mBinding;
	/**
	 * Created on the first getViewModel call, so every model requested through it is scoped to
	 * this activity.
	 */
	private ViewModelProvider mActivityProvider;

	public BaseActivity() {
	}

	/**
	 * 判断是否透明或者浮窗主题
	 */
	private boolean isTranslucentOrFloating() {
		// Any reflection failure is caught and leaves this false, so the orientation workaround is
		// simply skipped.
		boolean isTranslucentOrFloating = false;
		try {
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
			final TypedArray ta = obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			// The hidden static method is invoked with a null receiver on the window attributes of
			// the current theme.
			isTranslucentOrFloating = (boolean) m.invoke(null, ta);
			ta.recycle();
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}

	/**
	 * 透明或浮窗主题的activity无法固定横竖屏，通过反射清除屏幕方向设置
	 *
	 * @return true表示修复成功，false表示修复失败
	 */
	private boolean fixOrientation() {
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo o = (ActivityInfo) field.get(this);
			// -1 is the unspecified orientation, which removes the fixed orientation that these
			// themes cannot hold.
			o.screenOrientation = -1;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and only on API 26 for translucent or floating themes, so
		// other versions keep their declared orientation.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
			fixOrientation();
		}
		// Mirrored by the reverse animations in finish.
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		super.onCreate(savedInstanceState);
        BackgroundLibrary.inject(this);
        //被系统回收后恢复时，结束进程并从启动页重新进入
		if (savedInstanceState != null) {
			// A non-null bundle means the process was rebuilt. The app restarts in a fresh,
			// cleared task and kills this process, so nothing after this block runs in that case.
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		// The contains check stops double registration. The list's order follows creation, which
		// getTopActivity relies on.
		if (!activityList.contains(this)) {
			activityList.add(this);
		}
		HashMap<String, String> contextMap = (HashMap<String, String>) getIntent().getSerializableExtra("contextMap");
		// The caller's context map is registered under this class name and popped with the same
		// key in onDestroy.
		TaltaTecContextUtil.addCTEContext(contextMap, getClass().getName());

		initViewModel();
		DataBindingConfig config = getDataBindingConfig();
		// Without a config the subclass must call setContentView itself, as BindPhoneActivity
		// does.
		if(config == null){
			return;
		}
		mBinding = DataBindingUtil.setContentView(this, config.getLayout());
		// Lifecycle owner is set so LiveData bound in the layout only updates while this activity
		// is active.
		mBinding.setLifecycleOwner(this);
		ViewModel vm = config.getStateViewModel();
		// BaseViewModel instances are added as lifecycle observers and given this activity as
		// their lifecycle provider before binding.
		if(vm instanceof BaseViewModel){
			getLifecycle().addObserver((BaseViewModel) vm);
			((BaseViewModel) vm).injectLifecycleProvider(this);
		}
		mBinding.setVariable(config.getVmVariableId(),config.getStateViewModel());
		SparseArray<Object> doBinds =  config.getBindingParams();
		int len = doBinds.size();
		// Extra binding variables get the same treatment as the state view model. Each key is the
		// binding variable id.
		for(int i=0;i<len;i++){
			Object v = doBinds.valueAt(i);
			if(v instanceof BaseViewModel){
				getLifecycle().addObserver((BaseViewModel) v);
				((BaseViewModel) v).injectLifecycleProvider(this);
			}
			mBinding.setVariable(doBinds.keyAt(i), v);
		}
	}

	protected void initViewModel(){};

	protected DataBindingConfig getDataBindingConfig(){
		return null;
	}

	protected T getBinding(){
		return mBinding;
	}

	@Override
	protected void onStart() {
		// Reports the start to the application and marks this activity as the current one.
		super.onStart();
		((ShowSelfApp) getApplication()).baseActivityStart();
		((ShowSelfApp) getApplication()).setCurActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 9 triggers an event that asks listeners to check and install the downloaded
		// package.
		if (requestCode == 9) {
			EventBus.getDefault().post(new UpdateMessageEvent(UpdateMessageEvent.Type.CHECKANDINSTALL_APK));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		((ShowSelfApp) getApplication()).baseActivityStop();
	}

	@Override
	protected void onDestroy() {
		Log.e("BaseActivity", "onDestroy baseActivity");
		// Removes the network context pushed in onCreate, the activity registry entry and the task
		// registration before the framework teardown.
		TaltaTecContextUtil.pop(getClass().getName());
		activityList.remove(this);
		TaskService.removeActivity(this);
		Log.e("BaseActivity", "onDestroy baseActivity end");
		super.onDestroy();
	}


	/**
	 * 关闭所有Activity
	 */
	public static void exit() {
		// Each activity is only asked to finish here, and removal from the list happens later in
		// its onDestroy, so indexing stays valid during the loop.
		if (activityList.size() > 0) {
			for (int i = 0; i < activityList.size(); i++) {
				activityList.get(i).finish();
			}
		}
		// 清除相关临时文件
		new Thread() {

			@Override
			public void run() {
				// Temporary files are deleted off the main thread, so exit returns at once.
				FileUtil.deleteTimePhoto();
				FileUtil.deleteTimeTemp();
			}

		}.start();
	}

	public abstract void init();

	/**
	 * 【接口方法】
	 * 通知Activity界面该刷新啦
	 */
	public abstract void refresh(Object... objects);

	/**
	 * 处理过期的登录操作
	 */
	public void onSessionExpired() {
		// Stops voice playback in every live AudioShowActivity, whichever activity receives the
		// expiry.
		if (activityList.size() > 0) {
			for (int i = 0; i < activityList.size(); i++) {
				if (activityList.get(i) instanceof AudioShowActivity) {
					((AudioShowActivity) activityList.get(i)).stopMediaVoice();
				}
			}
		}
	}

	/**
	 * 添加任务，由当前Activity的refresh方法接收结果
	 *
	 * @param task    任务信息类
	 * @param context 当前Activity
	 */
	public void addTask(Task task, Context context) {
		// Registers this activity with TaskService and tags the task with its simple class name,
		// so the result can be routed back to this activity's refresh.
		TaskService.addActivity(this);
		task.getTaskparam().put("activityName", this.getClass().getSimpleName());
		TaskService.addTask(task, context);
	}

	public void addTask(Task task, Context context, Handler handler) {

		// With no connection a toast is shown, but the task is still submitted. This overload does
		// not register the activity with TaskService.
		if (!Utils.isNetworkConnected(getApplicationContext()))
			Utils.showToast(this,
					getResources().getString(R.string.no_connectivity_internet));

		task.getTaskparam().put("activityName", this.getClass().getSimpleName());
		DLog.i("activityName----->", this.getClass().getSimpleName());
		TaskService.addTask(task, context, handler);
	}

    /**
     * 执行任务
     *
     * @param task 任务信息类
     */
    public void executeTask(Task task,
                            BaseActivity activity) {
        TaskService.addActivity(this);
        task.getTaskparam().put("activityName", this.getClass().getSimpleName());
        TaskService.executeTask(task, activity);
    }


	/**
	 * NewInstanceFactory needs a public no-argument constructor on the requested class. Repeated
	 * calls with the same class return the same instance.
	 */
	protected <F extends ViewModel> F getViewModel(Class<F> vc){
		if(mActivityProvider == null){
			mActivityProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
		}
		return mActivityProvider.get(vc);
	}

	public void shareCallBack(int taskType, BaseActivity a, int taskid,
			int isCallBack) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", isCallBack);
		map.put("task_id", taskid);
		map.put("share_type", taskType);
		// Reports the share outcome as task 10088, then broadcasts that sharing has finished.
		Task task = new Task(Task.TASK_SHARE_CALLBACK, map);
		addTask(task, a);
		sendBroadcast(new Intent("com.alsania.sharefinish"));
	}

	public static Activity getTopActivity() {
		int size = activityList.size();
		if (size > 0) {
			// Only the most recently created entry is checked. If it is not in front, null is
			// returned rather than searching further down the list.
			Activity activity = activityList.get(size - 1);
			if (Utils.isTopActivity(activity)) {
				return activity;
			}

		}
		return null;
	}

	public PermissionHelper mPermissionHelper;
	public void requestPermission() {
		// A pending helper is reused, so a second call does not replace the callback that is still
		// waiting.
		if (mPermissionHelper == null) {
			mPermissionHelper = new PermissionHelper(this);
		}
		String [] permissions = new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES};
		mPermissionHelper.requestPermissions(permissions, new PermissionInterface(){

			@Override
			public void requestPermissionsSuccess() {
				EventBus.getDefault().post(new UpdateMessageEvent(UpdateMessageEvent.Type.INSTALL_APK));
			}

			@Override
			public void requestPermissionsFail(String data) {
				PermissionPageUtils permissionPageUtils = new PermissionPageUtils(BaseActivity.this);
				permissionPageUtils.showInstallApkNotice(BaseActivity.this, "安装权限");
				// Cleared on failure so the next requestPermission starts a new helper.
				mPermissionHelper = null;
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The helper is dropped once it reports that it consumed this result.
		if ( mPermissionHelper != null && mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			mPermissionHelper = null;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so it overrides the default exit animation.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * 判断首页是否能正常展示
	 */
	public static boolean isHomeActivityRunning() {
		// Scans every registered activity, so a HomeActivity lower in the stack still counts.
		if (activityList != null && activityList.size() > 0) {
			for (int i = 0; i < activityList.size(); i++) {
				if (activityList.get(i) != null && activityList.get(i) instanceof HomeActivity) {
					return true;
				}
			}
		}
		return false;
	}
}
