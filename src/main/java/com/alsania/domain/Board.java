/*
 * Serializable description of one ranking board: title image, category and subcategory ids,
 * category name and image, a style type, and the list of BoardPerson entries it shows. jsonToBoard
 * builds it from a JSON string and turns each element of the persons array into a BoardPerson
 * through BoardPerson.jsonToBoardPerson. Whether the title is text or an image is not read from
 * the JSON; the caller decides it through the showType argument.
 */
package com.alsania.domain;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Board implements Serializable {
	private boolean text_bg;// 这里是判断 标题是背景图片还是文字，目前是这样定的。
	private String titleImage;
	private int category;
	private int subcategory;
	/**
	 * Public and never set by the parser, so callers assign it directly.
	 */
	public Bitmap title_bg;
	private String category_img;
	private String category_name;

	private int style_type;
	private int gender;

	public boolean isText_bg() {
		return text_bg;
	}

	public void setText_bg(boolean text_bg) {
		this.text_bg = text_bg;
	}

	public int getStyle_type() {
		return style_type;
	}

	public void setStyle_type(int style_type) {
		this.style_type = style_type;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(int subcategory) {
		this.subcategory = subcategory;
	}

	public String getCategory_img() {
		return category_img;
	}

	public void setCategory_img(String category_img) {
		this.category_img = category_img;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	/**
	 * Null input returns null, and invalid JSON returns a Board with default fields and persons
	 * still null.
	 */
	public static Board jsonToBoard(String strBody, int showType) {
		if (null == strBody)
			return null;

		Board board = new Board();
		JSONObject object;
		try {
			object = new JSONObject(strBody);
			board.setTitleImage(object.optString("titleimage"));
			board.setCategory(object.optInt("category"));
			board.setSubcategory(object.optInt("subcategory"));
			board.setCategory_name(object.optString("category_name"));
			board.setStyle_type(object.optInt("style_type"));
			// Only showType 0 marks the title as text; any other value, such as 1 or -1, marks it
			// as an image.
			if (showType == 0) {
				board.setText_bg(true);
			} else {
				board.setText_bg(false);
			}

			board.setCategory_img(object.optString("category_image"));
			// When the persons key is absent or is not an array, persons stays null rather than an
			// empty list, so readers of getPersons must handle null.
			JSONArray personArray = object.optJSONArray("persons");
			if (personArray != null) {
				List<BoardPerson> persons = new ArrayList<BoardPerson>();
				for (int i = 0, size = personArray.length(); i < size; i++) {
					BoardPerson boardPerson = BoardPerson
							.jsonToBoardPerson(personArray.optJSONObject(i)
									.toString());
					if (boardPerson != null) {
						persons.add(boardPerson);
					}
				}
				board.setPersons(persons);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return board;
	}

	// 取得榜标题
	public String getTitleImage() {
		return titleImage;
	}

	// 设置榜标题
	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	// 取得分类标识
	public int getCategory() {
		return category;
	}

	// 设置分类标识
	public void setCategory(int category) {
		this.category = category;
	}

	private List<BoardPerson> persons;

	// 取得榜单用户
	public List<BoardPerson> getPersons() {
		return persons;
	}

	// 设置榜单用户
	public void setPersons(List<BoardPerson> persons) {
		this.persons = persons;
	}

}
