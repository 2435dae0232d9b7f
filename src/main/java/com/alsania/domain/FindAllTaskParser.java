/*
 * Turns the task-center reply into a map holding a connect flag, the status code and message. On
 * success it also holds one list of TaskAwardBean items built from the dailyTask and permanentTask
 * parts of the data object. parseResponseToHashMap passes the inherited mResponse to the static
 * parseAllTaskList.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.TaskAwardBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：任务中心所有奖励信息
 */
public class FindAllTaskParser extends EnBaseHttpParser {
	public FindAllTaskParser() {
		super(2);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null) {
			return parseAllTaskList(mResponse);
		} else
			return null;
	}

	/**
	 * result must be non-null. The literal fail marks a failed connection and gives connect 1 with
	 * no other keys.
	 */
	public static HashMap<Object, Object> parseAllTaskList(String result) {
		HashMap<Object, Object> infoMap = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			infoMap.put("connect", 1);
		} else {
			infoMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				// A reply without the status object returns null rather than the map.
				if (status == null)
					return null;
				// A missing or non-numeric statuscode makes parseInt throw NumberFormatException.
				// That exception escapes the JSONException handler.
				int code = Integer.parseInt(status.optString("statuscode"));
				String meesage = status.optString("message");
				infoMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
				infoMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, meesage);
				if (code == 0) {
					JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
					if (dataObject != null) {
						List<TaskAwardBean> list = new ArrayList<TaskAwardBean>();
						// Daily tasks come first, then permanent ones, in one list.
						list.addAll(TaskAwardBean.json2Bean(dataObject, "dailyTask"));
						list.addAll(TaskAwardBean.json2Bean(dataObject, "permanentTask"));
						infoMap.put("taskaward_list", list);
						// isNull is true when isHaveTask is missing or JSON null.
						infoMap.put("isHaveTask", !dataObject.isNull("isHaveTask"));
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return infoMap;
	}
}
