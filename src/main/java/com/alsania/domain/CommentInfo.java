/*
 * CommentInfo extends UserInfo with the data of one comment or post: the commenter (a_ fields),
 * the user replied to, the text, an attached photo, audio or video, praise and comment counts, and
 * the owner of the profile page. jsonToCommentInfo fills the fields from a JSON string in two
 * groups: one guarded by isNull checks and one read with plain opt getters. The remaining members
 * are plain accessors.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentInfo extends UserInfo {
	private static final long serialVersionUID = 1L;
	private int comment_id;// 评论id
	private int a_uid;// 评论人uid
	private String a_avatar;// 评论人头像
	private String a_nickname;// 评论人昵称
	private String b_nickname;// 被评论人昵称-没有不显示
	private String comment;// 评论内容
	/**
	 * note, tags, audio_url and the vedio fields are read without isNull guards, so after a
	 * successful parse they hold an empty string rather than null when the key is absent.
	 */
	private String note;
	private String tags;
	private String audio_url;// 语音评论地址-介绍音频
	private int photo_id;// 评论的照片id
	private String photo_url;
	private String photo_bigurl;
	private int type;
	private String vedio_url;// 评论的视频地址
	private String vedio_image;// 评论的视频封面
	private int vedio_id;// 视频id
	private int praise_num;// 赞人数
	private int comment_num;// 评论人数
	private int is_praise;// 是否赞过了
	private int owner_uid;// 个人主页信息-人id
	private String owner_avatar;// 个人主页信息-人头像
	private int owner_gender;// 个人主页信息-人性别
	private String owner_nickname;// 个人主页信息-人昵称
	private int relation;// 关系
	private int duration;

	public String getVedio_url() {
		return vedio_url;
	}

	public void setVedio_url(String vedio_url) {
		this.vedio_url = vedio_url;
	}

	public String getVedio_image() {
		return vedio_image;
	}

	public void setVedio_image(String vedio_image) {
		this.vedio_image = vedio_image;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * JONS解析
	 * 
	 * @param strBody
	 * @return
	 */
	public static CommentInfo jsonToCommentInfo(String strBody) {
		// A null string returns null. Text that is not a JSON object throws JSONException, which
		// is caught, so the result is an instance with every field at its default.
		if (null == strBody)
			return null;

		CommentInfo commentInfo = new CommentInfo();
		JSONObject object;
		try {
			object = new JSONObject(strBody);
			// isNull is true both for a missing key and for an explicit JSON null, so in this
			// first group such keys leave the field untouched: 0 for ints, null for strings.
			// Numeric fields go through optString and Integer.parseInt, which accepts a JSON
			// number as well as a numeric string, so 42 and "42" both give 42.
			if (!object.isNull("a_uid")) {
				// Numeric keys must hold whole numbers. A value such as "abc" or 4.5 makes
				// parseInt throw NumberFormatException, which the JSONException handler below does
				// not catch, so it leaves this method.
				commentInfo.setA_uid(Integer.parseInt(object.optString("a_uid")));
			}
			if (!object.isNull("a_avatar")) {
				commentInfo.setA_avatar(object.optString("a_avatar"));
			}
			if (!object.isNull("a_nickname")) {
				commentInfo.setA_nickname(object
						.optString("a_nickname"));
			}
			if (!object.isNull("b_nickname")) {
				commentInfo.setB_nickname(object
						.optString("b_nickname"));
			}
			if (!object.isNull("comment")) {
				commentInfo.setComment(object.optString("comment"));
			}
			if (!object.isNull("comment_id")) {
				commentInfo.setComment_id(Integer.parseInt(object
						.optString("comment_id")));
			}
			if (!object.isNull("photo_id")) {
				commentInfo.setPhoto_id(Integer.parseInt(object
						.optString("photo_id")));
			}
			if (!object.isNull("photo_url")) {
				commentInfo.setPhoto_url(object.optString("photo_url"));
			}
			if (!object.isNull("photo_bigurl")) {
				commentInfo.setPhoto_bigurl(object.optString("photo_bigurl"));
			}
			if (!object.isNull("praise_num")) {
				commentInfo.setPraise_num(Integer.parseInt(object
						.optString("praise_num")));
			}
			if (!object.isNull("comment_num")) {
				commentInfo.setComment_num(Integer.parseInt(object
						.optString("comment_num")));
			}
			if (!object.isNull("owner_uid")) {
				commentInfo.setOwner_uid(Integer.parseInt(object
						.optString("owner_uid")));
			}
			if (!object.isNull("owner_avatar")) {
				commentInfo.setOwner_avatar(object.optString("owner_avatar"));
			}
			if (!object.isNull("owner_nickname")) {
				commentInfo.setOwner_nickname(object
						.optString("owner_nickname"));
			}
			if (!object.isNull("owner_gender")) {
				commentInfo.setOwner_gender(Integer.parseInt(object
						.optString("owner_gender")));
			}
			if (!object.isNull("is_praise")) {
				commentInfo.setIs_praise(Integer.parseInt(object
						.optString("is_praise")));
			}
			if (!object.isNull("relation")) {
				commentInfo.setRelation(Integer.parseInt(object.optString("relation")));
			}
			// From here on the opt getters run without guards, so an absent key gives an empty
			// string or 0. A missing audio_url therefore reads as empty here, while a missing
			// a_avatar above stays null.
			commentInfo.setAudio_url(object.optString("audio_url"));
			commentInfo.setNote(object.optString("note"));
			commentInfo.setTags(object.optString("tags"));
			// duration, type and vedio_id use optInt, which reads numbers directly and falls back
			// to 0 when the value is missing or not numeric.
			commentInfo.setDuration(object.optInt("duration"));
			commentInfo.setType(object.optInt("type"));
			commentInfo.setVedio_url(object.optString("vedio_url"));
			commentInfo.setVedio_image(object.optString("vedio_image"));
			commentInfo.setVedio_id(object.optInt("vedio_id"));
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return commentInfo;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getTags() {
		return tags;
	}

	public int getA_uid() {
		return a_uid;
	}

	public void setA_uid(int a_uid) {
		this.a_uid = a_uid;
	}

	public String getA_avatar() {
		return a_avatar;
	}

	public void setA_avatar(String a_avatar) {
		this.a_avatar = a_avatar;
	}

	public String getA_nickname() {
		return a_nickname;
	}

	public void setA_nickname(String a_nickname) {
		this.a_nickname = a_nickname;
	}

	public String getB_nickname() {
		return b_nickname;
	}

	public void setB_nickname(String b_nickname) {
		this.b_nickname = b_nickname;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getComment_id() {
		return comment_id;
	}

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public int getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getPhoto_bigurl() {
		return photo_bigurl;
	}

	public void setPhoto_bigurl(String photo_bigurl) {
		this.photo_bigurl = photo_bigurl;
	}

	public int getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public int getOwner_uid() {
		return owner_uid;
	}

	public void setOwner_uid(int owner_uid) {
		this.owner_uid = owner_uid;
	}

	public String getOwner_avatar() {
		return owner_avatar;
	}

	public void setOwner_avatar(String owner_avatar) {
		this.owner_avatar = owner_avatar;
	}

	public String getOwner_nickname() {
		return owner_nickname;
	}

	public void setOwner_nickname(String owner_nickname) {
		this.owner_nickname = owner_nickname;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getOwner_gender() {
		return owner_gender;
	}

	public void setOwner_gender(int owner_gender) {
		this.owner_gender = owner_gender;
	}

	public int getVedio_id() {
		return vedio_id;
	}

	public void setVedio_id(int vedio_id) {
		this.vedio_id = vedio_id;
	}
}
