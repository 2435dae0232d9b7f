/*
 * A message template filled with the data of one message: its region and its fragments.
 */
package com.galvavik.themeservice.api.resolver;

import com.galvavik.themeservice.domain.RegionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResolvedMessage {
    private final RegionType region;
    private final List<Fragment> fragments = new ArrayList<>();

    public ResolvedMessage(RegionType region) {
        this.region = region;
    }

    public RegionType getRegion() {
        return region;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /** One part: all keys of the template part, with "value" and "url" resolved. */
    public static class Fragment extends HashMap<String, Object> {
        public FragmentType getType() {
            return FragmentType.valueOf(String.valueOf(get("type")));
        }

        public Object getValue() {
            return get("value");
        }

        /** Replaces the value, e.g. an image URL by its downloaded file. */
        public void setValue(Object value) {
            put("value", value);
        }

        public Object getStyle() {
            return get("style");
        }

        public Object getUrl() {
            return get("url");
        }
    }
}
