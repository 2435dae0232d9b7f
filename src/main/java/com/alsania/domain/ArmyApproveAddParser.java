/*
 * Parser whose response hook hands the stored response text to
 * ShowselfJsonParser.parseArmyApproveAdd, and returns null when no response is stored.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.ShowselfJsonParser;

import java.util.HashMap;

public class ArmyApproveAddParser extends EnBaseHttpParser {
    public ArmyApproveAddParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return ShowselfJsonParser.parseArmyApproveAdd(mResponse);
        }
        return null;
    }
}
