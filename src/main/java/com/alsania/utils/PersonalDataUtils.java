/*
 * Choices of the profile editor (figure, height, weight, blood type, income, marriage), gender
 * values and tags, and the city chosen at registration.
 */
package com.alsania.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalDataUtils {
	public static final int MALE_VALUE = 1;
	public static final int FEMALE_VALUE = 2;
	public static final String MALE_TAG = "♂";
	public static final String FEMALE_TAG = "♀";
	/** Confirm text of the "open VIP" prompts. */
	public static final String BOTTON_TEXT = "开通会员";
	/** Prompt type (FoxMessageDao.privilegePrompt) for viewing small photos. */
	public static final int VIP_PROMPT_TYPE_SMALL_PHOTO = 112;
	/** Location code "pid-cid-zid" sent at registration; empty until a city is chosen. */
	public static String getCity = "";

	private static List<String> range(int from, int to, int step, String unit) {
		List<String> list = new ArrayList<>();
		for (int i = from; i <= to; i += step) list.add(i + unit);
		return list;
	}

	public static List<String> getXiongInfo() {
		return range(70, 120, 1, "cm");
	}

	public static List<String> getYaoInfo() {
		return range(50, 100, 1, "cm");
	}

	public static List<String> getTunInfo() {
		return range(70, 120, 1, "cm");
	}

	public static List<String> getZaoInfo() {
		return new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F"));
	}

	public static List<String> getHeightInfo() {
		return range(140, 210, 1, "cm");
	}

	public static List<String> getWeightInfo() {
		return range(35, 120, 1, "kg");
	}

	public static List<String> getBloodInfo() {
		return new ArrayList<>(Arrays.asList("A", "B", "AB", "O"));
	}

	public static List<String> getMarryInfo() {
		return new ArrayList<>(Arrays.asList("未婚", "已婚", "离异", "保密"));
	}

	public static List<String> getMoneyInfo() {
		return new ArrayList<>(Arrays.asList("3000以下", "3000-5000", "5000-10000", "10000-20000", "20000以上"));
	}
}
