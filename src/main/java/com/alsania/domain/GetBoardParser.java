/*
 * Builds ranking board categories from the response: each element of data.entities becomes a
 * RankingListBoard with its category, name and style type. When subCategorys is present, the board
 * also gets a list of RankingListSubBoard built from it. The boards go under "boards" beside the
 * connect flag, status code and message. parseResponseToHashMap runs this on the inherited
 * mResponse.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBoardParser extends EnBaseHttpParser {

	public GetBoardParser() {
		super(2);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null)
			return parseBoards(mResponse);
		else
			return null;
	}

	public static HashMap<Object, Object> parseBoards(String response) {
		HashMap<Object, Object> result = new HashMap<Object, Object>();
		if (response.equals("fail"))
			result.put("connect", 1);
		else {
			result.put("connect", 0);
			try {
				JSONObject json = new JSONObject(response);
				// Unlike the opt calls below, getJSONObject and getString throw JSONException when
				// the status object, statuscode or message is missing. The catch then returns the
				// map holding only connect=0.
				JSONObject jsonStatus = json.getJSONObject(STATUS_KEY);
				if (jsonStatus == null)
					return null;
				int statuscode = Integer.parseInt(jsonStatus.getString("statuscode"));
				String message = jsonStatus.getString("message");
				result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
				result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statuscode == 0) {
					JSONObject dataObj = json.optJSONObject(DATA_KEY);
					if (dataObj != null) {
						JSONArray entities = dataObj.optJSONArray("entities");
						if (entities != null && entities.length() > 0) {
							ArrayList<RankingListBoard> boards = new ArrayList<RankingListBoard>();
							for (int i = 0; i < entities.length(); i++) {
								JSONObject entity = entities.optJSONObject(i);
								// Elements that are not JSON objects are skipped, so the board
								// list can be shorter than the array.
								if (entity == null) {
									continue;
								}
								RankingListBoard board = new RankingListBoard();
								board.setCategory(entity.optInt("category"));
								board.setCategory_name(entity.optString("category_name"));
								board.setStyle_type(entity.optInt("style_type"));
								JSONArray subCategorys = entity.optJSONArray("subCategorys");
								// setSubBoards is never called for a board whose subCategorys is
								// absent or empty, and null sub entries are skipped the same way
								// as null boards.
								if (subCategorys != null && subCategorys.length() > 0) {
									ArrayList<RankingListSubBoard> subBoards = new ArrayList<RankingListSubBoard>();
									for (int j = 0; j < subCategorys.length(); j++) {
										JSONObject subEntity = subCategorys.optJSONObject(j);
										if (subEntity == null) {
											continue;
										}
										RankingListSubBoard subBoard = new RankingListSubBoard();
										subBoard.setSubcategory(subEntity.optInt("subcategory"));
										subBoard.setCategory_name(subEntity.optString("category_name"));
										subBoards.add(subBoard);
									}
									board.setSubBoards(subBoards);
								}
								boards.add(board);
							}
							// "boards" is put only when entities has at least one element. If
							// every element was skipped, the stored list is empty.
							result.put("boards", boards);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
