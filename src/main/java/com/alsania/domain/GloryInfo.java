/*
 * Holds a title, an image and three integer codes read from JSON by jsonToGloryInfo; null input
 * gives null, and input that is not JSON gives an object with default fields.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class GloryInfo {

	private String title;
	private String image;
	private int type;
	private int subtype;
	private int template;
	
	public static GloryInfo jsonToGloryInfo(String jObjString) {
		GloryInfo gloryInfo = null;
		if (jObjString != null) {
			gloryInfo = new GloryInfo();
			try {
				JSONObject jObj = new JSONObject(jObjString);
				gloryInfo.setTitle(jObj.optString("title"));
				gloryInfo.setImage(jObj.optString("image"));
				// type, subtype and template are read with optInt here as well, so a missing or
				// non-numeric value gives 0.
				gloryInfo.setType(jObj.optInt("type"));
				gloryInfo.setSubtype(jObj.optInt("subtype"));
				gloryInfo.setTemplate(jObj.optInt("template"));

				// This second pass overwrites every value set above; optInt yields 0 for a missing
				// or non-numeric value, and these are the values kept.
				gloryInfo.setTitle((jObj.optString("title")));
				gloryInfo.setImage((jObj.optString("image")));
				gloryInfo.setType((jObj.optInt("type")));
				gloryInfo.setSubtype((jObj.optInt("subtype")));
				gloryInfo.setTemplate((jObj.optInt("template")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return gloryInfo;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getSubtype() {
		return subtype;
	}
	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}
	public int getTemplate() {
		return template;
	}
	public void setTemplate(int template) {
		this.template = template;
	}
}
