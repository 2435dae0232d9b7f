/*
 * Reads an md5 check result from a JSON response. jsonToBean fills the required check flag and the
 * optional prompt message and redirect URL. Callers then read them through the getters.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:md5校验信息
 *=====================================================================
 */
	public class Md5Info implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Defaults to true, but jsonToBean never returns an instance whose md5check was absent, so
		 * the default only shows on instances built directly.
		 */
		public boolean check_result = true;
		public String msg = null;
		public String custom_url = null;

		/**
		 * Returns null for a null response, for a missing or null "md5check", or for malformed
		 * JSON. Missing optional keys leave msg and custom_url null.
		 */
		public static Md5Info jsonToBean(String response) {
			Md5Info mMD5Info = null;
			if (response != null) {
				mMD5Info = new Md5Info();
				try {
					JSONObject jsonObj = new JSONObject(response);
					if(!jsonObj.isNull("md5check")){
						mMD5Info.setCheckResult(jsonObj.optBoolean("md5check"));
					}else{
						return null;
					}
					if(!jsonObj.isNull("md5_check_promt")){
						mMD5Info.setMsg(jsonObj.optString("md5_check_promt"));
					}
					if(!jsonObj.isNull("md5_redirect_url")){
						mMD5Info.setCustomUrl(jsonObj.optString("md5_redirect_url"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure discards the partly filled instance so callers never see
					// half-read data.
					mMD5Info = null;
				}
			}
			return mMD5Info;
		}

		public void setCheckResult(boolean check_result) {
			this.check_result = check_result;
		}
		
		public boolean getCheckResult() {
			return check_result;
		}
		
		public void setMsg(String msg) {
			this.msg = msg;
		}
		
		public String getMsg() {
			return msg;
		}
		
		public void setCustomUrl(String custom_url) {
			this.custom_url = custom_url;
		}
		
		public String getCustomUrl() {
			return custom_url;
		}
}
