/*
 * Passes the raw response straight to ShowselfJsonParser.parseArmyList and returns its map, or
 * null when there is no response.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.ShowselfJsonParser;

import java.util.HashMap;

public class GetWeekArmyListParser extends EnBaseHttpParser {

	public GetWeekArmyListParser(){
		super(2);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null)
			return ShowselfJsonParser.parseArmyList(mResponse);
		else
			return null;

	}
	
}
