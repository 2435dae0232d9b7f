/*
 * Holds one request to join a family, built from JSON by jsonToBean. jsonToBean copies the
 * applicant, receiving user, status, time and note keys into fields through the setters. Missing
 * keys become 0 or an empty string, and a null or malformed string gives null.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：家族申请消息类
 */
public class FamilyMessage {
  /**   申请人id*/
  private int applicant_id;
  /** 该消息接受用户id*/
  private int uid;
/**申请人头像*/ 
  private String applicant_avatar;
  /** 申请人姓名*/
  private String applicant_name;
/**消息创建时间*/  
  private long dateline;
/**请求加入家族附加说明*/
  private String descr;
/**状态码*/ 
  private int status;
  /**
   * Returns null for null input or text that is not a JSON object. Otherwise every field is set,
   * with defaults for absent keys.
   */
  public static FamilyMessage jsonToBean(String jsonString){
	  FamilyMessage familyMessage=null;
	  if(jsonString!=null){
		  try {
			JSONObject jsonObject=new JSONObject(jsonString);
			familyMessage=new FamilyMessage();
			familyMessage.setApplicant_id(jsonObject.optInt("applicant_id"));
			familyMessage.setUid(jsonObject.optInt("uid"));
			familyMessage.setStatus(jsonObject.optInt("status"));
			// Read with optInt and widened to long when stored; no unit conversion is done.
			familyMessage.setDateline(jsonObject.optInt("dateline"));
			familyMessage.setApplicant_avatar(jsonObject.optString("applicant_avatar"));
			familyMessage.setApplicant_name(jsonObject.optString("applicant_name"));
			familyMessage.setDescr(jsonObject.optString("descr"));
		} catch (JSONException e) {
			// The error is only printed. familyMessage is still null here because the JSONObject
			// constructor is the only throwing call.
			e.printStackTrace();
		}
	  }
	  return familyMessage;
  }
public int getApplicant_id() {
	return applicant_id;
}
public void setApplicant_id(int applicant_id) {
	this.applicant_id = applicant_id;
}
public int getUid() {
	return uid;
}
public void setUid(int uid) {
	this.uid = uid;
}
public String getApplicant_avatar() {
	return applicant_avatar;
}
public void setApplicant_avatar(String applicant_avatar) {
	this.applicant_avatar = applicant_avatar;
}
public String getApplicant_name() {
	return applicant_name;
}
public void setApplicant_name(String applicant_name) {
	this.applicant_name =applicant_name;
}
public long getDateline() {
	return dateline;
}
public void setDateline(long dateline) {
	this.dateline =dateline;
}
public String getDescr() {
	return descr;
}
public void setDescr(String descr) {
	this.descr =descr;
}
public int getStatus() {
	return status;
}
public void setStatus(int status) {
	this.status =status;
}
}
