/*
 * A message template: its parts, each a map with "type" (FragmentType), "value" and optional
 * "style", "url" and further keys.
 */
package com.galvavik.themeservice.domain;

import java.util.List;
import java.util.Map;

public class MessageTemplateDef {
    private List<Map<String, Object>> messageParts;

    public List<Map<String, Object>> getMessageParts() {
        return messageParts;
    }

    public void setMessageParts(List<Map<String, Object>> messageParts) {
        this.messageParts = messageParts;
    }
}
