/*
 * Describes one mic position in a PK layout. getInstance builds it from a JSON object with room
 * id, uid, avatar, nickname and, when present, a float rectangle converted from x/y/w/h into
 * left/top/right/bottom. The nested Rectangle does the same conversion with ints. showItem,
 * showAvatar and layoutType are never set by parsing, so callers must set them.
 */
package com.alsania.domain;

import android.graphics.RectF;

import org.json.JSONObject;

public class PKArrangeMicItem {

	private String avatar;// 麦上用户头像
	private int uid;
	public static class Rectangle {
		private int left;
		private int top;
		private int right;
		private int bottom;

		/**
		 * A null object gives null; missing keys count as 0. For example x 10, y 20, w 100, h 50
		 * gives left 10, top 20, right 110, bottom 70.
		 */
		public static Rectangle getInstance(JSONObject object) {
			Rectangle rectangle = null;
			if (object != null) {
				rectangle = new Rectangle();
				rectangle.setLeft(object.optInt("x"));
				rectangle.setTop(object.optInt("y"));
				// left and top must be set first, because right and bottom are computed from
				// getLeft and getTop.
				rectangle.setRight(rectangle.getLeft() + object.optInt("w"));
				rectangle.setBottom(rectangle.getTop() + object.optInt("h"));
			}
			return rectangle;
		}

		public int getLeft() {
			return left;
		}

		public void setLeft(int left) {
			this.left = left;
		}

		public int getTop() {
			return top;
		}

		public void setTop(int top) {
			this.top = top;
		}

		public int getRight() {
			return right;
		}

		public void setRight(int right) {
			this.right = right;
		}

		public int getBottom() {
			return bottom;
		}

		public void setBottom(int bottom) {
			this.bottom = bottom;
		}

	}

	/**
	 * Stays null when the JSON had no "rectangle" object, so getRectF callers must allow null.
	 */
	private RectF rect;
	private boolean showItem;// 显示麦序序号
	private boolean showAvatar;
	private int roomId;
	private String nickname;
	/**
	 * Not read from JSON; it holds only what setLayoutType stored, 0 by default.
	 */
	private int layoutType;

	/**
	 * A null object gives null. Note the JSON key is "nickName" while the field is nickname.
	 * Missing int keys give 0 and missing strings give "".
	 */
	public static PKArrangeMicItem getInstance(JSONObject object) {
		PKArrangeMicItem pkArrangeMicItem = null;
		if (object != null) {
			pkArrangeMicItem = new PKArrangeMicItem();
			pkArrangeMicItem.setRoomId(object.optInt("roomId"));
			pkArrangeMicItem.setUid(object.optInt("uid"));
			pkArrangeMicItem.setAvatar(object.optString("avatar"));
			pkArrangeMicItem.setNickname(object.optString("nickName"));
			JSONObject rectangleObject = object.optJSONObject("rectangle");
			if (rectangleObject != null) {

				RectF rectF = new RectF();
				// optDouble returns NaN for a missing key, so a missing x or y makes both its edge
				// and the opposite edge NaN. With x 0.5 and w 2 the result is left 0.5 and right
				// 2.5.
				rectF.left = (float) rectangleObject.optDouble("x");
				rectF.top = (float) rectangleObject.optDouble("y");
				rectF.right = (float) (rectF.left + rectangleObject.optDouble("w"));
				rectF.bottom = (float) (rectF.top + rectangleObject.optDouble("h"));
				pkArrangeMicItem.setRectF(rectF);
			}
		}
		return pkArrangeMicItem;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public RectF getRectF() {
		return rect;
	}

	public void setRectF(RectF rect) {
		this.rect = rect;
	}

	public boolean isShowItem() {
		return showItem;
	}

	public void setShowItem(boolean showItem) {
		this.showItem = showItem;
	}

	public boolean isShowAvatar() {
		return showAvatar;
	}

	public void setShowAvatar(boolean showAvatar) {
		this.showAvatar = showAvatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

}
