/*
 * Resolves resource keys of message templates: a {"res","cons","property"} key gives the resource
 * value, and $name variables are first filled from a bean or map.
 */
package com.galvavik.themeservice.api.resolver;

import java.util.List;

public interface ResourceProvider {
    Object getResource(String key);

    List<Object> getResource(String key, Object bean);
}
