/*
 * Holds one poster or activity banner entry and builds it from JSON. The two jsonToBean overloads
 * read different key sets: the String form reads activity dates, app_url and activity_status,
 * while the JSONObject form reads startDate and endDate and also parses the included and excluded
 * room id lists. Fields an overload does not read keep their defaults (0 or null), so which
 * overload built an instance decides which getters carry data.
 */
package com.alsania.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPosterInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String image;
	private String title;
	private String ref_html;
	private int display_order;
	private long activity_start_date;
	private long activity_end_date;
	private String app_url;
	private int activity_status;
	private String redirectUrl;
	private int has_banner;
	private String ref_banner_html;
	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getApp_url() {
		return app_url;
	}

	public long getActivity_start_date() {
		return activity_start_date;
	}

	public void setActivity_start_date(long activity_start_date) {
		this.activity_start_date = activity_start_date;
	}

	public long getActivity_end_date() {
		return activity_end_date;
	}

	public void setActivity_end_date(long activity_end_date) {
		this.activity_end_date = activity_end_date;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public int getActivity_status() {
		return activity_status;
	}

	public void setActivity_status(int activity_status) {
		this.activity_status = activity_status;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRef_html() {
		return ref_html;
	}

	public void setRef_html(String ref_html) {
		this.ref_html = ref_html;
	}
	
	public int getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	/**
	 * Returns null only for a null string; malformed JSON still returns a non-null instance with
	 * every field at its default, because only the JSONObject constructor can throw here and the
	 * opt getters fill missing keys with 0 or an empty string.
	 */
	public static ShowPosterInfo jsonToBean(String str) {
		ShowPosterInfo info = null;
		if(str!=null){
			info = new ShowPosterInfo();
			try {
				JSONObject jb = new JSONObject(str);
				info.setId(jb.optInt("id"));
				info.setImage(jb.optString("image"));
				info.setRef_html(jb.optString("ref_html"));
				info.setDisplay_order(jb.optInt("display_order"));
				info.setTitle(jb.optString("title"));
				info.setActivity_start_date(jb.optLong("activity_start_date"));
                info.setActivity_end_date(jb.optLong("activity_end_date"));
                info.setActivity_status(jb.optInt("activity_status"));
                info.setApp_url(jb.optString("app_url"));
			    info.setHas_banner(jb.optInt("has_banner"));
				info.setRef_banner_html(jb.optString("ref_banner_html"));
                info.setRedirectUrl(jb.optString("redirectUrl"));
            } catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	/**
	 * Unlike the String overload this one never returns null and throws NullPointerException when
	 * jb is null; app_url and activity_status are left unset.
	 */
	public static ShowPosterInfo jsonToBean(JSONObject jb){
		ShowPosterInfo info = new ShowPosterInfo();
		info.setId(jb.optInt("id"));
		info.setImage(jb.optString("image"));
		info.setTitle(jb.optString("title"));
		info.setActivity_start_date(jb.optLong("startDate"));
		info.setActivity_end_date(jb.optLong("endDate"));
		info.setRef_html(jb.optString("ref_html"));
        info.setDisplay_order(jb.optInt("display_order"));
		info.setHas_banner(jb.optInt("has_banner"));
		info.setRef_banner_html(jb.optString("ref_banner_html"));
		info.setRedirectUrl(jb.optString("redirectUrl"));
		// Room ids arrive as one comma-separated string; a missing key gives an empty string, so
		// both lists are always non-null and possibly empty.
		String excludedRooms = jb.optString("excludedRooms");
		ArrayList<Integer> excludedRoomsList = new ArrayList<Integer>();
		if (!TextUtils.isEmpty(excludedRooms)) {
			// For "12,34" the loop yields [12, 34]; each piece must be a plain integer, since "
			// 34" or an empty middle piece as in "12,,34" makes Integer.parseInt throw.
			String[] exs = excludedRooms.split(",");
			for (int i = 0; i < exs.length; i++) {
				excludedRoomsList.add(Integer.parseInt(exs[i]));
			}
		}
		String includedRooms = jb.optString("includedRooms");
		ArrayList<Integer> includedRoomsList = new ArrayList<Integer>();
		if (!TextUtils.isEmpty(includedRooms)) {
			String[] ins = includedRooms.split(",");
			for (int i = 0; i < ins.length; i++) {
				includedRoomsList.add(Integer.parseInt(ins[i]));
			}
		}
		info.setExcludedRooms(excludedRoomsList);
		info.setIncludedRooms(includedRoomsList);
		return info;
	}
	
	/**
	 * Filled only by the JSONObject overload; instances from the String overload keep these null.
	 */
	private ArrayList<Integer> excludedRooms;
	private ArrayList<Integer> includedRooms;
	
	public ArrayList<Integer> getExcludedRooms() {
		return excludedRooms;
	}

	public void setExcludedRooms(ArrayList<Integer> excludedRooms) {
		this.excludedRooms = excludedRooms;
	}

	public ArrayList<Integer> getIncludedRooms() {
		return includedRooms;
	}

	public void setIncludedRooms(ArrayList<Integer> includedRooms) {
		this.includedRooms = includedRooms;
	}
	public int getHas_banner() {
		return has_banner;
	}

	public void setHas_banner(int has_banner) {
		this.has_banner = has_banner;
	}

	public String getRef_banner_html() {
		return ref_banner_html;
	}

	public void setRef_banner_html(String ref_banner_html) {
		this.ref_banner_html = ref_banner_html;
	}

	/**
	 * Static accessor for the stream version id 1L; serialized instances stay readable only while
	 * this id is unchanged.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
