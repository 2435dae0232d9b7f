/*
 * User page info read from a server reply by jsonToUserPage (JSON keys = field names):
 * affectivestatus, age, approve, avatar, bigAvatar, birthday and more.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's profile page, built from a server reply by fromJson through jsonToUserPage, then partly
 * overwritten by updateByUserBaseInfo. Some fields have only a setter (age, myJewel, welcome) and
 * some only a getter, so those fields are filled mainly through the two paths above.
 */
public class UserPageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String affectivestatus;
	private int age;
	private int approve;
	private String avatar;
	private String bigAvatar;
	/**
	 * Built from a count of seconds in the reply; see fromJson.
	 */
	private Date birthday;
	private String bloodtype;
	private String company;
	private String education;
	private String email;
	private String exp_url;
	private int followers;
	private int followings;
	private int gender;
	private int height;
	private String interest;
	private String intro;
	private int isGender;
	private int isRedPerson;
	private int is_anchor;
	private String location;
	private String location_full_str;
	private String measurements;
	private int myJewel;
	private String occupation;
	private int online;
	private int photoNum;
	private int referee_showid;
	private int relation;
	private int roomid;
	private String salary;
	private String school;
	/**
	 * Starts empty and fromJson appends to it, so getSmall_medals returns a list, never null, for
	 * any object made by the constructor or fromJson.
	 */
	private List<String> small_medals = new ArrayList<>();
	/**
	 * A long while the other counters are ints. fromJson reads it with optLong to match, so values
	 * beyond the int range are kept.
	 */
	private long spendmoney;
	private String tags;
	private String thumbAvatar;
	private int uid;
	private String username;
	private int verified;
	private String verified_reason;
	private int weight;
	private String welcome;

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getApprove() {
		return approve;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBigAvatar() {
		return bigAvatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getBloodtype() {
		return bloodtype;
	}

	public void setBloodtype(String bloodtype) {
		this.bloodtype = bloodtype;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getEducation() {
		return education;
	}

	public String getEmail() {
		return email;
	}

	public String getExp_url() {
		return exp_url;
	}

	public int getFollowers() {
		return followers;
	}

	public int getFollowings() {
		return followings;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getIsGender() {
		return isGender;
	}

	public int getIsRedPerson() {
		return isRedPerson;
	}

	public int getIs_anchor() {
		return is_anchor;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation_full_str() {
		return location_full_str;
	}

	public String getMeasurements() {
		return measurements;
	}

	public void setMeasurements(String measurements) {
		this.measurements = measurements;
	}

	public void setMyJewel(int myJewel) {
		this.myJewel = myJewel;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public int getOnline() {
		return online;
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public int getReferee_showid() {
		return referee_showid;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getRoomid() {
		return roomid;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * Returns the list itself, so callers that add to it change this object.
	 */
	public List<String> getSmall_medals() {
		return small_medals;
	}

	public long getSpendmoney() {
		return spendmoney;
	}

	public String getTags() {
		return tags;
	}

	public String getThumbAvatar() {
		return thumbAvatar;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getVerified() {
		return verified;
	}

	public String getVerified_reason() {
		return verified_reason;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setWelcome(String welcome) {
		this.welcome = welcome;
	}

	/** Fills a UserPageInfo from a reply object whose keys are the field names. */
	public static UserPageInfo fromJson(JSONObject o) {
		// Every key is read with an opt method, so a missing or wrong-typed key yields 0 or an
		// empty string instead of throwing. As a result, string fields are empty rather than null
		// after this.
		UserPageInfo b = new UserPageInfo();
		b.affectivestatus = o.optString("affectivestatus");
		b.age = o.optInt("age");
		b.approve = o.optInt("approve");
		b.avatar = o.optString("avatar");
		b.bigAvatar = o.optString("bigAvatar");
		// The reply gives seconds since the epoch and Date takes milliseconds, hence the factor of
		// 1000: 86400 becomes 86400000 ms, one day after the epoch. A missing key gives 0, so
		// birthday becomes the epoch itself rather than null.
		b.birthday = new Date(o.optLong("birthday") * 1000);
		b.bloodtype = o.optString("bloodtype");
		b.company = o.optString("company");
		b.education = o.optString("education");
		b.email = o.optString("email");
		b.exp_url = o.optString("exp_url");
		b.followers = o.optInt("followers");
		b.followings = o.optInt("followings");
		b.gender = o.optInt("gender");
		b.height = o.optInt("height");
		b.interest = o.optString("interest");
		b.intro = o.optString("intro");
		b.isGender = o.optInt("isGender");
		b.isRedPerson = o.optInt("isRedPerson");
		b.is_anchor = o.optInt("is_anchor");
		b.location = o.optString("location");
		b.location_full_str = o.optString("location_full_str");
		b.measurements = o.optString("measurements");
		b.myJewel = o.optInt("myJewel");
		b.occupation = o.optString("occupation");
		b.online = o.optInt("online");
		b.photoNum = o.optInt("photoNum");
		b.referee_showid = o.optInt("referee_showid");
		b.relation = o.optInt("relation");
		b.roomid = o.optInt("roomid");
		b.salary = o.optString("salary");
		b.school = o.optString("school");
		// optJSONArray returns null when the key is missing or is not an array. The null test in
		// the loop condition then skips the loop and leaves the list empty.
		JSONArray small_medalsArr = o.optJSONArray("small_medals");
		// Elements are appended in array order after any already in the list.
		for (int i = 0; small_medalsArr != null && i < small_medalsArr.length(); i++) b.small_medals.add(small_medalsArr.optString(i));
		b.spendmoney = o.optLong("spendmoney");
		b.tags = o.optString("tags");
		b.thumbAvatar = o.optString("thumbAvatar");
		b.uid = o.optInt("uid");
		b.username = o.optString("username");
		b.verified = o.optInt("verified");
		b.verified_reason = o.optString("verified_reason");
		b.weight = o.optInt("weight");
		b.welcome = o.optString("welcome");
		return b;
	}

	/**
	 * Returns null after printing the stack trace when the text does not parse as a JSON object,
	 * so callers must check the result for null.
	 */
	public static UserPageInfo jsonToUserPage(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}


	/** Takes over what the Java base-info reply knows of the user. */
	public void updateByUserBaseInfo(UserBaseInfo info) {
		// A null info leaves this object unchanged.
		if (info == null) {
			return;
		}
		// Copies uid, room, follower counts, photo count, name, the three avatars, gender, intro,
		// online state, level picture, relation, spend, referee and anchor flag. Fields such as
		// age, birthday, location, height, tags and small_medals keep their values from fromJson.
		uid = info.getUid();
		roomid = info.getRoomid();
		followers = info.getFollowers();
		followings = info.getFollowings();
		photoNum = info.getPhotonum();
		// The base info's nickname goes into username, so getUsername returns it afterwards.
		username = info.getNickname();
		avatar = info.getAvatar();
		thumbAvatar = info.getThumbAvatar();
		bigAvatar = info.getBigAvatar();
		gender = info.getGender();
		intro = info.getIntro();
		online = info.getOnline();
		exp_url = info.getExpUrl();
		relation = info.getRelation();
		spendmoney = info.getSpendmoney();
		referee_showid = info.getRefereeShowid();
		is_anchor = info.getIsAnchor();
	}
}
