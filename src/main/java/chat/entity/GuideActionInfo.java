/*
 * Holds one item of a guide message, built from a JSON object string by jsonToGuideActionInfo,
 * which copies each known key into a String field. Every field, counts and ids included, is kept
 * as the text optString produces, and the getters and setters only store and return those strings.
 * GuideMessageInfo holds a list of these items.
 */
package chat.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 破冰指导item实体
 */
public class GuideActionInfo {
	private String action_type;//item类型
	private String action_sub_type;
	private String content;// 动态文字内容
	private String first_button;//动态按钮
	private String fuid;
	private String avatar;//头像
	private String nickname;
	private String act_id;//活动id
	private String act_title;//活动标题
	private String act_rule;//活动规则
	private String act_status;//活动状态
	private String pid;//图片id
	private String bigurl;//图片url
	private String praise_num;// 点赞数量
	private String comment_num;// 评论数量
	private String is_prise;// 是否已经点赞
	private String gender;// 性别
	
	/**
	 * Returns null only for a null argument; any other input yields an object. Text that is not a
	 * JSON object, an empty string included, makes the JSONObject constructor throw, the exception
	 * is printed, and an instance with every field null is returned, so callers cannot tell bad
	 * input from an empty item.
	 */
	public static GuideActionInfo jsonToGuideActionInfo(String jsonData){
		if (null == jsonData){
			return null;
		}
		// Created before parsing so the catch path still has an object to return.
		GuideActionInfo result = new GuideActionInfo();
		
		try{
			JSONObject jsonObject = new JSONObject(jsonData);
			// isNull is true both for a missing key and for an explicit JSON null, so in either
			// case the field stays null instead of receiving whatever optString would produce.
			if (!jsonObject.isNull("action_type")){
				result.setAction_type(jsonObject.optString("action_type"));
			}
			if (!jsonObject.isNull("action_sub_type")){
				result.setAction_sub_type(jsonObject.optString("action_sub_type"));
			}
			if (!jsonObject.isNull("content")){
				result.setContent(jsonObject.optString("content"));
			}
			if (!jsonObject.isNull("first_button")){
				result.setFirst_button(jsonObject.optString("first_button"));
			}
			if (!jsonObject.isNull("fuid")){
				result.setFuid(jsonObject.optString("fuid"));
			}
			if (!jsonObject.isNull("avatar")){
				result.setAvatar(jsonObject.optString("avatar"));
			}
			if (!jsonObject.isNull("nickname")){
				result.setNickname(jsonObject.optString("nickname"));
			}
			if (!jsonObject.isNull("act_id")){
				result.setAct_id(jsonObject.optString("act_id"));
			}
			if (!jsonObject.isNull("act_title")){
				result.setAct_title(jsonObject.optString("act_title"));
			}
			if (!jsonObject.isNull("act_rule")){
				result.setAct_rule(jsonObject.optString("act_rule"));
			}
			if (!jsonObject.isNull("act_status")){
				result.setAct_status(jsonObject.optString("act_status"));
			}
			if (!jsonObject.isNull("pid")){
				result.setPid(jsonObject.optString("pid"));
			}
			if (!jsonObject.isNull("bigurl")){
				result.setBigurl(jsonObject.optString("bigurl"));
			}
			if (!jsonObject.isNull("praise_num")){
				// optString turns a numeric value into its decimal text, so "praise_num": 12 is
				// stored as "12"; the same applies to comment_num, is_prise and the id fields.
				result.setPraise_num(jsonObject.optString("praise_num"));
			}
			if (!jsonObject.isNull("comment_num")){
				result.setComment_num(jsonObject.optString("comment_num"));
			}
			if (!jsonObject.isNull("is_prise")){
				result.setIs_prise(jsonObject.optString("is_prise"));
			}
			if (!jsonObject.isNull("gender")){
				result.setGender(jsonObject.optString("gender"));
			}
		}catch (JSONException e) {
			// Only the JSONObject constructor can throw JSONException in this block, so reaching
			// this line means no setter has run and every field is still null.
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	/**
	 * The accessors below do no conversion; any caller needing a number from these fields has to
	 * parse the string itself.
	 */
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	public String getAction_sub_type() {
		return action_sub_type;
	}
	public void setAction_sub_type(String action_sub_type) {
		this.action_sub_type = action_sub_type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFirst_button() {
		return first_button;
	}
	public void setFirst_button(String first_button) {
		this.first_button = first_button;
	}
	public String getFuid() {
		return fuid;
	}
	public void setFuid(String fuid) {
		this.fuid = fuid;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAct_id() {
		return act_id;
	}
	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}
	public String getAct_title() {
		return act_title;
	}
	public void setAct_title(String act_title) {
		this.act_title = act_title;
	}
	public String getAct_rule() {
		return act_rule;
	}
	public void setAct_rule(String act_rule) {
		this.act_rule = act_rule;
	}
	public String getAct_status() {
		return act_status;
	}
	public void setAct_status(String act_status) {
		this.act_status = act_status;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getBigurl() {
		return bigurl;
	}
	public void setBigurl(String bigurl) {
		this.bigurl = bigurl;
	}
	public String getPraise_num() {
		return praise_num;
	}
	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}
	public String getComment_num() {
		return comment_num;
	}
	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}
	/**
	 * Keeps the flag as the raw string received; this class offers no boolean form of it.
	 */
	public String getIs_prise() {
		return is_prise;
	}
	public void setIs_prise(String is_prise) {
		this.is_prise = is_prise;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	
}
