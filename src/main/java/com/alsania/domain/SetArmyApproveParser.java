/*
 * Works like the announcement parser but delegates a non-null mResponse to
 * ShowselfJsonParser.parseArmyApprove. With no response it returns null.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.ShowselfJsonParser;

import java.util.HashMap;

public class SetArmyApproveParser extends EnBaseHttpParser {
    public SetArmyApproveParser(){
        super(2);

    }
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return ShowselfJsonParser.parseArmyApprove(mResponse);
        }
        return null;
    }
}
