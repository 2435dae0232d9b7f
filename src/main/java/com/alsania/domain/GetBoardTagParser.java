/*
 * Keeps the Activity given at construction and passes it, with the inherited mResponse, to
 * ShowselfJsonParser.parseBoardTagResult. Returns null when there is no response.
 */
package com.alsania.domain;

import android.app.Activity;
import android.content.Context;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.ShowselfJsonParser;

import java.util.HashMap;

public class GetBoardTagParser extends EnBaseHttpParser{
	private Context mContext;

	public GetBoardTagParser(Activity context) {
		super(2);
		this.mContext = context;
	}

	@Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return ShowselfJsonParser.parseBoardTagResult(mResponse,mContext);
        else
            return null;
    }

}
