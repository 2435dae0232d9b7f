/*
 * Runs a network diagnosis screen: when the device is online it fetches a JSON list of target urls
 * and hands them to a TraceTask, otherwise it starts a TraceTask with no url list. The task is
 * given the result view, the status label and the copy button, and writes its output into them.
 * pingTask keeps whichever task was started so that onDestroy can stop it, so each start path must
 * assign it.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.netease.LDNetDiagnoService.LDNetUtil;
import com.alsania.Task.TraceTask;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkDiagnosisActivity extends BaseActivity{
	private Button back;
	private TextView titleTV;
	private TextView resultTextView;
	private TextView tv_nav_right;//复制
	private TextView tv_cope_newwork_info;//检测状态提示
	private String title;
	/**
	 * Holds the trace task started by either path; it stays null until a task starts, which is why
	 * onDestroy checks it.
	 */
	private TraceTask pingTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_diagnoseis);
		init();

	}
	@Override
	public void init() {
		title = getIntent().getStringExtra("title");
		titleTV = ((TextView) findViewById(R.id.tv_nav_title));
		tv_nav_right = ((TextView) findViewById(R.id.tv_nav_right));
		tv_nav_right.setText(R.string.menu_copy);
		resultTextView = (TextView) findViewById(R.id.tv_result);
		tv_cope_newwork_info = (TextView) findViewById(R.id.tv_cope_newwork_info);
		tv_cope_newwork_info.setText(R.string.process_of_testing);
		tv_cope_newwork_info.setTextColor(getResources().getColor(R.color.BlackColor));
		tv_cope_newwork_info.setBackgroundResource(R.drawable.shape_cope_network_info_checking);
		titleTV.setText(title);
		titleTV.setSelected(true);
		back = (Button) findViewById(R.id.btn_nav_left);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Connectivity picks the path: online asks the server for urls first, while offline skips
		// the request and starts the task with a null url list.
		if(LDNetUtil.isNetworkConnected(this)){
			getDiagnoUrls();
		}else{
			showDefaultPing();
		}
	}
	private void  showDefaultPing(){
		tv_cope_newwork_info.setVisibility(View.VISIBLE);
		pingTask = new TraceTask(this,null,resultTextView,tv_cope_newwork_info,tv_nav_right);
		pingTask.doTask();
	}
	@Override
	public void refresh(Object... params) {

	}

	private void getDiagnoUrls(){
		EnBaseHttpParams httpParams = new EnBaseHttpParams();
		EnBaseHttpParser parser = new EnBaseHttpParser(1);
		// The system property "server" (the tests and the start set it to the local stand-in) replaces the origin.
		EnBaseHttpRequest request = new EnBaseHttpRequest(System.getProperty("server", "https://pics.app.example") + "/test.json",httpParams,parser,this);
		request.startGetRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object parsedData) {
				handleGetDiagnoUrls(parsedData);
			}
		});
	}
	/**
	 * Accepts only a JSONObject; anything else, including null, leaves statuscode at -1 and falls
	 * through to the task without a list. With statuscode 0 and a data object, each string in
	 * data.urls is collected, and the task starts with them once at least one url was read,
	 * otherwise without a list.
	 */
	protected void handleGetDiagnoUrls(Object parsedData){
		JSONObject json = null;
		if(parsedData instanceof JSONObject){
			json = (JSONObject)parsedData;
		}
		int statuscode = -1;
		if(json!=null){
			statuscode = json.optInt("statuscode");
		}
		if(statuscode == 0&&json.optJSONObject("data") != null){
			JSONObject dataJs = json.optJSONObject("data");
			JSONArray jArray = dataJs.optJSONArray("urls");
			ArrayList<String> urls = new ArrayList<String>();
			if(jArray != null){
				for(int i=0;i< jArray.length();i++){
					try {
						// An entry that getString rejects is logged and skipped, so one bad item
						// does not drop the rest of the list.
						urls.add(jArray.getString(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(urls.size()> 0){
					tv_cope_newwork_info.setVisibility(View.VISIBLE);
					pingTask = new TraceTask(this,urls,resultTextView,tv_cope_newwork_info,tv_nav_right);
					pingTask.doTask();
				}
			}
			if(urls.isEmpty()){
				showDefaultPing();
			}
		}else{
			showDefaultPing();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(pingTask != null){
			pingTask.onDestory();
		}
	}
}
