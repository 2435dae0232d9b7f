/*
 * Fills message templates: each part's value and url go through the resource provider with the
 * message data, so "$name" takes the data's value and resource keys become resource values.
 */
package com.galvavik.themeservice.api.resolver;

import com.galvavik.themeservice.domain.MessageTemplateDef;
import com.galvavik.themeservice.domain.RegionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageResolver {
    /**
     * When no provider is set, fill returns values unchanged and no keys or variables are
     * resolved.
     */
    private ResourceProvider resourceProvider;

    public void setResourceProvider(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    /** The message's "templates" map (region name to parts) resolved region by region. */
    public List<ResolvedMessage> resolve(Map<String, Object> message) {
        List<ResolvedMessage> result = new ArrayList<>();
        Object templates = message.get("templates");
        // If the message has no "templates" key, or its value is not a map, the result is an empty
        // list.
        if (!(templates instanceof Map)) return result;
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) templates).entrySet()) {
            RegionType region;
            try {
                // valueOf is case-sensitive, so "publicMessage" or any name that is not a
                // RegionType constant skips that region.
                region = RegionType.valueOf(String.valueOf(entry.getKey()));
            } catch (IllegalArgumentException e) {
                continue;
            }
            Object parts = entry.getValue();
            // A region's value may be the parts list itself or a map holding it under
            // "messageParts". Anything else produces no message for that region.
            if (parts instanceof Map) parts = ((Map<?, ?>) parts).get("messageParts");
            if (parts instanceof List) result.add(resolve(region, (List<?>) parts, message));
        }
        return result;
    }

    public ResolvedMessage resolve(MessageTemplateDef def, Map<String, Object> data) {
        // This returns null rather than an empty message, and the result has no region.
        if (def == null || def.getMessageParts() == null) return null;
        return resolve(null, def.getMessageParts(), data);
    }

    private ResolvedMessage resolve(RegionType region, List<?> parts, Map<String, Object> data) {
        ResolvedMessage message = new ResolvedMessage(region);
        for (Object part : parts) {
            // Parts that are not maps are dropped.
            if (!(part instanceof Map)) continue;
            ResolvedMessage.Fragment fragment = new ResolvedMessage.Fragment();
            // Every key is copied through plain into a new fragment, so the put calls below change
            // only the copy and never the template.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) part).entrySet()) fragment.put(String.valueOf(e.getKey()), plain(e.getValue()));
            try {
                // A missing "type" turns into the string "null", and that throws here just as an
                // unknown type does. Either way the part is dropped.
                fragment.getType();
            } catch (IllegalArgumentException e) {
                continue;
            }
            // "value" is always written back. An absent value stays null because fill passes
            // non-strings through.
            fragment.put("value", fill(fragment.getValue(), data));
            // The url is resolved only when the part has one, so parts without a url get no "url"
            // key added.
            if (fragment.getUrl() != null) fragment.put("url", fill(fragment.getUrl(), data));
            message.getFragments().add(fragment);
        }
        return message;
    }

    /** Nested objects as HashMaps and arrays as ArrayLists, as the message handlers read them. */
    private static Object plain(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(e.getKey()), plain(e.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(plain(o));
            return list;
        }
        return value;
    }

    private Object fill(Object value, Map<String, Object> data) {
        // Non-string values such as numbers or maps are returned as they are.
        if (!(value instanceof String) || resourceProvider == null) return value;
        List<Object> values = resourceProvider.getResource((String) value, data);
        // A key that resolves to nothing makes the fragment's value null.
        if (values == null || values.isEmpty()) return null;
        // A single result keeps its own type. Several results are joined by their toString, so
        // ["Hi ", "Bob"] gives "Hi Bob".
        if (values.size() == 1) return values.get(0);
        StringBuilder sb = new StringBuilder();
        for (Object v : values) sb.append(v);
        return sb.toString();
    }
}
