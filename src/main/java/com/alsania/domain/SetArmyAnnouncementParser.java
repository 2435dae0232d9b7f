/*
 * HTTP response parser that hands a non-null mResponse to
 * ShowselfJsonParser.parseArmyAnnouncement.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.ShowselfJsonParser;

import java.util.HashMap;

public class SetArmyAnnouncementParser  extends EnBaseHttpParser {

    public SetArmyAnnouncementParser(){
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null response yields null rather than an empty map, so callers must check.
        if (mResponse != null) {
            return ShowselfJsonParser.parseArmyAnnouncement(mResponse);
        }
        return null;
    }
}
