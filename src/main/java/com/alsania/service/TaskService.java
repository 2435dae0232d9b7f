/*
 * Runs Tasks on new threads or synchronously, and routes their results to listeners kept in static
 * collections. IRefreshService objects and BaseActivity screens are matched by simple class name
 * against the "activityName" entry in a task's map. addServiceTask fills that entry from the
 * calling context. The shared mHandler then calls refresh(what, obj, arg1) on the matching service
 * and then on the matching activity.
 */
package com.alsania.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alsania.ui.BaseActivity;
import com.alsania.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TaskService {

	/**
	 * Grows by one for each submitted task and shrinks only through removeTask.
	 */
	public static ArrayList<Task> mTasks=new ArrayList<Task>();
    public static ArrayList<BaseActivity> mActivities = new ArrayList<>();
    public static Set<IRefreshService> services = new HashSet<IRefreshService>();

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that first
     * loads TaskService, and handleMessage runs there. msg.obj must be a HashMap, or the cast
     * fails.
     */
    private static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

            HashMap<Object, Object> taskparam = (HashMap<Object, Object>) msg.obj;

            String activityName = (String) taskparam.get("activityName");

            // Plain addTask does not set this key, so those results reach no listener here unless
            // the caller put "activityName" in the map themselves.
            if(activityName==null||"".equals(activityName)){

                return;
            }

            // Only the first listener whose simple class name matches is called, so two registered
            // instances of the same class cannot both be reached.
            if(services.size()>0&&TaskService.getServiceByName(activityName)!=null){

                TaskService.getServiceByName(activityName).refresh(msg.what,msg.obj,msg.arg1);
            }
            DLog.i("------->", Thread.currentThread().getName());

            BaseActivity activity = TaskService.getActivityByName(activityName);

            if(activity!=null){

                activity.refresh(msg.what,msg.obj,msg.arg1);
            }

		}

	};

    public static BaseActivity getActivityByName(String name) {
	    for (BaseActivity baseActivity : mActivities) {
            if (baseActivity.getClass().getSimpleName().equals(name)) {
                return baseActivity;
            }
        }

        return null;
    }

    public static IRefreshService getServiceByName(String name) {
        for (IRefreshService service : services) {
            if (service.getClass().getSimpleName().equals(name)) {
                return service;
            }
        }

        return null;
    }

	public static void addActivity(BaseActivity baseActivity){

        // Removing before adding moves an activity that is already registered to the end of the
        // list instead of adding it twice.
        if(mActivities.contains(baseActivity)) {

            mActivities.remove(baseActivity);
        }

        mActivities.add(baseActivity);
    }

    public static void addService(IRefreshService service){

        if(services.contains(service)) {

            services.remove(service);
        }

        services.add(service);
    }

	public static void removeActivity(BaseActivity baseActivity){

        mActivities.remove(baseActivity);
    }

    public static void removeService(IRefreshService service){

        services.remove(service);
    }

	public static void addTask(Task task,Context context){
		
		mTasks.add(task);
		DoRunable doRunable=new DoRunable(context,mHandler, task);
		new Thread(doRunable).start();		
	}

	public static void addServiceTask(Task task,Context context){

		HashMap<Object, Object> taskparam = task.getTaskparam();
		String activityName = context.getClass().getSimpleName();
		taskparam.put("activityName",activityName);

		mTasks.add(task);
		DoRunable doRunable=new DoRunable(context,mHandler, task);
		new Thread(doRunable).start();

	}
	
	public static void addTask(Task task,Context context,Handler handler){
		
		mTasks.add(task);
		DoRunable doRunable=new DoRunable(context, handler, task);
		new Thread(doRunable).start();		
	}
	
	public static void removeTask(Task task){
		
		mTasks.remove(task);		
	}

	public static void executeTask(Task task,BaseActivity context){
		
		mTasks.add(task);
		DoRunable doRunable=new DoRunable(context,mHandler,task);
		// Runs the task on the caller's thread and blocks until it finishes, unlike addTask, which
		// starts a new Thread.
		doRunable.run();		
	}
	public static void executeTask(Task task,Context context,Handler handler){
		
		mTasks.add(task);
		DoRunable doRunable=new DoRunable(context,handler,task);
		doRunable.run();		
	}
	
	
}
