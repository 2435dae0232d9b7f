/*
 * Parser whose response hook passes the stored response text to
 * ShowselfJsonParser.parseArmyCreate, and returns null when no response is stored.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.ShowselfJsonParser;

import java.util.HashMap;

public class CreateArmyParser extends EnBaseHttpParser {
    public CreateArmyParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return ShowselfJsonParser.parseArmyCreate(mResponse);
        }
        return null;
    }
}
