/*
 * Parses a list of cloth items. publicParse receives the result map and the response text and
 * returns a JSON object, or null, from which the entities array is read. Each element of that
 * array becomes a ClothInfoBean, and the list is stored under "entities". parseResponseToHashMap
 * calls this on the inherited mResponse.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.show.bean.ClothInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCardClothParser extends EnBaseHttpParser {

	public GetCardClothParser() {
		super(2);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null) {
			return parseBoardTagResult(mResponse);
		} else {
			return null;
		}
	}

	/**
	 * Unlike the static parsers beside it, this is an instance method. When publicParse returns
	 * null, or entities is absent or empty, the map holds only what publicParse put into it.
	 */
	public HashMap<Object, Object> parseBoardTagResult(String response) {
		HashMap<Object, Object> result = new HashMap<>();
		JSONObject json = publicParse(result, response);
		if (json != null) {
			JSONArray entitiesArray = json.optJSONArray("entities");
			if (entitiesArray != null && entitiesArray.length() > 0) {
				ArrayList<ClothInfoBean> list = new ArrayList<>();
				for (int i = 0; i < entitiesArray.length(); i++) {
					JSONObject jsonObject = entitiesArray.optJSONObject(i);
					ClothInfoBean bean = new ClothInfoBean();
					bean.setUid(jsonObject.optInt("uid"));
					bean.setAdminPropId(jsonObject.optInt("adminPropId"));
					bean.setName(jsonObject.optString("name"));
					bean.setIcon(jsonObject.optString("icon"));
					bean.setDeadline(jsonObject.optInt("deadline"));
					bean.setUseLevel(jsonObject.optInt("useLevel"));
					bean.setStatus(jsonObject.optInt("status"));
					list.add(bean);
				}
				result.put("entities", list);
			}
		}
		return result;
	}
}
