/*
 * Bean for one entry of a followed-user feed, built from a JSON string by jsonToMyAttentionInfo.
 * The parser copies each key into its matching field and converts dateline from seconds to
 * milliseconds. getNote combines the tags and note fields when it is read. The remaining methods
 * are plain accessors.
 */
package com.alsania.domain;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

	private int follow_uid;             //被关注用户ID
    private String follow_avatar;       //被关注用户头像
    private String follow_nickname;     //被关注用户昵称
    private int relation_uid;           //与我的关系用户ID
    private String relation_avatar;     //与我的关系用户头像
    /**
     * Always holds milliseconds when filled by jsonToMyAttentionInfo, because the parser
     * multiplies the incoming seconds by 1000.
     */
    private long dateline;               //操作日期，毫秒
    private String str1;                 //内容摘要1
    private String str2;                 //内容摘要2
    private String img1;                 //主图
    private String photo_bigurl;        //图片链接
    private int photo_id;               //图片ID
    private int owner_uid;              //图片所有者UID
    private String owner_nickname;      //图片所有者昵称
    private int owner_gender;           //图片所有者性别
    private int praise_num;             //点赞数
    private int is_praise;              //是否已经点过赞
    private int comment_num;            //评论数
    private int duration;               //时长
    /**
     * When non-empty, it is wrapped in '#' and placed in front of note by getNote.
     */
    private String tags;
    private String audio_url;           //播放链接
    private int type;                   //类型
    /**
     * Holds the raw note only; the tag prefix is added on every read rather than stored.
     */
    private String note;

    /**
     * Returns note unchanged when tags is null or "". Otherwise it returns "#" + tags + "#" +
     * note, so tags "music" with note "hi" gives "#music#hi". Because of this, setNote(getNote())
     * would store the prefix and double it on the next read. A null note with tags set gives the
     * text "#music#null".
     */
    public String getNote() {
    	if(TextUtils.isEmpty(getTags())){
    		return note;
    	}
		return "#"+getTags()+"#"+note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	public MyAttentionInfo() {
	}

    /**
     * A null response gives null. Malformed JSON throws inside the JSONObject constructor before
     * any setter runs, so the returned instance keeps default values (0, null) rather than
     * becoming null. Missing keys give 0 for ints and "" for strings.
     */
    public static MyAttentionInfo jsonToMyAttentionInfo(String response) {
        MyAttentionInfo attentionInfo = null;
        if (response != null) {
           attentionInfo = new MyAttentionInfo();
            try {
    			JSONObject jsonObj = new JSONObject(response);
                attentionInfo.setFollow_uid(jsonObj.optInt("follow_uid"));
                // A missing "tags" key stores "" through optString, so getNote then returns the
                // plain note.
                attentionInfo.setTags(jsonObj.optString("tags"));
                attentionInfo.setFollow_avatar(jsonObj.optString("follow_avatar"));
                attentionInfo.setFollow_nickname(jsonObj.optString("follow_nickname"));
                attentionInfo.setRelation_uid(jsonObj.optInt("relation_uid"));
                attentionInfo.setRelation_avatar(jsonObj.optString("relation_avatar"));
                attentionInfo.setStr1(jsonObj.optString("str1"));
                attentionInfo.setStr2(jsonObj.optString("str2"));
                attentionInfo.setImg1(jsonObj.optString("img1"));
                attentionInfo.setPhoto_bigurl(jsonObj.optString("photo_bigurl"));
                attentionInfo.setPhoto_id(jsonObj.optInt("photo_id"));
                attentionInfo.setOwner_uid(jsonObj.optInt("owner_uid"));
                attentionInfo.setOwner_nickname(jsonObj.optString("owner_nickname"));
                attentionInfo.setOwner_gender(jsonObj.optInt("owner_gender"));
                attentionInfo.setPraise_num(jsonObj.optInt("praise_num"));
                // is_praise stays an int flag exactly as sent; no conversion to boolean happens
                // here.
                attentionInfo.setIs_praise(jsonObj.optInt("is_praise"));
                attentionInfo.setComment_num(jsonObj.optInt("comment_num"));
                // optLong returns a long, so the multiplication is done in long arithmetic; for
                // example 60 seconds becomes 60000 ms. A missing key gives 0.
                attentionInfo.setDateline(jsonObj.optLong("dateline") * 1000);
                attentionInfo.setType(jsonObj.optInt("type"));
                attentionInfo.setAudio_url(jsonObj.optString("audio_url"));
                // Order against setTags does not matter, because getNote reads tags at call time.
                attentionInfo.setNote(jsonObj.optString("note"));
                attentionInfo.setDuration(jsonObj.optInt("duration"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return attentionInfo;
    }
 
    
    public int getDuration() {
		return duration;
	}
    public String getTags() {
		return tags;
	}
    public void setTags(String tags) {
		this.tags = tags;
	}
    public void setDuration(int duration) {
		this.duration = duration;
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
    public int getFollow_uid() {
        return follow_uid;
    }

    public void setFollow_uid(int follow_uid) {
        this.follow_uid = follow_uid;
    }

    public String getFollow_avatar() {
        return follow_avatar;
    }

    public void setFollow_avatar(String follow_avatar) {
        this.follow_avatar = follow_avatar;
    }

    public String getFollow_nickname() {
        return follow_nickname;
    }

    public void setFollow_nickname(String follow_nickname) {
        this.follow_nickname = follow_nickname;
    }

    public int getRelation_uid() {
        return relation_uid;
    }

    public void setRelation_uid(int relation_uid) {
        this.relation_uid = relation_uid;
    }

    public String getRelation_avatar() {
        return relation_avatar;
    }

    public void setRelation_avatar(String relation_avatar) {
        this.relation_avatar = relation_avatar;
    }

    /**
     * In milliseconds when the bean came from jsonToMyAttentionInfo, but setDateline stores
     * whatever it is given.
     */
    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

	public String getPhoto_bigurl() {
		return photo_bigurl;
	}

	public void setPhoto_bigurl(String photo_bigurl) {
		this.photo_bigurl = photo_bigurl;
	}

	public int getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}

	public int getOwner_uid() {
		return owner_uid;
	}

	public void setOwner_uid(int owner_uid) {
		this.owner_uid = owner_uid;
	}

	public String getOwner_nickname() {
		return owner_nickname;
	}

	public void setOwner_nickname(String owner_nickname) {
		this.owner_nickname = owner_nickname;
	}

	public int getOwner_gender() {
		return owner_gender;
	}

	public void setOwner_gender(int owner_gender) {
		this.owner_gender = owner_gender;
	}

	public int getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}
}
